package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.HomeTFC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (`mvn -q test -Dtest=StartApp`), not run by the plain test command: starts the
 * server stand-in, then the manifest's launcher screen, and each screen the app starts, printing
 * each one, until the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.startServers();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (true) {
            Activity screen = TestApp.open(intent);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            if (screen instanceof HomeTFC) {
                return;
            }
            intent = TestApp.nextStarted(screen);
        }
    }
}
