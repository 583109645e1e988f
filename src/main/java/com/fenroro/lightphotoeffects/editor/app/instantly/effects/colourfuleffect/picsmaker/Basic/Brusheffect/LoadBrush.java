package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;

import java.io.InputStream;

/**
 * The magic brushes. Brush n is the image its thumbnail shows (assets/brushthumb/b(n+1).png),
 * which OverlayBrushView stamps along the finger's path.
 */
public class LoadBrush {

    private static LoadBrush instance;
    private final Context context;

    private LoadBrush(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LoadBrush loadBrushInstance(Context context) {
        if (instance == null) {
            instance = new LoadBrush(context);
        }
        return instance;
    }

    /**
     * The brush at position 0..9, or null when its image cannot be read.
     */
    public Bitmap loadBrushImage(int position) {
        try (InputStream in = context.getAssets().open("brushthumb/b" + (position + 1) + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
    }
}
