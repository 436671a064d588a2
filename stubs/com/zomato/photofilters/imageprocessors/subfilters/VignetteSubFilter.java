// Stand-in for com.zomato.photofilters' VignetteSubFilter: not the real library (which needs native
// code and its own vignette drawable); the darkening is computed in Java, written from the app's
// callers.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;

public class VignetteSubFilter {
    private final int alpha;

    /**
     * @param context kept for the library's signature; the stand-in needs no resources
     * @param alpha   0..255, how dark the corners get; 0 changes nothing
     */
    public VignetteSubFilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    /** Darkens with the squared distance from the centre, fully (alpha/255) in the corners. */
    public Bitmap process(Bitmap bitmap) {
        // Works on the given bitmap as the library does; an immutable one is copied first.
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        float strength = alpha / 255f;
        float halfWidth = width / 2f;
        float halfHeight = height / 2f;
        for (int y = 0; y < height; y++) {
            // distances are relative to the half sizes, so the shape follows the picture's aspect
            float dy = (y + 0.5f - halfHeight) / halfHeight;
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f - halfWidth) / halfWidth;
                // 0 in the centre, 1 in the corners
                float distance = (dx * dx + dy * dy) / 2;
                float keep = 1 - strength * distance;
                int i = y * width + x;
                int p = pixels[i];
                int r = Math.round(((p >> 16) & 0xff) * keep);
                int g = Math.round(((p >> 8) & 0xff) * keep);
                int b = Math.round((p & 0xff) * keep);
                pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
