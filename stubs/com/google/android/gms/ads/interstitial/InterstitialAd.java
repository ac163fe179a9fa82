// Stand-in for Google Mobile Ads, which no registry here serves: it fetches and draws no ad, it
// only answers the app's calls the way the service does.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * A loaded full-screen ad.
 */
public class InterstitialAd {

	private FullScreenContentCallback fullScreenContentCallback;

	/**
	 * Answers later on the main thread: a failure for an empty unit id, else an ad for the unit.
	 */
	public static void load(Context context, final String adUnitId, AdRequest adRequest,
							final InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adUnitId == null || adUnitId.isEmpty()) {
					loadCallback.onAdFailedToLoad(new LoadAdError());
				} else {
					loadCallback.onAdLoaded(new InterstitialAd());
				}
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
		this.fullScreenContentCallback = fullScreenContentCallback;
	}

	/**
	 * Draws nothing: tells the callback that the ad showed, then that it was dismissed.
	 */
	public void show(Activity activity) {
		if (fullScreenContentCallback != null) {
			fullScreenContentCallback.onAdShowedFullScreenContent();
			fullScreenContentCallback.onAdDismissedFullScreenContent();
		}
	}
}
