/*
 * Robolectric tests of the Videos tab of SecondActivity and of VideoPreviewActivity, working on
 * small fake files written into Robolectric's external storage. The helpers open the tab, switch
 * to its New or Old page, find a grid cell by the File it holds and click it, and that click
 * yields the intent that each preview test builds its activity from. Results are read from files
 * on disk, toasts, ShadowVideoView states and intent extras. videosTab stores the activity
 * controller in second, which grid, tap and the restart cycles read, so it must run first in any
 * test using them.
 */
package com.zennoro.whatsappstatussaverpro;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zennoro.whatsappstatussaverpro.Adapters.VideoGetter;
import com.zennoro.whatsappstatussaverpro.Adapters.VideoPreviewPagerAdapter;
import com.zennoro.whatsappstatussaverpro.Fragments.FragmentCurrentScreenVideo;
import com.zennoro.whatsappstatussaverpro.Fragments.FragmentDownloadScreenVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Videos tab (New and Old) and the video preview.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Folder, relative to external storage, that the New page lists.
     */
    private static final String STATUS = "WhatsApp/Media/.Statuses";
    /**
     * Folder the Old page lists; a download copies into it under the same file name, as the
     * download test checks.
     */
    private static final String SAVED = "ZennoRoStatuses";

    private ActivityController<SecondActivity> second;

    /**
     * Creates the folder if needed; the content is "video " plus the name, so every file has
     * different bytes and a copied file can be compared byte for byte. Only the name and extension
     * make these videos.
     */
    private static File file(String dir, String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File f = new File(folder, name);
        Files.write(f.toPath(), ("video " + name).getBytes());
        return f;
    }

    /**
     * Runs every task waiting on the main looper, such as fragment transactions and posted
     * callbacks, so later assertions see their effects.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // Fails the test rather than clicking a view the user could not see.
        assertTrue(view.isShown());
        view.performClick();
        idle();
    }

    private View videosTab() {
        // setup() takes the activity through create, start and resume; the controller is kept in
        // second for grid, tap and the restart cycles.
        second = Robolectric.buildActivity(SecondActivity.class).setup();
        click(second.get().findViewById(R.id.bottomMenuVideos));
        // The fragment now in the container is the Videos tab, shown by the click above.
        return second.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    /**
     * Searches the tab's child fragments, the pager pages, by exact class; a page the pager has
     * not created yet fails with AssertionError.
     */
    private GridView grid(Class<? extends Fragment> page) {
        Fragment videos = second.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        for (Fragment f : videos.getChildFragmentManager().getFragments()) {
            if (f.getClass() == page) return f.getView().findViewById(R.id.listViewForVideoStatuses);
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /**
     * Finds the adapter position holding file and turns it into a child index by subtracting the
     * first visible position, e.g. position 5 with position 3 first on screen gives child 2; gives
     * null when the file is not listed.
     */
    private static View item(GridView grid, File file) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (file.equals(grid.getItemAtPosition(i))) {
                return grid.getChildAt(i - grid.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /**
     * Clicks the New or Old label first so the pager shows that page's grid. It returns the next
     * activity started from SecondActivity, which the shadow hands out once, or null if the click
     * started none.
     */
    private Intent tap(Class<? extends Fragment> page, File file) {
        View tab = second.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        click(tab.findViewById(page == FragmentCurrentScreenVideo.class ? R.id.txtNewTollBarVideo : R.id.txtOldTollBarVideo));
        GridView grid = grid(page);
        View view = item(grid, file);
        int position = grid.getPositionForView(view);
        grid.performItemClick(view, position, grid.getItemIdAtPosition(position));
        return shadowOf(second.get()).getNextStartedActivity();
    }

    @Test
    public void tabsMovePagerAndRestyle() {
        View tab = videosTab();
        ViewPager pager = tab.findViewById(R.id.viewPagerVideo);
        TextView txtNew = tab.findViewById(R.id.txtNewTollBarVideo);
        TextView txtOld = tab.findViewById(R.id.txtOldTollBarVideo);
        // A selected label is expected to use this colour and the larger text size.
        int selected = second.get().getResources().getColor(R.color.primaryText);

        click(txtOld);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, txtOld.getCurrentTextColor());
        assertNotEquals(selected, txtNew.getCurrentTextColor());
        assertTrue(txtOld.getTextSize() > txtNew.getTextSize());

        click(txtNew);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(selected, txtNew.getCurrentTextColor());
        assertNotEquals(selected, txtOld.getCurrentTextColor());
        assertTrue(txtNew.getTextSize() > txtOld.getTextSize());
    }

    @Test
    public void newListsStatusVideosAndOpensDownloadMode() throws Exception {
        // Two .mp4 files, so the New grid must show exactly two cells.
        file(STATUS, "a.mp4");
        File b = file(STATUS, "b.mp4");
        videosTab();
        GridView grid = grid(FragmentCurrentScreenVideo.class);
        assertEquals(2, grid.getCount());
        // The thumbnail's VideoGetter is kept as the image view's tag; get() waits for its result
        // and idle() lets its completion step run, after which the status is FINISHED.
        VideoGetter thumbnail = (VideoGetter) item(grid, b).findViewById(R.id.imageViewDesign).getTag();
        thumbnail.get();
        idle();
        assertEquals(VideoGetter.Status.FINISHED, thumbnail.getStatus());

        Intent intent = tap(FragmentCurrentScreenVideo.class, b);
        assertEquals(VideoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // 0 marks a preview opened from New; the Old page sends 1.
        assertEquals(0, intent.getIntExtra("ON_COMING_TYPE", -1));
        ArrayList<?> list = (ArrayList<?>) intent.getSerializableExtra("STATUS_VIDEOS");
        // SELECTED_INDEX must point at the tapped file inside the STATUS_VIDEOS list.
        assertEquals(b, list.get(intent.getIntExtra("SELECTED_INDEX", -1)));
    }

    @Test
    public void oldListsSavedVideosRescansOnReturnAndOpensMode1() throws Exception {
        File c = file(SAVED, "c.mp4");
        videosTab();
        Intent intent = tap(FragmentDownloadScreenVideo.class, c);
        assertEquals(1, intent.getIntExtra("ON_COMING_TYPE", -1));
        ArrayList<?> list = (ArrayList<?>) intent.getSerializableExtra("STATUS_VIDEOS");
        assertEquals(c, list.get(intent.getIntExtra("SELECTED_INDEX", -1)));

        // d is written after the Old page has listed the folder, so it only appears if the page
        // scans again when SecondActivity restarts.
        File d = file(SAVED, "d.mp4");
        second.pause().stop().restart().start().resume();
        idle();
        assertNotNull(item(grid(FragmentDownloadScreenVideo.class), d));
    }

    @Test
    public void emptyFoldersAndOtherFilesShowMessage() throws Exception {
        // A .jpg and a .mp4.part must not count as videos, and SAVED is never created here, so
        // both pages list nothing.
        file(STATUS, "photo.jpg");
        file(STATUS, "clip.mp4.part");
        videosTab();
        for (Class<? extends Fragment> page : new Class[]{FragmentCurrentScreenVideo.class, FragmentDownloadScreenVideo.class}) {
            GridView grid = grid(page);
            assertEquals(0, grid.getCount());
            // The empty message sits beside the grid, so it is looked up in the grid's parent.
            View message = ((View) grid.getParent()).findViewById(R.id.txtShowMessageForVideoNull);
            assertEquals(View.VISIBLE, message.getVisibility());
        }
    }

    @Test
    public void previewPlaysChosenFileInLoopWithControls() throws Exception {
        file(STATUS, "a.mp4");
        File b = file(STATUS, "b.mp4");
        videosTab();
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, tap(FragmentCurrentScreenVideo.class, b)).setup().get();
        VideoView video = activity.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        // The preview plays the tapped file, not the first one in the list.
        assertEquals(b.getAbsolutePath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // A non-null media controller field shows that playback controls were attached.
        assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));

        // The completion listener is fired by hand with no player; the state stays START both
        // before and after, so playback restarts in a loop.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, shadow.getPrevVideoState());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void downloadCopiesIntoSaveFolderShownInOld() throws Exception {
        File a = file(STATUS, "a.mp4");
        // This file is removed once its preview is open, to make that download fail.
        File gone = file(STATUS, "gone.mp4");
        videosTab();
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, tap(FragmentCurrentScreenVideo.class, a)).setup().get();
        Button download = activity.findViewById(R.id.btnDownloadImage);
        // Delete is hidden when the preview was opened from New.
        assertEquals(View.GONE, activity.findViewById(R.id.btnDeleteVideo).getVisibility());
        click(download);

        // The copy is expected in SAVED under the source's name.
        File saved = new File(Environment.getExternalStorageDirectory(), SAVED + "/a.mp4");
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Downloaded", download.getText().toString());
        assertFalse(download.isEnabled());
        assertEquals("Download Successful", ShadowToast.getTextOfLatestToast());

        activity = Robolectric.buildActivity(VideoPreviewActivity.class, tap(FragmentCurrentScreenVideo.class, gone)).setup().get();
        // Deleting the source after the preview opens makes the copy fail: no file is created, the
        // failure toast shows, and the button stays enabled for another try.
        assertTrue(gone.delete());
        click(activity.findViewById(R.id.btnDownloadImage));
        assertFalse(new File(saved.getParentFile(), "gone.mp4").exists());
        assertEquals("Failed To download", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btnDownloadImage).isEnabled());

        // Restarting SecondActivity makes the Old page scan again and list the saved copy.
        second.pause().stop().restart().start().resume();
        idle();
        assertNotNull(item(grid(FragmentDownloadScreenVideo.class), saved));
    }

    @Test
    public void pagerPlaysOnlyTheVideoOfTheShownPage() throws Exception {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) files.add(file(STATUS, i + ".mp4"));
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // The pager replaces the activity's content so the adapter is tested without the tab.
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new VideoPreviewPagerAdapter(activity, files));
        pager.setCurrentItem(1);
        idle();
        // The jump without smooth scrolling leaves pages 1 and 2 alive under ViewPager's default
        // limit of one page off screen, so there are two children and page 0 is gone.
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            ShadowVideoView shadow = shadowOf((VideoView) pager.getChildAt(i).findViewById(R.id.videoView));
            boolean shown = shadow.getVideoPath().equals(files.get(2).getAbsolutePath());
            // Only the video of the shown page, 2.mp4, may be in START; the path is the failure
            // message.
            assertEquals(shadow.getVideoPath(), shown, shadow.getCurrentVideoState() == ShadowVideoView.START);
        }
    }

    @Test
    public void sharePausesSendsContentUriAndClosesOnReturn() throws Exception {
        // FileProvider keeps its roots across tests, and each test has its own external storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The file is in SAVED, so the preview opens in the Old mode, where share and delete
        // apply.
        File c = file(SAVED, "c.mp4");
        videosTab();
        ActivityController<VideoPreviewActivity> controller = Robolectric.buildActivity(VideoPreviewActivity.class, tap(FragmentDownloadScreenVideo.class, c)).setup();
        VideoPreviewActivity activity = controller.get();
        // A plain pause and resume must not close the preview; only returning after a share does.
        controller.pause().resume();
        assertFalse(activity.isFinishing());

        // Download is hidden when the preview was opened from Old.
        assertEquals(View.GONE, activity.findViewById(R.id.btnDownloadImage).getVisibility());
        click(activity.findViewById(R.id.btnShareImage));
        // Sharing pauses the playing video.
        assertEquals(ShadowVideoView.PAUSE, shadowOf((VideoView) activity.findViewById(R.id.videoView)).getCurrentVideoState());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The file goes out as a content URI from the app's FileProvider, not as a file path.
        assertEquals("com.zennoro.whatsappstatussaverpro.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/c.mp4"));

        // Returning from the chooser, which goes through stop and restart, closes the preview.
        controller.pause().stop().restart().start().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesFileAndClosesOrSaysAlreadyDeleted() throws Exception {
        File c = file(SAVED, "c.mp4");
        videosTab();
        Intent intent = tap(FragmentDownloadScreenVideo.class, c);
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.btnDeleteVideo));
        // Delete removes the file from disk and closes the preview.
        assertFalse(c.exists());
        assertTrue(activity.isFinishing());
        assertEquals("Successfully Deleted!", ShadowToast.getTextOfLatestToast());

        // A second preview built from the same intent now points at a missing file, so delete
        // reports it is already gone.
        VideoPreviewActivity again = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        click(again.findViewById(R.id.btnDeleteVideo));
        assertEquals("Already Deleted", ShadowToast.getTextOfLatestToast());
    }
}
