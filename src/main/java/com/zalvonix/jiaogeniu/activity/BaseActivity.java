/*
 * Gives the app's screens shared setup and a background update and reminder service. On creation
 * each activity registers with the activity manager, hides its title bar and keeps the application
 * object and cache path. On start it installs a main-looper Handler and, once per process while
 * the application allows timers, starts an hourly version check that posts UPDATE_NOTIFY and a
 * ten-minute tick that posts REMIND_NOTIFY. The handler answers the first with an upgrade prompt
 * and the second by fetching a remind count on a worker thread. Confirming the prompt runs
 * DownUpdateFile, which downloads the package behind a progress dialog and then opens it for
 * install.
 */
package com.zalvonix.jiaogeniu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.entity.FHashMap;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BaseActivity extends Activity {

	/**
	 * Subclasses assign their running task here so onDestroy can cancel it.
	 */
	protected AsyncTask currentTask;		//当前异步任务

	/**
	 * Static, so the timers start once per process rather than once per activity; nothing in this
	 * class sets it back to false.
	 */
	private static boolean is_run = false;

	/**
	 * The timers and handler are static and shared: each onStart replaces the handler, so timer
	 * tasks post to the most recently started activity.
	 */
	private static Timer remindTimer;
	private static Timer timer;
	private static Handler handler;
	public FanweApplication fanweApp;

	protected String cacheDir;

	/**
	 * Message codes that tell the handler which timer fired.
	 */
	private final int REMIND_NOTIFY = 1;
	private final int UPDATE_NOTIFY = 2;
	private final String TAG=this.getClass().getName();

	protected Context mContext = null;

    /**
     * Kept so repeated hourly UPDATE_NOTIFY messages reuse a visible prompt instead of stacking
     * new ones.
     */
    private Dialog tipDialog = null;      //更新提示框对象

	/**
	 * Declining clears the update-tip flag, so later version checks no longer raise the prompt.
	 */
	private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
            fanweApp.setUpdateTip(false);
			dialog.dismiss();
		}

	};

	/**
	 * Accepting also clears the flag, then starts the download task on the UI thread.
	 */
	private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
            fanweApp.setUpdateTip(false);
			dialog.dismiss();
            new DownUpdateFile().execute();
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Application context, not this activity; dialogs below use BaseActivity.this instead.
        mContext = getApplicationContext();
        MyActivityManager.getActivityManage().addActivity(this);
        // Must run before a subclass sets its content view, so subclasses call super.onCreate
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fanweApp = (FanweApplication) getApplication();
        cacheDir = getCacheDir().getAbsolutePath();
    }

    /**
     * The body is empty and super is not called, so nothing is written into outState.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location client held on the application whenever any activity is destroyed.
		fanweApp.mLocationClient.stop();		//定位服务停止

		if (currentTask != null) {				//任务销毁，则命令取消运行
			currentTask.cancel(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// TAG is the full class name, e.g.
			// com.zalvonix.jiaogeniu.activity.TakeoutListActivity; splitting on dots and taking
			// the last piece gives TakeoutListActivity.
			String[] firstname=TAG.split("[.]");
			String localName=firstname[firstname.length-1];
			// On this screen back asks for confirmation and only the confirm button calls
			// removeAllActivity.
			if(localName.equals("TakeoutListActivity")) {
				DialogInterface.OnClickListener exitlistener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyActivityManager.getActivityManage().removeAllActivity();
					}
				};
				FanweMessage fanweMessage = new FanweMessage(this);
				fanweMessage.confirm("温馨提示", "确定退出系统吗？", exitlistener, null);
			}
			else if(localName.equals("UserCenter")){

			}
			else if(localName.equals("MyTakeOrderListActivity")){

			}
			else {
				finish();
			}
		} else {
			// Keys other than back keep the default handling.
			return super.onKeyDown(keyCode, event);
		}
		// Back paths fall through to false after their own handling.
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An activity relaunched with a new intent is pushed onto the manager again.
		MyActivityManager.getActivityManage().pushActivity(this);
	
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Bound to the main looper so timer threads can trigger dialogs through messages.
		handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_NOTIFY) {
                    // The prompt appears only while the update-tip flag is set; both prompt
                    // buttons clear it.
                    if (fanweApp.isUpdateTip()) {
                        if (tipDialog == null || !tipDialog.isShowing()) {
                            tipDialog = new FanweMessage(BaseActivity.this)
                                    .confirm("提示",
                                            "有新版本，是否需要立即升级？",
                                            confirmListener, cancelListener);
                        }
                    }
                }
                if (msg.what == REMIND_NOTIFY) {
                    // 提醒数量更新
                    new Thread() {
                        public void run() {
                            try {
                                JSONObject dataJSON = new JSONObject();
                                dataJSON.put("act", "getnewyouhui");
                                dataJSON.put("city_id", fanweApp.getCurCityId());
                                dataJSON.put("email", fanweApp.getUser_name());
                                dataJSON.put("pwd", fanweApp.getUser_pwd());
                                dataJSON.put(
                                        "last_check_time",
                                        fanweApp.getConfig().getProperty(
                                                "last_check_time"));
                                JSONObject resultJSON = JSONReader.readJSON(
                                        getApplicationContext(), fanweApp
                                                .getConfig().getProperty(
                                                        "server_url"), dataJSON
                                                .toString(), true);
                                // A null reply leaves the old count; any exception, including a
                                // missing count key, resets it to 0.
                                if (resultJSON != null) {
                                    fanweApp.setRemindCount(resultJSON.getInt("count"));
                                }
                            } catch (Exception e) {
                                fanweApp.setRemindCount(0);
                            }
                        }

                    }.start();
                }
            }
        };
		// Both the once-per-process guard and the application's timer switch must allow it.
		if (!is_run&&fanweApp.isStartTimer()) {			// 启动定时器
			is_run = true;
			remindTimer = new Timer();
			timer = new Timer();
			// First run at once, then every 1000*60*60 = 3,600,000 ms, one hour.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					JSONObject dataJSON = new JSONObject();
					try {
						dataJSON.put("act", "version");
						JSONObject resultJSON = JSONReader.readJSON(
								getApplicationContext(),
								fanweApp.getConfig().getProperty("server_url"),
								dataJSON.toString());
						// Both keys are required; otherwise the reply is ignored.
						if (resultJSON.has("serverVersion")
								&& resultJSON.has("hasfile")) {
							// Versions compare as floats: server 1.3 against current 1.2 raises
							// the prompt, and 1.10 parses as 1.1.
							float serverVersion = Float.valueOf(resultJSON
									.getString("serverVersion"));
							int hasFile = Integer.valueOf(resultJSON
									.getString("hasfile"));
							float curVersion = Float.valueOf(fanweApp
									.getConfig().getProperty("current_version"));
							if (hasFile == 1 && serverVersion > curVersion) {
								fanweApp.isUpdateTip();
								// The filename value is later used as the download URL.
								fanweApp.setUpdateFile(resultJSON.getString("filename"));
								// The size becomes the progress dialog's maximum.
								fanweApp.setUpdateFileSize(Integer.parseInt(resultJSON.getString("filesize")));
								Message msg = new Message();
								msg.what = UPDATE_NOTIFY;
								handler.sendMessage(msg);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}, 0, 1000 * 60 * 60);

				// First tick at once, then every 1000*60*10 = 600,000 ms, ten minutes.
				remindTimer.schedule(new TimerTask() {
					public void run() {
						Message msg = new Message();
						msg.what = REMIND_NOTIFY;
						handler.sendMessage(msg);
					}
				}, 0, 1000 * 60 * 10);

		}

	}

    /**
     * 异步更新软件执行新版本安装
     */
    protected class DownUpdateFile extends AsyncTask<String, Integer, Integer> {

        /**
         * Download URL, read from the application in onPreExecute before the background step runs.
         */
        private String downloadFile;
        private FileOutputStream fos;
        private HttpURLConnection conn;
        private InputStream is;
        Dialog dialog;
        private List<FHashMap> regionlist;
        private File installFile; // 安装包下载路径
        /**
         * Running byte total, used to compute the percentage.
         */
        int current = 0; // 已下载字节数
        private ProgressDialog mypDialog;
        private final static int STATE_ERROR = 0; // 安装包下载失败
        private final static int STATE_FINISH = 1; // 安装包下载完成
        private final static int STATE_BACK = 2;
        int progress = 0; // 下载百分比

        @Override
        protected Integer doInBackground(String... params) {
            // 创建本地文件夹
            File dir = new File("//sdcard//fanwe");
            // Creates only this one directory level.
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The same path is reused, so each download overwrites the previous package.
            installFile = new File("//sdcard//fanwe//updata.apk");
            try {
                URL url = new URL(downloadFile);
                conn = (HttpURLConnection) url.openConnection();
                is = conn.getInputStream();
                fos = new FileOutputStream(installFile);
                byte[] buffer = new byte[256];
                conn.connect();
                while (true) {
                    // read returns -1 at end of stream; any non-positive length ends the loop.
                    int len = is.read(buffer);
                    if (len <= 0) {
                        break;
                    } else {
                        current += len;
                    }
                    fos.write(buffer, 0, len);
                    // Percentage from the Content-Length header, e.g. 512 of 2048 bytes gives 25.
                    progress = current * 100 / conn.getContentLength();
                    // Delivered to onProgressUpdate on the UI thread.
                    publishProgress(progress);
                }
                conn.disconnect();
                fos.close();
                is.close();
                return STATE_FINISH;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return STATE_ERROR;
            } catch (IOException e) {
                e.printStackTrace();
                // Any of these may still be null depending on where the failure hit, so close
                // errors are swallowed.
                try {
                    conn.disconnect();
                    is.close();
                    fos.close();
                } catch (Exception ex) {
                }
                return STATE_ERROR;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The progress dialog is dismissed before the result is reported.
            mypDialog.dismiss();
            switch (result) {
                case STATE_FINISH:
                case STATE_BACK:
                    Toast.makeText(getApplicationContext(), "下载成功!",
                            10).show();
                    // Both success codes hand the downloaded file to the installer.
                    openFile(installFile);
                    break;
                case STATE_ERROR:
                default:
                    FanweMessage fanweMessage = new FanweMessage(BaseActivity.this);
                    fanweMessage.alert("下载失败", "下载失败");
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            downloadFile = fanweApp.getUpdateFile();
            mypDialog = new ProgressDialog(BaseActivity.this);
            mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mypDialog.setTitle("系统升级");
            mypDialog.setMessage("正在下载升级文件");
            // Max is the byte size, matching the byte-sized increments in onProgressUpdate.
            mypDialog.setMax(fanweApp.getUpdateFileSize());
            mypDialog.setProgress(0);
            mypDialog.setIndeterminate(false);
            // Not cancelable by back or touch, so the stop button is the only way out.
            mypDialog.setCancelable(false);
            mypDialog.setButton("终止下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closing the stream while read blocks makes it throw IOException, which ends
                    // the background loop.
                    DownUpdateFile.this.cancel(true);
                    try {
                        conn.disconnect();
                        is.close();
                        fos.close();
                    } catch (Exception ex) {
                        dialog.dismiss();
                    }
                }
            });
            mypDialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Each update adds one buffer length of 256 bytes until the percentage passes 99.
            if (progress[0] <= 99) {
                mypDialog.incrementProgressBy(256);
            }
        }

        private void openFile(File file) {
            Intent intent = new Intent();
            // Needed because the intent may not be started from an activity task stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The package MIME type routes the file to the system installer.
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

}
