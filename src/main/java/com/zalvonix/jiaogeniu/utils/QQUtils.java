package com.zalvonix.jiaogeniu.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Helpers for the Tencent (QQ) login and share callbacks.
 */
public class QQUtils {

	/**
	 * Shows a short toast on the activity's UI thread, whatever thread the callback runs on.
	 */
	public static void toastMessage(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Called at the end of each callback to close a QQ progress dialog. The QQ flows of this
	 * app open none (the SDK shows its own UI), so there is nothing to close.
	 */
	public static void dismissDialog() {
	}

}
