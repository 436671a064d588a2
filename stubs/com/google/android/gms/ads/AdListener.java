// Stand-in for the ad service's listener (com.google.android.gms.ads): not the real library.
// The stand-in never has an ad, so none of these is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
