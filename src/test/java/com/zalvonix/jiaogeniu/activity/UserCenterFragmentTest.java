/*
 * Runs the user-center screens end to end under Robolectric, with each test logging in or opening
 * the mine tab, clicking a row, taking the screen that row started through follow(), and polling
 * with waitUntil until the server's reply shows in the views. Robolectric does not deliver
 * activity results by itself, so returnResult hands a finished child screen's result to its
 * caller. Lists are read through row(), which scrolls a position into view before reading its
 * child view. send() writes to the server directly to seed data such as favourites or an order.
 * Some tests stop and restart the server to reach the failure views.
 */
package com.zalvonix.jiaogeniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.AppTestCase;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.StandInWeChat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs reached from the 我的 tab: addresses, favourites, coupons, feedback, recommended apps,
 * about and share, and the update check, against the replacement server.
 */
public class UserCenterFragmentTest extends AppTestCase {

	@Test
	public void addressesAreAddedEditedAndDeleted() throws Exception {
		NavigationActivity mine = logIn("test", "123456");
		click(mine, R.id.row_address);
		DeliveryAddressActivity list = follow(DeliveryAddressActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.addrlist);
		// The test account starts with one address, the 张三 row checked again after the delete.
		waitForCount(rows, 1);

		click(list, R.id.btn_add_address);
		AddAddrActivity add = follow(AddAddrActivity.class);
		type(add, R.id.edit_user, "李四");
		type(add, R.id.edit_phone, "13900000000");
		type(add, R.id.edit_address, "福建省福州市台江区八一七中路1号");
		click(add, R.id.btn_save);
		// The list only sees the saved address once the add screen's result reaches it, which is
		// why the count is awaited after returnResult.
		returnResult(list, add);
		waitForCount(rows, 2);
		// The Java literal holds a single backslash, so the row shows the name, " \ " and the
		// phone.
		assertEquals("李四 \\ 13900000000", rowText(rows, 1, R.id.txt_addressInfo_adapter_phone));
		assertEquals("福建省福州市台江区八一七中路1号", rowText(rows, 1, R.id.txt_addressInfo_adapter_address));

		popupItem(rows, 1, R.id.add_edit).performClick();
		AddAddrActivity edit = follow(AddAddrActivity.class);
		assertEquals("修改收货人信息", text(edit, R.id.title));
		assertEquals("李四", text(edit, R.id.edit_user));
		type(edit, R.id.edit_phone, "13911111111");
		type(edit, R.id.edit_address, "福建省福州市台江区八一七中路1号3#楼");// '#' ends the URL, not the body
		click(edit, R.id.btn_save);
		returnResult(list, edit);
		// The count stays at two after an edit, so the row's text is polled instead of the count.
		waitUntil("edited row", rowShows(rows, 1, R.id.txt_addressInfo_adapter_phone, "李四 \\ 13911111111"));
		assertEquals("福建省福州市台江区八一七中路1号3#楼", rowText(rows, 1, R.id.txt_addressInfo_adapter_address));
		assertEquals(2, rows.getAdapter().getCount());

		popupItem(rows, 1, R.id.add_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除该配送地址？", ((TextView) confirm.findViewById(R.id.txt_dlg_cancel_content)).getText());
		confirm.findViewById(R.id.ll_dlg_cancel_confirm).performClick();
		waitForCount(rows, 1);
		// Removing the added row leaves the original address alone at position 0.
		assertEquals("张三 \\ 13800000000", rowText(rows, 0, R.id.txt_addressInfo_adapter_phone));

		// The server holds the change: the list opened again shows the same.
		list.finish();
		// A new list screen loads again from the server, so one row here shows the delete was
		// stored there.
		click(mine, R.id.row_address);
		waitForCount((ListView) follow(DeliveryAddressActivity.class).findViewById(R.id.addrlist), 1);
	}

	@Test
	public void favouritesPageDeleteByLongPressAndOpenTheMenu() throws Exception {
		// Six favourites for user 1 are seeded before login; the first load shows five, so the
		// sixth needs a pull-up.
		for (int sid = 1; sid <= 6; sid++) {
			send(new JSONObject().put("act", "user_supplier_sc").put("id", 1).put("op", "add").put("sid", sid));
		}
		NavigationActivity mine = logIn("test", "123456");
		click(mine, R.id.row_collect);
		MyCollectActivity collect = follow(MyCollectActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) collect.findViewById(R.id.collect_list);
		ListView rows = pull.getRefreshableView();
		waitForCount(rows, 5);
		// Data rows start at position 1 because the pull-to-refresh list keeps a header at
		// position 0, and waitForCount leaves it out.
		assertEquals("沙县小吃金山店", rowText(rows, 1, R.id.restaurant_name));

		// A negative dy pulls up from the list's end, which loads the next page and appends to the
		// rows already shown.
		pull(pull, -400);
		waitForCount(rows, 6);
		assertEquals("沙县小吃金山店", rowText(rows, 1, R.id.restaurant_name));
		assertEquals("老王盖浇饭", rowText(rows, 6, R.id.restaurant_name));
		assertFalse(pull.isRefreshing());

		// A user's long press on the row's image box reaches the list's long-click listener.
		row(rows, 1).findViewById(R.id.imageViewBox).performLongClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertEquals("是否确定删除？", ((TextView) confirm.findViewById(R.id.txt_dlg_cancel_content)).getText());
		confirm.findViewById(R.id.ll_dlg_cancel_confirm).performClick();
		waitForToast("删除成功");
		waitForCount(rows, 5);

		// A positive dy pulls down from the top, which reloads from the start; after the delete,
		// five rows remain and 甜心奶茶 is now first.
		pull(pull, 400);
		waitForCount(rows, 5);
		assertEquals("甜心奶茶", rowText(rows, 1, R.id.restaurant_name));
		assertFalse(pull.isRefreshing());

		row(rows, 1).findViewById(R.id.imageViewBox).performClick();
		// The tapped row's supplier id travels to the menu screen as the supplier_id extra.
		assertEquals(5, follow(TakeoutMenuListActivity.class).getIntent().getIntExtra("supplier_id", 0));
		// Back from the menu, the list loads again without doubling its rows.
		new Instrumentation().callActivityOnRestart(collect);
		settle();
		waitForCount(rows, 5);
	}

	@Test
	public void couponPickedAtThePayScreenGoesBackToIt() throws Exception {
		logIn("test", "123456");
		// The order is placed through send so the pay screen has one to load; its order_id becomes
		// the waimai_id extra.
		JSONObject order = send(new JSONObject("{act:'order_takeout',id:1,location_id:2,payment_method:1,"
				+ "contacter:'张三',tel:'13800000000',address:'五四路88号',menudata:{'201':{menus_id:201,num:2}}}"));
		Intent intent = new Intent(app, PayActivity.class).putExtra("waimai_id", order.getInt("order_id"));
		PayActivity pay = launch(PayActivity.class, intent);
		// The shop name fills in only after the order has loaded, and the coupon row is tapped
		// only after that.
		waitUntil("order shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(pay, R.id.txt_poi_name).length() > 0;
			}
		});
		click(pay, R.id.youhui);
		CouponActivity coupons = follow(CouponActivity.class);
		ListView rows = ((PullToRefreshListView) coupons.findViewById(R.id.couponlist)).getRefreshableView();
		waitForCount(rows, 2);
		assertEquals("10.0", rowText(rows, 1, R.id.txt_voucher_money_value));
		assertEquals("序列号: JGN0001", rowText(rows, 1, R.id.txt_voucher_sn));
		assertEquals("8888", rowText(rows, 1, R.id.txt_voucher_password));
		// As in the address rows, "\\" is one backslash between the used and available counts.
		assertEquals("已用0次\\可用1次", rowText(rows, 1, R.id.txt_voucher_use_count));
		assertEquals("开始时间: 2024-01-01", rowText(rows, 1, R.id.txt_voucher_begin_date));
		assertEquals("有效期至: 2030-12-31", rowText(rows, 1, R.id.txt_voucher_end_date));

		// Tapping a coupon finishes the coupon screen with it as the result, which returnResult
		// passes to the pay screen.
		row(rows, 1).performClick();
		returnResult(pay, coupons);
		// The pay screen builds its own text with a full-width colon, unlike the list's "序列号: ".
		assertEquals("序列号：JGN0001,可减10.0元", text(pay, R.id.youhui_content));
	}

	@Test
	public void feedbackIsSentAndGoesBackToTheMineTab() throws Exception {
		NavigationActivity mine = logIn("test", "123456");
		click(mine, R.id.row_feedback);
		FeedbackActivity feedback = follow(FeedbackActivity.class);
		// The phone field comes prefilled for the logged-in account.
		assertEquals("13800000000", text(feedback, R.id.edit_phone));
		type(feedback, R.id.edit_content, "送餐很快，赞");
		click(feedback, R.id.submit);
		// Submitting starts the navigation screen on its 我的 tab as well as finishing the feedback
		// screen.
		assertEquals("我的", text(follow(NavigationActivity.class), R.id.head_text));
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	/** On a screen that shows one row, so the downloadable app's row is past the first screen. */
	@Test
	@Config(qualifiers = "h120dp")
	public void recommendedAppDownloadsOnItsRowThenOffersInstall() throws Exception {
		// Recommended apps open without logging in.
		click(mineTab(), R.id.row_app);
		ApplicationTJActivity apps = follow(ApplicationTJActivity.class);
		ListView rows = (ListView) apps.findViewById(R.id.recommend_app_list);
		waitForCount(rows, 3);
		assertEquals("美食攻略", rowText(rows, 0, R.id.app_name));
		assertEquals("本地美食推荐（网页）", rowText(rows, 0, R.id.app_desc));
		assertTrue(((ImageView) row(rows, 0).findViewById(R.id.app_icon)).getDrawable() != null);
		row(rows, 0).findViewById(R.id.download).performClick();
		// The first app is a web page, so its button starts a view of the page's URL instead of a
		// download.
		assertEquals("http://localhost:18090/mobile/guide.html", shadowOf(app).getNextStartedActivity().getDataString());

		// With only one row fitting the screen, row() must scroll to position 2 before the row's
		// views exist.
		View last = row(rows, 2);
		assertEquals("饭粒助手", ((TextView) last.findViewById(R.id.app_name)).getText());
		assertEquals("下载", ((TextView) last.findViewById(R.id.download)).getText());
		last.findViewById(R.id.download).performClick();
		// While downloading, the button is hidden and the progress bar takes its place.
		assertEquals(View.GONE, last.findViewById(R.id.download).getVisibility());
		assertEquals(View.VISIBLE, last.findViewById(R.id.download_progress).getVisibility());
		// The button's text turns to 安装 when the download finishes, with the bar at 100.
		waitUntil("安装", rowShows(rows, 2, R.id.download, "安装"));
		assertEquals(100, ((ProgressBar) last.findViewById(R.id.download_progress)).getProgress());
		last.findViewById(R.id.download).performClick();
		// The second tap hands the saved file to the package installer by its APK MIME type.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/download/fanli-helper.apk"));
	}

	@Test
	public void aboutOpensItsPagesAndSharesGoThroughTheStandIns() throws Exception {
		click(mineTab(), R.id.row_aboutapp);
		AboutActivity about = follow(AboutActivity.class);
		assertEquals("V 1.0", text(about, R.id.txt_app_info));
		assertEquals("4008001234", text(about, R.id.txt_customer_service_phone));
		click(about, R.id.row_about);
		NewsShowActivity page = follow(NewsShowActivity.class);
		assertEquals("关于叫个妞", text(page, R.id.title));
		// Each about row opens the same page screen, with a different title and a different URL
		// loaded in its WebView.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.news_content)).getLastLoadedUrl()
				.endsWith("/mobile/about.html"));
		click(about, R.id.row_help);
		page = follow(NewsShowActivity.class);
		assertEquals("帮助手册", text(page, R.id.title));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.news_content)).getLastLoadedUrl()
				.endsWith("/mobile/help.html"));

		click(about, R.id.row_share);
		ShareActivity share = follow(ShareActivity.class);
		// Both WeChat buttons answer through WXEntryActivity, which shows the 操作成功 toast.
		for (int button : new int[] { R.id.share_hy, R.id.share_pyq }) {
			shareButton(share, button).performClick();
			follow(WXEntryActivity.class);
			assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		}
		for (int button : new int[] { R.id.share_qq, R.id.share_qq_kj }) {
			// Resetting first means the assertion only passes if this click shows a new 分享成功
			// toast.
			ShadowToast.reset();
			shareButton(share, button).performClick();
			settle();
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		}
		// installed is static and shared by every test, so the finally block puts it back even
		// when the assertion fails.
		StandInWeChat.installed = false;
		try {
			shareButton(share, R.id.share_hy).performClick();
			assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		} finally {
			StandInWeChat.installed = true;
		}
	}

	@Test
	public void updateCheckSaysLatestOrOffersTheDownload() throws Exception {
		NavigationActivity mine = mineTab();
		click(mine, R.id.row_update);
		// The server's version is not newer than the app's at first, so the check ends in a toast;
		// raising it to 2 makes the check offer an upgrade instead.
		waitForToast("当前版本已是最新版本");
		server.setServerVersion(2);
		click(mine, R.id.row_update);
		// The check answers asynchronously, so this polls until the latest dialog is a showing
		// AlertDialog.
		waitUntil("update prompt", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof AlertDialog && dialog.isShowing();
			}
		});
		assertEquals("有新版本，是否需要立即升级？",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void notLoggedInScreensShowTheLoginLink() throws Exception {
		// Without a login, each screen shows its not-logged-in view, and its link starts
		// MineActivity.
		NavigationActivity mine = mineTab();
		click(mine, R.id.row_address);
		assertLoginLink(follow(DeliveryAddressActivity.class));
		click(mine, R.id.row_collect);
		assertLoginLink(follow(MyCollectActivity.class));
		click(mine, R.id.row_coupon);
		assertLoginLink(follow(CouponActivity.class));
	}

	@Test
	public void emptyFieldsGetTheCodesOwnMessages() throws Exception {
		NavigationActivity mine = logIn("test", "123456");
		click(mine, R.id.row_address);
		click(follow(DeliveryAddressActivity.class), R.id.btn_add_address);
		AddAddrActivity add = follow(AddAddrActivity.class);
		// A name of a single space still counts as empty; fields are checked in order (name,
		// phone, address) with one toast per save, and the screen stays open.
		type(add, R.id.edit_user, " ");
		click(add, R.id.btn_save);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edit_user, "李四");
		click(add, R.id.btn_save);
		assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edit_phone, "13900000000");
		click(add, R.id.btn_save);
		assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		click(mine, R.id.row_feedback);
		FeedbackActivity feedback = follow(FeedbackActivity.class);
		click(feedback, R.id.submit);
		assertEquals("反馈的内容不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.edit_content, "送餐很快，赞");
		// The content check comes before the phone check, so the prefilled phone is cleared only
		// after content is typed.
		type(feedback, R.id.edit_phone, "");
		click(feedback, R.id.submit);
		assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void failedLoadsReloadToTheList() throws Exception {
		NavigationActivity mine = logIn("test", "123456");
		// With the server stopped before either list opens, both loads fail and show their failure
		// views.
		server.stop();
		click(mine, R.id.row_address);
		DeliveryAddressActivity addresses = follow(DeliveryAddressActivity.class);
		click(mine, R.id.row_collect);
		MyCollectActivity collect = follow(MyCollectActivity.class);
		settle();
		assertEquals(View.VISIBLE, addresses.findViewById(R.id.refresh_failed_addrList).getVisibility());
		assertEquals(View.VISIBLE, collect.findViewById(R.id.refresh_failed_collectList).getVisibility());

		// Restarting the server and seeding one favourite gives each reload link something to
		// load; a successful reload shows the list again.
		server.start(PORT);
		send(new JSONObject().put("act", "user_supplier_sc").put("id", 1).put("op", "add").put("sid", 1));
		click(addresses, R.id.txt_refresh_failed_addrList_reload);
		waitForCount((ListView) addresses.findViewById(R.id.addrlist), 1);
		assertEquals(View.VISIBLE, addresses.findViewById(R.id.addrlist_layout).getVisibility());
		click(collect, R.id.txt_refresh_failed_collectList_reload);
		PullToRefreshListView pull = (PullToRefreshListView) collect.findViewById(R.id.collect_list);
		waitForCount(pull.getRefreshableView(), 1);
		assertEquals(View.VISIBLE, pull.getVisibility());
	}

	@Test
	public void addressesThatFailedToLoadWhileAddingOneShowOnReturn() throws Exception {
		NavigationActivity mine = logIn("test", "123456");
		// The list's load fails while the add screen is on top; leaving it with back returns a
		// result, and the list loads again now that the server is up.
		server.stop();
		click(mine, R.id.row_address);
		DeliveryAddressActivity list = follow(DeliveryAddressActivity.class);
		click(list, R.id.btn_add_address);
		AddAddrActivity add = follow(AddAddrActivity.class);
		settle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.refresh_failed_addrList).getVisibility());

		server.start(PORT);
		click(add, R.id.back);
		returnResult(list, add);
		waitForCount((ListView) list.findViewById(R.id.addrlist), 1);
		assertEquals(View.VISIBLE, list.findViewById(R.id.addrlist_layout).getVisibility());
	}

	/** Hands the finished screen's result to the screen that started it for a result. */
	private static void returnResult(Activity caller, Activity callee) {
		waitUntilFinished(callee);
		// The callee's own start intent goes with its result code and data, as Robolectric needs
		// to match a pending request.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		// Idling runs onActivityResult and the work it posts before the caller's views are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the list shows this many rows besides its header and footer rows. */
	private static void waitForCount(final ListView list, final int count) {
		waitUntil(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A ListView with headers or footers reports them in its adapter's count, so they
				// are taken off; for example, six adapter rows with one header and no footer count
				// as 5. A missing adapter counts as not ready.
				return list.getAdapter() != null && list.getAdapter().getCount()
						- list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
			}
		});
	}

	/** The row at this list position, scrolled into view. */
	private static View row(ListView list, int position) {
		// Selecting and then idling lays out the rows around the position. Children are indexed
		// from the first visible row, so position 6 with row 5 first visible is child 1.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String rowText(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	private static Callable<Boolean> rowShows(final ListView list, final int position, final int id,
			final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The row is looked up again on each poll because the list may have rebuilt its
				// views since the last one.
				return text.equals(rowText(list, position, id));
			}
		};
	}

	/** Opens the address row's edit popup and returns one of its items. */
	private View popupItem(ListView rows, int position, int id) {
		// The row's edit area opens a popup window, and the item is found in the latest one
		// Robolectric recorded.
		row(rows, position).findViewById(R.id.ll_edit_addr).performClick();
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Opens the share popup (其他) and returns one of its buttons. */
	private View shareButton(ShareActivity share, int id) {
		// Each call opens the popup again, so every button is taken from a fresh popup.
		click(share, R.id.txt_share_other);
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * A user's pull on the list: scrolled to the end pulled from, a finger goes down, drags by dy
	 * in small steps and lets go.
	 */
	private static void pull(PullToRefreshListView list, int dy) {
		ListView rows = list.getRefreshableView();
		// A pull down starts from the top; a pull up starts from the second-to-last adapter
		// position, so the list is at its end.
		rows.setSelection(dy > 0 ? 0 : rows.getCount() - 2);
		// The 100 ms let the selection's scroll settle before the touch starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long time = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger moves 10 px at a time in dy's direction, including both 0 and dy: dy = -400
		// gives 41 moves, from 0 to -400.
		for (int d = 0; Math.abs(d) <= Math.abs(dy); d += Integer.signum(dy) * 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + d, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Idling runs what the release starts, such as the refresh or load request.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertLoginLink(Activity screen) {
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_unlogion_view).getVisibility());
		screen.findViewById(R.id.txt_activity_unlogion_to_login).performClick();
		assertEquals(MineActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** Sends one request to the server as the app's protocol does, and returns its reply. */
	private static JSONObject send(JSONObject request) throws Exception {
		// The request is the JSON text in UTF-8, Base64-encoded and passed as requestData; the
		// reply body is the reply's JSON in Base64, decoded the same way.
		String data = Base64.getEncoder().encodeToString(request.toString().getBytes(StandardCharsets.UTF_8));
		InputStream in = new URL("http://localhost:" + PORT + "/mapi/index.php?requestData=" + data).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// The stream is read in 4 KB chunks until read returns -1.
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new JSONObject(new String(Base64.getDecoder().decode(out.toByteArray()), StandardCharsets.UTF_8));
	}
}
