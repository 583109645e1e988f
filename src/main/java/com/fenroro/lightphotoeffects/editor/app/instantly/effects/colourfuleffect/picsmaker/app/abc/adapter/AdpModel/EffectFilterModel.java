/*
 * Groups a name with a full bitmap and a thumbnail bitmap, and the constructor keeps all three
 * references exactly as given.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel;

import android.graphics.Bitmap;

public class EffectFilterModel {
    public String name;
    public Bitmap bitmap, bitmapThumb;

    public EffectFilterModel(String name, Bitmap bitmap, Bitmap bitmapThumb) {
        this.name = name;
        this.bitmap = bitmap;
        this.bitmapThumb = bitmapThumb;
    }
}
