/*
 * Shows an image in a GPUImageView and lets the user pick one of a fixed list of GPU filters from
 * a horizontal strip, tune adjustable ones with a seek bar, then save the result and move on to
 * SharePhoto. The image comes from the "image_uri" extra, either the shared HomeTFC.MainBitmap or
 * a path loaded through Glide. Building the screen (Init) waits on the banner-ad step, which calls
 * LoadContent, and loadflag lets that run once. Each pick goes through switchFilterTo, which
 * replaces mFilter and mFilterAdjuster; the seek bar then drives that adjuster. Saving goes
 * through saveToPictures, whose callback onPictureSaved stores a copy and opens the share screen.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants.App_counter;
import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants.B_admob_id;
import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants.B_loader;
import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants.B_type;
import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants.adcount;
import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.GPUImageFilterTools.FilterType.*;
import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.GPUImageFilterTools.createFilterForType;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.droidbyme.dialoglib.DroidDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.GPUImageFilterTools;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.GPUImageFilterTools.FilterType;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Effect;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.GPU_Model;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Acts as the effect adapter's selection listener, the seek bar listener and the save callback for
 * the GPUImageView, so all three routes end in methods of this activity.
 */
public class SmoothEffect extends LocalActivity implements Adapter_Effect.EffectSelectListener,
        SeekBar.OnSeekBarChangeListener, GPUImageView.OnPictureSavedListener {
    FrameLayout frmAdView, ll_ad;
    RecyclerView recyclerView_effect;
    LinearLayout ll_next;
    LinearLayout ll_back;
    SeekBar seekBar;
    Adapter_Effect adp_effect;
    RelativeLayout layout_main;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    GPUImageView mGPUImageView;
    GPUImageFilter mFilter;
    GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    AdView admobBAdView;
    /**
     * Its order fixes each effect's position: setData builds efGList in the same order, so an
     * adapter position indexes both lists alike.
     */
    GPUImageFilterTools.FilterList filters = new GPUImageFilterTools.FilterList();
    /**
     * Shared with the adapter, so items added in setData appear after notifyDataSetChanged; each
     * model carries the isSelected flag used for single selection.
     */
    public List<GPU_Model> efGList = new LinkedList<>();
    String file_path;
    /**
     * Stays 1 until LoadContent runs once; the ad paths can call LoadContent more than once, and
     * this keeps Init from running twice.
     */
    int loadflag = 1;
    /**
     * Computed once when the activity is built, so every save from this screen uses the same name.
     */
    String fileName = "TFC_" + System.currentTimeMillis() + ".png";
    /**
     * Enabled from the start, so the system back gesture always asks about saving instead of
     * closing directly.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            try {
                ShowSaveChangesDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gallery_effect);
        updateActivity(this);
        TAG = "SmoothEffect";
        // Runs before the ad step so the image is already set on the view when the rest of the
        // screen is built.
        getIntentData();


        // When adcount has reached App_counter, loadAd runs and the banner uses type 0, which
        // shows content at once. Otherwise B_loader picks the type: 0 shows content at once, and
        // any other value shows a progress dialog and waits for the banner result.
        if (adcount >= App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(B_loader);
        }
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            // Closes the progress dialog that the waiting banner path opened; on the other paths
            // it is called anyway.
            Utils.progressDialogDismiss();
            findViewById(R.id.txt_ad).setVisibility(GONE);
            Init();
        }
    }

    private void Init() {
        layout_main = findViewById(R.id.layout_main);

        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Effects");


        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each save counts toward the ad counter checked in onCreate.
                adcount++;
                saveImage();
            }
        });

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unlike the system back gesture, this closes without offering to save.
                finish();
            }
        });

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        // Hidden until a chosen filter reports that it can be adjusted (see switchFilterTo).
        seekBar.setVisibility(GONE);


        recyclerView_effect = findViewById(R.id.recyclerView_effect);

        // One row scrolling sideways.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView_effect.setLayoutManager(staggeredGridLayoutManager);

        adp_effect = new Adapter_Effect(efGList, getActivity(), SmoothEffect.this);
        recyclerView_effect.setAdapter(adp_effect);

        setData();
    }

    private void getIntentData() {

        mGPUImageView =  findViewById(R.id.gpuimage);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("image_uri")) {
            this.file_path = extras.getString("image_uri");
            Debug.e("Crop", "file_path:" + file_path);
            // "BITMAP" means the image was handed over through the static HomeTFC.MainBitmap
            // rather than as a path.
            if (file_path.equals("BITMAP")) {
                mGPUImageView.setImage(HomeTFC.MainBitmap);
            } else {
                // Loading is asynchronous, so the view gets its bitmap later; onLoadCleared does
                // nothing, and the view keeps the bitmap it already has.
                Glide.with(getApplicationContext())
                        .asBitmap().load(file_path)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                mGPUImageView.setImage(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        }
    }


    @Override
    public void onPictureSaved(final Uri uri) {
        // Reads the saved file back as a bitmap and stores it again through Utils.savePicture
        // under a new timestamped name at quality 100 as png. That path goes to SharePhoto, and
        // this screen finishes.
        Glide.with(getApplicationContext())
                .asBitmap().load(uri)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        String path = Utils.savePicture(getActivity(), resource, "TFC_" + System.currentTimeMillis(), 100, "png");
                        Intent it = new Intent(getApplicationContext(), SharePhoto.class);
                        it.putExtra("image_uri", path);
                        startActivity(it);
                        finish();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    private void saveImage() {
        // Writing happens asynchronously; this activity is passed as the listener, so the result
        // arrives in onPictureSaved.
        mGPUImageView.saveToPictures(ChangeConstants.getDir_My(getActivity()), fileName, this);
    }

    public void switchFilterTo(final GPUImageFilter filter) {

        // The progress dialog opens on the UI thread, the filter swap runs in the background, and
        // the seek bar visibility is updated back on the UI thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.progressDialog(getActivity());
            }

            @Override
            protected String doInBackground(final Void... params) {
                try {
                    // Replaces the filter only when none is set yet or the new one has a different
                    // class. Picking Sepia twice keeps the first Sepia filter and any level the
                    // seek bar gave it.
                    if (mFilter == null
                            || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
                        mFilter = filter;
                        mGPUImageView.setFilter(mFilter);
                        // A fresh adjuster bound to the new filter, so the seek bar stops acting
                        // on the old one.
                        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                    }
                } catch (Exception e) {
                    Debug.printStackTrace(SmoothEffect.this.getActivity(), "Effect_", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Utils.progressDialogDismiss();
                // The seek bar shows only for filters whose adjuster reports it can adjust.
                seekBar.setVisibility(mFilterAdjuster.canAdjust() ? VISIBLE : GONE);
            }
        }.execute();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Null until the first effect is picked; the view is re-rendered either way.
        if (mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress);
        }
        mGPUImageView.requestRender();
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    public void setData() {
        addFilters();
        // One unselected model for each registered filter, in registration order.
        for (int i = 0; i < filters.filters.size(); i++) {
            efGList.add(new GPU_Model(filters.filters.get(i), false));
        }
        adp_effect.notifyDataSetChanged();
    }

    private void addFilters() {
        // The order of these calls is the order of the strip and the index map used in
        // onEffectSelectListener.
        filters.addFilter("Sharpness", SHARPEN);
        filters.addFilter("RGB", RGB);
        filters.addFilter("Haze", HAZE);
        filters.addFilter("Halftone", FilterType.HALFTONE);
        filters.addFilter("Color Balance", FilterType.COLOR_BALANCE);
        filters.addFilter("Posterize", POSTERIZE);
        filters.addFilter("Highlight Shadow", HIGHLIGHT_SHADOW);
        filters.addFilter("Monochrome", MONOCHROME);
        filters.addFilter("Invert", INVERT);
        filters.addFilter("Pixelation", PIXELATION);
        filters.addFilter("Hue", HUE);
        filters.addFilter("Gamma", GAMMA);
        filters.addFilter("Brightness", BRIGHTNESS);
        filters.addFilter("Sepia", SEPIA);
        filters.addFilter("Grayscale", GRAYSCALE);

        filters.addFilter("Toon", TOON);
        filters.addFilter("Smooth Toon", SMOOTH_TOON);
        filters.addFilter("Sobel Edge Detection", SOBEL_EDGE_DETECTION);
        filters.addFilter("3x3 Convolution", THREE_X_THREE_CONVOLUTION);
        filters.addFilter("Emboss", EMBOSS);
        filters.addFilter("Grouped filters", FILTER_GROUP);
        filters.addFilter("Saturation", SATURATION);
        filters.addFilter("Exposure", EXPOSURE);
        filters.addFilter("White Balance", WHITE_BALANCE);

        filters.addFilter("Vignette", VIGNETTE);
        filters.addFilter("ToneCurve", TONE_CURVE);
        filters.addFilter("Gaussian Blur", GAUSSIAN_BLUR);

        filters.addFilter("Crosshatch", CROSSHATCH);
        filters.addFilter("Box Blur", BOX_BLUR);

        filters.addFilter("CGA Color Space", CGA_COLORSPACE);
        filters.addFilter("Dilation", DILATION);
        filters.addFilter("Kuwahara", KUWAHARA);
        filters.addFilter("RGB Dilation", RGB_DILATION);
        filters.addFilter("Bulge Distortion", BULGE_DISTORTION);
        filters.addFilter("Glass Sphere", GLASS_SPHERE);
        filters.addFilter("Laplacian", LAPLACIAN);
        filters.addFilter("Non Maximum Suppression", NON_MAXIMUM_SUPPRESSION);
        filters.addFilter("Sphere Refraction", SPHERE_REFRACTION);
        filters.addFilter("Swirl", SWIRL);
        filters.addFilter("Weak Pixel Inclusion", WEAK_PIXEL_INCLUSION);

        filters.addFilter("False Color", FALSE_COLOR);
        filters.addFilter("Levels Min (Mid Adjust)", LEVELS_FILTER_MIN);

        filters.addFilter("Transform (2-D)", TRANSFORM2D);

    }

    @Override
    public void onEffectSelectListener(int adapterPosition) {
        // Each pick also counts toward the ad counter.
        adcount++;
        // The position maps to the same index in filters.filters, because setData filled efGList
        // in that order.
        switchFilterTo(createFilterForType(getActivity(), filters.filters.get(adapterPosition)));
        // Clears every flag and then sets one, so exactly one item is marked after a pick.
        for (int i = 0; i < efGList.size(); i++) {
            efGList.get(i).isSelected = false;
        }
        efGList.get(adapterPosition).isSelected = true;
        adp_effect.notifyDataSetChanged();
    }


    public void ShowSaveChangesDialog() {

        new DroidDialog.Builder(getActivity())
                .icon(R.drawable.ic_download_idea)
                .title(getResources().getString(R.string.save_changes))
                .content(getResources().getString(R.string.save_changes_msg))
                .cancelable(true, true)
                .positiveButton("Yes", new DroidDialog.onPositiveListener() {
                    @Override
                    public void onPositive(Dialog droidDialog) {
                        droidDialog.dismiss();
                        // Reuses the next button's click, so "Yes" takes the same save path and
                        // also increments adcount.
                        ll_next.performClick();
                    }
                })
                .negativeButton("No", new DroidDialog.onNegativeListener() {
                    @Override
                    public void onNegative(Dialog droidDialog) {
                        droidDialog.dismiss();
                        // Leaves without saving.
                        finish();
                    }
                })
                .show();
    }


    //  BANNER AD===========
    private void LoadBannerAD(int adtype) {
        // Counts once for each banner load.
        adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (adtype == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            // With no connection, the ad area is hidden and the content is shown right away.
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);

        // Type 0 shows content before the banner loads; type 1 leaves that to the banner callbacks
        // or to the branch below.
        if (adtype == 0) {
            LoadContent();
        }
        // Only a B_type of 1 loads an AdMob banner; any other value hides the ad area and shows
        // content. With type 0 that calls LoadContent twice, and loadflag absorbs the second call.
        if (B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(GONE);
            LoadContent();
        }

    }

    private void LoadAdmobBanner(int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(B_admob_id);
        // The banner size is taken from the container through getAdSize.
        admobBAdView.setAdSize(getAdSize(frmAdView));

        // Clears the container so it holds one banner view.
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);

        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                ll_ad.setVisibility(GONE);
                // For type 1, content waits for the banner to fail or load; type 0 content was
                // already shown in LoadGoogleBanner.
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
        // Passes the activity's lifecycle on to the banner when one was created.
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
        try {
            // Releases the banner before the activity is torn down; failures are logged and do not
            // stop super.onDestroy.
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        super.onDestroy();
    }
}
