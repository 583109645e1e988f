/*
 * Runs the home screen: click handlers open the gallery picker, the effect list, ideas, saved
 * works, rating, sharing and the privacy page, and onCreate chooses between an update prompt and a
 * native ad. Before the gallery or effect list opens, initTFC counts the directories and .data
 * files under the cache folder TFC. When that count is zero or differs from the stored pref
 * file_total_count, it copies the TFC assets into the cache, unzips TFC.zip there on a second
 * background task, stores the new count and deletes the zip. A picked image is decoded into static
 * MainBitmap, which is how it reaches EditActivity. The fileList field is shared by ListSize and
 * its callers, so it is cleared before each count.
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

public class HomeTFC extends LocalActivity
{
    String TAG = "HomeTFC";
    public static int Flag_Mywork;
    LinearLayout ll_work,ll_more,ll_ideas,ll_share,ll_rate_us,ll_privacy;
    TextView ll_start;
    /**
     * Static fields; of these, this class only writes MainBitmap, set to the decoded gallery image
     * just before EditActivity is started.
     */
    public static Bitmap BitB1,BitB2, BitB3, BitB4, BitB5,BitB6, MyBitmap, MainBitmap;
    public static int editor_type;
    public static ArrayList<EffectFilterModel> ArrayEf = new ArrayList<>();


    /**
     * The native ad currently shown, kept so a newer ad or onDestroy can destroy it.
     */
    NativeAd nativeAds;
    FrameLayout fl_adplaceholder;

    /**
     * Cache paths filled in by initTFC; they stay null until the first click on start or more.
     */
    String assetRootFolder, assetZipFile, assetUnZipPath;
    File TFCroot;
    /**
     * Collects every directory and .data file that ListSize finds; its size is the count compared
     * with the stored pref.
     */
    ArrayList<File> fileList = new ArrayList<>();
    /**
     * FileCountrs stays -1 until initTFC runs; FileCountPref receives the count read back from
     * prefs.
     */
    int FileCountrs = -1,FileCountPref=0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tfc);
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

        // When App_update is greater than 65 and the device is online, the ad container is hidden
        // and the update dialog shown. When it is greater than 65 but offline, neither the dialog
        // nor an ad appears. Otherwise the native ad is loaded.
        if(65 < ChangeConstants.App_update){
            if(Utils.isInternetConnected(getActivity())){
                FrameLayout ll_ad = findViewById(R.id.ll_ad);
                ll_ad.setVisibility(View.GONE);
                UpdateDialog();
            }
        }else {
            LoadNative();
        }
        // Registered with this activity as lifecycle owner, so the callback only intercepts back
        // presses while the activity is started.
        getOnBackPressedDispatcher().addCallback(this, callback);






    }

    /**
     * Builds a dialog that can be cancelled by back press or outside touch. Yes dismisses it and
     * opens the app's store page with ACTION_VIEW; No only dismisses it.
     */
    private void UpdateDialog() {
        new DroidDialog.Builder(getActivity())
                .icon(R.drawable.ic_update)
                .title("App Update")
                .content("Latest version available")
                .cancelable(true, true)
                .positiveButton("Yes", new DroidDialog.onPositiveListener() {
                    @Override
                    public void onPositive(Dialog droidDialog) {
                        droidDialog.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker")));
                    }
                }).negativeButton("No", new DroidDialog.onNegativeListener() {
            @Override
            public void onNegative(Dialog droidDialog) {
                droidDialog.dismiss();

            }
        })

                .show();
    }

    /**
     * Back press moves the whole task to the background rather than finishing when
     * ExitStrategy.canExit reports true. Otherwise it starts a 3000 ms exit delay and shows the
     * exit toast, so exiting takes a second press.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
        @Override
        public void handleOnBackPressed() {
            // Handle the back button event
            if(ExitStrategy.canExit()){
                HomeTFC.this.moveTaskToBack(true);
            }else {
                ExitStrategy.startExitDelay(3000L);
                Toast.makeText(getActivity(),getString(R.string.exit_msg),Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Every click, including share, rate and privacy, first sets EDITOR_TYPE to EDIT and
     * increments ChangeConstants.adcount; the view is then matched by identity against the stored
     * fields.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.setPref(getActivity(),"EDITOR_TYPE","EDIT");
            ChangeConstants.adcount++;

            if (v==ll_start){
                // initTFC returns before its background copy and unzip finish, so the picker or
                // effect list opens while extraction may still be running.
                initTFC();
                Image_From_Gallery();
            }else if (v==ll_more){
                initTFC();
                startActivity(new Intent(getActivity(),Effect_list.class));
            }else if (v==ll_ideas){
                startActivity(new Intent(getActivity(), IdeaMain.class));
            }else if (v==ll_work){
                startActivity(new Intent(getActivity(), MyWorks.class));
            }else if (v==ll_rate_us){
                if(Utils.isInternetConnected(getActivity()))
                    ChangeConstants.RateUSLink(getActivity());
                else
                    Toast.makeText(getApplicationContext(),getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
            }else if (v==ll_share){
                if(Utils.isInternetConnected(getActivity()))
                    ChangeConstants.shareAppUrl(getActivity());
                else
                    Toast.makeText(getApplicationContext(),getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
            }else if (v==ll_privacy){
                if(Utils.isInternetConnected(getActivity()))
                    startActivity(new Intent(getApplicationContext(), Privacy_policy.class));
                else
                    Toast.makeText(getApplicationContext(),getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Offline, it shows a toast and returns early; any exception thrown while opening the market
     * link is caught and passed to Debug.PrintException.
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


    /**
     * The image reaches EditActivity only through static MainBitmap, which the caller sets before
     * this call; the intent carries just the string extra "BITMAP".
     */
    private void GoPhotoNext(Bitmap mLoadedImage) {
        {
            Utils.setPref(getActivity(),"EDITOR_TYPE","EDIT");
            Intent intent = new Intent(getActivity(), EditActivity.class);
            intent.putExtra("image_uri", "BITMAP");
            startActivity(intent);
        }
    }


    public void Image_From_Gallery() {
        Intent openGalleryIntent = new Intent();
        openGalleryIntent.setType("image/*");
        openGalleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        openGalleryIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        launchSomeActivity.launch(openGalleryIntent);
    }

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts, as registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Cancelling, or a result with no data or no Uri, leaves the user on this screen
                // with nothing changed.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = result.getData();
                    if(data!=null){
                        if(data.getData()!=null){
                            Uri getFromGalleryImageData; // our data from the gallery.
                            getFromGalleryImageData = data.getData(); // set the data, from the gallery, to the uri.
                            Bitmap bm = null;
                            try {
                                // If decoding throws IOException, the stack trace is printed,
                                // MainBitmap keeps its old value and the editor is not opened.
                                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), getFromGalleryImageData);
                                MainBitmap=bm;
                                GoPhotoNext(bm);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

    /**
     * Cache layout: assets are copied straight into getCacheDir(), the zip is expected at
     * getCacheDir()/TFC.zip, and its contents are counted under getCacheDir()/TFC.
     */
    private void initTFC() {
        assetRootFolder=getCacheDir()+"/TFC";
        assetUnZipPath=getCacheDir()+"/";
        assetZipFile=getCacheDir()+"/TFC.zip";
        TFCroot = new File(assetRootFolder);
        if (!TFCroot.exists())
        {
            TFCroot.mkdirs();
        }
        // start a fresh count, ListSize appends to fileList
        fileList.clear();
        FileCountrs =ListSize(TFCroot);
        // The fresh count is passed as the third argument to getPref; the stored value is the
        // count saved after the last extraction.
        FileCountPref = Utils.getPref(getActivity(),"file_total_count",FileCountrs);
        // Example: 3 folders holding 10 .data files give 13; if the pref also holds 13, nothing is
        // copied. An empty or missing folder gives 0 and always triggers a new copy.
        if(FileCountPref ==FileCountrs && FileCountrs !=0){

        }else {
            CopyingZip();
        }
    }
    /**
     * Walks the tree depth-first, adding each directory and then recursing into it, and adding
     * files whose names end in .data. The recursive return value is ignored because all levels
     * append to the same fileList; the result is its total size, so callers must clear it first.
     */
    public int ListSize(File root) {
        File[] list = root.listFiles();
        if (list == null || list.length <= 0) {

        } else {
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    fileList.add(list[i]);
                    ListSize(list[i]);

                } else {
                    String name = list[i].getName();
                    if (name.endsWith(".data")) {
                        fileList.add(list[i]);



                    }
                }
            }
        }

        return fileList.size();
    }

    /**
     * onPreExecute runs on the UI thread, the asset copy runs in the background, and onPostExecute
     * starts extractZIP, so unzipping only begins once copying has returned.
     */
    private void CopyingZip(){
        AsyncTask<Void, String, Void> asyncTask =new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                TFCroot.delete();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    CopyingAssets();
                }catch (Exception e){ Debug.PrintException(e);}
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                extractZIP();
            }
        }.execute();
    }
    /**
     * Copies each file directly under the asset folder TFC to the cache root under the same name.
     * The later unzip reads TFC.zip from there, so it only has input if the asset folder holds a
     * file with that name.
     */
    private void CopyingAssets() {
        AssetManager assetManager = getAssets();

        String[] files = null;
        try {
            files = assetManager.list("TFC");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        for(String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {

                in = assetManager.open("TFC/"+filename);
                // Each copy overwrites any file of the same name already in the cache root.
                out = new FileOutputStream(assetUnZipPath + filename);
                Log.e(TAG, "Storage Path: " + assetUnZipPath + filename);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
                in = null;
                out = null;
            } catch(Exception e) {
                // A failure on one asset is logged and the loop moves on to the next file.
                Log.e(TAG, e.getMessage());
            }

        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read on
     * each pass. Closing the streams is left to the caller.
     */
    private  void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Unzips in the background. Then, on the UI thread, it recounts the TFC tree, saves that count
     * as file_total_count for the next initTFC comparison, and removes the zip.
     */
    public void extractZIP(){
        AsyncTask<Void,String,Void> asyncTask = new  AsyncTask<Void,String,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    ZipArchive.unzip(assetZipFile,
                            assetUnZipPath, "");
                }catch (Exception e){
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                fileList.clear();
                // fileList is cleared just before, so the saved value counts only what exists
                // after extraction.
                Utils.setPref(getActivity(),"file_total_count",ListSize(TFCroot));
                File zip_file = new File(assetZipFile);
                zip_file.delete();

                // Each further deletion attempt runs only if the zip still exists after the
                // previous one.
                if(zip_file.exists()){
                    try {
                        zip_file.getCanonicalFile ().delete ();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(zip_file.exists()){
                        getApplicationContext().deleteFile(zip_file.getName());
                    }
                }
            }
        };
        asyncTask.execute();
    }
    /**
     * N_type 4 hides the ad container without making a request; any other value loads a native ad.
     */
    private void LoadNative() {
        if (ChangeConstants.N_type==4){
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
        }else {
            refreshAd(1);
        }
    }
    /**
     * Shows the placeholder, requests one native ad for N_admob_id with video starting muted, and
     * hides the outer ad container if loading fails.
     */
    private void refreshAd(int type) {

        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        fl_adplaceholder.setVisibility(View.VISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), ChangeConstants.N_admob_id);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // OnNativeAdLoadedListener implementation.
                        if (isFinishing() || isChangingConfigurations()) {
                            // An ad that arrives after the activity began finishing, or during a
                            // configuration change, is destroyed instead of being attached to the
                            // layout.
                            nativeAd.destroy();
                            return;
                        }

                        // The previously held ad is destroyed before being replaced, so only one
                        // loaded ad is kept at a time.
                        if (nativeAds != null) {
                            nativeAds.destroy();
                        }
                        nativeAds = nativeAd;
                        NativeAdView adView =
                                (NativeAdView)
                                        getLayoutInflater().inflate(R.layout.ad_unified, null);
                        populateNativeAdView(nativeAd, adView);
                        // Clearing the placeholder first keeps only the newest ad view on screen.
                        fl_adplaceholder.removeAllViews();
                        fl_adplaceholder.addView(adView);


                    }
                });

        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {


                                        // On a failed load the whole ll_ad container is hidden,
                                        // not just the placeholder.
                                        FrameLayout ll_ad = findViewById(R.id.ll_ad);
                                        ll_ad.setVisibility(View.GONE);
                                    }
                                })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }
    /**
     * Destroys the held ad if one loaded; any exception is printed rather than thrown, so teardown
     * continues.
     */
    private void DesTroyGNative() {
        try {
            if (nativeAds != null) {
                nativeAds.destroy();

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        try {
            // The ad is released before super.onDestroy so its resources are freed while the
            // activity still exists.
            DesTroyGNative();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
