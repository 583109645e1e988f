/*
 * Applies a glitch filter to a photo and lets the user tune it with four seek bars before saving
 * the result. Startup first arranges a banner ad, and LoadContent builds the editing UI either at
 * once or after the ad loads or fails. Init then takes the source image from HomeTFC.MainBitmap or
 * loads a path through Glide. Every bar change renders glitchBitmap again from originalBitmap with
 * all four current parameters. Saving writes glitchBitmap as a PNG on a background task and passes
 * the saved path to SharePhoto.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Glitcher;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

/**
 * Each render starts from originalBitmap rather than from the previous glitchBitmap, and uses
 * whatever the four int fields hold at that moment.
 */
public class GlitchEffect extends LocalActivity implements SeekBar.OnSeekBarChangeListener {
    Bitmap glitchBitmap;
    Bitmap originalBitmap;
    LinearLayout ll_back,ll_next;
    ImageView imageView;
    String file_path;
    TextView amountText,seedText,iterationsText,qualityText;
    SeekBar amountSeek,seedSeek,iterationsSeek,qualitySeek;
    /**
     * Starting parameters; initGlitch copies them into the labels and bar positions on the first
     * render.
     */
    int amount=19;
    int seed=45;
    int iterations=19;
    int quality=59;
    private AlertDialog materialDialog;
    AdView admobBAdView;
    FrameLayout ll_ad, frmAdView;
    // Ensures the screen content is initialised only once, whichever ad path finishes first
    int loadflag=1;

    /**
     * Replaces the default back action with a confirmation dialog; it is registered only at the
     * end of Init, so back behaves normally until the content has loaded.
     */
    OnBackPressedCallback callback=new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            ShowSaveChangesDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glitch_effect);
        updateActivity(this);
        // Once adcount reaches App_counter, the inherited loadAd runs and the banner uses type 0,
        // which shows the content at once; otherwise B_loader decides, and any nonzero value holds
        // the content back until the banner finishes.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        }
        else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }
    /**
     * Several ad paths can call this: type 0 calls it in LoadGoogleBanner and again when B_type is
     * not 1, and the flag turns the second call into a no-op.
     */
    private void LoadContent(){
        if (loadflag==1) {
            loadflag = 0;
            // Closes the progress dialog opened in LoadBannerAD while the screen waits for a
            // banner.
            Utils.progressDialogDismiss();
            TextView txt_ad = findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);
            Init();
        }
    }
    /**
     * Runs only after setContentView, and assigns every view field that initGlitch and the seek
     * bar callbacks depend on.
     */
    private void Init(){
        TextView header = findViewById(R.id.header_name);
        header.setText("Glitch");
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared counter is raised on both exits, so leaving by back or by next moves
                // later screens toward the adcount threshold.
                ChangeConstants.adcount++;
                finish();
            }
        });
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeConstants.adcount++;
                SaveImg();
            }
        });

        imageView=findViewById(R.id.imageView);
        amountText=findViewById(R.id.amountValue);
        seedText=findViewById(R.id.seedValue);
        iterationsText=findViewById(R.id.iterationsValue);
        qualityText=findViewById(R.id.qualityValue);
        amountSeek=findViewById(R.id.amountSeek);
        seedSeek=findViewById(R.id.seedSeek);
        iterationsSeek=findViewById(R.id.iterationsSeek);
        qualitySeek=findViewById(R.id.qualitySeek);

        amountSeek.setOnSeekBarChangeListener(this);
        seedSeek.setOnSeekBarChangeListener(this);
        iterationsSeek.setOnSeekBarChangeListener(this);
        qualitySeek.setOnSeekBarChangeListener(this);

        // With no extras, or with the value "BITMAP", the shared bitmap is used; any other string
        // is handed to Glide as the image location.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            updateUiheight(HomeTFC.MainBitmap);
        }
        else {
            file_path= bundle.getString("image_uri");
            if (file_path.equals("BITMAP")) {
                updateUiheight(HomeTFC.MainBitmap);
            } else {
                displayImage(file_path);
            }
        }
        // Tying the callback to this activity removes it automatically when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Glide decodes off the main thread and delivers onResourceReady on the main thread, so
     * updateUiheight can set views directly; until then originalBitmap stays null.
     */
    private void displayImage(String imagePath) {
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(imagePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        updateUiheight(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * The original is shown first, then initGlitch replaces it on screen with the glitched render.
     */
    private void updateUiheight(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
        imageView.setImageBitmap(this.originalBitmap);
        initGlitch();
    }
    /**
     * Closes and drops any earlier dialog so only one confirmation exists at a time; any failure
     * is logged and not rethrown.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
    /**
     * "Yes" closes the activity without saving, and "No" only closes the dialog. The button
     * colours are set after show() because AlertDialog buttons do not exist until the dialog is
     * shown.
     */
    public void ShowSaveChangesDialog() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle("Editing");
            builder.setMessage("Exit to this screen Go To Home?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                getActivity().finish();
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (dialog != null) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                            }
                        }
                    });
            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    getResources().getColor(R.color.txt_light_gray));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground writes the file, and
     * onPostExecute closes the dialog and then either shows a failure toast or opens the share
     * screen.
     */
    private void SaveImg() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.progressDialog(getActivity());
            }

            @Override
            protected String doInBackground(Void... voids) {
                String path = null;
                try{
                    // If no image ever arrived, glitchBitmap is null, path stays null, and
                    // onPostExecute shows the failure toast.
                    if (glitchBitmap != null) {
                        // The file name is "TFC_" plus the current epoch milliseconds, for example
                        // TFC_1700000000000, saved at quality 100 as png.
                        path = Utils.savePicture(getActivity(), glitchBitmap, ("TFC_" + System.currentTimeMillis()), 100, "png");
                    }
                    return path;
                }catch (Exception e){
                    Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
                    return path;
                }
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                Utils.progressDialogDismiss();
                if (path == null) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
                intent.putExtra("image_uri", path);
                startActivity(intent);
                // Finishing here means pressing back on the share screen does not return to this
                // editor.
                finish();
            }
        }.execute();
    }
    /**
     * The listeners are already attached, so each setProgress that moves a bar also calls
     * onProgressChanged, which renders again with the same values.
     */
    public void initGlitch(){
        glitchBitmap= Glitcher.glitch(originalBitmap,amount,seed,iterations,quality);
        imageView.setImageBitmap(glitchBitmap);
        amountText.setText(amount+"");
        amountSeek.setProgress(amount);
        seedText.setText(seed+"");
        seedSeek.setProgress(seed);
        iterationsText.setText(iterations+"");
        iterationsSeek.setProgress(iterations);
        qualityText.setText(quality+"");
        qualitySeek.setProgress(quality);
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.amountSeek:
                amount=progress;
                glitchBitmap= Glitcher.glitch(originalBitmap,amount,seed,iterations,quality);
                imageView.setImageBitmap(glitchBitmap);
                amountText.setText(progress+"");
                break;
            case R.id.seedSeek:
                seed=progress;
                glitchBitmap= Glitcher.glitch(originalBitmap,amount,seed,iterations,quality);
                imageView.setImageBitmap(glitchBitmap);
                seedText.setText(progress+"");
                break;

            case R.id.iterationsSeek:
                iterations=progress;
                glitchBitmap= Glitcher.glitch(originalBitmap,amount,seed,iterations,quality);
                imageView.setImageBitmap(glitchBitmap);
                iterationsText.setText(progress+"");
                break;

            case R.id.qualitySeek:
                // A quality of 0 is raised to the minimum of 1
                if (progress==0){
                    quality=1;
                    glitchBitmap= Glitcher.glitch(originalBitmap,amount,seed,iterations,quality);
                    imageView.setImageBitmap(glitchBitmap);
                    qualityText.setText(1+"");
                }else {
                    quality = progress;
                    glitchBitmap= Glitcher.glitch(originalBitmap, amount, seed, iterations, quality);
                    imageView.setImageBitmap(glitchBitmap);
                    qualityText.setText(progress + "");
                }
                break;
        }
    }

    /**
     * Nothing is needed at the start or end of a drag, because rendering already happens on every
     * progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    /**
     * Without a connection, the ad area is hidden and the content is loaded directly. The counter
     * rises on every call, whichever path follows.
     */
    private void LoadBannerAD(int adtype) {
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (adtype == 0) {
                LoadGoogleBanner(0);
            }
            else {
                // This dialog stays up until LoadContent dismisses it, once the banner loads or
                // fails.
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        }
        else {
            FrameLayout ad = findViewById(R.id.ll_ad);
            ad.setVisibility(View.GONE);
            LoadContent();
        }
    }
    /**
     * Type 0 shows the content first and lets the banner load behind it. B_type 1 selects the
     * AdMob banner; any other value hides the ad area.
     */
    private void LoadGoogleBanner(int adtype){
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        // For type 0 this call loads the content, so the later LoadContent calls for that type do
        // nothing.
        if (adtype==0){
            LoadContent();
        }
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        }
        else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * The AdView is built in code, sized by getAdSize for the container, and replaces anything
     * already inside frmAdView. For type 1 both listener outcomes call LoadContent, so the screen
     * opens whether or not an ad arrives.
     */
    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failed banner hides its container for either type, so no empty space is left.
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // The field stays null when no banner was created, for example offline or when B_type is
        // not 1, hence the null checks here, in onResume and in onDestroy.
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The AdView is destroyed before super.onDestroy, and any exception from it is logged so
        // teardown still completes.
        if (admobBAdView != null) {
            try {
                admobBAdView.destroy();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
        super.onDestroy();
    }

}
