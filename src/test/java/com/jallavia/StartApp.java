package com.jallavia;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;

/**
 * Starts the app as a phone would, in Robolectric, with the catalog stand-in serving: KBApplication,
 * the launcher SplashActivity, then the HomeActivtiy it opens; prints what the Home screen shows.
 * Run it with the README's start command; the test command leaves it out.
 */
public class StartApp extends Host {

	@Test
	public void start() throws Exception {
		HomeActivtiy home = home();
		ListView list = home.findViewById(R.id.lv_homemusicList);
		System.out.println("Home shows " + list.getAdapter().getCount() + " albums:");
		for (View row : rows(list.getAdapter(), list)) {
			View year = row.findViewById(R.id.tv_year);
			System.out.println(String.format("  %-16s year %-6s band %-14s rating %.1f  heart %s", text(row, R.id.tv_name),
					year.getVisibility() == View.VISIBLE ? text(row, R.id.tv_year) : "hidden", text(row, R.id.tv_bandname),
					((RatingBar) row.findViewById(R.id.rb_rating)).getRating(), heartFilled(row) ? "filled" : "empty"));
		}
	}
}
