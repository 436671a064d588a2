// Stand-in for com.zomato.photofilters' ImageProcessor: not the real library (which needs native
// code that cannot load here); the same effects as plain Java pixel maths, written from the app's
// callers.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public final class ImageProcessor {
    /** Adds value to red, green and blue. */
    public static Bitmap doBrightness(int value, Bitmap bitmap) {
        Bitmap result = editable(bitmap);
        int[] pixels = pixels(result);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p, ((p >> 16) & 0xff) + value, ((p >> 8) & 0xff) + value, (p & 0xff) + value);
        }
        return store(result, pixels);
    }

    /** Scales each channel around middle grey; 1 leaves the picture as it is. */
    public static Bitmap doContrast(float value, Bitmap bitmap) {
        Bitmap result = editable(bitmap);
        int[] pixels = pixels(result);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p, contrast((p >> 16) & 0xff, value), contrast((p >> 8) & 0xff, value),
                    contrast(p & 0xff, value));
        }
        return store(result, pixels);
    }

    /** Moves each channel away from (level > 1) or towards (level < 1) the pixel's grey; 0 is grey. */
    public static Bitmap doSaturation(Bitmap bitmap, float level) {
        Bitmap result = editable(bitmap);
        int[] pixels = pixels(result);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            float gray = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = argb(p, Math.round(gray + (r - gray) * level), Math.round(gray + (g - gray) * level),
                    Math.round(gray + (b - gray) * level));
        }
        return store(result, pixels);
    }

    /** Adds depth times each factor (0..1) to its channel. */
    public static Bitmap doColorOverlay(int depth, float red, float green, float blue, Bitmap bitmap) {
        int addRed = Math.round(depth * red);
        int addGreen = Math.round(depth * green);
        int addBlue = Math.round(depth * blue);
        Bitmap result = editable(bitmap);
        int[] pixels = pixels(result);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p, ((p >> 16) & 0xff) + addRed, ((p >> 8) & 0xff) + addGreen, (p & 0xff) + addBlue);
        }
        return store(result, pixels);
    }

    private static int contrast(int c, float value) {
        return Math.round((c - 128) * value + 128);
    }

    // Works on the given bitmap as the library does; an immutable one is copied first, since
    // setPixels would throw on it.
    private static Bitmap editable(Bitmap bitmap) {
        return bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap store(Bitmap bitmap, int[] pixels) {
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    /** Keeps the alpha of the original pixel and clamps the new channels to 0..255. */
    private static int argb(int original, int r, int g, int b) {
        return (original & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
