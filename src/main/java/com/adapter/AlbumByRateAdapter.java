/*
 * Binds a list of AlbumByRatingModel entries to row_home rows, showing each album's name, year,
 * band, rating and cover image. Each row's heart icon toggles the album id in the shared
 * Share.fav_idfromlocal collection and mirrors that change into the tbl_heart table through
 * DBAdapter, so the in-memory and stored favourites change together. Tapping a row copies the
 * album's fields into static Share fields. It then opens PlayerActivity or SongPlayerActivity,
 * chosen by comparing the album with a previously stored rating selection.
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
import com.model.AlbumByRatingModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.share.Share;

import java.util.List;

public class AlbumByRateAdapter extends BaseAdapter {

    Context ctx;
    ImageLoader imageloader;
    LayoutInflater inflater;
    /**
     * Recreated on every getView call. The heart listeners read this field only when tapped, so
     * they use the most recently created instance, not necessarily the one made for their own row.
     */
    DBAdapter dbadapter;
    String id;
    private static String TAG = AlbumByRateAdapter.class.getSimpleName();
    List<AlbumByRatingModel> abrm;

    /**
     * ctx must be an Activity, because row taps cast it to Activity in order to finish it.
     */
    public AlbumByRateAdapter(StarActivity starActivity, List<AlbumByRatingModel> abrm) {
        this.ctx = starActivity;
        this.abrm = abrm;
    }

    @Override
    public int getCount() {
        return abrm.size();
    }

    @Override
    public Object getItem(int position) {
        return abrm.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. The click handlers identify albums by list position and album id
        // instead.
        return 0;
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, hence the ViewHolder lint
     * suppression. Both listeners capture the final position to look up their album when clicked.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        dbadapter = new DBAdapter(ctx);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemview = inflater.inflate(R.layout.row_home, parent, false);
        imageloader = ImageLoader.getInstance();
        // The shared ImageLoader singleton is initialised with a default configuration before
        // displayImage below uses it.
        imageloader.init(ImageLoaderConfiguration.createDefault(ctx));

        Log.e("Rate Adapter", "Album by Rate Adapter");

        TextView tv_name = (TextView) itemview.findViewById(R.id.tv_name);
        TextView tv_year = (TextView) itemview.findViewById(R.id.tv_year);
        TextView tv_bandname = (TextView) itemview.findViewById(R.id.tv_bandname);

        final ImageView iv_albumimage = (ImageView) itemview.findViewById(R.id.iv_albumimage);
        final ImageView iv_favourite = (ImageView) itemview.findViewById(R.id.iv_favourite);

        RatingBar rb_rating = (RatingBar) itemview.findViewById(R.id.rb_rating);

        // Cover size scales with screen width. For a Share.screenWidth of 1080 the image is 270 px
        // wide and 291 px tall, because the int cast truncates 291.6.
        iv_albumimage.getLayoutParams().width = (int) (Share.screenWidth * (0.25));
        iv_albumimage.getLayoutParams().height = (int) (Share.screenWidth * (0.27));

        tv_name.setTypeface(SplashActivity.HelveticaNeue);
        tv_year.setTypeface(SplashActivity.HelveticaNeue);
        tv_bandname.setTypeface(SplashActivity.HelveticaNeue);

        tv_name.setText(abrm.get(position).getName());

        // A year of exactly "1970" hides the year view instead of showing the text.
        if (abrm.get(position).getYear().equals("1970")) {
            tv_year.setVisibility(View.GONE);
        } else {
            tv_year.setText(abrm.get(position).getYear());
        }

        tv_bandname.setText(abrm.get(position).getBand_name());

        rb_rating.setRating(Float.valueOf(abrm.get(position).getRating()));

        imageloader.displayImage(abrm.get(position).getPicture(), iv_albumimage);

        // Only the filled heart is set here. Rows whose album id is absent from the shared
        // favourites keep the layout's own image.
        if (Share.fav_idfromlocal.contains(abrm.get(position).getAlbum_id())) {
            iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);
        }
        iv_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "" + position);
                // Membership in the shared collection, not the database, decides whether this tap
                // removes or adds the favourite. The collection is updated first, so rows built
                // afterwards show the new state.
                if (Share.fav_idfromlocal.contains(abrm.get(position).getAlbum_id())) {
                    Share.fav_idfromlocal.remove(abrm.get(position).getAlbum_id());

                    iv_favourite.setImageResource(R.drawable.ic_big_heart_unfilled);

                    // The deletion goes through DBAdapter, and the Cursor it returns is closed
                    // below.
                    Cursor crsrGetMatches = dbadapter.delete_favalbumfromalbumlist("tbl_heart", abrm.get(position).getAlbum_id());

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
                    Share.fav_idfromlocal.add(abrm.get(position).getAlbum_id());
                    iv_favourite.setImageResource(R.drawable.ic_big_heart_filled);

                    // Stores the whole album record in tbl_heart, so the favourite carries its own
                    // name, picture, year, band and rating.
                    dbadapter.insert_heartdata("tbl_heart", abrm.get(position).getAlbum_id(), abrm.get(position).getName()
                            , abrm.get(position).getPicture(), abrm.get(position).getYear(),
                            abrm.get(position).getBand_id(), abrm.get(position).getBand_name(), abrm.get(position).getRating());

                    Cursor cursordata = dbadapter.select_id("tbl_heart", id);

                    if (cursordata != null) {
                        Log.e("ALbumLISTAdapter", "Data Inserted Successfully");
                        cursordata.close();
                    }
                }

            }
        });

        // A row tap publishes the chosen album through static Share fields, which are read
        // elsewhere, rather than through Intent extras.
        itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Share.whichactivity = "2";
                Share.ref_pos_selectedalbum_byrate = abrm.get(position);

                Share.ref_selectid = abrm.get(position).getAlbum_id();
                Share.ref_selectedname = abrm.get(position).getName();
                Share.ref_selectedyear = abrm.get(position).getYear();
                Share.ref_selectedbandname = abrm.get(position).getBand_name();
                Share.ref_selectedbandid = abrm.get(position).getBand_id();
                Share.ref_selectedrating = abrm.get(position).getRating();
                Share.ref_selectedpicture = abrm.get(position).getPicture();
                Share.backclass="albumbyrate";
                // With a previous rating selection whose album id matches, for example both "12",
                // PlayerActivity opens and this activity stays. A different id, or no previous
                // selection, opens SongPlayerActivity and finishes this activity.
                if (Share.ref_pos_selectedalbum_byrate1 != null) {
                    Log.e(TAG, "1");
                    Log.e("Share.ref_pos_selectedalbumbyrate", "" + Share.ref_pos_selectedalbum_byrate.getAlbum_id());
                    Log.e("Share.ref_pos_selectedalbumbyrate1", "" + Share.ref_pos_selectedalbum_byrate1.getAlbum_id());
                    if (Share.ref_pos_selectedalbum_byrate.getAlbum_id().equals(Share.ref_pos_selectedalbum_byrate1.getAlbum_id())) {
                        Log.e(TAG, "1.3");
                        Intent intent = new Intent(ctx, PlayerActivity.class);
                        ctx.startActivity(intent);
                    } else
                    {
                        Intent i = new Intent(ctx, SongPlayerActivity.class);
                        Log.e(TAG, "1.4");
                        ctx.startActivity(i);
                        ((Activity) ctx).finish();
                    }
                } else {
                    {
                        Intent i = new Intent(ctx, SongPlayerActivity.class);
                        ctx.startActivity(i);
                        ((Activity) ctx).finish();
                    }
                }

            }
        });

        return itemview;
    }

    /**
     * Builds an intent with FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing instance of c
     * to the front instead of stacking a new one.
     */
    private static Intent getIntent(Context context, Class<?> c) {
        Intent intent = new Intent(context, c);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

}
