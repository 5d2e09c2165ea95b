/*
 * Stand-in for afinal's FinalBitmap (a working replacement): loads images from URLs into
 * ImageViews. display() shows the loading image, fetches and decodes the URL off the main thread,
 * then sets the bitmap (or the load-fail image) on the main thread. When an ImageView is reused
 * for another URL, only the latest URL is shown. Decoded bitmaps are kept in a small memory cache.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalBitmap");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	// The URL each view waits for; touched on the main thread only.
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private int loadingImage;
	private int loadfailImage;

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public FinalBitmap configLoadingImage(int resId) {
		this.loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		this.loadfailImage = resId;
		return this;
	}

	public void display(final ImageView imageView, final String uri) {
		if (TextUtils.isEmpty(uri)) {
			pending.remove(imageView);
			showFail(imageView);
			return;
		}
		Bitmap cached = cache.get(uri);
		if (cached != null) {
			pending.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		pending.put(imageView, uri);
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(uri);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							cache.put(uri, bitmap);
						}
						if (!uri.equals(pending.get(imageView))) {
							return;
						}
						pending.remove(imageView);
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							showFail(imageView);
						}
					}
				});
			}
		});
	}

	private void showFail(ImageView imageView) {
		if (loadfailImage != 0) {
			imageView.setImageResource(loadfailImage);
		}
	}

	/**
	 * Returns null when the URL cannot be fetched or is not an image.
	 */
	private static Bitmap download(String uri) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
