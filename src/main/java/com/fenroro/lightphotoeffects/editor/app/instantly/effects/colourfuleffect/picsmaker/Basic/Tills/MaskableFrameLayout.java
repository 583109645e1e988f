package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where its mask is opaque. The mask is stretched over
 * the whole layout, and its alpha multiplies the children's, pixel by pixel.
 */
public class MaskableFrameLayout extends FrameLayout {

    private Drawable mask;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMask(Drawable drawable) {
        mask = drawable;
        invalidate();
    }

    /**
     * The children are drawn into a bitmap of this layout's size, cut by the mask there, and the
     * result drawn in their place; so the mask also shows when the layout is captured.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mask == null || w == 0 || h == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        Bitmap content = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        super.dispatchDraw(new Canvas(content));
        int[] pixels = new int[w * h];
        content.getPixels(pixels, 0, w, 0, 0, w, h);

        Bitmap maskBitmap = maskBitmap(w, h);
        int mw = maskBitmap.getWidth();
        int mh = maskBitmap.getHeight();
        int[] maskPixels = new int[mw * mh];
        maskBitmap.getPixels(maskPixels, 0, mw, 0, 0, mw, mh);

        for (int y = 0; y < h; y++) {
            int maskRow = (y * mh / h) * mw;
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int maskAlpha = maskPixels[maskRow + x * mw / w] >>> 24;
                int alpha = (pixels[i] >>> 24) * maskAlpha / 255;
                pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
            }
        }
        content.setPixels(pixels, 0, w, 0, 0, w, h);
        canvas.drawBitmap(content, 0, 0, null);
    }

    /**
     * A bitmap mask is used as it is; any other drawable is drawn at this layout's size.
     */
    private Bitmap maskBitmap(int w, int h) {
        if (mask instanceof BitmapDrawable) {
            return ((BitmapDrawable) mask).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mask.setBounds(0, 0, w, h);
        mask.draw(new Canvas(bitmap));
        return bitmap;
    }
}
