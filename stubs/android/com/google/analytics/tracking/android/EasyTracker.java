// Stand-in for Google Analytics v2 EasyTracker (not served): sends nothing anywhere, it only
// counts the activity starts and stops the app reports, so that a run or a test can read them.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static EasyTracker instance;

	private final Context context;
	private int starts;
	private int stops;

	private EasyTracker(Context context) {
		this.context = context;
	}

	/** One tracker per application (a new application, e.g. in the next test, gets a new one). */
	public static synchronized EasyTracker getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new EasyTracker(app);
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		starts++;
	}

	public void activityStop(Activity activity) {
		stops++;
	}

	/** Stand-in getter: activityStart calls so far. */
	public int getActivityStarts() {
		return starts;
	}

	/** Stand-in getter: activityStop calls so far. */
	public int getActivityStops() {
		return stops;
	}
}
