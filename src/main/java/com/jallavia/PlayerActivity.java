/*
 * Runs the now-playing screen for the song list in the static PlayerConstants.SONGS_LIST, showing
 * album details read from static Share fields, a tappable track list, transport buttons, a
 * favourite heart and a seek bar. Playback is owned by SongPlayerService. The screen reads its
 * static player mp and drives it through Controls calls and SONG_CHANGE_HANDLER messages, while
 * SONG_NUMBER and SONG_PAUSED carry the current track and pause state between them. A Runnable
 * reposted every 100 ms on PROGRESSBAR_HANDLER copies the player position into the labels and seek
 * bar; onPause removes it, and onResume, seeks and row taps post it again. Favourites are mirrored
 * in Share.fav_idfromlocal and in a database table reached through DBAdapter.
 */
package com.jallavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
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
import com.share.Footer;
import com.share.Share;
import com.utils.Controls;
import com.utils.PlayerConstants;
import com.utils.SongPlayerService;
import com.utils.UtilFunctions;

import java.util.ArrayList;

/**
 * Acts as the click and seek-bar listener for its own views, but onCreate registers it only when a
 * song list exists, so without one the controls ignore taps.
 */
public class PlayerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Shared image loader, initialised in onCreate before SetPreviousData uses it to show the
	 * album picture.
	 */
	private ImageLoader imageloader;
	private InterstitialAd interstitial;
	/**
	 * Database access for the heart (favourite) table, read when the screen opens and written by
	 * the heart button.
	 */
	private DBAdapter dbadapter;
	
	/*
	 * Declaration of all Layout and components
	 */
	public static ImageView iv_play, iv_pause;
	private ImageView iv_previous, iv_next, iv_repeat, iv_shuffle, iv_albumimage, iv_favourite;
	private LinearLayout lnr_footer, ll_playsong, ll_notselectedsongforplay, ll_backsongplayer, ll_songlist, ll_dialogshowingpart;
	private Footer footer;
	private TextView tv_songplayername, tv_year, tv_bandname, tv_startingtime, tv_endingtime;
	private RatingBar rb_rating;
	private SeekBar sb_songProgress;
	private String id;
	private static final String TAG = PlayerActivity.class.getSimpleName();
	
	/**
	 * Periodically updates the time labels and the seek bar while a player exists
	 * */
	private Runnable mUpdateTimeTask = new Runnable() {
		// The task posts itself again only while mp is non-null, so the loop ends once no player
		// exists; a later updateProgressBar call is then needed to start it again.
		public void run() {
			if(SongPlayerService.mp!=null) {
				long totalDuration = SongPlayerService.mp.getDuration();
				long currentDuration = SongPlayerService.mp.getCurrentPosition();
								
				// Displaying total time
				tv_endingtime.setText("" + UtilFunctions.getDuration(totalDuration));
				tv_startingtime.setText("" + UtilFunctions.getDuration(currentDuration));
				// Updating progress bar
				int progress = (UtilFunctions.getProgressPercentage(currentDuration, totalDuration));
				sb_songProgress.setProgress(progress);
				// Running this again after 100 milliseconds
				PlayerConstants.PROGRESSBAR_HANDLER.postDelayed(this, 100);
			}
					}			
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_songplayer);
		Log.e(TAG, "Player Activity");
		imageloader = ImageLoader.getInstance();
		// The loader must be initialised here, before SetPreviousData calls displayImage.
		imageloader.init(ImageLoaderConfiguration.createDefault(PlayerActivity.this));
		dbadapter = new DBAdapter(PlayerActivity.this);
		lnr_footer = (LinearLayout)findViewById(R.id.lnr_footer);
		footer = new Footer(lnr_footer, PlayerActivity.this);
		// Publishes this instance through the static Share.playerActivity field.
		Share.playerActivity = PlayerActivity.this;
		showAdView();
		Helper.alldatasend(PlayerActivity.this, "player");
		// Views must be bound here first, because SetPreviousData and the listener setup below use
		// them.
		setReffrences();
		
		SetPreviousData();
		
		if(PlayerConstants.SONGS_LIST != null) { 
			sb_songProgress.setOnSeekBarChangeListener(this);
			ll_backsongplayer.setOnClickListener(this);
			iv_favourite.setOnClickListener(this);
			iv_next.setOnClickListener(this);
			iv_previous.setOnClickListener(this);
			iv_pause.setOnClickListener(this);
			iv_play.setOnClickListener(this);
			iv_repeat.setOnClickListener(this);
			iv_shuffle.setOnClickListener(this);
		}
		
		// Any exception from reading the table or building the rows is only printed, so the screen
		// still opens.
		try {
			set_RefreshHeartData();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}
	
	/**
	 * Rebuilds the in-memory favourite ids from the heart table, then builds one list row per
	 * song.
	 */
	private void set_RefreshHeartData(){
		ArrayList<FavouriteSelectedModel>  heartdatafrom_db = dbadapter.Get_HeartSelectedData();
		// Clearing first keeps ids from appearing twice when the list is refilled.
		Share.fav_idfromlocal.clear();
		
		if(!heartdatafrom_db.isEmpty()){
			for(int i=0;i<heartdatafrom_db.size();i++){
				Share.fav_idfromlocal.add(heartdatafrom_db.get(i).getAlbum_id());
			}
		}
		
		if(PlayerConstants.SONGS_LIST != null) {
			getSongList();
		}
	}
	
	@SuppressLint("InflateParams")
	private void getSongList() {
		Log.e(TAG, "SongPlayerActivity.song_list.size()"+PlayerConstants.SONGS_LIST.size());
		for(int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
			final SongListModel model = PlayerConstants.SONGS_LIST.get(i);
			rowSongList(model, i, PlayerConstants.SONGS_LIST.size());
		}
	}
	
	@SuppressLint("InflateParams")
	private void rowSongList(SongListModel songlistmodel, final int index, int totalsong) {
		View view_songlist = getLayoutInflater().inflate(R.layout.row_song, null);
		
		TextView tv_songname = (TextView)view_songlist.findViewById(R.id.tv_songname);
		// The position is padded to two digits: index 0 with name "Intro" gives "01   Intro",
		// index 11 gives "12   ..." and index 99 gives "100   ...".
		tv_songname.setText(new StringBuilder(String.format("%02d", (index+1))).append("   ").append(songlistmodel.getSg_name()).toString());
		tv_songname.setTypeface(SplashActivity.HelveticaNeue);
		if(PlayerConstants.SONG_NUMBER == index)
			tv_songname.setBackgroundResource(R.drawable.bg_search_alphabet);
		else
			tv_songname.setBackgroundColor(getResources().getColor(R.color.white));
		
		view_songlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while the panel is visible, and this handler makes it visible;
				// it stays that way until setDialogvisibility hides it, so later taps do nothing
				// until then.
				if(ll_dialogshowingpart.getVisibility() != View.VISIBLE) {
					ll_dialogshowingpart.setVisibility(View.VISIBLE);
					PlayerConstants.SONG_NUMBER = index;
					generateSongList();
					// The playback work is posted, so it runs on the UI thread after the panel has
					// been shown.
					ll_dialogshowingpart.post(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "TAG Tapped INOUT(IN)");
							// Clearing SONG_PAUSED before changeButton makes the button pair show
							// the playing state.
							PlayerConstants.SONG_PAUSED = false;
							boolean isServiceRunning = UtilFunctions.isServiceRunning(SongPlayerService.class.getName(), getApplicationContext());

							// Without a running service, starting it begins playback; with one, an
							// empty message on SONG_CHANGE_HANDLER is sent instead, after
							// SONG_NUMBER has already been set above.
							if (!isServiceRunning) {
								Log.e(TAG, "Service is now to go for running");
								Intent i = new Intent(getApplicationContext(), SongPlayerService.class);
								PlayerActivity.this.startService(i);							
								Log.e(TAG, "Service is Running 1:"+isServiceRunning);
							} else {
								PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
								Log.e(TAG, "Service is Running 2:"+isServiceRunning);
							}
							changeButton();
							// The times follow the song started here, also when no player existed
							// as the screen was created.
							updateProgressBar();
							Log.d(TAG, "TAG Tapped INOUT(OUT)");
						}
					});				
					generateSongList();
				}
			}
		});
		
		ll_songlist.addView(view_songlist);
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void generateSongList() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					for(int i = 0; i < ll_songlist.getChildCount(); i++) {
						final TextView tv_songname = (TextView)ll_songlist.getChildAt(i).findViewById(R.id.tv_songname);
						if(i == PlayerConstants.SONG_NUMBER) {
							
							tv_songname.setBackground(getResources().getDrawable(R.drawable.bg_search_alphabet));
							
							Log.e(TAG, "msg songname : "+tv_songname.getText().toString());
						} else {
							tv_songname.setBackgroundColor(Color.WHITE);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		ll_songlist.invalidate();
	}
	
	@Override
	public void onClick(View v) {
		
		// The back row follows the same target rules as onBackPressed, but leaves Share.isback
		// unchanged.
		if(v == ll_backsongplayer){
			
			if(Share.whichactivity!=null){
				setPreviousActivity();
			}else{
				Intent i = new Intent(PlayerActivity.this,HomeActivtiy.class);
				startActivity(i);
			}
			
		}
        
		else if(v == iv_favourite){
			// Share.ref_selectid1 is the key both in the in-memory list and in the heart table, so
			// both must change together.
			if(Share.fav_idfromlocal.contains(Share.ref_selectid1)){
				Share.fav_idfromlocal.remove(Share.ref_selectid1);
				iv_favourite.setImageResource(R.drawable.ic_big_heart_unfilled);
				// The cursor returned by the delete call is closed after its count is checked.
				Cursor crsrGetMatches = dbadapter.delete_favalbumfromalbumlist("tbl_heart", Share.ref_selectid1);
				if(crsrGetMatches.getCount() > 0)
	            {
	                try  
	                {
	                	crsrGetMatches.moveToFirst();
	
	                    while (crsrGetMatches.moveToNext())
	                    {
	                    }
	                }
	                catch(Exception e){}
	            }
	            else
	            {
	                Log.e(TAG,"Data Deleted Successfully");
	            }
				crsrGetMatches.close();
			}else{
				// A new favourite stores every currently selected album field from Share in the
				// heart table.
				Share.fav_idfromlocal.add(Share.ref_selectid1);
				
				iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);
				
				dbadapter.insert_heartdata("tbl_heart", Share.ref_selectid1, Share.ref_selectedname1, 
											Share.ref_selectedpicture1,Share.ref_selectedyear1,
											Share.ref_selectedbandid1,Share.ref_selectedbandname1, Share.ref_selectedrating1);
				dbadapter.select_id("tbl_heart",id).close();
				
				
			}
			
		}
		
		else if(v == iv_play){
			Log.e(TAG, "THis is the play");
			Controls.playControl(getApplicationContext());
		}
		
		else if(v == iv_pause){
			Log.e(TAG, "THis is the pause");
			Controls.pauseControl(getApplicationContext());
		}
		
		else if(v == iv_next)
			Controls.nextControl(getApplicationContext());
		
		else if(v == iv_previous)
			Controls.previousControl(getApplicationContext());
		
		else if(v == iv_repeat) {
			// Repeat and shuffle exclude each other: turning one on clears the other flag and its
			// icon, while turning one off leaves the other unchanged.
			if(Share.ref_isrepeat) {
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
		
		else if(v == iv_shuffle) {
			if(Share.ref_isshuffle) {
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

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	}

	/**
	 * Stops the update loop while the thumb is dragged, so the loop does not move it back.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		PlayerConstants.PROGRESSBAR_HANDLER.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		PlayerConstants.PROGRESSBAR_HANDLER.removeCallbacks(mUpdateTimeTask);
		// no player yet, nothing to seek
		if(SongPlayerService.mp == null)
			return;
		int totalDuration = SongPlayerService.mp.getDuration();
		// Converts the bar position back into a player position against the current duration.
		int currentPosition = UtilFunctions.progressToTimer(seekBar.getProgress(), totalDuration);
		
		// forward or backward to certain seconds
		SongPlayerService.mp.seekTo(currentPosition);
		
		// update timer progress again
		updateProgressBar();
	}
	
	/**
	 * Update timer on seekbar
	 * */
	private void updateProgressBar() {
		// Pending copies of the task are removed first, so each call leaves one update loop.
		PlayerConstants.PROGRESSBAR_HANDLER.removeCallbacks(mUpdateTimeTask);
		// Each call leaves one update loop, and its first run comes 100 ms later.
		PlayerConstants.PROGRESSBAR_HANDLER.postDelayed(mUpdateTimeTask, 100);
	}
	
	/**
	 * "0" shows the panel and any other value hides it; a null argument throws
	 * NullPointerException.
	 */
	public void setDialogvisibility(String visi){
		if(visi.equals("0"))
			ll_dialogshowingpart.setVisibility(View.VISIBLE);
		else
			ll_dialogshowingpart.setVisibility(View.GONE);
	}
	
	/**
	 * Static so other code can call it through the static button fields; it needs onCreate to have
	 * bound them. When SONG_PAUSED is true iv_pause is shown and iv_play hidden, otherwise the
	 * reverse.
	 */
	public static void changeButton() {
		if (PlayerConstants.SONG_PAUSED) {
			iv_play.setVisibility(View.GONE);
			iv_pause.setVisibility(View.VISIBLE);
			Log.e(TAG, "song paused : True");
		} else {
			Log.e(TAG, "song paused : False");
			iv_play.setVisibility(View.VISIBLE);
			iv_pause.setVisibility(View.GONE);
			
		}
	}
	
	/**
	 * Refreshes the button pair and the row highlight together after a track or state change.
	 */
	public void changeUI() {
		changeButton();
		generateSongList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The repeat and shuffle icons are read again from the Share flags each time the screen
		// returns.
		if(Share.ref_isrepeat)
			iv_repeat.setImageResource(R.drawable.ic_player_control_repeat_selected);
		else
			iv_repeat.setImageResource(R.drawable.ic_player_control_repeat_un_selected);
		
		if(Share.ref_isshuffle)
			iv_shuffle.setImageResource(R.drawable.ic_player_control_shuffle_selected);
		else
			iv_shuffle.setImageResource(R.drawable.ic_player_control_shuffle_un_selected);
		
		// The times follow playback again after onPause stopped them.
		if(SongPlayerService.mp != null)
			updateProgressBar();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// A hidden screen's times are not updated, so no update loop is left running for it.
		if(PlayerConstants.PROGRESSBAR_HANDLER != null)
			PlayerConstants.PROGRESSBAR_HANDLER.removeCallbacks(mUpdateTimeTask);
	}
	
	/**
	 * Fills the header from the Share ref_selected fields; an empty song list swaps the player
	 * layout for the not-selected message.
	 */
	private void SetPreviousData(){
		Log.e(TAG, "PlayerConstants.SONGS_LIST.size :"+PlayerConstants.SONGS_LIST.size());
		
		if(PlayerConstants.SONGS_LIST.size() == 0){
			Log.e(TAG, "if null");
			ll_playsong.setVisibility(View.GONE);
			ll_notselectedsongforplay.setVisibility(View.VISIBLE);
		}else{
			Log.e(TAG, "else");
		}
		// The panel starts hidden, so the first row tap is accepted.
		ll_dialogshowingpart.setVisibility(View.GONE);
		
			if(SongPlayerService.mp != null) {
				updateProgressBar();
				// A player that is already playing gets the same button state changeButton gives
				// when SONG_PAUSED is false.
				if(SongPlayerService.mp.isPlaying()){
					iv_play.setVisibility(View.VISIBLE);
					iv_pause.setVisibility(View.GONE);
				}
			}
		
		// Sizes follow the screen width: at 1080 px the height is 291 (291.6 truncated) and the
		// width 270.
		iv_albumimage.getLayoutParams().height = (int) (Share.screenWidth*0.27);
		iv_albumimage.getLayoutParams().width = (int) (Share.screenWidth*0.25);
		imageloader.displayImage(Share.ref_selectedpicture1, iv_albumimage);
		tv_songplayername.setText(Share.ref_selectedname1);
		
		// A year of "1970" hides the label; any other value, null included, is set as its text.
		if(Share.ref_selectedyear1 != null && Share.ref_selectedyear1.equals("1970"))
			tv_year.setVisibility(View.GONE);
		else	
			tv_year.setText(Share.ref_selectedyear1);
		
		tv_bandname.setText(Share.ref_selectedbandname1);
		
		if(Share.ref_selectedrating1 != null)
			rb_rating.setRating(Float.valueOf(Share.ref_selectedrating1));
		
		// Only the filled heart is set here; otherwise the layout's own image stays.
		if(Share.fav_idfromlocal.contains(Share.ref_selectid1)){
			iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);
		}
		
		tv_songplayername.setTypeface(SplashActivity.HelveticaNeue);
		tv_year.setTypeface(SplashActivity.HelveticaNeue);	
		tv_bandname.setTypeface(SplashActivity.HelveticaNeue);	
	}

	/**
	 * Loads the banner and an interstitial with one request that registers this device's
	 * ANDROID_ID as a test device.
	 */
	private void showAdView() {
		AdView adView = (AdView)findViewById(R.id.player_addView);
		
		String device_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 
		
		interstitial = new InterstitialAd(PlayerActivity.this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    AdRequest adRequest = new AdRequest.Builder().addTestDevice(device_id).build();
	    
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		
	}
	
	private void setReffrences() {
		
		ll_playsong = (LinearLayout)findViewById(R.id.ll_playsong);
		ll_notselectedsongforplay = (LinearLayout)findViewById(R.id.ll_notselectedsongforplay);
		ll_backsongplayer = (LinearLayout)findViewById(R.id.ll_backsongplayer);
		iv_albumimage = (ImageView)findViewById(R.id.iv_albumimage);
		tv_songplayername = (TextView) findViewById(R.id.tv_songplayername);		
		tv_year = (TextView)findViewById(R.id.tv_year);		
		tv_bandname =(TextView)findViewById(R.id.tv_bandname);
		iv_favourite = (ImageView)findViewById(R.id.iv_favourite);
		ll_songlist=(LinearLayout)findViewById(R.id.ll_songlist);
		rb_rating = (RatingBar)findViewById(R.id.rb_rating);
		
		tv_startingtime = (TextView)findViewById(R.id.tv_startingtime);
		tv_endingtime = (TextView)findViewById(R.id.tv_endingtime);
		sb_songProgress = (SeekBar)findViewById(R.id.sb_songProgress);
		
		iv_repeat = (ImageView)findViewById(R.id.iv_repeat);
		iv_shuffle = (ImageView)findViewById(R.id.iv_shuffle);
		iv_next = (ImageView)findViewById(R.id.iv_next);
		iv_previous = (ImageView)findViewById(R.id.iv_previous);
		iv_pause = (ImageView)findViewById(R.id.iv_pause);
		iv_play = (ImageView)findViewById(R.id.iv_play);
		ll_dialogshowingpart=(LinearLayout)findViewById(R.id.ll_dialogshowingpart);
			
	}

	private void setPreviousActivity() {
		// Codes "1" to "4" lead to the home, star, favourite and search screens, each brought
		// forward if it already exists; any other code opens a new home screen.
		if(Share.whichactivity.equals("1")){
			Intent intent = getIntent(PlayerActivity.this,HomeActivtiy.class);
			startActivity(intent);
		}else if(Share.whichactivity.equals("2")){
			Intent intent = getIntent(PlayerActivity.this,StarActivity.class);
			startActivity(intent);
		}else if(Share.whichactivity.equals("3")){
			Intent intent = getIntent(PlayerActivity.this,FavouriteActivity.class);
			startActivity(intent);
		}else if(Share.whichactivity.equals("4")){
			Intent intent = getIntent(PlayerActivity.this,SearchActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(PlayerActivity.this,HomeActivtiy.class);
			startActivity(intent);
		}
		
		
	}
	
	private static Intent getIntent(Context context,Class<?> cls){
	    Intent intent = new Intent(context,cls);
	    // REORDER_TO_FRONT brings an existing instance of the target to the front instead of
	    // adding another one.
	    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    return intent;
	}
	
	@Override
	public void onBackPressed() {
		if(Share.whichactivity!=null){
			setPreviousActivity();
			Share.isback = false;
		}else{
			Intent i = new Intent(PlayerActivity.this,HomeActivtiy.class);
			startActivity(i);
		}
	}

}
