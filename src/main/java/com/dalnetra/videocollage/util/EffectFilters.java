/*
 * Puts colour effects on an ImageView. Every effect but applyOriginal calls apply with one set of
 * six numbers; applyOriginal clears the filter. apply builds a fresh matrix on each call, so
 * effects replace each other rather than stack.
 */
package com.dalnetra.videocollage.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects put on an ImageView as a colour-matrix filter. Each filter is a saturation,
 * then a scale of red, green and blue, a contrast about mid-grey and a brightness offset.
 */
public class EffectFilters {

    /**
     * Saturation 0 is grey and 1 leaves the colours as they are; red, green and blue scale each
     * channel; contrast 1 and brightness 0 leave the levels as they are.
     */
    private static void apply(ImageView imageView, float saturation, float red, float green,
                              float blue, float contrast, float brightness) {
        // A new ColorMatrix starts as the identity, so no earlier effect carries over.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        // One offset folds contrast about 128 and brightness together. For contrast 1.4 and
        // brightness 0 it is 128 × (1 − 1.4) = −51.2, so a level v becomes 1.4v − 51.2: 128 stays
        // 128 and 200 becomes 228.8.
        float offset = 128 * (1 - contrast) + brightness;
        // Row-major 4×5 matrix, one row each for red, green, blue and alpha, with the fifth column
        // added. postConcat applies it after the saturation step, and alpha passes unchanged.
        // Results are clamped to 0 to 255.
        matrix.postConcat(new ColorMatrix(new float[]{
                red * contrast, 0, 0, 0, offset,
                0, green * contrast, 0, 0, offset,
                0, 0, blue * contrast, 0, offset,
                0, 0, 0, 1, 0}));
        // Replaces any filter the view had before.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyOriginal(ImageView imageView) {
        // Removes the filter, so the picture shows its own colours.
        imageView.clearColorFilter();
    }

    /**
     * Effects 1 and 2 mirror each other: red up and blue down, then the reverse, with colours 20%
     * more saturated.
     */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, 1.2f, 1.15f, 1f, 0.85f, 1f, 0);
    }

    public static void applyEffect2(ImageView imageView) {
        apply(imageView, 1.2f, 0.85f, 1f, 1.15f, 1f, 0);
    }

    /**
     * Effects 3 and 4 change only saturation: halved, then raised past the picture's own colours
     * at 1.8.
     */
    public static void applyEffect3(ImageView imageView) {
        apply(imageView, 0.5f, 1f, 1f, 1f, 1f, 0);
    }

    public static void applyEffect4(ImageView imageView) {
        apply(imageView, 1.8f, 1f, 1f, 1f, 1f, 0);
    }

    /**
     * Contrast alone: 1.4 spreads levels from 128, and 0.7 in effect 6 pulls them toward it.
     */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, 1f, 1f, 1f, 1f, 1.4f, 0);
    }

    public static void applyEffect6(ImageView imageView) {
        apply(imageView, 1f, 1f, 1f, 1f, 0.7f, 0);
    }

    /**
     * Brightness alone: offset 40 lifts every channel by 40, so 230 clamps to 255; effect 8 lowers
     * by 40.
     */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, 1f, 1f, 1f, 1f, 1f, 40);
    }

    public static void applyEffect8(ImageView imageView) {
        apply(imageView, 1f, 1f, 1f, 1f, 1f, -40);
    }

    public static void applyEffect9(ImageView imageView) {
        apply(imageView, 1f, 1.3f, 0.9f, 0.9f, 1f, 0);
    }

    public static void applyEffect10(ImageView imageView) {
        apply(imageView, 1f, 0.9f, 1.3f, 0.9f, 1f, 0);
    }

    public static void applyEffect11(ImageView imageView) {
        apply(imageView, 1f, 0.9f, 0.9f, 1.3f, 1f, 0);
    }

    public static void applyEffect12(ImageView imageView) {
        apply(imageView, 1f, 1.2f, 1.2f, 0.8f, 1f, 10);
    }

    public static void applyEffect13(ImageView imageView) {
        apply(imageView, 1f, 1.2f, 0.8f, 1.2f, 1f, 10);
    }

    public static void applyEffect14(ImageView imageView) {
        apply(imageView, 1f, 0.8f, 1.2f, 1.2f, 1f, 10);
    }

    /**
     * Grey at contrast 1.5 gives offset −64, so a grey of 100 becomes 150 − 64 = 86.
     */
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, 0f, 1f, 1f, 1f, 1.5f, 0);
    }

    public static void applyEffect16(ImageView imageView) {
        apply(imageView, 0.3f, 1.1f, 1f, 0.8f, 0.8f, 20);
    }

    public static void applyEffect17(ImageView imageView) {
        apply(imageView, 1.5f, 1f, 1.1f, 1f, 1.3f, -10);
    }

    public static void applyEffect18(ImageView imageView) {
        apply(imageView, 0.6f, 0.9f, 0.95f, 1.1f, 0.9f, -20);
    }

    public static void applyEffect19(ImageView imageView) {
        apply(imageView, 1.3f, 1.1f, 0.95f, 0.85f, 1.2f, 15);
    }

    public static void applyEffect20(ImageView imageView) {
        apply(imageView, 0.8f, 1f, 1.1f, 1f, 1.1f, -15);
    }

    public static void applyEffect21(ImageView imageView) {
        apply(imageView, 1f, 1f, 1f, 1f, 1.2f, 30);
    }

    public static void applyEffect22(ImageView imageView) {
        apply(imageView, 1f, 0.7f, 0.7f, 0.7f, 1f, 0);
    }

    /**
     * Saturation 0 and every other value neutral: grey only.
     */
    public static void applyGreyscale(ImageView imageView) {
        apply(imageView, 0f, 1f, 1f, 1f, 1f, 0);
    }

    /**
     * Grey first, then uneven channel scales tint it. A grey of 200 gives red 214, green 148 and
     * blue 86.
     */
    public static void applySepia(ImageView imageView) {
        apply(imageView, 0f, 1.07f, 0.74f, 0.43f, 1f, 0);
    }

    public static void applyBloom(ImageView imageView) {
        apply(imageView, 1.1f, 1f, 1f, 1f, 0.9f, 35);
    }

    public static void applyKakao(ImageView imageView) {
        apply(imageView, 1.2f, 1.1f, 1.05f, 0.7f, 1.1f, 0);
    }

    public static void applyOld(ImageView imageView) {
        apply(imageView, 0.2f, 1.05f, 0.9f, 0.65f, 0.8f, 10);
    }

    public static void applyMoon(ImageView imageView) {
        apply(imageView, 0f, 0.9f, 0.95f, 1.1f, 1.2f, 0);
    }

    public static void applyNight(ImageView imageView) {
        apply(imageView, 0.7f, 0.6f, 0.7f, 1f, 1f, -30);
    }

    public static void applyGold(ImageView imageView) {
        apply(imageView, 0.8f, 1.25f, 1.05f, 0.55f, 1f, 10);
    }

    public static void applyBlue(ImageView imageView) {
        apply(imageView, 1f, 0.7f, 0.85f, 1.35f, 1f, 0);
    }

    public static void applyCharm(ImageView imageView) {
        apply(imageView, 1f, 1.15f, 0.9f, 1f, 1f, 15);
    }

    public static void applyHappy(ImageView imageView) {
        apply(imageView, 1.5f, 1.1f, 1.1f, 1f, 1.05f, 20);
    }

    public static void applyCandy(ImageView imageView) {
        apply(imageView, 1.6f, 1.2f, 0.85f, 1.15f, 1f, 10);
    }

    /**
     * Contrast 0.6 with brightness 10 gives offset 61.2, so black becomes 61.2 and white 214.2, a
     * narrow band.
     */
    public static void applySmoky(ImageView imageView) {
        apply(imageView, 0.4f, 1f, 1f, 1f, 0.6f, 10);
    }

    public static void applyGreen(ImageView imageView) {
        apply(imageView, 1f, 0.75f, 1.3f, 0.75f, 1f, 0);
    }

    /**
     * Doubled saturation with contrast 1.6, giving offset −76.8.
     */
    public static void applyToon(ImageView imageView) {
        apply(imageView, 2f, 1f, 1f, 1f, 1.6f, 0);
    }

    public static void applyMoonrise(ImageView imageView) {
        apply(imageView, 0.6f, 1f, 0.85f, 1.2f, 1.1f, 5);
    }

    /**
     * Contrast 1.1 and brightness −40 give offset −12.8 − 40 = −52.8.
     */
    public static void applyMidnight(ImageView imageView) {
        apply(imageView, 0.5f, 0.5f, 0.6f, 0.95f, 1.1f, -40);
    }

    public static void applyPunch(ImageView imageView) {
        apply(imageView, 1.4f, 1f, 1f, 1f, 1.5f, -5);
    }
}
