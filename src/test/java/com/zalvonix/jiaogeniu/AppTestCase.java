package com.zalvonix.jiaogeniu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.common.FanweApplication;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

	/** Waits for the app to start an activity of the given class, and starts it as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(final Class<T> cls) {
		final Intent[] found = new Intent[1];
		waitUntil("start of " + cls.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent;
				while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
					if (intent.getComponent() != null
							&& cls.getName().equals(intent.getComponent().getClassName())) {
						found[0] = intent;
						return true;
					}
				}
				return false;
			}
		});
		return launch(cls, found[0]);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
