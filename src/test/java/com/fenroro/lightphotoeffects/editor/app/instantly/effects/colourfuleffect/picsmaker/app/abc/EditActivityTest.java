/*
 * Robolectric tests of the light-effects photo editor, reaching it as the app does (from the home
 * screen, from crop, or directly with the "BITMAP" source) and driving the screens it starts, such
 * as the sticker picker, text art, paint brush, snap dialog and share screen, through real clicks
 * and synthetic touch events. A screen started for a result is opened with openStarted, which
 * stores the request in the started field, and returnResult later feeds the finished screen's code
 * and intent back under that request, so each round trip needs that order. setUp starts the test
 * servers, pins static counters and deletes the cached download folders so every test begins
 * without fetched packs. Outcomes are read from pixels, colour filters, view state and the files
 * written.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorAdjustment.ColorFilterGenerator;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorSeekBar.ColorSeekBar;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.dragSnapView.DragSnapView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.stickerview.StickerView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_LightF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.mahdi.mzip.zip.ZipArchive;

/**
 * The light-effects editor's jobs (JOBS.md 3), each through the real screens it calls.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Application context used to build intents, read assets and strings, and set preferences.
     */
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The last for-result request opened by openStarted; returnResult answers it, so a nested
     * round trip overwrites it and must be undone before the outer result is returned.
     */
    ShadowActivity.IntentForResult started;

    @Before
    public void setUp() throws Exception {
        // Brings up the servers that the "more" light pack and the font list are fetched from.
        TestApp.startServers();
        // Static counters read by the app are pinned before each test because statics persist
        // across tests in one run.
        ChangeConstants.B_type = 0;
        ChangeConstants.adcount = 0;
        ChangeConstants.App_counter = 1000;
        // Removes cached light packs, unpacked TFC assets and fonts so downloads and unpacking
        // start from nothing.
        for (String dir : new String[]{"LightF", "TFC", "fonts"}) {
            TestApp.deleteTree(new File(TestApp.cache() + dir));
        }
    }

    @Test
    public void photoPickedOnHomeMovesAndScalesUnlessLocked() throws Exception {
        // Splash's settings: the editor waits for the banner, which fails, then loads.
        ChangeConstants.B_type = 1;
        ChangeConstants.B_loader = 1;
        // Start on the home screen, whose start button asks for a photo for a result.
        HomeTFC home = TestApp.open(new Intent(app, HomeTFC.class));
        home.findViewById(R.id.ll_start).performClick();
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pending photo request with a file URI to the PNG just written.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // The editor is opened from the intent the home screen started, not built by the test.
        EditActivity editor = TestApp.open(TestApp.nextStarted(home));
        ImageView main = editor.findViewById(R.id.img_main_background);
        ImageView blur = editor.findViewById(R.id.img_blur_bg);
        // The blurred backdrop appearing is taken as the sign that loading has finished.
        TestApp.waitUntil(() -> blur.getDrawable() != null);
        // The main view shows the very Bitmap instance that the home screen stored in MainBitmap.
        assertSame(HomeTFC.MainBitmap, bitmap(main));

        View frame = editor.findViewById(R.id.layout_main_frame);
        // A one-finger drag of (20, 15) from the frame's centre moves the photo by exactly that
        // amount.
        drag(frame, 20, 15);
        assertEquals(20f, main.getTranslationX(), 0.01);
        assertEquals(15f, main.getTranslationY(), 0.01);
        // Two fingers moving from 10 px to 20 px apart double the distance, giving a scale of 2.
        pinch(main);
        assertEquals(2f, main.getScaleX(), 0.01);
        // Remember the position after the pinch so the lock can be shown to freeze it.
        float x = main.getTranslationX();

        // While locked, a drag must leave the translation unchanged.
        editor.findViewById(R.id.img_lock).performClick();
        drag(frame, 30, 30);
        assertEquals(x, main.getTranslationX(), 0.01);
        // A second tap unlocks, and a 10 px drag again adds 10 to the translation.
        editor.findViewById(R.id.img_lock).performClick();
        drag(frame, 10, 0);
        assertEquals(x + 10, main.getTranslationX(), 0.01);
    }

    @Test
    public void faceLightDrawsPickedColoursInChosenDirectionAndOpacity() throws Exception {
        EditActivity editor = openEditor("EDIT");
        editor.findViewById(R.id.img_side_1).performClick();
        // Returns swatch 4's colour from the colour dialog that img_side_1 opened.
        int side1 = pickColour(4);
        editor.findViewById(R.id.img_side_2).performClick();
        int side2 = pickColour(8);
        editor.findViewById(R.id.img_flow).performClick();
        Dialog flow = ShadowDialog.getLatestDialog();
        // Choosing a direction in the flow dialog both sets the orientation and closes the dialog.
        flow.findViewById(R.id.ll_left_right).performClick();
        ((SeekBar) editor.findViewById(R.id.seek_opcity_lights)).setProgress(204);

        // Opacity progress 204 is expected to give alpha 0.8, which is 204 / 255.
        View grad = editor.findViewById(R.id.ll_Grad);
        GradientDrawable gradient = (GradientDrawable) grad.getBackground();
        assertFalse(flow.isShowing());
        assertArrayEquals(new int[]{side1, side2}, gradient.getColors());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, gradient.getOrientation());
        assertEquals(0.8f, grad.getAlpha(), 0.001);
        assertEquals(View.VISIBLE, grad.getVisibility());
    }

    @Test
    public void flowDialogDirectionsAndCancelledColourPick() throws Exception {
        EditActivity editor = openEditor("EDIT");
        View grad = editor.findViewById(R.id.ll_Grad);
        // Colours before the cancelled pick, compared after it.
        int[] before = ((GradientDrawable) grad.getBackground()).getColors();
        editor.findViewById(R.id.img_side_1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling the colour dialog leaves the gradient's colours untouched.
        assertArrayEquals(before, ((GradientDrawable) grad.getBackground()).getColors());

        // Each of the four direction rows maps to the orientation at the same index.
        int[] ids = {R.id.ll_top_down, R.id.ll_down_top, R.id.ll_right_left, R.id.ll_left_right};
        GradientDrawable.Orientation[] expected = {GradientDrawable.Orientation.TOP_BOTTOM,
                GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.RIGHT_LEFT,
                GradientDrawable.Orientation.LEFT_RIGHT};
        for (int i = 0; i < ids.length; i++) {
            // The dialog is reopened on each pass because choosing a direction closes it.
            editor.findViewById(R.id.img_flow).performClick();
            ShadowDialog.getLatestDialog().findViewById(ids[i]).performClick();
            assertEquals(expected[i], ((GradientDrawable) grad.getBackground()).getOrientation());
        }
    }

    @Test
    public void shapeMasksTheGradientAndFirstTileRemovesIt() throws Exception {
        EditActivity editor = openEditor("EDIT");
        editor.findViewById(R.id.ll_shape).performClick();
        RecyclerView shapes = editor.findViewById(R.id.shape_crop_list_recyclerView);
        // One tile per file in the assets' "shape" folder.
        String[] assets = app.getAssets().list("shape");
        assertEquals(assets.length, shapes.getAdapter().getItemCount());

        View mask = editor.findViewById(R.id.masklayout);
        tile(shapes, 2).performClick();
        // The mask is set asynchronously on a private field named "mask", read here by reflection.
        TestApp.waitUntil(() -> ReflectionHelpers.getField(mask, "mask") != null);
        Bitmap maskBitmap = ((BitmapDrawable) ReflectionHelpers.getField(mask, "mask")).getBitmap();
        try (InputStream in = app.getAssets().open("shape/" + assets[2])) {
            // The mask bitmap must be pixel-equal to the chosen shape asset decoded directly.
            assertTrue(BitmapFactory.decodeStream(in).sameAs(maskBitmap));
        }
        assertEquals(View.VISIBLE, mask.getVisibility());
        // With a shape, the plain gradient is hidden and the masked layer shares its exact
        // background drawable.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_Grad).getVisibility());
        assertSame(editor.findViewById(R.id.ll_Grad).getBackground(), editor.findViewById(R.id.ll_Grad2).getBackground());

        // The first tile removes the shape: mask hidden, plain gradient shown again.
        tile(shapes, 0).performClick();
        assertEquals(View.GONE, mask.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_Grad).getVisibility());
    }

    @Test
    public void lightsMoreFetchesThePackAndAPickShowsTheTintedOverlay() throws Exception {
        EditActivity editor = openEditor("EDIT");
        editor.findViewById(R.id.ll_light_f).performClick();
        RecyclerView lights = editor.findViewById(R.id.rcy_light_f);
        // Before any download the list holds only the "NONE" and "more" entries.
        assertEquals(Arrays.asList("NONE", "more"), lightPaths(lights));

        tile(lights, 1).performClick();
        // Tapping "more" downloads the pack; 5 items are NONE, three lights and more.
        TestApp.waitUntil(() -> lights.getAdapter().getItemCount() == 5);
        List<String> paths = lightPaths(lights);
        // Only the three downloaded paths are sorted, since file listing order is not fixed.
        paths.subList(1, 4).sort(null);
        assertEquals(Arrays.asList("NONE", TestApp.cache() + "LightF/light_1.data", TestApp.cache() + "LightF/light_2.data",
                TestApp.cache() + "LightF/light_3.data", "more"), paths);

        ImageView overlay = editor.findViewById(R.id.img_light_f);
        tile(lights, 2).performClick();
        TestApp.waitUntil(() -> overlay.getDrawable() != null);
        // The overlay shows the chosen light's file, decoded the same way.
        assertTrue(BitmapFactory.decodeFile(lightPaths(lights).get(2)).sameAs(bitmap(overlay)));
        ((SeekBar) editor.findViewById(R.id.seek_hug_lights)).setProgress(150);
        // Hue progress 150 is expected to equal adjustHue(50), that is, progress minus 100.
        assertArrayEquals(matrix(ColorFilterGenerator.adjustHue(50)), matrix(overlay.getColorFilter()), 0.0001f);
        ((SeekBar) editor.findViewById(R.id.seek_opacity_lights)).setProgress(51);
        // Opacity progress 51 gives alpha 0.2, or 51 / 255.
        assertEquals(0.2f, overlay.getAlpha(), 0.001);

        // The "NONE" tile removes the overlay image.
        tile(lights, 0).performClick();
        assertNull(overlay.getDrawable());
    }

    @Test
    public void lightListIsBuiltForAPhotoGlideLoads() throws Exception {
        // A light file already on disk fills the list without any download.
        writeFile(TestApp.cache() + "LightF/l.data");
        Utils.setPref(app, "EDITOR_TYPE", "EDIT");
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opens on a real file path rather than the "BITMAP" source.
        EditActivity editor = TestApp.open(new Intent(app, EditActivity.class).putExtra("image_uri", file.getPath()));
        ImageView main = editor.findViewById(R.id.img_main_background);
        TestApp.waitUntil(() -> main.getDrawable() != null);
        editor.findViewById(R.id.ll_light_f).performClick();
        RecyclerView lights = editor.findViewById(R.id.rcy_light_f);
        assertEquals(Arrays.asList("NONE", TestApp.cache() + "LightF/l.data", "more"), lightPaths(lights));
        // Called only to wait until item 1 is bound; its returned view is unused.
        tile(lights, 1);
        ImageView thumb = lights.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_thumb);
        // The thumbnail is expected to be 100 px wide, even though the light file itself is empty.
        assertEquals(100, bitmap(thumb).getWidth());
    }

    @Test
    public void lightListCountsDataFilesAndMoreNeedsInternet() throws Exception {
        for (int i = 0; i < 51; i++) {
            // 51 light files, 26 at the top level (even i from 0 to 50) and 25 in a subfolder, so
            // files in subfolders count too.
            writeFile(TestApp.cache() + "LightF/" + (i % 2 == 0 ? "" : "sub/") + "l" + i + ".data");
        }
        // The zip is not a .data file, so it adds no entry.
        writeFile(TestApp.cache() + "LightF/LightF.zip");
        // No active network, so "more" cannot download.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EditActivity editor = openEditor("EDIT");
        editor.findViewById(R.id.ll_light_f).performClick();
        RecyclerView lights = editor.findViewById(R.id.rcy_light_f);
        // 53 entries are NONE, the 51 lights and "more".
        assertEquals(53, lights.getAdapter().getItemCount());
        // Scrolls so the last position is bound before its tile is clicked.
        lights.scrollToPosition(52);
        tile(lights, 52).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Without a network a dialog reports it, and neither the list nor the cache changes.
        assertEquals(app.getString(R.string.connection_not_available), message.getText().toString());
        assertEquals(53, lights.getAdapter().getItemCount());
        assertFalse(new File(TestApp.cache() + "LightF/light_1.data").exists());

        writeFile(TestApp.cache() + "LightF/sub/l51.data");
        lights = openEditor("EDIT").findViewById(R.id.rcy_light_f);
        // With 52 light files the count stays 53 because "more" is no longer offered: NONE plus 52
        // lights.
        assertEquals(53, lights.getAdapter().getItemCount());
        assertFalse(lightPaths(lights).contains("more"));
    }

    @Test
    public void stickersComeFromEachTypeAndMoveFadeSelectAndDelete() throws Exception {
        // Unpacks the sticker, frame and background assets that the picker lists.
        unpackTFC();
        EditActivity editor = openEditor("EDIT");
        int[] buttons = {R.id.img_women, R.id.img_men, R.id.ll_tattoo, R.id.ll_love};
        String[] types = {"women", "men", "tattoo", "emojis"};
        EmojisData picker = null;
        // Each button opens the picker with a header naming its type; only the last picker is used
        // afterwards.
        for (int i = 0; i < buttons.length; i++) {
            editor.findViewById(buttons[i]).performClick();
            picker = openStarted(editor);
            assertEquals(types[i], ((TextView) picker.findViewById(R.id.header_name)).getText().toString());
        }
        tile(picker.findViewById(R.id.rv_emoji), 0).performClick();
        // Hands the chosen sticker back; it is added to the editor's canvas asynchronously.
        ViewGroup canvas = returnResult(editor, picker);
        TestApp.waitUntil(() -> canvas.getChildCount() == 1);
        StickerView first = (StickerView) canvas.getChildAt(0);
        ((SeekBar) editor.findViewById(R.id.seek_img1)).setProgress(102);
        // Progress 102 gives the current sticker alpha 0.4, which is 102 / 255.
        assertEquals(0.4f, first.getAlpha(), 0.001);

        // The 48 px sticker sits in the middle; drag it 60 px right.
        View frame = editor.findViewById(R.id.layout_main_frame);
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        drag(frame, 60, 0);
        // After the drag, a touch at the old centre no longer lands on the sticker, so it is not
        // consumed.
        assertFalse(first.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y)));

        editor.findViewById(R.id.ll_love).performClick();
        picker = openStarted(editor);
        tile(picker.findViewById(R.id.rv_emoji), 1).performClick();
        returnResult(editor, picker);
        TestApp.waitUntil(() -> canvas.getChildCount() == 2);
        // A newly added sticker becomes the current view.
        assertSame(canvas.getChildAt(1), editor.mCurrentView);
        // Tapping the first sticker's new centre, 60 px right, selects it again.
        touch(frame, MotionEvent.ACTION_DOWN, x + 60, y);
        touch(frame, MotionEvent.ACTION_UP, x + 60, y);
        assertSame(first, editor.mCurrentView);

        // The delete handle is the top-left corner.
        touch(frame, MotionEvent.ACTION_DOWN, x + 36, y - 24);
        // x + 36 is the moved sticker's left edge, the centre x + 60 minus half of 48 px, and y -
        // 24 is its top edge.
        touch(frame, MotionEvent.ACTION_UP, x + 36, y - 24);
        assertEquals(1, canvas.getChildCount());
        // Deleting removes the sticker from both the canvas and the editor's view list.
        assertFalse(editor.mViews.contains(first));
    }

    @Test
    public void frameFromPickerCoversThePhotoAndNoClearsIt() throws Exception {
        unpackTFC();
        EditActivity editor = openEditor("EDIT");
        ImageView frame = editor.findViewById(R.id.frame);
        editor.findViewById(R.id.ll_framings).performClick();
        EmojisData picker = openStarted(editor);
        // Tile 1 corresponds to frame_2.data, since the file names count from 1.
        tile(picker.findViewById(R.id.rv_emoji), 1).performClick();
        returnResult(editor, picker);
        TestApp.waitUntil(() -> bitmap(frame) != null);
        assertTrue(BitmapFactory.decodeFile(TestApp.cache() + "TFC/frame/frame_2.data").sameAs(bitmap(frame)));

        editor.findViewById(R.id.ll_framings).performClick();
        picker = openStarted(editor);
        // "None" in the picker returns a result that clears the frame.
        picker.findViewById(R.id.txt_none).performClick();
        returnResult(editor, picker);
        assertNull(frame.getDrawable());
    }

    @Test
    public void textArtFetchesFontsAndItsPngBecomesASticker() throws Exception {
        EditActivity editor = openEditor("EDIT");
        editor.findViewById(R.id.ll_textplus).performClick();
        TextArt text = openStarted(editor);
        GridView fonts = text.findViewById(R.id.grid_font);
        // Only one font entry exists until the first tap fetches the rest, making three.
        assertEquals(1, fonts.getCount());
        clickItem(fonts, 0);
        TestApp.waitUntil(() -> fonts.getCount() == 3);

        ((EditText) text.findViewById(R.id.edt_text)).setText("Hello");
        clickItem(fonts, 1);
        // Font 1 and colour swatch 2 are applied to the preview.
        clickItem(text.findViewById(R.id.grid_color), 2);
        TextView preview = text.findViewById(R.id.txt_preview);
        assertEquals("Hello", preview.getText().toString());
        assertEquals("DejaVuSansMono-Oblique.ttf",
                ((ShadowTypeface) shadowOf(preview.getTypeface())).getFontDescription().getFamilyName());
        assertEquals(0xFFE73A3D, preview.getCurrentTextColor());

        // Next writes the text box as a PNG of the same size and returns its path in "text_path".
        text.findViewById(R.id.ll_next).performClick();
        Bitmap png = BitmapFactory.decodeFile(shadowOf(text).getResultIntent().getStringExtra("text_path"));
        View box = text.findViewById(R.id.textviewLayout);
        assertEquals(box.getWidth(), png.getWidth());
        assertEquals(box.getHeight(), png.getHeight());
        // The returned PNG becomes a single sticker and the current view.
        ViewGroup canvas = returnResult(editor, text);
        assertEquals(1, canvas.getChildCount());
        assertSame(editor.mCurrentView, canvas.getChildAt(0));
    }

    @Test
    public void paintBrushStrokesUndoRedoBackgroundsAndSaveAddASticker() throws Exception {
        unpackTFC();
        EditActivity editor = openEditor("EDIT");
        editor.findViewById(R.id.ll_add_paint).performClick();
        PaintBrush paint = openStarted(editor);
        // Saved because the nested background picker replaces started; it is restored before the
        // paint result goes back to the editor.
        ShadowActivity.IntentForResult toPaint = started;
        ((SeekBar) paint.findViewById(R.id.paintSizeSeekBar)).setProgress(20);
        paint.findViewById(R.id.ll_brush_color).performClick();
        // Opens the brush-colour dialog and returns swatch 3's colour.
        int colour = pickColour(3);
        View draw = paint.findViewById(R.id.drawView);
        // Two separate strokes, so undo and redo can be counted one path at a time.
        drag(draw, 50, 50);
        drag(draw, 0, 80);
        // After undo, one path remains in the picked colour; size progress 20 is expected to give
        // a 25 px stroke.
        paint.findViewById(R.id.btn_undo_paint).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        draw.draw(canvas);
        assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());
        assertEquals(colour, shadowOf(canvas).getDrawnPathPaint(0).getColor());
        assertEquals(25f, shadowOf(canvas).getDrawnPathPaint(0).getStrokeWidth(), 0.01);
        // Redo brings back the second path, so two are drawn.
        paint.findViewById(R.id.btn_redo_paint).performClick();
        canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        draw.draw(canvas);
        assertEquals(2, shadowOf(canvas).getPathPaintHistoryCount());

        ImageView back = paint.findViewById(R.id.backImageview);
        paint.findViewById(R.id.ll_bg_color).performClick();
        // The colour picked for the background shows at pixel (200, 200).
        assertEquals(pickColour(10), bitmap(back).getPixel(200, 200));
        paint.findViewById(R.id.ll_background).performClick();
        EmojisData picker = openStarted(paint);
        tile(picker.findViewById(R.id.rv_emoji), 0).performClick();
        returnResult(paint, picker);
        // Tile 0 corresponds to background_1.data; the image loads asynchronously.
        Bitmap background = BitmapFactory.decodeFile(TestApp.cache() + "TFC/background/background_1.data");
        TestApp.waitUntil(() -> background.sameAs(bitmap(back)));

        paint.findViewById(R.id.img_save).performClick();
        started = toPaint;
        // Saving writes Paint_1.png into the app's files directory and returns that path in
        // "paint_path".
        assertEquals(new File(paint.getFilesDir(), "Paint_1.png").getPath(), shadowOf(paint).getResultIntent().getStringExtra("paint_path"));
        assertTrue(new File(paint.getFilesDir(), "Paint_1.png").isFile());
        // The painting comes back to the editor as one sticker.
        assertEquals(1, returnResult(editor, paint).getChildCount());
    }

    @Test
    public void snapTextShowsReopensOnTapAndLongPressDeletesIt() throws Exception {
        EditActivity editor = openEditor("EDIT");
        editor.findViewById(R.id.ll_snap).performClick();
        SnapDialogActivity snap = openStarted(editor);
        // Finds the text field anywhere inside the dialog the snap screen shows.
        EditText field = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        field.setText("Hi there");
        snapButton(AlertDialog.BUTTON_POSITIVE);
        returnResult(editor, snap);
        DragSnapView bar = editor.findViewById(R.id.drag_snap_view);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Hi there", bar.getSnapText());
        // Adding snap text shows a toast about long press.
        assertEquals("Long Press To Delete Snap Text", ShadowToast.getTextOfLatestToast());

        View text = bar.getChildAt(0);
        // A tap on the snap text reopens the snap screen prefilled with the current text.
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        touch(text, MotionEvent.ACTION_UP, 5, 5);
        snap = openStarted(editor);
        field = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        assertEquals("Hi there", field.getText().toString());
        field.setText("Changed");
        // Cancel returns RESULT_CANCELED, and the bar keeps its old text.
        snapButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(snap).getResultCode());
        returnResult(editor, snap);
        assertEquals("Hi there", bar.getSnapText());

        // Holding the touch down for a second counts as a long press and asks to delete.
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming hides the bar and empties its text.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals("", bar.getSnapText());
    }

    @Test
    public void adjustToolsFilterThePhotoCancelDropsApplyKeeps() throws Exception {
        EditActivity editor = openEditor("EDIT");
        ImageView main = editor.findViewById(R.id.img_main_background);
        SeekBar bar = editor.findViewById(R.id.seekbar_adjust);
        editor.findViewById(R.id.ll_adjs).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_adj).getVisibility());
        // Each tab resets the bar to 100; progress 150 must give that tool's filter at 50.
        int[] tabs = {R.id.ll_img_brightness, R.id.ll_img_contrast, R.id.ll_img_saturation, R.id.ll_img_exposure, R.id.ll_img_hue};
        ColorFilter[] expected = {ColorFilterGenerator.adjustBrightness(50), ColorFilterGenerator.adjustContrast(50),
                ColorFilterGenerator.adjustSaturation(50), ColorFilterGenerator.adjustExposure(50), ColorFilterGenerator.adjustHue(50)};
        for (int i = 0; i < tabs.length; i++) {
            editor.findViewById(tabs[i]).performClick();
            assertEquals(100, bar.getProgress());
            bar.setProgress(150);
            assertArrayEquals(matrix(expected[i]), matrix(main.getColorFilter()), 0.0001f);
        }
        // The temperature tool uses a colour bar, where position 100 is expected to yield these
        // three values.
        editor.findViewById(R.id.ll_img_temp).performClick();
        ((ColorSeekBar) editor.findViewById(R.id.seekbar_adjustTemp)).setColorBarPosition(100);
        assertArrayEquals(matrix(ColorFilterGenerator.adjustTemperature(255, 165, 70)), matrix(main.getColorFilter()), 0.0001f);
        // Cancel drops the live filter and hides the adjust bar.
        editor.findViewById(R.id.img_cancel).performClick();
        assertNull(main.getColorFilter());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_adjustSeekbar).getVisibility());

        editor.findViewById(R.id.ll_img_brightness).performClick();
        bar.setProgress(150);
        // Applying bakes the filter into a new bitmap the size of the view and clears the live
        // filter.
        editor.findViewById(R.id.img_saveEffect).performClick();
        assertNull(main.getColorFilter());
        assertEquals(main.getWidth(), bitmap(main).getWidth());
        assertTrue(shadowOf(bitmap(main)).getDescription().contains("with ColorMatrixColorFilter"));
    }

    @Test
    public void magicBrushFromCropPaintsTheChosenBrushWithUndoClearAndDone() throws Exception {
        HomeTFC.MainBitmap = photo();
        // Editor type 10 makes the crop screen lead into a brush-only editor.
        HomeTFC.editor_type = 10;
        CropActC crop = TestApp.open(new Intent(app, CropActC.class).putExtra("image_uri", "BITMAP"));
        crop.findViewById(R.id.ll_next).performClick();
        EditActivity editor = TestApp.open(TestApp.nextStarted(crop));
        // In this mode the tab bar is hidden and the brush panel is shown, with 10 brushes.
        assertEquals(View.GONE, editor.findViewById(R.id.bottom_menu).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bursh).getVisibility());
        RecyclerView brushes = editor.findViewById(R.id.brush_effects_layout);
        assertEquals(10, brushes.getAdapter().getItemCount());

        // Tile 2 paints with brushthumb/b3.png, since asset names count from 1.
        tile(brushes, 2).performClick();
        View overlay = editor.findViewById(R.id.brushoverlay);
        View frame = editor.findViewById(R.id.layout_main_frame);
        // One stroke from (60, 60) to (160, 60) and one tap at (60, 200), so undo can remove the
        // tap alone.
        touch(frame, MotionEvent.ACTION_DOWN, 60, 60);
        touch(frame, MotionEvent.ACTION_MOVE, 160, 60);
        touch(frame, MotionEvent.ACTION_UP, 160, 60);
        touch(frame, MotionEvent.ACTION_DOWN, 60, 200);
        touch(frame, MotionEvent.ACTION_UP, 60, 200);
        int brush = brushColour(3);
        Bitmap painted = Utils.getCacheBitMap(overlay);
        assertEquals(brush, painted.getPixel(60, 60));
        assertEquals(brush, painted.getPixel(160, 60));
        assertEquals(brush, painted.getPixel(60, 200));

        // Undo removes only the last stamp, the tap at (60, 200).
        editor.findViewById(R.id.layMagicBrushUndo).performClick();
        painted = Utils.getCacheBitMap(overlay);
        assertEquals(0, painted.getPixel(60, 200));
        assertEquals(brush, painted.getPixel(60, 60));
        // Delete clears every stroke.
        editor.findViewById(R.id.layMagicBrushDelete).performClick();
        assertEquals(0, Utils.getCacheBitMap(overlay).getPixel(60, 60));
        // Done hides the brush panel, but in this mode the tab bar stays hidden.
        editor.findViewById(R.id.layMagicBrushDone).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.ll_bursh).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.bottom_menu).getVisibility());
        // After Done, a drag no longer paints: the centre stays transparent.
        drag(frame, 0, 10);
        assertEquals(0, Utils.getCacheBitMap(overlay).getPixel(frame.getWidth() / 2, frame.getHeight() / 2));

        // In the full editor, Done gives back the tab bar and the photo's moves.
        editor = openEditor("EDIT");
        ImageView main = editor.findViewById(R.id.img_main_background);
        frame = editor.findViewById(R.id.layout_main_frame);
        // In the full editor, magic brush hides the tab bar and Done shows it again.
        editor.findViewById(R.id.ll_magic_brush).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.bottom_menu).getVisibility());
        editor.findViewById(R.id.layMagicBrushDone).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottom_menu).getVisibility());
        drag(frame, 10, 0);
        // The photo moves again by the full 10 px drag.
        assertEquals(10f, main.getTranslationX(), 0.01);
    }

    @Test
    public void saveRendersTheFrameAndSharePhotoSharesIt() throws Exception {
        EditActivity editor = openEditor("EDIT");
        // A brush stamp is the one layer LEGACY graphics really draw.
        editor.findViewById(R.id.ll_magic_brush).performClick();
        tile(editor.findViewById(R.id.brush_effects_layout), 0).performClick();
        View frame = editor.findViewById(R.id.layout_main_frame);
        touch(frame, MotionEvent.ACTION_DOWN, 60, 60);
        touch(frame, MotionEvent.ACTION_UP, 60, 60);
        // Save finishes the editor and starts the share screen with the written file.
        editor.findViewById(R.id.img_save).performClick();
        Intent next = TestApp.nextStarted(editor);
        assertTrue(editor.isFinishing());
        File saved = new File(next.getStringExtra("image_uri"));
        // The PNG goes into the app's own folder, named TFC_ followed by digits.
        assertEquals(ChangeConstants.getDir_My(app), saved.getParent() + "/");
        assertTrue(saved.getName().matches("TFC_\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The image has the frame's size, with the brush stamp at (60, 60).
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        assertEquals(brushColour(1), png.getPixel(60, 60));

        SharePhoto share = TestApp.open(next);
        ImageView shown = share.findViewById(R.id.img_main);
        TestApp.waitUntil(() -> shown.getDrawable() != null);
        share.findViewById(R.id.img_save).performClick();
        // Share starts a chooser that wraps an ACTION_SEND intent.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream URI resolves to a file with the saved PNG's name and byte length.
        try (Cursor file = app.getContentResolver().query(send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            file.moveToFirst();
            assertEquals(saved.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void backAsksToSaveYesSavesNoClosesWithoutSaving() throws Exception {
        EditActivity editor = openEditor("EDIT");
        // Back asks whether to save before leaving.
        editor.getOnBackPressedDispatcher().onBackPressed();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.save_changes_msg), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // No closes the editor without starting anything.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor = openEditor("EDIT");
        editor.getOnBackPressedDispatcher().onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Yes saves and opens the share screen on a file that exists.
        Intent next = TestApp.nextStarted(editor);
        assertEquals(SharePhoto.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("image_uri")).isFile());
    }

    @Test
    public void cancelledOrEmptyResultsChangeNothingAndRestoreTouch() throws Exception {
        EditActivity editor = openEditor("EDIT");
        ImageView main = editor.findViewById(R.id.img_main_background);
        View frame = editor.findViewById(R.id.layout_main_frame);
        // While magic brush is on, dragging does not move the photo.
        editor.findViewById(R.id.ll_magic_brush).performClick();
        drag(frame, 10, 0);
        assertEquals(0f, main.getTranslationX(), 0.01);

        int[] buttons = {R.id.ll_love, R.id.ll_framings, R.id.ll_textplus, R.id.ll_add_paint, R.id.ll_snap};
        // One empty or cancelled answer per tool: cancelled, an empty path, OK without data, OK
        // with no extras, and an empty snap path.
        Intent[] results = {null, new Intent().putExtra("emoji_path", ""), null,
                new Intent(), new Intent().putExtra("snap_path", "")};
        for (int i = 0; i < buttons.length; i++) {
            editor.findViewById(buttons[i]).performClick();
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                    i == 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, results[i]);
        }
        // Lets any posted work finish before checking that nothing changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.canvasView)).getChildCount());
        assertNull(bitmap(editor.findViewById(R.id.frame)));
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.drag_snap_view).getVisibility());
        // After these round trips, dragging moves the photo again even though magic brush was
        // opened first.
        drag(frame, 10, 0);
        assertEquals(10f, main.getTranslationX(), 0.01);
    }

    // ---- helpers

    private EditActivity openEditor(String type) throws Exception {
        // The editor reads its mode from the EDITOR_TYPE preference and its image from MainBitmap.
        Utils.setPref(app, "EDITOR_TYPE", type);
        HomeTFC.MainBitmap = photo();
        return TestApp.open(new Intent(app, EditActivity.class).putExtra("image_uri", "BITMAP"));
    }

    /**
     * A 40 x 30 image of one opaque colour, 1200 pixels.
     */
    private static Bitmap photo() {
        int[] pixels = new int[40 * 30];
        Arrays.fill(pixels, 0xFF3366CC);
        return Bitmap.createBitmap(pixels, 40, 30, Bitmap.Config.ARGB_8888);
    }

    /**
     * T is inferred from the assignment; a different screen type fails with a ClassCastException.
     */
    private <T extends Activity> T openStarted(Activity from) throws Exception {
        started = shadowOf(from).getNextStartedActivityForResult();
        return TestApp.open(started.intent);
    }

    /** Hands the finished screen's result back to its caller; returns the editor's sticker canvas. */
    private ViewGroup returnResult(Activity caller, Activity screen) {
        // The screen must have finished, or its result would be incomplete.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return caller.findViewById(R.id.canvasView);
    }

    private static View tile(RecyclerView list, int position) {
        // Waits until the item is bound; items off screen must be scrolled to first.
        TestApp.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img);
    }

    private static void clickItem(GridView grid, int position) {
        // Builds the item view through the adapter and clicks it with the position as its id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static List<String> lightPaths(RecyclerView list) {
        // Waits for more than one item so the adapter is filled, then reads each entry's path.
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        List<String> paths = new ArrayList<>();
        ((Adapter_LightF) list.getAdapter()).lightFList.forEach(m -> paths.add(m.path));
        return paths;
    }

    /** Taps swatch i of the colour picker dialog, then OK; returns the swatch's colour. */
    private static int pickColour(int i) {
        // The latest dialog must be a platform AlertDialog holding a GridLayout of swatches.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View swatch = find(dialog.getWindow().getDecorView(), GridLayout.class).getChildAt(i);
        swatch.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each swatch's colour is read from its ColorDrawable background.
        return ((ColorDrawable) swatch.getBackground()).getColor();
    }

    /**
     * The snap dialog is an androidx AlertDialog, unlike the colour picker.
     */
    private static void snapButton(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Copies the filter's 4 x 5 matrix as 20 floats; a filter of any other type throws.
     */
    private static float[] matrix(ColorFilter filter) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        return matrix.getArray();
    }

    private static MotionEvent event(int action, float x, float y) {
        // Down time and event time are both now, with no meta keys held.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(event(action, x, y));
    }

    /** One finger from the view's middle. */
    private static void drag(View view, float dx, float dy) {
        // A single move, so the view sees one jump from centre to centre plus (dx, dy).
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Two fingers in the view's middle, 10 px apart, move to 20 px apart. */
    private static void pinch(View view) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second finger needs its own id, 1, to be tracked apart from the first.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = view.getWidth() / 2f;
        at[0].y = at[1].y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, at[0].x, at[0].y);
        // Encodes pointer index 1 in the action so pointer down and up refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second};
        // The finger goes down 10 px from the first, moves to 20 px, and lifts at 20 px.
        float[] gaps = {10, 20, 20};
        for (int i = 0; i < actions.length; i++) {
            at[1].x = at[0].x + gaps[i];
            // Two pointers with both precisions set to 1 and no meta state.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(view, MotionEvent.ACTION_UP, at[0].x, at[0].y);
    }

    /** The middle of brush n's image (assets/brushthumb/bn.png). */
    private int brushColour(int n) throws Exception {
        try (InputStream in = app.getAssets().open("brushthumb/b" + n + ".png")) {
            // Reads the pixel at (16, 16).
            return BitmapFactory.decodeStream(in).getPixel(16, 16);
        }
    }

    static void unpackTFC() throws Exception {
        // Copies the zipped assets out to the cache, then unzips them there, giving paths such as
        // TFC/frame/frame_2.data.
        File zip = new File(TestApp.cache() + "TFC.zip");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("TFC/TFC.zip");
             FileOutputStream out = new FileOutputStream(zip)) {
            in.transferTo(out);
        }
        ZipArchive.unzip(zip.getPath(), TestApp.cache(), "");
    }

    private static void writeFile(String path) throws Exception {
        // Creates any missing parent folders, then an empty file.
        new File(path).getParentFile().mkdirs();
        new FileOutputStream(path).close();
    }

}
