/*
 * Drives the image editor activity under Robolectric with native graphics, so strokes, filters and
 * overlays are really drawn and can be checked pixel by pixel. Before each test, a 60 by 60 blue
 * PNG is written into the ZennoRoStatuses folder and passed to a fresh editor as its IMAGE_EDIT
 * extra. The click and press helpers run the main looper after acting, so posted work and new
 * dialogs are in place before the next assertion. The touch and stroke helpers send a three-event
 * horizontal gesture, and shot and px render the editor view into a bitmap to read one pixel. The
 * tests cover drawing, filters, text, the emoji and sticker grids, undo and redo, and saving.
 */
package com.zennoro.whatsappstatussaverpro;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * The activity under test and its photo editor view, both rebuilt by open before every test.
     */
    private ImageEditingFeatureActivity a;
    private PhotoEditorView v;

    /**
     * The source image is written before the activity is built, so the file exists when setup()
     * creates and starts the activity.
     */
    @Before
    public void open() throws Exception {
        File src = new File(Environment.getExternalStorageDirectory(), "ZennoRoStatuses/a.png");
        // The folder has to be created here because each test starts with empty external storage;
        // the mkdirs result is ignored since the folder may already exist.
        src.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // Solid blue gives a known background: any pixel that still reads Color.BLUE after an
        // action has not been painted over.
        b.eraseColor(Color.BLUE);
        try (FileOutputStream o = new FileOutputStream(src)) {
            // PNG is lossless even at quality 100, so the decoded photo keeps exactly Color.BLUE,
            // which opensThePhoto relies on.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views are laid out with non-zero size before the tests measure them.
        a = Robolectric.buildActivity(ImageEditingFeatureActivity.class,
                new Intent().putExtra("IMAGE_EDIT", src)).setup().get();
        v = a.findViewById(R.id.photoEditorView);
    }

    /**
     * Runs every task queued on the main looper, so clicks that post work or show dialogs have
     * finished before the caller checks the result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the most recent dialog Robolectric recorded, so when the click opens no dialog this
     * is whatever dialog was shown last, or null if none was.
     */
    private Dialog click(int id) {
        a.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The support and framework AlertDialog classes have unrelated getButton methods, so the cast
     * is chosen by type; a dialog of any other type throws ClassCastException.
     */
    private void press(Dialog d, int which) {
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which)).performClick();
        idle();
    }

    /**
     * Sends down at (x, y), one move to the midpoint and up at (toX, y), all with zero timestamps;
     * with toX equal to x it is a tap in place.
     */
    private static void touch(View t, float x, float y, float toX) {
        t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (x + toX) / 2, y, 0));
        t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    /**
     * Draws a horizontal line across the editor at height y, 10 pixels in from each edge, so the
     * centre column that px reads is always crossed.
     */
    private void stroke(int y) {
        touch(v, 10, y, v.getWidth() - 10);
    }

    /**
     * Renders the view into a new bitmap of its current size; the view must already be laid out,
     * since a zero width or height makes createBitmap throw.
     */
    private static Bitmap shot(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /**
     * Reads the pixel at the editor's horizontal centre at height y, which is where stroke lines
     * cross.
     */
    private int px(int y) {
        return shot(v).getPixel(v.getWidth() / 2, y);
    }

    /**
     * Depth-first search, checking the root and then each child in order, for the first view of
     * class c that passes p; returns null when nothing matches.
     */
    private static <T> T find(View root, Class<T> c, Predicate<T> p) {
        if (c.isInstance(root) && p.test(c.cast(root))) {
            return c.cast(root);
        }
        // The loop condition also checks that root is a ViewGroup, so a leaf view ends the search
        // without a failing cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), c, p);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Taps one point 2 pixels inside the wheel's right padding edge at mid-height, the point the
     * tests expect to select Color.RED, then confirms with the positive button.
     */
    private void pickRed(Dialog picker) {
        ColorPickerView wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class, x -> true);
        float rim = wheel.getWidth() - wheel.getPaddingRight() - 2;
        touch(wheel, rim, wheel.getHeight() / 2, rim);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Opens the grid dialog behind the given button and clicks the cell at pos, passing the
     * position as the id too; the dialog stays open and is returned so the caller can press its
     * buttons.
     */
    private Dialog pick(int button, int pos) {
        Dialog d = click(button);
        GridView g = d.findViewById(R.id.list_view_emoji);
        // getChildAt(pos) only works when that cell is laid out, so pos must be one of the visible
        // cells.
        g.performItemClick(g.getChildAt(pos), pos, pos);
        idle();
        return d;
    }

    /**
     * The loaded photo must fill the centre of the view in the blue it was written with.
     */
    @Test
    public void opensThePhoto() {
        assertTrue(v.getWidth() > 0);
        assertEquals(Color.BLUE, px(v.getHeight() / 2));
    }

    /**
     * The default brush paints yellow, and a picked colour takes over for later strokes. A larger
     * size widens the line, opacity 50 blends with the blue underneath, the eraser clears strokes
     * it crosses, and Done restores the toolbox and stops drawing.
     */
    @Test
    public void drawPanelStrokesTakeColourSizeOpacityEraserAndDone() {
        int c = v.getHeight() / 2;
        click(R.id.btn_edt_draw);
        assertEquals(View.GONE, a.findViewById(R.id.editorToolBox).getVisibility());
        assertTrue(a.findViewById(R.id.editorDrawLinearLayout).isShown());
        stroke(c - 90);
        assertEquals(Color.YELLOW, px(c - 90));
        pickRed(click(R.id.edt_draw_btn_color_picker));
        stroke(c - 50);
        assertEquals(Color.RED, px(c - 50));
        // 16 pixels below the red stroke is still blue, so the starting brush is narrower than 32
        // pixels; after the size change the same offset must read red.
        assertEquals(Color.BLUE, px(c - 50 + 16));
        Dialog d = click(R.id.edt_draw_btn_brushSize);
        ((SeekBar) d.findViewById(R.id.seekBarBrushSize)).setProgress(40);
        press(d, DialogInterface.BUTTON_NEGATIVE);
        stroke(c);
        assertEquals(Color.RED, px(c + 16));
        d = click(R.id.edt_draw_btn_opacity);
        ((SeekBar) d.findViewById(R.id.seekBarBrushSize)).setProgress(50);
        press(d, DialogInterface.BUTTON_NEGATIVE);
        stroke(c + 60);
        // At half opacity, red over blue gives about 0x80 in both the red and blue channels; the
        // tolerance of 2 allows for rounding.
        assertEquals(0x80, Color.red(px(c + 60)), 2);
        assertEquals(0x80, Color.blue(px(c + 60)), 2);
        click(R.id.edt_draw_btn_erazer);
        stroke(c - 90);
        assertEquals(Color.BLUE, px(c - 90));
        assertEquals(Color.RED, px(c - 50));
        click(R.id.btnDoneDraw);
        assertTrue(a.findViewById(R.id.editorToolBox).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.editorDrawLinearLayout).getVisibility());
        // Once Done is pressed a stroke must not paint, so this pixel stays blue.
        stroke(c + 100);
        assertEquals(Color.BLUE, px(c + 100));
    }

    /**
     * The filter strip gets one preview per PhotoFilter value in enum order. Tapping the greyscale
     * preview must turn the photo the same colour as that preview, and reopening the strip must
     * not add the previews again.
     */
    @Test
    public void filterPreviewsAreBuiltOnceAndATapFiltersThePhoto() {
        click(R.id.btn_edt_Filters);
        ViewGroup box = a.findViewById(R.id.filter_container);
        assertTrue(box.isShown());
        assertEquals(View.GONE, a.findViewById(R.id.editorToolBox).getVisibility());
        assertEquals(PhotoFilter.values().length, box.getChildCount());
        View grey = box.getChildAt(PhotoFilter.GRAYSCALE.ordinal());
        // A greyscale pixel has equal red, green and blue; this one is also the colour expected at
        // the editor's centre after the tap.
        int g = shot(grey).getPixel(60, 60);
        assertTrue(Color.red(g) == Color.blue(g) && Color.blue(g) == Color.green(g));
        grey.performClick();
        assertEquals(g, px(v.getHeight() / 2));
        // The same Done button closes the filter panel as well as the draw panel.
        click(R.id.btnDoneDraw);
        assertTrue(a.findViewById(R.id.editorToolBox).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.editorFilterLinearLayout).getVisibility());
        click(R.id.btn_edt_Filters);
        assertEquals(PhotoFilter.values().length, box.getChildCount());
    }

    @Test
    public void textIsAddedInThePickedColourAndATapEditsIt() {
        // With empty text, confirming through the negative button only shows a toast, so the
        // editor view keeps the two children it starts with.
        press(click(R.id.btn_edt_Text), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Write some text to add", ShadowToast.getTextOfLatestToast());
        assertEquals(2, v.getChildCount());
        Dialog d = click(R.id.btn_edt_Text);
        ((EditText) d.findViewById(R.id.txtTextEdit)).setText("Hi");
        // The colour button opens a second dialog, so the latest dialog is now the picker while d
        // still refers to the text dialog.
        d.findViewById(R.id.btnColorPickerForText).performClick();
        idle();
        pickRed(ShadowDialog.getLatestDialog());
        press(d, DialogInterface.BUTTON_NEGATIVE);
        TextView t = find(v, TextView.class, x -> true);
        assertEquals("Hi", t.getText().toString());
        assertEquals(Color.RED, t.getCurrentTextColor());
        assertTrue(t.isShown());
        // A tap 5 pixels inside the added text's top-left corner reopens the text dialog prefilled
        // with the current text.
        touch(v, t.getLeft() + 5, t.getTop() + 5, t.getLeft() + 5);
        d = ShadowDialog.getLatestDialog();
        EditText e = d.findViewById(R.id.txtTextEdit);
        assertEquals("Hi", e.getText().toString());
        // Clearing the text and confirming must show the toast and keep the old text rather than
        // blank it.
        e.setText("");
        press(d, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Write some text to add", ShadowToast.getTextOfLatestToast());
        assertEquals("Hi", t.getText().toString());
        touch(v, t.getLeft() + 5, t.getTop() + 5, t.getLeft() + 5);
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.txtTextEdit)).setText("Yo");
        press(d, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Yo", t.getText().toString());
        assertEquals(Color.RED, t.getCurrentTextColor());
    }

    @Test
    public void emojiGridHighlightsTheTappedOneAndSelectAddsIt() {
        // Confirming the emoji dialog before any cell is tapped adds nothing.
        press(click(R.id.btn_edt_Emoji), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, v.getChildCount());
        Dialog d = pick(R.id.btn_edt_Emoji, 4);
        GridView g = d.findViewById(R.id.list_view_emoji);
        // After cell 4 and then cell 7 are tapped, only cell 7 may be highlighted; a highlighted
        // cell is told apart by a background that is not a ColorDrawable.
        g.performItemClick(g.getChildAt(7), 7, 7);
        idle();
        // All 36 cells are laid out, and each one shows the emoji the editor lists at the same
        // index.
        assertEquals(36, g.getChildCount());
        for (int i = 0; i < 36; i++) {
            assertEquals(PhotoEditor.getEmojis(a).get(i),
                    ((TextView) g.getChildAt(i).findViewById(R.id.imageViewGridViewEmoji)).getText().toString());
            assertEquals(i == 7, !(g.getChildAt(i).getBackground() instanceof ColorDrawable));
        }
        // Position 9 is bound into the view built for position 0, which checks that a reused cell
        // shows the new emoji and not the old one.
        View recycled = g.getAdapter().getView(9, g.getAdapter().getView(0, null, g), g);
        assertEquals(PhotoEditor.getEmojis(a).get(9),
                ((TextView) recycled.findViewById(R.id.imageViewGridViewEmoji)).getText().toString());
        press(d, DialogInterface.BUTTON_NEGATIVE);
        // One child more than the starting two means the tapped emoji was added, as a text view
        // showing emoji 7.
        assertEquals(3, v.getChildCount());
        assertEquals(PhotoEditor.getEmojis(a).get(7), find(v, TextView.class, x -> true).getText().toString());
    }

    @Test
    public void stickerGridShowsTheStickersAndSelectAddsTheChosenOne() {
        Dialog d = pick(R.id.btn_edt_Image, 5);
        GridView g = d.findViewById(R.id.list_view_emoji);
        // Every sticker cell is laid out at once, and each one shows the very bitmap object the
        // adapter returns for its position, checked with assertSame rather than by pixels.
        assertEquals(g.getAdapter().getCount(), g.getChildCount());
        for (int i = 0; i < g.getChildCount(); i++) {
            ImageView cell = g.getChildAt(i).findViewById(R.id.imageViewGridViewEmoji);
            assertNotNull(g.getAdapter().getItem(i));
            assertSame(g.getAdapter().getItem(i), ((BitmapDrawable) cell.getDrawable()).getBitmap());
        }
        View recycled = g.getAdapter().getView(9, g.getAdapter().getView(0, null, g), g);
        assertSame(g.getAdapter().getItem(9),
                ((BitmapDrawable) ((ImageView) recycled.findViewById(R.id.imageViewGridViewEmoji)).getDrawable()).getBitmap());
        press(d, DialogInterface.BUTTON_NEGATIVE);
        // The sticker from cell 5 becomes the editor view's second child, as an ImageView.
        assertSame(g.getAdapter().getItem(5), ((BitmapDrawable) ((ImageView) v.getChildAt(1)).getDrawable()).getBitmap());
    }

    @Test
    public void undoTakesBackTheLastAdditionAndRedoBringsItBack() {
        // Undo and redo with nothing to act on must neither add nor remove views.
        click(R.id.btnUndo);
        click(R.id.btnRedo);
        assertEquals(2, v.getChildCount());
        press(pick(R.id.btn_edt_Emoji, 0), DialogInterface.BUTTON_NEGATIVE);
        click(R.id.btn_edt_draw);
        stroke(20);
        // The stroke was the last addition, so the first undo clears its pixels while the emoji
        // stays and the second undo removes the emoji; the two redos then replay them in the
        // opposite order.
        click(R.id.btnUndo);
        assertEquals(Color.BLUE, px(20));
        assertEquals(3, v.getChildCount());
        click(R.id.btnUndo);
        assertEquals(2, v.getChildCount());
        click(R.id.btnRedo);
        assertEquals(3, v.getChildCount());
        click(R.id.btnRedo);
        assertEquals(Color.YELLOW, px(20));
    }

    @Test
    public void saveWritesWhatTheEditorShowsOnlyWithPermission() {
        File out = new File(Environment.getExternalStorageDirectory(), "ExamplecoStatuses/Edited/edited_a.png");
        // Without the write permission, Save must not even create the output folder.
        click(R.id.btnSave);
        assertFalse(out.getParentFile().exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An emoji is added so that the saved picture differs from the source and must include the
        // overlay.
        press(pick(R.id.btn_edt_Emoji, 3), DialogInterface.BUTTON_NEGATIVE);
        click(R.id.btnSave);
        assertTrue(ShadowToast.showedToast("Saving..."));
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
        // The file on disk must match a render of the editor view pixel for pixel.
        assertTrue(BitmapFactory.decodeFile(out.getPath()).sameAs(shot(v)));
        // A fresh host screen's Edited tab must then list exactly this one file.
        SecondActivity s = Robolectric.buildActivity(SecondActivity.class).setup().get();
        s.findViewById(R.id.txtEditedToolBar).performClick();
        idle();
        assertNotNull(find(s.getWindow().getDecorView(), GridView.class, x -> x.getCount() == 1 && out.equals(x.getItemAtPosition(0))));
    }
}
