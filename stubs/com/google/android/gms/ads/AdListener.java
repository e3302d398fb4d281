/*
 * Stand-in for the ads SDK's listener: the callbacks the app overrides, doing nothing by default.
 */
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
