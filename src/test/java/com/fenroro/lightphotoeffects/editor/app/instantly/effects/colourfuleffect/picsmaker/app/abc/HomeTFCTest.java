/*
 * Tests the HomeTFC start screen: its menu buttons, the update prompt, the native ad area, the
 * unpacking of bundled files into the TFC cache folder, and the double-back exit. home builds and
 * sets up the activity, then idles the main looper so posted work has run. click and moreApps
 * press a view and return the activity it started, or null when none was started. setUp resets
 * App_update to 0 and N_type to 1 before each test, and offline removes the active network so the
 * screen sees no connection.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ExitStrategy;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.Idea.IdeaMain;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.Idea.MyWorks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTFCTest {
    /** The app's own cache folder, which Robolectric puts outside /data/user/0. */
    private File cache, TFC;

    @Before
    public void setUp() {
        ChangeConstants.App_update = 0;
        ChangeConstants.N_type = 1;
        cache = RuntimeEnvironment.getApplication().getCacheDir();
        // TFC is the folder the unpacked files land in, for example TFC/frame/frame_1.data.
        TFC = new File(cache, "TFC");
    }

    @Test
    public void menuOpensTheEditorScreensAndLinks() {
        // Cleared first, so the later non-null check proves the picked photo was decoded into it.
        HomeTFC.MainBitmap = null;
        HomeTFC home = home();
        home.findViewById(R.id.ll_start).performClick();
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri photo = Uri.fromFile(new File("src/main/assets/black_full.png"));
        // Returns a file Uri of a bundled asset as the picker's result, which sends the screen on
        // to EditActivity.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("BITMAP", edit.getStringExtra("image_uri"));
        assertNotNull(HomeTFC.MainBitmap);
        // Waits for the unpacking started here to record 18 files before moving on.
        TestApp.waitUntil(() -> Utils.getPref(home, "file_total_count", 0) == 18);

        int[] ids = {R.id.ll_more, R.id.ll_ideas, R.id.ll_work, R.id.ll_privacy};
        Class<?>[] screens = {Effect_list.class, IdeaMain.class, MyWorks.class, Privacy_policy.class};
        // Each menu button opens the screen at the same index in screens.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), click(home, ids[i]).getComponent().getClassName());
        }
        Intent share = click(home, R.id.ll_share);
        // Share starts a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertEquals("market://details?id=" + home.getPackageName(), click(home, R.id.ll_rate_us).getDataString());
        assertEquals(ChangeConstants.MORE_APPS_URL, moreApps(home).getDataString());
    }

    @Test
    public void updateAboveSixtyFiveAsksToUpdate() {
        // 66 is above the sixty-five named in the test, so the update dialog appears.
        ChangeConstants.App_update = 66;
        HomeTFC home = home();
        assertEquals(View.GONE, home.findViewById(R.id.ll_ad).getVisibility());
        // Accepting the dialog opens the app's store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedNativeAdHidesTheAdAreaAndOfflineUpdateShowsNothing() {
        HomeTFC home = home();
        // With App_update at 0 the native ad fails here and the ad area is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ll_ad).getVisibility());

        ChangeConstants.App_update = 66;
        offline();
        home = home();
        // Offline, even App_update 66 shows no dialog, and the ad area stays visible.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_ad).getVisibility());
    }

    @Test
    public void assetsAreUnpackedOnceAndAgainWhenTheCountChanges() throws IOException {
        HomeTFC home = home();
        View more = home.findViewById(R.id.ll_more);
        more.performClick();
        // A single click unpacks everything, 18 files, including frame_1 and men_2.
        TestApp.waitUntil(() -> Utils.getPref(home, "file_total_count", 0) == 18);
        File frame = new File(TFC, "frame/frame_1.data");
        File men = new File(TFC, "men/men_2.data");
        assertTrue(frame.isFile() && men.isFile());

        // Shrinking frame_1 to a single byte shows whether a later unpack rewrites it.
        Files.write(frame.toPath(), new byte[]{1});
        more.performClick();
        int[] steps = {0};
        // Spends 100 polls giving any unpacking a chance to run; the file is still one byte, so
        // nothing was rewritten while every file was present.
        TestApp.waitUntil(() -> ++steps[0] > 100);
        assertEquals(1, frame.length());

        // Deleting one file changes the count, so the next click unpacks again.
        men.delete();
        more.performClick();
        // Done once men_2 is back and TFC.zip no longer exists in the cache.
        TestApp.waitUntil(() -> men.isFile() && !new File(cache, "TFC.zip").exists());
        // frame_1 is rewritten as well, so the whole set is unpacked, not just the missing file.
        assertTrue(frame.length() > 1);
    }

    @Test
    public void linksOnlyToastWhenOffline() {
        offline();
        HomeTFC home = home();
        for (int id : new int[]{R.id.ll_share, R.id.ll_rate_us, R.id.ll_privacy}) {
            assertNull(click(home, id));
        }
        assertNull(moreApps(home));
        // The three buttons and More Apps each show one toast, four in all, and none of them
        // starts an activity.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(home.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinThreeSecondsMovesTheTaskBack() {
        ExitStrategy.startExitDelay(-1);
        HomeTFC home = home();
        home.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(home.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        // 3.1 seconds pass, beyond the three-second window, so the next back only shows the
        // message again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        home.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(shadowOf(home).isTaskMovedToBack());
        home.getOnBackPressedDispatcher().onBackPressed();
        // The third back comes within three seconds of the second and moves the task back; two
        // toasts were shown in total.
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static HomeTFC home() {
        HomeTFC home = Robolectric.buildActivity(HomeTFC.class).setup().get();
        // Runs the work posted during setup, so the screen is settled before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Intent click(HomeTFC home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Clicks "More Apps", wired by android:onClick in home_tfc. */
    private static Intent moreApps(HomeTFC home) {
        // More Apps has no id, so it is reached as the last child of the menu that holds ll_start.
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.ll_start).getParent();
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

}
