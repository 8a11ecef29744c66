/*
 * Covers the top-albums screen and band search through Host. The star screen opens with one album
 * order, and its two segment buttons swap in the other adapter and change their background images;
 * offline, only the images change. Search lists bands with single-letter header rows, filters them
 * as text is typed, offers letter sections for fast scrolling, and opens a band's albums with its
 * id and name in the intent. Helpers open each screen from Home and wait for its adapter to
 * arrive.
 */
package com.jallavia;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.adapter.AlbumByRateAdapter;
import com.adapter.AlbumByViewAdapter;
import com.sectionindexer.IndexableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TopAndSearchTest extends Host {
	/**
	 * The full search list: the digit name leads, the lowercase name comes last, and only A, B and
	 * C get header rows.
	 */
	private static final List<String> BANDS = asList("4Seasons Duo", "A", "Amber Lights", "B", "Blue Harbour", "Brass Owls", "C",
			"Cinder Road", "echo lane");
	private static final List<String> BY_VIEWS = asList("Northern Sky", "Tidewater", "Ashes & Rain", "Old Pier", "Night Feathers",
			"Four Strings");
	private static final List<String> BY_RATING = asList("Ashes & Rain", "Tidewater", "Northern Sky", "Old Pier", "Night Feathers",
			"Four Strings");

	/**
	 * getItem returns each row's text, headers included, so the lists below compare headers too.
	 */
	private static List<String> items(ListAdapter adapter) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((String) adapter.getItem(i));
		}
		return items;
	}

	private static StarActivity top() throws Exception {
		HomeActivtiy home = home();
		home.findViewById(R.id.iv_star).performClick();
		StarActivity star = next(home, StarActivity.class);
		ListView list = star.findViewById(R.id.lv_starmusicList);
		idleUntil(() -> list.getAdapter() != null);
		return star;
	}

	private static SearchActivity search() throws Exception {
		HomeActivtiy home = home();
		home.findViewById(R.id.iv_search).performClick();
		SearchActivity search = next(home, SearchActivity.class);
		idleUntil(() -> ((ListView) search.findViewById(R.id.lv_serchlist)).getAdapter() != null);
		return search;
	}

	/** Search, then the band tapped at this position of the full list. */
	private static SearchDetailActivity band(int position) throws Exception {
		SearchActivity search = search();
		ListView list = search.findViewById(R.id.lv_serchlist);
		// The row view is built from the adapter so that the click reaches the list's item
		// listener with that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return next(search, SearchDetailActivity.class);
	}

	private static void assertSegments(StarActivity star, int byRating, int byViews) {
		// Backgrounds are compared by the resource id they were created from, which shows which
		// segment looks selected.
		assertEquals(byRating, drawable(star.findViewById(R.id.iv_albumbyrating).getBackground()));
		assertEquals(byViews, drawable(star.findViewById(R.id.iv_albumbyviews).getBackground()));
	}

	@Test
	public void topOpensByViewsAndEachSegmentReplacesTheRows() throws Exception {
		StarActivity star = top();
		ListView list = star.findViewById(R.id.lv_starmusicList);
		assertEquals(BY_VIEWS, names(rows(list.getAdapter(), list)));

		star.findViewById(R.id.iv_albumbyviews).performClick();
		// Rows arrive from a background fetch, so the wait is on the adapter class changing.
		idleUntil(() -> list.getAdapter() instanceof AlbumByRateAdapter);
		assertEquals(BY_RATING, names(rows(list.getAdapter(), list)));
		assertSegments(star, R.drawable.ic_segement_plus_un_selected, R.drawable.ic_segement_miexu_selected);

		star.findViewById(R.id.iv_albumbyrating).performClick();
		idleUntil(() -> list.getAdapter() instanceof AlbumByViewAdapter);
		assertEquals(BY_VIEWS, names(rows(list.getAdapter(), list)));
		assertSegments(star, R.drawable.ic_segement_plus_selected, R.drawable.ic_segement_miexu_un_selected);
	}

	@Test
	public void offlineTopOnlySwapsTheSegmentsAndSearchListsNothing() throws Exception {
		StarActivity star = top();
		ListView list = star.findViewById(R.id.lv_starmusicList);
		// The network goes away after the first list has loaded.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		star.findViewById(R.id.iv_albumbyviews).performClick();
		// The sleep and idle give any fetch time to finish, so unchanged rows mean none ran.
		Thread.sleep(200);
		idleUntil(() -> true);
		assertSegments(star, R.drawable.ic_segement_plus_un_selected, R.drawable.ic_segement_miexu_selected);
		assertEquals(BY_VIEWS, names(rows(list.getAdapter(), list)));

		star.findViewById(R.id.iv_search).performClick();
		SearchActivity search = next(star, SearchActivity.class);
		((EditText) search.findViewById(R.id.et_search_name_list)).setText("a");
		idleUntil(() -> true);
		// Offline, the band list was never fetched, so typing leaves the search list with no
		// adapter.
		assertNull(((ListView) search.findViewById(R.id.lv_serchlist)).getAdapter());
	}

	@Test
	public void searchListsBandsUnderLetterHeadersAndOpensTheTappedBand() throws Exception {
		SearchActivity search = search();
		IndexableListView list = search.findViewById(R.id.lv_serchlist);
		assertEquals(BANDS, items(list.getAdapter()));
		assertTrue(list.getAdapter() instanceof SectionIndexer);
		// Row 1 is the A header: it shows the separator text and hides the name.
		View header = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, header.findViewById(R.id.tv_rowsearch_separater).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.tv_rowsearch_name).getVisibility());

		((EditText) search.findViewById(R.id.et_search_name_list)).setText("hArB");
		// hArB matches Blue Harbour in any case, and its B header stays above it, so position 1 is
		// the band.
		idleUntil(() -> items(list.getAdapter()).equals(asList("B", "Blue Harbour")));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);

		Intent intent = started(search);
		assertEquals(SearchDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The intent carries the band's id and name to SearchDetailActivity.
		assertEquals("2", intent.getStringExtra("id"));
		assertEquals("Blue Harbour", intent.getStringExtra("name"));
	}

	@Test
	public void bandShowsItsAlbumsAndBackBringsSearchForward() throws Exception {
		SearchDetailActivity detail = band(BANDS.indexOf("Blue Harbour"));
		LinearLayout albums = detail.findViewById(R.id.ll_searchdetail_list);
		idleUntil(() -> albums.getChildCount() > 0);
		assertEquals("Blue Harbour", text(detail.getWindow().getDecorView(), R.id.tv_searchdetail_name));
		// Only Blue Harbour's two albums are listed, in this order.
		assertEquals(asList("Tidewater", "Old Pier"), names(children(albums)));

		detail.findViewById(R.id.ll_backsearchdetail).performClick();
		Intent back = started(detail);
		assertEquals(SearchActivity.class.getName(), back.getComponent().getClassName());
		// Back brings the existing search screen to the front instead of stacking a new one.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
	}

	@Test
	public void bandWithoutAlbumsShowsNone() throws Exception {
		SearchDetailActivity detail = band(BANDS.indexOf("echo lane"));
		// An empty list is the expected result, so the wait is on the progress dialog closing
		// rather than on rows.
		idleUntil(() -> !((android.app.ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).isShowing());
		assertEquals(0, ((LinearLayout) detail.findViewById(R.id.ll_searchdetail_list)).getChildCount());
	}

	@Test
	public void filterKeepsHeadersAboveCaseInsensitiveMatchesAndEmptyTextRestoresAll() throws Exception {
		SearchActivity search = search();
		ListView list = search.findViewById(R.id.lv_serchlist);
		EditText text = search.findViewById(R.id.et_search_name_list);

		text.setText("S");
		// S matches 4Seasons Duo, Amber Lights and Brass Owls in any case; the A and B headers
		// stay, while C goes because no C band matches.
		idleUntil(() -> items(list.getAdapter()).equals(asList("4Seasons Duo", "A", "Amber Lights", "B", "Brass Owls")));
		text.setText("zz");
		// With no match, no header is left either.
		idleUntil(() -> items(list.getAdapter()).isEmpty());
		text.setText("");
		idleUntil(() -> items(list.getAdapter()).equals(BANDS));
	}

	@Test
	public void sectionsJumpToTheirLetterOrTheClosestEarlierOne() throws Exception {
		SearchActivity search = search();
		SearchActivity.LocalSearchAdapter adapter = (SearchActivity.LocalSearchAdapter) ((ListView) search.findViewById(R.id.lv_serchlist)).getAdapter();
		Object[] sections = adapter.getSections();
		// 27 sections, with # first and then the letters, so index 2 is B.
		assertEquals(27, sections.length);
		assertEquals("#", sections[0]);
		assertEquals("B", sections[2]);

		// Section 0 (#) maps to 0 and section 2 (B) to its header at 3; section 4, two letters
		// past B, has no bands and maps to 6, the C header, the closest earlier letter.
		assertEquals(0, adapter.getPositionForSection(0));
		assertEquals(3, adapter.getPositionForSection(2));
		assertEquals(6, adapter.getPositionForSection(4));
	}
}
