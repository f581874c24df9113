// Stand-in for the photo editor library (the transparent layer that finger strokes are drawn
// on), written for this project.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Keeps every stroke as a path with its own paint and redraws them all in one layer, so eraser
 * strokes clear earlier strokes but never the photo underneath. Touches pass through while
 * drawing is off.
 */
class BrushDrawingView extends View {

    /** Told when a finger starts and finishes a stroke. */
    interface StrokeListener {
        void onStrokeStarted();

        void onStrokeFinished();
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    private Stroke currentStroke;
    private StrokeListener strokeListener;
    private boolean drawingEnabled;
    private boolean erasing;
    private int brushColor = Color.BLACK;
    private float brushSize = 25f;
    private int opacity = 100;

    BrushDrawingView(Context context) {
        super(context);
    }

    void setStrokeListener(StrokeListener strokeListener) {
        this.strokeListener = strokeListener;
    }

    void setDrawingEnabled(boolean enabled) {
        drawingEnabled = enabled;
    }

    void setBrushColor(int color) {
        brushColor = color;
        erasing = false;
    }

    void setBrushSize(float size) {
        brushSize = size;
        erasing = false;
    }

    void setOpacity(int percent) {
        opacity = Math.max(0, Math.min(100, percent));
        erasing = false;
    }

    void startErasing() {
        // Eraser strokes use the current brush size, while the library keeps a separate eraser
        // size for them.
        erasing = true;
        drawingEnabled = true;
    }

    /** Moves the newest stroke to the redo list. */
    void undoStroke() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    /** Brings back the stroke undone most recently. */
    void redoStroke() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    void clearRedo() {
        undoneStrokes.clear();
    }

    private Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(brushSize);
        if (erasing) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(brushColor);
            paint.setAlpha(Color.alpha(brushColor) * opacity / 100);
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Stroke(newStrokePaint());
                currentStroke.path.moveTo(x, y);
                currentStroke.path.lineTo(x, y);
                strokes.add(currentStroke);
                if (strokeListener != null) {
                    strokeListener.onStrokeStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        currentStroke.path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    currentStroke.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                    currentStroke = null;
                    if (strokeListener != null) {
                        strokeListener.onStrokeFinished();
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokes.isEmpty()) {
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }
}
