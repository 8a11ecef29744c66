package com.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Pauses the player when the phone rings. On idle it resumes only if this listener did the
 * pausing.
 */
public class EndCallListener extends PhoneStateListener {
	private Boolean endcall = false;
	private String TAG = EndCallListener.class.getSimpleName();

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (TelephonyManager.CALL_STATE_RINGING == state) {
			Log.e(TAG, "Called Attempted");
			if (SongPlayerService.mp != null && SongPlayerService.mp.isPlaying()) {
				SongPlayerService.mp.pause();
				// Set only when mp was playing at ringing. OFFHOOK changes nothing, so an answered
				// call stays paused until idle.
				endcall = true;
			}
		}
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			Log.e(TAG, "IDLE");
			if (SongPlayerService.mp != null) {
				if (endcall) {
					SongPlayerService.mp.start();
					endcall = false;
				}
			}
		}
		if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
			Log.e(TAG, "OFFHOOK");
		}
	}
}
