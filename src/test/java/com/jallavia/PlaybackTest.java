/*
 * Drives playback end to end: the album's song screen, the player tab, SongPlayerService brought
 * up from the start the app records, and the static state in PlayerConstants and Share that the
 * screens and Controls share. Host makes every song a 180000 ms track, so the times and seek
 * positions below follow from that length. Controls are checked through the screens' buttons and
 * also directly, with a handler that records each song change, and the time helpers in
 * UtilFunctions are checked on their own.
 */
package com.jallavia;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.model.SongListModel;
import com.share.Share;
import com.sun.net.httpserver.HttpServer;
import com.utils.Controls;
import com.utils.NotificationBroadcast;
import com.utils.PlayerConstants;
import com.utils.SongPlayerService;
import com.utils.UtilFunctions;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PlaybackTest extends Host {
	@Test
	public void tappingASongOfTheAlbumPlaysIt() throws Exception {
		SongPlayerActivity player = songScreen();
		LinearLayout songs = player.findViewById(R.id.ll_songlist);
		// Rows read as a two-digit track number, three spaces and the title.
		assertEquals("01   First Light", text(songs.getChildAt(0), R.id.tv_songname));
		assertEquals("03   Aurora Song", text(songs.getChildAt(2), R.id.tv_songname));
		assertEquals(View.GONE, player.findViewById(R.id.ll_dialogshowingpart).getVisibility());

		// Index 1 is the second song, so its file is northern-2.mp3, and Share records the album
		// it came from.
		tapSong(player, 1);
		assertTrue(plays("northern-2.mp3"));
		assertEquals("1", Share.ref_selectid1);
		assertEquals("Northern Sky", Share.ref_selectedname1);
		assertEquals(3, PlayerConstants.SONGS_LIST.size());
		assertTrue(highlighted(player, 1));
		assertFalse(highlighted(player, 0));
		assertEquals(View.GONE, player.findViewById(R.id.ll_dialogshowingpart).getVisibility());
	}

	@Test
	public void aSongListThatCannotBeReadStillHidesTheOverlay() throws Exception {
		HomeActivtiy home = home();
		// A second server answers every request with 200 and a songs body that yields no rows; the
		// proxy is pointed at it only after Home has loaded its albums.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", exchange -> {
			byte[] body = "{\"songs\": []}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		broken.start();
		// Host sets the proxy port only when it first starts the catalog, so the old value must be
		// restored in finally or later tests in this JVM would reach this server.
		String catalog = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
		try {
			ListView albums = home.findViewById(R.id.lv_homemusicList);
			albums.getAdapter().getView(0, null, albums).performClick();
			SongPlayerActivity player = next(home, SongPlayerActivity.class);
			// The overlay must still go away when no song rows come back.
			idleUntil(() -> player.findViewById(R.id.ll_dialogshowingpart).getVisibility() == View.GONE);
			assertEquals(0, ((LinearLayout) player.findViewById(R.id.ll_songlist)).getChildCount());
		} finally {
			System.setProperty("http.proxyPort", catalog);
			broken.stop(0);
		}
	}

	@Test
	public void controlsPauseResumeStepRepeatShuffleSeekAndFollowTheSong() throws Exception {
		SongPlayerActivity player = songScreen();
		// The third song is used so that next has to wrap to the first and previous back to the
		// third.
		tapSong(player, 2);

		// While playing, iv_play pauses and iv_pause resumes; the visible button flips between the
		// two.
		player.findViewById(R.id.iv_play).performClick();
		idleUntil(() -> !SongPlayerService.mp.isPlaying());
		assertTrue(PlayerConstants.SONG_PAUSED);
		assertEquals(View.VISIBLE, player.findViewById(R.id.iv_pause).getVisibility());
		player.findViewById(R.id.iv_pause).performClick();
		idleUntil(() -> plays("northern-3.mp3"));
		assertEquals(View.VISIBLE, player.findViewById(R.id.iv_play).getVisibility());

		player.findViewById(R.id.iv_next).performClick();
		idleUntil(() -> plays("northern-1.mp3"));
		assertTrue(highlighted(player, 0));
		player.findViewById(R.id.iv_previous).performClick();
		idleUntil(() -> plays("northern-3.mp3"));

		// With repeat on, next keeps the third song.
		player.findViewById(R.id.iv_repeat).performClick();
		player.findViewById(R.id.iv_next).performClick();
		idleUntil(() -> plays("northern-3.mp3"));
		// Turning shuffle on turns repeat off.
		player.findViewById(R.id.iv_shuffle).performClick();
		assertTrue(Share.ref_isshuffle);
		assertFalse(Share.ref_isrepeat);

		SeekBar seek = player.findViewById(R.id.sb_songProgress);
		// Progress 50 of the 180000 ms track maps through progressToTimer to 90000 ms, shown as
		// 1:30, with 3:00 as the length.
		seek.setProgress(50);
		player.onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("1:30", text(player.getWindow().getDecorView(), R.id.tv_startingtime));
		assertEquals("3:00", text(player.getWindow().getDecorView(), R.id.tv_endingtime));
		assertEquals(50, seek.getProgress());

		// This second click turns shuffle off, so with repeat also off, the end of the track after
		// its remaining 90 s advances from the third song to the first.
		player.findViewById(R.id.iv_shuffle).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		assertTrue(plays("northern-1.mp3"));
	}

	@Test
	public void manyControlUsesKeepOneProgressLoop() throws Exception {
		SongPlayerActivity player = songScreen();
		tapSong(player, 0);
		TextView time = player.findViewById(R.id.tv_startingtime);
		List<Long> updates = new ArrayList<>();
		// Each change of the elapsed-time text records the clock, so two update loops running at
		// once would show as updates under 100 ms apart.
		time.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updates.add(SystemClock.uptimeMillis());
			}
			public void afterTextChanged(Editable s) {}
		});
		// Pause, resume and next could each start another update loop, so the gaps are rechecked
		// after every round.
		for (int round = 0; round < 6; round++) {
			player.findViewById(R.id.iv_play).performClick();
			idleUntil(() -> !SongPlayerService.mp.isPlaying());
			player.findViewById(R.id.iv_pause).performClick();
			idleUntil(() -> SongPlayerService.mp.isPlaying());
			player.findViewById(R.id.iv_next).performClick();
			idleUntil(() -> SongPlayerService.mp.isPlaying());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			for (int i = 1; i < updates.size(); i++) {
				assertTrue("two update loops", updates.get(i) - updates.get(i - 1) >= 100);
			}
		}
		// The last next restarted a song, so 500 ms plus 1000 ms puts it at 1.5 s, which
		// getDuration floors to 0:01.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("0:01", time.getText().toString());
	}

	@Test
	public void thePlayerTabShowsWhatPlaysPlaysAnotherSongAndRestsWhileHidden() throws Exception {
		HomeActivtiy home = home();
		// With nothing played yet, the player tab shows its empty state instead of a song list.
		home.findViewById(R.id.iv_player).performClick();
		PlayerActivity empty = next(home, PlayerActivity.class);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_notselectedsongforplay).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.ll_playsong).getVisibility());

		SongPlayerActivity songs = songScreen();
		tapSong(songs, 1);
		// A new Home is started from a plain intent, and its player button opens the tab.
		HomeActivtiy again = start(new android.content.Intent(app(), HomeActivtiy.class));
		again.findViewById(R.id.iv_player).performClick();
		// Built through a controller rather than next() so the test can pause, stop, restart and
		// resume it.
		ActivityController<PlayerActivity> tab = Robolectric.buildActivity(PlayerActivity.class, started(again)).setup();
		PlayerActivity player = tab.get();
		assertEquals(View.VISIBLE, player.findViewById(R.id.ll_playsong).getVisibility());
		assertEquals("Northern Sky", text(player.getWindow().getDecorView(), R.id.tv_songplayername));
		assertEquals("02   Polar Drift", text(((LinearLayout) player.findViewById(R.id.ll_songlist)).getChildAt(1), R.id.tv_songname));
		assertTrue(highlighted(player, 1));

		tapSong(player, 2);
		assertTrue(plays("northern-3.mp3"));
		assertTrue(highlighted(player, 2));
		assertEquals(View.GONE, player.findViewById(R.id.ll_dialogshowingpart).getVisibility());

		TextView time = player.findViewById(R.id.tv_startingtime);
		// 1200 ms into the third song gives 0:01.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals("0:01", time.getText().toString());
		// While stopped the times do not update; after resuming, the song has run 1.2 + 2 + 0.2 =
		// 3.4 s, shown as 0:03.
		tab.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("hidden, its times stand still", "0:01", time.getText().toString());
		tab.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("0:03", time.getText().toString());
	}

	@Test
	public void aPlayerTabOpenedWithNoPlayerControlsAndTimesTheSongItStarts() throws Exception {
		tapSong(songScreen(), 0);
		// The delete broadcast must lead to a recorded service stop; the next recorded activity
		// start is then brought up as Home.
		app().sendBroadcast(new Intent(app(), NotificationBroadcast.class).setAction("com.jallavia.delete"));
		idleUntil(() -> true);
		assertTrue(stopRecordedService());
		HomeActivtiy home = start(shadowOf(app()).getNextStartedActivity());
		home.findViewById(R.id.iv_player).performClick();
		PlayerActivity tab = next(home, PlayerActivity.class);

		// No service runs when the tab opens, so tapping a song here must start the service and
		// the time updates.
		tapSong(tab, 1);
		assertTrue(plays("northern-2.mp3"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals("0:01", text(tab.getWindow().getDecorView(), R.id.tv_startingtime));
		tab.findViewById(R.id.iv_play).performClick();
		idleUntil(() -> !SongPlayerService.mp.isPlaying());
		assertTrue(PlayerConstants.SONG_PAUSED);
	}

	@Test
	public void aRingingCallPausesAndHangingUpResumesOnlyWhatItPaused() throws Exception {
		SongPlayerActivity player = songScreen();
		tapSong(player, 0);
		TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);

		// setCallState notifies the phone state listeners at once, so playback is checked without
		// idling the looper.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(SongPlayerService.mp.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(SongPlayerService.mp.isPlaying());

		player.findViewById(R.id.iv_play).performClick();
		idleUntil(() -> !SongPlayerService.mp.isPlaying());
		// After a user pause, a ring and hang-up must leave playback paused.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse("what the user paused stays paused", SongPlayerService.mp.isPlaying());
	}

	/** Controls with three songs, the service listed as running and a handler that keeps the changes. */
	private static List<Integer> playedSongs() {
		List<SongListModel> songs = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			songs.add(new SongListModel("" + i, "1", "1", "" + i, "song" + i, "http://x/" + i, "" + i));
		}
		PlayerConstants.SONGS_LIST = new ArrayList<>(songs);
		List<Integer> played = new ArrayList<>();
		// Each handled change message records SONG_NUMBER at that moment, so played lists the
		// songs the controls chose, in order.
		PlayerConstants.SONG_CHANGE_HANDLER = new Handler(Looper.getMainLooper(), message -> played.add(PlayerConstants.SONG_NUMBER));
		return played;
	}

	@Test
	public void nextAndPreviousWrapRepeatKeepsTheSongAndShuffleStaysInTheList() throws Exception {
		List<Integer> played = playedSongs();
		// No service is listed as running yet, so this next must send no change.
		step(Controls::nextControl);
		assertTrue("not running: nothing changes", played.isEmpty());

		listRunning(true);
		// From the last song: next wraps to 0, previous wraps back to 2, previous goes to 1, and
		// next with repeat stays on 1.
		PlayerConstants.SONG_NUMBER = 2;
		step(Controls::nextControl);
		step(Controls::previousControl);
		step(Controls::previousControl);
		Share.ref_isrepeat = true;
		step(Controls::nextControl);
		assertEquals(asList(0, 2, 1, 1), played);
		assertFalse(PlayerConstants.SONG_PAUSED);

		Share.ref_isrepeat = false;
		Share.ref_isshuffle = true;
		// Entries 4 to 33 are the 30 shuffled picks; each must be a valid index, and all three
		// songs must turn up.
		for (int i = 0; i < 30; i++) {
			step(Controls::nextControl);
		}
		assertTrue(played.subList(4, 34).stream().allMatch(n -> n >= 0 && n < 3));
		assertEquals(3, played.subList(4, 34).stream().distinct().count());
	}

	private static void step(java.util.function.Consumer<Context> control) throws Exception {
		// The looper is idled so the change message reaches the handler before the next step.
		control.accept(app());
		idleUntil(() -> true);
	}

	@Test
	public void timesAndProgressConvertBothWays() {
		// 185000 ms is 185 s, 3 min 5 s; 999 ms floors to 0 s; 3661000 ms stays in minutes as
		// 61:01, with no hour field.
		assertEquals("3:05", UtilFunctions.getDuration(185000));
		assertEquals("0:00", UtilFunctions.getDuration(999));
		assertEquals("61:01", UtilFunctions.getDuration(3661000));
		// 30000 * 100 / 120000 = 25, and a zero total gives 0 without dividing; progressToTimer
		// reverses it, 25 * 120000 / 100 = 30000.
		assertEquals(25, UtilFunctions.getProgressPercentage(30000, 120000));
		assertEquals(0, UtilFunctions.getProgressPercentage(5000, 0));
		assertEquals(30000, UtilFunctions.progressToTimer(25, 120000));
		assertEquals(180000, UtilFunctions.progressToTimer(100, 180000));
	}
}
