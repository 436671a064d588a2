package com.Evtezo.LiveBlurCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.Evtezo.LiveBlurCamera.ui.ShareActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/** The shape camera (J11), with Robolectric's ShadowCamera standing in for the device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    private CameraActivity activity;

    @Before
    public void openTheCameraScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The back sensor is mounted at 90 degrees; the front one keeps the default orientation of
        // 0.
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Ids 0 and 1 equal the facing constants, so getLastOpenedCameraId can be compared with
        // CAMERA_FACING_FRONT.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        activity = Robolectric.setupActivity(CameraActivity.class);
        // what a real surface does once it is shown
        SurfaceView surface = activity.findViewById(R.id.surfaceview);
        activity.surfaceCreated(surface.getHolder());
        activity.surfaceChanged(surface.getHolder(), 0, 320, 480);
    }

    @After
    public void idleMainLooper() {
        // Runs whatever a test left posted to the main thread before it ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shoots a blue photo whose left half is `left`, as a JPEG with that EXIF orientation (if any); returns what TakePic saved. */
    private Bitmap shoot(int left, String orientation) throws Exception {
        activity.findViewById(R.id.cam).performClick();
        // ShadowCamera answers the shutter with no picture: that shot fails and leaves no file
        assertFalse(new File(activity.filename).exists());
        // 400x300: the left 200 columns get left and the rest stays blue, so a turn shows as
        // colours changing sides.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, 200, 300);
        canvas.drawColor(left);
        File jpeg = new File(activity.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // Lossy JPEG shifts colours slightly, which is why near allows a tolerance.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(jpeg.getPath());
            // The EXIF orientation as a string, e.g. "3" for a 180 degree turn.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        // The JPEG bytes go straight to the callback, as a real camera would deliver them.
        activity.new TakePic(activity).onPictureTaken(Files.readAllBytes(jpeg.toPath()), activity.camera);
        File saved = new File(activity.filename);
        // The name carries a millisecond timestamp, hence Image followed by digits.
        assertTrue(saved.getPath().matches(".*/DCIM/Shape_Camera/Image\\d+\\.jpg"));
        try (FileInputStream in = new FileInputStream(saved)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Each channel within 39 of the expected one; JPEG and scaling never keep exact values.
     */
    private static boolean near(int colour, int expected) {
        return Math.abs(Color.red(colour) - Color.red(expected)) < 40
                && Math.abs(Color.green(colour) - Color.green(expected)) < 40
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 40;
    }

    @Test
    public void shotIsSavedAsPhotoUnderTheShapeAtTheShapesSize() throws Exception {
        // surfaceChanged in the setup must already have started the preview.
        assertTrue(shadowOf(activity.camera).isPreviewing());
        View shape = activity.findViewById(R.id.image1);
        Bitmap saved = shoot(Color.BLUE, null);
        // The saved picture takes the shape view's size, not the 400x300 photo's.
        assertEquals(shape.getWidth(), saved.getWidth());
        assertEquals(shape.getHeight(), saved.getHeight());
        assertTrue(near(saved.getPixel(saved.getWidth() / 2, 2), Color.WHITE)); // b1's bar
        assertTrue(near(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2), Color.BLUE));
        // The shutter is usable again once the save has finished.
        assertTrue(activity.findViewById(R.id.cam).isClickable());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(activity.filename, share.getStringExtra("filenew"));

        // the photo's own EXIF orientation turns it: 3 is upside down, so red ends up on the right
        saved = shoot(Color.RED, "3");
        int h = saved.getHeight() / 2;
        // Quarter points stay clear of the seam, where the two colours blend.
        assertTrue(near(saved.getPixel(saved.getWidth() / 4, h), Color.BLUE) && near(saved.getPixel(saved.getWidth() * 3 / 4, h), Color.RED));
    }

    @Test
    public void choosingAShapeChangesTheSavingOverlay() throws Exception {
        // timer opens the shape chooser; lovelayout then picks the second shape.
        activity.findViewById(R.id.timer).performClick();
        activity.findViewById(R.id.lovelayout).performClick();
        Bitmap saved = shoot(Color.BLUE, null);
        assertTrue(near(saved.getPixel(saved.getWidth() / 2, 2), Color.parseColor("#E91E63"))); // b2's bar
    }

    @Test
    public void frontCameraHasNoZoomAndMirrorsTheShot() {
        // cam_option switches to the other camera.
        activity.findViewById(R.id.cam_option).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, activity.findViewById(R.id.CAMERA_ZOOM_CONTROLS).getVisibility());
        // 10x4 with one blue pixel at the right end of the top row; the mirror at 0 degrees moves
        // it to (0,0).
        Bitmap halves = Bitmap.createBitmap(10, 4, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        halves.setPixel(9, 0, Color.BLUE);
        assertEquals(Color.BLUE, CameraActivity.rotate(halves, 0).getPixel(0, 0));
    }

    @Test
    public void backClosesTheShapeChooserBeforeLeaving() {
        activity.findViewById(R.id.timer).performClick();
        View chooser = activity.findViewById(R.id.shapechooserlayout);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, chooser.getVisibility());
        // The first back only hides the chooser; the activity stays.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.timer).performClick(); // one tap opens it again
        assertEquals(View.VISIBLE, chooser.getVisibility());
        activity.onBackPressed();
        // The first back closes the chooser again, the second leaves.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // the top bar's arrow leaves with the chooser open; on the next visit one tap opens it
        CameraActivity again = Robolectric.setupActivity(CameraActivity.class);
        again.findViewById(R.id.timer).performClick();
        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
        CameraActivity next = Robolectric.setupActivity(CameraActivity.class);
        next.findViewById(R.id.timer).performClick();
        assertEquals(View.VISIBLE, next.findViewById(R.id.shapechooserlayout).getVisibility());
    }
}
