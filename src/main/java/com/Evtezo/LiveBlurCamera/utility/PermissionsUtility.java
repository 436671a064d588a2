package com.Evtezo.LiveBlurCamera.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks. A missing permission is requested here and the caller stops; the
 * activity's onRequestPermissionsResult retries its action once the user grants it.
 */
public class PermissionsUtility {
    /**
     * Distinct codes let onRequestPermissionsResult tell which check asked.
     */
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_STORAGE = 102;

    private static PermissionsUtility instance;

    private PermissionsUtility() {
    }

    public static synchronized PermissionsUtility getInstance() {
        if (instance == null) {
            instance = new PermissionsUtility();
        }
        return instance;
    }

    public boolean checkCameraPermission(Activity activity) {
        return check(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    // Writing the saved pictures needs WRITE; reading picked ones needs READ, so both are asked at once.
    public boolean checkStoragePermission(Activity activity) {
        return check(activity, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * True only when every permission is already granted; the first missing one requests the whole
     * list and returns false at once.
     */
    private boolean check(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous; the answer arrives later in the activity's
                // callback, not here.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
