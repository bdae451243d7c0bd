/*
 * Stand-in for the ad SDK's banner (play-services-ads is not served here). It never has an ad:
 * each request is logged and told to the listener, if one is set, as failed with no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    /**
     * Only the context and attributes are passed to FrameLayout, and no ad size or unit is read
     * from the attributes.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "banner request: no ad");
        if (adListener != null) {
            // The failure is reported at once inside loadAd, unlike the library, whose listener is
            // called later once the network request ends.
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }
}
