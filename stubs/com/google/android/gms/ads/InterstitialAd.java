/*
 * Plain stand-in for the Google Mobile Ads SDK's interstitial (com.google.android.gms.ads), an ad
 * service that is not rebuilt here: no ad ever loads, so none is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
