// Stand-in for the ad service's interstitial (com.google.android.gms.ads): not the real library.
// It never has an ad loaded, so show() is never reached through isLoaded(); it goes on no network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false, unlike the library once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
