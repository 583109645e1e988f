/*
 * Runs the home screen: seven menu buttons share one click listener, and the ad area depends on
 * whether ChangeConstants.App_update is above the version number written in onCreate. If it is,
 * and the device is online, a native ad and an update dialog appear; otherwise the ad frame is
 * hidden and loadAd runs. The start and effects buttons first call initTFC, which counts the TFC
 * files in the cache and, if needed, runs CopyingZip and then extractZIP in the background. A
 * gallery pick comes back through launchSomeActivity, which stores the decoded bitmap in
 * HomeTFC.MainBitmap before EditActivity opens.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.droidbyme.dialoglib.DroidDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ExitStrategy;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.Idea.IdeaMain;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.Idea.MyWorks;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.EffectFilterModel;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class HomeMain extends LocalActivity {

    /**
     * Static, so the bitmap lives for the whole process and any class can reach it without going
     * through an Intent.
     */
    public static Bitmap MyBitmap;
    public static Bitmap MainBitmap;
    public static Bitmap BitB1, BitB2, BitB3, BitB4, BitB5, BitB6;
    public static int editor_type, Flag_Mywork;
    LinearLayout ll_ideas, ll_work, ll_privacy, ll_more, ll_rate_us, ll_share;
    TextView ll_start;
    /**
     * The three path fields are set only in initTFC, and CopyingAssets and extractZIP read them,
     * so initTFC must run before the copy starts.
     */
    String TAG = "Home", assetRootFolder, assetUnZipPath, assetZipFile;
    File TFCroot;
    /**
     * Shared accumulator that ListSize appends to; its size is the count ListSize returns, so it
     * has to be cleared before each fresh count.
     */
    ArrayList<File> fileList = new ArrayList<>();
    public static ArrayList<EffectFilterModel> ArrayEf = new ArrayList<>();
    /**
     * FileCountrs stays at -1 until initTFC counts the folder for the first time.
     */
    int FileCountrs = -1, FileCountPref = 0;
    FrameLayout fl_adplaceholder;
    NativeAd nativeAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main);
        updateActivity(this);
        ll_start = findViewById(R.id.ll_start);
        ll_more = findViewById(R.id.ll_more);
        ll_ideas = findViewById(R.id.ll_ideas);
        ll_work = findViewById(R.id.ll_work);
        ll_share = findViewById(R.id.ll_share);
        ll_rate_us = findViewById(R.id.ll_rate_us);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_start.setOnClickListener(mOnClickListener);
        ll_more.setOnClickListener(mOnClickListener);
        ll_ideas.setOnClickListener(mOnClickListener);
        ll_work.setOnClickListener(mOnClickListener);
        ll_share.setOnClickListener(mOnClickListener);
        ll_rate_us.setOnClickListener(mOnClickListener);
        ll_privacy.setOnClickListener(mOnClickListener);
        // installed version code
        int version = 61;
        // Online with an update pending: show the native ad and the dialog. Offline with an update
        // pending: nothing ad-related runs and the ad frame keeps its layout visibility.
        if (version < ChangeConstants.App_update) {
            if (Utils.isInternetConnected(getActivity())) {
                LoadNative();
                UpdateDialog();
            }
        } else {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            loadAd(this);
        }
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    /**
     * Two-press exit. A first press while ExitStrategy.canExit() is false opens a 3000 ms window
     * and shows a toast. A second press inside that window moves the task to the background
     * instead of finishing the activity.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (ExitStrategy.canExit()) {
                moveTaskToBack(true);
            } else {
                ExitStrategy.startExitDelay(3000);
                Toast.makeText(getActivity(), getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
            }
        }
    };


    private void UpdateDialog() {
        // Cancelable by both back press and outside touch. Yes opens the app's store page through
        // an ACTION_VIEW Intent, and No only dismisses the dialog.
        new DroidDialog.Builder(getActivity())
                .icon(R.drawable.ic_update)
                .title("App Update")
                .content("Latest version available")
                .cancelable(true, true)
                .positiveButton("Yes", new DroidDialog.onPositiveListener() {
                    @Override
                    public void onPositive(final Dialog droidDialog) {
                        droidDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker"));
                        startActivity(intent);
                    }
                })
                .negativeButton("No", new DroidDialog.onNegativeListener() {
                    @Override
                    public void onNegative(final Dialog droidDialog) {

                        droidDialog.dismiss();

                    }
                })
                .show();
    }

    /**
     * Each click, for any of the seven buttons, first writes EDITOR_TYPE as EDIT and increments
     * ChangeConstants.adcount, and only then dispatches by view identity.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Utils.setPref(getActivity(), "EDITOR_TYPE", "EDIT");
            ChangeConstants.adcount++;
            if (view == ll_start) {
                // The asset check comes before the picker opens, so any copy and unzip can run in
                // the background while the user is choosing an image.
                initTFC();
                Image_From_Gallery();
            } else if (view == ll_more) {
                initTFC();
                startActivity(new Intent(getActivity(), Effect_list.class));
            } else if (view == ll_ideas) {
                startActivity(new Intent(getActivity(), IdeaMain.class));
            } else if (view == ll_work) {
                startActivity(new Intent(getActivity(), MyWorks.class));

            } else if (view == ll_rate_us) {
                if (Utils.isInternetConnected(getActivity())) {
                    ChangeConstants.RateUSLink(getActivity());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
                }
            } else if (view == ll_share) {
                if (Utils.isInternetConnected(getActivity())) {
                    ChangeConstants.shareAppUrl(getActivity());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
                }

            } else if (view == ll_privacy) {
                if (Utils.isInternetConnected(getActivity())) {
                    startActivity(new Intent(getApplicationContext(), Privacy_policy.class));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    /**
     * Offline, it shows a toast and returns before the market link opens. Any exception from
     * opening the link is caught and printed through Debug.
     */
    public void onClickMoreApps(View view) {
        try {
            if (!Utils.isInternetConnected(getActivity())) {
                Toast.makeText(getApplicationContext(), getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
                return;
            }
            ChangeConstants.openMoreAppsMarketLink(getActivity());
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    private void GoPhotoNext(Bitmap mainBitmap) {
        Utils.setPref(getActivity(), "EDITOR_TYPE", "EDIT");
        Intent intent = new Intent(getActivity(), EditActivity.class);
        // "BITMAP" tells the editor to read HomeTFC.MainBitmap instead of a URI.
        intent.putExtra("image_uri", "BITMAP");
        startActivity(intent);
    }

    public void Image_From_Gallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        launchSomeActivity.launch(intent);

    }

    private void initTFC() {
        assetRootFolder = getCacheDir() + "/TFC";
        assetUnZipPath = getCacheDir() + "/";
        assetZipFile = getCacheDir() + "/TFC.zip";
        TFCroot = new File(assetRootFolder);
        if (!TFCroot.exists()) {
            TFCroot.mkdirs();
        }
        // Runs whenever assets are needed; the copy starts only if the count differs from the one
        // stored after the last unzip, or the folder is empty. ListSize appends to fileList, so it
        // starts empty.
        fileList.clear();
        FileCountrs = ListSize(TFCroot);
        // The stored count defaults to the current count, so when nothing has been stored yet the
        // two match and only an empty folder starts a copy. If 12 is stored but 10 files are found
        // now, 12 != 10 and the copy starts.
        FileCountPref = Utils.getPref(getActivity(), "file_total_count", FileCountrs);
        if (FileCountPref != FileCountrs || FileCountrs == 0) {
            CopyingZip();
        }
    }

    /**
     * Walks the tree recursively. Every subdirectory and every file ending in .data below dir
     * counts, but dir itself does not. Because fileList is shared, the return value is the running
     * total across the recursion. Example: dir holds folder A, and A holds x.data and y.png; A and
     * x.data are added, so the result is 2.
     */
    public int ListSize(File dir) {
        File[] fileArray = dir.listFiles();
        if (fileArray != null && fileArray.length > 0) {
            for (int i = 0; i < fileArray.length; i++) {
                if (fileArray[i].isDirectory()) {
                    fileList.add(fileArray[i]);
                    ListSize(fileArray[i]);
                } else {
                    if (fileArray[i].getName().endsWith(".data")) {
                        fileList.add(fileArray[i]);
                    }
                }
            }
        }
        return fileList.size();
    }

    /**
     * onPreExecute runs on the main thread before the copy. onPostExecute starts extractZIP, so
     * unzipping always waits until the background copy has finished.
     */
    private void CopyingZip() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                TFCroot.delete();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Exceptions are caught and printed, and onPostExecute still runs afterwards,
                    // so extractZIP is attempted even when the copy failed.
                    CopyingAssets();
                } catch (Exception e1) {
                    Debug.PrintException(e1);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                extractZIP();
            }
        }.execute();
    }

    /**
     * Copies each entry listed under the asset folder TFC into the cache directory root under its
     * own name. extractZIP then looks for TFC.zip at that root.
     */
    private void CopyingAssets() {
        AssetManager assets = this.getAssets();
        String[] files = null;
        try {
            files = assets.list("TFC");
        } catch (IOException listError) {
            Log.e("tag", listError.getMessage());
        }
        int sizes = files.length;
        for (int i = 0; i < sizes; i++) {
            String filename = files[i];
            InputStream in = null;
            OutputStream out = null;

            try {
                in = assets.open("TFC" + "/" + filename);
                out = new FileOutputStream(assetUnZipPath + filename);
                Log.e(TAG, "Storage Path: " + assetUnZipPath + filename);
                copyFile(in, out);
                in.close();
                in = null;
                out.flush();
                out.close();
                out = null;
            } catch (Exception copyError) {
                Log.e(TAG, copyError.getMessage());
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and writes only the bytes actually read in
     * the last chunk. It leaves both streams open; CopyingAssets closes them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public void extractZIP() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Extracts into the cache root, so archive entries under TFC/ end up in the
                    // folder that initTFC counts.
                    ZipArchive.unzip(assetZipFile, assetUnZipPath, "");
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The folder is counted again after extraction and the count is stored. The next
                // initTFC then finds matching numbers and skips the copy, unless the folder has
                // changed since.
                fileList.clear();
                Utils.setPref(getActivity(), "file_total_count", ListSize(TFCroot));
                File file = new File(assetZipFile);
                // If a plain delete leaves the zip in place, the canonical path is tried next,
                // then Context.deleteFile by file name.
                file.delete();
                if (file.exists()) {
                    try {
                        file.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (file.exists()) {
                        getApplicationContext().deleteFile(file.getName());
                    }
                }
            }
        }.execute();
    }


    /**
     * N_type picks the layout argument. Values 1 and 2 are fixed, 3 alternates, 4 hides the ad
     * frame, and any other value does nothing. For 3 the counter is incremented first: from 0 it
     * becomes 1, which is odd, so refreshAd(2) runs; the next call gives 2, which is even, so
     * refreshAd(1) runs.
     */
    private void LoadNative() {
        if (ChangeConstants.N_type == 1) {
            refreshAd(1);
        } else if (ChangeConstants.N_type == 2) {
            refreshAd(2);
        } else if (ChangeConstants.N_type == 3) {
            ChangeConstants.adcountADSNative++;
            if (ChangeConstants.adcountADSNative % 2 == 0) {
                refreshAd(1);
            } else {
                refreshAd(2);
            }


        } else if (ChangeConstants.N_type == 4) {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            // A cancelled pick or a result with no URI does nothing, and the user stays on the
            // home screen.
            if (null != data && data.getData() != null){
                Uri selectedImage = data.getData();
                try {
                    // Decodes the full image on the main thread. If that throws IOException, the
                    // trace is printed and the editor does not open.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    HomeTFC.MainBitmap = bitmap;
                    GoPhotoNext(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    });

    private void refreshAd(int type) {
        // The placeholder is shown before loading starts, so it is visible while the request is
        // still in flight.
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        fl_adplaceholder.setVisibility(View.VISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), ChangeConstants.N_admob_id);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {

                // If this callback occurs after the activity is destroyed,
                // destroy the native ad and return.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }
                // Destroy the old ad before replacing it, otherwise it leaks.
                if (nativeAds != null) {
                    nativeAds.destroy();
                }
                nativeAds = nativeAd;

                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);
                // Removing the old views first means the placeholder only ever holds the newest ad
                // view.
                fl_adplaceholder.removeAllViews();
                fl_adplaceholder.addView(adView);
            }
        });
        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader ad_loader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load hides the whole ll_ad container, not just the placeholder, so no
                // empty ad space stays on screen.
                FrameLayout ll_ad = findViewById(R.id.ll_ad);
                ll_ad.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        }).build();

        ad_loader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Destroys the ad currently held in nativeAds, and catches any exception so that a failure
     * here cannot stop teardown.
     */
    private void DesTroyGNative() {
        try {
            if (nativeAds != null) {
                nativeAds.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // The native ad is released before super.onDestroy runs.
        try {
            DesTroyGNative();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
