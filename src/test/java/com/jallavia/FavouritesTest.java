/*
 * A heart tapped on any screen is written to tbl_heart through DBAdapter, and every other screen
 * reads it back from there. The helper hearted() queries the table again on each call, so the
 * assertions check stored rows and not only the drawables. The tests cover hearting from the
 * lists, showing and removing favourites, the song screen's heart, and tbl_heart's storage order
 * and delete rules.
 */
package com.jallavia;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.database.DBAdapter;
import com.model.FavouriteSelectedModel;
import com.share.Share;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavouritesTest extends Host {

	/**
	 * A fresh DBAdapter returns the album ids in table order; duplicate rows appear once each.
	 */
	private static List<String> hearted() {
		List<String> ids = new ArrayList<>();
		for (FavouriteSelectedModel heart : new DBAdapter(app()).Get_HeartSelectedData()) {
			ids.add(heart.getAlbum_id());
		}
		return ids;
	}

	/**
	 * The adapter is set only after the background load finishes, so this waits for it and then
	 * builds every row.
	 */
	private static List<View> listRows(android.app.Activity activity, int id) throws Exception {
		ListView list = activity.findViewById(id);
		idleUntil(() -> list.getAdapter() != null);
		return rows(list.getAdapter(), list);
	}

	private static FavouriteActivity favourites(android.app.Activity from) throws Exception {
		from.findViewById(R.id.lnr_footer).findViewById(R.id.iv_favourite).performClick();
		return next(from, FavouriteActivity.class);
	}

	@Test
	public void heartsFromTheListsShowOnEveryScreenAndOnFavourites() throws Exception {
		HomeActivtiy home = home();
		View northernSky = listRows(home, R.id.lv_homemusicList).get(0);
		northernSky.findViewById(R.id.iv_favourite).performClick();
		assertTrue(heartFilled(northernSky));
		// One tap on the first Home row stores album 1.
		assertEquals(asList("1"), hearted());

		home.findViewById(R.id.iv_star).performClick();
		StarActivity star = next(home, StarActivity.class);
		List<View> top = listRows(star, R.id.lv_starmusicList);
		// The Star list shows album 1 as already hearted because it reads the table; its third row
		// is album 5.
		assertTrue(heartFilled(top.get(0)));
		top.get(2).findViewById(R.id.iv_favourite).performClick();
		assertEquals(asList("1", "5"), hearted());

		FavouriteActivity favourites = favourites(star);
		List<View> rows = children((LinearLayout) favourites.findViewById(R.id.ll_favsong_list));
		// Favourites lists albums in the order they were hearted: 1, then 5.
		assertEquals(asList("Northern Sky", "Ashes & Rain"), names(rows));
		assertTrue(heartFilled(rows.get(1)));
		assertEquals(View.GONE, favourites.findViewById(R.id.ll_blank).getVisibility());

		rows.get(1).performClick();
		assertEquals(SongPlayerActivity.class.getName(), started(favourites).getComponent().getClassName());
		// Opening from Favourites sets the selected id to 5 and marks the origin as "3".
		assertEquals("5", Share.ref_selectid);
		assertEquals("3", Share.whichactivity);
	}

	@Test
	public void removingOnFavouritesDropsTheRowsDownToTheBlankState() throws Exception {
		HomeActivtiy home = home();
		List<View> albums = listRows(home, R.id.lv_homemusicList);
		albums.get(0).findViewById(R.id.iv_favourite).performClick();
		albums.get(1).findViewById(R.id.iv_favourite).performClick();
		home.findViewById(R.id.lnr_footer).findViewById(R.id.iv_favourite).performClick();
		// Built through a controller so the screen can be paused and resumed later.
		ActivityController<FavouriteActivity> screen = Robolectric.buildActivity(FavouriteActivity.class, started(home)).setup();
		FavouriteActivity favourites = screen.get();
		LinearLayout list = favourites.findViewById(R.id.ll_favsong_list);

		// Removing the top row removes it from both the view and the table, leaving album 2.
		list.getChildAt(0).findViewById(R.id.iv_favourite).performClick();
		assertEquals(asList("Tidewater"), names(children(list)));
		assertEquals(asList("2"), hearted());
		assertEquals(View.GONE, favourites.findViewById(R.id.ll_blank).getVisibility());

		list.getChildAt(0).findViewById(R.id.iv_favourite).performClick();
		assertEquals(0, list.getChildCount());
		assertTrue(hearted().isEmpty());
		// The blank view appears only when no rows are left.
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.ll_blank).getVisibility());

		// A heart added on Home while Favourites is paused shows up once the screen resumes.
		screen.pause();
		albums.get(2).findViewById(R.id.iv_favourite).performClick();
		screen.resume();
		assertEquals(asList("Old Pier"), names(children(list)));
		assertEquals(View.GONE, favourites.findViewById(R.id.ll_blank).getVisibility());
	}

	@Test
	public void theSongScreenHeartTogglesTheAlbum() throws Exception {
		HomeActivtiy home = home();
		listRows(home, R.id.lv_homemusicList).get(1).performClick();
		SongPlayerActivity player = next(home, SongPlayerActivity.class);
		View heart = player.findViewById(R.id.iv_favourite);

		heart.performClick();
		assertEquals(R.drawable.ic_big_heart_filled, drawable(((android.widget.ImageView) heart).getDrawable()));
		assertEquals(asList("2"), hearted());
		// Share.fav_idfromlocal follows the table: the album id is added on the first tap and
		// removed on the second.
		assertTrue(Share.fav_idfromlocal.contains("2"));

		heart.performClick();
		assertEquals(R.drawable.ic_big_heart_unfilled, drawable(((android.widget.ImageView) heart).getDrawable()));
		assertTrue(hearted().isEmpty());
		assertFalse(Share.fav_idfromlocal.contains("2"));
	}

	@Test
	public void tblHeartReadsRowsBackByColumnPositionAndDeletesByAlbumId() throws Exception {
		splash();
		DBAdapter db = new DBAdapter(app());
		db.insert_heartdata("tbl_heart", "7", "Seven", "http://x/7.png", "1970", "3", "Brass Owls", "2.5");
		db.insert_heartdata("tbl_heart", "8", "Eight", "http://x/8.png", "1999", "4", "Cinder Road", "5");
		// A second insert of album 7 is stored as a separate row, so the three rows get ids 1, 2
		// and 3.
		db.insert_heartdata("tbl_heart", "7", "Seven", "http://x/7.png", "1970", "3", "Brass Owls", "2.5");

		FavouriteSelectedModel first = db.Get_HeartSelectedData().get(0);
		// The getters return the stored values in column order, and the first insert has id "1".
		assertEquals(asList("1", "7", "Seven", "http://x/7.png", "1970", "3", "Brass Owls", "2.5"), asList(first.getId(),
				first.getAlbum_id(), first.getName(), first.getPicture(), first.getYear(), first.getBand_id(), first.getBand_name(),
				first.getRating()));
		assertEquals(asList("7", "8", "7"), hearted());

		// Deleting by album id removes both rows of album 7 and leaves only album 8.
		db.delete_favalbumfromalbumlist("tbl_heart", "7");
		assertEquals(asList("8"), hearted());
	}
}
