// Stand-in for the photo editor library (the editing operations on a PhotoEditorView: text,
// emoji, images, brush, filters, undo/redo and saving), written for this project.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Every addition (an added view, or one finished brush stroke) is one step in a single history.
 * Undo takes back the newest step and redo restores the newest undone one; a new addition
 * clears the redo steps. A brush stroke is recorded in the history as the brush layer itself.
 */
public class PhotoEditor {

    /** Told when saveAsFile has written the file or failed to. */
    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    private static final int[] EMOJI_CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F60E, 0x1F618, 0x1F61C, 0x1F61D, 0x1F622,
            0x1F621, 0x1F631, 0x1F634, 0x1F637, 0x1F642, 0x1F643, 0x1F644, 0x1F914,
            0x1F917, 0x1F923, 0x1F929, 0x1F970, 0x1F973, 0x1F44D, 0x1F44F, 0x1F64F,
            0x1F4AF, 0x1F525, 0x1F496, 0x1F389, 0x1F31F, 0x1F308, 0x1F355, 0x1F381};

    private final Context context;
    private final PhotoEditorView parentView;
    private final BrushDrawingView brushView;
    private final boolean pinchTextScalable;
    private final Typeface defaultEmojiTypeface;
    private final ArrayList<View> history = new ArrayList<>();
    private final ArrayList<View> redoHistory = new ArrayList<>();
    private OnPhotoEditorListener listener;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        pinchTextScalable = builder.pinchTextScalable;
        defaultEmojiTypeface = builder.defaultEmojiTypeface;
        brushView = parentView.getBrushView();
        brushView.setTag(ViewType.BRUSH_DRAWING);
        brushView.setStrokeListener(new BrushDrawingView.StrokeListener() {
            @Override
            public void onStrokeStarted() {
                if (listener != null) {
                    listener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
                }
            }

            @Override
            public void onStrokeFinished() {
                pushHistory(brushView);
                if (listener != null) {
                    listener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable;
        private Typeface defaultEmojiTypeface;

        public Builder(Context context, PhotoEditorView parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        public Builder setPinchTextScalable(boolean scalable) {
            pinchTextScalable = scalable;
            return this;
        }

        public Builder setDefaultEmojiTypeface(Typeface typeface) {
            defaultEmojiTypeface = typeface;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    public static ArrayList<String> getEmojis(Context context) {
        // The context goes unused: this stub turns its fixed table of 40 code points into one
        // string each, whereas the library reads its emoji list from its own resources.
        ArrayList<String> emojis = new ArrayList<>();
        for (int codePoint : EMOJI_CODE_POINTS) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        return emojis;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public void addText(String text, int colorCode) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(colorCode);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addEditView(textView, ViewType.TEXT);
    }

    /** Changes the text and colour of a text added by addText. */
    public void editText(View rootView, String text, int colorCode) {
        if (rootView instanceof TextView && rootView.getParent() == parentView) {
            ((TextView) rootView).setText(text);
            ((TextView) rootView).setTextColor(colorCode);
        }
    }

    /** Adds an emoji; a null typeface means the builder's default emoji typeface. */
    public void addEmoji(Typeface emojiTypeface, String emoji) {
        TextView emojiView = new TextView(context);
        emojiView.setTypeface(emojiTypeface != null ? emojiTypeface : defaultEmojiTypeface);
        emojiView.setText(emoji);
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        addEditView(emojiView, ViewType.EMOJI);
    }

    public void addImage(Bitmap image) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(image);
        addEditView(imageView, ViewType.IMAGE);
    }

    private void addEditView(View view, ViewType viewType) {
        view.setTag(viewType);
        view.setOnTouchListener(new EditViewTouchListener(view,
                pinchTextScalable && view instanceof TextView));
        parentView.addEditView(view);
        pushHistory(view);
    }

    private void pushHistory(View step) {
        history.add(step);
        redoHistory.clear();
        brushView.clearRedo();
        if (listener != null) {
            listener.onAddViewListener((ViewType) step.getTag(), history.size());
        }
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brushView.setDrawingEnabled(brushDrawingMode);
    }

    public void setBrushColor(int color) {
        brushView.setBrushColor(color);
    }

    /** Stroke width in pixels for the next strokes. */
    public void setBrushSize(float size) {
        brushView.setBrushSize(size);
    }

    /** Opacity of the next strokes, 0 (invisible) to 100 (opaque). */
    public void setOpacity(int opacity) {
        brushView.setOpacity(opacity);
    }

    /** Next strokes erase earlier strokes; drawing mode stays on. */
    public void brushEraser() {
        brushView.startErasing();
    }

    public void setFilterEffect(PhotoFilter filter) {
        // The filter here is only a colour filter set on the photo's ImageView, so it shows on
        // screen and in saved images through the normal draw, while the library renders its
        // filters through its own image-effect view.
        parentView.getSource().setColorFilter(filter.toColorFilter());
    }

    /** Takes back the newest step; false when there is nothing to undo. */
    public boolean undo() {
        if (history.isEmpty()) {
            return false;
        }
        View step = history.remove(history.size() - 1);
        if (step == brushView) {
            brushView.undoStroke();
        } else {
            parentView.removeView(step);
        }
        redoHistory.add(step);
        if (listener != null) {
            listener.onRemoveViewListener((ViewType) step.getTag(), history.size());
        }
        return true;
    }

    /** Restores the newest undone step; false when there is nothing to redo. */
    public boolean redo() {
        if (redoHistory.isEmpty()) {
            return false;
        }
        View step = redoHistory.remove(redoHistory.size() - 1);
        if (step == brushView) {
            brushView.redoStroke();
        } else {
            parentView.addEditView(step);
        }
        history.add(step);
        if (listener != null) {
            listener.onAddViewListener((ViewType) step.getTag(), history.size());
        }
        return true;
    }

    /**
     * Draws the editor view into a bitmap and writes it to imagePath (PNG for a .png path, JPEG
     * otherwise). A view that has not been laid out yet is first laid out at the photo's size.
     * It returns at once and reports later, from the main thread, as an asynchronous save would.
     */
    public void saveAsFile(final String imagePath, final OnSaveListener onSaveListener) {
        // Saving runs on the main thread one message later, whereas the library does its saving on
        // a background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                save(imagePath, onSaveListener);
            }
        });
    }

    private void save(String imagePath, OnSaveListener onSaveListener) {
        int width = parentView.getWidth();
        int height = parentView.getHeight();
        Drawable photo = parentView.getSource().getDrawable();
        if ((width == 0 || height == 0) && photo != null
                && photo.getIntrinsicWidth() > 0 && photo.getIntrinsicHeight() > 0) {
            width = photo.getIntrinsicWidth();
            height = photo.getIntrinsicHeight();
            parentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            parentView.layout(0, 0, width, height);
        }
        if (width == 0 || height == 0) {
            onSaveListener.onFailure(new IOException("The editor has nothing to save yet"));
            return;
        }
        boolean png = imagePath.toLowerCase(Locale.ROOT).endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            parentView.draw(new Canvas(bitmap));
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("Could not encode the image for " + imagePath);
            }
        } catch (IOException | RuntimeException e) {
            onSaveListener.onFailure(e);
            return;
        }
        onSaveListener.onSuccess(imagePath);
    }

    /** Drags an added view with one finger, scales it with two when allowed, reports taps on text. */
    private class EditViewTouchListener implements View.OnTouchListener {
        private final ScaleGestureDetector scaleDetector;
        private final int touchSlop;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean moved;

        EditViewTouchListener(final View view, boolean scalable) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            scaleDetector = !scalable ? null : new ScaleGestureDetector(context,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            float scale = view.getScaleX() * detector.getScaleFactor();
                            scale = Math.max(0.3f, Math.min(scale, 10f));
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            return true;
                        }
                    });
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
            }
            float x = event.getRawX();
            float y = event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = x;
                    downY = lastY = y;
                    moved = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // The first finger may change; pick up the drag again from the next move.
                    moved = true;
                    lastX = Float.NaN;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        break;
                    }
                    if (Float.isNaN(lastX)) {
                        lastX = x;
                        lastY = y;
                    }
                    if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) {
                        break;
                    }
                    moved = true;
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved && view.getTag() == ViewType.TEXT && listener != null) {
                        TextView textView = (TextView) view;
                        listener.onEditTextChangeListener(textView, textView.getText().toString(),
                                textView.getCurrentTextColor());
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
