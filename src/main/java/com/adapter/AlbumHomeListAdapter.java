/*
 * Builds one list row per album for the home screen, filling name, year, band name, rating,
 * artwork and a heart toggle from an AlbumModel list. Tapping the heart keeps the shared in-memory
 * favourite id list Share.fav_idfromlocal in step with the tbl_heart table through DBAdapter,
 * adding or deleting the album in both. Tapping the row copies the album's fields into static
 * Share fields, then opens PlayerActivity when the album_id matches
 * Share.ref_pos_selectedalbum_home1, otherwise SongPlayerActivity.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.database.DBAdapter;
import com.jallavia.HomeActivtiy;
import com.jallavia.PlayerActivity;
import com.jallavia.R;
import com.jallavia.SongPlayerActivity;
import com.jallavia.SplashActivity;
import com.model.AlbumModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.share.Share;

import java.util.List;

@SuppressWarnings("deprecation")
public class AlbumHomeListAdapter extends BaseAdapter {
	Context ctx;
	Activity act;
	LayoutInflater inflater;
	/**
	 * Backing list read by index in getCount, getItem and getView, so its order is the row order.
	 */
	List<AlbumModel> album_List;
	ImageLoader imageloader;
	private static String TAG = AlbumHomeListAdapter.class.getSimpleName();
	DBAdapter dbadapter;
	/**
	 * Passed as the id to select_id after a favourite is inserted; nothing in this class assigns
	 * it.
	 */
	String id;

	public AlbumHomeListAdapter(HomeActivtiy activity, List<AlbumModel> album_List) {
		this.ctx = activity;
		this.act = activity;
		this.album_List = album_List;

	}

	@Override
	public int getCount() {
		return album_List.size();
	}

	@Override
	public Object getItem(int position) {
		return album_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position, not by id.
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so the listeners
		// and the heart icon are rebuilt each time from the list and Share.fav_idfromlocal.
		dbadapter = new DBAdapter(ctx);
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View itemview = inflater.inflate(R.layout.row_home, parent, false);
		imageloader = ImageLoader.getInstance();
		// ImageLoader is a singleton and is given a default configuration here, before
		// displayImage is called below.
		imageloader.init(ImageLoaderConfiguration.createDefault(ctx));

		TextView tv_name = (TextView) itemview.findViewById(R.id.tv_name);
		final TextView tv_year = (TextView) itemview.findViewById(R.id.tv_year);
		TextView tv_bandname = (TextView) itemview.findViewById(R.id.tv_bandname);
		ImageView iv_albumimage = (ImageView) itemview.findViewById(R.id.iv_albumimage);
		final ImageView iv_favourite = (ImageView) itemview.findViewById(R.id.iv_favourite);

		RatingBar rb_rating = (RatingBar) itemview.findViewById(R.id.rb_rating);

		tv_name.setTypeface(SplashActivity.HelveticaNeue);
		tv_year.setTypeface(SplashActivity.HelveticaNeue);
		tv_bandname.setTypeface(SplashActivity.HelveticaNeue);

		// Artwork is sized from the screen width: with Share.screenWidth 1080 the image is 270
		// wide and 291 tall, since 1080*0.27 = 291.6 is truncated by the int cast.
		iv_albumimage.getLayoutParams().width = (int) (Share.screenWidth * 0.25);
		iv_albumimage.getLayoutParams().height = (int) (Share.screenWidth * 0.27);

		tv_name.setText(album_List.get(position).getName());
		// A year of "1970" hides the year text and any other value is shown as is; getYear must
		// not return null here.
		if (album_List.get(position).getYear().equals("1970")) {
			tv_year.setVisibility(View.GONE);
		} else {
			tv_year.setText(album_List.get(position).getYear());
		}
		tv_bandname.setText(album_List.get(position).getBand_name());

		// The rating string is parsed as a float, so "3.5" gives three and a half stars and a
		// non-numeric string throws NumberFormatException.
		rb_rating.setRating(Float.valueOf(album_List.get(position).getRating()));
		if (album_List.get(position).getPicture() != null) {
			imageloader.displayImage(album_List.get(position).getPicture(), iv_albumimage);
		}

		if (Share.fav_idfromlocal.contains(album_List.get(position).getAlbum_id())) // ArrayList
																					// Share.fav_idfromlocal
																					// match.
		{
			iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);
		}
		iv_favourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "position : " + position);
				// Membership is checked again at click time, so the toggle follows changes made
				// after the row was built; the memory list and the table are changed together so
				// the two stay in step.
				if (Share.fav_idfromlocal.contains(album_List.get(position).getAlbum_id())) {
					Share.fav_idfromlocal.remove(album_List.get(position).getAlbum_id());
					iv_favourite.setImageResource(R.drawable.ic_big_heart_unfilled);
					Cursor crsrGetMatches = dbadapter.delete_favalbumfromalbumlist("tbl_heart",
							album_List.get(position).getAlbum_id());
					if (crsrGetMatches.getCount() > 0) {
						try {
							crsrGetMatches.moveToFirst();
							while (crsrGetMatches.moveToNext()) {

							}
						} catch (Exception e) {

						}

					}

					crsrGetMatches.close();
				} else {
					// Adding the id to the shared list lets a redrawn row show the filled heart,
					// while insert_heartdata writes every album field to tbl_heart.
					Share.fav_idfromlocal.add(album_List.get(position).getAlbum_id());
					iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);

					dbadapter.insert_heartdata("tbl_heart", album_List.get(position).getAlbum_id(),
							album_List.get(position).getName(), album_List.get(position).getPicture(),
							album_List.get(position).getYear(), album_List.get(position).getBand_id(),
							album_List.get(position).getBand_name(), album_List.get(position).getRating());
					Cursor cursordata = dbadapter.select_id("tbl_heart", id);
					if (cursordata != null) {
						Log.e(TAG, "Data Inserted Successfully");
						cursordata.close();
					}

				}
			}
		});
		itemview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every selected-album field in Share is set before either activity is started.
				Share.whichactivity="1";
				Share.ref_pos_selectedalbum_home = album_List.get(position);
				Share.ref_selectid = album_List.get(position).getAlbum_id();
				Share.ref_selectedname = album_List.get(position).getName();
				Share.ref_selectedyear = album_List.get(position).getYear();
				Share.ref_selectedbandname = album_List.get(position).getBand_name();
				Share.ref_selectedbandid = album_List.get(position).getBand_id();
				Share.ref_selectedbandid = album_List.get(position).getBand_id();
				Share.ref_selectedrating = album_List.get(position).getRating();
				Share.ref_selectedpicture = album_List.get(position).getPicture();
				Share.backclass="homealbum";
				// A null home1, or one with a different album_id, opens SongPlayerActivity; only
				// an equal album_id opens PlayerActivity, so home1 id "7" and tapped id "7" gives
				// PlayerActivity.
				if (Share.ref_pos_selectedalbum_home1 != null) {
					Log.e(TAG, "1");
					Log.e(TAG, "Share.ref_pos_selectedalbum1 :" + Share.ref_pos_selectedalbum_home1.getAlbum_id());
					Log.e(TAG, "Share.ref_pos_selectedalbum :" + Share.ref_pos_selectedalbum_home.getAlbum_id());
					if (Share.ref_pos_selectedalbum_home1.getAlbum_id()
							.equals(Share.ref_pos_selectedalbum_home.getAlbum_id())) {
						Log.e(TAG, "1.3");
						Intent intent = new Intent(ctx, PlayerActivity.class);

						ctx.startActivity(intent);

					} else {
						Intent i = new Intent(ctx, SongPlayerActivity.class);
						Log.e(TAG, "1.4");
						ctx.startActivity(i);
					}
				} else {
					Log.e(TAG, "2");
					Intent i = new Intent(ctx, SongPlayerActivity.class);
					ctx.startActivity(i);
				}
			}
		});

		return itemview;
	}
	private static Intent getIntent(Context context, Class<?> cls) {
	    Intent intent = new Intent(context, cls);
	    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    return intent;
	}
}
