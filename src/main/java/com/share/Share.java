/*
 * Holds app-wide static state that screens and player code read and write directly instead of
 * passing it along. It covers the current selection's fields, the shuffle and repeat switches, the
 * two player screen instances, the screen size and navigation markers. Nothing here is
 * synchronised or reset by this class, so each value lasts until some caller overwrites it or the
 * process ends.
 */
package com.share;

import com.jallavia.PlayerActivity;
import com.jallavia.SongPlayerActivity;
import com.model.AlbumByRatingModel;
import com.model.AlbumByViewsModel;
import com.model.AlbumModel;
import com.model.FavouriteSelectedModel;
import com.model.SearchSelectedListModel;

import java.util.ArrayList;

public class Share {
	/**
	 * Created once at class load; callers share and mutate this one instance.
	 */
	public static ArrayList<String> fav_idfromlocal = new ArrayList<String>();

	public static String ref_selectid;
	public static String ref_selectid1;
	public static String ref_selectedpicture;
	public static String ref_selectedpicture1;
	public static String ref_selectedname;
	public static String ref_selectedname1;
	public static String ref_selectedbandname;
	public static String ref_selectedbandname1;
	public static String ref_selectedyear;
	public static String ref_selectedyear1;
	public static String ref_selectedheart;
	public static String ref_selectedbandid;
	public static String ref_selectedbandid1;
	public static String ref_selectedheart1;
	public static String ref_selectedrating;
	public static String ref_selectedrating1;
	/**
	 * Both stay 0 until some caller stores the real size.
	 */
	public static int screenWidth = 0, screenHeight = 0;

	public static SongPlayerActivity songPlayerActivity=null;
	public static PlayerActivity    playerActivity=null;
	/**
	 * Read by Controls when skipping tracks; repeat is checked first, so it wins when both are
	 * true.
	 */
	public static boolean ref_isshuffle = false;
	public static boolean ref_isrepeat = false;
	public static boolean isback = false;
	public static String backclass=null;
	public static String whichactivity = null;

	public static AlbumModel ref_pos_selectedalbum_home;
	public static AlbumModel ref_pos_selectedalbum_home1;

	public static AlbumByViewsModel ref_pos_selectedalbum_byviews;
	public static AlbumByViewsModel ref_pos_selectedalbum_byviews1;

	public static AlbumByRatingModel ref_pos_selectedalbum_byrate;
	public static AlbumByRatingModel ref_pos_selectedalbum_byrate1;

	public static FavouriteSelectedModel ref_pos_selectedalbum_byfav;
	public static FavouriteSelectedModel ref_pos_selectedalbum_byfav1;

	public static SearchSelectedListModel ref_pos_selectedalbum_bysearched;
	public static SearchSelectedListModel ref_pos_selectedalbum_bysearched1;

}
