/*
 * Drives SearchActivity's keyword box, search button, history list and clear button, reading
 * results from its list views. search types a keyword, taps search and waits for the loading
 * dialog to close. It then returns the listed restaurant names, or an empty list when the results
 * block stays hidden. A second launch of SearchActivity after clearing checks that the history is
 * kept beyond one screen.
 */
package com.zalvonix.jiaogeniu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalvonix.jiaogeniu.AppTestCase;
import com.zalvonix.jiaogeniu.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: search restaurants by keyword from the takeout tab, search again from the history, clear
 * it, and open a found restaurant.
 */
public class SearchActivityTest extends AppTestCase {

	@Test
	public void searchFindsRestaurantKeepsHistoryAndOpensMenu() {
		NavigationActivity main = launch(NavigationActivity.class, new Intent().putExtra("tab_navigation", "tab_takeout"));
		click(main, R.id.search);
		SearchActivity search = follow(SearchActivity.class);
		// No history exists before the first search.
		assertEquals(View.GONE, search.findViewById(R.id.search_history).getVisibility());
		assertEquals(Arrays.asList("福州鱼丸老店"), search(search, "鱼丸"));
		assertEquals("餐厅", text(search, R.id.search_title));

		// An empty keyword brings back the history, which holds the one keyword searched so far.
		type(search, R.id.txt_poiList_search_keyword, "");
		assertEquals(Arrays.asList("鱼丸"), rows(search, R.id.history_restaurant, R.id.history_name));
		// Tapping a history entry runs that search again.
		shadowOf((ListView) search.findViewById(R.id.history_restaurant)).performItemClick(0);
		waitForAnswer();
		assertEquals(Arrays.asList("福州鱼丸老店"), rows(search, R.id.search_content_restaurant, R.id.serch_title));
		type(search, R.id.txt_poiList_search_keyword, "");
		assertEquals(Arrays.asList("鱼丸"), rows(search, R.id.history_restaurant, R.id.history_name));
		click(search, R.id.search_clear);
		assertEquals(View.GONE, search.findViewById(R.id.search_history).getVisibility());
		// A fresh SearchActivity also shows no history, so clearing removed the stored entries and
		// not only the rows.
		assertEquals(View.GONE, launch(SearchActivity.class, null).findViewById(R.id.search_history).getVisibility());

		search(search, "鱼丸");
		ListView found = (ListView) search.findViewById(R.id.search_content_restaurant);
		// The row is built straight from the adapter and clicked, which opens that restaurant's
		// menu.
		found.getAdapter().getView(0, null, found).performClick();
		final TakeoutMenuListActivity menu = follow(TakeoutMenuListActivity.class);
		waitUntil("menu of 福州鱼丸老店", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "福州鱼丸老店".equals(text(menu, R.id.title));
			}
		});
	}

	/** The search request carries its values as plain query parameters. */
	@Test
	public void spacedKeywordFindsItsRestaurantAndUnknownOneShowsNotice() {
		SearchActivity search = launch(SearchActivity.class, null);
		// Cut at the space, "面" would also find 面面俱到.
		assertEquals(Arrays.asList("福州鱼丸老店"), search(search, "面 鱼丸"));
		// A keyword no restaurant matches leaves the results hidden and shows the notice instead.
		assertEquals(Collections.emptyList(), search(search, "火锅"));
		assertEquals(View.VISIBLE, search.findViewById(R.id.empty_search_notice).getVisibility());
		assertEquals("没有找到相关的餐厅", text(search, R.id.refresh_empty_search));
	}

	/** Searches the keyword and returns the names of the restaurants listed. */
	private static List<String> search(SearchActivity search, String keyword) {
		type(search, R.id.txt_poiList_search_keyword, keyword);
		click(search, R.id.img_poiList_search);
		waitForAnswer();
		if (search.findViewById(R.id.search_content).getVisibility() != View.VISIBLE) {
			return Collections.emptyList();
		}
		return rows(search, R.id.search_content_restaurant, R.id.serch_title);
	}

	private static void waitForAnswer() {
		waitUntil("search answered", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The search shows a dialog while it waits, so the dialog closing marks the
				// answer.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}
}
