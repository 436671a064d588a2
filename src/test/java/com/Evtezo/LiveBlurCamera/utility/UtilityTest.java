/*
 * Tests the utility singletons directly: ImageUtility's EXIF rotation and saving,
 * PermissionsUtility's request codes, and AdUtils' purchase flag. The marked helper builds a
 * bitmap with a red corner so each rotation can be traced by where the corner ends up.
 * jpegWithOrientation writes that bitmap as a JPEG and then stamps an EXIF orientation into it.
 * Saves are read back through the local decode helper, which can also report the MIME type.
 */
package com.Evtezo.LiveBlurCamera.utility;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {

    /**
     * A single shared instance, used by every test here.
     */
    private final ImageUtility images = ImageUtility.getInstance();

    // 40x20, red in the top-left 10x10 corner, blue elsewhere.
    private static Bitmap marked() {
        // Wider than tall, so a quarter turn shows up as swapped dimensions.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    private static boolean isRed(int color) {
        // Loose thresholds absorb the color noise of JPEG encoding.
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    // decodeFile's own close trips Robolectric on Java 17 without --add-opens java.io
    private static Bitmap decode(String path, BitmapFactory.Options options) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            // When options are given, decoding fills outMimeType, which the save test reads.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private String jpegWithOrientation(String orientation) throws Exception {
        // Each orientation gets its own file name so calls do not overwrite each other. The tag is
        // saved into the file after encoding.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "exif" + orientation + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        marked().compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.saveAttributes();
        return file.getAbsolutePath();
    }

    @Test
    public void exifOrientationTurnsThePictureUpright() throws Exception {
        // 6: turned a quarter clockwise, so the top-left mark ends at the top right
        Bitmap turned = images.checkExifAndManageRotation(jpegWithOrientation("6"));
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // A clockwise turn maps (x, y) to (19 - y, x), so the corner moves to x 10 to 19, y 0 to
        // 9, and (15,4) lies inside it.
        assertTrue(isRed(turned.getPixel(15, 4)));
        assertFalse(isRed(turned.getPixel(4, 4)));

        // 3: half a turn, the mark ends at the bottom right
        Bitmap upsideDown = images.checkExifAndManageRotation(jpegWithOrientation("3"));
        assertEquals(40, upsideDown.getWidth());
        // A half turn maps (x, y) to (39 - x, 19 - y), so the corner moves to x 30 to 39, y 10 to
        // 19.
        assertTrue(isRed(upsideDown.getPixel(35, 15)));
        assertFalse(isRed(upsideDown.getPixel(4, 4)));

        // 8: a quarter anticlockwise, the mark ends at the bottom left
        Bitmap left = images.checkExifAndManageRotation(jpegWithOrientation("8"));
        assertEquals(20, left.getWidth());
        // An anticlockwise turn maps (x, y) to (y, 39 - x), so the corner moves to x 0 to 9, y 30
        // to 39.
        assertTrue(isRed(left.getPixel(4, 35)));

        // 1: kept as it is
        Bitmap normal = images.checkExifAndManageRotation(jpegWithOrientation("1"));
        assertEquals(40, normal.getWidth());
        assertTrue(isRed(normal.getPixel(4, 4)));
    }

    @Test
    public void savedPicturesAreDecodableJpegsUnderBlurCamera() throws Exception {
        long before = System.currentTimeMillis();
        // A null name makes saveBitmap choose Image followed by digits and .jpg in the BlurCamera
        // folder.
        String path = images.saveBitmap(marked(), null);
        File file = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BlurCamera"), file.getParentFile());
        assertTrue(file.getName().matches("Image\\d+\\.jpg"));
        // Removing every non-digit leaves the number, which must fall between the times taken
        // before and after saving.
        long millis = Long.parseLong(file.getName().replaceAll("\\D", ""));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap decoded = decode(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(40, decoded.getWidth());
        assertTrue(isRed(decoded.getPixel(4, 4)));

        String temp = images.saveBitmapToInternalTempPath(RuntimeEnvironment.getApplication(), marked());
        // The temp save goes to the same file that getInternalTempFile returns.
        assertEquals(images.getInternalTempFile(RuntimeEnvironment.getApplication()).getAbsolutePath(), temp);
        assertEquals(20, decode(temp, null).getHeight());
    }

    @Test
    public void savingReturnsNullWhenNothingCanBeWritten() throws Exception {
        // a plain file where the folder should be: the folder cannot be made
        File folder = new File(Environment.getExternalStorageDirectory(), "BlurCamera");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        assertNull(images.saveBitmap(marked(), null));
        // Both the generated name and an explicit name fail, because the folder is blocked either
        // way.
        assertNull(images.saveBitmap(marked(), "named.jpg"));

        // a recycled picture cannot be written, and leaves no file behind
        assertTrue(folder.delete());
        Bitmap recycled = marked();
        recycled.recycle();
        // Once the blocking file is removed, saveBitmap can make the folder. Writing the recycled
        // bitmap then fails, and null is returned.
        assertNull(images.saveBitmap(recycled, null));
        assertNull(images.saveBitmapToInternalTempPath(RuntimeEnvironment.getApplication(), recycled));
        assertFalse(images.getInternalTempFile(RuntimeEnvironment.getApplication()).exists());
        // The folder exists but holds nothing, so a failed write removes its partly written file.
        assertEquals(0, folder.list().length);
    }

    @Test
    public void missingPermissionsAreRequestedWithTheirCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsUtility permissions = PermissionsUtility.getInstance();

        // Without the permission, the check returns false and requests it under 101. Storage uses
        // 102.
        assertFalse(permissions.checkCameraPermission(activity));
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);

        assertFalse(permissions.checkStoragePermission(activity));
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh activity, built after the grant, has no request recorded, since both checks pass
        // without asking.
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(permissions.checkCameraPermission(granted));
        assertTrue(permissions.checkStoragePermission(granted));
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void adsStayOnUnlessThePurchasePreferenceSaysOtherwise() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(AdUtils.isAdFree(activity));
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(AdUtils.PREF_AD_FREE, true).commit();
        assertTrue(AdUtils.isAdFree(activity));
    }
}
