/*
 * Stand-in for SimpleCropView's com.isseiaoki.simplecropview.CropImageView (not served here): an
 * ImageView whose crop frame is always the largest centred square of the shown image (the only
 * modes used, SQUARE and CIRCLE_SQUARE, both crop that square). The frame is not drawn and cannot
 * be dragged; its colours and show modes are kept. Pixels are moved with int[] maths.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode { SQUARE, CIRCLE_SQUARE }

    public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH }

    public enum RotateDegrees { ROTATE_90D }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.SQUARE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int frameColor, handleColor, guideColor;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
    }

    public void setFrameColor(int color) {
        frameColor = color;
    }

    public void setHandleColor(int color) {
        handleColor = color;
    }

    public void setGuideColor(int color) {
        guideColor = color;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Turns the shown image a quarter clockwise; turns add up from call to call.
     */
    public void rotateImage(RotateDegrees degrees) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] src = new int[w * h], dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        // The turned image is h wide and w high; its pixel (x, y) comes from (y, h - 1 - x).
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < h; x++) {
                dst[y * h + x] = src[(h - 1 - x) * w + y];
            }
        }
        bitmap = Bitmap.createBitmap(dst, h, w, Bitmap.Config.ARGB_8888);
        super.setImageBitmap(bitmap);
    }

    /**
     * The largest centred square of the shown (turned) image.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[side * side];
        bitmap.getPixels(pixels, 0, side, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
    }

    /**
     * Same size as square, with every pixel outside the centred circle made transparent.
     */
    public Bitmap getCircularBitmap(Bitmap square) {
        int w = square.getWidth(), h = square.getHeight();
        int[] pixels = new int[w * h];
        square.getPixels(pixels, 0, w, 0, 0, w, h);
        float r = Math.min(w, h) / 2f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = x + 0.5f - w / 2f, dy = y + 0.5f - h / 2f;
                if (dx * dx + dy * dy > r * r) {
                    pixels[y * w + x] = 0;
                }
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
