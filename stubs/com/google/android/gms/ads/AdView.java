/*
 * Stand-in for the ads SDK's banner view: there is no ad server here, so it serves an empty ad,
 * reporting onAdLoaded on the next main-loop turn after loadAd.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
