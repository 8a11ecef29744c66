/*
 * Shows the album catalogue fetched from a web service in a ListView, with a banner ad and footer.
 * Before fetching, the ids of albums saved as favourites in the local database are copied into
 * Share.fav_idfromlocal. The fetch starts only when onCreate finds an internet connection. The
 * back key asks for confirmation; yes stops SongPlayerService and relaunches into Exiter in a
 * cleared task.
 */
package com.jallavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adapter.AlbumHomeListAdapter;
import com.database.DBAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.model.AlbumModel;
import com.model.FavouriteSelectedModel;
import com.share.Footer;
import com.share.NetworkManager;
import com.share.Share;
import com.utils.Exiter;
import com.utils.SongPlayerService;
import com.webservices.Webservice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivtiy extends Activity {

	private AlbumHomeListAdapter albumlistadapter;
	private InterstitialAd interstitial;
	private ListView lv_homemusicList;

	private List<AlbumModel> album_List = new ArrayList<AlbumModel>();
	
	private LinearLayout lnr_footer;

	private Footer footer;
	private DBAdapter dbadapter;
	
	
	private final String TAG=HomeActivtiy.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		setRefferences();

		showAdView();
		
		// The footer container is looked up here rather than in setRefferences, before Footer is
		// built.
		lnr_footer=(LinearLayout)findViewById(R.id.lnr_footer);
		
		footer=new Footer(lnr_footer,this);
		
		// Created before set_RefreshHeartData, which reads favourites through it.
		dbadapter=new DBAdapter(this);
		
		// GoggleAnalytics
		Helper.alldatasend(this, "Home");
		
		 // Without a connection nothing is fetched, the list stays empty and the favourite ids are
		 // not loaded.
		 try {
		 if (NetworkManager.isInternetConnected(this)) {
		
		 set_RefreshHeartData();
		 }
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		
	}
	
	/*
	 METHOD USED FOR REFRESH HEART DATA
	*/
	private void set_RefreshHeartData() {
		
		// Reads the favourites, fills Share.fav_idfromlocal with their album ids, then starts
		// AlbumList.
		ArrayList<FavouriteSelectedModel> heartdatafrom_db=dbadapter.Get_HeartSelectedData();
		
		// Cleared first so repeated calls do not duplicate ids.
		Share.fav_idfromlocal.clear();
		
		if(heartdatafrom_db.isEmpty())
		{
			Log.e(TAG, "Database FavList is empty");
			new AlbumList().execute();
		}else{
			
			if(!heartdatafrom_db.isEmpty())
			{
				for(int i=0;i< heartdatafrom_db.size();i++)
				{
					Log.e(TAG, "ID:"+heartdatafrom_db.get(i).getAlbum_id());
					Share.fav_idfromlocal.add(heartdatafrom_db.get(i).getAlbum_id());
				}
				// With favourites present, connectivity is checked again before fetching.
				if(NetworkManager.isInternetConnected(this))
				{
					new AlbumList().execute();
				}
			}else{
				Log.e(TAG, "Problem With Get Favourite Data");
				new AlbumList().execute();
			}
		}

	}
	

	private void showAdView() {
		AdView adView = (AdView) findViewById(R.id.home_addView);
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		interstitial = new InterstitialAd(this);

		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(android_id)
				.build();
		adView.loadAd(adRequest);

		interstitial.loadAd(adRequest);

	}

	private void setRefferences() {

		lv_homemusicList = (ListView) findViewById(R.id.lv_homemusicList);
	}
	
	/**
	 * Fetches the album JSON off the main thread behind a progress dialog. doInBackground stores
	 * the body in response and returns null, so onPostExecute reads the field rather than its
	 * argument.
	 */
	public class AlbumList extends AsyncTask<String, String, String> {
		String response = null;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The last argument makes the dialog non-cancelable, so the user cannot dismiss it
			// while loading.
			pd = ProgressDialog.show(HomeActivtiy.this, "",
					"Chargement...", true, false);
			pd.show();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Any failure is printed and leaves response null, so onPostExecute only dismisses
				// the dialog.
				response = Webservice.get_response("http://www.albumstore.example/api/albums.php");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				// A destroyed screen has lost the dialog's window, and dismissing it would throw.
				if (!isDestroyed())
					pd.dismiss();
				if (response != null) {

					
						JSONObject data = new JSONObject(response);

						// Only status "1" fills the list; any other status leaves the ListView
						// without an adapter.
						if (data.getString("status").equals("1")) {

							JSONArray album = data.getJSONArray("albums");
							
							
							// A missing key makes getString throw JSONException, which is caught
							// below; albums already added stay in album_List but no adapter is
							// set.
							for (int i = 0; i < album.length(); i++) {

								JSONObject row = album.getJSONObject(i);

								// The picture field is a file name joined to the image base URL,
								// so "a.jpg" becomes the base URL followed by "a.jpg".
								AlbumModel albummodel = new AlbumModel(
										row.getString("id"),
										row.getString("name"),
										"http://albumstore.example/images/albums/"+ row.getString("picture"),
										row.getString("year"),
										row.getString("band id"),
										row.getString("band name"),
										row.getString("rating"));

								// album_List is not cleared in this task, so a second run appends
								// to the earlier rows.
								album_List.add(albummodel);

							}
							// Here Get the Response...

							albumlistadapter = new AlbumHomeListAdapter(HomeActivtiy.this, album_List);
							lv_homemusicList.setAdapter(albumlistadapter);
						}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, even if building the dialog throws and it never appears.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle(getResources().getString(R.string.app_name));
                
                builder.setMessage("Do you want to Exit?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @SuppressLint("InlinedApi")
					@Override
                    public void onClick(DialogInterface dialog, int which) {
                    	
						// The player service is stopped first so playback ends with the app.
						Intent i=new Intent(HomeActivtiy.this,SongPlayerService.class);
						stopService(i);
                        
                    	// NEW_TASK with CLEAR_TASK removes the activities already in the task, and
                    	// Exiter is kept out of the recent apps list.
                    	Intent relaunch = new Intent(HomeActivtiy.this, Exiter.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            			startActivity(relaunch);
            			finish();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing NO only closes the dialog and leaves the home screen open.
                        dialog.dismiss();
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();

            } catch (Exception e) {}
            // The dialog decides whether to leave
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	

}
