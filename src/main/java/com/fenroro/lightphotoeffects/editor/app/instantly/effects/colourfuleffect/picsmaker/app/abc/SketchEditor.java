/*
 * Turns one picked image into a strip of pencil-sketch variants with SketchImage, lets the user
 * tune the chosen style's strength with a seek bar, and saves the shown result as a PNG before
 * opening SharePhoto. onCreate starts a banner-ad path, and whichever branch or ad callback
 * reaches LoadContent first runs Init, once only. Init gets the bitmap, SetBitmap builds the
 * SketchImage, and ProcessA renders the variants in the background before SetList binds them.
 * CurrentBitmap and SketchType are shared state: a strip tap sets both, the seek bar re-renders
 * with SketchType, and saving writes CurrentBitmap.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.devs.sketchimage.SketchImage;
import com.droidbyme.dialoglib.DroidDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Sketch;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.SketchModel;

import java.util.ArrayList;

public class SketchEditor extends LocalActivity implements Adapter_Sketch.VideoSelectListener {
    String file_path;
    RecyclerView recyclerView_effect;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    Adapter_Sketch adapter_Sketch;
    LinearLayout ll_next, ll_back;
    FrameLayout frmAdView, ll_ad;

    ArrayList<SketchModel> ArraySketch = new ArrayList<>();
    Bitmap CurrentBitmap;
    RelativeLayout layout_main;
    ImageView img_main;
    SeekBar custom_section_color;
    LinearLayout ll_sketch_control;
    AdView admobBAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sketch_editor);
        updateActivity(SketchEditor.this);
        // Once adcount reaches App_counter, an interstitial is requested and the banner uses code
        // 0, which shows the editor at once. Otherwise B_loader is passed; a nonzero code makes
        // the screen wait behind a progress dialog until the banner loads or fails.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(SketchEditor.this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
        // Routes system back through the save-changes dialog instead of closing directly.
        getOnBackPressedDispatcher().addCallback(SketchEditor.this, callback);
    }

    private void LoadContent() {
        // loadflag starts at 1 and is cleared here, so Init runs at most once even when several
        // paths call this. For example, code 0 with B_type not 1 calls LoadContent twice in
        // LoadGoogleBanner, and the second call does nothing.
        if (loadflag == 1) {
            loadflag = 0;
            // Closes the progress dialog opened by LoadBannerAD for the waiting path.
            Utils.progressDialogDismiss();
            TextView txt_ad = findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);
            Init();
        }
    }

    private void Init() {
        TextView txt_header = findViewById(R.id.header_name);
        txt_header.setText("Sketch Editor");
        // Without an "image_uri" extra the activity closes and returns before any view is wired.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            file_path = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
            return;
        }
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The task saves CurrentBitmap; its doInBackground does not read the layout passed
                // here.
                new SaveFilesTask().execute(layout_main);
            }
        });
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ll_sketch_control = findViewById(R.id.ll_sketch_control);
        layout_main = findViewById(R.id.layout_main);
        img_main = findViewById(R.id.img_main);
        custom_section_color = findViewById(R.id.custom_section_color);
        // Range 0 to 100 is passed straight as the level to getImageAs, and 100 is the level the
        // strip entries were rendered at.
        custom_section_color.setMax(100);
        custom_section_color.setOnSeekBarChangeListener(SketchOnSeekBarChangeListener);
        ArraySketch.clear();
        // The "BITMAP" value means the image is held in HomeTFC.MainBitmap rather than given as a
        // path Glide can load.
        if (file_path.equals("BITMAP")) {
            SetBitmap(HomeTFC.MainBitmap);
        } else {
            // Glide decodes off the main thread and calls onResourceReady on it, so SetBitmap and
            // the task it starts begin on the UI thread.
            Glide.with(getApplicationContext()).asBitmap().load(file_path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    SetBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
        // Only the layout manager is set here; the adapter is attached later by SetList, once
        // ProcessA has filled ArraySketch.
        recyclerView_effect = findViewById(R.id.recyclerView_effect);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView_effect.setLayoutManager(staggeredGridLayoutManager);
    }

    /**
     * * Ads Section *
     ****/
    private void LoadBannerAD(int AdCode) {
        // Counts banner load attempts; onCreate compares this counter with App_counter to decide
        // when the interstitial is shown.
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            // Code 0 shows content without waiting for the ad; any other code keeps a progress
            // dialog up until an ad callback calls LoadContent.
            if (AdCode == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            // With no connection the ad area is hidden and the editor loads immediately.
            FrameLayout ad_banner_container = findViewById(R.id.ll_ad);
            ad_banner_container.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(int AdCode_final) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        // For code 0 the content is shown before the ad request is made.
        if (AdCode_final == 0) {
            LoadContent();
        }
        // B_type 1 selects an AdMob banner; any other value hides the ad area and shows content.
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(AdCode_final);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * For code 1, both onAdLoaded and onAdFailedToLoad call LoadContent, so the waiting screen is
     * released either way. For code 0 those calls are skipped because content is already shown.
     */
    private void LoadAdmobBanner(int AdCode_final) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                ll_ad.setVisibility(View.GONE);
                if (AdCode_final == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (AdCode_final == 1) {
                    LoadContent();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);
    }

    /**
     * admobBAdView stays null when no banner was built (offline, or B_type not 1), so each
     * lifecycle hook checks before forwarding.
     */
    public void onPause() {
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
    }

    public void onDestroy() {
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }


    /**
     * Built once per loaded bitmap in SetBitmap and reused by ProcessA and Process to render
     * styles.
     */
    SketchImage sketchImage;

    /**
     * Style number used by Process; set from the tapped strip entry, where the original image
     * carries type 10.
     */
    int SketchType = 0;

    private void SetBitmap(Bitmap bitmap) {
        sketchImage = new SketchImage.Builder(getActivity(), bitmap).build();
        ProcessA(bitmap);
    }

    int loadflag = 1;

    private void SetList() {
        adapter_Sketch = new Adapter_Sketch(ArraySketch, getActivity(), this);
        recyclerView_effect.setAdapter(adapter_Sketch);
    }

    /**
     * Fills ArraySketch with index 0 as the original image (type 10) and indexes 1 to 10 as styles
     * 0 to 9, each rendered at level 100 with a thumbnail. An exception stops the loop, leaving
     * only the entries added so far.
     */
    private void ProcessA(Bitmap bitmap) {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The list is cleared on the UI thread before the background step adds to it.
                ArraySketch.clear();
                Utils.progressDialog(getActivity());

            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Bitmap resultBitmap = null;
                    ArraySketch.add(new SketchModel(10, bitmap, Utils.BitmapThumb(bitmap)));

                    resultBitmap = sketchImage.getImageAs(0, 100);
                    ArraySketch.add(new SketchModel(0, resultBitmap, Utils.BitmapThumb(resultBitmap)));
                    resultBitmap = sketchImage.getImageAs(1, 100);
                    ArraySketch.add(new SketchModel(1, resultBitmap, Utils.BitmapThumb(resultBitmap)));

                    resultBitmap = sketchImage.getImageAs(2, 100);
                    ArraySketch.add(new SketchModel(2, resultBitmap, Utils.BitmapThumb(resultBitmap)));

                    resultBitmap = sketchImage.getImageAs(3, 100);
                    ArraySketch.add(new SketchModel(3, resultBitmap, Utils.BitmapThumb(resultBitmap)));

                    resultBitmap = sketchImage.getImageAs(4, 100);
                    ArraySketch.add(new SketchModel(4, resultBitmap, Utils.BitmapThumb(resultBitmap)));

                    resultBitmap = sketchImage.getImageAs(5, 100);
                    ArraySketch.add(new SketchModel(5, resultBitmap, Utils.BitmapThumb(resultBitmap)));

                    resultBitmap = sketchImage.getImageAs(6, 100);
                    ArraySketch.add(new SketchModel(6, resultBitmap, Utils.BitmapThumb(resultBitmap)));

                    resultBitmap = sketchImage.getImageAs(7, 100);
                    ArraySketch.add(new SketchModel(7, resultBitmap, Utils.BitmapThumb(resultBitmap)));

                    resultBitmap = sketchImage.getImageAs(8, 100);
                    ArraySketch.add(new SketchModel(8, resultBitmap, Utils.BitmapThumb(resultBitmap)));

                    resultBitmap = sketchImage.getImageAs(9, 100);
                    ArraySketch.add(new SketchModel(9, resultBitmap, Utils.BitmapThumb(resultBitmap)));

                } catch (Exception ex) {
                    Debug.PrintException(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void unused) {
                super.onPostExecute(unused);
                Utils.progressDialogDismiss();
                SetList();
                // Starts on the original image at index 0, so the strength control is hidden
                // because the original has no level.
                CurrentBitmap = ArraySketch.get(0).bitmap;
                img_main.setImageBitmap(CurrentBitmap);
                ll_sketch_control.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Re-renders the currently selected style at the seek-bar level, for example SketchType 3 at
     * level 40. If rendering throws, the result is null and the previous image stays shown.
     */
    private void Process(int level) {
        new AsyncTask<Void, String, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.progressDialog(getActivity());

            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap resultBitmap = null;
                try {
                    resultBitmap = sketchImage.getImageAs(SketchType, level);
                } catch (Exception ex) {
                    Debug.PrintException(ex);
                }
                return resultBitmap;
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                super.onPostExecute(bitmap);
                Utils.progressDialogDismiss();
                if (bitmap != null) {
                    CurrentBitmap = bitmap;
                    img_main.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    /**
     * position indexes ArraySketch, so position 3 selects style 2 at its cached level 100. The
     * cached bitmap is shown without re-rendering.
     */
    @Override
    public void onVideoSelectListener(final int position) {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.progressDialog(getActivity());
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    CurrentBitmap = ArraySketch.get(position).bitmap;
                    SketchType = ArraySketch.get(position).type;
                } catch (Exception ex) {
                    Debug.PrintException(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void unused) {
                super.onPostExecute(unused);
                Utils.progressDialogDismiss();
                // views may only be touched on the UI thread
                img_main.setImageBitmap(CurrentBitmap);
                // Index 0 is the unstyled original, which has no strength to tune.
                if (position == 0) {
                    ll_sketch_control.setVisibility(View.GONE);
                } else {
                    ll_sketch_control.setVisibility(View.VISIBLE);
                }
                // Resets the bar to match the level-100 render just shown. Setting the progress in
                // code does not trigger onStopTrackingTouch, so no render starts.
                custom_section_color.setProgress(100);
            }
        }.execute();
    }


    /**
     * Only onStopTrackingTouch acts, so one render task starts per drag rather than one per
     * progress step.
     */
    SeekBar.OnSeekBarChangeListener SketchOnSeekBarChangeListener = new android.widget.SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int value = custom_section_color.getProgress();
            Debug.e(TAG, "---->" + value);
            Process(value);
        }
    };

    /**
     * Saves CurrentBitmap as a PNG at quality 100, named "TFC_" plus the current time in
     * milliseconds. A null or empty saved name counts as failure: the dialog closes and the user
     * stays on the editor.
     */
    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        public SaveFilesTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(RelativeLayout... relativeLayouts) {

            String file_SavedName = null;
            try {
                String fileName = "TFC" + "_" + System.currentTimeMillis();
                String ext = "png";
                int quality = 100;
                file_SavedName = Utils.savePicture(getActivity(), CurrentBitmap, fileName, quality, ext);
            } catch (Exception ex) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", ex);
            }
            return file_SavedName;
        }

        @Override
        protected void onPostExecute(String file_name) {
            super.onPostExecute(file_name);
            Utils.progressDialogDismiss();
            // The saved name is passed under the same "image_uri" key this activity reads, and the
            // editor then finishes so back does not return to it. An exception while starting
            // SharePhoto shows the failed-to-save toast instead.
            if (file_name != null && file_name.length() != 0) {
                try {
                    Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
                    intent.putExtra("image_uri", file_name);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(ex);
                }
            }
        }
    }

    /**
     * Enabled from construction, so every back press is intercepted while this activity is active.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            try {
                ShowSaveChangesDialog();
            } catch (Exception ex) {
                Debug.PrintException(ex);
            }
        }
    };

    /**
     * "Yes" triggers the Next button's save flow, and "No" closes without saving. Cancelling the
     * dialog leaves the user in the editor.
     */
    public void ShowSaveChangesDialog() {
        new DroidDialog.Builder(getActivity()).icon(R.drawable.ic_download_idea).title(getResources().getString(R.string.save_changes)).content(getResources().getString(R.string.save_changes_msg)).cancelable(true, true).positiveButton("Yes", new DroidDialog.onPositiveListener() {
            @Override
            public void onPositive(Dialog droidDialog) {
                droidDialog.dismiss();
                ll_next.performClick();
            }
        }).negativeButton("No", new DroidDialog.onNegativeListener() {
            @Override
            public void onNegative(Dialog droidDialog) {
                droidDialog.dismiss();
                finish();
            }
        }).show();
    }
}
