/*
 * Stand-in for SketchImage's com.devs.sketchimage.SketchImage (not served here): pencil-sketch
 * renderings in int[] pixel maths. The pencil sketch is a colour dodge of the grey image with its
 * blurred negative: flat areas turn pure white, edges dark. Types 0..9:
 * 0 grey, 1 sketch, 2 coloured sketch, 3 soft sketch, 4 soft coloured sketch, 5 sketch over grey,
 * 6 soft sketch over grey, 7 soft grey, 8 soft colour, 9 sketch over soft colour.
 * "Soft" halves the distance to white (the soft sketch also uses a wider blur).
 */
package com.devs.sketchimage;

import android.content.Context;
import android.graphics.Bitmap;

public class SketchImage {

    private final int w, h;
    private final int[] argb, grey, sketch, softSketch;

    private SketchImage(Bitmap bitmap) {
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        grey = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            grey[i] = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
        }
        sketch = dodge(blur(grey, 3));
        softSketch = dodge(blur(grey, 6));
        for (int i = 0; i < softSketch.length; i++) {
            softSketch[i] = soft(softSketch[i]);
        }
    }

    /**
     * value 0..100 blends from the original image (0) to the full rendering (100).
     */
    public Bitmap getImageAs(int type, int value) {
        int[] out = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i], g = grey[i], s = sketch[i], ss = softSketch[i];
            int[] ch = {(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff};
            int pixel = c & 0xff000000;
            for (int k = 0; k < 3; k++) {
                int r;
                switch (type) {
                    case 0: r = g; break;
                    case 1: r = s; break;
                    case 2: r = ch[k] * s / 255; break;
                    case 3: r = ss; break;
                    case 4: r = ch[k] * ss / 255; break;
                    case 5: r = g * s / 255; break;
                    case 6: r = g * ss / 255; break;
                    case 7: r = soft(g); break;
                    case 8: r = soft(ch[k]); break;
                    case 9: r = soft(ch[k]) * s / 255; break;
                    default: r = ch[k];
                }
                r = ch[k] + (r - ch[k]) * value / 100;
                pixel |= r << (16 - 8 * k);
            }
            out[i] = pixel;
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int soft(int v) {
        return 255 - (255 - v) / 2;
    }

    /**
     * Colour dodge of the grey image with the negative of its blur: grey * 255 / blur.
     */
    private int[] dodge(int[] blurred) {
        int[] out = new int[grey.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = Math.min(255, grey[i] * 255 / Math.max(1, blurred[i]));
        }
        return out;
    }

    /**
     * Box blur of radius r, rows then columns, clamped at the edges.
     */
    private int[] blur(int[] in, int r) {
        int[] tmp = new int[in.length], out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0;
                for (int d = -r; d <= r; d++) {
                    sum += in[y * w + Math.min(w - 1, Math.max(0, x + d))];
                }
                tmp[y * w + x] = sum / (2 * r + 1);
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0;
                for (int d = -r; d <= r; d++) {
                    sum += tmp[Math.min(h - 1, Math.max(0, y + d)) * w + x];
                }
                out[y * w + x] = sum / (2 * r + 1);
            }
        }
        return out;
    }

    public static class Builder {

        private final Bitmap bitmap;

        public Builder(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SketchImage build() {
            return new SketchImage(bitmap);
        }
    }
}
