/*
 * Stand-in for the analytics SDK's Tracker: with no analytics server here, each event is logged.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	static final String TAG = "Analytics";

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, category + "/" + action + "/" + label + (value != null ? "=" + value : ""));
	}
}
