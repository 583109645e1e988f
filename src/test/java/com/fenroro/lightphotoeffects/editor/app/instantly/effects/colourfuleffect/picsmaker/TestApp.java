package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Drives the app under Robolectric as Android's activity manager would: starts the screens the app
 * asks for and runs the main looper, with the server stand-in serving on this machine.
 */
public class TestApp {
    /** The app's cache folder, with a trailing slash (Robolectric gives each test new folders). */
    public static String cache() {
        return RuntimeEnvironment.getApplication().getCacheDir() + "/";
    }

    /** Starts the server stand-in and points the Flickr setting at it. */
    public static void startServers() throws IOException {
        StandInServer.start();
        ChangeConstants.FLICKR_URL = StandInServer.FLICKR_REST;
    }

    /** Creates, starts and resumes the screen the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper (its clock and the real one) until the activity starts another screen. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper in 100 ms steps, up to a minute of its clock, until done holds. */
    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 600; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The My works folder of this test (Robolectric gives each test new folders). */
    public static File works() {
        return new File(ChangeConstants.getDir_My(RuntimeEnvironment.getApplication()));
    }

    /** The name of the file a share chooser sends. */
    public static String sentName(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        return send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getLastPathSegment();
    }

    public static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
