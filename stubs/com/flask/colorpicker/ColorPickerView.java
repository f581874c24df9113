// Stand-in for the colour picker library: a hue/saturation wheel, quantised into cells, that picks the touched colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Only the CIRCLE wheel type exists in this stub, unlike the library, whose WHEEL_TYPE also offers
 * FLOWER.
 */
public class ColorPickerView extends View {

    /** The wheel is drawn as filled wedges, one per cell. */
    public enum WHEEL_TYPE { CIRCLE }

    private static final int DEFAULT_SIZE_DP = 280;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float[] hsv = new float[3];
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    /** Number of saturation rings; the hue is split into three times as many steps. */
    public void setDensity(int density) {
        this.density = Math.max(1, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private int hueSteps() {
        return density * 3;
    }

    /** Colour of the cell in saturation ring ring (0 = centre) and hue step seg. */
    private int cellColor(int ring, int seg) {
        float sat = density == 1 ? 1f : ring / (float) (density - 1);
        return Color.HSVToColor(new float[]{seg * 360f / hueSteps(), sat, 1f});
    }

    private float centreX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centreY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float radius() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(w, h)) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = centreX();
        float cy = centreY();
        float r = radius();
        if (r <= 0) {
            return;
        }
        int steps = hueSteps();
        float sweep = 360f / steps;
        float ringWidth = r / density;
        paint.setStyle(Paint.Style.FILL);
        // Outer rings first, so each inner ring's wedges cover the middle of the ones outside it.
        for (int ring = density - 1; ring >= 0; ring--) {
            float outer = (ring + 1) * ringWidth;
            oval.set(cx - outer, cy - outer, cx + outer, cy + outer);
            for (int seg = 0; seg < steps; seg++) {
                paint.setColor(cellColor(ring, seg));
                canvas.drawArc(oval, seg * sweep - sweep / 2f, sweep, true, paint);
            }
        }
        // Mark the selected colour at its place on the wheel.
        Color.colorToHSV(selectedColor, hsv);
        float markR = hsv[1] * (r - ringWidth) + ringWidth / 2f;
        double a = Math.toRadians(hsv[0]);
        float mx = cx + (float) (markR * Math.cos(a));
        float my = cy + (float) (markR * Math.sin(a));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, ringWidth / 6f));
        paint.setColor(Color.BLACK);
        canvas.drawCircle(mx, my, ringWidth / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(mx, my, ringWidth / 2f - paint.getStrokeWidth(), paint);
    }

    /** Colour of the cell under (x, y); points outside the wheel snap to its rim. */
    private int colorAt(float x, float y) {
        float r = radius();
        float dx = x - centreX();
        float dy = y - centreY();
        double dist = Math.min(Math.hypot(dx, dy), r);
        int ring = Math.min(density - 1, (int) (dist / r * density));
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        int steps = hueSteps();
        int seg = (int) Math.round(angle / (360.0 / steps)) % steps;
        return cellColor(ring, seg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (radius() <= 0) {
                    return false;
                }
                int color = colorAt(event.getX(), event.getY());
                if (color != selectedColor) {
                    selectedColor = color;
                    invalidate();
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
