package com.jallavia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import catalog.CatalogServer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.share.Share;
import com.utils.PlayerConstants;
import com.utils.SongPlayerService;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, as Android would do it under Robolectric: the catalog stand-in behind the
 * proxy setting, a fresh process state for each test, started activities and services brought up
 * from the intents the app records, and the main looper run while the app's background work
 * finishes. The app's tests extend it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	private static HttpServer catalog;
	private static ServiceController<SongPlayerService> service;
	private static final String SONGS = "http://www.music-catalog.example/songs/";

	/** Starts the catalog stand-in once and points the JVM's HTTP proxy at it. */
	private static void startCatalog() throws Exception {
		if (catalog == null) {
			catalog = CatalogServer.start(CatalogServer.DEFAULT_DATA);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(catalog.getAddress().getPort()));
		}
	}

	/** A new process starts with the app's static state as the classes declare it. */
	@Before
	public void newProcess() throws Exception {
		for (Field field : Share.class.getFields()) {
			Class<?> type = field.getType();
			field.set(null, type == boolean.class ? false : type == int.class ? 0 : type == ArrayList.class ? new ArrayList<String>() : null);
		}
		PlayerConstants.SONGS_LIST = new ArrayList<>();
		PlayerConstants.SONG_NUMBER = -1;
		PlayerConstants.SONG_PAUSED = true;
		PlayerConstants.PLAY_PAUSE_HANDLER = PlayerConstants.SONG_CHANGE_HANDLER = PlayerConstants.PROGRESSBAR_HANDLER = null;
		SongPlayerService.mp = null;
		service = null;
		// Every song URL plays as a three minute track.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		startCatalog();
	}

	/** The process ends: the next KBApplication sets up ImageLoader anew. */
	@After
	public void endProcess() {
		ImageLoader.getInstance().destroy();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, while background tasks finish. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	/** Creates, starts and resumes the activity that an intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the next activity that from asked for, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = started(from);
		assertTrue("no start of " + type.getSimpleName(), intent != null && intent.getComponent().getClassName().equals(type.getName()));
		return start(intent);
	}

	/** The launcher, until its task has ended and the start of Home is due in a second. */
	public static SplashActivity splash() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleUntil(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
		return splash;
	}

	/** The launcher: SplashActivity, then the HomeActivtiy it opens. */
	public static HomeActivtiy launch() throws Exception {
		SplashActivity splash = splash();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		return next(splash, HomeActivtiy.class);
	}

	/** Home with its album list loaded from the catalog. */
	public static HomeActivtiy home() throws Exception {
		final HomeActivtiy home = launch();
		idleUntil(() -> ((ListView) home.findViewById(R.id.lv_homemusicList)).getAdapter() != null);
		return home;
	}

	/** The rows a list adapter shows, as built views. */
	public static List<View> rows(ListAdapter adapter, ViewGroup parent) {
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, parent));
		}
		return rows;
	}

	public static List<View> children(ViewGroup group) {
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			rows.add(group.getChildAt(i));
		}
		return rows;
	}

	/** The album names that these rows show. */
	public static List<String> names(List<View> rows) {
		List<String> names = new ArrayList<>();
		for (View row : rows) {
			names.add(text(row, R.id.tv_name));
		}
		return names;
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	public static int drawable(Drawable drawable) {
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	public static boolean heartFilled(View row) {
		return drawable(((ImageView) row.findViewById(R.id.iv_favourite)).getDrawable()) == R.drawable.ic_big_heart_filled;
	}

	/** Home, a tap on its first album (Northern Sky, three songs), and its loaded song screen. */
	public static SongPlayerActivity songScreen() throws Exception {
		HomeActivtiy home = home();
		ListView albums = home.findViewById(R.id.lv_homemusicList);
		albums.getAdapter().getView(0, null, albums).performClick();
		SongPlayerActivity player = next(home, SongPlayerActivity.class);
		LinearLayout songs = player.findViewById(R.id.ll_songlist);
		idleUntil(() -> songs.getChildCount() == 3);
		return player;
	}

	/** Taps a song row and lets the service that it asks for play. */
	public static void tapSong(Activity screen, int index) throws Exception {
		((LinearLayout) screen.findViewById(R.id.ll_songlist)).getChildAt(index).performClick();
		idleUntil(() -> true);
		startRecordedService();
		idleUntil(() -> true);
	}

	public static boolean plays(String song) {
		return SongPlayerService.mp.isPlaying() && shadowOf(SongPlayerService.mp).getDataSource().equals(DataSource.toDataSource(SONGS + song));
	}

	public static boolean highlighted(Activity screen, int index) {
		View row = ((LinearLayout) screen.findViewById(R.id.ll_songlist)).getChildAt(index);
		return drawable(row.findViewById(R.id.tv_songname).getBackground()) == R.drawable.bg_search_alphabet;
	}

	/** Creates the service from a recorded start, as Android would, and lists it as running. */
	public static void startRecordedService() {
		Intent intent = shadowOf(app()).getNextStartedService();
		if (intent != null) {
			service = Robolectric.buildService(SongPlayerService.class, intent).create().startCommand(0, 1);
			listRunning(true);
		}
	}

	/** Destroys the service after a recorded stop. */
	public static boolean stopRecordedService() {
		if (shadowOf(app()).getNextStoppedService() == null || service == null) {
			return false;
		}
		service.destroy();
		service = null;
		listRunning(false);
		return true;
	}

	/** What ActivityManager reports among the running services. */
	public static void listRunning(boolean running) {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app(), SongPlayerService.class);
		shadowOf((ActivityManager) app().getSystemService(Application.ACTIVITY_SERVICE))
				.setServices(running ? Collections.singletonList(info) : new ArrayList<>());
	}
}
