/*
 * Walks MainActivity from launch through permission prompts, picking or shooting a picture,
 * cropping, the editing tabs, pro edit and saving. The tests check what a user would see at each
 * step. The static helpers chain these steps: grant fakes permissions, nextForResult skips
 * permission intents, and pickAndCrop runs grant, click, gallery answer and crop in order. The
 * asserts fix the request codes: 101 for camera permission, 102 for storage, 201 for the gallery,
 * 202 for the camera. Much of the work finishes later on the main looper or in the background, so
 * tests poll with waitFor or advance the looper by a set time before checking.
 */
package com.Evtezo.LiveBlurCamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.utility.AppUtilityMethods;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The main flow from MainActivity's start, as a user goes through it (jobs J1 to J8). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFlowTest extends Screens {
    /**
     * Granted together with READ_EXTERNAL_STORAGE wherever the app's storage check must pass.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Returns the fragment now in the container, which is how each step tells which screen is
     * showing.
     */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The next activity started for a result, past the permission dialogs. */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        // Robolectric records permission requests as started-for-result intents with
        // ACTION_REQUEST_PERMISSIONS. The loop drops those and returns the first other one, or
        // null once the queue is empty.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction()));
        return next;
    }

    /**
     * Sum of absolute red, green and blue differences, with alpha ignored, in the range 0 to 765.
     * For example, pure red against pure yellow gives 0 + 255 + 0 = 255.
     */
    static int difference(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    static void grant(String... permissions) {
        // Granting on the application shadow makes the grant visible to every activity in the
        // test, including ones already created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Storage granted, the button tapped, the gallery answered with a picture, the crop done. */
    static MainActivity pickAndCrop(int button) throws Exception {
        // Granting storage first means the button goes straight to the gallery intent instead of a
        // permission prompt.
        grant(STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = nextForResult(activity);
        assertEquals(201, pick.requestCode);
        // The gallery answers with a file URI for a generated 400x300 picture, which opens the
        // crop screen.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.png"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof CropFrag);
        shadow.clickMenuItem(R.id.menuDone);
        // The crop result arrives after a delay, so the looper is advanced 200 ms. The caller then
        // finds the fragment that the button leads to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    @Test
    public void startShowsHomeAndRendersOneFilterPreviewEach() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(activity) instanceof HomeFrag);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCamera).getVisibility());
        File previews = new File(activity.getFilesDir(), "filters");
        // Filter previews are rendered in the background, one file per filter index. The test
        // waits for index 5, then checks that index 0 (None) has no file while index 1 has one.
        waitFor(() -> new File(previews, "5").exists());
        assertTrue(!new File(previews, "0").exists() && new File(previews, "1").exists());
    }

    @Test
    public void cameraAsksCameraThenStorageAndCropsTheShot() throws Exception {
        // The controller is kept so the activity can be recreated later, as the system does while
        // the camera app is in front.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnCamera).performClick();
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        grant(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Camera permission comes first (101), and only once it is granted is storage asked for
        // (102).
        assertEquals(102, shadow.getLastRequestedPermission().requestCode);
        grant(STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(102, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult camera = nextForResult(activity);
        assertEquals(202, camera.requestCode);
        // the camera app writes the photo into the uri it was given, and returns no data
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(java.nio.file.Files.readAllBytes(picture("shot.png").toPath()));
        }
        // the camera app in front, the system recreates this activity before the result comes back
        activity = controller.recreate().get();
        // The result carries no data, so the recreated activity must still know the output URI it
        // handed to the camera.
        activity.onActivityResult(202, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        String path = shown(activity).getArguments().getString("path");
        // The shot reaches the crop screen at its full 400-pixel width.
        assertEquals(400, decode(path).getWidth());
        shadowOf(activity).clickMenuItem(R.id.menuDone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shown(activity) instanceof MainFrag);
    }

    @Test
    public void storageDeniedOpensNothingUntilGranted() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnCollage).performClick();
        assertEquals(102, shadow.getLastRequestedPermission().requestCode);
        // A denied storage result starts nothing. The same callback with a grant then opens the
        // gallery.
        activity.onRequestPermissionsResult(102, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextForResult(activity));
        grant(STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(102, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(201, nextForResult(activity).requestCode);
    }

    @Test
    public void collageCropsToTheScreenWidthAndFocusBlurFilterFrameThenProEdit() throws Exception {
        MainActivity activity = pickAndCrop(R.id.btnCollage);
        assertTrue(shown(activity) instanceof MainFrag);
        // MainActivity.resize fits the crop to the screen width, or to its height less 300 px
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // After the crop, the bitmap either matches the screen width or has a height of the screen
        // height less 300 px, whichever limit applies.
        assertTrue(activity.bitmap.getWidth() == screen.widthPixels || activity.bitmap.getHeight() == screen.heightPixels - 300);
        // a tall picture smaller than the screen is fitted by its height
        assertEquals(screen.heightPixels - 300, activity.resize(Bitmap.createBitmap(20, 160, Bitmap.Config.ARGB_8888)).getHeight());

        // each tab leaves the picture area the tallest picture that MainFrag fits (screen less 3.2 action bars)
        View area = (View) activity.findViewById(R.id.frameLayout).getParent();
        // On every tab, the picture area's parent must be at least this tall.
        float tallest = screen.heightPixels - 3.2f * AppUtilityMethods.getInstance().getActionBarHeight(activity);
        assertTrue(area.getHeight() >= tallest);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.actionEffects);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(area.getHeight() >= tallest);
        RecyclerView filters = activity.findViewById(R.id.rvFilters);
        ImageView picture = activity.findViewById(R.id.ovalBlur);
        // The pixel at (10,10) before any filter, used to prove that None gives back the exact
        // original.
        int original = activity.bitmap.getPixel(10, 10);
        filters.getChildAt(1).findViewById(R.id.image).performClick(); // Mono
        waitFor(() -> {
            int c = ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(10, 10);
            // Mono is detected by equal red, green and blue at the same pixel.
            return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
        });
        filters.getChildAt(0).findViewById(R.id.image).performClick(); // None restores
        waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(10, 10) == original);

        navigation.setSelectedItemId(R.id.actionFrames);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(area.getHeight() >= tallest);
        ((RecyclerView) activity.findViewById(R.id.rvFrames)).getChildAt(0).performClick();
        shadowOf(activity).clickMenuItem(R.id.menuDone);

        Intent proEdit = started(activity, ProEditFrag.class.getName());
        Bitmap saved = decode(proEdit.getStringExtra("tempPath"));
        int corner = saved.getPixel(2, 2); // frame1 is pink at its edge
        assertTrue(Color.red(corner) > 200 && Color.green(corner) < 80);
    }

    @Test
    public void proEditRendersBrightnessFromTheOriginalAndSavesIntoTheGallery() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(ProEditFrag.class.getName()).putExtra("tempPath", picture("temp.png").getPath());
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        SeekBar bar = activity.findViewById(R.id.seekbarScene);
        ImageView image = activity.findViewById(R.id.mainimageview);
        bar.setProgress(100);
        // setProgress does not call onStopTrackingTouch, and rendering runs on that call, so the
        // test invokes it directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // At progress 100 the blue pixel (0,0,255) becomes red 100 with blue held at 255, so the
        // brightness offset equals the progress.
        waitFor(() -> Color.blue(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(30, 150)) == 255
                && Color.red(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(30, 150)) == 100);

        shadowOf(activity).clickMenuItem(R.id.menuDone);
        String path = started(activity, DoneFrag.class.getName()).getStringExtra("path");
        assertTrue(path.matches(".*/BlurCamera/Image\\d+\\.jpg"));
        // The saved file is handed to the media scanner so it shows up in the gallery.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // Only "over 80" is required, because the JPEG encoding shifts the 100.
        assertTrue(Color.red(decode(path).getPixel(30, 150)) > 80); // the brightened blue, saved

        // after Done, the next drag renders from the original again, not from the saved edit
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // If the render started from the saved edit, red would be about 150. Exactly 50 shows it
        // starts from the original.
        waitFor(() -> Color.red(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(30, 150)) == 50);
    }

    @Test
    public void touchBlurStrokeRevealsTheBlurAndDoneSavesIt() throws Exception {
        MainActivity activity = pickAndCrop(R.id.btnEdit);
        // The edit button leads to TouchBlurFrag once the crop is done.
        assertTrue(shown(activity) instanceof TouchBlurFrag);
        View second = activity.findViewById(R.id.second);
        long t = SystemClock.uptimeMillis();
        // A single stroke along row 100, from x 5 to x 300, on the top layer.
        second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 100, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 100, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 100, 0));
        shadowOf(activity).clickMenuItem(R.id.menuDone);
        String path = started(activity, DoneFrag.class.getName()).getStringExtra("path");
        assertTrue(path.matches(".*/BlurCamera/Image\\d+\\.jpg"));
        Bitmap saved = decode(path);
        // photo1 is the sharp photo the blur is compared against. The saved picture keeps its
        // width.
        Bitmap photo = TouchBlurFrag.photo1;
        assertEquals(photo.getWidth(), saved.getWidth());
        int onStroke = 0, away = 0;
        // Compares x 10 to 199 on the stroke row (100) and on a row away from it (10).
        for (int x = 10; x < 200; x++) {
            onStroke += difference(saved.getPixel(x, 100), photo.getPixel(x, 100));
            away += difference(saved.getPixel(x, 10), photo.getPixel(x, 10));
        }
        // blurred along the stroke, the sharp photo elsewhere (up to JPEG noise)
        assertTrue(onStroke > 5 * away);

        // storage that can't be written: told so, and no done screen
        File blocked = new File(activity.getCacheDir(), "blocked");
        // A plain file put where external storage should be, so the save folder cannot be made.
        assertTrue(blocked.createNewFile());
        ShadowEnvironment.setExternalStorageDirectory(blocked.toPath());
        shadowOf(activity).clickMenuItem(R.id.menuDone);
        // The failure is reported by a toast, and waitFor polls because saving runs off the main
        // thread.
        waitFor(() -> "Can't save the image.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
