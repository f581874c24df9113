/*
 * Checks the launch flow under Robolectric. The launcher intent opens the welcome screen, whose
 * start button goes on to the host screen only when both storage permissions are granted. The host
 * screen's bottom navigation, options menu and Back are checked as well. Each test builds its own
 * activity with setup(). Menu items are driven by building a RoboMenu through onCreateOptionsMenu
 * and passing the found item to onOptionsItemSelected. Dialog titles are read from the appcompat
 * alert title view, so only support-library dialogs can be checked that way.
 */
package com.zennoro.whatsappstatussaverpro;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.TextView;

import com.zennoro.whatsappstatussaverpro.Fragments.PhotoFragment;
import com.zennoro.whatsappstatussaverpro.Fragments.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welcome screen, its start button, and the host screen's tabs, menu and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The test application, whose permissions and package manager the tests change through its
     * shadow.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void launcherIntentShowsWelcomeScreenInAssetFonts() {
        Context context = application;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertTrue(activity.findViewById(R.id.btnStartDownloadingStatus).isShown());
        assertTrue(activity.findViewById(R.id.imgLogoFirstScreen).isShown());
        assertEquals("JOKERMAN.TTF", fontOf(activity, R.id.textViewStatusSaverPro));
        assertEquals("ALGER.TTF", fontOf(activity, R.id.textViewWelCome));
    }

    @Test
    public void startWithPermissionsOpensHostScreenAndFinishes() {
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btnStartDownloadingStatus).performClick();

        assertEquals(SecondActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithAPermissionDeniedShowsPermissionsDialog() {
        // Only read access is granted, so the click must ask through the Permissions dialog, start
        // nothing and keep the welcome screen open.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btnStartDownloadingStatus).performClick();

        assertEquals("Permissions", titleOf(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bottomNavigationSwapsPhotoAndVideoFragmentsAndKeepsThemOnRecreate() {
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
        SecondActivity activity = controller.get();
        assertTrue(shownFragment(activity) instanceof PhotoFragment);

        activity.bottomNavigationView.setSelectedItemId(R.id.bottomMenuVideos);
        assertTrue(shownFragment(activity) instanceof VideoFragment);

        activity = controller.recreate().get();
        assertEquals(R.id.bottomMenuVideos, activity.bottomNavigationView.getSelectedItemId());
        assertTrue(shownFragment(activity) instanceof VideoFragment);

        activity.bottomNavigationView.setSelectedItemId(R.id.bottomMenuPhotos);
        assertTrue(shownFragment(activity) instanceof PhotoFragment);
    }

    @Test
    public void rateOpensStoreAppOrWebPageWhenNoStoreApp() {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // checkActivities(true) makes startActivity throw for intents that no registered activity
        // handles, so the test controls which targets exist. With only an https handler, Rate must
        // fall back to the web page; once a market handler exists, it must use the store scheme.
        shadowOf(application).checkActivities(true);
        handle("https");

        selectMenuItem(activity, R.id.mnuRate);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        handle("market");
        selectMenuItem(activity, R.id.mnuRate);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareStartsChooserWithAppLink() {
        // Share wraps a plain-text send intent in a chooser, and the text contains the app's store
        // link.
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();

        selectMenuItem(activity, R.id.mnuShare);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.zennoro.whatsappstatussaverpro"));
    }

    @Test
    public void exitAndBackShowSupportUsWhoseCloseFinishes() {
        SecondActivity byMenu = Robolectric.buildActivity(SecondActivity.class).setup().get();
        selectMenuItem(byMenu, R.id.mnuExit);
        pressSupportUsClose();
        assertTrue(byMenu.isFinishing());

        SecondActivity byBack = Robolectric.buildActivity(SecondActivity.class).setup().get();
        byBack.onBackPressed();
        assertFalse(byBack.isFinishing());
        pressSupportUsClose();
        assertTrue(byBack.isFinishing());
    }

    @Test
    public void aboutShowsHowItWorksWhoseSeeVideoOpensTheVideo() {
        // The About dialog's positive button starts a view intent for the how-it-works video.
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();

        selectMenuItem(activity, R.id.mnuAbout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("How It Works?", titleOf(dialog));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=EF0iRW8UEc8", video.getDataString());
    }

    /**
     * Reads the family name recorded by the legacy typeface shadow when the font was created; the
     * cast fails if the typeface has a different shadow.
     */
    private static String fontOf(MainActivity activity, int id) {
        ShadowLegacyTypeface typeface = (ShadowLegacyTypeface) shadowOf(((TextView) activity.findViewById(id)).getTypeface());
        return typeface.getFontDescription().getFamilyName();
    }

    private static String titleOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Idles first so that fragment transactions committed asynchronously are applied before the
     * container is queried.
     */
    private static Fragment shownFragment(SecondActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Builds a fresh menu from the activity's own onCreateOptionsMenu so the item ids are real,
     * then delivers the item as a selection would, without any menu being shown.
     */
    private static void selectMenuItem(SecondActivity activity, int id) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        activity.onOptionsItemSelected(item);
    }

    /**
     * Asserts that the latest dialog is Support Us and presses its negative button, which the
     * tests expect to finish the activity.
     */
    private static void pressSupportUsClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Support Us!", titleOf(dialog));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a fake activity for VIEW intents with this scheme, so that with checkActivities
     * on, such intents resolve. The component is added only if it is not already there, and
     * filters pile up across calls within one test.
     */
    private void handle(String scheme) {
        ComponentName store = new ComponentName("com.example." + scheme, "Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(store, filter);
    }
}
