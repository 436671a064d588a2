/*
 * Hosts the app's fragments and moves the user's chosen action through permission checks, the
 * camera or gallery, a crop step and then an editor. checkPermission stores the action and asks
 * PermissionsUtility for the needed permissions. Once a permission is granted,
 * onRequestPermissionsResult calls checkPermission again with the stored action. onActivityResult
 * passes the picked or captured image path to CropFrag. updateBitmap stores the finished bitmap in
 * the public `bitmap` field, which the editor fragments read, and then opens TouchBlurFrag or
 * MainFrag according to the action. At startup a background thread renders and caches a preview
 * image for each photo filter.
 */
package com.Evtezo.LiveBlurCamera.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.LiveBlurCamera.R;
import com.Evtezo.LiveBlurCamera.baseclass.BaseActivity;
import com.Evtezo.LiveBlurCamera.utility.AppUtilityMethods;
import com.Evtezo.LiveBlurCamera.utility.ImageUtility;
import com.Evtezo.LiveBlurCamera.utility.PermissionsUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import admanager.AdManager;

import java.io.File;
import java.util.ArrayList;

import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.sdk.filter.LutColorFilter;
import ly.img.android.sdk.utils.BitmapFactoryUtils;

public class MainActivity extends BaseActivity{
    /**
     * Action keys kept in `action`. They are compared with equals, so only their string values
     * matter, and onSaveInstanceState carries the current one across recreation.
     */
    public static final String ACTION_TOUCH_BLUR = "ACTION_TOUCH_BLUR";
    public static final String ACTION_MY_DOCS = "ACTION_MY_DOCS";
    public static final String ACTION_COLLAGE = "COLLAGE";
    public static final String ACTION_CAMERA = "CAMERA";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;

    /**
     * Created on the main thread in onCreate, so runnables posted to it by updateBitmap run on the
     * UI thread.
     */
    public Handler handler;
    /**
     * Shared image set by updateBitmap; MainFrag reads it when it is created and again on every
     * filter run.
     */
    public Bitmap bitmap;
    /** The outside ad manager; left null, as its library cannot be had (see stubs/admanager). */
    public static AdManager adManager;

    private AppUtilityMethods appUtilityMethods;
    private ImageUtility imageUtility;
    /**
     * Last requested action, null until checkPermission runs or state is restored;
     * goToMainFragRunnable calls equals on it, so it must be set before updateBitmap is called.
     */
    private String action;
    /**
     * Output uri returned by openCamera; onActivityResult reads it to locate the captured photo.
     */
    private Uri imageUri;
    /**
     * Checked by the preview thread before each filter, so after onDestroy clears it no further
     * previews are rendered.
     */
    private boolean isRunning;


    /**
     * Renders each filter over the bundled preview photo and saves the result under basePath plus
     * the filter's list index, so the filter at index 3 is cached as basePath/3. It relies on
     * every entry after the first being a LutColorFilter.
     */
    private Runnable createFiltersBitmapsPreview = new Runnable() {
        @Override
        public void run() {
            ArrayList<AbstractConfig.ImageFilterInterface> filters = PhotoEditorSdkConfig.getFilterConfig();

            Bitmap filterPreviewBitmap = BitmapFactoryUtils.decodeResource(getResources(), R.drawable.imgly_filter_preview_photo);
            String basePath = imageUtility.getDataPathForAppMemory(MainActivity.this);
            // skip the first filter for filter NONE
            for (int i = 1; i < filters.size(); i++) {
                String path = basePath + File.separator + i;
                // Files already on disk are skipped, so only the first start pays the rendering
                // cost; later starts mostly do existence checks.
                if(!new File(path).exists() && isRunning){
                    LutColorFilter filter = (LutColorFilter) filters.get(i);
                    Bitmap filterPreviewResultBitmap = filter.renderImage(filterPreviewBitmap);
                    imageUtility.saveBitmapToPath(filterPreviewResultBitmap, path);
                }
            }
        }
    };

    /**
     * Forces the banner on or off regardless of connectivity; MainFrag uses it to hide the ad
     * while editing.
     */
    public void showAdView(boolean isShow){
        if(isShow){
            adView.setVisibility(View.VISIBLE);
        }else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner only when checkInternet reports a connected mobile or wifi network,
     * otherwise removes it from layout.
     */
    public void showAdView(){
        if(checkInternet()){
            adView.setVisibility(View.VISIBLE);
        }else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the mobile network and wifi count. Other transports, such as ethernet, do not.
     */
    public boolean checkInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // a network type may be missing on the device (e.g. no mobile radio)
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True when either transport is connected; a missing network type simply counts as not
        // connected.
        return ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
        // Set before the preview thread starts, so that thread sees true on its first check.
        isRunning = true;
        // The picked action and the camera's output uri outlive an activity recreated while the
        // gallery or camera app is in front.
        if (savedInstanceState != null) {
            action = savedInstanceState.getString("action");
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        // Started on every onCreate, including recreation; cached previews make the repeat runs
        // cheap.
        new Thread(createFiltersBitmapsPreview).start();
        handler = new Handler();
        replaceFragment(HomeFrag.class.getName(), null, null);

        // The second test device id comes from a string resource; showAdView then hides the banner
        // when there is no connection.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice(getString(R.string.deviceId)).build();
        adView.loadAd(adRequest);
        showAdView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read back in onCreate.
        outState.putString("action", action);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the preview loop stops as early as possible.
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Stores the action first so a later permission grant can repeat it. When a check returns
     * false nothing opens now, and the grant callback calls this again. The camera needs the
     * camera permission and then storage, so a first-time user may see two prompts across two
     * passes. ACTION_MY_DOCS only ensures storage permission and opens nothing. Unknown actions do
     * nothing, and a null action throws.
     */
    public void checkPermission(String action){
        this.action = action;
        if(action.equals(ACTION_CAMERA)){
            if(PermissionsUtility.getInstance().checkCameraPermission(this)){
                if(PermissionsUtility.getInstance().checkStoragePermission(this)){
                    // The returned uri is kept so onActivityResult can find the photo after the
                    // camera app returns.
                    imageUri = appUtilityMethods.openCamera(this);
                }
            }
        }else if(action.equals(ACTION_COLLAGE)){
            if(PermissionsUtility.getInstance().checkStoragePermission(this)){
                appUtilityMethods.openGallery(this);
            }
        }else if(action.equals(ACTION_TOUCH_BLUR)){
            if(PermissionsUtility.getInstance().checkStoragePermission(this)){
                appUtilityMethods.openGallery(this);
            }
        }else if(action.equals(ACTION_MY_DOCS)){
            PermissionsUtility.getInstance().checkStoragePermission(this);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the gallery pick and the camera capture hand the resulting path to CropFrag, with
        // HomeFrag passed as the back target.
        if (requestCode == AppUtilityMethods.REQUEST_GALLERY && resultCode == RESULT_OK) {
            // Resolves the file path from the gallery's result intent.
            String path = ImageUtility.getInstance().selectedImage(this, data);
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            replaceFragment(CropFrag.class.getName(), HomeFrag.class.getName(), bundle);
        }
        else if (requestCode == AppUtilityMethods.REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Without a stored uri the captured photo cannot be located, so the result is ignored.
            if (imageUri != null) {
                String path = ImageUtility.getInstance().selectedImage(this, imageUri, ".jpg");
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                replaceFragment(CropFrag.class.getName(), HomeFrag.class.getName(), bundle);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        switch (requestCode){
            case PermissionsUtility.REQUEST_CAMERA:
            case PermissionsUtility.REQUEST_STORAGE:
                // An interrupted permission request delivers empty result arrays, so index 0 is
                // read only when present.
                if(results.length > 0){
                    if(results[0] == PackageManager.PERMISSION_GRANTED){
                        // Re-runs the stored action. For the camera, a grant of the camera
                        // permission leads to the storage check on this second pass.
                        checkPermission(action);
                    }
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Both fragments are looked up by their class names used as tags; each gets the back press
        // only while visible, and otherwise default back handling applies.
        DoneFrag doneFrag = (DoneFrag) getSupportFragmentManager().findFragmentByTag(DoneFrag.class.getName());
        HomeFrag homeFrag = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());

        if (doneFrag != null && doneFrag.isVisible()) {
            doneFrag.onBackPressed();
        } else if (homeFrag != null && homeFrag.isVisible()) {
            homeFrag.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores the new image and pops the top back-stack entry. popBackStack is asynchronous, so the
     * route is posted 100 ms later to run after the pop has taken effect.
     */
    public void updateBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
        getSupportFragmentManager().popBackStack();
        handler.postDelayed(goToMainFragRunnable, 100);


    }

    /**
     * ACTION_TOUCH_BLUR opens TouchBlurFrag, ACTION_COLLAGE and ACTION_CAMERA open MainFrag, and
     * any other action opens nothing.
     */
    private Runnable goToMainFragRunnable = new Runnable() {
        @Override
        public void run() {

            if(action.equals(ACTION_TOUCH_BLUR)){
                replaceFragment(TouchBlurFrag.class.getName(), HomeFrag.class.getName(), null);
            }else if(action.equals(ACTION_COLLAGE) || action.equals(ACTION_CAMERA)){

                    replaceFragment(MainFrag.class.getName(), HomeFrag.class.getName(), null);
            }
        }
    };

    /**
     * Scales the image to fill a box of screen width by screen height minus 300 px while keeping
     * its aspect ratio. On a 1080x1920 screen the box is 1080x1620. A 2000x1000 image takes the
     * first branch and becomes 1080x540. An 800x1600 image has ratio 2 > 1.5, so it becomes
     * 810x1620. A 500x500 image takes the last branch and is scaled up to 1080x1080.
     */
    public Bitmap resize(Bitmap image){
        float width = image.getWidth();
        float height = image.getHeight();
        DisplayMetrics displayMetrics = AppUtilityMethods.getInstance().getDisplayMatrics(this);
        float finalWidth = displayMetrics.widthPixels, finalHeight = displayMetrics.heightPixels - 300;

        float ratioBitmap = width / height;
        float ratioReverseBitmap = height / width;

        if(width > finalWidth){
            finalHeight = finalWidth * ratioReverseBitmap;
        }else if(height > finalHeight || ratioReverseBitmap > finalHeight / finalWidth){
            finalWidth = finalHeight * ratioBitmap;
        }else{
            finalHeight = finalWidth * ratioReverseBitmap;
        }

        // A filter flag of false means no bilinear filtering when scaling.
        return Bitmap.createScaledBitmap(image, (int)finalWidth, (int)finalHeight, false);
    }

}
