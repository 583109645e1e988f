package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.DownloadData;

import static org.junit.Assert.assertEquals;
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
    private static final File LIGHTS = new File(TestApp.CACHE + "LightF");

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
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
        DownloadingDialog dialog = (DownloadingDialog) ShadowDialog.getLatestDialog();
        assertEquals("100 %", ((TextView) dialog.findViewById(R.id.txt_percent)).getText().toString());
        assertEquals(100, ((NumberProgressBar) dialog.findViewById(R.id.roung_pg_bar)).getProgress());
        for (String name : new String[]{"light_1.data", "light_2.data", "light_3.data"}) {
            assertTrue(name, new File(LIGHTS, name).isFile());
        }
    }

    @Test
    public void reportsCompletionWithoutFilesWhenTheServerIsDown() {
        StandInServer.stop();
        AtomicBoolean completed = runDownload();

        assertTrue(completed.get());
        assertEquals(0, LIGHTS.list((dir, name) -> name.endsWith(".data")).length);
    }

    private AtomicBoolean runDownload() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AtomicBoolean completed = new AtomicBoolean();
        new LightFDownLoad(activity, "LightF", true, new LightFDownLoad.OnTaskStateListner() {
            public void onTaskCompleted() {
                completed.set(true);
            }

            public void onTaskFail() {
            }

            public void onTaskRunning() {
            }

            public void onTaskStarted() {
            }
        }).execute();
        TestApp.waitUntil(completed::get);
        return completed;
    }

}
