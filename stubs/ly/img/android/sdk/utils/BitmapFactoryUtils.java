// Stand-in for the photo-filter SDK's bitmap helpers (ly.img.android.sdk), which no registry
// serves: not the real library, own code written from the app's callers.
package ly.img.android.sdk.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapFactoryUtils {
    /** Decodes a drawable resource as ARGB_8888, the format the filters read and write. */
    public static Bitmap decodeResource(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(resources, resId, options);
    }
}
