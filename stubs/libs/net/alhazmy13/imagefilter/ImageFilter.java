/*
 * Stand-in for alhazmy13's net.alhazmy13.imagefilter.ImageFilter (not served here; mostly native
 * there): each filter is a small int[] pixel loop returning a new ARGB_8888 bitmap of the same
 * size, alpha kept. SKETCH gives bright edges on black, BLOCK pure black and white.
 */
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public class ImageFilter {

    public enum Filter {
        /**
         * Only ten filters are listed here, while the library's enum also has others, such as
         * NEON, RELIEF and PIXELATE, so code that names those will not compile against this stub.
         */
        GRAY, OIL, TV, INVERT, SHARPEN, OLD, HDR, GOTHAM, SKETCH, BLOCK
    }

    /**
     * The options are not used by any of these filters.
     */
    public static Bitmap applyFilter(Bitmap bitmap, Filter filter, Object... options) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] in = new int[w * h], out = new int[w * h], grey = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int i = 0; i < in.length; i++) {
            grey[i] = (299 * red(in[i]) + 587 * green(in[i]) + 114 * blue(in[i])) / 1000;
        }
        int[] blurred = filter == Filter.HDR ? boxBlur(grey, w, h, 4) : null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, c = in[i], g = grey[i];
                int r = red(c), gr = green(c), b = blue(c);
                switch (filter) {
                    case GRAY:
                        r = gr = b = g;
                        break;
                    case INVERT:
                        r = 255 - r; gr = 255 - gr; b = 255 - b;
                        break;
                    case OLD:
                        int sr = (393 * r + 769 * gr + 189 * b) / 1000;
                        int sg = (349 * r + 686 * gr + 168 * b) / 1000;
                        b = (272 * r + 534 * gr + 131 * b) / 1000;
                        r = sr; gr = sg;
                        break;
                    case TV:
                        // Scan lines: every other row at half brightness.
                        if (y % 2 == 1) {
                            r /= 2; gr /= 2; b /= 2;
                        }
                        break;
                    case HDR:
                        // Local contrast: the detail against a wide blur is added back once more.
                        int d = g - blurred[i];
                        r += d; gr += d; b += d;
                        break;
                    case GOTHAM:
                        // Half desaturated, contrast 1.5, cooled towards blue.
                        r = (r + g) / 2 * 3 / 2 - 64 - 10;
                        gr = (gr + g) / 2 * 3 / 2 - 64;
                        b = (b + g) / 2 * 3 / 2 - 64 + 20;
                        break;
                    case BLOCK:
                        r = gr = b = g >= 128 ? 255 : 0;
                        break;
                    case SHARPEN:
                        // 5 * centre minus the four neighbours, clamped at the edges.
                        int[] n = {in[y * w + Math.max(0, x - 1)], in[y * w + Math.min(w - 1, x + 1)],
                                in[Math.max(0, y - 1) * w + x], in[Math.min(h - 1, y + 1) * w + x]};
                        r = 5 * r - red(n[0]) - red(n[1]) - red(n[2]) - red(n[3]);
                        gr = 5 * gr - green(n[0]) - green(n[1]) - green(n[2]) - green(n[3]);
                        b = 5 * b - blue(n[0]) - blue(n[1]) - blue(n[2]) - blue(n[3]);
                        break;
                    case SKETCH:
                        r = gr = b = sobel(grey, w, h, x, y);
                        break;
                    case OIL:
                        int o = oil(in, grey, w, h, x, y);
                        r = red(o); gr = green(o); b = blue(o);
                        break;
                }
                out[i] = (c & 0xff000000) | clamp(r) << 16 | clamp(gr) << 8 | clamp(b);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int red(int c) {
        return (c >> 16) & 0xff;
    }

    private static int green(int c) {
        return (c >> 8) & 0xff;
    }

    private static int blue(int c) {
        return c & 0xff;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private static int at(int[] a, int w, int h, int x, int y) {
        return a[Math.min(h - 1, Math.max(0, y)) * w + Math.min(w - 1, Math.max(0, x))];
    }

    /**
     * Sobel gradient magnitude of the grey image: 0 on flat areas.
     */
    private static int sobel(int[] g, int w, int h, int x, int y) {
        int gx = at(g, w, h, x + 1, y - 1) + 2 * at(g, w, h, x + 1, y) + at(g, w, h, x + 1, y + 1)
                - at(g, w, h, x - 1, y - 1) - 2 * at(g, w, h, x - 1, y) - at(g, w, h, x - 1, y + 1);
        int gy = at(g, w, h, x - 1, y + 1) + 2 * at(g, w, h, x, y + 1) + at(g, w, h, x + 1, y + 1)
                - at(g, w, h, x - 1, y - 1) - 2 * at(g, w, h, x, y - 1) - at(g, w, h, x + 1, y - 1);
        return (int) Math.sqrt(gx * gx + gy * gy);
    }

    /**
     * Oil paint: in the 5x5 neighbourhood, the mean colour of the most common of 8 brightness
     * levels.
     */
    private static int oil(int[] in, int[] grey, int w, int h, int x, int y) {
        int[] count = new int[8], sr = new int[8], sg = new int[8], sb = new int[8];
        int best = 0;
        for (int dy = -2; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                int c = at(in, w, h, x + dx, y + dy), level = at(grey, w, h, x + dx, y + dy) / 32;
                count[level]++;
                sr[level] += red(c);
                sg[level] += green(c);
                sb[level] += blue(c);
                if (count[level] > count[best]) {
                    best = level;
                }
            }
        }
        return sr[best] / count[best] << 16 | sg[best] / count[best] << 8 | sb[best] / count[best];
    }

    private static int[] boxBlur(int[] in, int w, int h, int r) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        sum += at(in, w, h, x + dx, y + dy);
                    }
                }
                out[y * w + x] = sum / ((2 * r + 1) * (2 * r + 1));
            }
        }
        return out;
    }
}
