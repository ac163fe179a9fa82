// Stand-in for Google Mobile Ads, which no registry here serves: holds only what the app calls.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

/**
 * Told whether InterstitialAd.load found an ad.
 */
public abstract class InterstitialAdLoadCallback {

	public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
	}

	public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
	}
}
