package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.DownloadData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LightFDownLoadTest {
    /**
     * Joined with no separator because TestApp.cache() already ends in a slash; the folder name is
     * the same "LightF" that runDownload passes to the task.
     */
    private final File LIGHTS = new File(TestApp.cache() + "LightF");

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Clearing the folder first means the file assertions see only what this run unpacked.
        TestApp.deleteTree(LIGHTS);
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.start();
    }

    @Test
    public void fetchesThePackShowsProgressAndUnpacksIt() {
        AtomicBoolean completed = runDownload();

        assertTrue(completed.get());
        // The latest dialog must be the one the task showed; the cast fails the test if another
        // kind of dialog is the latest.
        DownloadingDialog dialog = (DownloadingDialog) ShadowDialog.getLatestDialog();
        assertEquals("100 %", ((TextView) dialog.findViewById(R.id.txt_percent)).getText().toString());
        assertEquals(100, ((NumberProgressBar) dialog.findViewById(R.id.roung_pg_bar)).getProgress());
        for (String name : new String[]{"light_1.data", "light_2.data", "light_3.data"}) {
            assertTrue(name, new File(LIGHTS, name).isFile());
        }
    }

    @Test
    public void reportsFailureWithoutFilesWhenTheServerIsDown() {
        // Stopped after setUp started it, so the download's request cannot reach the server.
        StandInServer.stop();
        AtomicBoolean completed = runDownload();

        assertFalse(completed.get());
        // File.list returns null when LIGHTS is not a directory, so this line needs the folder to
        // exist even after a failed download.
        assertEquals(0, LIGHTS.list((dir, name) -> name.endsWith(".data")).length);
    }

    /** Runs the download until the listener hears it completed or failed; true if completed. */
    private AtomicBoolean runDownload() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // completed records success only, while ended is the wait's stop condition and is set by
        // both onTaskCompleted and onTaskFail, so a failure ends the wait with completed still
        // false.
        AtomicBoolean completed = new AtomicBoolean();
        AtomicBoolean ended = new AtomicBoolean();
        new LightFDownLoad(activity, "LightF", true, new LightFDownLoad.OnTaskStateListner() {
            public void onTaskCompleted() {
                completed.set(true);
                ended.set(true);
            }

            public void onTaskFail() {
                ended.set(true);
            }

            public void onTaskRunning() {
            }

            public void onTaskStarted() {
            }
        }).execute();
        // Runs the main looper in 100 ms steps for up to a minute of its clock; if neither
        // callback fires, waitUntil throws "timed out".
        TestApp.waitUntil(ended::get);
        return completed;
    }

}
