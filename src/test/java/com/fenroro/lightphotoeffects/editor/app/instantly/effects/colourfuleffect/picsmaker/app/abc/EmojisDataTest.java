/*
 * Drives the EmojisData picker and its DownloadEmojis task under Robolectric against
 * StandInServer. Before each test the servers are started and the cached TFC folder is removed, so
 * every sticker type begins with no images and has to be downloaded. open stores the wanted type
 * in the EMOJI_TYPE preference before launching the screen, since the launch intent carries no
 * type. The three tests cover a successful fetch, a fetch with the server stopped, and two bad
 * pack URLs whose completion listener must stay silent.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.DownloadEmojis;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Emoji;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

/**
 * The picker's rules: a type with no images is fetched from the server, and a failed fetch is not
 * reported as completed; "None" only for frames and backgrounds; back returns nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojisDataTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.startServers();
        // Removing the whole TFC tree leaves the picked type with no images, which is what makes
        // the picker fetch it.
        TestApp.deleteTree(new File(TestApp.cache() + "TFC"));
    }

    @After
    public void tearDown() throws Exception {
        // Restarts StandInServer after each test, because some tests stop it.
        StandInServer.start();
    }

    @Test
    public void emptyTypeIsFetchedFromTheServerAndOffersNoNone() throws Exception {
        EmojisData picker = open("women");
        RecyclerView list = picker.findViewById(R.id.rv_emoji);
        // The list fills only after the pack is downloaded and unpacked, so the test waits for
        // exactly one entry.
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The single entry is the path of the unpacked file in the cache, here
        // TFC/women/women_3.data.
        assertEquals(Collections.singletonList(TestApp.cache() + "TFC/women/women_3.data"), ((Adapter_Emoji) list.getAdapter()).emojiList);
        // women is neither a frame nor a background type, so the None label stays hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.txt_none).getVisibility());
    }

    @Test
    public void serverDownLeavesTheListEmptyAndBackReturnsNothing() throws Exception {
        StandInServer.stop();
        EmojisData picker = open("background");
        // Taken right after opening, the latest dialog is the download progress dialog, and its
        // closing marks the end of the failed fetch.
        Dialog download = ShadowDialog.getLatestDialog();
        TestApp.waitUntil(() -> !download.isShowing());
        // One more second of main-looper time lets any work posted after the dialog closed run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.rv_emoji)).getAdapter().getItemCount());
        // The list stays empty with the server down, yet the background type still shows None.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.txt_none).getVisibility());
        picker.findViewById(R.id.ll_back).performClick();
        assertTrue(picker.isFinishing());
        // Back finishes the picker with RESULT_CANCELED, so no pick reaches the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void missingOrBadPackIsNotReportedAsCompleted() {
        // A pack the server does not hold, and an answer that is not a zip.
        for (String url : new String[]{ChangeConstants.getServerUrlPath("Colorbay/TFC/") + "none.zip",
                StandInServer.BASE + "wallpaper/API/H_N_AppList.json"}) {
            // A fresh flag for each URL keeps a completion from the first case from counting for
            // the second.
            AtomicBoolean completed = new AtomicBoolean();
            DownloadEmojis task = new DownloadEmojis(Robolectric.setupActivity(Activity.class), true, url, "none.zip",
                    "TFC/none", new DownloadEmojis.OnTaskStateListner() {
                public void onTaskStarted() {
                }

                public void onTaskRunning() {
                }

                public void onTaskCompleted() {
                    completed.set(true);
                }
            });
            task.execute();
            // Waits for both the FINISHED status and the closed dialog, so the listener has had
            // its chance to run before the flag is read.
            TestApp.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED && !task.dialog.isShowing());
            // The URL is the failure message, naming which of the two cases reported completion.
            assertFalse(url, completed.get());
        }
    }

    private EmojisData open(String type) throws Exception {
        Utils.setPref(app, "EMOJI_TYPE", type);
        return TestApp.open(new Intent(app, EmojisData.class));
    }
}
