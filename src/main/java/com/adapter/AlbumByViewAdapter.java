/*
 * Binds a list of AlbumByViewsModel entries to row_home rows, filling in the name, year, band,
 * rating and cover image for each album. The heart icon on each row adds or removes the album id
 * in the shared Share.fav_idfromlocal collection and writes the same change to the tbl_heart table
 * via DBAdapter. Tapping a row stores the album's fields in static Share fields. It then starts
 * PlayerActivity when the album matches an earlier views selection, and SongPlayerActivity
 * otherwise.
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
import com.jallavia.PlayerActivity;
import com.jallavia.R;
import com.jallavia.SongPlayerActivity;
import com.jallavia.SplashActivity;
import com.jallavia.StarActivity;
import com.model.AlbumByViewsModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.share.Share;

import java.util.List;

public class AlbumByViewAdapter extends BaseAdapter {

    Context ctx;
    ImageLoader imageloader;
    LayoutInflater inflater;
    /**
     * Replaced on each getView call. Click listeners read this field at tap time, so every row's
     * heart uses whichever DBAdapter was created last.
     */
    DBAdapter dbadapter;
    String id;
    List<AlbumByViewsModel> abvm;
    private String TAG = AlbumByViewAdapter.class.getSimpleName();

    /**
     * The StarActivity is kept as ctx. Row taps later cast ctx to Activity to finish it, which
     * relies on this argument.
     */
    public AlbumByViewAdapter(StarActivity starActivity, List<AlbumByViewsModel> abvm) {
        this.ctx = starActivity;
        this.abvm = abvm;
    }

    @Override
    public int getCount() {
        return abvm.size();
    }

    @Override
    public Object getItem(int position) {
        return abvm.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows return id 0. Albums are told apart by position and album id in the listeners
        // instead.
        return 0;
    }

    /**
     * A new row is inflated on each call, and convertView is never reused, which the lint
     * suppression allows. Both listeners capture position to look up their album when clicked.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        dbadapter = new DBAdapter(ctx);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemview = inflater.inflate(R.layout.row_home, parent, false);
        imageloader = ImageLoader.getInstance();
        // Initialises the ImageLoader singleton with a default configuration so the later
        // displayImage call has a configured loader.
        imageloader.init(ImageLoaderConfiguration.createDefault(ctx));

        Log.e("View Adapter", "Album by View Adapter");

        final TextView tv_name = (TextView) itemview.findViewById(R.id.tv_name);
        final TextView tv_year = (TextView) itemview.findViewById(R.id.tv_year);
        final TextView tv_bandname = (TextView) itemview.findViewById(R.id.tv_bandname);

        final ImageView iv_albumimage = (ImageView) itemview.findViewById(R.id.iv_albumimage);
        final ImageView iv_favourite = (ImageView) itemview.findViewById(R.id.iv_favourite);

        RatingBar rb_rating = (RatingBar) itemview.findViewById(R.id.rb_rating);

        // Cover dimensions follow screen width. With Share.screenWidth at 720, the image becomes
        // 180 px wide and 194 px tall, since the int cast drops the .4 from 194.4.
        iv_albumimage.getLayoutParams().width = (int) (Share.screenWidth * (0.25));
        iv_albumimage.getLayoutParams().height = (int) (Share.screenWidth * (0.27));

        tv_name.setTypeface(SplashActivity.HelveticaNeue);
        tv_year.setTypeface(SplashActivity.HelveticaNeue);
        tv_bandname.setTypeface(SplashActivity.HelveticaNeue);

        tv_name.setText(abvm.get(position).getName());
        // An album whose year equals "1970" gets its year view hidden rather than filled.
        if (abvm.get(position).getYear().equals("1970")) {
            tv_year.setVisibility(View.GONE);
        } else {
            tv_year.setText(abvm.get(position).getYear());
        }

        tv_bandname.setText(abvm.get(position).getBand_name());

        rb_rating.setRating(Float.valueOf(abvm.get(position).getRating()));

        imageloader.displayImage(abvm.get(position).getPicture(), iv_albumimage);

        // Only the filled state is applied. Albums not in the shared favourites keep whatever
        // heart the layout defines.
        if (Share.fav_idfromlocal.contains(abvm.get(position).getAlbum_id())) {
            iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);
        }

        iv_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "" + position);
                // The shared collection, not tbl_heart, decides between removing and adding. It
                // changes before the database call, so rows built afterwards reflect the toggle.
                if (Share.fav_idfromlocal.contains(abvm.get(position).getAlbum_id())) {
                    Share.fav_idfromlocal.remove(abvm.get(position).getAlbum_id());
                    iv_favourite.setImageResource(R.drawable.ic_big_heart_unfilled);

                    // DBAdapter performs the removal and hands back a Cursor, which is closed once
                    // it has been walked.
                    Cursor crsrGetMatches = dbadapter.delete_favalbumfromalbumlist("tbl_heart", abvm.get(position).getAlbum_id());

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
                    Share.fav_idfromlocal.add(abvm.get(position).getAlbum_id());
                    iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);

                    // Saves the full album record in tbl_heart, so the favourite keeps its name,
                    // picture, year, band and rating.
                    dbadapter.insert_heartdata("tbl_heart", abvm.get(position).getAlbum_id(), abvm.get(position).getName()
                            , abvm.get(position).getPicture(), abvm.get(position).getYear(),
                            abvm.get(position).getBand_id(), abvm.get(position).getBand_name(), abvm.get(position).getRating());

                    Cursor cursordata = dbadapter.select_id("tbl_heart", id);

                    if (cursordata != null) {
                        Log.e("ALbumLISTAdapter", "Data Inserted Successfully");
                        cursordata.close();
                    }

                }
            }
        });

        // Selection is passed on through static Share fields rather than Intent extras, so these
        // assignments must happen before any activity starts.
        itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Share.whichactivity = "2";
                Share.ref_pos_selectedalbum_byviews = abvm.get(position);

                Share.ref_selectid = abvm.get(position).getAlbum_id();
                Share.ref_selectedname = abvm.get(position).getName();
                Share.ref_selectedyear = abvm.get(position).getYear();
                Share.ref_selectedbandname = abvm.get(position).getBand_name();
                Share.ref_selectedbandid = abvm.get(position).getBand_id();
                Share.ref_selectedrating = abvm.get(position).getRating();
                Share.ref_selectedpicture = abvm.get(position).getPicture();
                Share.backclass="albumbyviews";
                // If an earlier views selection exists with the same album id, for example both
                // "7", PlayerActivity opens and this activity remains. A different id, or no
                // earlier selection, opens SongPlayerActivity and finishes this activity.
                if (Share.ref_pos_selectedalbum_byviews1 != null) {
                    Log.e(TAG, "1");
                    Log.e(TAG, "" + Share.ref_pos_selectedalbum_byviews.getAlbum_id());
                    Log.e(TAG, "" + Share.ref_pos_selectedalbum_byviews1.getAlbum_id());
                    if (Share.ref_pos_selectedalbum_byviews.getAlbum_id().equals(Share.ref_pos_selectedalbum_byviews1.getAlbum_id())) {
                        Log.e(TAG, "1.3");
                        Intent intent = new Intent(ctx, PlayerActivity.class);
                        ctx.startActivity(intent);
                    } else {
                        Log.e(TAG, "1.4");
                        Intent i = new Intent(ctx, SongPlayerActivity.class);
                        ctx.startActivity(i);
                        ((Activity) ctx).finish();
                    }
                } else {
                    Log.e(TAG,"2");
                        Intent i = new Intent(ctx, SongPlayerActivity.class);
                        ctx.startActivity(i);
                        ((Activity) ctx).finish();
                }

            }
        });

        return itemview;
    }
    /**
     * Returns an intent flagged FLAG_ACTIVITY_REORDER_TO_FRONT, which moves an existing instance
     * of c to the top of the task instead of creating another.
     */
    private static Intent getIntent(Context context, Class<?> c) {
        Intent intent = new Intent(context, c);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }


}
