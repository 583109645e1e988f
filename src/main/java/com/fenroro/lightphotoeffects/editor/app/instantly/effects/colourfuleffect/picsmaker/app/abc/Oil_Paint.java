/*
 * Shows one bitmap from a shared list of pre-built effect images, lets the user switch among them
 * from a horizontal strip, and saves the chosen one as a PNG before opening the share screen.
 * Setup bumps a shared ad counter and then either shows the content at once or first waits, behind
 * a progress dialog, for a banner to load or fail. Several paths can reach LoadContent, and a flag
 * keeps Init to a single run. A back press asks whether to save: yes follows the same path as the
 * next button, no closes the screen.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.droidbyme.dialoglib.DroidDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_effectFilter;

public class Oil_Paint extends LocalActivity implements Adapter_effectFilter.VideoSelectListener {

    FrameLayout ll_ad;
    AdView admobBAdView;
    FrameLayout frmAdView;
    LinearLayout ll_back, ll_next;
    /**
     * Stays 1 until content first loads. It is reached from the offline branch, from loader 0,
     * from non-AdMob ad types and from both ad callbacks, so this flag stops Init from running
     * twice.
     */
    int loadflag = 1;
    RelativeLayout layout_main;
    ImageView img_main;
    RecyclerView recyclerView_effect;
    Bitmap CurrentBitmap;
    Adapter_effectFilter adapter_effectFilter;
    /**
     * Registered only at the end of Init, so this prompt does not handle back presses until
     * content has loaded.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oil_paint);
        updateActivity(this);

        // Once adcount reaches App_counter, the banner loads with loader 0 and content appears at
        // once. Otherwise B_loader decides: if it is nonzero, content waits for the banner result.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }


    /**
     * Dismisses the progress dialog opened in LoadBannerAD, if any, and hides the ad placeholder
     * text.
     */
    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            Utils.progressDialogDismiss();
            findViewById(R.id.txt_ad).setVisibility(View.GONE);
            Init();
        }
    }

    private void Init() {

        ((TextView) findViewById(R.id.header_name)).setText("Effects");

        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveFilesTask().execute(layout_main);
            }
        });

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_main = findViewById(R.id.layout_main);
        img_main = findViewById(R.id.img_main);
        // Element 0 is read without a check, so HomeTFC.ArrayEf must be non-empty before this
        // screen opens.
        CurrentBitmap = HomeTFC.ArrayEf.get(0).bitmap;
        img_main.setImageBitmap(CurrentBitmap);

        recyclerView_effect = findViewById(R.id.recyclerView_effect);
        // One span, horizontal orientation: a single scrolling row of effect thumbnails.
        recyclerView_effect.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        adapter_effectFilter = new Adapter_effectFilter(HomeTFC.ArrayEf, getActivity(), this);
        recyclerView_effect.setAdapter(adapter_effectFilter);

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onVideoSelectListener(int position) {
        // The position indexes the same list the adapter was built from, so it matches the tapped
        // thumbnail.
        CurrentBitmap = HomeTFC.ArrayEf.get(position).bitmap;
        img_main.setImageBitmap(CurrentBitmap);
    }

    public void ShowSaveChangesDialog() {
        new DroidDialog.Builder(getActivity()).icon(R.drawable.ic_download_idea).title(getResources().getString(R.string.save_changes)).content(getResources().getString(R.string.save_changes_msg)).cancelable(true, true).positiveButton("Yes", new DroidDialog.onPositiveListener() {
            @Override
            public void onPositive(Dialog droidDialog) {
                droidDialog.dismiss();
                // Reuses the next button's handler, so "Yes" saves through SaveFilesTask exactly
                // as a direct tap does.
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

    private void LoadBannerAD(final int loader) {
        // Incremented on every banner attempt, even offline, so the comparison in onCreate
        // advances once per visit.
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            // With loader 0, content is shown first and the banner loads behind it. With any other
            // value, a progress dialog is shown and content waits for the ad callbacks.
            if (loader == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            // Offline: the ad area is hidden and content loads immediately, which also dismisses
            // any dialog.
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(final int loader) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        // Loader 0 shows content before the type check. The later LoadContent call in the else
        // branch is then a no-op because of loadflag.
        if (loader == 0) {
            LoadContent();
        }
        // Only B_type 1 creates an AdMob banner. Any other value hides the ad area.
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(loader);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        // frmAdView must already be looked up, which LoadGoogleBanner does, because the banner
        // size is computed from it.
        admobBAdView.setAdSize(getAdSize(frmAdView));

        // Clears earlier children so the frame holds only this banner.
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);

        AdListener mAdlistner = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                ll_ad.setVisibility(View.GONE);
                // With adtype 1, content is waiting on this callback. A failure releases it too,
                // so the screen is not left stuck behind the progress dialog.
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
        };
        admobBAdView.setAdListener(mAdlistner);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // Null unless an AdMob banner was created, for example when offline or when B_type is not
        // 1.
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
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    /**
     * The layout passed to execute is not used. The task saves the CurrentBitmap field, so it
     * saves whichever effect is selected when the task runs.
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
        protected String doInBackground(RelativeLayout... params) {
            String path = null;
            try {
                // The name is "TFC_" followed by the current milliseconds, so saves made at
                // different moments get different names.
                String name = "TFC_" + System.currentTimeMillis();
                // Saved as PNG at quality 100. If this throws, path stays null and onPostExecute
                // shows the failure toast.
                path = Utils.savePicture(getActivity(), CurrentBitmap, name, 100, "png");
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utils.progressDialogDismiss();
            try {
                // On a null result, or if opening the share screen throws, the screen stays open
                // and the failed-to-save toast is shown.
                if (result != null) {
                    // An empty path neither opens the share screen nor shows a toast, so the user
                    // stays here with no message.
                    if (result.length() != 0) {

                        Intent i = new Intent(getApplicationContext(), SharePhoto.class);
                        i.putExtra("image_uri", result);
                        startActivity(i);

                        // Finishing after starting the share screen means pressing back there does
                        // not return to this editor.
                        finish();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Debug.PrintException(e);
            }
        }

    }
}
