/*
 * These tests drive the app the way a user would, through Host's helpers. Taps record intents;
 * Host then starts the recorded activities and services and runs the main looper so broadcasts and
 * handler messages are handled. The notification is checked by sending its own PendingIntents and
 * reading back the title and the player state. Headset keys go straight into
 * NotificationBroadcast.onReceive. The navigation tests follow the footer tabs, the exit dialog
 * and the back key, using the intents each screen starts.
 */
package com.jallavia;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.share.Share;
import com.utils.Exiter;
import com.utils.NotificationBroadcast;
import com.utils.PlayerConstants;
import com.utils.SongPlayerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ControlsAndNavigationTest extends Host {

	/**
	 * The app posts only one notification id, so the first notification is the player's; null
	 * means it was cancelled.
	 */
	private static Notification notification() {
		List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return all.isEmpty() ? null : all.get(0);
	}

	/** The notification's buttons as title=action. */
	private static List<String> buttons() {
		List<String> buttons = new ArrayList<>();
		for (Notification.Action action : notification().actions) {
			// The action each button fires is read from the Intent that Robolectric saved inside
			// its PendingIntent.
			buttons.add(action.title + "=" + shadowOf(action.actionIntent).getSavedIntent().getAction());
		}
		return buttons;
	}

	/** Presses the notification button with this title, as the system would. */
	private static void press(String title) throws Exception {
		for (Notification.Action action : notification().actions) {
			if (action.title.toString().equals(title)) {
				// send delivers the broadcast to NotificationBroadcast, as a tap on the button
				// would.
				action.actionIntent.send();
			}
		}
		// A single looper pass lets the broadcast and the handler messages it posts run before the
		// caller asserts.
		idleUntil(() -> true);
	}

	@Test
	public void theNotificationButtonsAndTapControlThePlayer() throws Exception {
		SongPlayerActivity player = songScreen();
		tapSong(player, 0);
		assertEquals("First Light", notification().extras.getString(Notification.EXTRA_TITLE));
		// While the song plays, the middle button reads Pause but carries com.jallavia.play, the
		// action that pauses.
		assertEquals(asList("Previous=com.jallavia.previous", "Pause=com.jallavia.play", "Next=com.jallavia.next", "Close=com.jallavia.delete"), buttons());
		assertEquals(NotificationBroadcast.class.getName(), shadowOf(notification().actions[0].actionIntent).getSavedIntent().getComponent().getClassName());

		press("Pause");
		assertFalse(SongPlayerService.mp.isPlaying());
		// Once paused, the label and the action swap to Play and com.jallavia.pause.
		assertEquals("Play=com.jallavia.pause", buttons().get(1));
		press("Play");
		assertTrue(plays("northern-1.mp3"));
		press("Next");
		assertTrue(plays("northern-2.mp3"));
		assertEquals("Polar Drift", notification().extras.getString(Notification.EXTRA_TITLE));
		press("Previous");
		assertTrue(plays("northern-1.mp3"));

		// Tapping the notification body opens PlayerActivity.
		notification().contentIntent.send();
		idleUntil(() -> true);
		Intent redirect = shadowOf(app()).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), redirect.getComponent().getClassName());

		press("Close");
		// Close records a stop. Host then destroys the service, whose onDestroy clears mp and
		// cancels the notification. Home is started afterwards.
		assertTrue(stopRecordedService());
		assertNull(SongPlayerService.mp);
		assertNull(notification());
		assertEquals(HomeActivtiy.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	private static void key(int code, int action) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
		new NotificationBroadcast().onReceive(app(), intent);
	}

	private static void headset(int code) throws Exception {
		// Each press sends both key down and key up; only the down event may act.
		key(code, KeyEvent.ACTION_DOWN);
		key(code, KeyEvent.ACTION_UP);
		idleUntil(() -> true);
	}

	@Test
	public void headsetKeysToggleAndStepOnKeyDownOnly() throws Exception {
		SongPlayerActivity player = songScreen();
		tapSong(player, 0);

		headset(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertFalse(SongPlayerService.mp.isPlaying());
		assertTrue(PlayerConstants.SONG_PAUSED);
		// HEADSETHOOK toggles play and pause like the play/pause key, so the paused first song
		// resumes.
		headset(KeyEvent.KEYCODE_HEADSETHOOK);
		assertTrue(plays("northern-1.mp3"));
		headset(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertTrue(plays("northern-2.mp3"));
		// After Next the player is at index 1. The first Previous goes to index 0, and the second
		// wraps to the last song, index 2, which is northern-3. If key up also acted, the four
		// steps would end back on northern-1.
		headset(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		headset(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertTrue(plays("northern-3.mp3"));
	}

	@Test
	public void eachFooterTabOpensItsScreenAndTheCurrentOneIsSelected() throws Exception {
		HomeActivtiy home = home();
		int[] tabs = { R.id.iv_home, R.id.iv_star, R.id.iv_favourite, R.id.iv_search, R.id.iv_player };
		int[] selected = { R.drawable.ic_tab_bar_home_selected, R.drawable.ic_tab_bar_top_selected, R.drawable.ic_tab_bar_favor_selected,
				R.drawable.ic_tab_bar_search_selected, R.drawable.ic_tab_bar_play_selected };
		Class<?>[] screens = { HomeActivtiy.class, StarActivity.class, FavouriteActivity.class, SearchActivity.class, PlayerActivity.class };

		// Starts at 1 because Home is already showing. On each opened screen, only tab i may show
		// its selected drawable and be unclickable.
		for (int i = 1; i < tabs.length; i++) {
			home.findViewById(R.id.lnr_footer).findViewById(tabs[i]).performClick();
			Activity screen = start(started(home));
			assertEquals(screens[i], screen.getClass());
			for (int j = 0; j < tabs.length; j++) {
				ImageView tab = screen.findViewById(R.id.lnr_footer).findViewById(tabs[j]);
				assertEquals(i == j, drawable(tab.getDrawable()) == selected[j]);
				assertEquals(i != j, tab.isClickable());
			}
		}
		// Clicks on the other tabs leave Home's own tab selected and unclickable.
		ImageView homeTab = home.findViewById(R.id.iv_home);
		assertEquals(R.drawable.ic_tab_bar_home_selected, drawable(homeTab.getDrawable()));
		assertFalse(homeTab.isClickable());
	}

	@Test
	public void backOnHomeAsksAndYesLeavesThroughExiter() throws Exception {
		HomeActivtiy home = home();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit?", shadowOf(dialog).getMessage());
		// No dismisses the dialog without finishing Home.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> true);
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);
		// Yes stops the player service, starts Exiter in a cleared task and finishes Home; Exiter
		// then finishes in its own onCreate.
		assertEquals(SongPlayerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		Intent exit = started(home);
		assertEquals(Exiter.class.getName(), exit.getComponent().getClassName());
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(home.isFinishing());
		assertTrue(Robolectric.buildActivity(Exiter.class, exit).create().get().isFinishing());
	}

	@Test
	public void backOnThePlayerScreensReturnsWhereTheAlbumWasPicked() throws Exception {
		HomeActivtiy home = home();
		home.findViewById(R.id.iv_star).performClick();
		StarActivity star = next(home, StarActivity.class);
		ListView list = star.findViewById(R.id.lv_starmusicList);
		idleUntil(() -> list.getAdapter() != null);
		list.getAdapter().getView(0, null, list).performClick();
		SongPlayerActivity player = next(star, SongPlayerActivity.class);
		// "2" in Share.whichactivity records that the album came from StarActivity. Back uses it
		// to reorder that screen to the front instead of making a new one.
		assertEquals("2", Share.whichactivity);

		player.onBackPressed();
		Intent back = started(player);
		assertEquals(StarActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

		// PlayerActivity, reached later from the tab bar, reads the same value and also returns to
		// StarActivity.
		PlayerActivity tab = start(new Intent(app(), PlayerActivity.class));
		tab.onBackPressed();
		assertEquals(StarActivity.class.getName(), started(tab).getComponent().getClassName());
	}
}
