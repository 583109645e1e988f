package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills;

import android.os.SystemClock;

/**
 * Double back to leave: the first back press opens a window of the given length, and a second
 * press inside it may exit.
 */
public class ExitStrategy {

    private static long exitUntil;

    public static boolean canExit() {
        return SystemClock.uptimeMillis() < exitUntil;
    }

    public static void startExitDelay(long ms) {
        exitUntil = SystemClock.uptimeMillis() + ms;
    }
}
