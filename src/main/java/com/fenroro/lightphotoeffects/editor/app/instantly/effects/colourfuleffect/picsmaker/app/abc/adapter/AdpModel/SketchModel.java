/*
 * Groups an int type with a full bitmap and its thumbnail, and the constructor keeps the given
 * references unchanged.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel;

import android.graphics.Bitmap;

public class SketchModel {
    public int type;
    public Bitmap bitmap, bitmapThumb;

    public SketchModel(int type, Bitmap bitmap, Bitmap bitmapThumb) {
        this.type = type;
        this.bitmap = bitmap;
        this.bitmapThumb = bitmapThumb;
    }
}
