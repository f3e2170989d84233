/*
 * Stand-in for the photofilters library, which Maven Central does not serve: a filter changes
 * saturation, contrast and brightness, then tints with an overlay colour, in plain Java.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Filter {
    private final String name;
    private final int brightness;
    private final float contrast;
    private final float saturation;
    private final int overlayColor;

    /**
     * brightness is added to each channel, contrast and saturation are factors (1 keeps the
     * image), overlayColor is blended in by its alpha (0 for none).
     */
    public Filter(String name, int brightness, float contrast, float saturation, int overlayColor) {
        this.name = name;
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.overlayColor = overlayColor;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the pixels of the given mutable bitmap and returns it.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        float overlayAlpha = Color.alpha(overlayColor) / 255f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            float gray = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = Color.argb(Color.alpha(p),
                    channel(r, gray, Color.red(overlayColor), overlayAlpha),
                    channel(g, gray, Color.green(overlayColor), overlayAlpha),
                    channel(b, gray, Color.blue(overlayColor), overlayAlpha));
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }

    private int channel(float value, float gray, int overlay, float overlayAlpha) {
        value = gray + (value - gray) * saturation;
        value = (value - 128) * contrast + 128 + brightness;
        value = value + (overlay - value) * overlayAlpha;
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
