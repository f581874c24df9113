/*
 * Exercises the host screen's Photos tab and the photo preview under Robolectric. Each tab lists
 * one folder under external storage, mapped by the NEW, OLD and EDITED indexes into FOLDERS and
 * TABS. Tests write small images into those folders before building the host screen, then find a
 * tab's grid among the child fragments of its first fragment. A grid tap is turned into the intent
 * it started, copied through a Parcel, and that intent builds PreviewEditActivity. Drags are real
 * touch streams followed by a few drawn frames, so the pager and pull-to-refresh can finish their
 * animations.
 */
package com.zennoro.whatsappstatussaverpro;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.zennoro.whatsappstatussaverpro.Fragments.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Photos tab and the photo preview.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * Tab indexes into both FOLDERS and TABS, so the two arrays must stay in this order.
     */
    private static final int NEW = 0, OLD = 1, EDITED = 2;
    private static final String[] FOLDERS = {"/WhatsApp/Media/.Statuses/", "/ZennoRoStatuses/", "/ExamplecoStatuses/Edited/"};
    private static final Class<?>[] TABS = {FragmentCurrentScreen.class, FragmentPreviousScreen.class, FragmentEditedScreen.class};

    /**
     * Writes a blank image, width pixels wide and 8 high, into the tab's folder. It is PNG when
     * the name ends in png and JPEG otherwise, so names like v.mp4 and n.txt still hold JPEG data
     * and show that listing goes by file name.
     */
    private static File image(int tab, String name, int width) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory() + FOLDERS[tab] + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(
                    name.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void idle() {
        // Idles for one simulated second rather than only the pending tasks, so delayed posts such
        // as animation steps and refresh callbacks also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Builds and sets up the host screen, then idles so the tab fragments have loaded their
     * folders.
     */
    private static ActivityController<SecondActivity> second() {
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Takes the activity through pause, stop, restart and resume, as when returning from another
     * screen, so that the tabs rescan their folders.
     */
    private static void comeBack(ActivityController<SecondActivity> controller) {
        controller.pause().stop().restart().resume();
        idle();
    }

    /**
     * The activity's first fragment holds the tab fragments as children, and a tab matches only
     * when its exact class is TABS[tab], so a subclass never matches its parent's index. Fails
     * with the tab index when no such fragment exists.
     */
    private static GridView grid(SecondActivity activity, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f.getClass() == TABS[tab]) {
                return f.getView().findViewById(R.id.listViewForImageStatusesDownloaded);
            }
        }
        throw new AssertionError(tab);
    }

    private static int message(SecondActivity activity, int tab) {
        // The empty-list message is found from the grid's grandparent, so the layout must keep
        // that view as an ancestor of both.
        return ((View) grid(activity, tab).getParent().getParent()).findViewById(R.id.txtShowMessageForImageNull).getVisibility();
    }

    /**
     * Finds the file's adapter position by equals, because the order of a directory listing is not
     * fixed.
     */
    private static int position(GridView grid, File file) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i).equals(file)) {
                return i;
            }
        }
        throw new AssertionError(file);
    }

    private static Intent tap(SecondActivity activity, int tab, File file) {
        GridView grid = grid(activity, tab);
        int i = position(grid, file);
        // The child index is offset by the first visible position because getChildAt counts only
        // cells that are laid out.
        grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
        // Writing the intent into a Parcel and reading it back gives the preview freshly
        // deserialized extras, as a real receiver gets, instead of the same objects.
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private static PreviewEditActivity preview(SecondActivity activity, int tab, File file) {
        // Idling after setup() lets the pager create its pages and load their images before the
        // assertions run.
        PreviewEditActivity preview = Robolectric.buildActivity(PreviewEditActivity.class, tap(activity, tab, file)).setup().get();
        idle();
        return preview;
    }

    /**
     * STATUS_IMAGES is a serialized list of files; the index comes from SELECTED_INDEX or from the
     * pager's position.
     */
    private static Object listed(Intent intent, int index) {
        return ((ArrayList<?>) intent.getSerializableExtra("STATUS_IMAGES")).get(index);
    }

    private static void drag(View view, float dx, float dy) {
        // Real view animations are turned on so that scrolls and the refresh indicator actually
        // move and settle.
        ShadowView.setUseRealViewAnimations(true);
        long t = SystemClock.uptimeMillis();
        // Twelve events 20 ms apart start at (160, 20): a down, then ten moves that reach the full
        // offset at step 10, and an up at step 11 on the same point. For example, dy 380 moves 38
        // pixels per step.
        for (int s = 0; s <= 11; s++) {
            view.dispatchTouchEvent(obtain(t, t + s * 20, s == 0 ? ACTION_DOWN : s == 11 ? ACTION_UP : ACTION_MOVE,
                    160 + dx * Math.min(s, 10) / 10, 20 + dy * Math.min(s, 10) / 10, 0));
        }
        View root = view.getRootView();
        // Three rounds of idling and drawing the whole window, with the drawing time set to now,
        // let animations that only advance when drawn run to their end.
        for (int frame = 0; frame < 3; frame++) {
            idle();
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * The page being shown is the child whose left edge equals the pager's scroll offset.
     */
    private static ImageView shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.imageView);
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Widths serve as identifiers, since the test images are 10, 11 and 12 pixels wide.
     */
    private static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void tabsMoveThePagerAndRestyleAndEmptyTabsShowTheMessage() {
        SecondActivity activity = second().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TextView[] tabs = {activity.findViewById(R.id.txtNewToolBar), activity.findViewById(R.id.txtOldTollBar),
                activity.findViewById(R.id.txtEditedToolBar)};
        for (int page : new int[]{OLD, EDITED, NEW}) {
            tabs[page].performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
            for (int t = 0; t < 3; t++) {
                assertEquals(t == page ? 16f : 14f, tabs[t].getTextSize(), 0f);
                assertEquals(activity.getResources().getColor(t == page ? R.color.primaryText : R.color.textIcons),
                        tabs[t].getCurrentTextColor());
                assertEquals(0, grid(activity, t).getCount());
                assertEquals(View.VISIBLE, message(activity, t));
            }
        }
    }

    @Test
    public void newListsStatusImagesOnlyAndOpensDownloadPreview() throws Exception {
        image(NEW, "a.jpg", 10);
        File b = image(NEW, "b.png", 11);
        image(NEW, "c.jpeg", 12);
        image(NEW, "v.mp4", 13);
        image(NEW, "n.txt", 14);
        SecondActivity activity = second().get();
        GridView grid = grid(activity, NEW);
        // Only the jpg, png and jpeg files are listed out of the five written; the mp4 and txt are
        // left out.
        assertEquals(3, grid.getCount());
        assertEquals(View.GONE, message(activity, NEW));
        ImageView thumb = grid.getChildAt(position(grid, b)).findViewById(R.id.imageViewDesign);
        // Thumbnails decode on a background task, so this polls up to 100 times, 50 ms apart,
        // idling each time so the result is delivered on the main thread.
        for (int n = 0; n < 100 && thumb.getDrawable() == null; n++) {
            Thread.sleep(50);
            idle();
        }
        // ImageGetter keeps sample size 1 while the longer side halved stays below 256; here 11 /
        // 2 is 5, so the thumbnail keeps its full 11-pixel width.
        assertEquals(11, width(thumb));
        Intent intent = tap(activity, NEW, b);
        // The New tab opens the preview in mode 0, and the selected index points at the tapped
        // file in the list passed along.
        assertEquals(0, intent.getIntExtra("ON_COMING_TYPE", -1));
        assertEquals(b, listed(intent, intent.getIntExtra("SELECTED_INDEX", -1)));
    }

    @Test
    public void oldRefreshesOnPullAndOpensEditPreview() throws Exception {
        image(OLD, "x.jpg", 10);
        SecondActivity activity = second().get();
        activity.findViewById(R.id.txtOldTollBar).performClick();
        idle();
        assertEquals(1, grid(activity, OLD).getCount());
        File y = image(OLD, "y.png", 11);
        // Dragging the grid's parent 380 pixels down pulls to refresh, so the file added after the
        // first scan appears.
        drag((View) grid(activity, OLD).getParent(), 0, 380);
        assertEquals(2, grid(activity, OLD).getCount());
        Intent intent = tap(activity, OLD, y);
        // The Old tab opens the preview in mode 1.
        assertEquals(1, intent.getIntExtra("ON_COMING_TYPE", -1));
        assertEquals(y, listed(intent, intent.getIntExtra("SELECTED_INDEX", -1)));
    }

    @Test
    public void editedListsEditorImagesAndRescansOnReturn() throws Exception {
        File e = image(EDITED, "edited_e.png", 10);
        // Only one of these two files may be listed, so the gif is left out.
        image(EDITED, "e.gif", 11);
        ActivityController<SecondActivity> controller = second();
        assertEquals(1, grid(controller.get(), EDITED).getCount());
        assertEquals(1, tap(controller.get(), EDITED, e).getIntExtra("ON_COMING_TYPE", -1));
        image(EDITED, "edited_f.jpg", 12);
        // The file written later appears only after the host screen resumes.
        comeBack(controller);
        assertEquals(2, grid(controller.get(), EDITED).getCount());
    }

    @Test
    public void previewOpensAtTappedImageSwipesAndZooms() throws Exception {
        File[] files = {image(NEW, "a.jpg", 10), image(NEW, "b.png", 11), image(NEW, "c.jpeg", 12)};
        PreviewEditActivity preview = preview(second().get(), NEW, files[1]);
        ViewPager pager = preview.findViewById(R.id.imageViewPreview);
        assertEquals(11, width(shownPage(pager)));
        // The listing order is not fixed, so the swipe goes back when the tapped file is last and
        // forward otherwise. The page then shown must be the listed file at the pager's index,
        // found as files[width - 10].
        int from = pager.getCurrentItem();
        boolean last = from == 2;
        drag(pager, last ? 280 : -280, 0);
        assertEquals(last ? from - 1 : from + 1, pager.getCurrentItem());
        assertEquals(listed(preview.getIntent(), pager.getCurrentItem()), files[width(shownPage(pager)) - 10]);
        // Each page's image gets the pinch-to-zoom touch handler.
        assertTrue(shadowOf(shownPage(pager)).getOnTouchListener() instanceof ImageMatrixTouchHandler);
    }

    @Test
    public void downloadCopiesIntoSaveFolderOncePerPageAndShowsInOld() throws Exception {
        File a = image(NEW, "a.jpg", 10);
        File gone = image(NEW, "b.jpg", 11);
        ActivityController<SecondActivity> controller = second();
        PreviewEditActivity preview = preview(controller.get(), NEW, gone);
        TextView download = preview.findViewById(R.id.btnDownloadImage);
        // Deleting the source before the click makes the copy fail: a toast is shown, the button
        // stays enabled and no copy appears in the Old folder.
        assertTrue(gone.delete());
        download.performClick();
        assertEquals("Failed To download", ShadowToast.getTextOfLatestToast());
        assertTrue(download.isEnabled());
        assertFalse(new File(Environment.getExternalStorageDirectory() + FOLDERS[OLD] + "b.jpg").exists());

        preview = preview(controller.get(), NEW, a);
        download = preview.findViewById(R.id.btnDownloadImage);
        // In download mode the delete button is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.btnDeleteImage).getVisibility());
        download.performClick();
        File saved = new File(Environment.getExternalStorageDirectory() + FOLDERS[OLD] + "a.jpg");
        // The copy is byte for byte identical to the source, and its path is handed to the media
        // scanner.
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Download Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertEquals("Downloaded", download.getText().toString());
        assertFalse(download.isEnabled());
        ViewPager pager = preview.findViewById(R.id.imageViewPreview);
        // Swiping to the other page resets the button to Download, and swiping back shows
        // Downloaded again because that page's file was already saved.
        float dx = pager.getCurrentItem() == 0 ? -280 : 280;
        drag(pager, dx, 0);
        assertEquals("Download", download.getText().toString());
        assertTrue(download.isEnabled());
        drag(pager, -dx, 0);
        assertEquals("Downloaded", download.getText().toString());

        // Once the preview closes and the host screen resumes, the Old tab lists the saved copy,
        // which opens in mode 1.
        preview.finish();
        comeBack(controller);
        assertEquals(1, grid(controller.get(), OLD).getCount());
        assertEquals(1, tap(controller.get(), OLD, saved).getIntExtra("ON_COMING_TYPE", -1));
    }

    @Test
    public void shareSendsProviderUriWithTheExtensionsMimeType() throws Exception {
        // FileProvider keeps its roots across tests, and each test has its own external storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The first three rounds use the share button and the fourth uses the menu item, so both
        // routes are covered. The type follows the extension: png gives image/png, while jpg and
        // jpeg both give image/jpeg.
        File[] files = {image(NEW, "a.png", 10), image(NEW, "b.jpg", 10), image(NEW, "c.jpeg", 10)};
        SecondActivity activity = second().get();
        for (int i = 0; i < 4; i++) {
            PreviewEditActivity preview = preview(activity, NEW, files[i % 3]);
            if (i < 3) {
                preview.findViewById(R.id.btnShareImage).performClick();
            } else {
                shadowOf(preview).clickMenuItem(R.id.mnuShare);
            }
            Intent chooser = shadowOf(preview).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(i % 3 == 0 ? "image/png" : "image/jpeg", send.getType());
            String uri = send.getParcelableExtra(Intent.EXTRA_STREAM).toString();
            // The stream is a content URI under the app's FileProvider authority, and it ends with
            // the file's folder and name.
            assertTrue(uri, uri.startsWith("content://com.zennoro.whatsappstatussaverpro.provider/"));
            assertTrue(uri.endsWith(FOLDERS[NEW] + files[i % 3].getName()));
        }
    }

    @Test
    public void deleteRemovesTheFileAndClosesOrSaysAlreadyDeleted() throws Exception {
        File x = image(OLD, "x.jpg", 10);
        File y = image(OLD, "y.jpg", 11);
        ActivityController<SecondActivity> controller = second();
        PreviewEditActivity preview = preview(controller.get(), OLD, x);
        // Deleting an existing file removes it, shows a success toast and closes the preview.
        preview.findViewById(R.id.btnDeleteImage).performClick();
        assertFalse(x.exists());
        assertTrue(preview.isFinishing());
        assertEquals("Successfully Deleted!", ShadowToast.getTextOfLatestToast());

        preview = preview(controller.get(), OLD, y);
        // When the file is already gone, delete says so and keeps the preview open; after resume
        // the Old tab is empty and shows its message.
        assertTrue(y.delete());
        preview.findViewById(R.id.btnDeleteImage).performClick();
        assertEquals("Already Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
        comeBack(controller);
        assertEquals(0, grid(controller.get(), OLD).getCount());
        assertEquals(View.VISIBLE, message(controller.get(), OLD));
    }

    @Test
    public void editAsksToActivateOnceThenOpensTheEditor() throws Exception {
        // In the Edited tab's preview the download button reads Edit. After the first click the
        // positive button starts nothing and leaves isActivated false; after the second the
        // negative button also starts nothing but stores isActivated true. The third click opens
        // the editor with the file as IMAGE_EDIT.
        File e = image(EDITED, "e.png", 10);
        PreviewEditActivity preview = preview(second().get(), EDITED, e);
        TextView edit = preview.findViewById(R.id.btnDownloadImage);
        assertEquals("Edit", edit.getText().toString());
        for (int button : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            edit.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(button).performClick();
            idle();
            assertNull(shadowOf(preview).getNextStartedActivity());
            assertEquals(button == BUTTON_NEGATIVE, preview.getSharedPreferences("editingFeaturePref", 0).getBoolean("isActivated", false));
        }
        edit.performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(ImageEditingFeatureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(e, intent.getSerializableExtra("IMAGE_EDIT"));
    }

    @Test
    public void menuRateOpensTheStore() throws Exception {
        // No handlers are registered here, and the preview's Rate item must start a view intent
        // with the market scheme for this package.
        File a = image(NEW, "a.jpg", 10);
        PreviewEditActivity preview = preview(second().get(), NEW, a);
        shadowOf(preview).clickMenuItem(R.id.mnuRate);
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.zennoro.whatsappstatussaverpro", intent.getDataString());
    }
}
