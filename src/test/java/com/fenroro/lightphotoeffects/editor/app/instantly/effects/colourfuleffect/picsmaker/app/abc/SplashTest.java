package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private HttpServer server;
    /**
     * Counts the requests the local server receives and also picks which answer goes back.
     */
    private final AtomicInteger posts = new AtomicInteger();

    @Before
    public void setUp() throws IOException {
        TestApp.startServers();
        // -1 and null mark fields the config never set. Some tests assert that App_counter is
        // still -1.
        App_update = App_counter = A_type = A_loader = B_type = B_loader = N_type = N_loader = I_type = I_loader = -1;
        A_admob_id = B_admob_id = N_admob_id = I_admob_id = null;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        SERVER_URL = StandInServer.BASE;
    }

    @Test
    public void launchReachesHomeWithTheServerConfig() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Splash splash = TestApp.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        IntentForResult home = nextForResult(splash);
        // The main-looper clock has passed 5000 ms, so HomeTFC was only started after a delay of
        // at least that length.
        assertTrue(SystemClock.uptimeMillis() > 5000);
        assertEquals(366, home.requestCode);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.intent.getFlags());
        assertTrue(TestApp.open(home.intent) instanceof HomeTFC);
        // Expected in the order App_update, App_counter, then each type and loader pair for A, B,
        // N and I.
        assertArrayEquals(new int[]{1, 5, 1, 1, 1, 1, 1, 0, 1, 0},
                new int[]{App_update, App_counter, A_type, A_loader, B_type, B_loader, N_type, N_loader, I_type, I_loader});
        // The four expected ids share this prefix and end in 1, 2, 3 and 4.
        String id = "ca-app-pub-0000000000000000/100000000";
        assertArrayEquals(new String[]{id + 1, id + 2, id + 3, id + 4},
                new String[]{A_admob_id, B_admob_id, N_admob_id, I_admob_id});
    }

    @Test
    public void offlineOffersSettingsAndChecksAgainOnReturn() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The working network is saved so it can be put back later to simulate returning online.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // One second of looper time lets Splash notice there is no network and show its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(362, settings.requestCode);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());

        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(366, nextForResult(splash).requestCode);
        assertEquals(5, App_counter);
    }

    @Test
    public void failedPostIsRetried() throws IOException {
        // Two HTTP 500 answers followed by an empty 200. Reaching HomeTFC with exactly three posts
        // means each failure led to one retry.
        serve(null, null, "");
        assertEquals(366, nextForResult(Robolectric.buildActivity(Splash.class).setup().get()).requestCode);
        assertEquals(3, posts.get());
    }

    @Test
    public void emptyOrBadConfigOpensHomeAtOnce() throws Exception {
        // The first Splash gets an empty body. The second gets an entry for this package whose
        // app_update is "x", which is not a number.
        serve("", "{\"addDatas\": [{\"appUrl\": \"" + RuntimeEnvironment.getApplication().getPackageName()
                + "\", \"app_update\": \"x\"}]}");
        for (int i = 0; i < 2; i++) {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            // A short idle lets Splash send its post before the polling loop starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The clock stays put from here, so the 5 s ad step can't be what opens HomeTFC.
            for (int t = 0; t < 1000 && shadowOf(splash).peekNextStartedActivityForResult() == null; t++) {
                // A real sleep gives the server thread time to answer, and the idle runs the
                // callbacks. At most 1000 rounds gives about 10 s.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(366, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        }
        // Neither answer set App_counter, yet HomeTFC opened both times.
        assertEquals(-1, App_counter);
    }

    @Test
    public void configWithNoEntriesStillGoesOnToHome() throws IOException {
        // The first Splash gets an empty addDatas list and the second gets an empty object. After
        // that, the last answer keeps repeating.
        serve("{\"addDatas\": []}", "{}");
        for (int i = 0; i < 2; i++) {
            assertEquals(366, nextForResult(Robolectric.buildActivity(Splash.class).setup().get()).requestCode);
        }
        assertEquals(-1, App_counter);
    }

    @Test
    public void backClosesTheSplashAndCancelsThePendingStart() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // App_counter reaching 5 shows the config was applied, so the delayed start of HomeTFC is
        // now pending.
        TestApp.waitUntil(() -> App_counter == 5);
        splash.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(splash.isFinishing());
        // Ten seconds of looper time is past the 5 s step, and still nothing is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivityForResult());

        // Back while the post is still out: its answer starts nothing either.
        Splash early = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        early.getOnBackPressedDispatcher().onBackPressed();
        // A counter the condition raises on each check, so waitUntil returns after 101 checks.
        // This gives the post time to come back without waiting on any visible result.
        int[] steps = {0};
        TestApp.waitUntil(() -> ++steps[0] > 100);
        assertNull(shadowOf(early).getNextStartedActivityForResult());
    }

    /** Answers the config posts in turn (null: HTTP 500), the last one again after. */
    private void serve(String... answers) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Picks the answer for this request, with the last one repeated. For example, with
            // three answers the fifth request uses index min(4, 2) = 2.
            String answer = answers[Math.min(posts.getAndIncrement(), answers.length - 1)];
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A 500 marks failure. A length of -1 tells HttpServer there is no body, which covers
            // both null and "".
            exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Port 0 let the system pick a free loopback port, and Splash posts to it through the
        // static SERVER_URL.
        SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static IntentForResult nextForResult(Activity activity) {
        IntentForResult[] next = new IntentForResult[1];
        // A one-element array carries the result out of the lambda.
        // getNextStartedActivityForResult removes what it returns, so the captured value is the
        // only copy the caller gets.
        TestApp.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0];
    }
}
