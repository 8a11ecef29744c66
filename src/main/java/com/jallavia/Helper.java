/*
 * Sends Google Analytics hits for a named screen through one static tracker: an app view, then a
 * fixed UI click event.
 */
package com.jallavia;

import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class Helper {
	private static Tracker tracker;

	public static void alldatasend(Context context, String clickE) {
		tracker = EasyTracker.getInstance(context);
		// The tracking id and screen name are set on the tracker itself, so both hits below carry
		// them.
		tracker.set("&tid", "UA-00000000-0");
		tracker.set("&cd", clickE);
		tracker.send(MapBuilder.createAppView().build());
		tracker.send(MapBuilder.createEvent("UI", "click", "my btn clicked",
				null).build());
		Log.e("", " call on act........"+clickE);
	}
}
