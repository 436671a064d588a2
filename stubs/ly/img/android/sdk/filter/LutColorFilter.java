// Stand-in for the photo-filter SDK's lookup-table filter (ly.img.android.sdk), which no registry
// serves: not the real library, own code written from the app's callers.
package ly.img.android.sdk.filter;

import android.graphics.Bitmap;

import ly.img.android.sdk.configuration.AbstractConfig;

public class LutColorFilter implements AbstractConfig.ImageFilterInterface {
    private final String name;
    // tables[out * 3 + in][v]: what input channel `in` at value v adds to output channel `out`,
    // in 1/256 steps, the offset folded into the red column. A pixel then costs nine lookups.
    private final int[][] tables = new int[9][256];

    /**
     * @param matrix 3 rows (output red, green, blue) of 4 numbers: the weights of input red,
     *               green and blue, then an offset in 0..255 units
     */
    public LutColorFilter(String name, float[] matrix) {
        this.name = name;
        for (int out = 0; out < 3; out++) {
            float offset = matrix[out * 4 + 3];
            for (int in = 0; in < 3; in++) {
                float weight = matrix[out * 4 + in];
                for (int v = 0; v < 256; v++) {
                    float value = weight * v + (in == 0 ? offset : 0);
                    tables[out * 3 + in][v] = Math.round(value * 256);
                }
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /** Returns a new ARGB_8888 bitmap with every pixel mapped; the input is left as it was. */
    public Bitmap renderImage(Bitmap input) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            int nr = channel(0, r, g, b);
            int ng = channel(1, r, g, b);
            int nb = channel(2, r, g, b);
            pixels[i] = (p & 0xff000000) | (nr << 16) | (ng << 8) | nb;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    private int channel(int out, int r, int g, int b) {
        int sum = tables[out * 3][r] + tables[out * 3 + 1][g] + tables[out * 3 + 2][b];
        // +128 rounds the 1/256 steps to the nearest whole value
        int value = (sum + 128) >> 8;
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
