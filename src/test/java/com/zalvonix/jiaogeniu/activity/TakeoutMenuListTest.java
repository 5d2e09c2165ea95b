/*
 * Exercises a restaurant's menu screen and the cart the application keeps across screens. A dish
 * is found by scrolling the list until a row bearing its name is attached, a button on that row is
 * clicked, and the bottom bar is read back as one string of portions, total, button text and
 * enabled state. Each click is followed by idling the main looper so the adapter and bar have
 * redrawn before the next lookup. The cart lives in app, so tests check both what the bar shows
 * and app.getCartMenusList(), and outlive a single menu screen.
 */
package com.zalvonix.jiaogeniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.AppTestCase;
import com.zalvonix.jiaogeniu.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a restaurant's menu and the cart held by the application, against the replacement server.
 * Restaurant 1: minimum 15 yuan; 鱼香肉丝盖浇饭 18, 宫保鸡丁盖浇饭 20 at 8折, 红烧排骨盖浇饭 sold out,
 * 紫菜蛋花汤 4, 可乐 3.
 */
public class TakeoutMenuListTest extends AppTestCase {

	@Test
	public void menuFromRestaurantListFiltersDishesAndCartReachesOrder() {
		// Starts from the app's own restaurant list so the menu is reached with the extras a real
		// tap passes.
		final NavigationActivity main = startApp();
		final ListView restaurants = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		waitUntil("restaurant 1 listed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(restaurants, R.id.restaurant_name, "老王盖浇饭") != null;
			}
		});
		find(restaurants, R.id.restaurant_name, "老王盖浇饭").findViewById(R.id.imageViewBox).performClick();
		TakeoutMenuListActivity menu = menuLoaded(follow(TakeoutMenuListActivity.class));

		assertEquals("老王盖浇饭", text(menu, R.id.title));
		// Minimum order 15.0元, rating 4.5 and 12 comments, read from the header in one string.
		assertEquals("15.0元 无限制 4.5 12", text(menu, R.id.speed) + " " + text(menu, R.id.takeout_present) + " "
				+ text(menu, R.id.point) + " " + text(menu, R.id.comment_num));
		// All five dishes show under the default category.
		assertEquals(5, rows(menu).getAdapter().getCount());
		View soldOut = row(menu, "红烧排骨盖浇饭");
		// The sold-out badge is the first preference child, and the hidden add button keeps the
		// dish out of the cart.
		assertEquals("售完", ((TextView) ((ViewGroup) soldOut.findViewById(R.id.ll_menulist_preferences))
				.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, soldOut.findViewById(R.id.btn_add).getVisibility());
		category(menu, "汤品");
		assertEquals(1, rows(menu).getAdapter().getCount());
		// Tapping a dish row opens a dialog with its name and price.
		row(menu, "紫菜蛋花汤").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("紫菜蛋花汤 ￥4.0", ((TextView) dialog.findViewById(R.id.tv_title_alert_dialog_orange)).getText()
				+ " " + ((TextView) dialog.findViewById(R.id.item_num)).getText());
		dialog.findViewById(R.id.alter_colse).performClick();

		tap(menu, "紫菜蛋花汤", R.id.btn_add);
		// One soup at 4 yuan against the 15 yuan minimum leaves 15 - 4 = 11 short, so the button
		// stays disabled.
		assertEquals("1 ￥4.0元 还差11.0元起送 false", bar(menu));
		category(menu, "全部");
		tap(menu, "鱼香肉丝盖浇饭", R.id.btn_add);
		// 4 + 18 = 22 reaches the minimum, enabling 选好了.
		assertEquals("2 ￥22.0元 选好了 true", bar(menu));
		tap(menu, "鱼香肉丝盖浇饭", R.id.btn_numdec);
		// Decrementing the single fish dish removes it, returning the bar to the soup alone.
		assertEquals("1 ￥4.0元 还差11.0元起送 false", bar(menu));
		tap(menu, "鱼香肉丝盖浇饭", R.id.btn_add);
		click(menu, R.id.btn_choice);
		follow(TakeoutSubmitOrderActivity.class);
		// Two distinct dishes reach the order screen through the cart.
		assertEquals(2, app.getCartMenusList().size());
	}

	@Test
	public void plusAndMinusChangeCountUpTo99AndZeroRemovesAndBackClears() {
		TakeoutMenuListActivity menu = openMenu(1, 15);
		tap(menu, "可乐", R.id.btn_add);
		// The add button makes the count 1; 98 more presses reach 99 cans, 99 × 3 = 297 yuan.
		for (int i = 1; i < 99; i++) {
			tap(menu, "可乐", R.id.btn_numadd);
		}
		assertEquals("99 ￥297.0元 选好了 true", bar(menu));
		// A hundredth press is refused with a toast and the count stays 99.
		tap(menu, "可乐", R.id.btn_numadd);
		assertEquals("亲，单个菜品最多只能预订99件哦！", ShadowToast.getTextOfLatestToast());
		assertEquals("99", ((TextView) row(menu, "可乐").findViewById(R.id.et_num)).getText().toString());
		// 95 presses bring 99 down to 4 cans, 12 yuan, 3 short of 15.
		for (int i = 99; i > 4; i--) {
			tap(menu, "可乐", R.id.btn_numdec);
		}
		assertEquals("4 ￥12.0元 还差3.0元起送 false", bar(menu));
		tap(menu, "紫菜蛋花汤", R.id.btn_add);
		// Bringing cola to zero drops it from the cart and shows its add button again, leaving
		// only the 4 yuan soup.
		for (int i = 4; i > 0; i--) {
			tap(menu, "可乐", R.id.btn_numdec);
		}
		assertEquals(View.VISIBLE, row(menu, "可乐").findViewById(R.id.btn_add).getVisibility());
		assertEquals("1 ￥4.0元 还差11.0元起送 false", bar(menu));
		assertEquals(1, app.getCartMenusList().size());

		// Leaving the menu with back empties the cart.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
		assertEquals(0, app.getCartMenusList().size());
	}

	/** G36: rows are recycled on scrolling and switching category; +/- must change the dish shown. */
	@Test
	public void plusAndMinusAfterSwitchingCategoryChangeTheDishOfTheRow() {
		TakeoutMenuListActivity menu = openMenu(1, 15);
		tap(menu, "宫保鸡丁盖浇饭", R.id.btn_add);
		tap(menu, "可乐", R.id.btn_add);
		category(menu, "饮料");
		tap(menu, "可乐", R.id.btn_numadd);
		// Kung pao at 20 with 8折 is 16, plus two colas at 3 gives 22 for 3 portions.
		assertEquals("3 ￥22.0元 选好了 true", bar(menu));
		tap(menu, "可乐", R.id.btn_numdec);
		tap(menu, "可乐", R.id.btn_numdec);
		// Both decrements must hit the cola, whatever dish the recycled row held before, leaving
		// kung pao alone at 16.
		assertEquals("1 ￥16.0元 选好了 true", bar(menu));
		assertEquals("宫保鸡丁盖浇饭", app.getCartMenusList().get(0).getMenus().getName());
	}

	@Test
	public void orderButtonCountsPortionsAndSaysRestingWhenClosed() {
		// Restaurant 5 sets its minimum in portions, 2 of them, not in yuan.
		TakeoutMenuListActivity menu = openMenu(5, 0);
		assertEquals("还差2份起送", text(menu, R.id.btn_choice).trim());
		tap(menu, "珍珠奶茶", R.id.btn_add);
		assertEquals("1 ￥12.0元 还差1份起送 false", bar(menu));
		tap(menu, "珍珠奶茶", R.id.btn_numadd);
		// Two 12 yuan teas reach the portion minimum.
		assertEquals("2 ￥24.0元 选好了 true", bar(menu));
		click(menu, R.id.back);

		// Restaurant 6 is closed: the button keeps saying so and stays disabled even once a dish
		// is added.
		menu = openMenu(6, 12);
		assertEquals("店铺休息中", text(menu, R.id.btn_choice));
		tap(menu, "蒸饺", R.id.btn_add);
		assertEquals("1 ￥6.0元 店铺休息中 false", bar(menu));
	}

	/** The menu opened again while the cart still holds dishes (选好了 keeps the cart for the order). */
	@Test
	public void addingADishAlreadyInTheCartAddsToItAndKeepsTheOthers() {
		TakeoutMenuListActivity menu = openMenu(1, 15);
		tap(menu, "鱼香肉丝盖浇饭", R.id.btn_add);
		tap(menu, "紫菜蛋花汤", R.id.btn_add);
		click(menu, R.id.btn_choice);
		// 选好了 keeps the cart, so the reopened menu starts with fish 18 and soup 4.
		menu = openMenu(1, 15);
		tap(menu, "鱼香肉丝盖浇饭", R.id.btn_add);
		assertEquals(2, app.getCartMenusList().size());
		// Adding fish again raises its count in the existing entry: 2 × 18 + 4 = 40 over 3
		// portions, still 2 entries.
		assertEquals("3 ￥40.0元 选好了 true", bar(menu));
	}

	private static ListView rows(TakeoutMenuListActivity menu) {
		return (ListView) menu.findViewById(R.id.menu_list);
	}

	/** The row showing the dish, scrolling the list to it as a user would. */
	private static View row(TakeoutMenuListActivity menu, String dish) {
		ListView list = rows(menu);
		View row = find(list, R.id.menu_name, dish);
		// Only attached rows are searched, so the list is moved one selection at a time until the
		// dish's row is laid out.
		for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
			list.setSelection(i);
			row = find(list, R.id.menu_name, dish);
		}
		// Fails with the dish name as message when no position shows it.
		assertNotNull(dish, row);
		return row;
	}

	private static View find(ListView list, int id, String text) {
		// Idling first lets pending layout attach rows; null means no attached row shows the text.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = (TextView) list.getChildAt(i).findViewById(id);
			if (view != null && text.equals(view.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.menu_name)).getText().toString();
	}

	private static void tap(TakeoutMenuListActivity menu, String dish, int button) {
		row(menu, dish).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void category(TakeoutMenuListActivity menu, String name) {
		// The radio buttons sit in the first child of menu_type; every button with a matching name
		// is clicked, and an unknown name leaves the category as it was.
		ViewGroup group = (ViewGroup) ((ViewGroup) menu.findViewById(R.id.menu_type)).getChildAt(0);
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			if (name.equals(button.getText().toString())) {
				button.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the bottom bar shows: portions, total, order button text and whether it can be pressed. */
	private static String bar(TakeoutMenuListActivity menu) {
		Button choice = (Button) menu.findViewById(R.id.btn_choice);
		return text(menu, R.id.shopCar_num) + " " + text(menu, R.id.shopcar_text) + " "
				+ choice.getText().toString().trim() + " " + choice.isEnabled();
	}
}
