package com.Evtezo.LiveBlurCamera.component;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Gaussian-like blur in plain Java: three box blurs, each a horizontal and a vertical pass with
 * running sums, so the cost does not grow with the radius. RenderScript is not used because it
 * does not run under Robolectric.
 */
public class BlurBuilder {
    /**
     * Three box passes come close to a Gaussian; the formula in boxRadii is written for this
     * count.
     */
    private static final int PASSES = 3;
    // smallest sigma a downscaled copy is blurred with, so it still looks smooth when scaled up
    private static final float MIN_SIGMA = 2.5f;

    private BlurBuilder() {
    }

    /**
     * Returns a new blurred bitmap; the input is left as it was. The radius is read as
     * RenderScript's ScriptIntrinsicBlur reads it (sigma = 0.4 * radius + 0.6), so a bigger radius
     * spreads further and 25 looks as the app was designed for.
     */
    public static Bitmap blur(Context context, Bitmap image, int radius) {
        // Example: radius 25 gives sigma 10.6 and scale 4 (10.6 / 2.5 = 4.24, truncated), so a
        // 1000x800 picture is blurred as 250x200 with sigma 2.65.
        float sigma = 0.4f * radius + 0.6f;
        // A wide blur hides fine detail anyway, so it runs on a copy shrunk by a whole factor (at 2
        // a quarter of the pixels) and is scaled back up; small radii keep full resolution.
        int scale = radius > 0 ? Math.max(1, (int) (sigma / MIN_SIGMA)) : 1;
        Bitmap work = image;
        if (scale > 1) {
            // Math.max(1, ...) keeps a tiny picture from scaling to 0 px, which createScaledBitmap
            // rejects.
            work = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() / (float) scale)),
                    Math.max(1, Math.round(image.getHeight() / (float) scale)), true);
        }
        int width = work.getWidth();
        int height = work.getHeight();
        int[] pixels = new int[width * height];
        work.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 0 or less blurs nothing but still returns a new bitmap.
        if (radius > 0) {
            int[] temp = new int[pixels.length];
            for (int box : boxRadii(sigma / scale)) {
                // Rows first: height lines of width pixels, each row width apart, each pixel 1
                // apart. The second call walks columns and writes back into pixels, so each pair
                // leaves the result there.
                boxPass(pixels, temp, height, width, width, 1, box);
                boxPass(temp, pixels, width, height, 1, width, box);
            }
        }
        // ARGB_8888 whatever the input's config, since getPixels gives full packed ARGB.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        if (scale > 1) {
            output = Bitmap.createScaledBitmap(output, image.getWidth(), image.getHeight(), true);
        }
        // same density, so a BitmapDrawable of the copy shows at the size of the original
        output.setDensity(image.getDensity());
        return output;
    }

    /** Box half-widths whose three passes together give about the wanted sigma. */
    private static int[] boxRadii(float sigma) {
        // For sigma 2.65: sqrt(12 * 7.02 / 3 + 1) = 5.39, so boxes of width 5 and 7. smaller
        // rounds to 2, giving half-widths {2, 2, 3}; their variances 2 + 2 + 4 = 8 are close to
        // 7.02.
        int lower = (int) Math.floor(Math.sqrt(12 * sigma * sigma / PASSES + 1));
        // Box widths must be odd so each box is centred on a pixel.
        if (lower % 2 == 0) {
            lower--;
        }
        int upper = lower + 2;
        // how many passes use the smaller box so that the variances add up to sigma squared
        int smaller = Math.round((12 * sigma * sigma - PASSES * lower * lower - 4 * PASSES * lower - 3 * PASSES)
                / (-4f * lower - 4));
        // If smaller falls below 0 or above PASSES, every pass simply uses the same box.
        int[] radii = new int[PASSES];
        for (int i = 0; i < PASSES; i++) {
            radii[i] = ((i < smaller ? lower : upper) - 1) / 2;
        }
        return radii;
    }

    /**
     * One box blur along lines of packed ARGB pixels: lineStep moves to the next line, step to the
     * next pixel in it. Pixels past the ends repeat the edge pixel, so borders do not darken.
     */
    private static void boxPass(int[] in, int[] out, int lines, int length, int lineStep, int step, int r) {
        // A width-1 box: radius 1 gives sigma 1.0 and half-widths {0, 0, 1}. The copy is still
        // needed, because the caller reads the result from out.
        if (r == 0) {
            System.arraycopy(in, 0, out, 0, in.length);
            return;
        }
        int size = 2 * r + 1;
        // half equals r. Adding it before dividing rounds to nearest: with size 3, a sum of 4
        // gives (4 + 1) / 3 = 1.
        int half = size / 2;
        int last = length - 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + Math.min(Math.max(i, 0), last) * step];
                // The unsigned shift keeps an alpha of 128 or more from turning negative.
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a + half) / size) << 24 | ((red + half) / size) << 16
                        | ((g + half) / size) << 8 | ((b + half) / size);
                // slide the window: drop the pixel leaving on the left, add the one entering
                int gone = in[start + Math.max(i - r, 0) * step];
                int come = in[start + Math.min(i + r + 1, last) * step];
                a += (come >>> 24) - (gone >>> 24);
                red += ((come >> 16) & 0xFF) - ((gone >> 16) & 0xFF);
                g += ((come >> 8) & 0xFF) - ((gone >> 8) & 0xFF);
                b += (come & 0xFF) - (gone & 0xFF);
            }
        }
    }
}
