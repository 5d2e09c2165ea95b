/*
 * Walks the start path from InitActivity through GuidePagersActivity to NavigationActivity. It
 * also covers the start-up dialogs shown when the server is down or reports a newer version. save
 * draws a screen with native graphics into a PNG file, after letting the main looper run for a
 * second. Dialogs are awaited through Robolectric's latest-dialog shadows, and latestAlert also
 * matches the title.
 */
package com.zalvonix.jiaogeniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.AppTestCase;
import com.zalvonix.jiaogeniu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: start the app and reach the main screen. Run alone (see README), it is also how the app is
 * started here: each screen it reaches is saved as a picture under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestCase {

	@Test
	public void firstStartShowsGuideThenTakeoutListAndLaterStartsSkipIt() throws Exception {
		InitActivity splash = launch(InitActivity.class, null);
		save(splash, "1-splash");
		GuidePagersActivity guide = follow(GuidePagersActivity.class);
		save(guide, "2-guide");
		guide.findViewById(R.id.startBtn).performClick();
		NavigationActivity main = follow(NavigationActivity.class);
		waitForRestaurants(main);
		// The header shows the app's current address once the restaurants are listed.
		assertEquals(app.curAddr, text(main, R.id.current_address));
		save(main, "3-takeout");

		click(main, R.id.tab_order);
		assertEquals("订单", text(main, R.id.head_text));
		save(main, "4-orders");
		click(main, R.id.tab_user);
		assertEquals("我的", text(main, R.id.head_text));
		save(main, "5-mine");

		// The first back press leaves the main screen open, and the second one finishes it.
		pressBack(main);
		assertTrue(!main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());

		// A later start skips the guide and goes straight to the main screen.
		launch(InitActivity.class, null);
		waitForRestaurants(follow(NavigationActivity.class));
	}

	@Test
	public void serverDownShowsWarningAndIgnoreGoesOn() throws Exception {
		server.stop();
		launch(InitActivity.class, null);
		AlertDialog warning = latestAlert("警告");
		// With the server stopped InitActivity warns, and the negative button ignores the warning
		// and goes on to the guide.
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		follow(GuidePagersActivity.class);
	}

	@Test
	public void retryGoesOnOnceTheServerIsBack() throws Exception {
		server.stop();
		launch(InitActivity.class, null);
		AlertDialog warning = latestAlert("警告");
		// The server is back before retry is tapped, so the retry succeeds.
		server.start(PORT);
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(GuidePagersActivity.class);
	}

	@Test
	public void failedUpdateDownloadComesBackToTheApp() throws Exception {
		// Server version 2 makes InitActivity offer an update. Accepting starts a download that
		// fails and shows its own dialog, whose button returns to the guide.
		server.setServerVersion(2);
		launch(InitActivity.class, null);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog failure = latestAlert("下载失败");
		failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(GuidePagersActivity.class);
	}

	@Test
	public void newerVersionOffersUpdateAndCancelGoesOn() throws Exception {
		server.setServerVersion(2);
		launch(InitActivity.class, null);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		follow(GuidePagersActivity.class);
	}

	private static void pressBack(Activity activity) {
		// One press is a down event followed by an up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static Dialog latestDialog() {
		waitUntil("update prompt", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	private static AlertDialog latestAlert(final String title) {
		waitUntil("dialog " + title, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// The title must match too, so that an earlier dialog still in the shadow's record
				// cannot satisfy the wait.
				return dialog != null && dialog.isShowing()
						&& title.equals(org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void waitForRestaurants(final NavigationActivity main) {
		waitUntil("restaurants listed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
				// The list must hold at least one item besides its headers and footers.
				return list.getAdapter() != null
						&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
	}

	private static void save(Activity activity, String name) throws Exception {
		// Runs a second of main-looper time so pending loads and drawing finish before capture.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so a view not yet laid out still gives a 1
		// by 1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and mkdirs creates it on first use.
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
