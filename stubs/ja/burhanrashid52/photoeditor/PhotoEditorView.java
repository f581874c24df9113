// Stand-in for the photo editor library (the view that shows the photo, the strokes and the
// added text, emoji and images), written for this project.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Layers from bottom to top: the source photo, the added views, the brush layer. None of them
 * takes touches unless drawing is on or an added view is hit, so a click listener set on this
 * view still works.
 */
public class PhotoEditorView extends FrameLayout {

    private ImageView source;
    private BrushDrawingView brushView;

    public PhotoEditorView(Context context) {
        super(context);
        init();
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        source = new ImageView(getContext());
        source.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(source, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        brushView = new BrushDrawingView(getContext());
        addView(brushView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view that holds the photo being edited. */
    public ImageView getSource() {
        return source;
    }

    BrushDrawingView getBrushView() {
        return brushView;
    }

    /** Adds a view centred on the photo, under the brush layer. */
    void addEditView(View view) {
        addView(view, indexOfChild(brushView), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
