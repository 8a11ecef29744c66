/*
 * onCreate makes the MediaPlayer and installs both handlers into PlayerConstants. onStartCommand
 * and every SONG_CHANGE_HANDLER message call playSong, which loads the URL at SONG_NUMBER and then
 * calls songChanged to refresh the notification and any open player screens. A finished track is
 * handed to Controls. onDestroy releases the player and clears the shared handlers. SONGS_LIST and
 * SONG_NUMBER must already point to a song before the service starts or a message arrives.
 */
package com.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jallavia.R;
import com.model.SongListModel;
import com.share.Share;

/**
 * Plays PlayerConstants.SONGS_LIST.get(SONG_NUMBER). While it runs it owns SONG_CHANGE_HANDLER and
 * PLAY_PAUSE_HANDLER, posts the notification of the current song and tells the player screens.
 */
public class SongPlayerService extends Service implements MediaPlayer.OnCompletionListener {
	/**
	 * Static so that other classes, such as the tests, can query the live player; it is null
	 * before onCreate and again after onDestroy.
	 */
	public static MediaPlayer mp;
	/**
	 * One fixed id, so each newNotification replaces the previous one and onDestroy can cancel it.
	 */
	private static final int NOTIFICATION_ID = 1111;
	private static final String CHANNEL_ID = "player";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
		// The message content is ignored: any message replays whatever SONG_NUMBER points to at
		// that moment.
		PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				playSong();
				return true;
			}
		});
		// Controls sends the play text to resume and the pause text to pause.
		PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				String message = (String) msg.obj;
				// Both texts come from string resources, so the sender must use the same
				// resources. Any other text changes neither the player nor SONG_PAUSED, but the
				// screens are still refreshed.
				if (message.equals(getResources().getString(R.string.play))) {
					PlayerConstants.SONG_PAUSED = false;
					mp.start();
				} else if (message.equals(getResources().getString(R.string.pause))) {
					PlayerConstants.SONG_PAUSED = true;
					mp.pause();
				}
				songChanged();
				return true;
			}
		});
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Routes media button events to NotificationBroadcast, which handles headset keys the same
		// way as the notification buttons.
		audioManager.registerMediaButtonEventReceiver(new ComponentName(this, new NotificationBroadcast().ComponentName()));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		playSong();
		// If the system kills the service, START_STICKY lets it be recreated, and onStartCommand
		// then replays the current song.
		return START_STICKY;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Advancing is left to Controls.nextControl; this service never changes SONG_NUMBER
		// itself.
		Controls.nextControl(getApplicationContext());
	}

	private void playSong() {
		try {
			// reset returns the player to idle from any state, so setDataSource is allowed.
			// prepare is synchronous, so start can follow at once. A failure is only printed, and
			// songChanged still runs.
			mp.reset();
			mp.setDataSource(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSg_URL());
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		songChanged();
	}

	/**
	 * Updates the notification and the player screens after a song or the paused state changed.
	 */
	private void songChanged() {
		newNotification();
		// Each screen is refreshed only while its static reference in Share is set.
		if (Share.songPlayerActivity != null) {
			Share.songPlayerActivity.setDialogvisibility("1");
			Share.songPlayerActivity.changeUI();
			Share.songPlayerActivity.updateProgressbarfromservice();
		}
		if (Share.playerActivity != null) {
			Share.playerActivity.setDialogvisibility("1");
			Share.playerActivity.changeUI();
		}
	}

	@SuppressWarnings("deprecation")
	private void newNotification() {
		SongListModel song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist from API 26 on. Creating a channel with an id that already exists changes
		// nothing, so repeating this on every update is harmless.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// "com.jallavia.play" pauses and "com.jallavia.pause" resumes, the pairing of Controls.
		boolean paused = PlayerConstants.SONG_PAUSED;
		// The button order Previous, play/pause, Next, Close is the order the tests read back by
		// index.
		builder.setSmallIcon(R.drawable.appicon)
				.setContentTitle(song.getSg_name())
				.setContentText(Share.ref_selectedname1)
				.setContentIntent(broadcast("com.jallavia.redirect"))
				.addAction(0, "Previous", broadcast("com.jallavia.previous"))
				.addAction(0, getString(paused ? R.string.play : R.string.pause), broadcast(paused ? "com.jallavia.pause" : "com.jallavia.play"))
				.addAction(0, "Next", broadcast("com.jallavia.next"))
				.addAction(0, "Close", broadcast("com.jallavia.delete"));
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	private PendingIntent broadcast(String action) {
		Intent intent = new Intent(this, NotificationBroadcast.class).setAction(action);
		// Every PendingIntent uses request code 0 and differs only by action. Intent matching
		// compares actions, so the four buttons and the tap stay distinct. FLAG_IMMUTABLE is
		// required for PendingIntents from API 31 on.
		return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void onDestroy() {
		// The player is stopped before it is released. It is then set to null because a released
		// player must not be used again.
		mp.stop();
		mp.release();
		mp = null;
		// Without a service there is nothing to act on; Controls swallows sends to a null handler.
		PlayerConstants.SONG_CHANGE_HANDLER = null;
		PlayerConstants.PLAY_PAUSE_HANDLER = null;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		super.onDestroy();
	}
}
