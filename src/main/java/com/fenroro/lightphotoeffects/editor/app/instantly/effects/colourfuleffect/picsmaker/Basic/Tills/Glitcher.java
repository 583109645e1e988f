package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Glitch effect after the JPEG-byte idea, done on pixels: each iteration picks a band of rows and
 * slides it sideways, and pushes one colour channel of it off by some amount. The choices come
 * from a Random seeded with seed, so the same settings always give the same picture.
 */
public class Glitcher {

    /**
     * Returns a new bitmap; src is left as it is. amount (0..100) sets how far bands slide and how
     * strongly a channel is pushed, iterations how many bands are hit, and quality (0..100) the
     * band height: the lower the quality, the taller the bands. A quality of 0 counts as 1.
     */
    public static Bitmap glitch(Bitmap src, int amount, int seed, int iterations, int quality) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        quality = Math.max(1, quality);
        int band = Math.max(1, h * (101 - quality) / 1000);
        int maxShift = w * amount / 100;
        int maxPush = amount * 255 / 100;
        Random random = new Random(seed);
        int[] row = new int[w];
        for (int i = 0; i < iterations; i++) {
            int top = random.nextInt(h);
            int shift = random.nextInt(2 * maxShift + 1) - maxShift;
            int push = random.nextInt(2 * maxPush + 1) - maxPush;
            int channel = 8 * random.nextInt(3);
            for (int y = top; y < Math.min(h, top + band); y++) {
                System.arraycopy(pixels, y * w, row, 0, w);
                for (int x = 0; x < w; x++) {
                    int p = row[((x - shift) % w + w) % w];
                    int c = Math.min(255, Math.max(0, ((p >> channel) & 0xFF) + push));
                    pixels[y * w + x] = (p & ~(0xFF << channel)) | (c << channel);
                }
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
