/*
 * Shows the albums of the band chosen on the search screen, taken from the "id" and "name" extras,
 * each as a row with cover, year, rating and a heart that toggles it in the local favourites
 * table. onCreate copies the saved favourite ids into the shared Share.fav_idfromlocal set before
 * SearchedItemList fetches the albums, so each row built in onPostExecute can show a filled heart.
 * Tapping a row stores the album in Share's static fields and opens a player screen. Back brings
 * SearchActivity forward instead of finishing this screen.
 */
package com.jallavia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.database.DBAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.model.FavouriteSelectedModel;
import com.model.SearchSelectedListModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.share.NetworkManager;
import com.share.Share;
import com.webservices.Webservice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailActivity extends Activity implements View.OnClickListener {

	private final String TAG=SearchDetailActivity.class.getSimpleName();
	private TextView tv_searchdetail_name;
	private LinearLayout ll_searchdetail_list;
	/**
	 * Band id and name from the launching intent; str_id is appended to the album request.
	 */
	private String str_id,str_name;
	private Intent intent;
	private InterstitialAd interstitial;
	private DBAdapter dbadapter;
	private LinearLayout ll_backsearchdetail ;
	private ImageLoader imageloader;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchdetail);

		setRefferences();

		setPreviousText();

		showAdView();
		Helper.alldatasend(SearchDetailActivity.this, "Singer page");
		dbadapter = new DBAdapter(SearchDetailActivity.this);

		imageloader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader with its default configuration before any row calls
		// displayImage.
		imageloader.init(ImageLoaderConfiguration.createDefault(SearchDetailActivity.this));
		ll_backsearchdetail.setOnClickListener(this);

		// A failure while reading favourites is only printed, and then no album request is
		// started.
		try {
			set_RefreshHeartData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onClick(View v) {
		if(v==ll_backsearchdetail)
		{
			onBackPressed();
		}

	}


	private void set_RefreshHeartData() {
		// Rebuilds the shared id set from the table, so hearts drawn by the rows reflect what is
		// saved.
		ArrayList<FavouriteSelectedModel> heartdatafrom_db=dbadapter.Get_HeartSelectedData();
		Share.fav_idfromlocal.clear();

		if(!heartdatafrom_db.isEmpty())
		{

			for(int i=0;i<heartdatafrom_db.size();i++){
				Log.e(TAG, "ID :"+heartdatafrom_db.get(i).getAlbum_id());
				Share.fav_idfromlocal.add(heartdatafrom_db.get(i).getAlbum_id());
			}
			// With saved favourites the request needs a connection; with none it is started
			// without that check.
			if(NetworkManager.isInternetConnected(SearchDetailActivity.this))
			{
				new SearchedItemList().execute();
			}
		}
		else{
			if(heartdatafrom_db.isEmpty()){
				Log.e(TAG, "Database FavList is empty");
				new SearchedItemList().execute();
			}else{
				Log.e(TAG, "Problem With Get Favourite Data");
				new SearchedItemList().execute();
			}
		}
	}

	/**
	 * Builds one album row and appends it to ll_searchdetail_list, so rows appear in reply order;
	 * index is used only in a log line.
	 */
	public void row_searchalbumlist(final SearchSelectedListModel model_searchdrtailactivity,final int index)
	{

		View view_search_albumlist=getLayoutInflater().inflate(R.layout.row_home, null);

		final TextView tv_name=(TextView)view_search_albumlist.findViewById(R.id.tv_name);
		final TextView tv_year=(TextView)view_search_albumlist.findViewById(R.id.tv_year);
		final TextView tv_bandname=(TextView) view_search_albumlist.findViewById(R.id.tv_bandname);
		final ImageView iv_albumimage=(ImageView) view_search_albumlist.findViewById(R.id.iv_albumimage);
		final ImageView iv_favourite = (ImageView)view_search_albumlist.findViewById(R.id.iv_favourite);
		final RatingBar  rb_rating=(RatingBar) view_search_albumlist.findViewById(R.id.rb_rating);


		// Sizes the cover from the screen width: at 1080 px it is 270 by 291 (1080 × 0.27 = 291.6,
		// truncated by the cast).
		iv_albumimage.getLayoutParams().width=(int) (Share.screenWidth * 0.25); 
		iv_albumimage.getLayoutParams().height=(int) (Share.screenWidth * 0.27);

		tv_name.setText(model_searchdrtailactivity.getName());

		
		tv_name.setTypeface(SplashActivity.HelveticaNeue);
		tv_year.setTypeface(SplashActivity.HelveticaNeue);
		tv_bandname.setTypeface(SplashActivity.HelveticaNeue);
		
		
		if(model_searchdrtailactivity.getYear().equals("1970")){
			tv_year.setVisibility(View.GONE);
		}else{
			tv_year.setText(model_searchdrtailactivity.getYear());	
		}

		tv_bandname.setText(model_searchdrtailactivity.getBandname());
		// Float.valueOf throws NumberFormatException for a rating that is not a number, and
		// onPostExecute catches only JSONException.
		rb_rating.setRating(Float.valueOf(model_searchdrtailactivity.getRating()));
		imageloader.displayImage(model_searchdrtailactivity.getPicture(),iv_albumimage);

		// Fills the heart when the album id is in the set built by set_RefreshHeartData.
		if(Share.fav_idfromlocal.contains(model_searchdrtailactivity.getAlbum_id())){
			iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);
		}

		iv_favourite.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.e("TAG",""+index);

				// The shared set and the table change together, so a later set_RefreshHeartData
				// rebuilds the same state.
				if(Share.fav_idfromlocal.contains(model_searchdrtailactivity.getAlbum_id())) {

					Share.fav_idfromlocal.remove(model_searchdrtailactivity.getAlbum_id());
					iv_favourite.setImageResource(R.drawable.ic_big_heart_unfilled);

					// The returned cursor is only counted and closed; its rows are not read.
					Cursor cursor= dbadapter.delete_favalbumfromalbumlist("tbl_heart",model_searchdrtailactivity.getAlbum_id());

					if (cursor.getCount() > 0)
					{
						try{
							cursor.moveToFirst();
							while(cursor.moveToNext()){
							}
						}
						catch(Exception e)
						{


						}
					}
					else
					{
						Log.e(TAG, "Data Deleted Successfully");

					}
					cursor.close();

				} else {

					Share.fav_idfromlocal.add(model_searchdrtailactivity.getAlbum_id());
					iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);

					dbadapter.insert_heartdata("tbl_heart",model_searchdrtailactivity.getAlbum_id(),
							model_searchdrtailactivity.getName(),
							model_searchdrtailactivity.getPicture(),
							model_searchdrtailactivity.getYear(),
							model_searchdrtailactivity.getBandid(),
							model_searchdrtailactivity.getBandname(),
							model_searchdrtailactivity.getRating());

					Cursor cursordata=dbadapter.select_id("tbl_heart",id);

					if(cursordata!=null){
						Log.e(TAG, "Data Inserted Successfully");
						cursordata.close();
					}
				}
			}
		});

		view_search_albumlist.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The intents below carry no extras, so the chosen album reaches the next screen
				// only through these static fields.
				Share.whichactivity = "4";

				Share.ref_pos_selectedalbum_bysearched = model_searchdrtailactivity;
				Share.ref_selectid=model_searchdrtailactivity.getAlbum_id();
				Share.ref_selectedname=model_searchdrtailactivity.getName();
				Share.ref_selectedyear=model_searchdrtailactivity.getYear();
				Share.ref_selectedbandname=model_searchdrtailactivity.getBandname();
				Share.ref_selectedrating=model_searchdrtailactivity.getRating();
				Share.ref_selectedpicture=model_searchdrtailactivity.getPicture();
				Share.backclass="favlist";
				// PlayerActivity opens only when the album in ref_pos_selectedalbum_bysearched1
				// has the same id as this one; otherwise, or when none is stored,
				// SongPlayerActivity opens.
				if(Share.ref_pos_selectedalbum_bysearched1!=null)
				{
					Log.e(TAG, "1");
					Log.e(TAG, "ref_pos_selectedalbumbysearched :"+Share.ref_pos_selectedalbum_bysearched.getAlbum_id());
					Log.e(TAG, "ref_pos_selectedalbumbysearched1 :"+Share.ref_pos_selectedalbum_bysearched1.getAlbum_id());
					if(Share.ref_pos_selectedalbum_bysearched1.getAlbum_id().equals(Share.ref_pos_selectedalbum_bysearched.getAlbum_id()))
					{

						Log.e("1.3", "1.3");
						Intent intent = new Intent(SearchDetailActivity.this, PlayerActivity.class);
						startActivity(intent);

					}
					else
					{
						Log.e(TAG, "1.4");
						Intent i= new Intent(SearchDetailActivity.this,SongPlayerActivity.class);
						startActivity(i);
					}
				}else {
					Log.e(TAG, "2");
					Intent i= new Intent(SearchDetailActivity.this,SongPlayerActivity.class);
					startActivity(i);
				}

			}
		});

		ll_searchdetail_list.addView(view_search_albumlist);

	}

	/*****************************  Show Ads  *********************************/

	private void showAdView()
	{
		AdView adView=(AdView) findViewById(R.id.searchdetail_addView);
		// This device's ANDROID_ID is added as a test device to the one request used for both the
		// banner and the interstitial.
		String device_id=Settings.Secure.getString(SearchDetailActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(device_id).build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
	}

	private void setPreviousText() {

		intent = getIntent();

		str_id = intent.getStringExtra("id");
		str_name = intent.getStringExtra("name");

		Log.e("", str_id+" "+str_name);

		tv_searchdetail_name.setText(str_name);
		tv_searchdetail_name.setTypeface(SplashActivity.HelveticaNeue_Bold);

	}
	private void setRefferences() {

		tv_searchdetail_name=(TextView) findViewById(R.id.tv_searchdetail_name);
		ll_searchdetail_list=(LinearLayout) findViewById(R.id.ll_searchdetail_list);
		ll_backsearchdetail=(LinearLayout)findViewById(R.id.ll_backsearchdetail);

	}

	private static Intent getIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// REORDER_TO_FRONT brings an existing SearchActivity in the task to the front instead of
		// starting a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}
	@Override
	public void onBackPressed() {


		// super is not called, so this screen is not finished and stays in the back stack under
		// SearchActivity.
		Intent intent = getIntent(SearchDetailActivity.this, SearchActivity.class);
		startActivity(intent);
	}









	/** Get Album List According To Band */
	public class SearchedItemList extends AsyncTask<String, String, String>
	{
		ProgressDialog pd;
		String response = null ;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Indeterminate and not cancellable; it closes only in onPostExecute.
			pd = ProgressDialog.show(SearchDetailActivity.this, "", "Chargement...", true, false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			try 
			{
				// An error is printed and leaves response null, so no rows are built.
				response = Webservice.get_response("http://www.band-catalog.example/api/albumsFromBand.php?id="+str_id);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// Dismissed before parsing, so the dialog closes even if the JSON fails.
			// A destroyed screen has lost the dialog's window, and dismissing it would throw.
			if (!isDestroyed())
				pd.dismiss();

			try 
			{
				if(response != null)
				{
					JSONObject data=new JSONObject(response);
					// Only status "1" replaces the rows; another status keeps the current ones. A
					// missing key throws JSONException, caught below.
					if(data.getString("status").equals("1"))
					{
						JSONArray albums = data.getJSONArray("albums");
						
						// Cleared before rebuilding, so a repeated request does not duplicate
						// rows.
						ll_searchdetail_list.removeAllViews();
						
						for(int i=0;i<albums.length();i++)
						{
							final JSONObject row_album = albums.getJSONObject(i);
							// The picture field is a file name, prefixed with the image folder
							// path to form the URL given to the image loader; the band keys
							// contain a space.
							final SearchSelectedListModel model_searchdrtailactivity=new SearchSelectedListModel(
									
									row_album.getString("id"),row_album.getString("name")
									,"http://band-catalog.example/images/albums/"+row_album.getString("picture")
									,row_album.getString("year"),
									row_album.getString("band id"),row_album.getString("band name"),
									row_album.getString("rating"));


								row_searchalbumlist(model_searchdrtailactivity,i);

						}
					}
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
}
