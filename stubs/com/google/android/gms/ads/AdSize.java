/*
 * Plain stand-in for the Google Mobile Ads SDK's ad size (com.google.android.gms.ads), an ad
 * service that is not rebuilt here.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
