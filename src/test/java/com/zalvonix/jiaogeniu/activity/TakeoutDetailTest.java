/*
 * Drives the restaurant details screen the way a user reaches it, launching the menu and following
 * its title-bar button, then checks the details text, comments, info page, favourite icon and map
 * against fixed expected values. Each test gets its screen from openDetail, which waits for two
 * loads in turn: the menu list's adapter, then a non-empty name on the details screen. The
 * favourite test depends on its order of steps: the not-logged-in toast comes before startApp and
 * logInAsTest, and each reopened screen must show the state the previous click left.
 */
package com.zalvonix.jiaogeniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zalvonix.jiaogeniu.AppTestCase;
import com.zalvonix.jiaogeniu.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: a restaurant's details (opened from its menu) with its comments, info page and favourite,
 * and its map, against the replacement server. Restaurant 1 is 老王盖浇饭 at 26.0768, 119.2990; the
 * location stand-in puts the user at 26.0745, 119.2965.
 */
public class TakeoutDetailTest extends AppTestCase {

	@Test
	public void detailsShowCommentsAndInfoAndFavouriteNeedsLoginThenFollowsServer() {
		TakeoutDetail detail = openDetail();
		// Joining the fields into one string lets a single assertion report every mismatched field
		// at once; 共12条 is the comment total shown beside the more link.
		assertEquals("老王盖浇饭 4.5 福州市鼓楼区五四路100号 起送价格：15.0元 (共12条)", text(detail, R.id.name) + " "
				+ text(detail, R.id.star_tv) + " " + text(detail, R.id.merchant_address) + " "
				+ text(detail, R.id.beginPrice) + " " + text(detail, R.id.comment_more));
		// findViewById returns the first matching descendant, so only the first comment row is
		// checked.
		LinearLayout comments = (LinearLayout) detail.findViewById(R.id.comment_list);
		assertEquals("test 分量足，送得快。", ((TextView) comments.findViewById(R.id.user_name)).getText() + " "
				+ ((TextView) comments.findViewById(R.id.comment_content)).getText());

		click(detail, R.id.r_comment);
		CommentList list = follow(CommentList.class);
		assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
		// The details screen is still driven after the comment list was followed, so both child
		// screens open from the same details instance.
		click(detail, R.id.message_more);
		MessageDetail info = follow(MessageDetail.class);
		assertEquals("家常盖浇饭 09:00-21:00 五四路与湖东路交叉口往北50米", text(info, R.id.type_tv) + " "
				+ text(info, R.id.time_tv) + " " + text(info, R.id.traffic_tv));

		click(detail, R.id.submit);
		// The toast text is trimmed so only its words are compared.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast().trim());
		startApp(); // which loads what the login screen needs
		logInAsTest();
		detail = openDetail();
		// Logged in but not yet a favourite, so the plain icon is expected before the first click.
		assertEquals(R.drawable.bg_collect, icon(detail));
		click(detail, R.id.submit);
		waitForToast("收藏成功");
		assertEquals(R.drawable.bg_collect_on, icon(detail));
		// A freshly opened screen must load the favourite state from the server rather than keep
		// the icon the click set locally.
		detail = openDetail();
		assertEquals(R.drawable.bg_collect_on, icon(detail));
		click(detail, R.id.submit);
		waitForToast("删除成功");
		assertEquals(R.drawable.bg_collect, icon(openDetail()));
	}

	@Test
	public void mapShowsRestaurantMarkerWithInfoAndMyPosition() {
		// Tapping the address row opens the map for this restaurant.
		click(openDetail(), R.id.rl_merchant_address);
		RestaurantMapActivity map = follow(RestaurantMapActivity.class);
		settle();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertEquals("老王盖浇饭", text(map, R.id.title));
		// The restaurant marker is expected to be the first overlay added to the map.
		Marker marker = (Marker) baiduMap.getOverlays().get(0);
		assertPlace(26.0768, 119.2990, marker.getPosition());
		assertPlace(26.0745, 119.2965, new LatLng(baiduMap.getLocationData().latitude,
				baiduMap.getLocationData().longitude));
		// The camera centres on the user, not on the restaurant.
		assertPlace(26.0745, 119.2965, baiduMap.getMapStatus().target);

		// A marker tap opens the info window, and tapping that window closes it again.
		assertTrue(baiduMap.clickMarker(marker));
		assertNotNull(baiduMap.getInfoWindow());
		baiduMap.clickInfoWindow();
		assertNull(baiduMap.getInfoWindow());

		// Moving the camera onto the restaurant first proves that submitText brings it back to the
		// user's position.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
		click(map, R.id.submitText);
		assertPlace(26.0745, 119.2965, baiduMap.getMapStatus().target);
	}

	@Test
	public void detailsThatDidNotLoadSaySoAndTheirRowsWait() {
		// Restaurant 99 is unknown, so the load fails with the error toast and the rows that need
		// loaded data must start nothing.
		TakeoutDetail detail = launch(TakeoutDetail.class, new Intent().putExtra("supplier_id", 99));
		waitForToast("处理过程发生错误!");
		click(detail, R.id.r_comment);
		click(detail, R.id.rl_merchant_address);
		// Null means neither click started any activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Opens restaurant 1's menu as the restaurant list does, then its details from the menu's title bar. */
	private TakeoutDetail openDetail() {
		// The extras match those the restaurant list passes; 15f equals restaurant 1's minimum
		// order.
		Intent intent = new Intent();
		intent.putExtra("supplier_id", 1);
		intent.putExtra("takeaway_price", 15f);
		intent.putExtra("location_id", 1);
		final Activity menu = launch(TakeoutMenuListActivity.class, intent);
		waitUntil("menu loaded", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) menu.findViewById(R.id.menu_list)).getAdapter() != null;
			}
		});
		click(menu, R.id.submit);
		final TakeoutDetail detail = follow(TakeoutDetail.class);
		waitUntil("details loaded", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.name).length() > 0;
			}
		});
		return detail;
	}

	/**
	 * getCreatedFromResId gives the resource the drawable was loaded from, so the result compares
	 * directly with R.drawable ids.
	 */
	private static int icon(TakeoutDetail detail) {
		return shadowOf(((ImageView) detail.findViewById(R.id.submit)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * A tolerance of 1e-6 degrees is about a tenth of a metre of latitude, tight enough to tell
	 * the restaurant from the user.
	 */
	private static void assertPlace(double latitude, double longitude, LatLng place) {
		assertEquals(latitude, place.latitude, 1e-6);
		assertEquals(longitude, place.longitude, 1e-6);
	}
}
