/*
 * Edits one photo over a two-colour gradient backdrop. The user can add stickers, text and paint
 * layers, a frame, a shape mask, colour adjustments and lookup-table effects, then save the
 * composed layout as a PNG whose path goes to SharePhoto. Start-up runs onCreate, then
 * LoadBannerAD, LoadGoogleBanner or LoadAdmobBanner, then LoadContent, where loadflag lets Init
 * run once however many callbacks arrive. One shared click listener drives the menus. Which
 * adjustment the seek bar edits is kept as whichever indicator view is VISIBLE, and the selected
 * sticker is kept in mCurrentView. Child screens return frames and sticker images through
 * onActivityResult.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.MaskableFrameLayout;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews.MultiTouchListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews.MyTouchListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorAdjustment.ColorFilterGenerator;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorSeekBar.ColorSeekBar;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.stickerview.StickerView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Border;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_GPU;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.FilterModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class ProPic extends LocalActivity implements SeekBar.OnSeekBarChangeListener, Adapter_Border.ShapeSelectListener,Adapter_GPU.GPUSelectListener {
    String TAG = "ProPic";
    String file_path;
    String save_path;

    /**
     * Banner containers, looked up in LoadGoogleBanner; ll_ad is also hidden directly by id when
     * there is no connection.
     */
    FrameLayout ll_ad, frmAdView;
    /**
     * Stays null when no banner was created, which the lifecycle methods below check before
     * pausing, resuming or destroying it.
     */
    AdView admobBAdView;


    /**
     * True means the main photo ignores touch, because no MultiTouchListener is attached; the
     * img_lock branch and onActivityResult keep the listener in step with this flag.
     */
    boolean lock_Status = true;
    /**
     * One-shot guard for LoadContent: 1 means content has not been built yet, 0 after the first
     * call.
     */
    int loadflag = 1;
    ImageView frame;

    LinearLayout ll_men;
    LinearLayout ll_tattoo;
    LinearLayout ll_love;
    LinearLayout ll_shape;
    LinearLayout ll_textplus;
    LinearLayout ll_adj;
    LinearLayout ll_effect;
    LinearLayout ll_facelight;
    LinearLayout ll_opacity_sticker;
    LinearLayout ll_gradiant_controller;
    RelativeLayout layout_main_frame;

    ImageView img_main_background, img_side_1, img_side_2, img_flow;
    ImageView img_shape, img_women;
    ImageView img_facelight;
    ImageView img_emoji;
    ImageView img_lock, img_back, img_save, img_cancel;

    /**
     * Start and end colours of the backdrop gradient; ColorPICKER replaces one of them and
     * UpdateGradiant always draws colorSide1 first.
     */
    int colorSide1, colorSide2;
    LinearLayout ll_adjs, ll_add_paint;
    ImageView m_adj, m_effect, m_text_plus, m_love;
    TextView t_adj, t_effect, t_text_plus, t_love, t_facelight, t_shape;
    LinearLayout ll_Grad, ll_shape_crop_list, bottom_view_color;
    RelativeLayout mContentRootView;
    FrameLayout bottom_menu;
    MaskableFrameLayout masklayout;
    HorizontalScrollView horizontal_scroll_view;
    SeekBar seekbar_adjust_color;
    ColorSeekBar seekbar_adjustTemp;
    LinearLayout ll_adjustSeekbar;
    SeekBar seek_img1;
    LinearLayout ll_framings;

    View indicator_brightness;
    View indicator_contrast;
    View indicator_saturation;
    View indicator_exposure;
    View indicator_hue;
    View indicator_temp;

    ImageView img_brightness;
    ImageView img_contrast;
    ImageView img_saturation;
    ImageView img_exposure;
    ImageView img_hue;
    ImageView img_temp;

    LinearLayout ll_img_brightness;
    LinearLayout ll_img_contrast;
    LinearLayout ll_img_saturation;
    LinearLayout ll_img_exposure;
    LinearLayout ll_img_hue;
    LinearLayout ll_img_temp;

    ImageView img_saveEffect;
    private AlertDialog materialDialog;

    /**
     * Shared by every ApplayFilterFilesTask; the lookup table in filter is swapped before each run
     * and then applied to original_img through gpuImage.
     */
    public GPUImage gpuImage;
    public GPUImageLookupFilter filter;

    LinearLayout effects_hor;
    RecyclerView effects_layout;
    Adapter_GPU adapter_gpu;
    Adapter_Border adapter_border;
    List<String> imgListshape;


    RecyclerView shape_crop_list_recyclerView;

    /**
     * Gradient direction in degrees; FlowDialogOpen sets it to 0, 90, 180 or 270 and
     * UpdateGradiant maps it to a GradientDrawable orientation.
     */
    int rotateval = 0;
    int flagGrad = 0;

    /**
     * Becomes true as soon as GPUFilters has been started, so reopening the effects menu reuses
     * the existing list and adapter.
     */
    private boolean filters_loaded = false;

    /**
     * Enabled from creation but only registered at the end of Init; once registered, every back
     * press opens the save-or-discard dialog instead of closing the screen.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            ShowSaveChangesDialog();
        }
    };

    /**
     * Picks how the banner loads from the shared counter. Once ChangeConstants.adcount reaches
     * App_counter, it calls loadAd and uses style 0, so the editor is built without waiting for
     * the banner. Otherwise the style comes from B_loader, and a non-zero value makes the content
     * wait for the banner's load or failure callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_pic);
        updateActivity(this);

        //Admob Ads

        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    /**
     * Builds the editor at most once: the first call drops loadflag from 1 to 0, so the extra
     * calls from LoadGoogleBanner and the AdListener callbacks do nothing. It also closes the
     * progress dialog that LoadBannerAD opens for the waiting style and hides the placeholder text
     * above the ad.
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

    private void Init() {
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Pro Pic");

        Debug.e(TAG, "@@@@LoadContent");

        // The filter and GPUImage objects must exist before any effect is picked, since
        // ApplayFilterFilesTask uses both without null checks.
        filter = new GPUImageLookupFilter();

        gpuImage = new GPUImage(getActivity());

        // initView has to come before the photo is set, because the scale factor reads
        // img_main_background's layout params and updateUiheight uses img_lock.
        initView();

        LoadShape();

        // With no extras the photo is HomeTFC.MyBitmap, and an image_uri of "BITMAP" means
        // HomeTFC.MainBitmap; both are shown synchronously. Any other value is loaded by Glide, so
        // the photo appears only when displayImage's callback fires.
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

        // The two swatches start with the same colours that are stored in colorSide1 and
        // colorSide2 below; ColorPICKER later keeps each swatch and its stored colour equal.
        img_side_1 = findViewById(R.id.img_side_1);
        img_side_2 = findViewById(R.id.img_side_2);

        img_side_1.setBackgroundColor(getResources().getColor(R.color.red_e73a3d));
        img_side_2.setBackgroundColor(getResources().getColor(R.color.yellow));
        img_flow = findViewById(R.id.img_flow);
        img_side_1.setOnClickListener(mOnClickListener);
        img_side_2.setOnClickListener(mOnClickListener);
        img_flow.setOnClickListener(mOnClickListener);

        colorSide1 = getActivity().getResources().getColor(R.color.red_e73a3d);
        colorSide2 = getActivity().getResources().getColor(R.color.yellow);

        // UpdateGradiant here draws the default top-to-bottom gradient, because rotateval is still
        // 0 and both colours were just assigned.
        bottom_menu.setVisibility(View.VISIBLE);
        UpdateGradiant();
        resetMenuColors();

        // Registered last, so a back press before LoadContent has run keeps the default behaviour.
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    /**
     * Returns all six menu icons and labels to colorPrimary; MULTIPLY tints the icon pixels rather
     * than replacing them. The click listener calls this first and then tints only the tapped item
     * with colorAccent, so at most one of these items stays highlighted.
     */
    private void resetMenuColors() {
        m_adj.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        m_effect.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        m_love.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        m_text_plus.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        img_facelight.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        img_shape.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        t_adj.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_effect.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_love.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_text_plus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_facelight.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_shape.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    /**
     * Fits the photo to the width available to img_main_background, then stores and shows the
     * scaled copy; the unscaled bitmap is not kept in any field.
     */
    private void SetBitmap(Bitmap original_img) {

        float scalingFactor = getBitmapScalingFactor(original_img);
        Bitmap Scaled_bitmap = ScaleBitmap(original_img, scalingFactor);
        updateUiheight(Scaled_bitmap);

    }

    /**
     * Repaints ll_Grad with a two-stop gradient from colorSide1 to colorSide2 in the direction
     * given by rotateval. Both FlowDialogOpen and ColorPICKER call this after changing their
     * value, so the backdrop always reflects the latest pair of colours and direction.
     */
    private void UpdateGradiant() {

        ll_Grad.setVisibility(View.VISIBLE);

        GradientDrawable gradientDrawable;

        // For example, rotateval 90 picks RIGHT_LEFT, so colorSide1 sits at the right edge and
        // fades to colorSide2 at the left; 0, 360 and any value not listed all give TOP_BOTTOM.
        if (rotateval == 0) {
            gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{colorSide1, colorSide2});
        } else if (rotateval == 45) {
            gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                            new int[]{colorSide1, colorSide2});
        } else if (rotateval == 90) {
            gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                            new int[]{colorSide1, colorSide2});
        } else if (rotateval == 135) {
            gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                            new int[]{colorSide1, colorSide2});
        } else if (rotateval == 180) {
            gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                            new int[]{colorSide1, colorSide2});
        } else if (rotateval == 225) {
            gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                            new int[]{colorSide1, colorSide2});
        } else if (rotateval == 270) {
            gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[]{colorSide1, colorSide2});
        } else if (rotateval == 315) {
            gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{colorSide1, colorSide2});
        } else if (rotateval == 360) {
            gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{colorSide1, colorSide2});
        } else {
            gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{colorSide1, colorSide2});
        }

        // A radius of 0 keeps square corners so the backdrop fills the layout edge to edge.
        gradientDrawable.setCornerRadius(0f);

        ll_Grad.setBackground(gradientDrawable);

    }

    /**
     * Looks up every view used later and wires most of them to mOnClickListener, so a new menu
     * item needs both a lookup here and a branch in that listener.
     */
    private void initView() {

        m_adj = findViewById(R.id.m_adj);
        m_effect = findViewById(R.id.m_effect);
        m_love = findViewById(R.id.m_love);
        m_text_plus = findViewById(R.id.m_text_plus);

        t_adj = findViewById(R.id.t_adj);
        t_effect = findViewById(R.id.t_effect);
        t_love = findViewById(R.id.t_love);
        t_text_plus = findViewById(R.id.t_text_plus);
        t_facelight = findViewById(R.id.t_facelight);
        t_shape = findViewById(R.id.t_shape);

        img_shape = findViewById(R.id.img_shape);
        img_facelight = findViewById(R.id.img_facelight);
        img_facelight.setOnClickListener(mOnClickListener);
        ll_Grad = findViewById(R.id.ll_Grad);
        ll_gradiant_controller = findViewById(R.id.ll_gradiant_controller);

        layout_main_frame = findViewById(R.id.layout_main_frame);

        img_main_background = findViewById(R.id.img_main_background);

        mContentRootView = findViewById(R.id.canvasView);

        ll_framings = findViewById(R.id.ll_framings);
        ll_framings.setOnClickListener(mOnClickListener);

        img_emoji = findViewById(R.id.img_emoji);
        img_emoji.setOnClickListener(mOnClickListener);

        ll_textplus = findViewById(R.id.ll_textplus);
        ll_textplus.setOnClickListener(mOnClickListener);

        ll_effect = findViewById(R.id.ll_effect);
        ll_effect.setOnClickListener(mOnClickListener);

        // The effects entry is hidden only when SDK_INT equals that exact level; earlier and later
        // levels keep it visible.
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

        ll_men = findViewById(R.id.ll_men);
        ll_men.setOnClickListener(mOnClickListener);

        ll_add_paint = findViewById(R.id.ll_add_paint);
        ll_add_paint.setOnClickListener(mOnClickListener);

        img_save = findViewById(R.id.img_save);
        img_save.setOnClickListener(mOnClickListener);

        img_lock = findViewById(R.id.img_lock);
        // The lock starts visible; updateUiheight hides it again when EDITOR_TYPE is not "EDIT".
        img_lock.setVisibility(View.VISIBLE);
        img_lock.setOnClickListener(mOnClickListener);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(mOnClickListener);

        ll_adjs = findViewById(R.id.ll_adjs);
        ll_adjs.setOnClickListener(mOnClickListener);

        ll_shape = findViewById(R.id.ll_shape);
        ll_shape.setOnClickListener(mOnClickListener);

        ll_shape_crop_list = findViewById(R.id.ll_shape_crop_list);

        masklayout = findViewById(R.id.masklayout);

        bottom_menu = findViewById(R.id.bottom_menu);
        frame = findViewById(R.id.frame);
        // Clears the frame overlay, so no frame shows until a 222 result sets one.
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

        // One plain SeekBar serves brightness, contrast, saturation, exposure and hue, while
        // temperature uses the separate ColorSeekBar; the click branches show exactly one of the
        // two.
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

        // Tints the confirm and cancel icons of the adjustment bar with colorPrimary; a failure
        // here is only logged.
        try {
            //UI Setup:
            int color = getActivity().getResources().getColor(R.color.colorPrimary);
            img_saveEffect.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            img_cancel.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        } catch (Exception e) {
            Debug.PrintException(e);
        }

        seek_img1 = findViewById(R.id.seek_img1);
        // The opacity bar reports to this activity's own onProgressChanged, which sets the
        // selected sticker's alpha, and not to mOnSeekBarChangeListener.
        seek_img1.setOnSeekBarChangeListener(this);

        ll_opacity_sticker = findViewById(R.id.ll_opacity_sticker);
        ll_opacity_sticker.setVisibility(View.GONE);
    }

    /**
     * Returns the entry names directly under the assets folder "pic"; Arrays.asList wraps the
     * array in a fixed-size list, and LoadShape copies from it into mIMAGEListshape.
     */
    private List<String> getImageshape(Context context) throws IOException {

        AssetManager assetManager = context.getAssets();
        return Arrays.asList(assetManager.list("pic"));
    }

    /**
     * An IOException is only printed, leaving mIMAGEListshape empty. The adapter is still built,
     * so a failed listing shows an empty shape strip rather than stopping Init.
     */
    private void LoadShape() {
        try {

            imgListshape = getImageshape(getActivity());
            Debug.e(TAG, "imgPath2-->" + imgListshape);
            for (int i = 0; i < imgListshape.size(); i++) {
                String name = imgListshape.get(i).toString();
                Debug.e(TAG, "img-->" + name);
                mIMAGEListshape.add(name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        recycleshapeList();

    }

    /**
     * Shows the shape names in a single horizontal row; Adapter_Border reports taps back to
     * onShapeSelectListener with the list position.
     */
    private void recycleshapeList() {

        shape_crop_list_recyclerView = findViewById(R.id.shape_crop_list_recyclerView);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        shape_crop_list_recyclerView.setLayoutManager(horizontalLayoutManager);
        adapter_border = new Adapter_Border(
                mIMAGEListshape, getActivity(), this);
        shape_crop_list_recyclerView.setAdapter(adapter_border);
    }

    /**
     * Backs Adapter_Border, and onShapeSelectListener reads it by adapter position, so both must
     * keep the same order.
     */
    ArrayList<String> mIMAGEListshape = new ArrayList<>();

    @Override
    public void onShapeSelectListener(int position, int type) {

        String shapePath = "file:///android_asset/pic" + "/" + mIMAGEListshape.get(position);

        Debug.e(TAG, "ShapePath-------->" + shapePath);

        try {
            flagGrad = 1;
            UpdateGradiant();
            setCropMasking(shapePath);

            // The entry at position 0 switches the mask off by hiding masklayout; its asset is
            // still loaded into the mask by the call above, but it is not shown.
            if (position != 0) {
                masklayout.setVisibility(View.VISIBLE);
            } else {
                masklayout.setVisibility(View.GONE);
                flagGrad = 0;
            }

        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }

    /**
     * Loads the shape asset through Glide on the application context and installs it as the mask
     * of masklayout. The load is asynchronous, so the mask can change after onShapeSelectListener
     * has already set the layout's visibility.
     */
    private void setCropMasking(String mpath) {
        Debug.e(TAG, "@@Mask_Path" + mpath);
        Glide.with(this.getApplicationContext()).asBitmap().load(mpath).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The progress dialog is dismissed here, after the mask is in place.
                masklayout.setMask(new BitmapDrawable(resource));
                Utils.progressDialogDismiss();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    /**
     * Applies the live colour adjustment to img_main_background as a view colour filter, so the
     * bitmap itself is untouched until img_saveEffect bakes it in. Each call replaces the previous
     * filter, so only one adjustment is in effect at a time.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The active adjustment is whichever indicator is VISIBLE; the checks run in a fixed
            // order and stop at the first match, and temperature has no branch here.
            if (indicator_brightness.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Brightness Adjust Seekbar");
                // The bar runs from 0 to 200 with 100 as neutral, so progress is shifted to an
                // offset from -100 to +100; for example, progress 150 gives adjustBrightness(50)
                // and progress 100 gives adjustBrightness(0).
                if (progress != 100) {
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(progress - 100));
                    return;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(0));
                return;
            }
            if (indicator_contrast.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Contrast Adjust Seekbar");
                if (progress != 100) {
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(progress - 100));
                    return;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(0));
                return;
            }
            if (indicator_saturation.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Saturation Adjust Seekbar");
                if (progress != 100) {
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(progress - 100));
                    return;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(0));
                return;
            }
            if (indicator_exposure.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Exposure Adjust Seekbar");
                if (progress != 100) {
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(progress - 100));
                    return;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(0));
                return;
            }
            if (indicator_hue.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Hue Adjust Seekbar");
                if (progress != 100) {
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(progress - 100));
                    return;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(0));
                return;
            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Temperature uses the colour picked on the ColorSeekBar: its red, green and blue parts go to
     * adjustTemperature, and the filter is applied only while indicator_temp is visible.
     */
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int barPos, int alpha, int color) {

            if (indicator_temp.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Tempature Adjust Seekbar");
                img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));
            }
        }
    };

    /**
     * Single handler for every tappable view wired in initView and Init. Each tap first bumps the
     * shared ad counter, takes the selected sticker out of edit mode, and closes the effects list,
     * the shape list, the gradient controller and the opacity bar. It then resets the menu tints,
     * so each branch only needs to open its own panel and highlight its own item.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ChangeConstants.adcount++;
            resetFocousofStiker();
            effects_hor.setVisibility(View.GONE);
            ll_shape_crop_list.setVisibility(View.GONE);

            resetMenuColors();

            // The gradient item highlights itself, swaps the adjustment panel for the gradient
            // controller and blinks the shape icon.
            if (v == img_facelight) {

                try {
                    img_facelight.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                    t_facelight.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.VISIBLE);

                    SetBlink(img_shape);

                    UpdateGradiant();

                } catch (Exception e) {
                    Debug.PrintException(e);

                }


            } else if (v == img_flow) {

                // Opens the direction picker; the direction is applied only when a dialog option
                // is tapped.
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.VISIBLE);
                FlowDialogOpen();
            } else if (v == img_side_1) {

                // Opens the colour picker for the gradient's start colour (flag 1).
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.VISIBLE);
                ColorPICKER(1);
            } else if (v == img_side_2) {
                // Opens the colour picker for the gradient's end colour; ColorPICKER treats any
                // flag other than 1 as this end.
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.VISIBLE);
                ColorPICKER(2);
            } else if (v == ll_shape) {

                // Shows the shape strip, which the shared reset above had hidden, and blinks the
                // gradient icon.
                img_shape.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                t_shape.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                ll_shape_crop_list.setVisibility(View.VISIBLE);

                flagGrad = 1;

                SetBlink(img_facelight);

                UpdateGradiant();


            } else if (v == img_emoji) {



                try {

                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);

                } catch (Exception e) {
                    Debug.PrintException(e);

                }


            } else if (v == ll_framings) {
                // The "frame" type tells EmojisData what to list; request 222 makes
                // onActivityResult load the returned path into the frame overlay instead of adding
                // a sticker.
                ll_gradiant_controller.setVisibility(View.GONE);
                ll_adj.setVisibility(View.GONE);
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                Intent i = new Intent(getActivity(), EmojisData.class);
                startActivityForResult(i, 222);
            } else if (v == ll_love) {

                try {

                    // The love, women, men and tattoo items all use request 333 and differ only in
                    // the EMOJI_TYPE preference, so each returned image becomes a new sticker.
                    m_love.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                    t_love.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                    Intent i = new Intent(getActivity(), EmojisData.class);
                    startActivityForResult(i, 333);

                } catch (Exception e) {
                    Debug.PrintException(e);

                }

            } else if (v == img_women) {

                try {
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);


                    Utils.setPref(getActivity(), "EMOJI_TYPE", "women");
                    Intent i = new Intent(getActivity(), EmojisData.class);
                    startActivityForResult(i, 333);

                } catch (Exception e) {
                    Debug.PrintException(e);
                }

            } else if (v == ll_men) {

                try {
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);

                    // This background colour is set here but is not cleared by resetMenuColors.
                    ll_men.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                    Utils.setPref(getActivity(), "EMOJI_TYPE", "men");
                    Intent i = new Intent(getActivity(), EmojisData.class);
                    startActivityForResult(i, 333);
                } catch (Exception e) {
                    Debug.PrintException(e);

                }

            } else if (v == ll_tattoo) {

                try {

                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);

                    ll_tattoo.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                    Intent i = new Intent(getActivity(), EmojisData.class);
                    startActivityForResult(i, 333);

                } catch (Exception e) {
                    Debug.PrintException(e);

                }


            } else if (v == ll_textplus) {

                try {

                    // Text is drawn on the TextArt screen; request 444 brings back a file path
                    // that onActivityResult decodes into a sticker.
                    m_text_plus.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                    t_text_plus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);


                    Intent i = new Intent(getActivity(), TextArt.class);
                    startActivityForResult(i, 444);

                } catch (Exception e) {
                    Debug.PrintException(e);

                }

            } else if (v == img_save) {

                try {

                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);

                    // Snapshots the whole composition (layout_main_frame, which holds the photo,
                    // backdrop, stickers and frame) rather than only the photo.
                    new SaveFilesTask(true, true).execute(layout_main_frame);

                } catch (Exception e) {
                    Debug.PrintException(e);

                }

            } else if (v == img_back) {
                // Closes the screen directly, without the save-or-discard dialog that the system
                // back press shows.
                finish();


            } else if (v == ll_effect) {
                try {


                    m_effect.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                    t_effect.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);
                    effects_hor.setVisibility(View.VISIBLE);
                    try {

                        // The filter list and its adapter are built only on the first visit; later
                        // visits just show effects_hor again.
                        if (!filters_loaded) {
                            GPUFilters();
                            filters_loaded=true;

                        }

                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }

                } catch (Exception e) {
                    Debug.PrintException(e);
                }

            } else if (v == ll_add_paint) {

                try {

                    // Paint strokes come back under request 777 as a file that onActivityResult
                    // adds as a sticker.
                    ll_add_paint.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    ll_adj.setVisibility(View.GONE);
                    ll_gradiant_controller.setVisibility(View.GONE);

                    Intent i = new Intent(getActivity(), PaintBrush.class);
                    startActivityForResult(i, 777);

                } catch (Exception e) {
                    Debug.PrintException(e);
                }


            } else if (v == ll_adjs) {


                try {


                    // Only this branch shows the adjustment panel; every other branch either hides
                    // it or leaves it hidden.
                    m_adj.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                    t_adj.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    ll_adj.setVisibility(View.VISIBLE);
                    ll_gradiant_controller.setVisibility(View.GONE);

                } catch (Exception e) {
                    Debug.PrintException(e);
                }

            } else if (v == img_lock) {

                // Toggles whether the main photo can be moved. Unlocking attaches a
                // MultiTouchListener that forwards events to myTouchListener, and locking removes
                // the touch listener entirely.
                if (lock_Status) {
                    lock_Status = false;
                    img_lock.setImageResource(R.drawable.btn_unlock);
                    img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
                } else {
                    lock_Status = true;
                    img_lock.setImageResource(R.drawable.btn_lock);
                    img_main_background.setOnTouchListener(null);
                }

            } else if (v == ll_img_brightness) {

                // The order matters: the new indicator must be VISIBLE before
                // adjustSeekbarMaxAndProgress runs, because that method and the seek bar listener
                // both pick the adjustment from indicator visibility.
                resetMainIndicatorView();
                indicator_brightness.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(ll_img_brightness, ll_img_brightness);
                // Resetting to 100 also fires mOnSeekBarChangeListener when the value changes,
                // which applies this adjustment with offset 0.
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                // The panel is shown only when hidden, so switching between adjustment tabs keeps
                // it open.
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }


            } else if (v == ll_img_contrast) {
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



                // Discards the unsaved adjustment: the view filter is removed and the bar is
                // hidden, while the bitmap keeps any earlier adjustments that were baked in.
                img_main_background.setColorFilter(0);
                hideViewWithAnimation(ll_adjustSeekbar);

                if (indicator_brightness.getVisibility() == View.VISIBLE) {

                    img_main_background.setColorFilter(null);
                    // Putting the bar back at 100 can fire the listener again while the indicator
                    // is still visible, which reapplies the adjustment with offset 0.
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
                    // Position 50 is the temperature bar's neutral point, matching
                    // adjustSeekbarMaxAndProgress.
                    seekbar_adjustTemp.setColorBarPosition(50);
                }
            } else if (v == img_saveEffect) {
                // Keeps the adjustment by drawing the filtered view into a new bitmap, removing
                // the filter and showing that bitmap, so the next adjustment starts from the
                // adjusted image. original_img is not replaced, so picking an effect afterwards
                // starts again from original_img.
                if (bottom_view_color.getVisibility() == View.VISIBLE) {

                    if (indicator_brightness.getVisibility() == View.VISIBLE) {
                        Bitmap snapShot = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(snapShot);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                        Bitmap snapShot = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(snapShot);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_saturation.getVisibility() == View.VISIBLE) {

                        Bitmap snapShot = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(snapShot);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                        Bitmap snapShot = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(snapShot);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                        Bitmap snapShot = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(snapShot);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                        Bitmap snapShot = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(snapShot);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    }
                }
            }

        }
    };

    /**
     * INVISIBLE rather than GONE keeps the tab layout steady while leaving no indicator in the
     * VISIBLE state that the adjustment code checks.
     */
    public void resetMainIndicatorView() {
        indicator_brightness.setVisibility(View.INVISIBLE);
        indicator_contrast.setVisibility(View.INVISIBLE);
        indicator_exposure.setVisibility(View.INVISIBLE);
        indicator_hue.setVisibility(View.INVISIBLE);
        indicator_saturation.setVisibility(View.INVISIBLE);
        indicator_temp.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the bar for the active adjustment at its neutral point: 100 of 200 for the plain bar,
     * or position 50 for temperature. If no indicator is visible, nothing changes.
     */
    public void adjustSeekbarMaxAndProgress() {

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

    /**
     * Despite the name, both helpers switch visibility at once without animating.
     */
    private void showViewWithAnimation(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideViewWithAnimation(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Adds the bitmap as a new StickerView on the canvas and makes it the selected sticker. A null
     * bitmap adds nothing.
     */
    public void initBitmapofStiker(Bitmap emoji_image) {

        if (emoji_image != null) {
            try {

                isEditChange = true;

                final StickerView stickerView = new StickerView(getActivity());
                stickerView.setBitmap(emoji_image);

                // Deleting removes the sticker from both mViews and the canvas. Tapping another
                // sticker moves edit mode to it and shows the opacity bar; mCurrentView is already
                // set then, because setCurrentEdit runs when each sticker is added.
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                        ll_opacity_sticker.setVisibility(View.VISIBLE);
                    }
                });


                // Each sticker fills and centres in the canvas view.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                mContentRootView.addView(stickerView, layoutParams);

                // mViews tracks every live sticker; onProgressChanged uses its emptiness to decide
                // whether an opacity change has a target.
                mViews.add(stickerView);


                // A newly added sticker always becomes the selected one, so the opacity bar
                // applies to it next.
                setCurrentEdit(stickerView);

            } catch (
                    Exception e) {
                Debug.PrintException(e);


            }


        }
    }

    /**
     * Moves edit mode from the previous sticker to the given one and shows the opacity bar;
     * failures are only logged.
     */
    private void setCurrentEdit(StickerView stickerView) {

        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            mCurrentView.setInEdit(true);
            ll_opacity_sticker.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Takes the selected sticker out of edit mode without clearing mCurrentView, so a later
     * opacity change still targets it. It also hides the opacity bar and the gradient controller.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        ll_opacity_sticker.setVisibility(View.GONE);

        ll_gradiant_controller.setVisibility(View.GONE);
    }

    /**
     * Asks whether to save before leaving, and closes any earlier dialog first so only one exists.
     * Save runs the same SaveFilesTask as the save button, and Discard finishes the activity. It
     * is shown on every back press, whether or not anything was edited.
     */
    public void ShowSaveChangesDialog() {
        try {
            dismissAlertDialog();
            final AlertDialog.Builder materialDialogs = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            materialDialogs.setTitle(R.string.save_changes);
            materialDialogs.setMessage(R.string.save_changes_msg);
            materialDialogs.setCancelable(true);
            materialDialogs.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }


                        new SaveFilesTask(true, true).execute(layout_main_frame);


                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }

                }
            });
            materialDialogs.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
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

            materialDialog = materialDialogs.create();
            materialDialog.show();
            // The buttons are looked up after show(), when the dialog's views exist, so their text
            // colours can be set.
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

        } catch (Exception e) {
            Debug.PrintException(e);

        }
    }

    /**
     * Only logs each colour the picker passes through as a hex string; the gradient is updated
     * from the picker's positive button instead.
     */
    OnColorChangedListener

            mOnColorChangedListener = new OnColorChangedListener() {
        @Override
        public void onColorChanged(int selectedColor) {
            Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
        }
    };

    OnColorSelectedListener

            mOnColorSelectedListener = new OnColorSelectedListener() {
        @Override
        public void onColorSelected(int selectedColor) {
        }
    };

    /**
     * Routes each child screen's result by its request code: 444 text and 777 paint return a file
     * decoded into a sticker, 222 returns a frame, and 333 returns a sticker image loaded by
     * Glide. Any result, including a cancelled one, also counts toward the ad counter and
     * re-attaches the photo's touch handling to match lock_Status.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ChangeConstants.adcount++;

        if (requestCode == 444) {
            if (resultCode == RESULT_OK) {

                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey("text_path")) {
                        String text_theme_path = data.getStringExtra("text_path");
                        if (text_theme_path != null && text_theme_path.length() != 0) {

                            try {

                                // Decoding happens on the main thread. A missing or unreadable
                                // file yields null, which adds nothing.
                                Bitmap yourSelectedImage = BitmapFactory.decodeFile(text_theme_path);

                                if (yourSelectedImage != null) {

                                    Debug.e(TAG, "decodeFile getHeight is " + yourSelectedImage.getHeight());
                                    Debug.e(TAG, "decodeFile getHeight is " + yourSelectedImage.getWidth());


                                    initBitmapofStiker(yourSelectedImage);

                                    // Sets the new sticker to full opacity: onProgressChanged
                                    // turns 255 into alpha 1.0 on mCurrentView, which
                                    // initBitmapofStiker has just set.
                                    seek_img1.setProgress(255);

                                }

                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }

                        }
                    }
                }

            }

        } else if (requestCode == 777) {

            if (resultCode == RESULT_OK) {

                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey("paint_path")) {
                        String paint_path = data.getStringExtra("paint_path");
                        if (paint_path != null && paint_path.length() != 0) {

                            try {

                                Bitmap yourSelectedImage = BitmapFactory.decodeFile(paint_path);

                                if (yourSelectedImage != null) {

                                    Debug.e(TAG, "decodeFile getHeight is " + yourSelectedImage.getHeight());
                                    Debug.e(TAG, "decodeFile getHeight is " + yourSelectedImage.getWidth());


                                    initBitmapofStiker(yourSelectedImage);

                                    seek_img1.setProgress(255);


                                }

                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }

                        }
                    }
                }

            }

        } else if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey("emoji_path")) {
                        String frame_path = data.getStringExtra("emoji_path");
                        if (frame_path != null && frame_path.length() != 0) {
                            Debug.e(TAG, "Result Sticker_path::" + frame_path);

                            // "NO" is the marker for removing the frame: resource id 0 clears the
                            // overlay.
                            if (frame_path.equals("NO")) {
                                frame.setImageResource(0);
                            } else {
                                // The frame is loaded asynchronously by Glide and replaces the
                                // overlay only when ready.
                                Glide.with(this.getApplicationContext()).asBitmap().load(frame_path).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        frame.setImageBitmap(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                            }


                        }
                    }
                }
            }

        } else if (requestCode == 333) {

            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey("emoji_path")) {
                        String emoji_path = data.getStringExtra("emoji_path");
                        if (emoji_path != null && emoji_path.length() != 0) {

                            Debug.e(TAG, "Result Emojis_path::" + emoji_path);
                            // Unlike the 444 and 777 cases, the sticker is added later, from
                            // Glide's callback.
                            loadBitmapofStickerPhoto(emoji_path);
                        }
                    }
                }
            }

        }

        // Runs after every result so the photo's touch handling always matches the lock state on
        // return from a child screen.
        if (lock_Status) {
            img_main_background.setOnTouchListener(null);
        } else {
            img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
        }

    }

    /**
     * Both sizes are truncated to int, and filtering is on. For example, 1000x750 at 0.5 gives
     * 500x375, and 333x333 at 0.5 gives 166x166.
     */
    public Bitmap ScaleBitmap(Bitmap originalBitmap, float scaleBy) {

        return Bitmap.createScaledBitmap(originalBitmap,
                (int) (originalBitmap.getWidth() * (scaleBy)),
                (int) (originalBitmap.getHeight() * (scaleBy)), true);
    }

    /**
     * Returns the ratio that makes the bitmap as wide as the display minus img_main_background's
     * left and right margins. For example, a 1080 px display with margins of 20 and 20 leaves
     * 1040, so a 2080 px wide photo gets 0.5 and a 520 px one gets 2.0, which enlarges it.
     */
    private float getBitmapScalingFactor(Bitmap bm) {

        // Scale so the bitmap fits the display width minus the image view's margins
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        float mainLayout_prev_width;
        // The cast requires img_main_background's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParamsBG = (RelativeLayout.LayoutParams) img_main_background.getLayoutParams();
        mainLayout_prev_width = width - (layoutParamsBG.leftMargin + layoutParamsBG.rightMargin);
        float ratioBitmap = mainLayout_prev_width / bm.getWidth();

        return ratioBitmap;

    }

    /**
     * Loads the image at mUri through Glide on the application context, then scales and shows it
     * in the callback on the main thread.
     */
    private void displayImage(final String mUri) {
        {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(mUri)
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

    }

    /**
     * Loads the sticker image asynchronously, then adds it and sets it to full opacity like the
     * file-based results.
     */
    public void loadBitmapofStickerPhoto(String emoji_path) {
        Debug.e(TAG, "emojis_path::" + emoji_path);
        Glide.with(this.getApplicationContext()).asBitmap().load(emoji_path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                initBitmapofStiker(resource);

                seek_img1.setProgress(255);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * original_img is the scaled photo that every effect starts from; filtered_img holds the
     * result of the latest effect run.
     */
    private Bitmap filtered_img;
    private Bitmap original_img;

    /**
     * Stores the scaled photo as both the original and the current filtered image and displays it.
     * A null bitmap leaves the screen unchanged.
     */
    private void updateUiheight(Bitmap orignail_img) {

        if (orignail_img != null) {
            isEditChange = true;
            original_img = orignail_img;
            filtered_img = original_img;
            img_main_background.setImageBitmap(original_img);

            // In "EDIT" mode (also the default when the preference is unset) the photo is made
            // touchable with the unlock icon; in any other mode touch is removed and the lock is
            // hidden.
            if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
                img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
                img_lock.setImageResource(R.drawable.btn_unlock);

            } else {
                img_main_background.setOnTouchListener(null);
                img_lock.setVisibility(View.INVISIBLE);
            }
            // This runs the img_lock click branch. With lock_Status still at its initial true, the
            // click flips it to false, sets the unlock icon and attaches the MultiTouchListener in
            // either mode, and it also runs the shared click reset and ad counter increment.
            img_lock.performClick();

        }

    }

    boolean isEditChange = false;
    /**
     * Receives the photo's touch events through MultiTouchListener; a finger down on the photo
     * takes the selected sticker out of edit mode and closes the panels that resetFocousofStiker
     * hides.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View view, MotionEvent motionEvent) {


            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;

                resetFocousofStiker();

            }


            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            }


            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            }

        }
    };

    /**
     * Returns a same-size ARGB_8888 copy of src drawn with the paint's alpha. The value is 0 to
     * 255; for example, 128 gives roughly half opacity, and the cleared canvas keeps the rest
     * transparent.
     */
    public Bitmap makeTransparent(Bitmap src, int value) {

        Bitmap transBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(transBitmap);

        myCanvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAlpha(value);
        myCanvas.drawBitmap(src, 0, 0, paint);

        return transBitmap;
    }

    /**
     * Holds every sticker currently on the canvas; entries are added in initBitmapofStiker and
     * removed by the delete callback.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    private StickerView mCurrentView;

    /**
     * Sets the selected sticker's opacity from the bar: alpha is progress / 255, so 255 gives 1.0
     * and 128 gives about 0.502. The sticker is also put back into edit mode. With no stickers the
     * bar just hides itself.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (!mViews.isEmpty()) {

            mCurrentView.setInEdit(true);

            float alpha = (float) progress / 255;
            mCurrentView.setAlpha(alpha);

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

    /**
     * Dismisses and cancels any dialog left from an earlier ShowSaveChangesDialog and clears the
     * reference; errors are only logged.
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
     * Saves the composed layout off the main thread: the progress dialog opens before the work,
     * the snapshot and file write run in doInBackground, and on success the share screen opens.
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
            String pathSave = null;

            try {
                // params[0] is the layout passed to execute; the snapshot is taken in the
                // background thread.
                Bitmap snapShot = Utils.getCacheBitMap(params[0]);

                if (snapShot != null) {

                    // The file name is "TFC_" plus the current time in whole seconds, so 12345678
                    // ms gives "TFC_12345"; PNG is written at quality 100. Any exception leaves
                    // pathSave null.
                    pathSave = Utils.savePicture(getActivity(), snapShot, "TFC_" + System.currentTimeMillis() / 1000, 100, "png");

                }

            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }

            return pathSave;
        }


        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);

            try {
                Utils.progressDialogDismiss();

                // Kept in a field because openShareActivity reads the path from save_path instead
                // of taking it as an argument.
                save_path = path;

                // On a null or empty path the editor stays open with isEditChange unchanged, the
                // progress dialog is closed and the failed-to-save toast shown.
                if (path == null || path.length() == 0) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                } else {
                    isEditChange = false;
                    if (isFinish) {

                        openShareActivity();
                    } else {

                        openShareActivity();
                    }

                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Passes save_path to SharePhoto as "image_uri" and finishes this screen, so a successful save
     * always closes the editor.
     */
    public void openShareActivity() {

        if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
            Intent i = new Intent(getApplicationContext(), SharePhoto.class);

            i.putExtra("image_uri", save_path);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(getApplicationContext(), SharePhoto.class);

            i.putExtra("image_uri", save_path);
            startActivity(i);
            finish();
        }

    }

    /**
     * Fades the view out over 100 ms and sets it GONE when the animation ends; each call replaces
     * the animator listener shared by the view.
     */
    public void hideView(final View v) {
        v.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fades the view in over 100 ms but sets it VISIBLE only at the end, so a view that starts
     * GONE or INVISIBLE stays hidden while its alpha rises.
     */
    public void showView(final View v) {
        v.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.VISIBLE);
            }
        });
    }




    /**
     * Backs Adapter_GPU; the position of each entry is the effect index used by
     * ApplayFilterFilesTask.
     */
    ArrayList<FilterModel> filters_res = new ArrayList<>();

    /**
     * Refills the list with 21 entries, "filter_0" to "filter_20"; index 0 is the no-filter entry,
     * and the other 20 match the lookup tables used by ApplayFilterFilesTask.
     */
    public void addFilters() {
        filters_res.clear();
        for (int i = 0; i < 21; i++) {
            filters_res.add(new FilterModel("filter_" + i, false));
        }
    }

    /**
     * Fills filters_res off the main thread, then creates the adapter on the main thread in
     * onPostExecute, selects the first entry and refreshes the list. The adapter does not exist
     * before onPostExecute, so the list is complete when it is created.
     */
    public void GPUFilters() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... no) {

                try {
                    addFilters();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void no) {
                super.onPostExecute(no);
                recycleGPUList();


                if (filters_res.size() > 0) {
                    filters_res.get(0).isSelected = true;

                }

                adapter_gpu.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * A single-span StaggeredGridLayoutManager in horizontal orientation lays the effect
     * thumbnails out in one scrolling row.
     */
    public void recycleGPUList() {

        effects_layout = findViewById(R.id.effects_layout);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL);
        effects_layout.setLayoutManager(staggeredGridLayoutManager);
        adapter_gpu = new Adapter_GPU(filters_res, getActivity(), this);
        effects_layout.setAdapter(adapter_gpu);

    }

    /**
     * Keeps exactly one entry selected by clearing every flag before setting the tapped one, then
     * renders that effect from original_img in the background.
     */
    @Override
    public void onGPUSelectListener(int position, int action) {

        for (int ii = 0; ii < filters_res.size(); ii++) {
            filters_res.get(ii).isSelected = false;
        }
        filters_res.get(position).isSelected = true;
        adapter_gpu.notifyDataSetChanged();

        isEditChange = true;

        filtered_img = original_img;

        // Tasks started with execute() run one after another on AsyncTask's serial executor, so
        // quick taps are processed in order and do not use the shared gpuImage at the same time.
        new ApplayFilterFilesTask(position).execute();

    }


    /**
     * Renders one lookup-table effect from original_img into filtered_img. The progress dialog
     * stays up until onPostExecute, which shows the result on img_main_background.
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
        protected Bitmap doInBackground(Void... params) {
            try {

                if (position == 0) {
                    filtered_img = original_img;
                } else {
                    // Filter index position uses drawable "lookup" + (position - 1). Index 0 means no
                    // filter, so indices 1..20 need lookup0..lookup19; for example, position 5 loads lookup4.
                    filter.setBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("lookup" + (position - 1), "drawable", getPackageName())));
                    gpuImage.setImage(original_img);
                    gpuImage.setFilter(filter);
                    filtered_img = gpuImage.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                // Any failure during rendering falls back to the unfiltered photo, so the view
                // always receives a bitmap.
                filtered_img = original_img;
                Debug.PrintException(e);
            }

            return filtered_img;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Utils.progressDialogDismiss();

            // Showing the result replaces whatever img_main_background held, including an image
            // baked in by img_saveEffect.
            if (bitmap != null) {

                img_main_background.setImageBitmap(bitmap);
            }
        }

    }


    /**
     * Shows a full-screen transparent dialog with four direction options. Each option closes the
     * dialog, counts toward the ad counter, stores the angle in rotateval, turns img_flow to the
     * same angle as a visual cue and redraws the gradient. If the dialog has no window, nothing is
     * wired.
     */
    private void FlowDialogOpen() {
        {
            final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
            dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialogspinner.getWindow() != null) {
                dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialogspinner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                View view = getLayoutInflater().inflate(R.layout.dialog_pick_flow, null);

                ImageView iv_close_dialog = view.findViewById(R.id.iv_close_dialog);
                LinearLayout ll_top_down = view.findViewById(R.id.ll_top_down);
                LinearLayout ll_left_right = view.findViewById(R.id.ll_left_right);
                LinearLayout ll_down_top = view.findViewById(R.id.ll_down_top);
                LinearLayout ll_right_left = view.findViewById(R.id.ll_right_left);

                dialogspinner.setContentView(view);
                dialogspinner.show();

                iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogspinner.dismiss();
                    }
                });

                ll_top_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogspinner.dismiss();
                        ChangeConstants.adcount++;
                        rotateval = 0;
                        img_flow.setRotation(rotateval);
                        UpdateGradiant();
                    }
                });

                ll_left_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogspinner.dismiss();
                        ChangeConstants.adcount++;
                        // 270 maps to LEFT_RIGHT in UpdateGradiant, so colorSide1 starts at the
                        // left edge.
                        rotateval = 270;
                        img_flow.setRotation(rotateval);
                        UpdateGradiant();
                    }
                });

                ll_down_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogspinner.dismiss();
                        ChangeConstants.adcount++;
                        rotateval = 180;
                        img_flow.setRotation(rotateval);
                        UpdateGradiant();
                    }
                });

                ll_right_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogspinner.dismiss();
                        ChangeConstants.adcount++;
                        // 90 maps to RIGHT_LEFT in UpdateGradiant, so colorSide1 starts at the
                        // right edge.
                        rotateval = 90;
                        img_flow.setRotation(rotateval);
                        UpdateGradiant();
                    }
                });


            }
        }
    }

    /**
     * Shows a circular colour wheel with an alpha slider, so the chosen colour can carry
     * transparency into the gradient. Cancel leaves both colours as they were.
     */
    private void ColorPICKER(int flag) {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Pick color")
                .noSliders()
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setOnColorChangedListener(mOnColorChangedListener)
                .setOnColorSelectedListener(mOnColorSelectedListener)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        StringBuilder lines = null;
                        if (allColors != null) {
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (lines == null) {
                                        lines = new StringBuilder("Color List:");
                                    }
                                    lines.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }

                            // A flag of 1 sets the start colour, and any other value sets the end
                            // colour. Each colour and its swatch are updated together, and this
                            // only happens inside the allColors null check.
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

    /**
     * Plays the blink animation resource once on the view to draw attention to the item that
     * belongs with the selected menu.
     */
    private void SetBlink(ImageView view) {

        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        view.startAnimation(startAnimation);

    }

    /**
     * The banner exists only when LoadAdmobBanner ran, so these lifecycle hooks skip it when it is
     * null.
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

    // To Load Banner Ad
    private void LoadBannerAD(int style) {

        // Counts toward the shared ad counter. Without a connection it hides the ad area and
        // builds the editor at once. With a connection, style 0 shows the editor immediately, and
        // any other style first opens a progress dialog and leaves LoadContent to the banner
        // callbacks.
        ChangeConstants.adcount++;

        // To Check Internet is Connected or Not

        if (Utils.isInternetConnected(getActivity())) {
            // To Check Load Style that loads on Activity launch or After clicking the button

            if (style == 0) {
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

    /**
     * Uses adtype 0 to build the editor before any banner request. B_type 1 requests an AdMob
     * banner; any other value hides the ad area and builds the editor, where loadflag makes a
     * second LoadContent call harmless.
     */
    private void LoadGoogleBanner(final int adtype) {

        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);

        if (adtype == 0) {
            LoadContent();
        }
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    // To Load AdMob Banner

    private void LoadAdmobBanner(final int adtype) {

        // The banner is created in code and its size comes from getAdSize for frmAdView; the
        // container is emptied first so only one banner is ever shown in it.
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);

        // For adtype 1 the editor waits for this listener: either a loaded or a failed banner
        // calls LoadContent, which also closes the waiting progress dialog. A failure hides the ad
        // area for both types.
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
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


}
