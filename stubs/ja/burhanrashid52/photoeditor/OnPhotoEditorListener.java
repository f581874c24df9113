// Stand-in for the photo editor library (callbacks the editor sends to the app),
// written for this project.
package ja.burhanrashid52.photoeditor;

import android.view.View;

public interface OnPhotoEditorListener {

    /** An added text was tapped; rootView is the text view to pass back to PhotoEditor.editText. */
    void onEditTextChangeListener(View rootView, String text, int colorCode);

    /** Something was added (or brought back by redo); the count is the number of undoable steps. */
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    /** Something was taken away by undo; the count is the number of undoable steps left. */
    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
