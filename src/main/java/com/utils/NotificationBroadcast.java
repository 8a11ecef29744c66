/*
 * Receives media-button broadcasts and this app's own notification actions. It routes each one to
 * Controls, to stopping SongPlayerService, or to opening a screen. The media key is read from the
 * intent's key-event extra, custom actions are matched by exact string, and any other action is
 * ignored.
 */
package com.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.jallavia.HomeActivtiy;
import com.jallavia.PlayerActivity;

/**
 * Handles headset media keys and the "com.jallavia.*" notification actions.
 */
public class NotificationBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction()
				.equals(Intent.ACTION_MEDIA_BUTTON)) {

			KeyEvent event = (KeyEvent) intent
					.getExtras().get(
							Intent.EXTRA_KEY_EVENT);
			// Only key-down is acted on, so one press, which sends both down and up, triggers
			// once.
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return;

			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				// Picks by SONG_PAUSED: when false it calls playControl, when true pauseControl.
				if (!PlayerConstants.SONG_PAUSED)
					Controls.playControl(context);
				else
					Controls.pauseControl(context);
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
				Controls.nextControl(context);
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
				Controls.previousControl(context);
				break;
			}
		} else if (intent.getAction().equals(
				"com.jallavia.play")) {
			Controls.playControl(context);
		} else if (intent.getAction().equals(
				"com.jallavia.pause")) {
			Controls.pauseControl(context);
		} else if (intent.getAction().equals(
				"com.jallavia.next")) {
			Controls.nextControl(context);

		} else if (intent.getAction().equals(
				"com.jallavia.delete")) {
			// Stops the service first, then opens the home screen; FLAG_ACTIVITY_NEW_TASK is
			// needed because a receiver's context is not an activity.
			Intent i = new Intent(context, SongPlayerService.class);
			context.stopService(i);
			Intent in = new Intent(context, HomeActivtiy.class);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		} else if (intent.getAction().equals(
				"com.jallavia.previous")) {
			Controls.previousControl(context);
		} else if (intent.getAction().equals(
				"com.jallavia.redirect")) {

			// Same flag as above, for the same reason.
			Intent in = new Intent(context, PlayerActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		}

	}

	/**
	 * Returns the fully qualified class name of this receiver.
	 */
	public String ComponentName() {
		return getClass().getName();
	}

}
