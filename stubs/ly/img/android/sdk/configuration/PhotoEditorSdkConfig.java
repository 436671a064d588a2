// Stand-in for the photo-filter SDK's configuration (ly.img.android.sdk), which no registry serves:
// not the real library, own code written from the app's callers.
package ly.img.android.sdk.configuration;

import java.util.ArrayList;

import ly.img.android.sdk.filter.LutColorFilter;

public final class PhotoEditorSdkConfig {
    /**
     * The filter list: entry 0 is "None" and is not a LutColorFilter (the app restores the
     * unfiltered picture for it and skips it when rendering previews); the others are colour
     * filters, in the order their previews are numbered.
     */
    public static ArrayList<AbstractConfig.ImageFilterInterface> getFilterConfig() {
        ArrayList<AbstractConfig.ImageFilterInterface> filters = new ArrayList<>();
        filters.add(new AbstractConfig.ImageFilterInterface() {
            @Override
            public String getName() {
                return "None";
            }
        });
        // Rows are output red, green, blue; columns are input red, green, blue and an offset.
        filters.add(new LutColorFilter("Mono", new float[]{
                0.299f, 0.587f, 0.114f, 0,
                0.299f, 0.587f, 0.114f, 0,
                0.299f, 0.587f, 0.114f, 0}));
        filters.add(new LutColorFilter("Sepia", new float[]{
                0.393f, 0.769f, 0.189f, 0,
                0.349f, 0.686f, 0.168f, 0,
                0.272f, 0.534f, 0.131f, 0}));
        filters.add(new LutColorFilter("Warm", new float[]{
                1.15f, 0, 0, 10,
                0, 1.05f, 0, 0,
                0, 0, 0.85f, 0}));
        filters.add(new LutColorFilter("Cool", new float[]{
                0.85f, 0, 0, 0,
                0, 1.0f, 0, 5,
                0, 0, 1.15f, 15}));
        filters.add(new LutColorFilter("Invert", new float[]{
                -1, 0, 0, 255,
                0, -1, 0, 255,
                0, 0, -1, 255}));
        return filters;
    }
}
