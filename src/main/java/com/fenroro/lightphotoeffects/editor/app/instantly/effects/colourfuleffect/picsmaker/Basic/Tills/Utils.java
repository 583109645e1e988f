package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Helpers shared by the screens. savePicture, getCacheBitMap and BitmapThumb run inside
 * doInBackground, so they never change a view.
 */
public class Utils {

    private static final String PREFS = "picsmaker_prefs";

    /**
     * The one progress dialog of the app. It is held statically, so a screen can close the one an
     * earlier screen opened.
     */
    private static Dialog progress;

    /**
     * Shows the shared progress dialog, closing any earlier one first. Back does not cancel it.
     */
    public static void progressDialog(Activity activity) {
        progressDialogDismiss();
        progress = new Dialog(GetDialogContext(activity));
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(new ProgressBar(progress.getContext()));
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Closes the shared dialog if one is showing. Its activity may be gone already, in which case
     * the window can no longer be removed; the dialog is forgotten anyway.
     */
    public static void progressDialogDismiss() {
        if (progress != null) {
            try {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            progress = null;
        }
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The activity wrapped in the app's AppCompat theme, for Dialog and AlertDialog.Builder.
     */
    public static Context GetDialogContext(Activity activity) {
        return new ContextThemeWrapper(activity, R.style.AppTheme);
    }

    public static String getPref(Context context, String key, String def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, def);
    }

    public static int getPref(Context context, String key, int def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void setPref(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setPref(Context context, String key, int value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Writes bitmap to getDir_My + baseName + "." + ext, as PNG when ext is "png" and JPEG
     * otherwise, and returns that path; null, leaving no file, when it could not be written (a
     * null bitmap from a failed download, say).
     */
    public static String savePicture(Context context, Bitmap bitmap, String baseName, int quality, String ext) {
        File file = new File(ChangeConstants.getDir_My(context) + baseName + "." + ext);
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(format, quality, out)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        file.delete();
        return null;
    }

    /**
     * The view drawn at its current size into a new mutable ARGB_8888 bitmap.
     */
    public static Bitmap getCacheBitMap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A mutable 400 x 400 bitmap filled with color, used as a plain background.
     */
    public static Bitmap createImage(int color) {
        int size = 400;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, color);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /**
     * Asks the media scanner to look at file again, so the gallery shows a new file and forgets a
     * deleted one.
     */
    public static void refreshdeleteGallery(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * A copy of bitmap scaled so that its longer side is 150 px, for list items.
     */
    public static Bitmap BitmapThumb(Bitmap bitmap) {
        float scale = 150f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
