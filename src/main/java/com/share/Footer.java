/*
 * Wires the five footer icons in a given view so each starts its own screen from the hosting
 * activity, and marks the icon of the screen being shown. It all happens once, in the constructor.
 * The icons are looked up and given click listeners. Then the icon matching the activity's simple
 * class name gets its selected drawable and is made unclickable. The listeners keep using the
 * activity passed in, so a footer belongs to that one activity.
 */
package com.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jallavia.FavouriteActivity;
import com.jallavia.HomeActivtiy;
import com.jallavia.PlayerActivity;
import com.jallavia.R;
import com.jallavia.SearchActivity;
import com.jallavia.StarActivity;

public class Footer {
	/**
	 * Root searched for the five icon ids; if one is missing, findViewById returns null and
	 * setting its listener throws.
	 */
	private View viewholder;
	/**
	 * The activity whose footer this is; its listeners launch from it.
	 */
	private Activity act;
	ImageView iv_home;
	ImageView iv_star;
	ImageView iv_favourite;
	ImageView iv_search;
	ImageView iv_player;

	/**
	 * Shared by all five listeners; each click overwrites it with a fresh intent before starting
	 * it.
	 */
	Intent i;

	/**
	 * The view must already hold the inflated footer, since the lookups run right here.
	 */
	public Footer(View viewholder, Activity act) {
		this.act = act;
		this.viewholder = viewholder;
		initComponents();

	}

	private void initComponents() {

		iv_home = (ImageView) viewholder.findViewById(R.id.iv_home);
		iv_star = (ImageView) viewholder.findViewById(R.id.iv_star);
		iv_favourite = (ImageView) viewholder.findViewById(R.id.iv_favourite);
		iv_search = (ImageView) viewholder.findViewById(R.id.iv_search);
		iv_player = (ImageView) viewholder.findViewById(R.id.iv_player);

		// Exact simple class name, matched below ignoring case; a subclass has its own name and so
		// highlights no icon.
		String name = act.getClass().getSimpleName();

		iv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				i = new Intent(act, HomeActivtiy.class);
				act.startActivity(i);

			}
		});
		iv_star.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				i = new Intent(act, StarActivity.class);
				act.startActivity(i);

			}
		});
		iv_favourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				i = new Intent(act, FavouriteActivity.class);
				act.startActivity(i);

			}
		});
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				i = new Intent(act, SearchActivity.class);
				act.startActivity(i);

			}
		});
		iv_player.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				i = new Intent(act, PlayerActivity.class);
				act.startActivity(i);

			}
		});

		// Runs after the listeners are set because setOnClickListener makes a view clickable
		// again, which would undo an earlier disable. If no name matches, all icons keep their
		// default image and stay clickable.
		if (name.equalsIgnoreCase("HomeActivtiy")) {
			iv_home.setImageResource(R.drawable.ic_tab_bar_home_selected);
			iv_home.setClickable(false);
		} else if (name.equalsIgnoreCase("StarActivity")) {
			iv_star.setImageResource(R.drawable.ic_tab_bar_top_selected);
			iv_star.setClickable(false);
		} else if (name.equalsIgnoreCase("FavouriteActivity")) {
			iv_favourite.setImageResource(R.drawable.ic_tab_bar_favor_selected);
			iv_favourite.setClickable(false);
		} else if (name.equalsIgnoreCase("SearchActivity")) {
			iv_search.setImageResource(R.drawable.ic_tab_bar_search_selected);
			iv_search.setClickable(false);
		} else if (name.equalsIgnoreCase("PlayerActivity")) {
			iv_player.setImageResource(R.drawable.ic_tab_bar_play_selected);
			iv_player.setClickable(false);
		}

	}

	private static Intent getIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

}
