/*
 * Turns player commands into messages on the static handlers in PlayerConstants. Play and pause
 * post a string to the play/pause handler. Next and previous act only while SongPlayerService
 * runs: they move the shared SONG_NUMBER according to Share's repeat and shuffle flags, then
 * signal the song-change handler.
 */
package com.utils;

import android.content.Context;
import android.util.Log;

import com.jallavia.R;
import com.share.Share;

import java.util.Random;

public class Controls {

	static String TAG = Controls.class.getSimpleName();

	/**
	 * Posts the text of R.string.play as the message object; playControl posts R.string.pause, so
	 * the handler tells them apart by that string.
	 */
	public static void pauseControl(Context context) {
		sendMessage(context.getResources().getString(R.string.play));
	}

	public static void playControl(Context context) {
		sendMessage(context.getResources().getString(R.string.pause));
	}

	public static void nextControl(Context context) {
		// When the service is not running nothing changes, not even SONG_PAUSED.
		boolean isServiceRunning = UtilFunctions.isServiceRunning(
				SongPlayerService.class.getName(), context);

		if (isServiceRunning) {

			if (PlayerConstants.SONGS_LIST.size() > 0) {

				// With repeat on the index stays as is, but the change handler is still signalled.
				if (Share.ref_isrepeat)
					Log.e(TAG, "Reapeat ON");
				else if (Share.ref_isshuffle) {
					Random rand = new Random();
					// nextInt(size) gives 0 to size-1, e.g. 0..4 for five songs, and may pick the
					// current song again.
					PlayerConstants.SONG_NUMBER = rand.nextInt((PlayerConstants.SONGS_LIST
							.size() - 1 - 0) + 1) + 0;
					Log.e(TAG, "Shuflle ON");
				} else {
					// Wraps: with three songs, index 2 goes to 0, and the initial -1 goes to 0.
					if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST
							.size() - 1)) {
						PlayerConstants.SONG_NUMBER++;
						Log.e(TAG, "next Song");
					} else {
						PlayerConstants.SONG_NUMBER = 0;
						Log.e(TAG, "First SOng");
					}
				}
				PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
						.obtainMessage());
			}

			// Cleared whenever the service runs, even when the list is empty and no message was
			// sent.
			PlayerConstants.SONG_PAUSED = false;
		}
	}

	public static void previousControl(Context context) {
		boolean isServiceRunning = UtilFunctions.isServiceRunning(
				SongPlayerService.class.getName(), context);

		if (isServiceRunning) {

			if (PlayerConstants.SONGS_LIST.size() > 0) {

				if (Share.ref_isrepeat)
					Log.e(TAG, "Reapeat ON");
				else if (Share.ref_isshuffle) {
					Random rand = new Random();
					PlayerConstants.SONG_NUMBER = rand.nextInt((PlayerConstants.SONGS_LIST
							.size() - 1 - 0) + 1) + 0;
					Log.e(TAG, "Shuflle ON");
				} else {
					// Wraps the other way: with three songs, 0 or the initial -1 becomes 2.
					if (PlayerConstants.SONG_NUMBER > 0) {
						PlayerConstants.SONG_NUMBER--;
					} else {
						PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST
								.size() - 1;
					}
				}
				PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
						.obtainMessage());
			}

			PlayerConstants.SONG_PAUSED = false;
		}

	}

	/**
	 * Any exception, including one from an unset handler, is caught and dropped.
	 */
	private static void sendMessage(String what) {
		try {
			PlayerConstants.PLAY_PAUSE_HANDLER
					.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER
							.obtainMessage(0, what));
		} catch (Exception ex) {
		}
	}

}
