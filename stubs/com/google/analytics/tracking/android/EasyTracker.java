/*
 * Stand-in for the analytics SDK's EasyTracker: there is no analytics server here, so activity
 * starts and stops are logged, and events go to the Tracker stand-in.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();
	private static final Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void activityStart(Activity activity) {
		Log.i(Tracker.TAG, "start " + activity.getLocalClassName());
	}

	public void activityStop(Activity activity) {
		Log.i(Tracker.TAG, "stop " + activity.getLocalClassName());
	}
}
