package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * App-wide settings. The server fields are filled by Splash from the config the server returns:
 * A_* the app open ad, B_* the banner, N_* the native ad, I_* the interstitial (type, loader and
 * ad unit id each).
 */
public class ChangeConstants {

    /**
     * Base address of the app's server (config list, light, font and sticker packs). It points at
     * the server stand-in on this machine.
     */
    public static String SERVER_URL = "http://127.0.0.1:18765/";

    /**
     * Flickr's REST address for photosets.getPhotos (FlickerGrid). Runs and tests here point it at
     * the server stand-in.
     */
    public static String FLICKR_URL = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos";

    /**
     * The store's search for this publisher's other apps.
     */
    public static String MORE_APPS_URL = "market://search?q=pub:YOUR_PUBLISHER_NAME";

    public static int App_update, App_counter;
    public static int A_type, A_loader, B_type, B_loader, N_type, N_loader, I_type, I_loader;
    public static String A_admob_id, B_admob_id, N_admob_id, I_admob_id;

    /**
     * Bumped on clicks, results and banner loads; once it reaches App_counter a screen calls
     * loadAd.
     */
    public static int adcount, adcountADSNative;

    /**
     * relPath is appended to the server's base address, e.g. "Colorbay/LightF/".
     */
    public static String getServerUrlPath(String relPath) {
        return SERVER_URL + relPath;
    }

    /**
     * The folder every editor saves into, ending with a separator. It is created if missing.
     */
    public static String getDir_My(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "TFC");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Offers the image file at path to the apps that take images.
     */
    public static void ShareImage(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    public static void RateUSLink(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void shareAppUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share App"));
    }

    public static void openMoreAppsMarketLink(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS_URL)));
    }
}
