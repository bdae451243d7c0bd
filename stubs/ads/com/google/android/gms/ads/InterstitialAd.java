/*
 * Stand-in for the ad SDK's interstitial (play-services-ads is not served here). It never has an
 * ad: a request is only logged, isLoaded() is false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    /**
     * The context is ignored.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * No request is made; the call is only logged.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "interstitial request for " + adUnitId + ": no ad");
    }

    /**
     * Always false, unlike the library, which returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing, where the library would show a loaded ad full screen.
     */
    public void show() {
    }
}
