/*
 * Turns filter choices into GPUImage filter objects and lets a slider drive them. FilterType names
 * each effect, and createFilterForType builds a fresh filter for a type. FilterList keeps display
 * names and types paired by position. FilterAdjuster wraps one built filter and writes a 0..100
 * slider value into its single setting through a small lambda chosen once, when the adjuster is
 * built. Nothing is shared between these pieces: each adjuster holds only the filter it was given,
 * so a new filter needs a new adjuster.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.*;

/**
 * The GPUImage filters SmoothEffect offers: their types, a factory, the list shown to the user,
 * and the adjuster that maps the slider onto a filter's setting.
 */
public class GPUImageFilterTools {

    /**
     * Each constant is meant to be matched by a case in createFilterForType; a constant left out
     * of that switch still gets a filter, through the default branch.
     */
    public enum FilterType {
        SHARPEN, RGB, HAZE, HALFTONE, COLOR_BALANCE, POSTERIZE, HIGHLIGHT_SHADOW, MONOCHROME, INVERT,
        PIXELATION, HUE, GAMMA, BRIGHTNESS, SEPIA, GRAYSCALE, TOON, SMOOTH_TOON, SOBEL_EDGE_DETECTION,
        THREE_X_THREE_CONVOLUTION, EMBOSS, FILTER_GROUP, SATURATION, EXPOSURE, WHITE_BALANCE, VIGNETTE,
        TONE_CURVE, GAUSSIAN_BLUR, CROSSHATCH, BOX_BLUR, CGA_COLORSPACE, DILATION, KUWAHARA,
        RGB_DILATION, BULGE_DISTORTION, GLASS_SPHERE, LAPLACIAN, NON_MAXIMUM_SUPPRESSION,
        SPHERE_REFRACTION, SWIRL, WEAK_PIXEL_INCLUSION, FALSE_COLOR, LEVELS_FILTER_MIN, TRANSFORM2D
    }

    /**
     * A new filter of the type's class, with that class's default settings. The group chains a
     * sepia tone and a vignette.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // A new object is returned on every call, so two calls with the same type never share
        // settings. Any type without its own case, TRANSFORM2D included, falls through to the
        // default branch and yields a GPUImageTransformFilter.
        switch (type) {
            case SHARPEN: return new GPUImageSharpenFilter();
            case RGB: return new GPUImageRGBFilter();
            case HAZE: return new GPUImageHazeFilter();
            case HALFTONE: return new GPUImageHalftoneFilter();
            case COLOR_BALANCE: return new GPUImageColorBalanceFilter();
            case POSTERIZE: return new GPUImagePosterizeFilter();
            case HIGHLIGHT_SHADOW: return new GPUImageHighlightShadowFilter();
            case MONOCHROME: return new GPUImageMonochromeFilter();
            case INVERT: return new GPUImageColorInvertFilter();
            case PIXELATION: return new GPUImagePixelationFilter();
            case HUE: return new GPUImageHueFilter();
            case GAMMA: return new GPUImageGammaFilter();
            case BRIGHTNESS: return new GPUImageBrightnessFilter();
            case SEPIA: return new GPUImageSepiaToneFilter();
            case GRAYSCALE: return new GPUImageGrayscaleFilter();
            case TOON: return new GPUImageToonFilter();
            case SMOOTH_TOON: return new GPUImageSmoothToonFilter();
            case SOBEL_EDGE_DETECTION: return new GPUImageSobelEdgeDetectionFilter();
            case THREE_X_THREE_CONVOLUTION: return new GPUImage3x3ConvolutionFilter();
            case EMBOSS: return new GPUImageEmbossFilter();
            case FILTER_GROUP:
                // The group is not one of the classes FilterAdjuster checks for, so an adjuster
                // built on it reports canAdjust as false.
                return new GPUImageFilterGroup(Arrays.asList(new GPUImageSepiaToneFilter(), new GPUImageVignetteFilter()));
            case SATURATION: return new GPUImageSaturationFilter();
            case EXPOSURE: return new GPUImageExposureFilter();
            case WHITE_BALANCE: return new GPUImageWhiteBalanceFilter();
            case VIGNETTE: return new GPUImageVignetteFilter();
            case TONE_CURVE: return new GPUImageToneCurveFilter();
            case GAUSSIAN_BLUR: return new GPUImageGaussianBlurFilter();
            case CROSSHATCH: return new GPUImageCrosshatchFilter();
            case BOX_BLUR: return new GPUImageBoxBlurFilter();
            case CGA_COLORSPACE: return new GPUImageCGAColorspaceFilter();
            case DILATION: return new GPUImageDilationFilter();
            case KUWAHARA: return new GPUImageKuwaharaFilter();
            case RGB_DILATION: return new GPUImageRGBDilationFilter();
            case BULGE_DISTORTION: return new GPUImageBulgeDistortionFilter();
            case GLASS_SPHERE: return new GPUImageGlassSphereFilter();
            case LAPLACIAN: return new GPUImageLaplacianFilter();
            case NON_MAXIMUM_SUPPRESSION: return new GPUImageNonMaximumSuppressionFilter();
            case SPHERE_REFRACTION: return new GPUImageSphereRefractionFilter();
            case SWIRL: return new GPUImageSwirlFilter();
            case WEAK_PIXEL_INCLUSION: return new GPUImageWeakPixelInclusionFilter();
            case FALSE_COLOR: return new GPUImageFalseColorFilter();
            // This is the GPUImageLevelsFilter that FilterAdjuster drives through setMin.
            case LEVELS_FILTER_MIN: return new GPUImageLevelsFilter();
            case TRANSFORM2D:
            default: return new GPUImageTransformFilter();
        }
    }

    /**
     * names and filters run in step: entry i of each is one filter.
     */
    public static class FilterList {
        public List<String> names = new ArrayList<>();
        public List<FilterType> filters = new ArrayList<>();

        /**
         * Appending to both lists in one call is what keeps index i of names matching index i of
         * filters. Adding to either public list directly would shift every later pairing.
         */
        public void addFilter(String name, FilterType filter) {
            names.add(name);
            filters.add(filter);
        }
    }

    /**
     * Maps a slider percent (0..100) linearly onto the one setting of the filters that have one;
     * the others cannot be adjusted.
     */
    public static class FilterAdjuster {

        /**
         * Each lambda below captures the filter from the constructor, so calling adjust later
         * changes that same filter object.
         */
        private interface Adjuster {
            void adjust(int percent);
        }

        private final Adjuster adjuster;

        /**
         * The instanceof tests run in order, and the first class the filter belongs to picks the
         * mapping. A subclass of one of these filters therefore gets its parent's range.
         */
        public FilterAdjuster(GPUImageFilter filter) {
            if (filter instanceof GPUImageSharpenFilter) {
                // Percent 50 gives -4 + 8 * 50 / 100 = 0, so a centred slider means no sharpening.
                // Percent 0 gives -4 and percent 100 gives 4.
                adjuster = p -> ((GPUImageSharpenFilter) filter).setSharpness(range(p, -4f, 4f));
            } else if (filter instanceof GPUImageHazeFilter) {
                adjuster = p -> ((GPUImageHazeFilter) filter).setDistance(range(p, -0.3f, 0.3f));
            } else if (filter instanceof GPUImagePosterizeFilter) {
                // The cast drops the fraction. Percent 50 gives 1 + 49 * 0.5 = 25.5, which becomes
                // 25 levels. The ends are 1 level at 0 and 50 levels at 100.
                adjuster = p -> ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(p, 1f, 50f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                adjuster = p -> ((GPUImageMonochromeFilter) filter).setIntensity(range(p, 0f, 1f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                adjuster = p -> ((GPUImagePixelationFilter) filter).setPixel(range(p, 1f, 100f));
            } else if (filter instanceof GPUImageHueFilter) {
                // The slider covers one full turn of hue: percent 25 gives 90 and percent 100
                // gives 360.
                adjuster = p -> ((GPUImageHueFilter) filter).setHue(range(p, 0f, 360f));
            } else if (filter instanceof GPUImageGammaFilter) {
                adjuster = p -> ((GPUImageGammaFilter) filter).setGamma(range(p, 0f, 3f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                adjuster = p -> ((GPUImageBrightnessFilter) filter).setBrightness(range(p, -1f, 1f));
            } else if (filter instanceof GPUImageSepiaToneFilter) {
                adjuster = p -> ((GPUImageSepiaToneFilter) filter).setIntensity(range(p, 0f, 2f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                adjuster = p -> ((GPUImageSaturationFilter) filter).setSaturation(range(p, 0f, 2f));
            } else if (filter instanceof GPUImageExposureFilter) {
                // This range is wide. Each percent step moves exposure by 0.2, and percent 50
                // gives 0.
                adjuster = p -> ((GPUImageExposureFilter) filter).setExposure(range(p, -10f, 10f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                // Percent 50 gives 2000 + 6000 * 0.5 = 5000, the middle of the temperature span.
                adjuster = p -> ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(p, 2000f, 8000f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                adjuster = p -> ((GPUImageVignetteFilter) filter).setVignetteStart(range(p, 0f, 1f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                adjuster = p -> ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(p, 0f, 1f));
            } else if (filter instanceof GPUImageBoxBlurFilter) {
                adjuster = p -> ((GPUImageBoxBlurFilter) filter).setBlurSize(range(p, 0f, 1f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                adjuster = p -> ((GPUImageEmbossFilter) filter).setIntensity(range(p, 0f, 4f));
            } else if (filter instanceof GPUImageSwirlFilter) {
                adjuster = p -> ((GPUImageSwirlFilter) filter).setAngle(range(p, 0f, 2f));
            } else if (filter instanceof GPUImageLevelsFilter) {
                // "Levels Min (Mid Adjust)": the black and white points stay, the slider moves the mid.
                adjuster = p -> ((GPUImageLevelsFilter) filter).setMin(0f, range(p, 0f, 1f), 1f);
            } else {
                // With no adjuster, canAdjust returns false and adjust silently does nothing,
                // whatever percent it gets.
                adjuster = null;
            }
        }

        public boolean canAdjust() {
            return adjuster != null;
        }

        /**
         * The percent is not clamped, so values outside 0..100 extrapolate past the ranges above.
         * For example, 150 on sharpen gives -4 + 8 * 1.5 = 8.
         */
        public void adjust(int percent) {
            if (adjuster != null) {
                adjuster.adjust(percent);
            }
        }

        /**
         * The product (end - start) * percent is a float, and the division is by 100f, so
         * fractions are kept. For example, range(33, 0, 1) is 0.33.
         */
        private static float range(int percent, float start, float end) {
            return start + (end - start) * percent / 100f;
        }
    }
}
