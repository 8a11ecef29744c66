/*
 * Shows a ranked album list with two segment buttons that switch the shared ListView between two
 * downloaded album lists. On creation it looks up the views, loads the banner and interstitial
 * ads, builds the footer, copies the favourite album ids from the local database into
 * Share.fav_idfromlocal, and then starts the views-ordered fetch. Each fetch is an AsyncTask. It
 * shows a progress dialog the user cannot cancel and downloads JSON on a background thread into
 * its own response field. Back on the UI thread, it parses the rows into model objects, appends
 * them to AL_abvm or AL_abrm, and attaches a new adapter.
 */
package com.jallavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adapter.AlbumByRateAdapter;
import com.adapter.AlbumByViewAdapter;
import com.database.DBAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.model.AlbumByRatingModel;
import com.model.AlbumByViewsModel;
import com.model.FavouriteSelectedModel;
import com.share.Footer;
import com.share.NetworkManager;
import com.share.Share;
import com.webservices.Webservice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StarActivity extends Activity implements View.OnClickListener {

	private ImageView iv_albumbyrating, iv_albumbyviews;
	private ListView lv_starmusicList;
	private AlbumByRateAdapter albumbyrateadapter;
	private AlbumByViewAdapter albumbyviewadapter;
	/**
	 * Only the matching task's onPostExecute adds to these lists, and it never removes rows, so
	 * onClick clears both before starting a new fetch.
	 */
	private List<AlbumByRatingModel> AL_abrm = new ArrayList<AlbumByRatingModel>();
	private List<AlbumByViewsModel> AL_abvm = new ArrayList<AlbumByViewsModel>();
	private InterstitialAd interstitial;
	private LinearLayout lnr_footer;
	private Footer footer;
	private DBAdapter dbadapter;
	private final String TAG = StarActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star);
		setRefferences();
		showAdView();
		lnr_footer = (LinearLayout) findViewById(R.id.lnr_footer);
		footer = new Footer(lnr_footer, this);
		dbadapter = new DBAdapter(this);
		Helper.alldatasend(StarActivity.this, "Top");
		// The favourites load is wrapped so that a database failure still lets onCreate reach the
		// click-listener registration below.
		try {
			set_RefreshHeartData();

		} catch (Exception e) {
			e.printStackTrace();
		}

		iv_albumbyrating.setOnClickListener(this);
		iv_albumbyviews.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// The views are compared by identity. The segment images switch even when offline, but a
		// fetch starts only with a connection, so an offline tap changes the highlight and keeps
		// the old list.
		if (v == iv_albumbyrating) {
			iv_albumbyrating.setBackgroundResource(R.drawable.ic_segement_plus_selected);
			iv_albumbyviews.setBackgroundResource(R.drawable.ic_segement_miexu_un_selected);
			if (NetworkManager.isInternetConnected(StarActivity.this)) {
				AL_abvm.clear();
				AL_abrm.clear();
				new AlbumbyViewsList().execute();
			}
		} else if (v == iv_albumbyviews) {
			iv_albumbyrating.setBackgroundResource(R.drawable.ic_segement_plus_un_selected);
			iv_albumbyviews.setBackgroundResource(R.drawable.ic_segement_miexu_selected);
			if (NetworkManager.isInternetConnected(StarActivity.this)) {
				AL_abvm.clear();
				AL_abrm.clear();
				new AlbumbyRatingList().execute();
			}
		}
	}

	/**
	 * Rebuilds the set of favourite album ids from the local database and then starts the
	 * views-ordered fetch. When stored favourites exist, the fetch starts only while a connection
	 * is reported.
	 */
	private void set_RefreshHeartData() {
		ArrayList<FavouriteSelectedModel> heartdatafrom_db = dbadapter.Get_HeartSelectedData();
		// The shared list is cleared before refilling, so ids from an earlier call neither linger
		// nor appear twice.
		Share.fav_idfromlocal.clear();
		if (!heartdatafrom_db.isEmpty()) {
			for (int i = 0; i < heartdatafrom_db.size(); i++) {
				Log.e("ID", heartdatafrom_db.get(i).getAlbum_id());
				Share.fav_idfromlocal.add(heartdatafrom_db.get(i).getAlbum_id());

			}
			if (NetworkManager.isInternetConnected(this)) {
				new AlbumbyViewsList().execute();
			}
		} else if (heartdatafrom_db.isEmpty()) {
			Log.e(TAG, "Database FavList is empty");
			new AlbumbyViewsList().execute();

		} else {
			Log.e(TAG, "Problem With Get Favourite Data");
			new AlbumbyViewsList().execute();

		}
	}

	private void showAdView() {
		AdView adView = (AdView) this.findViewById(R.id.star_addView);
		// The device's ANDROID_ID is registered as a test device, so ad requests from this device
		// are marked as test requests.
		String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(device_id).build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
	}

	private void setRefferences() {
		iv_albumbyrating = (ImageView) findViewById(R.id.iv_albumbyrating);
		iv_albumbyviews = (ImageView) findViewById(R.id.iv_albumbyviews);
		lv_starmusicList = (ListView) findViewById(R.id.lv_starmusicList);
	}

	// Loads the albums sorted by views
	public class AlbumbyViewsList extends AsyncTask<String, String, String> {
		String response;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(StarActivity.this, "", "Chargement....", true, false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// If the request throws, response stays null, and onPostExecute then skips parsing and
			// leaves the list as it was.
			try {
				response = Webservice.get_response("http://www.tunes-host.example/api/albumsByViews.php");

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The real result travels through the response field rather than the return value. It
			// is safe to read in onPostExecute because AsyncTask runs that callback on the UI
			// thread after doInBackground has finished.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A destroyed screen has lost the dialog's window, and dismissing it would throw.
			if (!isDestroyed())
				pd.dismiss();
			try {
				if (response != null) {
					JSONObject data = new JSONObject(response);
					// Only a status of "1" fills the list. A missing key makes getString throw,
					// and the catch below absorbs it.
					if (data.getString("status").equals("1")) {
						JSONArray albums_by_views = data.getJSONArray("albums by views");
						for (int i = 0; i < albums_by_views.length(); i++) {
							JSONObject row = albums_by_views.getJSONObject(i);
							// The picture filename is appended to the image base path, for example
							// "a.jpg" becomes the base path followed by "a.jpg". getString also
							// turns numeric JSON values into their text form.
							AlbumByViewsModel albumbyviewsmodel = new AlbumByViewsModel(row.getString("id"), row.getString("name"), "http://tunes-host.example/images/albums/"
									+ row.getString("picture"), row.getString("year"), row.getString("band id"), row.getString("band name"), row.getString("rating"),
									row.getString("views"));
							AL_abvm.add(albumbyviewsmodel);
						}
						albumbyviewadapter = new AlbumByViewAdapter(StarActivity.this, AL_abvm);
						lv_starmusicList.setAdapter(albumbyviewadapter);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// Loads the albums sorted by rating
	public class AlbumbyRatingList extends AsyncTask<String, String, String> {
		String response;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(StarActivity.this, "", "Chargement...", true, false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				response = Webservice.get_response("http://www.tunes-host.example/api/albumsByRating.php");

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A destroyed screen has lost the dialog's window, and dismissing it would throw.
			if (!isDestroyed())
				pd.dismiss();
			try {
				if (response != null) {
					JSONObject data = new JSONObject(response);
					if (data.getString("status").equals("1")) {
						JSONArray albums_by_rating = data.getJSONArray("albums by rating");
						for (int i = 0; i < albums_by_rating.length(); i++) {
							JSONObject row = albums_by_rating.getJSONObject(i);
							// This mirrors the views task but has no views field. The rows go into
							// AL_abrm and are shown through a new AlbumByRateAdapter.
							AlbumByRatingModel albumbyratingmodel = new AlbumByRatingModel(row.getString("id"), row.getString("name"), "http://tunes-host.example/images/albums/"
									+ row.getString("picture"), row.getString("year"), row.getString("band id"), row.getString("band name"), row.getString("rating"));
							AL_abrm.add(albumbyratingmodel);
						}
						albumbyrateadapter = new AlbumByRateAdapter(StarActivity.this, AL_abrm);
						lv_starmusicList.setAdapter(albumbyrateadapter);
					}
				}
			} catch (Exception e) {
				// A parse failure keeps the rows already added to AL_abrm and skips attaching the
				// adapter.
				e.printStackTrace();
			}

		}
	}
}
