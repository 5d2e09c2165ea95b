/*
 * Drives the order tab, the order detail and the review screens through their views under
 * Robolectric. The order helper places each order first, through a restaurant's menu and the order
 * form. Every test starts with signIn, which checks the tab while logged out and then logs in
 * through the tab's own link. Loads are awaited with waitUntil conditions on view state. Scrolling
 * is simulated by drag, which feeds a finger gesture into the pull-to-refresh view and then lets
 * the main looper run for a frame. Rows are looked up by list position through row, which allows
 * for header views and scrolling.
 */
package com.zalvonix.jiaogeniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.AppTestCase;
import com.zalvonix.jiaogeniu.R;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: my orders (the 订单 tab), an order's detail, and its review, against the replacement
 * server. Orders are placed through the app's menu and order screens.
 */
public class MyOrdersTest extends AppTestCase {

	/**
	 * signIn already checks the logged-out half. After login the tab's empty view appears, and its
	 * link starts the main screen on the takeout tab.
	 */
	@Test
	public void loggedOutTabLinksToLoginThenEmptyListLinksToTakeout() {
		signIn();
		// Logging in starts the main screen again, so the newly followed instance is the one
		// driven here.
		NavigationActivity main = follow(NavigationActivity.class);
		click(main, R.id.tab_order);
		final View empty = orderTab(main).findViewById(R.id.refresh_empty_orderList);
		waitUntil("empty view", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		empty.findViewById(R.id.txt_refreshEmpty_orderList_to_poiList).performClick();
		assertEquals("tab_takeout", started(NavigationActivity.class).getStringExtra("tab_navigation"));
	}

	/**
	 * Six orders are placed: an unpaid online order at restaurant 7 first, then five cash orders
	 * at restaurant 1, the last with a remark. The list is newest first with five rows a page. The
	 * first page therefore holds the five cash orders, and the unpaid one appears only after the
	 * next page loads.
	 */
	@Test
	public void listPagesConfirmsReceiptAndRowButtonsOpenTheirScreens() {
		signIn();
		int unpaid = order(7, 18, "牛肉拉面", false, "");
		for (int i = 0; i < 4; i++) {
			order(1, 15, "鱼香肉丝盖浇饭", true, "");
		}
		int last = order(1, 15, "鱼香肉丝盖浇饭", true, "少放辣");
		NavigationActivity main = openOrderTab();
		PullToRefreshListView pull = (PullToRefreshListView) orderTab(main).findViewById(R.id.list);
		final ListView list = pull.getRefreshableView();
		waitForRows(list, 5);
		View row = row(list, 0);
		assertEquals("老王盖浇饭", text(row, R.id.txt_orderList_adapter_poiName));
		assertEquals("等待收货", text(row, R.id.txt_orderList_adapter_status));
		// Cash orders get no first-online-order discount, so the 18 dish plus the 3 fee gives 21.
		assertEquals("￥21.0", text(row, R.id.txt_orderList_adapter_price));
		assertEquals("少放辣", text(row, R.id.txt_delivery_tip));
		// Only the leading year digits are fixed, because the time is when the test ran.
		assertTrue(text(row, R.id.txt_orderList_adapter_orderTime).matches("下单时间: 20\\d\\d-.+"));
		// Row 1 is an order placed without a remark, and the row shows a fixed placeholder for it.
		assertEquals("无备注", text(row(list, 1), R.id.txt_delivery_tip));

		// Receipt is confirmed in place on the row. The status changes only after the request
		// answers, so the condition is polled.
		row.findViewById(R.id.btn_confirm_received).performClick();
		final View confirmed = row;
		waitUntil("receipt confirmed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已收货".equals(text(confirmed, R.id.txt_orderList_adapter_status));
			}
		});

		// Pulling up from the end of the first page loads the next one, adding the sixth and
		// oldest order.
		pull(pull, true);
		waitForRows(list, 6);
		// Scrolls down far enough that the sixth item has a child view for row to find.
		drag(pull, -3000);
		View lastRow = row(list, 5);
		assertEquals("面面俱到", text(lastRow, R.id.txt_orderList_adapter_poiName));
		assertEquals("等待支付", text(lastRow, R.id.txt_orderList_adapter_status));
		lastRow.findViewById(R.id.btn_pay).performClick();
		// The pay button passes the id that order returned for the unpaid order.
		assertEquals(unpaid, started(PayActivity.class).getIntExtra("waimai_id", 0));
		// With all six orders loaded, another pull up adds nothing and shows the last-page toast.
		pull(pull, true);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

		// The confirmed row is bound again from its order when it scrolls back into view.
		drag(pull, 3000);
		// After scrolling back up the first visible position is 0, so item 0 is child 0 plus
		// headers.
		row = row(list, 0);
		assertEquals("已收货", text(row, R.id.txt_orderList_adapter_status));
		row.findViewById(R.id.btn_comment).performClick();
		// The review screen gets restaurant 1 and the id of the newest order, which heads the
		// list.
		Intent review = started(CommentDetail.class);
		assertEquals(1, review.getIntExtra("supplier_id", 0));
		assertEquals(last, review.getIntExtra("order_id", 0));

		// Pulling down at the top reloads only the first page, so the list drops back to five
		// rows. The status proves the server kept the receipt.
		pull(pull, false);
		waitForRows(list, 5);
		assertEquals("已收货", text(row(list, 0), R.id.txt_orderList_adapter_status));
		// Tapping the row's content opens that order's detail with its id.
		row(list, 0).findViewById(R.id.order_list_content).performClick();
		assertEquals(last, started(MyTakeOutDetailActivity.class).getIntExtra("waimai_id", 0));
	}

	/**
	 * The server is stopped before the tab loads, so the first request fails. After the server
	 * restarts on the same port and an order is placed, the reload link fetches again and the list
	 * replaces the failed view.
	 */
	@Test
	public void failedLoadShowsFailedViewAndReloadListsOrdersOnceServerAnswers() throws Exception {
		signIn();
		server.stop();
		NavigationActivity main = follow(NavigationActivity.class);
		click(main, R.id.tab_order);
		final View tab = orderTab(main);
		waitUntil("failed view", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tab.findViewById(R.id.refresh_failed_orderList).getVisibility() == View.VISIBLE;
			}
		});
		server.start(PORT);
		order(2, 10, "鱼丸汤", true, "");
		tab.findViewById(R.id.txt_refresh_failed_orderList_reload).performClick();
		ListView list = ((PullToRefreshListView) tab.findViewById(R.id.list)).getRefreshableView();
		waitForRows(list, 1);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.list).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.refresh_failed_orderList).getVisibility());
		assertEquals("福州鱼丸老店", text(row(list, 0), R.id.txt_orderList_adapter_poiName));
	}

	@Test
	public void pageInsteadOfAReplyShowsFailedViewAndNetworkMessage() throws Exception {
		signIn();
		// portal starts a server that answers with a page instead of a reply. It is stopped with
		// no delay in finally, whether or not the test passes.
		HttpServer portal = portal();
		try {
			NavigationActivity main = follow(NavigationActivity.class);
			click(main, R.id.tab_order);
			final View tab = orderTab(main);
			waitUntil("failed view", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return tab.findViewById(R.id.refresh_failed_orderList).getVisibility() == View.VISIBLE;
				}
			});
			// The device reports no network now, so the detail shows no loading dialog.
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
			// Clears earlier toasts so that only a message from the detail screen can satisfy
			// waitForToast.
			ShadowToast.reset();
			launch(MyTakeOutDetailActivity.class, new Intent().putExtra("waimai_id", 1001));
			waitForToast(app.getString(R.string.net_error));
		} finally {
			portal.stop(0);
		}
	}

	/**
	 * Covers a cash order's detail and its links, then confirming receipt, then an unpaid online
	 * order and deleting it. Each state change is checked again on a freshly opened detail, so it
	 * is known to come from the server.
	 */
	@Test
	public void detailShowsOrderLinksAndConfirmsOrDeletes() {
		signIn();
		int id = order(1, 15, "鱼香肉丝盖浇饭", true, "");
		MyTakeOutDetailActivity detail = openDetail(id);
		assertEquals("老王盖浇饭", text(detail, R.id.txt_order_poi_name));
		// The shown order number ends with the order id.
		assertTrue(text(detail, R.id.tv_order_id).endsWith(String.valueOf(id)));
		assertTrue(text(detail, R.id.tv_order_time).matches("20\\d\\d-.+ 星期."));
		assertEquals("商家已确认，美食正在配送中", text(detail, R.id.txt_order_state));
		assertEquals("货到付款", text(detail, R.id.tv_order_pay_type));
		assertEquals("13800000000", text(detail, R.id.tv_order_phone));
		assertEquals("福建省福州市鼓楼区五四路88号", text(detail, R.id.tv_order_address));
		assertEquals(1, ((ListView) detail.findViewById(R.id.lv_food_list_info)).getAdapter().getCount());
		assertEquals("￥21.0", text(detail, R.id.tv_order_total_value));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_confirmPushCancel).getVisibility());

		click(detail, R.id.btn_confirmPushCancel_push);
		// started(null) gives the intent started with no target class, which here is a dial intent
		// for the restaurant.
		assertEquals("tel:0591-87000001", started(null).getDataString());
		click(detail, R.id.submit);
		// The submit button opens a list dialog, and its first item dials the same number.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("tel:0591-87000001", started(null).getDataString());
		click(detail, R.id.ll_orderProgress);
		ShowOrderStatusActivity status = follow(ShowOrderStatusActivity.class);
		// While the order is being delivered, status step 02 is shown and step 03 is still hidden.
		assertEquals(View.VISIBLE, status.findViewById(R.id.ll_order_status_02).getVisibility());
		assertEquals(View.GONE, status.findViewById(R.id.ll_order_status_03).getVisibility());
		click(detail, R.id.txt_to_order_detail);
		assertEquals("￥21.0", text(follow(OrderDetailActivity.class), R.id.tv_order_total_value));
		click(detail, R.id.txt_order_poi_name);
		final TakeoutMenuListActivity menu = follow(TakeoutMenuListActivity.class);
		waitUntil("menu of the restaurant", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "老王盖浇饭".equals(text(menu, R.id.title));
			}
		});

		// Confirming receipt marks the order finished and reveals the review block. The reopened
		// detail shows the same state.
		click(detail, R.id.btn_confirmPushCancel_confirm);
		waitForText(detail, R.id.txt_order_state, "订单已完成");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_evaluate).getVisibility());
		detail = openDetail(id);
		assertEquals("订单已完成", text(detail, R.id.txt_order_state));

		id = order(7, 18, "牛肉拉面", false, "");
		detail = openDetail(id);
		assertEquals("在线付款", text(detail, R.id.tv_order_pay_type));
		assertEquals("订单未付款，请尽快支付", text(detail, R.id.txt_order_state));
		click(detail, R.id.btn_pay);
		assertEquals(id, started(PayActivity.class).getIntExtra("waimai_id", 0));
		// Cancel opens a custom dialog rather than an alert, so its views are found through the
		// dialog window's decor view.
		click(detail, R.id.btn_pay_cancel);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("确定删除该订单？", text(dialog, R.id.txt_dlg_cancel_content));
		dialog.findViewById(R.id.ll_dlg_cancel_confirm).performClick();
		waitForText(detail, R.id.txt_order_state, "订单已取消");
		// A cancelled order no longer shows its progress link.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_orderProgress).getVisibility());
		assertEquals("订单已取消", text(openDetail(id), R.id.txt_order_state));
	}

	/**
	 * Covers a review from a finished order's detail and what the server then holds for the
	 * restaurant.
	 */
	@Test
	public void reviewSavesStarsTextAndGroupRatingsForOrderAndRestaurant() throws Exception {
		signIn();
		int id = order(1, 15, "鱼香肉丝盖浇饭", true, "");
		MyTakeOutDetailActivity detail = openDetail(id);
		click(detail, R.id.btn_confirmPushCancel_confirm);
		waitForText(detail, R.id.txt_order_state, "订单已完成");
		click(detail, R.id.btn_evaluate_evaluate);
		// The detail starts the review for a result. Robolectric does not start it, so it is
		// launched by hand with that intent, and its result is handed back later.
		ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
		CommentDetail comment = launch(CommentDetail.class, forResult.intent);

		type(comment, R.id.edt_comment, "味道不错");
		click(comment, R.id.btn_submit);
		// Text alone is refused because a star rating is required.
		assertEquals("评论星级没选,发布失败!", ShadowToast.getTextOfLatestToast());
		((RatingBar) comment.findViewById(R.id.star)).setRating(4);
		((CheckBox) comment.findViewById(R.id.checkbox)).setChecked(true);
		// Once the checkbox is set, the screen fills detail_layout with rating groups, and the
		// wait expects three of them.
		final ViewGroup groups = (ViewGroup) comment.findViewById(R.id.detail_layout);
		waitUntil("rating groups", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return groups.getChildCount() == 3;
			}
		});
		assertEquals("口味:", text(groups.getChildAt(0), R.id.group_name));
		((RatingBar) groups.getChildAt(0).findViewById(R.id.group_star)).setRating(5);
		click(comment, R.id.btn_submit);
		waitUntilFinished(comment);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// Hands the review's result code and intent to the detail as Android would. The detail
		// then swaps the review button for the feedback block.
		shadowOf(detail).receiveResult(forResult.intent, shadowOf(comment).getResultCode(),
				shadowOf(comment).getResultIntent());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_feedback).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.rl_evaluate).getVisibility());

		// A freshly opened detail shows the feedback too, so the server recorded the review.
		assertEquals(View.VISIBLE, openDetail(id).findViewById(R.id.rl_feedback).getVisibility());
		TakeoutMenuListActivity menu = openMenu(1, 15);
		assertEquals("13", text(menu, R.id.comment_num));
		click(menu, R.id.takeoutmenu_comment_list);
		CommentList comments = follow(CommentList.class);
		// Lets the comment list load before its first child is read.
		settle();
		View first = ((ListView) comments.findViewById(R.id.list)).getChildAt(0);
		assertEquals("味道不错", text(first, R.id.comment_content));
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.comment_star)).getRating(), 0);
		// The server holds the newest comment first. Its three group points keep the order the
		// screen showed, and only the first group was rated 5.
		JSONArray groupPoints = server.restaurant(1).getJSONArray("commend").getJSONObject(0)
				.getJSONArray("group_point");
		assertEquals(3, groupPoints.length());
		assertEquals("口味", groupPoints.getJSONObject(0).getString("name"));
		assertEquals(5, groupPoints.getJSONObject(0).getInt("point"));
	}

	/**
	 * Starts the app, and logs in as the seeded user through the order tab's link to the login
	 * screen, which then starts the main screen again.
	 */
	private void signIn() {
		NavigationActivity main = startApp();
		click(main, R.id.tab_order);
		View tab = orderTab(main);
		// Before login the tab must show the logged-out view with the list hidden.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.activity_unlogion_view).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.list).getVisibility());
		tab.findViewById(R.id.txt_activity_unlogion_to_login).performClick();
		MineActivity mine = follow(MineActivity.class);
		logIn(mine, "test", "123456");
		// Waits for the login screen to close after the server accepts the credentials.
		waitUntilFinished(mine);
	}

	/**
	 * Orders one dish through the restaurant's menu and the order form, cash on delivery or
	 * online, and returns the new order's id.
	 */
	private int order(int restaurant, float takeawayPrice, String dish, boolean cash, String remark) {
		TakeoutMenuListActivity menu = openMenu(restaurant, takeawayPrice);
		ListView dishes = (ListView) menu.findViewById(R.id.menu_list);
		// Only rows already laid out are checked, so the dish must be among the visible rows. The
		// enabled choice button then proves that something was added.
		for (int i = 0; i < dishes.getChildCount(); i++) {
			if (dish.equals(text(dishes.getChildAt(i), R.id.menu_name))) {
				dishes.getChildAt(i).findViewById(R.id.btn_add).performClick();
			}
		}
		assertTrue(menu.findViewById(R.id.btn_choice).isEnabled());
		click(menu, R.id.btn_choice);
		final TakeoutSubmitOrderActivity form = follow(TakeoutSubmitOrderActivity.class);
		// The form fills the address after it opens. Booking before that would fail the form's
		// address check.
		waitUntil("delivery address", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(form, R.id.et_address).length() > 0;
			}
		});
		// Online payment is the form's default, so only cash needs a tap.
		if (cash) {
			click(form, R.id.shop_pay);
		}
		type(form, R.id.et_bemerkung, remark);
		click(form, R.id.btn_pay);
		// A cash order opens its detail and an online order its pay screen, and either intent
		// carries the new order's id.
		return started(cash ? MyTakeOutDetailActivity.class : PayActivity.class).getIntExtra("waimai_id", 0);
	}

	private static MyTakeOutDetailActivity openDetail(int id) {
		final MyTakeOutDetailActivity detail = launch(MyTakeOutDetailActivity.class,
				new Intent().putExtra("waimai_id", id));
		// A shown order number means the detail's request has answered.
		waitUntil("order detail", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.tv_order_id).length() > 0;
			}
		});
		return detail;
	}

	/** Opens the main screen on the order tab, as the order screens' back does. */
	private static NavigationActivity openOrderTab() {
		NavigationActivity main = launch(NavigationActivity.class,
				new Intent().putExtra("tab_navigation", "tab_order"));
		// Lets the tab start its load before the caller reads the list.
		settle();
		return main;
	}

	private static View orderTab(NavigationActivity main) {
		// The pager's adapter adds its pages under this tag; the order tab is page 1.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1")
				.getView();
	}

	private static void waitForRows(final ListView list, final int rows) {
		waitUntil(rows + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Counts data rows only, because the adapter also counts header and footer views:
				// with one of each, an adapter count of 7 means 5 rows. At least one child must
				// also be laid out, so that row finds views.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows
						&& list.getChildCount() > 0;
			}
		});
	}

	/** The row on screen that shows the list's item at this position. */
	private static View row(ListView list, int position) {
		// Child views exist only for visible positions, so the index is shifted by the headers and
		// by the first visible position. With 1 header and first visible 3, item 5 is child 3.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Drags the view by dy pixels, as a finger would. */
	private static void drag(View view, float dy) {
		// The gesture starts at the centre and moves in 100 steps 10 ms apart, so a dy of -3000
		// moves 30 px a step. The up event comes 1010 ms after the down, at the full offset.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 100; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x,
					y + dy * i / 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1010, MotionEvent.ACTION_UP, x, y + dy, 0));
		layOut();
	}

	/** Scrolls the list to its end (up) or its top if it is not there, then pulls it further. */
	private static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		// A first drag is needed only when the list is not yet at that end. The second drag then
		// overscrolls, which loads the next page when pulling up and reloads the list when pulling
		// down.
		if (up ? list.getLastVisiblePosition() < list.getCount() - 1 : list.getFirstVisiblePosition() > 0) {
			drag(view, up ? -3000 : 3000);
		}
		drag(view, up ? -3000 : 3000);
	}

	/** Lets a frame pass, so that the views lay out what changed. */
	private static void layOut() {
		// Advances the main looper's clock by 100 ms and runs whatever became due, such as layout
		// passes and posted callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}
}
