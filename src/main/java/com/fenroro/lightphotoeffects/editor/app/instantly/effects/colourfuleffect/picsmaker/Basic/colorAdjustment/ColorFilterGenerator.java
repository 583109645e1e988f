package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorAdjustment;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour-matrix filters for the adjust tools. Each single value runs from -100 to 100, and 0
 * leaves the image as it is.
 */
public class ColorFilterGenerator {

    /**
     * Turns the hue around the grey axis; 100 is half a turn.
     */
    public static ColorFilter adjustHue(float value) {
        double a = Math.toRadians(value * 180f / 100f);
        float c = (float) Math.cos(a);
        float s = (float) Math.sin(a);
        // Luminance weights of red, green and blue: those sums stay unchanged by the turn.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                lr + c * (1 - lr) - s * lr, lg - c * lg - s * lg, lb - c * lb + s * (1 - lb), 0, 0,
                lr - c * lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb - c * lb - s * 0.283f, 0, 0,
                lr - c * lr - s * (1 - lr), lg - c * lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /**
     * Adds value to each colour channel (of 255).
     */
    public static ColorFilter adjustBrightness(float value) {
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0}));
    }

    /**
     * Stretches the channels away from mid grey: -100 gives flat grey, 100 twice the contrast.
     */
    public static ColorFilter adjustContrast(float value) {
        float scale = 1 + value / 100f;
        float shift = 128 * (1 - scale);
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0}));
    }

    /**
     * -100 gives greyscale, 100 twice the saturation.
     */
    public static ColorFilter adjustSaturation(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1 + value / 100f);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Multiplies the channels by 2 to the power value / 100: one stop darker or lighter at the
     * ends.
     */
    public static ColorFilter adjustExposure(float value) {
        float gain = (float) Math.pow(2, value / 100f);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(gain, gain, gain, 1);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Tints by the colour under the temperature bar: each channel is multiplied by that colour's
     * channel over 255, so white leaves the image as it is.
     */
    public static ColorFilter adjustTemperature(int red, int green, int blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red / 255f, green / 255f, blue / 255f, 1);
        return new ColorMatrixColorFilter(matrix);
    }
}
