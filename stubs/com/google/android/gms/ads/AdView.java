// Stand-in for the ad service's banner view (com.google.android.gms.ads): not the real library.
// It never has an ad, loads nothing and goes on no network; with no child it takes no space.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads nothing, unlike AdView's ad request.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
