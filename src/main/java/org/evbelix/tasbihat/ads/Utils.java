/*
 * Builds AdMob ads only when Google Play services reports success. Otherwise it returns null, so
 * callers must check for null. Each ad starts loading at once with a request that also registers
 * the test device id.
 */
package org.evbelix.tasbihat.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class Utils {

	private static final String PROD_INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String PROD_BANNER_AD_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	public static InterstitialAd getInterstitialAd(Context context, double showAdPercent) {
		// showAdPercent is a probability between 0 and 1, because Math.random yields values in [0,
		// 1). For example, 0.3 shows an ad on about 30% of calls, 0 never does and 1 always does.
		boolean showAd = Math.random() < showAdPercent;
		InterstitialAd ad = null;
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
				&& showAd) {
			ad = new InterstitialAd(context);
			ad.setAdUnitId(PROD_INTERSTITIAL_AD_ID);
			AdRequest adRequest = getAdRequestBuilder().build();
			ad.loadAd(adRequest);
		}
		// The result is null when services are unavailable or the random draw failed.
		return ad;
	}
	
	public static AdView getBanner(Context context) {
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
			AdView ad = new AdView(context);
			ad.setAdSize(AdSize.BANNER);
			ad.setAdUnitId(PROD_BANNER_AD_ID);
			AdRequest adRequest = getAdRequestBuilder().build();
			ad.loadAd(adRequest);
			return ad;
		} else {
			return null;
		}
	}
	
	private static AdRequest.Builder getAdRequestBuilder() {
		return new AdRequest.Builder().addTestDevice(TEST_DEVICE_ID);
	}

}
