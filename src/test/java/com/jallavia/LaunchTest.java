/*
 * Checks the launch path through Host: SplashActivity prepares the database, fonts, screen size
 * and image loader, then starts HomeActivtiy one second later. Home fills its album list from the
 * catalog that Host serves, or, with no active network, fetches nothing and shows no dialog. Each
 * test begins with splash(), which returns once the Home start is pending.
 */
package com.jallavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.database.DBAdapter;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.share.Share;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends Host {

	@Test
	public void splashCopiesTheDatabaseThenOpensHomeAfterOneSecond() throws Exception {
		SplashActivity splash = splash();

		assertTrue(app().getDatabasePath("JallaVia.sql").exists());
		// The copied database starts with an empty heart table.
		assertTrue(new DBAdapter(app()).Get_HeartSelectedData().isEmpty());
		assertNotNull(SplashActivity.HelveticaNeue);
		assertNotNull(SplashActivity.HelveticaNeue_Bold);
		assertTrue(Share.screenWidth > 0 && Share.screenHeight > 0);
		assertTrue("the image disc cache is size limited", ImageLoader.getInstance().getDiskCache() instanceof LruDiskCache);

		// 900 ms then 100 ms brackets the delayed start: nothing has started by 900 ms, and Home
		// has started, with the splash finishing, by 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(started(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(HomeActivtiy.class.getName(), started(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeListsTheCatalogAlbumsWithTheirHearts() throws Exception {
		SplashActivity splash = splash();
		// Inserted after splash(), so the table exists, and before Home opens, so Home reads it
		// and shows album 2's heart filled.
		new DBAdapter(app()).insert_heartdata("tbl_heart", "2", "Tidewater", "p", "1969", "2", "Blue Harbour", "4.5");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		HomeActivtiy home = next(splash, HomeActivtiy.class);
		ListView list = home.findViewById(R.id.lv_homemusicList);
		idleUntil(() -> list.getAdapter() != null);

		List<View> rows = rows(list.getAdapter(), list);
		assertEquals(6, rows.size());
		View first = rows.get(0);
		assertEquals("Northern Sky", text(first, R.id.tv_name));
		assertEquals("1976", text(first, R.id.tv_year));
		assertEquals("Amber Lights", text(first, R.id.tv_bandname));
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.rb_rating)).getRating(), 0.01);
		assertFalse(heartFilled(first));
		ImageView cover = first.findViewById(R.id.iv_albumimage);
		// Waiting until the cover is no longer the app icon shows that the image loader set the
		// fetched picture.
		idleUntil(() -> drawable(cover.getDrawable()) != R.drawable.appicon);
		assertTrue(heartFilled(rows.get(1)));
		assertEquals("Old Pier", text(rows.get(2), R.id.tv_name));
		assertEquals(View.GONE, rows.get(2).findViewById(R.id.tv_year).getVisibility());
	}

	@Test
	public void homeOfflineFetchesNothing() throws Exception {
		SplashActivity splash = splash();
		// The network goes away before Home starts, so NetworkManager finds no active network info
		// for Home's fetch.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		HomeActivtiy home = next(splash, HomeActivtiy.class);
		// The sleep lets any background thread run first, so a null adapter means nothing was
		// fetched, not just not yet.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(((ListView) home.findViewById(R.id.lv_homemusicList)).getAdapter());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
