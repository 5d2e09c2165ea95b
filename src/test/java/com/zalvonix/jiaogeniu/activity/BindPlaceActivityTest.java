/*
 * Drives BindPlaceActivity, the address picker behind the takeout header's address bar, under
 * Robolectric and checks app.latitude, app.longitude, app.curAddr and the takeout tab's list
 * afterwards. Each test starts the app, opens the picker with openBindPlace, acts in it, then
 * follows the app back to NavigationActivity through takeoutTab, which asserts the shown address
 * and waits until restaurants are listed. The tests change the static StandInLocation fields and
 * the static StandInPlaces.PLACES list, which outlive a single test. Their values are captured in
 * instance fields when the test object is built and written back by restoreLocation after every
 * test.
 */
package com.zalvonix.jiaogeniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.StandInLocation;
import com.baidu.mapapi.search.core.StandInPlaces;
import com.baidu.mapapi.search.core.StandInPlaces.Place;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.AppTestCase;
import com.zalvonix.jiaogeniu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job: choose the delivery location from the address bar of the takeout header, by 定位, by a
 * suggestion, from history, and in another city.
 */
public class BindPlaceActivityTest extends AppTestCase {

	/**
	 * Address expected when the position 26.0915, 119.3038 is chosen, whether by 定位 or by picking
	 * the history row that repeats it.
	 */
	private static final String DONGJIEKOU = "福建省福州市鼓楼区八一七北路东街口";

	/**
	 * JUnit builds a new instance for each test, so these hold the values from before that test's
	 * changes. leavingWhileLocatingStopsLocating also uses latitude as the position that must stay
	 * unchanged.
	 */
	private final double latitude = StandInLocation.latitude;
	private final double longitude = StandInLocation.longitude;
	private final String address = StandInLocation.address;
	/**
	 * A copy rather than the list itself, because restoreLocation empties the list before
	 * refilling it from this.
	 */
	private final List<Place> places = new ArrayList<Place>(StandInPlaces.PLACES);

	/**
	 * Runs even after a failed test, so a changed fix or place list does not reach the next test.
	 */
	@After
	public void restoreLocation() {
		StandInLocation.latitude = latitude;
		StandInLocation.longitude = longitude;
		StandInLocation.address = address;
		// Clearing and refilling keeps the same list object that StandInPlaces.PLACES refers to.
		StandInPlaces.PLACES.clear();
		StandInPlaces.PLACES.addAll(places);
	}

	@Test
	public void locateSuggestionHistoryAndClearing() {
		// The first check is of the address the takeout tab shows at start, before any change.
		NavigationActivity main = takeoutTab(startApp(), "福建省福州市鼓楼区五四路88号");

		// 定位: the fix near 东街口 is named by reverse geocoding, not by the fix's own address.
		StandInLocation.latitude = 26.0915;
		StandInLocation.longitude = 119.3038;
		StandInLocation.address = "定位给的地址";
		BindPlaceActivity bind = openBindPlace(main);
		click(bind, R.id.row_getLocation);
		// Choosing a location finishes the picker and starts NavigationActivity again, which the
		// single-argument takeoutTab follows.
		main = takeoutTab(DONGJIEKOU);
		assertEquals(26.0915, app.latitude, 1e-9);
		assertEquals(119.3038, app.longitude, 1e-9);

		// The 西湖 suggestion's place lies at latitude 26.0990, so the picked suggestion, not the
		// earlier fix, sets the position.
		main = pickSuggestion(openBindPlace(main), "西湖", "福州鼓楼区西湖公园");
		assertEquals(26.0990, app.latitude, 1e-9);

		// A history row gives back its address and position.
		bind = openBindPlace(main);
		// Both earlier picks appear, in the order they were made in this test: 东街口 from 定位, then
		// 西湖.
		assertEquals(Arrays.asList(DONGJIEKOU, "福州鼓楼区西湖公园"), rows(bind, R.id.historyData, R.id.history_name));
		pickRow(bind, R.id.historyData, 0);
		main = takeoutTab(DONGJIEKOU);
		assertEquals(26.0915, app.latitude, 1e-9);

		// 清除 empties the history; a location picked afterwards is kept again.
		bind = openBindPlace(main);
		click(bind, R.id.search_clear);
		// After 清除 the whole history section is hidden, not just emptied.
		assertEquals(View.GONE, bind.findViewById(R.id.search_history).getVisibility());
		main = pickSuggestion(bind, "火车站", "福州晋安区福州火车站");
		// Only the new pick is listed, so the cleared entries do not come back.
		assertEquals(Arrays.asList("福州晋安区福州火车站"), rows(openBindPlace(main), R.id.historyData, R.id.history_name));
	}

	@Test
	public void backAndChoosingAnotherCity() {
		NavigationActivity main = takeoutTab(startApp(), "福建省福州市鼓楼区五四路88号");
		BindPlaceActivity bind = openBindPlace(main);
		// Back leaves the picker without a choice, and the takeout tab still shows the start
		// address.
		bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main = takeoutTab("福建省福州市鼓楼区五四路88号");

		bind = openBindPlace(main);
		assertEquals("福州", text(bind, R.id.top_city_name));
		click(bind, R.id.top_city_name);
		// The city chooser is a popup window; its city_list holds two cities here, and tapping the
		// second puts 厦门 in top_city_name.
		ViewGroup cities = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.city_list);
		assertEquals(2, cities.getChildCount());
		cities.getChildAt(1).performClick();
		assertEquals("厦门", text(bind, R.id.top_city_name));

		// The suggestions, and then the list, are those of the chosen city.
		main = pickSuggestion(bind, "万达", "厦门湖里区万达广场");
		// Both names are 厦门 restaurants, so the list was fetched for the newly chosen position.
		assertEquals(Arrays.asList("鹭岛海鲜粥", "鼓浪屿蛋糕坊"), restaurants(main));
	}

	@Test
	public void placesTheMapCannotFindOrNameLeaveTheLocationRight() {
		NavigationActivity main = takeoutTab(startApp(), "福建省福州市鼓楼区五四路88号");

		// A suggestion the geocoder then cannot place is neither kept nor used.
		Place place = new Place("新建小区", "福州", "鼓楼区", "福建省福州市鼓楼区新建路1号", 26.0900, 119.3000);
		// The place is added so the keyword search offers it as a suggestion.
		StandInPlaces.PLACES.add(place);
		final BindPlaceActivity bind = openBindPlace(main);
		((AutoCompleteTextView) bind.findViewById(R.id.txt_map_search)).setText("新建");
		waitUntil("suggestions", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bind.findViewById(R.id.serach_notice).getVisibility() == View.VISIBLE;
			}
		});
		// Removed after the suggestion is on screen but before it is picked, so the row stays
		// while the lookup that follows the pick finds nothing.
		StandInPlaces.PLACES.remove(place);
		pickRow(bind, R.id.search_data, 0);
		waitForToast("无法定位该地址");
		// The picker stays open and app.curAddr keeps the start address.
		assertFalse(bind.isFinishing());
		assertEquals("福建省福州市鼓楼区五四路88号", app.curAddr);

		// 定位 where the map names no place keeps the fix's own address.
		StandInPlaces.PLACES.clear();
		StandInLocation.address = "定位给的地址";
		click(bind, R.id.row_getLocation);
		main = takeoutTab("定位给的地址");
		// History records the fix's own address when the map names no place.
		assertEquals(Arrays.asList("定位给的地址"), rows(openBindPlace(main), R.id.historyData, R.id.history_name));
	}

	@Test
	public void leavingWhileLocatingStopsLocating() {
		click(takeoutTab(startApp(), "福建省福州市鼓楼区五四路88号"), R.id.home_head_location);
		// Built by hand instead of through follow so the test keeps the ActivityController and can
		// run pause, stop and destroy itself.
		ActivityController<BindPlaceActivity> bind = Robolectric.buildActivity(BindPlaceActivity.class,
				started(BindPlaceActivity.class)).setup();
		StandInLocation.latitude = 26.0915;
		StandInLocation.longitude = 119.3038;
		// 定位, and back before the fix has come
		bind.get().findViewById(R.id.row_getLocation).performClick();
		bind.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The picker is destroyed while the fix is still pending; settle then lets any late
		// callback arrive, and the asserts check that it changed neither the position nor curAddr.
		bind.pause().stop().destroy();
		takeoutTab("福建省福州市鼓楼区五四路88号");
		settle();
		assertEquals(latitude, app.latitude, 1e-9);
		assertEquals("福建省福州市鼓楼区五四路88号", app.curAddr);
	}

	/**
	 * home_head_location is the address bar in the takeout tab's header.
	 */
	private BindPlaceActivity openBindPlace(NavigationActivity main) {
		click(main, R.id.home_head_location);
		return follow(BindPlaceActivity.class);
	}

	/** Types the keyword, waits for the one suggestion and picks it. */
	private NavigationActivity pickSuggestion(final BindPlaceActivity bind, String keyword, String suggestion) {
		((AutoCompleteTextView) bind.findViewById(R.id.txt_map_search)).setText(keyword);
		// serach_notice turning visible is taken as the sign that the suggestion list is filled.
		waitUntil("suggestions", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bind.findViewById(R.id.serach_notice).getVisibility() == View.VISIBLE;
			}
		});
		// The keyword must yield exactly one suggestion, the expected one.
		assertEquals(Arrays.asList(suggestion), rows(bind, R.id.search_data, R.id.search_place_title));
		pickRow(bind, R.id.search_data, 0);
		return takeoutTab(suggestion);
	}

	/** Follows the app back to the takeout tab and waits for its list. */
	private NavigationActivity takeoutTab(String address) {
		return takeoutTab(follow(NavigationActivity.class), address);
	}

	/** Checks the address on the takeout tab and waits for its list. */
	private NavigationActivity takeoutTab(final NavigationActivity main, String address) {
		// Checked at once, before any wait, so the address must already be set when
		// NavigationActivity starts.
		assertEquals(address, text(main, R.id.current_address));
		waitUntil("restaurants listed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !restaurants(main).isEmpty();
			}
		});
		return main;
	}

	/**
	 * Reads names through the adapter instead of the child views, so rows not laid out still
	 * count. Rows without a restaurant_name view are skipped, and a list with no adapter yet gives
	 * an empty list.
	 */
	private static List<String> restaurants(NavigationActivity main) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = row == null ? null : (TextView) row.findViewById(R.id.restaurant_name);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	/**
	 * performItemClick with the adapter's own view and id runs the activity's item click listener
	 * the way a tap would.
	 */
	private static void pickRow(BindPlaceActivity bind, int listId, int position) {
		ListView list = (ListView) bind.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
	}
}
