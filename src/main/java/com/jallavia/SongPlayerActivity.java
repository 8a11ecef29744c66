/*
 * Shows the album held in the shared Share fields, fetches its songs from a web service, and lets
 * the user pick, play, pause, skip, seek, repeat, shuffle and favourite them. Tapping a row copies
 * the chosen album into the Share fields ending in 1, publishes song_list as the static
 * SONGS_LIST, and either starts SongPlayerService or signals it through SONG_CHANGE_HANDLER. Most
 * controls act only while SONGS_LIST equals this screen's song_list. Progress is drawn by
 * mUpdateTimeTask, which reposts itself every 100 ms on PROGRESSBAR_HANDLER while mp exists. The
 * ll_dialogshowingpart overlay marks loading and song changes, and row taps are ignored while it
 * is visible.
 */
package com.jallavia;

import static com.utils.Controls.nextControl;
import static com.utils.Controls.pauseControl;
import static com.utils.Controls.playControl;
import static com.utils.Controls.previousControl;
import static com.utils.PlayerConstants.PROGRESSBAR_HANDLER;
import static com.utils.PlayerConstants.SONGS_LIST;
import static com.utils.PlayerConstants.SONG_CHANGE_HANDLER;
import static com.utils.PlayerConstants.SONG_NUMBER;
import static com.utils.PlayerConstants.SONG_PAUSED;
import static com.utils.SongPlayerService.mp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.database.DBAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.model.FavouriteSelectedModel;
import com.model.SongListModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.share.NetworkManager;
import com.share.Share;
import com.utils.EndCallListener;
import com.utils.PlayerConstants;
import com.utils.SongPlayerService;
import com.utils.UtilFunctions;
import com.webservices.Webservice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks and seek bar events; its static views let static methods such as
 * changeButton reach the latest instance's UI.
 */
public class SongPlayerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private LinearLayout ll_playsong, ll_notselectedsongforplay, ll_backsongplayer, ll_songlist;
	private ImageView iv_albumimage, iv_favourite;
	private TextView tv_songplayername, tv_year, tv_bandname;
	private String id;
	public static final String TAG = SongPlayerActivity.class.getSimpleName();
	/**
	 * Songs of the shown album in server order, with row view i built from element i; handed to
	 * the service by reference as SONGS_LIST, so later equals checks tell whether the service is
	 * playing this album.
	 */
	ArrayList<SongListModel> song_list = new ArrayList<SongListModel>();
	private RatingBar rb_rating;
	private SeekBar sb_songProgress;
	private TextView tv_endingtime, tv_startingtime;
	private ImageView iv_repeat, iv_shuffle, iv_next, iv_previous;
	/**
	 * Static so the static changeButton can toggle it; setReffrences overwrites it with each new
	 * instance's view.
	 */
	public static ImageView iv_play;
	public static ImageView iv_pause;
	private DBAdapter dbadapter;
	private ImageLoader imageloader;
	/**
	 * Overlay shown while songs load or a song change starts; hidden by SongList's onPostExecute
	 * or setDialogvisibility with any value other than "0".
	 */
	public static LinearLayout ll_dialogshowingpart;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_songplayer);
		Log.e(TAG, "Songplayer Activity");
		// ImageLoader is a singleton and must be initialised before SetPreviousData calls
		// displayImage.
		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(this));
		dbadapter = new DBAdapter(this);
		showAdView();
		Helper.alldatasend(SongPlayerActivity.this, "Player");
		// Stores this instance in a shared static field.
		Share.songPlayerActivity = this;
		// set Refferences
		setReffrences();
		SetPreviousData();
		// Created on the main thread, so the progress loop posted to it runs there and can touch
		// views.
		PROGRESSBAR_HANDLER = new Handler();
		// click listener
		ll_backsongplayer.setOnClickListener(this);
		iv_favourite.setOnClickListener(this);
		iv_play.setOnClickListener(this);
		iv_pause.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		iv_previous.setOnClickListener(this);
		iv_repeat.setOnClickListener(this);
		iv_shuffle.setOnClickListener(this);
		sb_songProgress.setOnSeekBarChangeListener(this);
		// Any exception from the database or network start is printed, so the screen still
		// finishes creating.
		try {
			set_RefreshHeartData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registers EndCallListener for phone call state changes.
		EndCallListener callListener = new EndCallListener();
		TelephonyManager mTM = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mTM.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Reloads favourite album ids from the local database into Share.fav_idfromlocal, then starts
	 * SongList. With stored favourites the song list is fetched only when NetworkManager reports a
	 * connection; with none it is fetched regardless. SetPreviousData runs before this, so the
	 * heart icon it sets reflects the set's contents from before this reload.
	 */
	private void set_RefreshHeartData() {
		ArrayList<FavouriteSelectedModel> heartdatafrom_db = dbadapter.Get_HeartSelectedData();
		// Cleared first so ids no longer in the database do not remain in the set.
		Share.fav_idfromlocal.clear();
		if (!heartdatafrom_db.isEmpty()) {
			for (int i = 0; i < heartdatafrom_db.size(); i++) {
				Share.fav_idfromlocal.add(heartdatafrom_db.get(i).getAlbum_id());
			}
			if (NetworkManager.isInternetConnected(this)) {
				new SongList().execute();
			}
		} else if (heartdatafrom_db.isEmpty()) {
			Log.e(TAG, "Database FavList is empty");
			new SongList().execute();
		} else {
			Log.e(TAG, "Problem With Get Favourite Data");
			new SongList().execute();
		}
	}

	/**
	 * Fetches songs for Share.ref_selectid off the UI thread and rebuilds the rows in
	 * onPostExecute; the body is kept in the response field, not passed as the result.
	 */
	public class SongList extends AsyncTask<String, String, String> {
		String response = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the fetch, so the overlay covers the list while it
			// downloads.
			ll_dialogshowingpart.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// On any exception response stays null, and onPostExecute then only hides the
				// overlay, keeping the old rows.
				response = Webservice.get_response("http://www.music-catalog.example/api/songs.php?id=" + Share.ref_selectid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (response != null) {
					JSONObject data = new JSONObject(response);
					// Only a status of "1" replaces the list; any other status leaves the previous
					// rows and song_list unchanged.
					if (data.getString("status").equals("1")) {
						JSONArray songs = data.getJSONArray("songs");
						// Both are cleared together so repeated runs never duplicate rows and
						// child index keeps matching list index, which generateSongList relies on.
						song_list.clear();
						ll_songlist.removeAllViews();
						for (int i = 0; i < songs.length(); i++) {
							JSONObject row = songs.getJSONObject(i);
							// The stored song URL is the sg_URL value appended to a fixed base
							// path; the last argument is the one-based position as text, e.g. "3"
							// for i = 2.
							SongListModel songlistmodel = new SongListModel(row.getString("sg_id"), row.getString("a_id"), row.getString("s_id"), row.getString("sg_order"), row.getString("sg_name"), "http://www.music-catalog.example/songs/" + row.getString("sg_URL"), String.valueOf(i + 1));
							rowSongList(songlistmodel, i, songs.length());
							song_list.add(songlistmodel);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Outside the try, so the overlay is also hidden after a JSONException.
			ll_dialogshowingpart.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates one song row labelled with a two-digit one-based number, e.g. pos 4 gives "05   "
	 * plus the song name. A tap is ignored while the overlay is visible; otherwise it shows the
	 * overlay, sets SONG_NUMBER and defers setSongDetails.
	 */
	private void rowSongList(SongListModel songlistmodel, final int pos, final int songLength) {
		final View view_songlist = getLayoutInflater().inflate(R.layout.row_song, null);
		final TextView tv_songname = (TextView) view_songlist.findViewById(R.id.tv_songname);
		tv_songname.setText(String.format("%02d", pos + 1) + "   " + songlistmodel.getSg_name());
		tv_songname.setTypeface(SplashActivity.HelveticaNeue);
		view_songlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(ll_dialogshowingpart.getVisibility() == View.VISIBLE)) {
					ll_dialogshowingpart.setVisibility(View.VISIBLE);
					SONG_NUMBER = pos;
					// Posting queues setSongDetails behind the current click handling on the main
					// thread, giving the overlay a chance to be drawn first.
					ll_dialogshowingpart.post(new Runnable() {
						public void run() {
							setSongDetails();
						}
					});
				}
			}
		});
		ll_songlist.addView(view_songlist);
	}

	/**
	 * Copies every selected-album Share field into its counterpart ending in 1, marking this album
	 * as the one playing, then hands song_list to the service and highlights the chosen row.
	 */
	private void setSongDetails() {
		Log.e(TAG, "13132132132 : Change Start");
		Share.ref_selectid1 = Share.ref_selectid;
		Share.ref_selectedname1 = Share.ref_selectedname;
		Share.ref_selectedyear1 = Share.ref_selectedyear;
		Share.ref_selectedpicture1 = Share.ref_selectedpicture;
		Share.ref_selectedheart1 = Share.ref_selectedheart;
		Share.ref_selectedrating1 = Share.ref_selectedrating;
		Share.ref_selectedbandname1 = Share.ref_selectedbandname;
		Share.ref_selectedbandid1 = Share.ref_selectedbandid;
		Share.ref_pos_selectedalbum_home1 = Share.ref_pos_selectedalbum_home;
		Share.ref_pos_selectedalbum_byrate1 = Share.ref_pos_selectedalbum_byrate;
		Share.ref_pos_selectedalbum_byviews1 = Share.ref_pos_selectedalbum_byviews;
		Share.ref_pos_selectedalbum_byfav1 = Share.ref_pos_selectedalbum_byfav;
		Share.ref_pos_selectedalbum_bysearched1 = Share.ref_pos_selectedalbum_bysearched;
		Log.e(TAG, "13132132132 : Change Complete");
		// With SONG_PAUSED false, changeButton shows iv_play and hides iv_pause.
		SONG_PAUSED = false;
		changeButton();
		// Same object reference, so the SONGS_LIST.equals(song_list) checks in the controls hold
		// from now on.
		SONGS_LIST = song_list;
		Log.d(TAG, "TAG Tapped INOUT(IN)");
		// A running service is told of the new SONG_NUMBER through an empty message instead of
		// being started again.
		boolean isServiceRunning = UtilFunctions.isServiceRunning(SongPlayerService.class.getName(), getApplicationContext());
		if (!isServiceRunning) {
			Intent i = new Intent(getApplicationContext(), SongPlayerService.class);
			startService(i);
		} else {
			Log.e(TAG, "SONNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN");
			SONG_CHANGE_HANDLER.sendMessage(SONG_CHANGE_HANDLER.obtainMessage());
		}
		Log.d(TAG, "TAG Tapped INOUT(OUT)");
		generateSongList();
	}

	/**
	 * On the UI thread, gives the row at SONG_NUMBER the highlight drawable and every other row a
	 * white background; an out-of-range SONG_NUMBER leaves all rows white.
	 */
	public void generateSongList() {
		this.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				try {
					for (int i = 0; i < ll_songlist.getChildCount(); i++) {
						TextView tv_songname = (TextView) ll_songlist.getChildAt(i).findViewById(R.id.tv_songname);
						if (i == SONG_NUMBER) {
							tv_songname.setBackground(getResources().getDrawable(R.drawable.bg_search_alphabet));
							Log.e(TAG, "msg songname : " + tv_songname.getText().toString());
						} else {
							tv_songname.setBackgroundColor(Color.WHITE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ll_songlist.invalidate();
	}

	@Override
	public void onClick(View v) {
		// Returns to the screen recorded in Share.whichactivity, or to HomeActivtiy when none is
		// recorded.
		if (v == ll_backsongplayer) {
			if (Share.whichactivity != null) {
				setPreviousActivity();
			} else {
				Intent i = new Intent(this, HomeActivtiy.class);
				startActivity(i);
			}
		} else if (v == iv_favourite) {
			// Toggles the album in both the in-memory set and the tbl_heart table, keeping them in
			// step with the heart icon.
			if (Share.fav_idfromlocal.contains(Share.ref_selectid)) {
				Share.fav_idfromlocal.remove(Share.ref_selectid);
				iv_favourite.setImageResource(R.drawable.ic_big_heart_unfilled);
				// The returned cursor is closed in both branches after its count is read.
				Cursor crsrGetMatches = dbadapter.delete_favalbumfromalbumlist("tbl_heart", Share.ref_selectid);
				if (crsrGetMatches.getCount() > 0) {
					try {
						crsrGetMatches.moveToFirst();
						while (crsrGetMatches.moveToNext()) {
						}
					} catch (Exception e) {
					}
				} else {
					Log.e(TAG, "Data Deleted Successfully");
				}
				crsrGetMatches.close();
			} else {
				Share.fav_idfromlocal.add(Share.ref_selectid);
				iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);
				// Stores the album's name, picture, year, band and rating so it can be listed as a
				// favourite without another fetch.
				dbadapter.insert_heartdata("tbl_heart", Share.ref_selectid, Share.ref_selectedname, Share.ref_selectedpicture, Share.ref_selectedyear, Share.ref_selectedbandid, Share.ref_selectedbandname, Share.ref_selectedrating);
				dbadapter.select_id("tbl_heart", id).close();
			}
		} else if (v == iv_play) {
			Log.e(TAG, "Play Biutton Is Clicked");
			// Acts only while the service holds this album's list; hides the overlay before
			// playControl.
			if (SONGS_LIST.equals(song_list)) {
				setDialogvisibility("1");
				playControl(getApplicationContext());
			}
		} else if (v == iv_pause) {
			Log.e(TAG, "pause button is clicked");
			// If another album's list is loaded, the pause button starts this album from its first
			// song instead.
			if (SONGS_LIST.equals(song_list)) {
				pauseControl(getApplicationContext());
			} else {
				Log.e(TAG, "2222222222222 :Play Biutton Is Clicked");
				SongPlayerActivity.ll_dialogshowingpart.setVisibility(View.VISIBLE);
				SONG_NUMBER = 0;
				setSongDetails();
			}
		} else if (v == iv_next) {
			// Shows the overlay before nextControl; the same pattern applies to previous below.
			if (SONGS_LIST.equals(song_list)) {
				SongPlayerActivity.ll_dialogshowingpart.setVisibility(View.VISIBLE);
				nextControl(getApplicationContext());
			}
		} else if (v == iv_previous) {
			if (SONGS_LIST.equals(song_list)) {
				SongPlayerActivity.ll_dialogshowingpart.setVisibility(View.VISIBLE);
				previousControl(getApplicationContext());
			}
		} else if (v == iv_repeat) {
			// Repeat and shuffle exclude each other: enabling one clears the other's flag and
			// icon, while disabling leaves the other untouched.
			if (SONGS_LIST.equals(song_list)) {
				if (Share.ref_isrepeat) {
					Share.ref_isrepeat = false;
					Toast.makeText(getApplicationContext(), "Répétition désactivée", Toast.LENGTH_LONG).show();
					iv_repeat.setImageResource(R.drawable.ic_player_control_repeat_un_selected);
				} else {
					Share.ref_isrepeat = true;
					Toast.makeText(getApplicationContext(), "Répétition activée", Toast.LENGTH_SHORT).show();
					Share.ref_isshuffle = false;
					iv_repeat.setImageResource(R.drawable.ic_player_control_repeat_selected);
					iv_shuffle.setImageResource(R.drawable.ic_player_control_shuffle_un_selected);
				}
			}
		} else if (v == iv_shuffle) {
			if (SONGS_LIST.equals(song_list)) {
				if (Share.ref_isshuffle) {
					Share.ref_isshuffle = false;
					Toast.makeText(getApplicationContext(), "Aléatoire désactivé", Toast.LENGTH_SHORT).show();
					iv_shuffle.setImageResource(R.drawable.ic_player_control_shuffle_un_selected);
				} else {
					Share.ref_isshuffle = true;
					Toast.makeText(getApplicationContext(), "Aléatoire activé", Toast.LENGTH_SHORT).show();
					Share.ref_isrepeat = false;
					iv_shuffle.setImageResource(R.drawable.ic_player_control_shuffle_selected);
					iv_repeat.setImageResource(R.drawable.ic_player_control_repeat_un_selected);
				}
			}
		}
	}

	/**
	 * Left empty so dragging only moves the thumb; the seek is applied once in
	 * onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the update loop during the drag so it does not overwrite the thumb position, and
		// shows the overlay.
		if (mp != null) {
			if (SONGS_LIST.equals(song_list)) {
				setDialogvisibility("0");
				PROGRESSBAR_HANDLER.removeCallbacks(mUpdateTimeTask);
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mp != null) {
			if (SONGS_LIST.equals(song_list)) {
				// Removed again before updateProgressBar, so releasing never leaves two loops
				// queued.
				PROGRESSBAR_HANDLER.removeCallbacks(mUpdateTimeTask);
				// progressToTimer turns the bar's progress into a position on the track's
				// duration, and mp.seekTo jumps there before the loop restarts.
				int totalDuration = mp.getDuration();
				int currentPosition = UtilFunctions.progressToTimer(seekBar.getProgress(), totalDuration);
				mp.seekTo(currentPosition);
				updateProgressBar();
				setDialogvisibility("1");
			}
		}
	}

	/**
	 * The first tick comes after 100 ms; each tick then reposts itself.
	 */
	private void updateProgressBar() {
		PROGRESSBAR_HANDLER.postDelayed(mUpdateTimeTask, 100);
	}

	public void updateProgressbarfromservice() {
		// A new Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one. Pending copies are removed first, so only one update loop is queued.
		PROGRESSBAR_HANDLER.removeCallbacks(mUpdateTimeTask);
		PROGRESSBAR_HANDLER = new Handler();
		PROGRESSBAR_HANDLER.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Reads duration and position from mp, writes both time labels and the bar's progress, and
	 * reposts itself on whatever PROGRESSBAR_HANDLER currently holds, so the loop ends only once
	 * mp is null or its callbacks are removed.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			if (mp != null) {
				long totalDuration = mp.getDuration();
				long currentDuration = mp.getCurrentPosition();
				tv_endingtime.setText("" + UtilFunctions.getDuration(totalDuration));
				tv_startingtime.setText("" + UtilFunctions.getDuration(currentDuration));
				int progress = UtilFunctions.getProgressPercentage(currentDuration, totalDuration);
				sb_songProgress.setProgress(progress);
				PROGRESSBAR_HANDLER.postDelayed(this, 100);
			}
		}
	};

	/**
	 * "0" shows the overlay; any other string, including "1", hides it.
	 */
	public void setDialogvisibility(String visi) {
		if (visi.equals("0")) {
			ll_dialogshowingpart.setVisibility(View.VISIBLE);
		} else
			ll_dialogshowingpart.setVisibility(View.GONE);
	}

	public static void updateUI() {
		SongListModel model;
		try {
			model = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
		} catch (Exception e) {
		}
	}

	// Update Play/Pause Button
	public static void changeButton() {
		if (PlayerConstants.SONG_PAUSED) {
			iv_play.setVisibility(View.GONE);
			iv_pause.setVisibility(View.VISIBLE);
			Log.e(TAG, "song paused : True");
		} else {
			Log.e(TAG, "song paused : False");
			iv_pause.setVisibility(View.GONE);
			iv_play.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The row highlight is refreshed only when the service is playing this album, so another
	 * album's SONG_NUMBER never marks a row here.
	 */
	public void changeUI() {
		Log.e(TAG, "ChangeUI");
		updateUI();
		changeButton();
		if (SONGS_LIST.equals(song_list)) {
			generateSongList();
		}
	}

	/**
	 * The banner and the interstitial load the same request, which marks this device's ANDROID_ID
	 * as a test device.
	 */
	private void showAdView() {
		AdView adView = (AdView) this.findViewById(R.id.player_addView);
		String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(device_id).build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
	}

	/**
	 * Fills the album header from the Share fields. The cover is sized from screen width: 1080 px
	 * gives 270 px wide and 291 px high, since 1080 times 0.27 is 291.6 and the cast truncates.
	 * Float.valueOf throws on a non-numeric rating, and nothing here catches it. The heart is set
	 * to filled only when the album is a favourite; otherwise the layout's icon stays.
	 */
	private void SetPreviousData() {
		ll_playsong.setVisibility(View.VISIBLE);
		ll_notselectedsongforplay.setVisibility(View.GONE);
		Log.e(TAG, "Image URl :" + Share.ref_selectedpicture);
		iv_albumimage.getLayoutParams().width = (int) (Share.screenWidth * 0.25);
		iv_albumimage.getLayoutParams().height = (int) (Share.screenWidth * 0.27);
		imageloader.displayImage(Share.ref_selectedpicture, iv_albumimage);
		tv_songplayername.setText(Share.ref_selectedname);
		if (Share.ref_selectedyear.equals("1970")) {
			tv_year.setVisibility(View.GONE);
		} else {
			tv_year.setText(Share.ref_selectedyear);
		}
		tv_bandname.setText(Share.ref_selectedbandname);
		rb_rating.setRating(Float.valueOf(Share.ref_selectedrating));
		tv_songplayername.setTypeface(SplashActivity.HelveticaNeue);
		tv_year.setTypeface(SplashActivity.HelveticaNeue);
		tv_bandname.setTypeface(SplashActivity.HelveticaNeue);
		if (Share.fav_idfromlocal.contains(Share.ref_selectid)) {
			iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);
		}
	}

	/**
	 * Reapplies the repeat and shuffle icons from the shared flags so they match whenever the
	 * screen comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Share.ref_isrepeat) {
			iv_repeat.setImageResource(R.drawable.ic_player_control_repeat_selected);
		} else {
			iv_repeat.setImageResource(R.drawable.ic_player_control_repeat_un_selected);
		}
		if (Share.ref_isshuffle) {
			iv_shuffle.setImageResource(R.drawable.ic_player_control_shuffle_selected);
		} else {
			iv_shuffle.setImageResource(R.drawable.ic_player_control_shuffle_un_selected);
		}
	}

	/**
	 * A destroyed screen's update loop is removed, so it no longer holds the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PROGRESSBAR_HANDLER.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * Looks up every view; must run after setContentView, since each lookup searches the inflated
	 * layout.
	 */
	private void setReffrences() {
		ll_playsong = (LinearLayout) findViewById(R.id.ll_playsong);
		ll_notselectedsongforplay = (LinearLayout) findViewById(R.id.ll_notselectedsongforplay);
		ll_backsongplayer = (LinearLayout) findViewById(R.id.ll_backsongplayer);
		iv_albumimage = (ImageView) findViewById(R.id.iv_albumimage);
		tv_songplayername = (TextView) findViewById(R.id.tv_songplayername);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_bandname = (TextView) findViewById(R.id.tv_bandname);
		iv_favourite = (ImageView) findViewById(R.id.iv_favourite);
		ll_songlist = (LinearLayout) findViewById(R.id.ll_songlist);
		rb_rating = (RatingBar) findViewById(R.id.rb_rating);
		tv_startingtime = (TextView) findViewById(R.id.tv_startingtime);
		tv_endingtime = (TextView) findViewById(R.id.tv_endingtime);
		sb_songProgress = (SeekBar) findViewById(R.id.sb_songProgress);
		iv_repeat = (ImageView) findViewById(R.id.iv_repeat);
		iv_shuffle = (ImageView) findViewById(R.id.iv_shuffle);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		iv_previous = (ImageView) findViewById(R.id.iv_previous);
		iv_pause = (ImageView) findViewById(R.id.iv_pause);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		ll_dialogshowingpart = (LinearLayout) findViewById(R.id.ll_dialogshowingpart);
	}

	/**
	 * Maps the codes "1" to "4" in Share.whichactivity to their screens; any other value starts
	 * nothing.
	 */
	private void setPreviousActivity() {
		if (Share.whichactivity.equals("1")) {
			Intent intent = getIntent(this, HomeActivtiy.class);
			startActivity(intent);
		} else if (Share.whichactivity.equals("2")) {
			Intent intent = getIntent(this, StarActivity.class);
			startActivity(intent);
		} else if (Share.whichactivity.equals("3")) {
			Intent intent = getIntent(this, FavouriteActivity.class);
			startActivity(intent);
		} else if (Share.whichactivity.equals("4")) {
			Intent intent = getIntent(this, SearchDetailActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target forward instead of
	 * stacking a new one.
	 */
	private static Intent getIntent(Context context, Class<?> activity) {
		Intent intent = new Intent(context, activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

	@Override
	public void onBackPressed() {
		if (Share.whichactivity != null) {
			setPreviousActivity();
		} else {
			startActivity(new Intent(this, HomeActivtiy.class));
		}
		Share.isback = false;
	}
}
