/*
 * Drives TakeoutSubmitOrderActivity and PayActivity, then reads back what the server stored by
 * sending it JSON requests through the app's JSONReader. Screens are moved by hand with
 * Robolectric ActivityControllers. opened pauses and stops the opener and sets up the started
 * screen. returnTo restarts the opener, hands it the finished screen's result and resumes it. The
 * payment libraries' answers are static switches, so answerUnpaidAgain resets them after each
 * test.
 */
package com.zalvonix.jiaogeniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.StandInWeChat;
import com.zalvonix.jiaogeniu.AppTestCase;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.wxapi.WXPayEntryActivity;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: confirm an order (TakeoutSubmitOrderActivity, reached from a restaurant's menu) and pay for
 * it (PayActivity), against the replacement server and the payment stand-ins.
 */
public class SubmitOrderAndPayTest extends AppTestCase {
	private static final String DISH = "鱼香肉丝盖浇饭"; // restaurant 1: 18, fee 3, 5 off a first online order
	private static final String ADDRESS = "福建省福州市鼓楼区五四路88号";

	@After
	public void answerUnpaidAgain() {
		PayTask.answerPaidForTest(false);
		StandInWeChat.answerPaidForTest(false);
	}

	@Test
	public void onlineOrderSendsTheFormAndOpensThePayScreen() throws Exception {
		// The 送达时间 slots follow the clock: at 12:30 they are 立即送餐, 13:00, 13:30 ... 18:00.
		Calendar noon = Calendar.getInstance();
		// A fixed clock makes the delivery slot list predictable.
		noon.set(2026, Calendar.MARCH, 2, 12, 30, 0);
		SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
		startAndLogIn();
		TakeoutSubmitOrderActivity form = confirm(1, DISH).get();
		View line = ((ViewGroup) form.findViewById(R.id.ll_list_menus)).getChildAt(0);
		assertEquals(DISH, ((TextView) line.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("X1", ((TextView) line.findViewById(R.id.tv_num)).getText().toString());
		assertEquals("1份", text(form, R.id.tv_total_num));
		assertEquals("￥3", text(form, R.id.fee_tv));
		assertEquals("立减5元", text(form, R.id.discont));
		// 18 for the dish plus the 3 fee, minus 5 off the first online order, gives 16.
		assertEquals("￥16.0", text(form, R.id.tv_cart_toal_money));
		waitForAddress(form);
		assertEquals("张三", text(form, R.id.et_name));
		assertEquals("13800000000", text(form, R.id.et_phone));

		click(form, R.id.takeout_time);
		AlertDialog times = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter slots = times.getListView().getAdapter();
		assertEquals("立即送餐", slots.getItem(0));
		assertEquals("13:00", slots.getItem(1));
		assertEquals("18:00", slots.getItem(slots.getCount() - 1));
		// Item 2 is the third slot, 13:30.
		shadowOf(times).clickOnItem(2);
		assertEquals("13:30", text(form, R.id.takeout_time_tv));
		type(form, R.id.et_bemerkung, "不要辣");
		type(form, R.id.et_bill_head, "某某公司");
		click(form, R.id.btn_pay);
		PayActivity pay = payScreen();

		// The first order a test places gets id 1001. payment_method 1 is online, against 0 for
		// cash below.
		JSONObject order = order(1001);
		assertEquals(1, order.getInt("payment_method"));
		assertEquals("13:30", order.getString("send_time"));
		assertEquals("不要辣", order.getString("msg"));
		assertEquals("某某公司", order.getString("invoice"));
		assertEquals(ADDRESS, order.getString("address"));
		assertEquals(16, order.getDouble("money"), 0);
		// The pay screen's name line shows the order number.
		assertEquals(order.getString("order_sn"), text(pay, R.id.txt_poi_name));
	}

	@Test
	public void cashOrderOpensItsDetailAndTheNextOrderStartsFromAnEmptyCart() throws Exception {
		startAndLogIn();
		TakeoutSubmitOrderActivity form = confirm(1, DISH).get();
		waitForAddress(form);
		click(form, R.id.btn_pay);
		payScreen();

		// Restaurant 2 takes cash on delivery only, so that is chosen without a tap.
		form = confirm(2, "鱼丸汤").get();
		waitForAddress(form);
		assertEquals("￥14.0", text(form, R.id.tv_cart_toal_money));
		click(form, R.id.btn_pay);
		MyTakeOutDetailActivity detail = follow(MyTakeOutDetailActivity.class);
		assertEquals("恭喜您预订外卖成功！", ShadowToast.getTextOfLatestToast());
		waitForText(detail, R.id.tv_order_pay_type, "货到付款");
		JSONObject order = order(1002);
		assertEquals(0, order.getInt("payment_method"));
		assertEquals(1, order.getJSONArray("menu_data").length());
		assertEquals(14, order.getDouble("money"), 0);
	}

	@Test
	public void pickedAndAddedAddressesFillTheFormAndStay() {
		startAndLogIn();
		ActivityController<TakeoutSubmitOrderActivity> formScreen = confirm(1, DISH);
		TakeoutSubmitOrderActivity form = formScreen.get();
		waitForAddress(form);
		click(form, R.id.et_address);
		// The form is stopped and the address picker is set up from the intent the form started.
		ActivityController<DeliveryMenuAddressActivity> pickerScreen = opened(formScreen,
				DeliveryMenuAddressActivity.class);
		DeliveryMenuAddressActivity picker = pickerScreen.get();
		ListView rows = (ListView) picker.findViewById(R.id.addrlist);
		waitForRows(rows, 1);

		click(picker, R.id.addr_tip);
		AddMenuAddrActivity add = opened(pickerScreen, AddMenuAddrActivity.class).get();
		type(add, R.id.edit_address, "福州市台江区万象城1号");
		click(add, R.id.btn_save);
		// The add screen finishes with request code 1, after which the picker lists both
		// addresses.
		returnTo(pickerScreen, add, 1);
		waitForRows(rows, 2);

		rows.getChildAt(1).performClick();
		// Picking the new row finishes the picker, and its result fills the form's address.
		returnTo(formScreen, picker, 1);
		settle();
		assertEquals("福州市台江区万象城1号", text(form, R.id.et_address));
	}

	@Test
	public void bookingChecksTheLoginThePhoneAndTheAddress() {
		openGuide();
		ActivityController<TakeoutSubmitOrderActivity> formScreen = confirm(1, DISH);
		TakeoutSubmitOrderActivity form = formScreen.get();
		// Booking while logged out starts the login screen.
		click(form, R.id.btn_pay);
		started(MineActivity.class);
		// Stopping and restarting the form runs its restart path under the new login. That login
		// has no address, so the form starts AddAddrActivity.
		formScreen.pause().stop();
		// There the app keeps a login the replacement server does not know (as after it lost its
		// data), which has no addresses.
		app.setUserInfo(4242, "gone@example.com", "123456", "gone", "", 1, "13900000000", "￥0.00", "");
		formScreen.restart().resume();
		started(AddAddrActivity.class);

		// The phone is checked before the address: with both empty, the phone message shows. A
		// 10-digit number is refused next, then an empty address. Only with both valid does the
		// request reach the server, which refuses the unknown login.
		book(form, "", "", "您填写的电话号码有误！");
		book(form, "1390000000", ADDRESS, "您填写的电话号码有误！");
		book(form, "13900000000", "", "请填写准确的外卖地址！");
		book(form, "13900000000", ADDRESS, "请先登录！");
		// The login screen is started with login_flag 1.
		assertEquals(1, started(MineActivity.class).getIntExtra("login_flag", 0));
	}

	@Test
	public void orderRefusedByTheServerShowsItsReason() throws Exception {
		startAndLogIn();
		TakeoutSubmitOrderActivity form = confirm(1, DISH).get();
		waitForAddress(form);
		// The restaurant is closed only after the form has loaded, so the refusal comes from the
		// booking request itself.
		server.setRestaurantStatus(1, 0);
		ShadowToast.reset();
		click(form, R.id.btn_pay);
		waitForToast("非常抱歉，预订外卖失败！餐厅休息中");
	}

	@Test
	public void theBalancePaysTheOrder() throws Exception {
		startAndLogIn();
		PayActivity pay = placeOnlineOrder();
		// The balance of 200 covers the 16, so nothing more is due, and 200 minus 16 leaves 184.00
		// afterwards.
		assertEquals("￥16.0", text(pay, R.id.txt_total_price));
		assertEquals("￥200.0", text(pay, R.id.txt_credit));
		assertEquals("￥0", text(pay, R.id.txt_need_more));
		assertEquals(3, ((ListView) pay.findViewById(R.id.list_pay_type)).getCount());
		click(pay, R.id.btn_pay_confirm);
		ordersTab("付款成功！");
		assertEquals(1, order(1001).getInt("is_pay"));
		assertEquals("￥184.00", ask(new JSONObject().put("act", "get_user_by_id").put("uid", 1))
				.getString("user_money_format"));
	}

	@Test
	public void alipayWithACouponAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		startAndLogIn();
		PayActivity pay = placeOnlineOrder();
		choosePayment(pay, "支付宝");
		// With 支付宝 chosen the whole 16 is due, and the coupon worth 5 brings it to 11.
		assertEquals("￥16.0", text(pay, R.id.txt_need_more));
		pickCoupon(pay);
		assertEquals("￥11.0", text(pay, R.id.txt_need_more));

		click(pay, R.id.btn_pay_confirm);
		waitForToast("支付失败");
		JSONObject order = order(1001);
		// The payment answers unpaid, yet the server keeps the coupon's price of 11.
		assertEquals(0, order.getInt("is_pay"));
		assertEquals(11, order.getDouble("money"), 0);
	}

	@Test
	public void alipayAnsweringPaidShowsSuccess() throws Exception {
		PayTask.answerPaidForTest(true);
		startAndLogIn();
		PayActivity pay = placeOnlineOrder();
		choosePayment(pay, "支付宝");
		click(pay, R.id.btn_pay_confirm);
		waitForToast("支付成功");
		ordersTab("支付成功");
	}

	@Test
	public void wechatPayAnswersUnpaidAndShowsTheOrders() throws Exception {
		startAndLogIn();
		PayActivity pay = placeOnlineOrder();
		choosePayment(pay, "微信支付");
		click(pay, R.id.btn_pay_confirm);
		// The 微信支付 choice opens WXPayEntryActivity and finishes the pay screen. The unpaid answer
		// then leads to the order tab with a failure toast.
		follow(WXPayEntryActivity.class);
		assertTrue(pay.isFinishing());
		ordersTab("付款失败！");
		assertEquals(0, order(1001).getInt("is_pay"));
	}

	@Test
	public void payScreenThatFailedToLoadTakesTheTapsWithoutClosing() throws Exception {
		startAndLogIn();
		// The server stops after login, so only the pay screen's own load fails.
		server.stop();
		PayActivity pay = launch(PayActivity.class, new Intent().putExtra("waimai_id", 1001));
		waitForToast("数据处理异常");
		// The tap must leave the screen open, and picking a coupon afterwards shows it still
		// works.
		click(pay, R.id.btn_pay_confirm);
		server.start(PORT);
		pickCoupon(pay);
	}

	/** Opens the coupons by 优惠券 and picks the second one (JGN0002, worth 5). */
	private void pickCoupon(PayActivity pay) {
		click(pay, R.id.youhui);
		CouponActivity coupons = follow(CouponActivity.class);
		final ListView rows = ((PullToRefreshListView) coupons.findViewById(R.id.couponlist))
				.getRefreshableView();
		waitUntil("coupons", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the headers plus at least two coupon rows.
				return rows.getAdapter() != null && rows.getChildCount() > rows.getHeaderViewsCount() + 1;
			}
		});
		rows.getChildAt(rows.getHeaderViewsCount() + 1).performClick();
		// The coupon screen's result is handed back to the pay screen by hand, under request code
		// 2.
		shadowOf(pay).callOnActivityResult(2, shadowOf(coupons).getResultCode(),
				shadowOf(coupons).getResultIntent());
	}

	private void startAndLogIn() {
		openGuide();
		logInAsTest();
	}

	/** Opens the restaurant's menu as its list row does, adds the dish and taps 选好了. */
	private ActivityController<TakeoutSubmitOrderActivity> confirm(int restaurant, String dish) {
		// Restaurant 1 gets takeaway price 15 and the invoice flag, and any other restaurant gets
		// 10 and no flag. The location id is the restaurant id.
		Intent intent = new Intent(app, TakeoutMenuListActivity.class).putExtra("supplier_id", restaurant)
				.putExtra("takeaway_price", restaurant == 1 ? 15f : 10f).putExtra("location_id", restaurant)
				.putExtra("is_invoice", restaurant == 1 ? 1 : 0);
		TakeoutMenuListActivity menu = launch(TakeoutMenuListActivity.class, intent);
		ListView dishes = (ListView) menu.findViewById(R.id.menu_list);
		// Waits until the menu has loaded at least one dish row.
		waitForRows(dishes, 1);
		for (int i = 0; i < dishes.getChildCount(); i++) {
			View row = dishes.getChildAt(i);
			if (dish.equals(((TextView) row.findViewById(R.id.menu_name)).getText().toString())) {
				row.findViewById(R.id.btn_add).performClick();
			}
		}
		click(menu, R.id.btn_choice);
		// There is no opener to pause, because the menu was launched outside a controller.
		return opened(null, TakeoutSubmitOrderActivity.class);
	}

	private PayActivity placeOnlineOrder() {
		TakeoutSubmitOrderActivity form = confirm(1, DISH).get();
		waitForAddress(form);
		click(form, R.id.btn_pay);
		return payScreen();
	}

	private PayActivity payScreen() {
		final PayActivity pay = follow(PayActivity.class);
		// The shown balance marks the pay screen's load as finished.
		waitForText(pay, R.id.txt_credit, "￥200.0");
		return pay;
	}

	private static void choosePayment(PayActivity pay, String name) {
		ListView list = (ListView) pay.findViewById(R.id.list_pay_type);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.payname)).getText().toString())) {
				row.findViewById(R.id.layout_pay_type).performClick();
			}
		}
		settle();
	}

	private void book(TakeoutSubmitOrderActivity form, String phone, String address, String message) {
		type(form, R.id.et_phone, phone);
		type(form, R.id.et_address, address);
		// Reset before each tap, so that a message equal to the previous one still counts as new.
		ShadowToast.reset();
		click(form, R.id.btn_pay);
		waitForToast(message);
	}

	private void ordersTab(String toast) {
		// The app returns to the main screen on its order tab with the given toast.
		assertEquals("tab_order", started(NavigationActivity.class).getStringExtra("tab_navigation"));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the app to start the activity and starts it, pausing the one that opened it. */
	private <T extends Activity> ActivityController<T> opened(ActivityController<?> from, Class<T> cls) {
		if (from != null) {
			from.pause().stop();
		}
		// Builds the screen from the intent the app started, and setup runs its create, start and
		// resume steps.
		return Robolectric.buildActivity(cls, started(cls)).setup();
	}

	/** Brings the opener back as Android does when the finished screen gives its result. */
	private static void returnTo(ActivityController<?> opener, Activity finished, int requestCode) {
		// Android delivers a result after the opener restarts and before it resumes, and these
		// calls keep that order.
		waitUntilFinished(finished);
		opener.restart();
		shadowOf(opener.get()).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		opener.resume();
	}

	private static void waitForAddress(final TakeoutSubmitOrderActivity form) {
		waitForText(form, R.id.et_address, ADDRESS);
	}

	private static void waitForRows(final ListView list, final int count) {
		waitUntil(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Counts laid-out children, headers included, and needs at least count of them,
				// unlike the exact data-row count in MyOrdersTest.
				return list.getAdapter() != null && list.getChildCount() >= count;
			}
		});
	}

	/** The replacement server's view of the test user's order. */
	private JSONObject order(int id) throws Exception {
		// uid 1 is the test user, and the order sits under "item" in the answer.
		return ask(new JSONObject().put("act", "my_takeaway_order_detail").put("uid", 1).put("id", id))
				.getJSONObject("item");
	}

	private JSONObject ask(JSONObject request) throws Exception {
		// Sends the request's JSON text to server_url from the app's config and returns the parsed
		// answer.
		return JSONReader.readJSON(app, app.getConfig().getProperty("server_url"), request.toString());
	}
}
