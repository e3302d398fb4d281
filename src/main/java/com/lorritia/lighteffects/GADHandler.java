/*
 * Wraps one static interstitial ad and banner loading from the Google Mobile Ads SDK.
 * initInterstitialAd must run first: it creates the interstitial for an activity and starts the
 * first load. showInterstitialAd then shows the ad only if it has loaded, and its listener
 * requests another ad after each close or failed load. The optional callback runs after a shown ad
 * closes.
 */
package com.lorritia.lighteffects;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GADHandler {
	public static String interstitialId = AppConfig.interstitialId;
	/**
	 * Shared by all callers and replaced on each initInterstitialAd call.
	 */
	private static InterstitialAd interstitial;
	
	
	
	/* Inter-Stitial Ads */
	public static void initInterstitialAd(Activity context) {
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(interstitialId);
		loadInterstitialAd();
	}

	private static void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	public static boolean isInterstitialAdLoaded() {
		return interstitial != null && interstitial.isLoaded();
	}

	public static void showInterstitialAd() {
		showInterstitialAd(null);
	}

	public static void showInterstitialAd(final AdCloseCallBack callback) {

		if (interstitial == null) {
			// This is an Error, so a catch of Exception does not stop it.
			throw new ExceptionInInitializerError("Initial method should be called beforehand.");
		}

		// If no ad has loaded yet, nothing is shown and the callback never runs.
		if (interstitial.isLoaded()) {
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					loadInterstitialAd();
					if (callback != null) {
						callback.onAdClosed();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					loadInterstitialAd();
				}

			});
			interstitial.show();
		}
	}

	/* Banner Ads */
	public static void loadBannerAd(final AdView adView) {
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			// On load the view is made visible, so a layout can keep it hidden until an ad
			// arrives.
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (adView != null) {
						adView.setVisibility(View.VISIBLE);
					}
					super.onAdLoaded();
				}
			});
		}
	}

	public interface AdCloseCallBack {
		void onAdClosed();
	}
}
