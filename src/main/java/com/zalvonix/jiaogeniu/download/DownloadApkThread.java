package com.zalvonix.jiaogeniu.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载推荐应用的安装包 into the download folder of external storage, where Applications and
 * RecommendAppAdapter look for downloaded apps. The row's ProgressBar follows the download; when
 * it ends the row's Button comes back, as "安装" (installing the file) or, after a failure, as
 * "下载". All view changes are posted to the main thread.
 */
public class DownloadApkThread extends Thread {

	private Context mContext;
	private String mUrl;
	private String mFileName;
	private ProgressBar mProgress;
	private Button mButton;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public DownloadApkThread(Context context, String url, String fileName,
			ProgressBar progress, Button button) {
		mContext = context;
		mUrl = url;
		mFileName = fileName;
		mProgress = progress;
		mButton = button;
	}

	@Override
	public void run() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/download");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		final File apkFile = new File(dir, mFileName);
		// The file is written under a temporary name, so an unfinished download never counts as
		// downloaded.
		File tmpFile = new File(dir, mFileName + ".tmp");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[1024];
			int count = 0;
			int shown = -1;
			int len;
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
				count += len;
				// Without a Content-Length the bar stays where it is until the end. Only a change
				// of the percentage is posted.
				if (length > 0 && (int) (count * 100L / length) != shown) {
					shown = (int) (count * 100L / length);
					showProgress(shown);
				}
			}
			fos.close();
			is.close();
			conn.disconnect();
			if (!tmpFile.renameTo(apkFile)) {
				throw new IOException("cannot rename " + tmpFile + " to " + apkFile);
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgress.setVisibility(View.GONE);
					mButton.setVisibility(View.VISIBLE);
					mButton.setText("安装");
					mButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
									"application/vnd.android.package-archive");
							mContext.startActivity(i);
						}
					});
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			tmpFile.delete();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgress.setVisibility(View.GONE);
					mButton.setVisibility(View.VISIBLE);
					mButton.setText("下载");
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void showProgress(final int progress) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgress.setProgress(progress);
			}
		});
	}

}
