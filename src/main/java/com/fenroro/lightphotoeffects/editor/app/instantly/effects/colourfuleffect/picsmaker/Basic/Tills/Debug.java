package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills;

import android.content.Context;
import android.util.Log;

/**
 * Logging only; it never touches views, so it is safe off the UI thread.
 */
public class Debug {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void PrintException(Exception e) {
        Log.e("Exception", String.valueOf(e), e);
    }

    /**
     * where names the place that failed; the context only ties the log to its screen.
     */
    public static void printStackTrace(Context context, String where, Exception e) {
        Log.e(where, (context == null ? "" : context.getClass().getSimpleName() + ": ") + e, e);
    }
}
