package com.zalvonix.jiaogeniu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.activity.GuidePagersActivity;
import com.zalvonix.jiaogeniu.activity.InitActivity;
import com.zalvonix.jiaogeniu.activity.MineActivity;
import com.zalvonix.jiaogeniu.activity.NavigationActivity;
import com.zalvonix.jiaogeniu.activity.TakeoutMenuListActivity;
import com.zalvonix.jiaogeniu.common.FanweApplication;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Base of the job tests: the app under Robolectric, with the replacement backend started in-process
 * on the port that the app's host/domain/api strings point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final int PORT = 18090;

	protected StubServer server;
	protected FanweApplication app;
	private boolean guided;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		server.start(PORT);
		app = (FanweApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * Points the app at a server on the next port that answers every request with a web page, as a
	 * Wi-Fi sign-in portal does before the user has signed in to it. The caller stops it.
	 */
	protected HttpServer portal() throws IOException {
		HttpServer portal = HttpServer.create(new InetSocketAddress("localhost", PORT + 1), 0);
		portal.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] page = "<html><body>请先登录 Wi-Fi</body></html>".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			}
		});
		portal.start();
		app.getConfig().put("domain", "localhost:" + (PORT + 1));
		return portal;
	}

	/** Runs the main looper until the condition holds, while the app's tasks work in the background. */
	protected static void waitUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for: " + what);
	}

	/** Lets the app's pending background work and main-thread messages finish. */
	protected static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	/** Waits for the app to start an activity of the given class, or (null) any, and gives its Intent. */
	protected Intent started(final Class<?> cls) {
		final Intent[] found = new Intent[1];
		waitUntil("start of " + (cls == null ? "an activity" : cls.getSimpleName()), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent;
				while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
					if (cls == null || intent.getComponent() != null
							&& cls.getName().equals(intent.getComponent().getClassName())) {
						found[0] = intent;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** Waits for the app to start an activity of the given class, and starts it as Android would. */
	protected <T extends Activity> T follow(Class<T> cls) {
		return launch(cls, started(cls));
	}

	/** Starts the app and waits for the guide it shows on its first start. */
	protected GuidePagersActivity openGuide() {
		launch(InitActivity.class, null);
		return follow(GuidePagersActivity.class);
	}

	/** Starts the app as a user does (the guide, and its start button, on the first start only). */
	protected NavigationActivity startApp() {
		if (guided) {
			launch(InitActivity.class, null);
		} else {
			guided = true;
			openGuide().findViewById(R.id.startBtn).performClick();
		}
		return follow(NavigationActivity.class);
	}

	/** Starts the app as a user does and opens the 我的 tab. */
	protected NavigationActivity mineTab() {
		NavigationActivity main = startApp();
		click(main, R.id.tab_user);
		return main;
	}

	/** Opens the login screen by the 我的 tab's login button. */
	protected MineActivity loginScreen(NavigationActivity main) {
		click(main, R.id.login_btn);
		return follow(MineActivity.class);
	}

	/** Fills in the login screen and taps 登录. */
	protected static void logIn(MineActivity mine, String name, String password) {
		type(mine, R.id.edit_username, name);
		type(mine, R.id.edit_password, password);
		click(mine, R.id.btn_login);
	}

	/** Starts the app and logs in from the 我的 tab; the app then opens the main screen again. */
	protected NavigationActivity logIn(String name, String password) {
		logIn(loginScreen(mineTab()), name, password);
		return follow(NavigationActivity.class);
	}

	/** Logs in as the seeded user test/123456 on the login screen opened by itself. */
	protected void logInAsTest() {
		logIn(launch(MineActivity.class, null), "test", "123456");
		waitUntil("logged in", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.getUser_id() != 0;
			}
		});
	}

	/** Opens a restaurant's menu as its row in the restaurant list does, and waits for its dishes. */
	protected static TakeoutMenuListActivity openMenu(int restaurant, float takeawayPrice) {
		Intent intent = new Intent();
		intent.putExtra("supplier_id", restaurant);
		intent.putExtra("takeaway_price", takeawayPrice);
		intent.putExtra("location_id", restaurant);
		intent.putExtra("is_invoice", 0);
		return menuLoaded(launch(TakeoutMenuListActivity.class, intent));
	}

	protected static TakeoutMenuListActivity menuLoaded(final TakeoutMenuListActivity menu) {
		waitUntil("dishes listed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) menu.findViewById(R.id.menu_list)).getChildCount() > 0;
			}
		});
		return menu;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text of the view in each row of the list, as its adapter makes the rows. */
	protected static List<String> rows(Activity activity, int listId, int textId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), textId));
		}
		return texts;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForText(final Activity activity, final int id, final String expected) {
		waitUntil(expected, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return expected.equals(text(activity, id));
			}
		});
	}

	protected static void waitForToast(final String text) {
		waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static void waitUntilFinished(final Activity activity) {
		waitUntil("finish of " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}
}
