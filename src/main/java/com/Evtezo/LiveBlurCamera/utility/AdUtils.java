package com.Evtezo.LiveBlurCamera.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.Evtezo.LiveBlurCamera.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Network and ad-free checks for the ad paths, and the feedback mail and store page of the share
 * screen's rating panel.
 */
public class AdUtils {
    // Set by a purchase; this version sells none, so only a test writes it.
    public static final String PREF_AD_FREE = "isAdFree";

    /**
     * Created lazily; getInstance is synchronized so every caller gets the same instance. It holds
     * no state.
     */
    private static AdUtils instance;

    private AdUtils() {
    }

    public static synchronized AdUtils getInstance() {
        if (instance == null) {
            instance = new AdUtils();
        }
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Connected, not merely connecting.
        return info != null && info.isConnected();
    }

    public static boolean isAdFree(Context context) {
        // Defaults to false, so ads show unless the flag was stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_AD_FREE, false);
    }

    // A request made offline or for an ad-free user would only fail or show what was paid away.
    public void loadBannerAd(Activity activity, AdView adView) {
        if (isAdFree(activity) || !isNetworkAvailable(activity)) {
            return;
        }
        // Every request names the test device from resources.
        adView.loadAd(new AdRequest.Builder().addTestDevice(activity.getString(R.string.deviceId)).build());
    }

    // For result, so the share screen learns when the user comes back from the mail app.
    public void sendFeedbackMail(Activity activity, String subject, String text, String email,
                                 String chooserTitle, int requestCode) {
        Intent intent = AppUtilityMethods.getEmailIntent(subject, text, email);
        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), requestCode);
    }

    public void rateApp(Activity activity, String packageName, int requestCode) {
        try {
            // getStoreIntent already falls back to the web page, so this throws only when neither
            // page can be opened.
            activity.startActivityForResult(AppUtilityMethods.getStoreIntent(activity, packageName), requestCode);
        } catch (ActivityNotFoundException e) {
            // not even a browser: there is nowhere to rate
        }
    }
}
