package com.Evtezo.LiveBlurCamera.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Screen sizes and the intents the app hands to other apps: camera, gallery, sharing, the store
 * page and feedback mail.
 */
public class AppUtilityMethods {
    /**
     * The result handler tells camera and gallery results apart by these codes.
     */
    public static final int REQUEST_GALLERY = 201;
    public static final int REQUEST_CAMERA = 202;

    private static AppUtilityMethods instance;

    private AppUtilityMethods() {
    }

    public static synchronized AppUtilityMethods getInstance() {
        if (instance == null) {
            instance = new AppUtilityMethods();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMatrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The theme's action bar height in px. AppCompat themes set the support attribute, platform
     * themes only android:actionBarSize, so both are tried; 0 when neither is set.
     */
    public int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, value, true)
                || context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // Example: 56 dp at density 3 is 168 px.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Starts the camera app writing into a new file of ours and returns that file's uri, since the
     * camera's result carries no data when an output uri is given. Null when no camera app runs.
     */
    public Uri openCamera(Activity activity) {
        // The cache is always mounted and shared by the provider (cache-path); the shot is copied
        // out of it by ImageUtility.selectedImage, so the system may clear it later.
        File file = new File(activity.getCacheDir(), "Camera" + System.currentTimeMillis() + ".jpg");
        // The file is not created here; the camera writes it through the uri.
        Uri uri = getFileUri(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Before API 21 the grant flags reach the camera only through the clip data.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
            // The caller must keep this uri until the REQUEST_CAMERA result arrives, to find the
            // shot.
            return uri;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No camera app found", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    // GET_CONTENT grants read access to the picked uri, so no media permission is needed to copy it.
    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // OPENABLE limits the choice to uris that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No gallery app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the picture at path to packageName, or through a chooser to any app when packageName
     * is null. Other apps cannot open our files directly, hence the FileProvider uri.
     */
    public void shareImage(Activity activity, String path, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, getFileUri(activity, new File(path)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (packageName == null) {
                activity.startActivity(Intent.createChooser(intent, "Share via"));
            } else {
                // setPackage limits the intent to that app. If the app has no matching activity,
                // startActivity throws and the catch below shows a message.
                intent.setPackage(packageName);
                activity.startActivity(intent);
            }
        } catch (RuntimeException e) {
            // a null path, a file outside the provider's folders or no app to take it
            Toast.makeText(activity, "Could not share the picture", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareImageOnInstagram(Activity activity, String path, View view) {
        // shareToApp checks that the app is installed before sharing.
        shareToApp(activity, path, view, "com.instagram.android", "Instagram");
    }

    public void shareImageOnWhatsApp(Activity activity, String path, View view) {
        shareToApp(activity, path, view, "com.whatsapp", "WhatsApp");
    }

    public void shareImageOnFacebook(Activity activity, String path, View view) {
        shareToApp(activity, path, view, "com.facebook.katana", "Facebook");
    }

    public void shareImageOnPinterest(Activity activity, String path, View view) {
        shareToApp(activity, path, view, "com.pinterest", "Pinterest");
    }

    public void shareImageOnTwitter(Activity activity, String path, View view) {
        shareToApp(activity, path, view, "com.twitter.android", "Twitter");
    }

    public void showAppInPlayStore(Activity activity) {
        try {
            activity.startActivity(getStoreIntent(activity, activity.getPackageName()));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open the store page", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareUsingEmail(Activity activity, String subject, String text, String email, String chooserTitle) {
        activity.startActivity(Intent.createChooser(getEmailIntent(subject, text, email), chooserTitle));
    }

    /**
     * The store app's page when one is installed, else the same page on the web, so devices
     * without the store still get somewhere.
     */
    static Intent getStoreIntent(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Null means no installed app handles market: links.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // The web intent is not checked; callers catch ActivityNotFoundException.
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        return intent;
    }

    // SENDTO with mailto: offers only mail apps, not every app that takes text.
    static Intent getEmailIntent(String subject, String text, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // EXTRA_EMAIL takes a String array; a single String would be ignored by mail apps.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private Uri getFileUri(Context context, File file) {
        // The authority must match the provider declared for the app. Files outside the provider's
        // paths make this throw IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    private void shareToApp(Activity activity, String path, View view, String packageName, String appName) {
        // Checked first, so a missing app gives a message instead of an exception.
        if (isInstalled(activity, packageName)) {
            shareImage(activity, path, packageName);
        } else {
            String message = appName + " is not installed";
            // A Snackbar needs a view to attach to; without one a Toast is shown.
            if (view != null) {
                Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0: this only checks that the package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
