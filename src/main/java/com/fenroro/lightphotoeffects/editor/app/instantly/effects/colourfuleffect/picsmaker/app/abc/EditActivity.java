/*
 * Runs the photo editor screen. A banner-ad gate first decides when the UI is built, and Init
 * builds it only once. The photo comes from a static bitmap or a path, and the screen then layers
 * effects on it: a tinted gradient (full size or masked by a shape asset), a light overlay image,
 * stickers, snap text, a frame, colour adjustments and GPU lookup filters. Sub-screens for text,
 * paint, snap, frames and stickers are started for a result, and their output is matched by
 * request code. The EDITOR_TYPE pref switches between the full editor and a brush-only mode.
 * Saving renders layout_main_frame on a background task and passes the file path to the share
 * screen.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.droidbyme.dialoglib.DroidDialog;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Brusheffect.LoadBrush;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Brusheffect.OverlayBrushView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.DownloadData.LightFDownLoad;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.MaskableFrameLayout;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews.MultiTouchListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews.MyTouchListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorAdjustment.ColorFilterGenerator;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorSeekBar.ColorSeekBar;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.dragSnapView.DragSnapView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.stickerview.StickerView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Brush;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_GPU;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_LightF;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Shape;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.BrushModel;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.EffectModel;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.FilterModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Implements the callbacks of the shape, light, brush and GPU adapters and of the sticker opacity
 * SeekBar, so each list reports taps straight to this activity. Most state lives in fields that
 * several callbacks read. flagGrad, rotateval and the two side colours drive UpdateGradiant,
 * lock_Status drives TouchCheck, and mCurrentView with mViews tracks the stickers. Views are
 * looked up in initView, so nothing here that touches a view may run before Init.
 */
public class EditActivity extends LocalActivity implements SeekBar.OnSeekBarChangeListener, Adapter_Shape.ShapeSelectListener, Adapter_LightF.LightFSelectListener, Adapter_Brush.BrushSelectListener, Adapter_GPU.GPUSelectListener {

    String TAG = "EditActivity";


    /**
     * Gradient end colours. Init starts them equal to the red_e73a3d and yellow swatch
     * backgrounds. ColorPICKER replaces one of them, and UpdateGradiant uses both as the start and
     * end of every GradientDrawable it builds.
     */
    int colorSide2;
    int colorSide1;
    Adapter_LightF adapter_lightF;
    ImageView img_shape;
    ImageView img_facelight;
    Adapter_Shape adapter_shape;
    List<String> imgListshape;
    /**
     * True means the photo ignores gestures. It starts true, but in the full editor updateUiheight
     * clicks img_lock once, which flips it to false and leaves the photo movable. The img_lock
     * branch and TouchCheck both read it.
     */
    boolean lock_Status = true;
    ImageView img_lock, img_light_f;
    ImageView img_save;
    public StickerView mCurrentView;
    SeekBar seekbar_adjust_color;
    ColorSeekBar seekbar_adjustTemp;
    ImageView img_exposure;
    ImageView img_women;

    ImageView img_hue;
    ImageView img_temp;
    ImageView img_saturation;
    ImageView img_contrast;
    ImageView img_brightness;
    RelativeLayout mContentRootView;
    /**
     * original_img is the loaded photo and the base for every GPU filter. filtered_img holds the
     * last filter output, or refers to original_img for position 0, for a failed filter and while
     * a filter task is pending.
     */
    Bitmap original_img, filtered_img;
    FrameLayout ll_ad;
    FrameLayout frmAdView;
    AdView admobBAdView;
    SeekBar seek_opcity_lights;
    FrameLayout bottom_menu;

    ImageView img_side_1;
    ImageView img_side_2;
    LinearLayout ll_Grad;
    ImageView m_text, m_snap, img_men, m_tattoo, img_flow;
    LinearLayout ll_tattoo, ll_textplus, ll_facelight, ll_shape, ll_light_f, ll_adj, ll_c_light_f,
            ll_gradiant_controller, ll_adjs, ll_love, ll_effect, ll_snap, ll_Grad2, ll_add_paint;
    TextView t_shape, t_text, t_snap, t_face_light, t_tattoo;
    SeekBar seek_hug_lights, seek_opacity_lights;
    /**
     * UpdateGradiant reloads this from seek_opcity_lights before each use, so the bar's progress,
     * not this starting value, sets the gradient alpha.
     */
    int gradientOpacity = 75;
    /**
     * Gradient direction in degrees. FlowDialogOpen sets 0, 90, 180 or 270, and UpdateGradiant
     * maps each multiple of 45 up to 360 to an orientation and treats any other value as 0.
     */
    int rotateval = 0;
    RelativeLayout layout_main_frame;
    /**
     * Value of the image_uri extra. "BITMAP" selects HomeTFC.MainBitmap, and any other value is
     * loaded through displayImage.
     */
    String file_path;
    String save_path;

    /**
     * Recolours only the light overlay. Progress is shifted down by 100 before adjustHue, so 130
     * gives 30 and 40 gives -60, and the result becomes the colour filter of img_light_f.
     */
    SeekBar.OnSeekBarChangeListener LightsColorOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            progress = progress == 100 ? 0 : progress - 100;
            img_light_f.setColorFilter(ColorFilterGenerator.adjustHue(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Light overlay opacity is progress over 255; for example 51 gives 0.2 and 255 gives fully
     * opaque.
     */
    SeekBar.OnSeekBarChangeListener LightsOpacityOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            img_light_f.setAlpha((float) progress / 255);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Any move rebuilds the gradient. UpdateGradiant reads seek_opcity_lights itself, so the
     * progress argument is not passed on.
     */
    SeekBar.OnSeekBarChangeListener LightsOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            UpdateGradiant();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    RecyclerView rcy_light_f;
    View indicator_brightness, indicator_contrast, indicator_saturation, indicator_exposure, indicator_hue, indicator_temp;
    LinearLayout ll_img_brightness, ll_bursh, ll_framings, ll_magic_brush, ll_img_temp, ll_img_hue, ll_opacity_light, ll_img_saturation, ll_img_exposure, ll_img_contrast, ll_shape_crop_list, ll_adjustSeekbar, bottom_view_color;

    /**
     * Stays 1 until LoadContent runs Init, then becomes 0, so later banner callbacks or the
     * offline path cannot build the UI a second time.
     */
    int loadflag = 1;
    /**
     * A 100 by 100 thumbnail of the photo, made in updateUiheight. It is handed to Adapter_LightF
     * whenever that adapter is created.
     */
    Bitmap thumbBitmap;
    ImageView frame;
    LoadBrush loadBrush;
    OverlayBrushView overlayBrushView;
    LinearLayout layMagicBrushDelete, layMagicBrushUndo, layMagicBrushDone;
    Adapter_Brush adapter_brush;
    RecyclerView brush_effects_layout;
    MaskableFrameLayout masklayout;
    ImageView m_light, m_frame, m_adj, m_effect, m_light_f, m_paint, img_back;
    TextView t_light, t_light_f, t_paint, t_frame, t_adj, t_effect;
    /**
     * At 1, UpdateGradiant shows the shape-masked layer ll_Grad2 inside masklayout; at 0 it shows
     * the full-size ll_Grad.
     */
    int flagGrad = 0;
    HorizontalScrollView horizontal_scroll_view;
    ImageView img_main_background, img_blur_bg, img_cancel, img_saveEffect;

    SeekBar seek_img1;
    DragSnapView dragSnapView;

    LightFDownLoad lightFDownLoad;

    LinearLayout effects_hor;

    /**
     * Set once the effects tab has started GPUFilters, so the filter list and its adapter are
     * built only on the first visit.
     */
    boolean filters_loaded = false;
    Adapter_GPU adapter_gpu;
    ArrayList<BrushModel> brush_effects_res = new ArrayList<>();

    /**
     * Guards the AddBrushData calls from the brush-only start and the magic brush tab. initView
     * fills the list once whatever this flag says.
     */
    boolean brush_effects_loaded = false;
    LinearLayout ll_opacity_sticker;

    /**
     * Enabled from creation, so every system back press opens the save prompt instead of closing
     * the screen. Any exception from the dialog is only logged.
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
        setContentView(R.layout.activity_dash);

        updateActivity(this);
        // Picks when Init runs. Once the shared adcount has reached App_counter, loadAd is called
        // and the banner gets status 0, which builds the UI at once. Below that, B_loader is
        // passed as the status, and a non-zero value keeps a progress dialog up, so the UI waits
        // for the banner to load or fail when B_type is 1.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }

        // Registered with this activity as its lifecycle owner, so the callback goes away with the
        // activity.
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    /**
     * The only entry into Init. The flag is flipped first, so whichever path arrives first builds
     * the UI and later calls do nothing: the immediate path, the offline branch or a banner
     * callback. It also dismisses the progress dialog shown while waiting and hides the txt_ad
     * placeholder.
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
        // The lookup filter and GPUImage are created once here and reused by every
        // ApplayFilterFilesTask.
        filter = new GPUImageLookupFilter();
        gpuImage = new GPUImage(getActivity());

        // Must run before everything below. It assigns ll_Grad, ll_Grad2, bottom_menu,
        // img_main_background and the other views that the following lines use.
        initView();

        seek_hug_lights = findViewById(R.id.seek_hug_lights);
        seek_hug_lights.setOnSeekBarChangeListener(LightsColorOnSeekBarChangeListener);

        seek_opacity_lights = findViewById(R.id.seek_opacity_lights);
        seek_opacity_lights.setOnSeekBarChangeListener(LightsOpacityOnSeekBarChangeListener);

        seek_opcity_lights = findViewById(R.id.seek_opcity_lights);
        seek_opcity_lights.setOnSeekBarChangeListener(LightsOnSeekBarChangeListener);

        img_side_1 = findViewById(R.id.img_side_1);
        img_side_2 = findViewById(R.id.img_side_2);
        img_side_1.setBackgroundColor(getResources().getColor(R.color.red_e73a3d));
        img_side_2.setBackgroundColor(getResources().getColor(R.color.yellow));
        // Both gradient layers get the same starting alpha until UpdateGradiant replaces it with
        // the seek_opcity_lights progress over 255.
        ll_Grad.setAlpha(0.39215687f);
        ll_Grad2.setAlpha(0.39215687f);


        img_flow = findViewById(R.id.img_flow);

        img_side_1.setOnClickListener(mOnClickListener);
        img_side_2.setOnClickListener(mOnClickListener);
        img_flow.setOnClickListener(mOnClickListener);


        // Matching the swatch backgrounds set above, so the first gradient shows the same two
        // colours as the swatches.
        colorSide1 = getActivity().getResources().getColor(R.color.red_e73a3d);
        colorSide2 = getActivity().getResources().getColor(R.color.yellow);


        // EDITOR_TYPE defaults to EDIT, which shows the tab bar and draws the gradient. Any other
        // value clears the photo's colour filter, hides the tab bar and adjustment panels, and
        // opens the brush panel straight away.
        if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
            bottom_menu.setVisibility(View.VISIBLE);
            UpdateGradiant();
        } else {
            img_main_background.setColorFilter(0);
            bottom_menu.setVisibility(View.GONE);
            ll_bursh.setVisibility(View.VISIBLE);
            // brush_effects_loaded is still false on this first pass, so AddBrushData runs again
            // after initView already filled the list. It clears the list first, so ten entries
            // remain.
            if (!brush_effects_loaded) {
                try {
                    ll_adj.setVisibility(View.GONE);
                    bottom_menu.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    if (!brush_effects_loaded) {
                        AddBrushData();
                        brush_effects_loaded = true;
                    }
                    ll_bursh.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        }

        LoadShape();
        // Photo source: no extras means HomeTFC.MyBitmap, image_uri "BITMAP" means
        // HomeTFC.MainBitmap, and any other image_uri is loaded asynchronously by displayImage. A
        // null static bitmap makes SetBitmap do nothing, so the photo view stays empty.
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            SetBitmap(HomeTFC.MyBitmap);
        } else {
            file_path = extras.getString("image_uri");
            if (file_path.equals("BITMAP")) {
                SetBitmap(HomeTFC.MainBitmap);
            } else {
                displayImage(file_path);
            }
        }

        // thumbBitmap is set inside SetBitmap. The two in-memory sources set it before this point;
        // a Glide load that is still running leaves it null, and displayImage gives the list a new
        // adapter with the thumbnail once the load completes.
        rcy_light_f = findViewById(R.id.rcy_light_f);

        // A StaggeredGridLayoutManager with one span laid out horizontally gives a single
        // scrolling row.
        rcy_light_f.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        adapter_lightF = new Adapter_LightF(thumbBitmap, LightFList, getActivity(), this);
        rcy_light_f.setAdapter(adapter_lightF);
        // Puts the NONE entry in at once. The cache scan appends the rest in the background and
        // then notifies adapter_lightF.
        addLightF();
        resetMenuColors();

        // Opens the gradient panel as the starting tab by running the img_facelight branch of
        // mOnClickListener, which also bumps adcount and hides the other panels.
        img_facelight.performClick();

    }


    @Override
    public void onLightSelectListener(int pos, int action) {


        // Single selection: every item is cleared, the tapped one is marked, and the whole list is
        // redrawn.
        for (int i = 0; i < LightFList.size(); i++) {
            LightFList.get(i).isSelected = false;
        }

        LightFList.get(pos).isSelected = true;
        adapter_lightF.notifyDataSetChanged();

        String path = LightFList.get(pos).path;

        // Branches on the stored path. A path containing NONE removes the overlay, one containing
        // more starts the download, and any other path is a .data file collected by getfile that
        // Glide loads centred inside img_light_f. The test uses contains rather than equals, so
        // any path holding either word takes that branch.
        if (path.contains("NONE"))
            img_light_f.setImageResource(0);
        else if (path.contains("more")) {
            PerfomLightFdialog();
        } else {
            Glide.with(getApplicationContext())
                    .load(path).centerInside().into(img_light_f);

        }

    }

    private void PerfomLightFdialog() {
        // Without a connection, only the settings dialog from alert is shown. With one,
        // LightFDownLoad runs for the LightF set, and on completion addLightF rebuilds the list
        // from the cache folder. The start, running and fail callbacks do nothing.
        if (Utils.isInternetConnected(getActivity())) {
            lightFDownLoad = new LightFDownLoad(getActivity(), "LightF", true, new LightFDownLoad.OnTaskStateListner() {
                @Override
                public void onTaskStarted() {

                }

                @Override
                public void onTaskRunning() {

                }

                @Override
                public void onTaskCompleted() {
                    addLightF();
                }

                @Override
                public void onTaskFail() {

                }
            });
            lightFDownLoad.execute();
        } else {
            alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }
    }

    /**
     * Puts every tab icon and label back to colorPrimary. MULTIPLY mode multiplies the icon's own
     * pixels by the tint instead of replacing them. Click branches then tint only their own tab
     * with colorAccent; img_lock and the brush button are not touched here.
     */
    private void resetMenuColors() {
        m_light.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_light_f.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        img_shape.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        img_facelight.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_tattoo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_text.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_snap.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_frame.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_effect.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_adj.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_paint.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        t_light.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_light_f.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_shape.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_face_light.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_tattoo.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_snap.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_frame.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_effect.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_adj.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_paint.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    /**
     * A thin wrapper: all photo setup happens in updateUiheight, which ignores null.
     */
    private void SetBitmap(Bitmap bitmap) {
        updateUiheight(bitmap);
    }

    private void UpdateGradiant() {
        // Shows one of the two gradient layers: the masked ll_Grad2 with its masklayout when
        // flagGrad is 1, otherwise the full ll_Grad. Both layers still get the same background and
        // alpha below, so the hidden one is already up to date when flagGrad changes.
        if (flagGrad == 1) {
            ll_Grad.setVisibility(View.GONE);
            ll_Grad2.setVisibility(View.VISIBLE);
            masklayout.setVisibility(View.VISIBLE);

        } else {
            masklayout.setVisibility(View.GONE);
            ll_Grad.setVisibility(View.VISIBLE);
            ll_Grad2.setVisibility(View.GONE);
        }


        GradientDrawable gradient_bg;

        // Alpha comes from the bar on every call as progress over 255: progress 128 gives about
        // 0.502, and 255 gives fully opaque.
        gradientOpacity = seek_opcity_lights.getProgress();


        // Degrees map to GradientDrawable orientations, turning from TOP_BOTTOM in steps of 45.
        // The value 360 and any value not listed fall back to TOP_BOTTOM. For example, rotateval
        // 270 gives LEFT_RIGHT, which puts colorSide1 at the left edge and colorSide2 at the
        // right.
        if (rotateval == 0) {
            gradient_bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 45) {
            gradient_bg = new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 90) {
            gradient_bg = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 135) {
            gradient_bg = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 180) {
            gradient_bg = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 225) {
            gradient_bg = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 270) {
            gradient_bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 315) {
            gradient_bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 360) {
            gradient_bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorSide1, colorSide2});
        } else {
            gradient_bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorSide1, colorSide2});
        }

        // Square corners. The same drawable object becomes the background of both layers.
        gradient_bg.setCornerRadius(0f);
        ll_Grad.setBackground(gradient_bg);
        ll_Grad2.setBackground(gradient_bg);
        ll_Grad.setAlpha(gradientOpacity / 255.0f);
        ll_Grad2.setAlpha(gradientOpacity / 255.0f);


    }


    private void initView() {

        ((TextView) findViewById(R.id.header_name)).setText("Editor");

        m_light = findViewById(R.id.m_light);
        m_light_f = findViewById(R.id.m_light_f);

        m_tattoo = findViewById(R.id.m_tattoo);
        m_text = findViewById(R.id.m_text);
        m_snap = findViewById(R.id.m_snap);
        m_frame = findViewById(R.id.m_frame);
        m_effect = findViewById(R.id.m_effect);
        m_adj = findViewById(R.id.m_adj);
        m_paint = findViewById(R.id.m_paint);

        t_light = findViewById(R.id.t_light);
        t_light_f = findViewById(R.id.t_light_f);
        t_shape = findViewById(R.id.t_shape);
        t_face_light = findViewById(R.id.t_face_light);
        t_tattoo = findViewById(R.id.t_tattoo);
        t_text = findViewById(R.id.t_text);
        t_snap = findViewById(R.id.t_snap);
        t_frame = findViewById(R.id.t_frame);
        t_effect = findViewById(R.id.t_effect);
        t_adj = findViewById(R.id.t_adj);
        t_paint = findViewById(R.id.t_paint);

        img_light_f = findViewById(R.id.img_light_f);
        img_shape = findViewById(R.id.img_shape);
        img_facelight = findViewById(R.id.img_facelight);
        img_facelight.setOnClickListener(mOnClickListener);


        ll_Grad = findViewById(R.id.ll_Grad);
        ll_Grad2 = findViewById(R.id.ll_Grad2);
        ll_gradiant_controller = findViewById(R.id.ll_gradiant_controller);
        dragSnapView = findViewById(R.id.drag_snap_view);
        // The snap view starts with empty text and stays invisible until a 132 result fills it.
        dragSnapView.settextandaddview("");
        dragSnapView.setVisibility(View.INVISIBLE);
        // drawgviewEditInterface receives the snap view's remove and edit requests.
        dragSnapView.setSnapListener(drawgviewEditInterface);

        layout_main_frame = findViewById(R.id.layout_main_frame);
        img_main_background = findViewById(R.id.img_main_background);
        img_blur_bg = findViewById(R.id.img_blur_bg);

        mContentRootView = findViewById(R.id.canvasView);

        ll_framings = findViewById(R.id.ll_framings);
        ll_framings.setOnClickListener(mOnClickListener);

        ll_textplus = findViewById(R.id.ll_textplus);
        ll_textplus.setOnClickListener(mOnClickListener);

        ll_effect = findViewById(R.id.ll_effect);
        ll_effect.setOnClickListener(mOnClickListener);

        // The effects tab is hidden only when the API level equals VANILLA_ICE_CREAM; lower and
        // higher levels keep it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ll_effect.setVisibility(View.GONE);
        }

        ll_facelight = findViewById(R.id.ll_facelight);

        ll_love = findViewById(R.id.ll_love);
        ll_love.setOnClickListener(mOnClickListener);

        ll_tattoo = findViewById(R.id.ll_tattoo);
        ll_tattoo.setOnClickListener(mOnClickListener);

        img_women = findViewById(R.id.img_women);
        img_women.setOnClickListener(mOnClickListener);

        img_men = findViewById(R.id.img_men);
        img_men.setOnClickListener(mOnClickListener);

        ll_snap = findViewById(R.id.ll_snap);
        ll_snap.setOnClickListener(mOnClickListener);

        ll_add_paint = findViewById(R.id.ll_add_paint);
        ll_add_paint.setOnClickListener(mOnClickListener);

        img_save = findViewById(R.id.img_save);
        img_save.setOnClickListener(mOnClickListener);

        img_lock = findViewById(R.id.img_lock);
        // The lock button is shown here; brush-only mode hides it again in updateUiheight.
        img_lock.setVisibility(View.VISIBLE);
        img_lock.setOnClickListener(mOnClickListener);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(mOnClickListener);

        ll_adjs = findViewById(R.id.ll_adjs);
        ll_adjs.setOnClickListener(mOnClickListener);

        ll_shape = findViewById(R.id.ll_shape);
        ll_shape.setOnClickListener(mOnClickListener);

        ll_light_f = findViewById(R.id.ll_light_f);
        ll_light_f.setOnClickListener(mOnClickListener);

        ll_opacity_light = findViewById(R.id.ll_opacity_light);
        ll_shape_crop_list = findViewById(R.id.ll_shape_crop_list);

        masklayout = findViewById(R.id.masklayout);

        ll_magic_brush = findViewById(R.id.ll_magic_brush);
        ll_magic_brush.setOnClickListener(mOnClickListener);
        bottom_menu = findViewById(R.id.bottom_menu);


        frame = findViewById(R.id.frame);
        // No frame overlay until a 222 result supplies one.
        frame.setImageBitmap(null);

        effects_hor = findViewById(R.id.effects_hor);

        horizontal_scroll_view = findViewById(R.id.horizontal_scroll_view);

        img_brightness = findViewById(R.id.img_brightness);
        img_contrast = findViewById(R.id.img_contrast);
        img_saturation = findViewById(R.id.img_saturation);
        img_exposure = findViewById(R.id.img_exposure);
        img_hue = findViewById(R.id.img_hue);
        img_temp = findViewById(R.id.img_temp);
        img_cancel = findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(mOnClickListener);

        img_saveEffect = findViewById(R.id.img_saveEffect);
        img_saveEffect.setOnClickListener(mOnClickListener);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(mOnClickListener);

        // Two adjustment controls share one slot. seekbar_adjust_color drives brightness,
        // contrast, saturation, exposure and hue through mOnSeekBarChangeListener, and the
        // ColorSeekBar drives temperature through mOnColorChangeListener.
        seekbar_adjust_color = findViewById(R.id.seekbar_adjust);
        seekbar_adjustTemp = findViewById(R.id.seekbar_adjustTemp);
        seekbar_adjust_color.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);

        ll_img_brightness = findViewById(R.id.ll_img_brightness);
        ll_img_contrast = findViewById(R.id.ll_img_contrast);
        ll_img_saturation = findViewById(R.id.ll_img_saturation);
        ll_img_exposure = findViewById(R.id.ll_img_exposure);
        ll_img_hue = findViewById(R.id.ll_img_hue);
        ll_img_temp = findViewById(R.id.ll_img_temp);

        ll_img_brightness.setOnClickListener(mOnClickListener);
        ll_img_contrast.setOnClickListener(mOnClickListener);
        ll_img_saturation.setOnClickListener(mOnClickListener);
        ll_img_exposure.setOnClickListener(mOnClickListener);
        ll_img_hue.setOnClickListener(mOnClickListener);
        ll_img_temp.setOnClickListener(mOnClickListener);

        indicator_brightness = findViewById(R.id.indicator_brightness);
        indicator_contrast = findViewById(R.id.indicator_contrast);
        indicator_saturation = findViewById(R.id.indicator_saturation);
        indicator_exposure = findViewById(R.id.indicator_exposure);
        indicator_hue = findViewById(R.id.indicator_hue);
        indicator_temp = findViewById(R.id.indicator_temp);

        ll_adjustSeekbar = findViewById(R.id.ll_adjustSeekbar);
        bottom_view_color = findViewById(R.id.bottom_view_color);
        ll_adj = findViewById(R.id.ll_adj);

        ll_bursh = findViewById(R.id.ll_bursh);

        // A shared brush loader; onBrushSelectListener asks it for the brush image at the tapped
        // position.
        loadBrush = LoadBrush.loadBrushInstance(getActivity());

        overlayBrushView = findViewById(R.id.brushoverlay);
        layMagicBrushDelete = findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(mOnClickListener);

        layMagicBrushUndo = findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(mOnClickListener);

        layMagicBrushDone = findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(mOnClickListener);

        // The list gets a horizontal LinearLayoutManager here and a second one a few lines down,
        // and the later one stays in effect. notifyDataSetChanged follows AddBrushData so the ten
        // thumbnails appear.
        brush_effects_layout = findViewById(R.id.brush_effects_layout);
        brush_effects_layout.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter_brush = new Adapter_Brush(brush_effects_res, getActivity(), this);
        brush_effects_layout.setAdapter(adapter_brush);
        AddBrushData();

        adapter_brush.notifyDataSetChanged();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brush_effects_layout.setLayoutManager(layoutManager);
        brush_effects_layout.setItemAnimator(new DefaultItemAnimator());

        try {
            // Tints the accept and cancel buttons of the adjustment row. A failed colour lookup is
            // only logged.
            int color = getActivity().getResources().getColor(R.color.colorPrimary);
            img_saveEffect.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            img_cancel.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            Debug.PrintException(e);
        }


        // seek_img1 is the sticker opacity bar, handled by this activity's own onProgressChanged.
        // Its row stays hidden until a sticker enters edit.
        seek_img1 = findViewById(R.id.seek_img1);
        seek_img1.setOnSeekBarChangeListener(this);
        ll_opacity_sticker = findViewById(R.id.ll_opacity_sticker);
        ll_opacity_sticker.setVisibility(View.GONE);


        // The light overlay picker stays hidden until its tab is tapped.
        ll_c_light_f =findViewById(R.id.ll_c_light_f);
        ll_c_light_f.setVisibility(View.GONE);


    }

    /**
     * The position indexes both brush_effects_res and loadBrushImage. The static
     * ontouchoverlayWhenBrushView flag is cleared while a brush is in use and set back to true by
     * the Done button.
     */
    @Override
    public void onBrushSelectListener(int position, int type) {
        overlayBrushView.setBrush(loadBrush.loadBrushImage(position));
        OverlayBrushView.ontouchoverlayWhenBrushView = false;

        // Single selection across the thumbnails, then a full redraw. position must lie in 0 to 9,
        // the ten entries that AddBrushData adds.
        for (int i = 0; i < brush_effects_res.size(); i++) {
            brush_effects_res.get(i).isSelected = false;

        }

        brush_effects_res.get(position).isSelected = true;
        adapter_brush.notifyDataSetChanged();


    }

    /**
     * Clears the list, then adds ten thumbnails, b1 to b10. Their order ties each thumbnail to the
     * brush that loadBrushImage returns for the same position.
     */
    private void AddBrushData() {
        brush_effects_res.clear();
        brush_effects_res.add(new BrushModel("file:///android_asset/brushthumb/b1.png", false));
        brush_effects_res.add(new BrushModel("file:///android_asset/brushthumb/b2.png", false));
        brush_effects_res.add(new BrushModel("file:///android_asset/brushthumb/b3.png", false));
        brush_effects_res.add(new BrushModel("file:///android_asset/brushthumb/b4.png", false));
        brush_effects_res.add(new BrushModel("file:///android_asset/brushthumb/b5.png", false));
        brush_effects_res.add(new BrushModel("file:///android_asset/brushthumb/b6.png", false));
        brush_effects_res.add(new BrushModel("file:///android_asset/brushthumb/b7.png", false));
        brush_effects_res.add(new BrushModel("file:///android_asset/brushthumb/b8.png", false));
        brush_effects_res.add(new BrushModel("file:///android_asset/brushthumb/b9.png", false));
        brush_effects_res.add(new BrushModel("file:///android_asset/brushthumb/b10.png", false));
    }

    /**
     * Light overlay models for adapter_lightF. Entry 0 is NONE after each addLightF, and more
     * comes last when fewer than 52 files were found. LightFListTemp holds the raw paths from the
     * background scan.
     */
    ArrayList<EffectModel> LightFList = new ArrayList<>();
    ArrayList<String> LightFListTemp = new ArrayList<>();
    /**
     * Shape models, one per asset name in the shape folder, filled by LoadShape.
     */
    ArrayList<EffectModel> mIMAGEListshape = new ArrayList<>();

    /**
     * Rebuilds the light list from scratch: both lists are emptied, NONE goes first and is marked
     * selected, and the cache scan appends the rest. The earlier selection is lost, and until the
     * scan posts, the list holds only NONE.
     */
    private void addLightF() {

        LightFListTemp.clear();
        LightFList.clear();
        LightFList.add(new EffectModel("NONE", true));
        GetingLightF();
    }


    private void GetingLightF() {
        (new AsyncTask<Void, Void, Void>() {
            // The background step only fills LightFListTemp; LightFList is changed on the main
            // thread in onPostExecute.
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The LightF folder in this package's cache directory.
                    EditActivity.this.getfile(new File(getCacheDir() + "/LightF/"));
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the main thread after the scan, so LightFListTemp is complete here.
                // Paths are appended in scan order, and more is added last only when fewer than 52
                // files were found. For example, 10 files give NONE, the ten paths and more, 12
                // entries in all.
                for (int i = 0; i < LightFListTemp.size(); i++) {
                    LightFList.add(new EffectModel(LightFListTemp.get(i), false));
                }
                if(LightFListTemp.size()<52)
                {
                    LightFList.add(new EffectModel("more", false));

                }

                adapter_lightF.notifyDataSetChanged();
            }
        }).execute();
    }


    /**
     * Walks dir depth first, recursing into subfolders and collecting the absolute path of every
     * file whose name ends in .data. A missing or empty folder makes listFiles return null or an
     * empty array, so nothing is added. The order follows listFiles, which promises no particular
     * order.
     */
    public void getfile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getfile(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".data")) {
                        LightFListTemp.add(listFile[i].getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * AssetManager.list returns the entry names directly inside the shape folder, without the
     * folder prefix.
     */
    private List<String> getImageshape(Context context) throws IOException {
        return Arrays.asList(context.getAssets().list("shape"));
    }

    /**
     * Appends one unselected EffectModel per shape asset name, then builds the shape list.
     * mIMAGEListshape is not cleared first, so this must run once; Init is its only caller. An
     * IOException still goes on to recycleshapeList with whatever was added.
     */
    private void LoadShape() {
        try {


            imgListshape = getImageshape(getActivity());
            Debug.e(TAG, "imgPath2-->" + imgListshape);
            for (int j = 0; j < imgListshape.size(); j++) {
                String img = imgListshape.get(j).toString();
                Debug.e(TAG, "img-->" + img);
                mIMAGEListshape.add(new EffectModel(img, false));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        recycleshapeList();

    }

    /**
     * Creates the horizontal shape list. adapter_shape must exist before onShapeSelectListener
     * notifies it.
     */
    private void recycleshapeList() {
        shape_crop_list_recyclerView = findViewById(R.id.shape_crop_list_recyclerView);
        shape_crop_list_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter_shape = new Adapter_Shape(mIMAGEListshape, getActivity(), this);
        shape_crop_list_recyclerView.setAdapter(adapter_shape);
    }

    RecyclerView shape_crop_list_recyclerView;

    @Override
    public void onShapeSelectListener(int position, int action) {


        String ShapePath = "file:///android_asset/" +
                "shape" +

                "/" + mIMAGEListshape.get(position).path;
        Debug.e(TAG, "ShapePath-------->" + ShapePath);

        try {
            // flagGrad is set before the mask request so that UpdateGradiant below shows the
            // masked layer. Position 0, the first name in the asset listing, counts as no shape:
            // its mask still loads, but masklayout is hidden and flagGrad goes back to 0.
            flagGrad = 1;
            setCropMasking(ShapePath);
            if (position == 0) {
                masklayout.setVisibility(View.GONE);
                flagGrad = 0;
            } else {
                masklayout.setVisibility(View.VISIBLE);
            }


            UpdateGradiant();


            for (int i = 0; i < mIMAGEListshape.size(); i++) {
                mIMAGEListshape.get(i).isSelected = false;

            }

            mIMAGEListshape.get(position).isSelected = true;
            adapter_shape.notifyDataSetChanged();
        } catch (Exception e) {
            Debug.PrintException(e);
        }


    }

    /**
     * Glide loads the asset as a Bitmap, and when it is ready it is wrapped in a BitmapDrawable
     * and becomes masklayout's mask. The mask arrives after onShapeSelectListener has returned, so
     * the previous mask shows until then. The callback also dismisses the shared progress dialog.
     */
    private void setCropMasking(String maskPath) {
        Debug.e(TAG, "@@Mask_Path" + maskPath);
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(maskPath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        masklayout.setMask(new BitmapDrawable(resource));
                        Utils.progressDialogDismiss();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });


    }

    /**
     * Full-screen dialog on a transparent background. Only four directions
     * are offered: 0, 90, 180 and 270 degrees. img_flow is rotated by the same angle so its arrow
     * matches the gradient.
     */
    private void FlowDialogOpen() {
        final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show and every click handler sit inside this null check, so no dialog appears when
        // getWindow returns null.
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View dialog_holder = getLayoutInflater().inflate(R.layout.dialog_pick_flow, null);
            ImageView iv_close_dialog = dialog_holder.findViewById(R.id.iv_close_dialog);

            LinearLayout ll_top_down = dialog_holder.findViewById(R.id.ll_top_down);
            LinearLayout ll_left_right = dialog_holder.findViewById(R.id.ll_left_right);
            LinearLayout ll_down_top = dialog_holder.findViewById(R.id.ll_down_top);
            LinearLayout ll_right_left = dialog_holder.findViewById(R.id.ll_right_left);


            dialogspinner.setContentView(dialog_holder);
            dialogspinner.show();


            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();

                }
            });
            // Each direction tile dismisses the dialog, bumps adcount, stores the angle, turns
            // img_flow to match and redraws the gradient. 0 maps to TOP_BOTTOM.
            ll_top_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount++;
                    rotateval = 0;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();


                }
            });


            // 270 maps to LEFT_RIGHT in UpdateGradiant.
            ll_left_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount++;
                    rotateval = 270;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();


                }
            });

            // 180 maps to BOTTOM_TOP in UpdateGradiant.
            ll_down_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount++;
                    rotateval = 180;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();


                }
            });
            // 90 maps to RIGHT_LEFT in UpdateGradiant.
            ll_right_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount++;
                    rotateval = 90;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();


                }
            });
        }


    }

    /**
     * One handler for all menu and panel buttons, matched by identity against the fields. Before
     * any branch it bumps adcount and drops sticker focus, which also hides the gradient controls
     * and opacity bar. It then hides the effects, shape, light opacity and light picker panels and
     * resets the tab colours, and each branch shows only what it needs.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChangeConstants.adcount++;

            resetFocousofStiker();

            effects_hor.setVisibility(View.GONE);
            ll_shape_crop_list.setVisibility(View.GONE);
            ll_opacity_light.setVisibility(View.GONE);
            ll_c_light_f.setVisibility(View.GONE);
            resetMenuColors();
            // Gradient tab: accent tint, gradient controls and opacity bar shown, and img_shape
            // blinks to point at the shape tab. The gradient is redrawn with the current flagGrad.
            if (v == img_facelight) {
                try {
                    img_facelight.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    t_face_light.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.VISIBLE);
                    ll_opacity_light.setVisibility(View.VISIBLE);
                    SetBlink(img_shape);

                    UpdateGradiant();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == img_flow) {
                // The flow button and the two colour swatches sit in the gradient controls. The
                // prelude hid those controls, so each branch shows them again before opening its
                // dialog.
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.VISIBLE);
                ll_opacity_light.setVisibility(View.VISIBLE);
                FlowDialogOpen();

            } else if (v == img_side_1) {
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.VISIBLE);
                ll_opacity_light.setVisibility(View.VISIBLE);
                ColorPICKER(1);
            } else if (v == img_side_2) {
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.VISIBLE);
                ll_opacity_light.setVisibility(View.VISIBLE);
                ColorPICKER(2);
            } else if (v == ll_light_f) {
                // Only reveals the light picker; its list was filled in Init.
                m_light_f.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                t_light_f.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                ll_c_light_f.setVisibility(View.VISIBLE);
            } else if (v == ll_shape) {
                // The shape tab moves to the masked gradient layer at once by setting flagGrad to
                // 1, before any shape is picked. It also blinks the gradient tab icon.
                img_shape.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                t_shape.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                ll_shape_crop_list.setVisibility(View.VISIBLE);
                ll_opacity_light.setVisibility(View.VISIBLE);
                flagGrad = 1;
                SetBlink(img_facelight);
                UpdateGradiant();
            } else if (v == ll_framings) {
                // EMOJI_TYPE is stored as frame, then EmojisData starts under request 222. That
                // result replaces the frame image instead of adding a sticker.
                m_frame.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                t_frame.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                ll_gradiant_controller.setVisibility(View.GONE);
                ll_adj.setVisibility(View.GONE);
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                Intent intent = new Intent(getActivity(), EmojisData.class);
                startActivityForResult(intent, 222);
            } else if (v == ll_love) {
                // This branch and the women, men and tattoo branches all use request 333 and
                // differ only in the EMOJI_TYPE value written before launch. Each result becomes a
                // new sticker.
                try {
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    m_light.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    t_light.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                    Intent intent = new Intent(getActivity(), EmojisData.class);
                    startActivityForResult(intent, 333);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == img_women) {
                try {
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    Utils.setPref(getActivity(), "EMOJI_TYPE", "women");
                    Intent intent = new Intent(getActivity(), EmojisData.class);
                    startActivityForResult(intent, 333);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == img_men) {
                try {
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    Utils.setPref(getActivity(), "EMOJI_TYPE", "men");
                    Intent intent = new Intent(getActivity(), EmojisData.class);
                    startActivityForResult(intent, 333);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == ll_tattoo) {
                try {
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    m_tattoo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    t_tattoo.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                    Intent intent = new Intent(getActivity(), EmojisData.class);
                    startActivityForResult(intent, 333);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == ll_snap) {
                // The snap editor gets the current snap text to start from, and request 132 brings
                // the new text back.
                try {
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    m_snap.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    t_snap.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    Intent intent = new Intent(getActivity(), SnapDialogActivity.class);
                    intent.putExtra("edit_text", dragSnapView.getSnapText());
                    startActivityForResult(intent, 132);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == ll_textplus) {
                // Text art returns an image file path under request 444, which is decoded and
                // added as a sticker.
                try {
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    m_text.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    t_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    Intent intent = new Intent(getActivity(), TextArt.class);
                    startActivityForResult(intent, 444);

                } catch (Exception e) {
                    Debug.PrintException(e);
                }

            } else if (v == img_save) {
                // Saves without asking. The task renders layout_main_frame and opens the share
                // screen on success.
                try {
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    new SaveFilesTask(true, true).execute(layout_main_frame);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }

            } else if (v == img_back) {
                // Leaves without the save prompt; only the system back press goes through
                // callback.
                finish();
            } else if (v == layMagicBrushDelete) {
                // Delete and undo act on the brush strokes held by OverlayBrushView.
                Debug.e(TAG, ":::layMagicBrushDelete");
                overlayBrushView.ClearAllBrushes();
            } else if (v == layMagicBrushUndo) {
                overlayBrushView.UndoBrush();
            } else if (v == layMagicBrushDone) {
                // Ends brushing: the overlay flag is restored and the brush panel is hidden. The full
                // editor gets its tab bar and the photo's touch handling back; brush-only mode has neither.
                OverlayBrushView.ontouchoverlayWhenBrushView = true;
                ll_bursh.setVisibility(View.GONE);
                if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
                    bottom_menu.setVisibility(View.VISIBLE);
                    TouchCheck();
                }
            } else if (v == ll_magic_brush) {
                // Called again here, although the prelude has already dropped sticker focus.
                resetFocousofStiker();
                try {
                    // Marks the brush button with an accent background. resetMenuColors does not
                    // undo this, since it only touches tab icons and labels.
                    ll_magic_brush.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    // The base image ignores gestures while brushing. lock_Status is left
                    // unchanged, so TouchCheck on Done or after the next activity result restores
                    // movement if the image was unlocked.
                    img_main_background.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            return false;
                        }
                    });

                    ll_adj.setVisibility(View.GONE);
                    bottom_menu.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    if (!brush_effects_loaded) {
                        AddBrushData();
                        brush_effects_loaded = true;
                    }
                    ll_bursh.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    Debug.PrintException(e);
                }

            } else if (v == ll_effect) {
                // Effects tab: accent tint, other panels hidden and the filter row shown.
                try {

                    m_effect.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    t_effect.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    ll_adj.setVisibility(View.GONE);

                    ll_gradiant_controller.setVisibility(View.GONE);
                    effects_hor.setVisibility(View.VISIBLE);

                    try {
                        // The flag is set right after GPUFilters starts its task, not when the
                        // task ends, so the list is built only on the first visit.
                        if (!filters_loaded) {
                            GPUFilters();
                            filters_loaded = true;
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }


                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == ll_add_paint) {
                // PaintBrush returns an image path under request 777, which becomes a sticker.
                try {
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    m_paint.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    t_paint.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    Intent intent = new Intent(getActivity(), PaintBrush.class);
                    startActivityForResult(intent, 777);

                } catch (Exception e) {
                    Debug.PrintException(e);
                }


            } else if (v == ll_adjs) {
                // Shows the row of adjustment tabs; the slider row opens only when one of the six
                // adjustment buttons is tapped.
                try {
                    m_adj.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    t_adj.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    ll_adj.setVisibility(View.VISIBLE);
                    ll_gradiant_controller.setVisibility(View.GONE);


                } catch (Exception e) {
                    Debug.PrintException(e);
                }

            } else if (v == img_lock) {


                // Toggles lock_Status. Unlocking installs a MultiTouchListener wrapping
                // myTouchListener, so the photo can be moved. Locking installs a listener that
                // returns false, so the photo handles no gestures. The lock icon is then tinted
                // colorPrimary, since resetMenuColors leaves img_lock alone.
                if (lock_Status) {
                    lock_Status = false;
                    img_lock.setImageResource(R.drawable.btn_unlock);
                    img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
                } else {
                    lock_Status = true;
                    img_lock.setImageResource(R.drawable.btn_lock);
                    img_main_background.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            return false;
                        }
                    });
                }


                img_lock.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);


            } else if (v == ll_img_brightness) {
                // The indicator must be visible before adjustSeekbarMaxAndProgress, which reads
                // indicator visibility to pick the range. That call sets max 200 and progress 100.
                // If the bar was elsewhere, the setProgress fires mOnSeekBarChangeListener, which
                // applies brightness 0.
                resetMainIndicatorView();
                indicator_brightness.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(ll_img_brightness, ll_img_brightness);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);

                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }

            } else if (v == ll_img_contrast) {
                // Contrast, saturation, exposure and hue follow the brightness pattern with their
                // own indicator. Here the scroll request targets the indicator view instead of the
                // button.
                resetMainIndicatorView();
                indicator_contrast.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_contrast, indicator_contrast);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);

                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }

            } else if (v == ll_img_saturation) {
                resetMainIndicatorView();
                indicator_saturation.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_saturation, indicator_saturation);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);

                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }

            } else if (v == ll_img_exposure) {
                resetMainIndicatorView();
                indicator_exposure.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_exposure, indicator_exposure);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);

                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }

            } else if (v == ll_img_hue) {
                resetMainIndicatorView();
                indicator_hue.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_hue, indicator_hue);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);

                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }

            } else if (v == ll_img_temp) {
                // Temperature shows the colour bar, recentred at 50, and hides the numeric bar.
                resetMainIndicatorView();
                indicator_temp.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_temp, indicator_temp);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.VISIBLE);
                seekbar_adjust_color.setVisibility(View.GONE);

                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }

            } else if (v == img_cancel) {

                // Drops the adjustment that has not been applied: the filter is cleared and the
                // slider row hidden. For the numeric tabs, setProgress(100) fires the listener
                // when the value changes, which applies that adjustment at 0.
                img_main_background.setColorFilter(0);
                hideViewWithAnimation(ll_adjustSeekbar);

                if (indicator_brightness.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(70);
                }

            } else if (v == img_saveEffect) {


                // Bakes the adjustment in only while bottom_view_color is visible. The bitmap
                // Utils.getCacheBitMap returns for img_main_background replaces the image, and the
                // live filter is removed. original_img is left as it was, so a later GPU filter
                // starts from the photo as first loaded.
                if (bottom_view_color.getVisibility() == View.VISIBLE) {
                    if (indicator_brightness.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap);
                        hideViewWithAnimation(ll_adjustSeekbar);

                    } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    }
                }
            }

        }
    };

    private void ColorPICKER(int flag) {

        // Opens a circular colour wheel with an alpha slider and no lightness slider. Only ok
        // acts: when allColors is non-null, selectedColor goes to side 1 for flag 1 and to side 2
        // for any other flag. The swatch is repainted and the gradient rebuilt, and the alpha
        // chosen with the slider carries into that gradient end colour.
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Pick color")
                .noSliders()
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)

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

                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                            if (flag == 1) {
                                colorSide1 = selectedColor;
                                img_side_1.setBackgroundColor(selectedColor);
                            } else {
                                colorSide2 = selectedColor;
                                img_side_2.setBackgroundColor(selectedColor);
                            }
                            UpdateGradiant();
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
                .showAlphaSlider(true)
                .showLightnessSlider(false)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    private void SetBlink(ImageView imageView) {
        // Plays the blink animation once on the given icon, loaded through the application
        // context.
        imageView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));

    }

    public void resetMainIndicatorView() {
        // INVISIBLE rather than GONE, so the tab row keeps its layout while one indicator shows.
        // The click handlers and both slider listeners treat the visible indicator as the current
        // adjustment mode.
        indicator_brightness.setVisibility(View.INVISIBLE);
        indicator_contrast.setVisibility(View.INVISIBLE);
        indicator_exposure.setVisibility(View.INVISIBLE);
        indicator_hue.setVisibility(View.INVISIBLE);
        indicator_saturation.setVisibility(View.INVISIBLE);
        indicator_temp.setVisibility(View.INVISIBLE);
    }

    public void adjustSeekbarMaxAndProgress() {
        // Range 0 to 200 with 100 in the middle, which the listener turns into -100 to 100.
        // Temperature instead recentres the colour bar at 50. With no indicator visible, nothing
        // changes.
        if (indicator_brightness.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_hue.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_temp.getVisibility() == View.VISIBLE) {
            seekbar_adjustTemp.setColorBarPosition(50);
        }
    }

    private void showViewWithAnimation(View view) {
        // Switches visibility at once; no animator is involved, unlike showView and hideView.
        view.setVisibility(View.VISIBLE);
    }

    private void hideViewWithAnimation(View view) {
        view.setVisibility(View.GONE);

    }

    public void initBitmapofStiker(Bitmap bitmap) {


        // A null bitmap is ignored. Otherwise a new StickerView fills mContentRootView and is
        // centred in it, is recorded in mViews, and becomes the sticker in edit, which shows the
        // opacity bar.
        if (bitmap != null) {
            try {
                isEditChange = true;
                final StickerView imagesticker = new StickerView(getActivity());
                imagesticker.setBitmap(bitmap);

                imagesticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Deleting removes the sticker from both mViews and the canvas, so the
                        // opacity bar stops seeing it. If it was the one in edit, the last
                        // remaining sticker takes its place.
                        mViews.remove(imagesticker);
                        mContentRootView.removeView(imagesticker);
                        if (mCurrentView == imagesticker && !mViews.isEmpty()) {
                            setCurrentEdit((StickerView) mViews.get(mViews.size() - 1));
                        }
                    }

                    // Moves edit focus to the tapped sticker. mCurrentView is non-null here,
                    // because creating a sticker always makes it current.
                    @Override
                    public void onEdit(StickerView imageview) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = imageview;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                        ll_opacity_sticker.setVisibility(View.VISIBLE);
                    }
                });
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                // addView appends to the end of the child list, so newer stickers draw above older
                // ones.
                mContentRootView.addView(imagesticker, params);
                mViews.add(imagesticker);

                setCurrentEdit(imagesticker);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Stickers in creation order. The opacity bar handler only checks that this list is non-empty
     * before using mCurrentView, and onDeleteClick picks the last element as the new current
     * sticker.
     */
    public ArrayList<View> mViews = new ArrayList<>();


    private void setCurrentEdit(StickerView imageview) {

        try {

            // The previous sticker, if any, leaves edit and the new one enters it, so at most one
            // shows its edit state.
            if (mCurrentView != null)
                mCurrentView.setInEdit(false);
            mCurrentView = imageview;
            imageview.setInEdit(true);
            ll_opacity_sticker.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void resetFocousofStiker() {
        try {

            // Takes edit off the current sticker but keeps it as mCurrentView, so the opacity bar
            // still targets it. The opacity bar and gradient controls are hidden too, which is why
            // several click branches show the controls again.
            if (mCurrentView != null)
                mCurrentView.setInEdit(false);
            ll_opacity_sticker.setVisibility(View.GONE);
            ll_gradiant_controller.setVisibility(View.GONE);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void ShowSaveChangesDialog() {
        // Yes saves through SaveFilesTask, which opens the share screen on success and stays here
        // on failure. No closes the editor without saving.
        new DroidDialog.Builder(getActivity())
                .icon(R.drawable.ic_download_idea).title(getResources().getString(R.string.save_changes))
                .content(getResources().getString(R.string.save_changes_msg))
                .cancelable(true, true).positiveButton("Yes", new DroidDialog.onPositiveListener() {
                    @Override
                    public void onPositive(Dialog droidDialog) {
                        droidDialog.dismiss();
                        new SaveFilesTask(true, true).execute(layout_main_frame);
                    }
                }).negativeButton("No", new DroidDialog.onNegativeListener() {
                    @Override
                    public void onNegative(Dialog droidDialog) {
                        droidDialog.dismiss();
                        finish();
                    }
                }).show();
    }



    /**
     * Each branch needs RESULT_OK and its extra key to be present and non-empty.
     * Anything else is ignored, but the counter and TouchCheck still run.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Every returning sub-screen counts toward the shared adcount, cancelled ones included.
        ChangeConstants.adcount++;


        // Text (444) and paint (777) return an image file path. The decoded bitmap becomes a new
        // sticker, and the opacity bar moves to 255, which onProgressChanged applies as alpha 1.0.
        // A file that fails to decode gives null and adds nothing.
        if (requestCode == 444) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                String bitmap_path = data.getStringExtra("text_path");
                if (bitmap_path != null && !bitmap_path.isEmpty()) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(bitmap_path);
                        if (bitmap != null) {
                            Debug.e(TAG, "decodeFile getHeight is " + bitmap.getHeight());
                            Debug.e(TAG, "decodeFile getWidth is " + bitmap.getWidth());
                            initBitmapofStiker(bitmap);
                            seek_img1.setProgress(255);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }

                }
            }
        } else if (requestCode == 777) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("paint_path")) {
                String bitmap_path = data.getStringExtra("paint_path");
                if (bitmap_path != null && !bitmap_path.isEmpty()) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(bitmap_path);
                        if (bitmap != null) {
                            Debug.e(TAG, "decodeFile getHeight is " + bitmap.getHeight());
                            Debug.e(TAG, "decodeFile getWidth is " + bitmap.getWidth());
                            initBitmapofStiker(bitmap);
                            seek_img1.setProgress(255);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }

                }
            }
        } else if (requestCode == 132) {
            // 132 returns snap text. A toast explains that a long press deletes it, and the snap
            // view is made visible if hidden before the text is set.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("snap_path")) {
                String snap_text = data.getStringExtra("snap_path");
                if (snap_text != null && !snap_text.isEmpty()) {
                    try {
                        Toast.makeText(getActivity(), "Long Press To Delete Snap Text", Toast.LENGTH_SHORT).show();
                        if (dragSnapView.getVisibility() == View.INVISIBLE) {
                            dragSnapView.setVisibility(View.VISIBLE);
                        }
                        dragSnapView.settextandaddview(snap_text);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }

                }
            }
        } else if (requestCode == 222) {
            // 222 comes from the frame picker: NO removes the frame, and any other path is loaded
            // by Glide into the frame view.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                String frame_path = data.getStringExtra("emoji_path");
                if (frame_path != null && !frame_path.isEmpty()) {
                    Debug.e(TAG, "Result Sticker_path::" + frame_path);
                    if (frame_path.equals("NO")) {

                        frame.setImageResource(0);
                    } else {
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(frame_path)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        frame.setImageBitmap(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }

                }
            }
        } else if (requestCode == 333) {
            // 333 covers every sticker picker. The path is loaded asynchronously and becomes a
            // sticker in loadBitmapofStickerPhoto.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                String emojis_path = data.getStringExtra("emoji_path");
                if (emojis_path != null && !emojis_path.isEmpty()) {
                    Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                    loadBitmapofStickerPhoto(emojis_path);
                }
            }
        }
        // Reapplies the lock state to the photo's touch listener, which also replaces the one the
        // magic brush tab installed.
        TouchCheck();

    }

    public void TouchCheck() {
        // A no-op before initView has assigned the photo view. Otherwise lock_Status picks the
        // listener the same way the img_lock branch does.
        if (img_main_background!=null) {
            if (lock_Status) {
                img_main_background.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return false;
                    }
                });
            } else {
                img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
            }
        }
    }

    /**
     * Passed to every MultiTouchListener on the photo. A finger down on the photo marks the edit
     * as changed and takes focus from any sticker; the up branches do nothing.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {

        @Override
        public void callback(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
                resetFocousofStiker();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {

            }
            if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {

            }
        }
    };

    /**
     * Loads asynchronously. SetBitmap and the thumbnail run only once the load completes; if the
     * light list was built before that, it gets a new adapter with the thumbnail.
     */
    private void displayImage(String path) {
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        SetBitmap(resource);
                        // rcy_light_f is null when this runs before Init reaches its lookup, and
                        // Init then builds the adapter with the thumbnail itself.
                        if (rcy_light_f != null) {
                            adapter_lightF = new Adapter_LightF(thumbBitmap, LightFList, getActivity(), EditActivity.this);
                            rcy_light_f.setAdapter(adapter_lightF);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public void loadBitmapofStickerPhoto(String path) {
        Debug.e(TAG, "emojis_path::" + path);

        // The same sticker path as the 444 and 777 results, but the bitmap arrives through Glide,
        // after this call returns. Only onResourceReady is handled, so a failed load adds nothing.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        initBitmapofStiker(resource);
                        seek_img1.setProgress(255);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    private void updateUiheight(Bitmap bitmap) {
        // Nothing happens for null. Otherwise a new photo is installed: ThumbnailUtils makes the
        // 100 by 100 thumbnail for the light list, original_img and filtered_img are reset to the
        // photo, and it is shown.
        if (bitmap != null) {


            thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);

            isEditChange = true;
            original_img = bitmap;
            filtered_img = original_img;
            img_main_background.setImageBitmap(bitmap);

            // Full editor: gestures are turned on and a copy blurred with radius 22 fills the
            // background view. The lock button is then clicked once; since lock_Status starts
            // true, that click flips it to false and the photo stays movable. performClick goes
            // through mOnClickListener, so the shared prelude also runs.
            if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
                img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
                Glide.with(getApplicationContext()).load(bitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(22)))
                        .into(img_blur_bg);
                img_lock.setImageResource(R.drawable.btn_unlock);
                img_lock.performClick();
            } else {
                // Brush-only mode: the photo ignores gestures, the lock button is hidden but keeps
                // its space, and the gradient controls stay hidden.
                img_main_background.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return false;
                    }
                });
                img_lock.setVisibility(View.INVISIBLE);
                ll_gradiant_controller.setVisibility(View.GONE);
                ll_opacity_light.setVisibility(View.GONE);
            }


        }
    }

    // Redraw a bitmap with the given alpha (0-255)
    public Bitmap makeTransparent(Bitmap src, int alpha) {
        // Create result bitmap output
        Bitmap transBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        // Create canvas
        Canvas canvas = new Canvas(transBitmap);
        // Clears the new ARGB_8888 bitmap to fully transparent first, so only the source drawn at
        // the paint's alpha shows; alpha 128 keeps about half of each pixel's opacity.
        canvas.drawARGB(0, 0, 0, 0);

        // Create Paint object
        Paint paint = new Paint();
        // Set transparency
        paint.setAlpha(alpha);

        // Draw transparent bitmap to canvas
        canvas.drawBitmap(src, 0, 0, paint);

        // A new bitmap of the same size; src is only read.
        return transBitmap;
    }

    /**
     * Sticker opacity. Progress over 255 becomes the current sticker's view alpha, so 128 gives
     * about 0.5, and the sticker is put back in edit. Only mCurrentView changes, so other stickers
     * keep their alpha. With no stickers, the bar hides itself.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (!mViews.isEmpty()) {
            mCurrentView.setInEdit(true);
            mCurrentView.setAlpha(((float) progress / 255));
        } else {
            ll_opacity_sticker.setVisibility(View.GONE);

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void openShareActivity() {


        // Passes save_path to SharePhoto as image_uri and finishes, so going back from the share
        // screen does not return to the editor.
        if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {


            Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
            intent.putExtra("image_uri", save_path);
            startActivity(intent);
            finish();
        } else {

            Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
            intent.putExtra("image_uri", save_path);
            startActivity(intent);
            finish();
        }
    }

    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The visible indicator picks the adjustment. Progress 0 to 200 is shifted to -100 to
            // 100 around the midpoint, so 30 gives -70 and 180 gives 80. The new
            // ColorFilterGenerator filter replaces the photo's filter, so only one adjustment is
            // live at a time; temperature is handled by the colour bar listener.
            if (indicator_brightness.getVisibility() == View.VISIBLE) {
                //Adjust Brightness
                Debug.v(TAG, "Brightness Adjust Seekbar");
                progress = progress == 100 ? 0 : progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(progress));
            } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                //Adjust Contrast
                Debug.v(TAG, "Contrast Adjust Seekbar");
                progress = progress == 100 ? 0 : progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(progress));
            } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                //Adjust Saturation
                Debug.v(TAG, "Saturation Adjust Seekbar");
                progress = progress == 100 ? 0 : progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(progress));
            } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                //Adjust Exposure
                Debug.v(TAG, "Exposure Adjust Seekbar");
                progress = progress == 100 ? 0 : progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(progress));
            } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                //Adjust Hue
                Debug.v(TAG, "Hue Adjust Seekbar");
                progress = progress == 100 ? 0 : progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(progress));
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
            // Temperature reads the colour under the bar's thumb. Its red, green and blue channels
            // go to adjustTemperature, and the result replaces the photo's filter while the
            // temperature indicator is visible.
            if (indicator_temp.getVisibility() == View.VISIBLE) {
                //Adjust Tempature
                //Start ColorFilter Logic
                Debug.v(TAG, "Tempature Adjust Seekbar");
                img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));
            }
        }
    };

    public void hideView(final View v) {

        // Fades to alpha 0 over 100 ms and sets GONE only when the fade ends, so the view keeps
        // its space during the fade. Alpha stays 0 afterwards, so showing it again needs showView.
        v.animate().alpha(0.0f)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        v.setVisibility(View.GONE);
                    }
                });
    }

    public void showView(final View v) {

        // Fades to alpha 1 over 100 ms but sets VISIBLE only at the end, so a view that starts
        // GONE stays hidden during the fade and then appears at full alpha.
        v.animate().alpha(1f)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        v.setVisibility(View.VISIBLE);
                    }
                });
    }


    // -----------------------------------------------------------------------------------------------------------Gpu Filters
    public GPUImageLookupFilter filter;
    /**
     * Created in Init. For each pick, ApplayFilterFilesTask loads a new lookup bitmap into filter
     * and runs gpuImage again on original_img.
     */
    public GPUImage gpuImage;

    /**
     * Effect list models; position 0 stands for the unfiltered photo.
     */
    ArrayList<FilterModel> filters_res = new ArrayList<>();

    public void addFilters() {
        // 21 entries named filter_0 to filter_20. Position n above 0 uses the drawable
        // lookup(n-1), so filter_1 needs lookup0 and filter_20 needs lookup19.
        filters_res.clear();
        for (int i = 0; i < 21; i++) {
            filters_res.add(new FilterModel("filter_" + i, false));
        }
    }

    public void GPUFilters() {
        (new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... params) {

                // The models are built off the main thread. onPostExecute then creates the list
                // and adapter on the main thread and selects the first entry, the unfiltered
                // photo.
                try {
                    addFilters();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                recycleGPUList();
                if (!filters_res.isEmpty())
                    filters_res.get(0).isSelected = true;
                adapter_gpu.notifyDataSetChanged();


            }
        }).execute();
    }

    RecyclerView effects_layout;

    public void recycleGPUList() {
        // Creates a new adapter on each call. GPUFilters is its only caller and runs once because
        // of filters_loaded.
        effects_layout = findViewById(R.id.effects_layout);
        effects_layout.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        adapter_gpu = new Adapter_GPU(filters_res, getActivity(), this);
        effects_layout.setAdapter(adapter_gpu);

    }

    @Override
    public void onGPUSelectListener(int pos, int action) {
        // Single selection, then the filter runs in the background. filtered_img refers to the
        // unfiltered photo until the task finishes, and picks never stack, because each task
        // starts from original_img.
        for (int i = 0; i < filters_res.size(); i++) {
            filters_res.get(i).isSelected = false;
        }
        filters_res.get(pos).isSelected = true;
        adapter_gpu.notifyDataSetChanged();

        isEditChange = true;
        filtered_img = original_img;
        new ApplayFilterFilesTask(pos).execute();
    }

    /**
     * Applies one lookup filter while the progress dialog is up. Position 0 returns original_img.
     * Any other position renders original_img through gpuImage with the chosen lookup. An
     * exception falls back to original_img.
     */
    public class ApplayFilterFilesTask extends AsyncTask<Void, Void, Bitmap> {
        int position;

        public ApplayFilterFilesTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override

        protected Bitmap doInBackground(Void... voids) {


            try {
                if (position == 0) {
                    filtered_img = original_img;

                } else {
                    // The drawable is found by name: position 3 loads lookup2, then it becomes the
                    // filter's lookup bitmap.
                    filter.setBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("lookup" + (position - 1), "drawable", getPackageName())));
                    gpuImage.setImage(original_img);
                    gpuImage.setFilter(filter);
                    filtered_img = gpuImage.getBitmapWithFilterApplied();

                }
            } catch (Exception e) {
                filtered_img = original_img;
                Debug.PrintException(e);
            }
            return filtered_img;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Utils.progressDialogDismiss();


            // A null result leaves the photo as it was; the dialog is dismissed either way.
            if (bitmap != null) {
                img_main_background.setImageBitmap(bitmap);


            }
        }
    }


    // --------------------------------------------------------------------------------Ad Setup

    private void LoadBannerAD(int status) {
        // Offline, the ad area is hidden and the UI is built at once. Online, status 0 builds the
        // UI immediately and requests the banner alongside it. Any other status shows the progress
        // dialog and, when B_type is 1, lets the banner's outcome trigger LoadContent.
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (status == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();

        }
    }

    private void LoadGoogleBanner(int flag) {
        // flag 0 builds the UI before any banner request. When B_type is not 1, no banner is
        // requested: the ad area is hidden and LoadContent runs, which does nothing if it already
        // ran.
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        if (flag == 0) {
            LoadContent();
        }
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(flag);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadAdmobBanner(final int adtype) {

        // Creates a new AdView sized by getAdSize for frmAdView, replaces any earlier child of
        // frmAdView with it, and requests an ad. With adtype 1, the UI waits on the result:
        // LoadContent runs on load or on failure, and a failure also hides the ad area.
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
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

    /**
     * Pause, resume and destroy are forwarded to the banner only when one exists; admobBAdView is
     * null until LoadAdmobBanner runs.
     */
    @Override
    public void onPause() {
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
     * Set true when a photo, sticker, gesture or filter changes the canvas, and false after a
     * successful save.
     */
    boolean isEditChange = false;

    /**
     * Renders the given layout to a bitmap and saves it as a PNG at quality 100 on a background
     * thread. On success it opens the share screen; on failure it says so and stays. Both flags
     * are stored, but onPostExecute takes the same path either way.
     */
    public class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(RelativeLayout... params) {
            // Stays null when rendering gives no bitmap or saving throws, and onPostExecute turns
            // that into the failure toast.
            String path = null;

            try {
                Bitmap bitmap = Utils.getCacheBitMap(params[0]);
                if (bitmap != null) {
                    // The file name is TFC_ plus whole seconds since the epoch, so 5999 ms gives
                    // TFC_5, and the format is PNG. Two saves within the same second get the same
                    // name.
                    path = Utils.savePicture(getActivity(), bitmap, "TFC_" + (System.currentTimeMillis() / 1000), 100, "png");
                }

            } catch (Exception e) {
                Debug.printStackTrace(EditActivity.this.getActivity(), "SaveFilesTask", e);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            try {
                Utils.progressDialogDismiss();
                save_path = path;


                // A null or empty path leaves the editor open with the failure toast.
                if (save_path != null && save_path.length() != 0) {
                    isEditChange = false;
                    if (isFinish) {
                        openShareActivity();
                    } else {
                        openShareActivity();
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


    //-----------------------------------------------------------------------------------------REmove snap text
    public void showRemoveSnapDialog() {
        // Asks before clearing the snap text. Delete removes every child of the snap view and
        // hides it, and a later 132 result adds text again through settextandaddview.
        new DroidDialog.Builder(getActivity())
                .icon(R.drawable.ic_snap_text).title("Snap").content("Are you sure you want to delete Snap Text?")
                .cancelable(false, false).positiveButton(getResources().getString(R.string.btn_del), new DroidDialog.onPositiveListener() {
            @Override
            public void onPositive(Dialog droidDialog) {
                droidDialog.dismiss();
                try {
                    Toast.makeText(getActivity(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                    dragSnapView.removeAllViews();
                    dragSnapView.invalidate();
                    if (dragSnapView.getVisibility() == View.VISIBLE)
                        dragSnapView.setVisibility(View.INVISIBLE);

                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        }).negativeButton(getResources().getString(R.string.btn_cancel), new DroidDialog.onNegativeListener() {
            @Override
            public void onNegative(Dialog droidDialog) {
                droidDialog.dismiss();
            }
        }).show();
    }


    // ---------------------------------------------------------------------------------------drawview Operations
    DragSnapView.DrawgviewEditInterface drawgviewEditInterface = new DragSnapView.DrawgviewEditInterface() {
        // Remove requests from the snap view go to the confirmation dialog.
        @Override
        public void removeSnapText() {
            showRemoveSnapDialog();

        }

        // An edit request reopens the snap editor with the current text under request 132, the
        // same path the snap tab uses.
        @Override
        public void GetTextView(TextView textview) {
            try {
                Intent intent = new Intent(getActivity(), SnapDialogActivity.class);
                intent.putExtra("edit_text", dragSnapView.getSnapText());
                startActivityForResult(intent, 132);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


}
