package com.zalvonix.jiaogeniu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.StandInLocation;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.AppTestCase;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.RestaurantItem;
import com.zalvonix.jiaogeniu.utils.ExpandTabView;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: browse the takeout tab's restaurants, narrow them with the filter bar, page through them and
 * open one.
 */
public class TakeoutListFragmentTest extends AppTestCase {

	private ActivityController<NavigationActivity> controller;
	private NavigationActivity main;
	private PullToRefreshListView pullList;
	private ListView list;

	@Test
	public void listShowsRestaurantsFiltersPagesAndOpensMenu() {
		openTakeoutTab();
		ViewPager banner = banner();
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(Arrays.asList("老王盖浇饭", "福州鱼丸老店", "汉堡工坊", "披萨小站", "甜心奶茶"), names());

		View burger = row(2);
		assertEquals(4.0f, ((RatingBar) burger.findViewById(R.id.restaurant_point)).getRating(), 0);
		assertEquals("月销量:150", text(burger, R.id.restaurant_xiaoliang));
		assertEquals("20.0元起送", text(burger, R.id.restaurant_price));
		assertEquals("5元配送", text(burger, R.id.takeout_fee));
		assertEquals(View.VISIBLE, burger.findViewById(R.id.is_new).getVisibility());
		ViewGroup badges = (ViewGroup) burger.findViewById(R.id.ll_takeoutitem_preferences);
		assertEquals("付票", ((TextView) badges.getChildAt(0)).getText() + "" + ((TextView) badges.getChildAt(1)).getText());
		assertEquals("接收预定中", text(row(3), R.id.beizhu));
		assertEquals("免费配送", text(row(4), R.id.takeout_fee));

		// 优惠详情 opens the offers; the 满 row tells the restaurant's reduction offer.
		View offers = burger.findViewById(R.id.layout_activities);
		burger.findViewById(R.id.txt_activity_num).performClick();
		assertEquals(View.VISIBLE, offers.getVisibility());
		assertEquals("在线支付立减3元", text(offers, R.id.view_takeoutitem_activities_content));
		burger.findViewById(R.id.txt_activity_num).performClick();
		assertEquals(View.GONE, offers.getVisibility());

		pull(false);
		assertEquals(Arrays.asList("老王盖浇饭", "福州鱼丸老店", "汉堡工坊", "披萨小站", "甜心奶茶", "沙县小吃金山店", "面面俱到"),
				names());
		assertEquals("休息中", text(row(5), R.id.beizhu));
		pull(false);
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		pull(true);
		assertEquals(5, names().size());

		choose(2, -1, 6);// 价格最高
		assertEquals(Arrays.asList("披萨小站", "汉堡工坊", "面面俱到", "老王盖浇饭", "沙县小吃金山店"), names());
		choose(0, 1, 1);// 中式快餐 / 面食
		assertEquals(Arrays.asList("面面俱到"), names());
		assertEquals("面食", ((ExpandTabView) main.findViewById(R.id.expandtab_view)).getTitle(0));
		choose(0, -1, 0);// 全部分类, the panel's first row (id 0), undoes the category
		assertEquals(Arrays.asList("披萨小站", "汉堡工坊", "面面俱到", "老王盖浇饭", "沙县小吃金山店"), names());
		assertEquals("全部分类", ((ExpandTabView) main.findViewById(R.id.expandtab_view)).getTitle(0));

		row(2).findViewById(R.id.imageViewBox).performClick();
		final TakeoutMenuListActivity menu = follow(TakeoutMenuListActivity.class);
		waitUntil("menu of 面面俱到", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "面面俱到".equals(text(menu, R.id.title));
			}
		});
	}

	@Test
	public void filterMatchingNothingSaysSoAndFiltersAreUndone() {
		openTakeoutTab();
		choose(1, 3, 0);// 仓山区 / 金山: 沙县小吃金山店 only
		assertEquals(Arrays.asList("沙县小吃金山店"), names());
		choose(0, 2, 0);// 西式快餐 / 汉堡: none there
		assertEquals(0, names().size());
		assertEquals("范围内没有找到商户", ShadowToast.getTextOfLatestToast());
		choose(1, -1, 0);// 全城, the panel's first row (id 0), undoes the area
		assertEquals(Arrays.asList("汉堡工坊"), names());
		assertEquals("全城", ((ExpandTabView) main.findViewById(R.id.expandtab_view)).getTitle(1));
	}

	@Test
	public void refreshAnsweredByAPageOfAnotherServerSaysSoAndStops() throws Exception {
		openTakeoutTab();
		HttpServer portal = portal();
		try {
			pull(true);
		} finally {
			portal.stop(0);
		}
		assertEquals("处理过程发生错误!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowOfARestaurantWithoutPictureDropsThePictureOfTheRecycledRow() {
		openTakeoutTab();
		final View recycled = row(0);
		final ImageView image = (ImageView) recycled.findViewById(R.id.restaurant_image);
		waitUntil("picture of 老王盖浇饭", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image.getDrawable() instanceof BitmapDrawable;
			}
		});
		// 福州鱼丸老店 as the server would send it without a picture, shown in the row scrolled off
		((RestaurantItem) list.getAdapter().getItem(1 + list.getHeaderViewsCount())).setImage(null);
		list.getAdapter().getView(1 + list.getHeaderViewsCount(), recycled, list);
		assertEquals(R.drawable.nopic, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void turningThePhoneKeepsTheListAndStopsTheOldCarousel() {
		openTakeoutTab();
		ViewPager banner = banner();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1, banner.getCurrentItem());

		controller.recreate();
		main = controller.get();
		pullList = (PullToRefreshListView) main.findViewById(R.id.list);
		list = pullList.getRefreshableView();
		waitForLoad();
		assertEquals(Arrays.asList("老王盖浇饭", "福州鱼丸老店", "汉堡工坊", "披萨小站", "甜心奶茶"), names());
		// The carousel of the screen that was left no longer turns.
		int item = banner.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(item, banner.getCurrentItem());
	}

	/** The banner of the takeout tab, once its pictures have loaded. */
	private ViewPager banner() {
		final ViewPager banner = (ViewPager) ((View) pullList.getParent()).findViewById(R.id.viewpager);
		waitUntil("banner", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.getAdapter() != null;
			}
		});
		return banner;
	}

	/** The takeout tab as the splash opens it once the place is known. */
	private void openTakeoutTab() {
		app.setCurCityId(1);
		app.latitude = StandInLocation.latitude;
		app.longitude = StandInLocation.longitude;
		app.curAddr = StandInLocation.address;
		app.city = StandInLocation.city;
		app.cityCode = StandInLocation.cityCode;
		controller = Robolectric.buildActivity(NavigationActivity.class,
				new Intent().putExtra("tab_navigation", "tab_takeout")).setup();
		main = controller.get();
		pullList = (PullToRefreshListView) main.findViewById(R.id.list);
		list = pullList.getRefreshableView();
		waitForLoad();
	}

	/** Waits until the list's request is answered and the loading dialog is gone. */
	private void waitForLoad() {
		waitUntil("restaurants loaded", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !pullList.isRefreshing() && ShadowDialog.getLatestDialog() != null
						&& !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			names.add(text(row(i), R.id.restaurant_name));
		}
		return names;
	}

	/** The row the list shows for the restaurant at this position. */
	private View row(int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/**
	 * Opens the filter bar's tab and taps an entry of its left list (group), then, unless child is
	 * negative, one of the right list; waits for the reloaded list.
	 */
	private void choose(int tab, int group, int child) {
		((ViewGroup) main.findViewById(R.id.expandtab_view)).getChildAt(tab).performClick();
		ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View panel = windows.get(windows.size() - 1);
		ListView left = (ListView) panel.findViewById(R.id.listView);
		if (group >= 0) {
			shadowOf(left).performItemClick(group);
			left = (ListView) panel.findViewById(R.id.listView2);
		}
		shadowOf(left).performItemClick(child);
		shadowOf(Looper.getMainLooper()).idle();
		waitForLoad();
	}

	/** Scrolls to the list's top and drags it down, or to its end and drags it up, and lets go. */
	private void pull(boolean down) {
		while (down ? list.getFirstVisiblePosition() > 0 : list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(down ? -list.getHeight() / 2 : list.getHeight() / 2);
		}
		long time = SystemClock.uptimeMillis();
		float y = pullList.getHeight() / 2f;
		int x = pullList.getWidth() / 2;
		pullList.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			y += down ? 40 : -40;
			pullList.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pullList.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForLoad();
	}
}
