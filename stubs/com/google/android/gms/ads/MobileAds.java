/*
 * Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that is
 * not rebuilt here: initialising does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
