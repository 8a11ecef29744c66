package com.utils;

import android.app.ActivityManager;
import android.content.Context;

public class UtilFunctions {

	/**
	 * True when a service with this class name is among the running services.
	 */
	public static boolean isServiceRunning(String className, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Milliseconds as minutes:seconds, e.g. 185000 gives "3:05".
	 */
	public static String getDuration(long milliseconds) {
		long seconds = milliseconds / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Position as a percentage from 0 to 100 of the total. An unknown total of 0 gives 0.
	 */
	public static int getProgressPercentage(long currentDuration, long totalDuration) {
		if (totalDuration <= 0) {
			return 0;
		}
		return (int) (currentDuration * 100 / totalDuration);
	}

	/**
	 * A seek bar progress of 0 to 100 back to milliseconds of the total.
	 */
	public static int progressToTimer(int progress, int totalDuration) {
		return (int) ((long) progress * totalDuration / 100);
	}
}
