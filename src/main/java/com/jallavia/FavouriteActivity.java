/*
 * Lists the albums saved as favourites in the local database, one inflated row per album, and
 * rebuilds that list on every resume. Tapping a row's heart deletes that album from the
 * "tbl_heart" table and may redraw the list. Tapping the row itself copies the album's details
 * into static fields of Share and opens a player screen. The layout views must be looked up in
 * setRefferences before the footer and the list refresh use them.
 */
package com.jallavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.share.Footer;
import com.share.Share;

import java.util.ArrayList;

public class FavouriteActivity extends Activity {
	
	private InterstitialAd interstitial;
	private ImageLoader imageloader;
	private LinearLayout lnr_footer,ll_blank;
	private LinearLayout ll_favsong_list;
	
	
	private Footer footer;
	private DBAdapter dbadapter=new DBAdapter(this);
	/**
	 * Cleared and refilled on each refresh with a fresh copy of every favourite read from the
	 * database.
	 */
	ArrayList<FavouriteSelectedModel> AL_heart_datalist=new ArrayList<FavouriteSelectedModel>();
	private String TAG=FavouriteActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite);
		
		imageloader=ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(this));  // SetImageLoader Cache
		
		// Must run before Footer is built and before onResume refreshes the list, since both use
		// the views found here.
		setRefferences();
		
		showAdView();
		
		// Footer is given lnr_footer, which is only set once setRefferences has run.
		footer=new Footer(lnr_footer, this);

		// Sends analytics hits under the screen name "Favourite".
		Helper.alldatasend(this, "Favourite");
	}
	
	@Override
	protected void onResume() {
		// Refreshing here, not only in onCreate, keeps the list current after returning from a
		// player screen. An exception while building rows is printed and the screen keeps whatever
		// rows were already added.
		super.onResume();

		// ------------ Call Refresh Heart Method-------------//
		try {
			set_RefreshHeartData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// --------------------------------------------------//
	}
	/*
	 METHOD USED FOR REFRESH HEART DATA
	 */
	
	private void set_RefreshHeartData() {
		// Cleared first so a refresh never appends to the previous copies.
		AL_heart_datalist.clear();
		ArrayList<FavouriteSelectedModel> heartdatafrom_db=dbadapter.Get_HeartSelectedData();
     
		// With no favourites, the old rows are removed and the ll_blank placeholder is shown
		// instead.
		if(heartdatafrom_db.isEmpty()){
			
			ll_favsong_list.removeAllViews();
			ll_blank.setVisibility(View.VISIBLE);
			
			Log.e(TAG, "Heart List Is Empty");
			
			
			
		}else{

			// Old rows are removed before rebuilding, otherwise every refresh would duplicate the
			// list.
			ll_favsong_list.removeAllViews();
			ll_blank.setVisibility(View.GONE);
			
			// Rows are added in the order the database returns them.
			for (int i = 0; i < heartdatafrom_db.size(); i++) {
				
				final FavouriteSelectedModel heartdetail = new FavouriteSelectedModel();
				
				heartdetail.setId(heartdatafrom_db.get(i)
						.getId());
				heartdetail.setAlbum_id(heartdatafrom_db.get(i).getAlbum_id());
				heartdetail.setName(heartdatafrom_db.get(i).getName());
				heartdetail.setPicture(heartdatafrom_db.get(i).getPicture());
				heartdetail.setYear(heartdatafrom_db.get(i).getYear());
				heartdetail.setBand_id(heartdatafrom_db.get(i).getBand_id());
				heartdetail.setBand_name(heartdatafrom_db.get(i).getBand_name());
				heartdetail.setRating(heartdatafrom_db.get(i).getRating());
				
				
				AL_heart_datalist.add(heartdetail);
				
				
				// -----------------Set Heart Data-------------------//
				
				row_Favourite(heartdetail, i);
				
				// ----------------------------------------//

			}

		}

	}
	
	
	
	/**
	 * Inflates a row_home layout for one album, fills it in, wires its two click handlers and
	 * appends it to ll_favsong_list.
	 */
	private void row_Favourite(final FavouriteSelectedModel heartdetail, final int i) {
		
		View view_fav_albumlist = getLayoutInflater().inflate(R.layout.row_home, null);
		
		TextView tv_name=(TextView)view_fav_albumlist.findViewById(R.id.tv_name);
		TextView tv_year=(TextView)view_fav_albumlist.findViewById(R.id.tv_year);
		TextView tv_bandname=(TextView)view_fav_albumlist.findViewById(R.id.tv_bandname);
		
		ImageView iv_albumimage=(ImageView)view_fav_albumlist.findViewById(R.id.iv_albumimage);
		ImageView iv_favourite=(ImageView)view_fav_albumlist.findViewById(R.id.iv_favourite);
		
		RatingBar rb_rating=(RatingBar)view_fav_albumlist.findViewById(R.id.rb_rating);
		
		//--------------------- Set ImageView Width and Height-------------------//
		iv_albumimage.getLayoutParams().width=(int) (Share.screenWidth*0.25);
		// Sizes follow screen width: with Share.screenWidth 1080 the image is 270 wide and 291
		// high, since 291.6 is truncated by the int cast.
		iv_albumimage.getLayoutParams().height=(int) (Share.screenWidth*0.27);
		//--------------------------------------------------------------//
		
		
		/*-------------------- Set Data---------------*/
		
		tv_name.setText(heartdetail.getName());
		
		// A year of exactly "1970" hides the year label; any other value is shown as it is.
		if (heartdetail.getYear().equals("1970")) {
			tv_year.setVisibility(View.GONE);
		} else {

			tv_year.setText(heartdetail.getYear());
		}
		

		tv_name.setTypeface(SplashActivity.HelveticaNeue);
		tv_year.setTypeface(SplashActivity.HelveticaNeue);
		tv_bandname.setTypeface(SplashActivity.HelveticaNeue);
		
		tv_bandname.setText(heartdetail.getBand_name());
		// The rating is stored as text and parsed here; text that is not a number throws
		// NumberFormatException and no further rows are added.
		rb_rating.setRating(Float.valueOf(heartdetail.getRating()));
		
		
		imageloader.displayImage(heartdetail.getPicture(), iv_albumimage);
		// Every row here is a favourite, so the heart is always drawn filled.
		iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);
		/*-------------------------------------------*/
		
		
		iv_favourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Log.e(TAG, "heartdetail id :" + heartdetail.getAlbum_id());
				/*
				 * SELECT FROM WHICH TABLE AND WHERE CONDITION FOR DELETE
				 */
				
				Cursor crsrGetMatches = dbadapter.delete_favalbumfromalbumlist("tbl_heart", heartdetail.getAlbum_id());
				
				// The rows are redrawn only when the returned cursor has no rows; otherwise the
				// screen is left as it is.
				if (crsrGetMatches.getCount() > 0) {
					
					try {
						
						crsrGetMatches.moveToFirst();
						do {
							
						} while (crsrGetMatches.moveToNext());

					} catch (Exception e) {
					}

				} else {
					
					Log.e(TAG, "Song Deleted Successfully");
					set_RefreshHeartData();
					
				}
				
				// Closed in both branches, after any refresh has run.
				crsrGetMatches.close();
			}
		});
		
		view_fav_albumlist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tapped album is published through Share's static fields, since the intents
				// below carry no extras.
				Share.whichactivity="3";
				
				Share.ref_pos_selectedalbum_byfav=heartdetail;
				
				Share.ref_selectid=heartdetail.getAlbum_id();
				Share.ref_selectedname=heartdetail.getName();
				Share.ref_selectedyear=heartdetail.getYear();
				Share.ref_selectedbandname=heartdetail.getBand_name();
				Share.ref_selectedbandid=heartdetail.getBand_id();
				Share.ref_selectedrating=heartdetail.getRating();
				Share.ref_selectedpicture=heartdetail.getPicture();
				
				
				Share.backclass="favlist";
				
				// For Switch To Next Screen if Already get Data!!
				if(Share.ref_pos_selectedalbum_byfav1!=null)
				{
					
					
					Log.e(TAG, "1");
					
					Log.e("ref_pos_selectedalbumbyfav", "" + Share.ref_pos_selectedalbum_byfav.getAlbum_id());
					Log.e("ref_pos_selectedalbumbyfav1",
							"" + Share.ref_pos_selectedalbum_byfav1.getAlbum_id());

					
					// When Share.ref_pos_selectedalbum_byfav1 holds the same album id as the one
					// just tapped, PlayerActivity is opened and this screen stays on the stack.
					if(Share.ref_pos_selectedalbum_byfav1.getAlbum_id().equals(Share.ref_pos_selectedalbum_byfav.getAlbum_id()))
					{
						Log.e(TAG, "1.3");
						Intent intent=new Intent(FavouriteActivity.this,PlayerActivity.class);
						startActivity(intent);
					}
					else
					{
						// A different album opens SongPlayerActivity, and this screen finishes.
						Intent i=new Intent(FavouriteActivity.this,SongPlayerActivity.class);
						Log.e(TAG, "1.4");
						startActivity(i);
						finish();
					}
				}
				else
				{
					
					Log.e(TAG, "2");
					// With nothing in ref_pos_selectedalbum_byfav1, SongPlayerActivity always
					// opens and this screen finishes.
					Intent i=new Intent(FavouriteActivity.this,SongPlayerActivity.class);
					startActivity(i);
					finish();
				}
			}
		});
		
		
		
		ll_favsong_list.addView(view_fav_albumlist);
		
		
	}
	
	
	private static Intent getIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		/*
		 * Bring an already running instance to the front
		 */
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}
	
	/**
	 * Loads the fav_addView banner and an interstitial with one request that registers this
	 * device's ANDROID_ID as a test device.
	 */
	private void showAdView() {
		AdView adView=(AdView) findViewById(R.id.fav_addView);
		String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		
		 interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest=new AdRequest.Builder().addTestDevice(android_id).build();
		adView.loadAd(adRequest);
		
		interstitial.loadAd(adRequest);

	}
	
	private void setRefferences() {

		lnr_footer=(LinearLayout)findViewById(R.id.lnr_footer);
		ll_blank=(LinearLayout)findViewById(R.id.ll_blank);
		ll_favsong_list=(LinearLayout)findViewById(R.id.ll_favsong_list);
	
	}
	

}
