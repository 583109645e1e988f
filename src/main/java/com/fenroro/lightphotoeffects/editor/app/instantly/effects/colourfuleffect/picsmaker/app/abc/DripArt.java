/*
 * Lets the user place a photo inside a chosen drip-shaped mask over a background, pick that
 * background as a colour or an image, and save the composed frame. onCreate only starts the banner
 * logic. The banner logic decides when LoadContent runs Init, which binds the views, loads the
 * photo, fills the drip list from the "drip" asset folder and sets a default background. Tapping a
 * drip loads it as the mask, and saving renders frm_main in a background task and opens
 * SharePhoto. ChangeConstants.adcount is shared state, raised on every banner load and every menu
 * click and compared with App_counter when the activity starts.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.MaskableFrameLayout;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews.MultiTouchListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews.MyTouchListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Drip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives drip taps from Adapter_Drip through onDripSelectListener, whose position indexes
 * mIMAGEListDrip, the same list handed to the adapter.
 */
public class DripArt extends LocalActivity implements Adapter_Drip.DripSelectListener {

    String TAG = "PaintBrush";
    FrameLayout ll_ad, frmAdView;
    /**
     * Stays 1 until LoadContent first runs and then drops to 0, so Init runs once even though
     * several banner paths call LoadContent.
     */
    int loadflag = 1;
    LinearLayout ll_menu;
    AdView admobBAdView;
    ImageView m_bg, m_color;
    TextView t_bg, t_color;
    ImageView img_mask, img_save, backImageview;
    String file_path;
    FrameLayout frm_main;
    MaskableFrameLayout masklayout;
    LinearLayout ll_bg_color, ll_background;
    RecyclerView drip_list_recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drip_activity);
        updateActivity(this);
        ll_menu = findViewById(R.id.ll_menu);
        // The menu stays invisible until Init binds its views and makes it visible, so no click
        // handler can fire on unbound fields.
        ll_menu.setVisibility(View.INVISIBLE);

        // Once adcount has reached App_counter, loadAd runs and the banner uses type 0, which
        // shows content at once; otherwise B_loader picks the banner type.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(DripArt.this);
            LoadBannerAD(0);
        } else
            LoadBannerAD(ChangeConstants.B_loader);

    }

    /**
     * Dismisses any progress dialog opened by LoadBannerAD, hides txt_ad and runs Init. For
     * example, with adtype 0 and B_type other than 1, LoadGoogleBanner calls this twice, and the
     * flag turns the second call into a no-op.
     */
    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            Utils.progressDialogDismiss();
            TextView txt_ad = findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);
            Init();
        }
    }

    /**
     * Every field that the click handlers and callbacks read is assigned here, so they rely on
     * Init having run first.
     */
    private void Init() {
        ((TextView) findViewById(R.id.header_name)).setText("Drip Art");
        ll_menu.setVisibility(View.VISIBLE);

        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        m_color = findViewById(R.id.m_color);
        m_bg = findViewById(R.id.m_bg);

        t_bg = findViewById(R.id.t_bg);
        t_color = findViewById(R.id.t_color);

        img_save = findViewById(R.id.img_save);
        frm_main = findViewById(R.id.frm_main);
        backImageview = findViewById(R.id.backImageview);
        img_mask = findViewById(R.id.img_mask);
        masklayout = findViewById(R.id.masklayout);

        ll_bg_color = findViewById(R.id.ll_bg_color);
        ll_background = findViewById(R.id.ll_background);


        img_save.setOnClickListener(mOnClickListener);
        ll_bg_color.setOnClickListener(mOnClickListener);
        ll_background.setOnClickListener(mOnClickListener);


        // The starting intent must carry an "image_uri" extra. "BITMAP" means using the shared
        // HomeTFC.MainBitmap directly, and any other value is treated as a path for Glide to load.
        file_path = getIntent().getExtras().getString("image_uri");
        if (file_path.equals("BITMAP"))
            SetBitmap(HomeTFC.MainBitmap);
        else
            displayImage(file_path);

        // Builds the drip list before setting the default background. Neither step depends on
        // whether the photo has loaded, because the Glide load finishes later.
        LoadShape();

        // Starts with a bitmap that Utils.createImage builds from the blue colour resource. A
        // colour from PickColor or an image from EmojisData replaces it later.
        updateBackgroundImage(Utils.createImage(getResources().getColor(R.color.blue)));

        // Sets every menu item to its unselected colours at start.
        resetMenuColors();

    }

    /**
     * Shows the photo in img_mask and hands its touch events to MultiTouchListener. The
     * myTouchListener callback passed along is empty, so the activity adds no reaction of its own.
     */
    private void SetBitmap(Bitmap MainBitmap) {
        img_mask.setImageBitmap(MainBitmap);
        img_mask.setOnTouchListener(new MultiTouchListener(myTouchListener));
    }

    /**
     * Null bitmaps are ignored. A successful set also makes backImageview visible if it was GONE.
     */
    private void updateBackgroundImage(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // Exceptions while setting the bitmap are only printed, and the previous
                // background stays.
                backImageview.setImageBitmap(bitmap);
                if (backImageview.getVisibility() == View.GONE)
                    backImageview.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Glide decodes the file asynchronously and delivers it on onResourceReady, so img_mask stays
     * empty until then and gets no touch listener if loading fails.
     */
    private void displayImage(String filePath) {
        Glide.with(getApplicationContext()).asBitmap().load(filePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        SetBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * The click handler calls this before tinting the tapped item with colorAccent, so only the
     * most recently tapped menu item appears highlighted.
     */
    private void resetMenuColors() {
        m_color.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_bg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        t_bg.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_color.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every menu click, including save, counts toward App_counter through the shared
            // counter.
            ChangeConstants.adcount++;

            resetMenuColors();
            if (view == img_save) {
                // The task receives frm_main, the frame holding the background and the masked
                // photo, as the view to render.
                SaveFilesTask saveFilesTask = new SaveFilesTask(true, true);
                saveFilesTask.execute(frm_main);
            } else if (view == ll_bg_color) {
                m_color.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                t_color.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                PickColor();
            } else if (view == ll_background) {
                m_bg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                t_bg.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                // Stores "background" under EMOJI_TYPE before launching EmojisData. Request code
                // 333 must match the check in onActivityResult.
                Utils.setPref(getActivity(), "EMOJI_TYPE", "background");
                Intent intent = new Intent(getActivity(), EmojisData.class);
                startActivityForResult(intent, 333);
            }

        }
    };

    /**
     * Opens a circle colour wheel with density 10, a lightness slider and no alpha slider or text
     * field. Only the OK button changes the background, and live changes are just logged.
     */
    private void PickColor() {
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Pick color")
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(10)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                    }
                })
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        StringBuilder sb = null;
                        // The picked colour becomes the new background only when the dialog
                        // supplies a non-null allColors array.
                        if (allColors != null) {
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null) {
                                        sb = new StringBuilder("Color List:");
                                    }
                                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }
                            updateBackgroundImage(Utils.createImage(selectedColor));
                        }

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(false)
                .showColorPreview(true)
                .showAlphaSlider(false)
                .showLightnessSlider(true)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 333 with RESULT_OK and non-null data are handled. An
        // "emoji_path" of "NO" clears the background, a null or empty path is ignored, and any
        // other value is loaded by Glide as the new background.
        if (requestCode == 333 && resultCode == RESULT_OK && data != null) {
            if (data.getExtras() == null)
                return;
            if (data.getExtras().containsKey("emoji_path")) {
                String emoji_path = data.getStringExtra("emoji_path");
                if (emoji_path == null)
                    return;
                if (emoji_path.length() == 0)
                    return;
                if (emoji_path.equals("NO"))
                    backImageview.setImageResource(0);
                else {
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(emoji_path)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    updateBackgroundImage(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }
            }
        }


    }



    /**
     * A no-op callback, so touches on the photo trigger nothing beyond what MultiTouchListener
     * itself does.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {

        @Override
        public void callback(View objView, MotionEvent curEvent) {
        }

    };

    /**
     * imgListDrip holds the asset names as listed. mIMAGEListDrip is the list the adapter shows
     * and onDripSelectListener indexes, so the two must stay in the same order.
     */
    List<String> imgListDrip = new ArrayList<>();
    ArrayList<String> mIMAGEListDrip = new ArrayList<>();
    Adapter_Drip adapter_drip;

    /**
     * Copies each asset name into mIMAGEListDrip. If listing fails, the IOException is printed and
     * the RecyclerView is still set up with whatever the list holds.
     */
    private void LoadShape() {
        try {
            imgListDrip = getImageshape(getActivity());
            Debug.e(TAG, "imgPath2-->" + imgListDrip);
            for (int i = 0; i < imgListDrip.size(); i++) {
                String img = imgListDrip.get(i).toString();
                Debug.e(TAG, "img-->" + img);
                mIMAGEListDrip.add(img);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        recycleshapeList();
    }

    private List<String> getImageshape(Context context) throws IOException {
        // AssetManager.list returns bare names inside "drip", not full paths, which is why
        // onDripSelectListener adds the asset URI prefix.
        String[] imageJust = context.getAssets().list("drip");
        return Arrays.asList(imageJust);
    }
    private void recycleshapeList() {
        drip_list_recyclerView = findViewById(R.id.drip_list_recyclerView);
        // Lays the drip thumbnails out in a single horizontal row.
        drip_list_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter_drip = new Adapter_Drip(mIMAGEListDrip, getActivity(), this);
        drip_list_recyclerView.setAdapter(adapter_drip);
    }


    @Override
    public void onDripSelectListener(int position, int type) {
        String imgPath = "file:///android_asset/drip/" + mIMAGEListDrip.get(position);
        setCropMasking(imgPath);
    }

    /**
     * Loads the chosen drip image, wraps it in a BitmapDrawable and sets it as masklayout's mask,
     * replacing any earlier mask. It then dismisses any open progress dialog.
     */
    private void setCropMasking(String path) {
        Debug.e(TAG, "@@Mask_Path" + path);
         Glide.with(getApplicationContext())
                .asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable bit = new BitmapDrawable(resource);
                        masklayout.setMask(bit);
                        Utils.progressDialogDismiss();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });


    }

    /**
     * Renders frm_main to a bitmap, saves it as a PNG, then opens SharePhoto and finishes this
     * activity; a failed save shows the failed-to-save toast and stays. isShare and isFinish are
     * only stored.
     */
    private class SaveFilesTask extends AsyncTask<FrameLayout, Void, String> {
        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opens on the UI thread before the background work starts and is dismissed
            // in onPostExecute.
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(FrameLayout... frms) {
            String path = null;
            try {

                // A null bitmap leaves path null, so onPostExecute reports the failure. The name
                // uses whole seconds, for example 1700000000123 ms gives "TFC_1700000000", saved
                // as PNG with quality 100.
                Bitmap bitmap = Utils.getCacheBitMap(frms[0]);
                if (bitmap != null) {
                    path = Utils.savePicture(getActivity(), bitmap,
                            "TFC_" + System.currentTimeMillis() / 1000, 100, "png");
                }
            } catch (Exception e) {
                // Any exception is logged and leaves path null instead of crashing the task.
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            // A null path, or an exception while starting SharePhoto, shows the failed-to-save toast
            // instead.
            super.onPostExecute(path);
            try {
                Utils.progressDialogDismiss();
                if (path == null) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes the saved path to SharePhoto under the same "image_uri" key this activity
                // reads, then finishes so that going back does not return to the editor.
                Intent shareIntent = new Intent(getApplicationContext(), SharePhoto.class);
                shareIntent.putExtra("image_uri", path);
                startActivity(shareIntent);
                finish();

            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT)
                        .show();
                Debug.PrintException(e);
            }
        }

    }

    /**
     * With no connection, the ad frame is hidden and content loads straight away. With a
     * connection, adtype == 0 shows content at once. Any other value shows a progress dialog, and
     * content loads only after the banner loads or fails.
     */
    private void LoadBannerAD(int adtype) {
        // Loading a banner also counts toward App_counter.
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (adtype == 0)
                LoadGoogleBanner(0);
            else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }

        } else {
            // This local lookup shadows the ll_ad field, which stays unassigned on this offline
            // path.
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * Type 0 loads content before the ad request starts. B_type 1 selects the AdMob banner, and
     * any other B_type hides the ad frame and loads content, which does nothing if content is
     * already loaded.
     */
    private void LoadGoogleBanner(final int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);

        if (adtype == 0)
            LoadContent();
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadAdmobBanner(final int adtype) {
        // Creates a new AdView on each call and clears frmAdView first, so the frame only ever
        // holds one banner.
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        // Sizes the banner by the ad frame through getAdSize before the view is added and the
        // request is made.
        AdSize adSize = getAdSize(frmAdView);
        admobBAdView.setAdSize(adSize);
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);

        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load hides the ad frame. Only type 1 still needs to load content here,
                // because type 0 already did.
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1)
                    LoadContent();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A successful load keeps the frame visible and, for type 1, finally shows the
                // editor content.
                if (adtype == 1)
                    LoadContent();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);

    }

    @Override
    public void onPause() {

        // admobBAdView is null when no banner was requested, for example offline or with B_type
        // other than 1, so the lifecycle calls are guarded.
        if (admobBAdView != null)
            admobBAdView.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null)
            admobBAdView.resume();
    }

    @Override
    public void onDestroy() {

        // Any exception from destroying the ad is logged so that super.onDestroy still runs.
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }
}
