// Stand-in for the pinch-to-zoom library: a touch listener that drags and pinch-zooms an ImageView through its image matrix.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private static final float MAX_ZOOM = 8f;
    private static final float MIN_SPAN = 10f;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private ImageView target;
    private float baseScale = 1f;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof ImageView)) {
            return false;
        }
        ImageView imageView = (ImageView) v;
        if (target != imageView || imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Start from what is on screen now, so switching to MATRIX does not move the image.
            target = imageView;
            matrix.set(imageView.getImageMatrix());
            baseScale = currentScale();
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                remember(event, -1);
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                remember(event, -1);
                mode = event.getPointerCount() >= 2 && lastSpan > MIN_SPAN ? ZOOM : DRAG;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                remember(event, event.getActionIndex());
                mode = event.getPointerCount() - 1 >= 2 ? ZOOM : DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                move(event);
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
            default:
                break;
        }
        // Keep a scrolling parent from stealing the gesture while zooming or zoomed in.
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(
                    mode == ZOOM || currentScale() > baseScale * 1.01f);
        }
        return true;
    }

    private void move(MotionEvent event) {
        float x = centre(event, -1, true);
        float y = centre(event, -1, false);
        matrix.postTranslate(x - lastX, y - lastY);
        if (mode == ZOOM && event.getPointerCount() >= 2) {
            float span = span(event, -1);
            if (span > MIN_SPAN && lastSpan > MIN_SPAN) {
                float scale = currentScale();
                float wanted = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, scale * span / lastSpan));
                float factor = wanted / scale;
                matrix.postScale(factor, factor, x, y);
            }
            lastSpan = span;
        }
        lastX = x;
        lastY = y;
    }

    /** Stores the centre and span of the pointers, leaving out the one at index skip (-1 for none). */
    private void remember(MotionEvent event, int skip) {
        lastX = centre(event, skip, true);
        lastY = centre(event, skip, false);
        lastSpan = span(event, skip);
    }

    private float currentScale() {
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Mean x (horizontal) or y of the pointers other than skip. */
    private static float centre(MotionEvent event, int skip, boolean horizontal) {
        float sum = 0f;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += horizontal ? event.getX(i) : event.getY(i);
                count++;
            }
        }
        return count == 0 ? 0f : sum / count;
    }

    /** Distance between the first two pointers other than skip, or 0 if there are fewer. */
    private static float span(MotionEvent event, int skip) {
        int a = -1;
        int b = -1;
        for (int i = 0; i < event.getPointerCount() && b < 0; i++) {
            if (i == skip) {
                continue;
            }
            if (a < 0) {
                a = i;
            } else {
                b = i;
            }
        }
        if (b < 0) {
            return 0f;
        }
        return (float) Math.hypot(event.getX(a) - event.getX(b), event.getY(a) - event.getY(b));
    }
}
