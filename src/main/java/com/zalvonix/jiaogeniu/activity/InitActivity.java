/*
 * Splash screen that, on start, posts an init request and then a version request to the configured
 * server URL, copies the init reply into the application-wide config held by fanweApp, and then
 * opens either the guide pages or the navigation screen. The two AsyncTasks report back through
 * mHandler with message codes: 1 marks init done, 999 moves on, and any other code (3 on failure)
 * shows a retry-or-ignore dialog. When the version reply announces a newer build, updateHandler
 * (code 888) offers an upgrade. Accepting it runs DownUpdateFile, which saves the package to
 * external storage, checks its signers and opens the installer.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.Addrt;
import com.zalvonix.jiaogeniu.entity.AppShare;
import com.zalvonix.jiaogeniu.entity.FHashMap;
import com.zalvonix.jiaogeniu.entity.Quan;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

@SuppressLint("ShowToast")
public class InitActivity extends BaseActivity {
	boolean allow_load = false;
	/**
	 * Read by updateHandler after the upgrade dialog check; LoadVersionTask resets it to false
	 * before posting 888.
	 */
	boolean loading;
	ImageView imageview;
	Dialog tipDialog;
	/**
	 * Becomes true once the init reply has been handled (code 1); the retry button uses it to
	 * decide whether to rerun init or only the version check.
	 */
	Boolean init_flag = false;
	Handler mHandler, updateHandler;
	/**
	 * Static, so every instance shares it and each onCreate reassigns it; reads go through this
	 * field, while writes go through the per-instance editor.
	 */
	private static SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor;

	/**
	 * commit writes synchronously, so the value is on disk before the next activity starts.
	 */
	public void putValue(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putValue(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * A missing key reads as true, so on a fresh install guideFlag counts as a first launch.
	 */
	public boolean getValue(String key) {
		boolean value = sharedPreferences.getBoolean(key, true);
		return value;
	}

	/**
	 * A missing key reads as "0"; check parses the result with Integer.parseInt, so a stored
	 * non-numeric string would throw.
	 */
	public String getValueString(String key) {
		String value = sharedPreferences.getString(key, "0");
		return value;
	}

	/**
	 * Returns true when the guide should be shown: guideFlag is unset or still true, or the given
	 * version is above the stored guideVersion. Example: stored "5" with version 6 gives true;
	 * version 5 with guideFlag false gives false.
	 */
	public boolean check(int version) {
		boolean flag = getValue("guideFlag");
		int localVersionCode = Integer.parseInt(getValueString("guideVersion"));

		if (flag || version > localVersionCode) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag and the no-title feature are set before setContentView, because
		// requestWindowFeature fails once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.init);

		sharedPreferences = this.getSharedPreferences("sioJGN", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		fanweApp.mLocationClient.start();

		// Bound to the main looper so it can start activities and show dialogs; both tasks post to
		// it from onPostExecute.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Log.i("version", "Handler_1");
				// For a message sent without data, getData returns an empty bundle and both reads
				// give 0.
				final int serverVersion = msg.getData().getInt("serverVersion");
				final int localVersion = msg.getData().getInt("localVersion");

				// 999 ends the splash. On a first launch it clears guideFlag and stores this
				// build's own version_code resource, not the server version, as guideVersion.
				if (msg.what == 999) {
					Intent intent = new Intent();
					if (check(serverVersion)) {
						// 第一次启动app
						putValue("guideFlag", false);
						// 存储版本
						putValue("guideVersion", String.valueOf(getResources()
								.getInteger(R.integer.version_code)));

						intent.setClass(InitActivity.this,
								GuidePagersActivity.class);
					} else {
						intent.setClass(InitActivity.this,
								NavigationActivity.class);
						intent.putExtra("tab_navigation", "tab_takeout");
					}
					startActivity(intent);
					finish();
				} else if (msg.what == 1) {
					init_flag = true;// 加载初始接口完成

				}else{
					// Any other code, such as the 3 sent after a failed request, lets the user
					// retry or ignore.
					AlertDialog.Builder ad =  new AlertDialog.Builder(InitActivity.this);
					ad.setTitle("警告");
					ad.setMessage(R.string.net_error);
		               ad.setPositiveButton("重试", new DialogInterface.OnClickListener() {
		                   @Override
		                   public void onClick(DialogInterface dialog, int which) {
		                       dialog.dismiss();
			       				// Retry starts a new thread, prepares a Looper on it, then repeats
			       				// init if init never succeeded, or else only the version check.
			       				new Thread(new Runnable()
			    				{
			    					@Override
			    					public void run()
			    					{
			    						Looper.prepare();
			    						if (!init_flag)
			    						{
			    							new initAppTask().execute();
			    						}
			    						else
			    						{
			    							new LoadVersionTask().execute();
			    						}
			    					}
			    				}).start();


		                   }
		               });
		               // Ignore continues exactly as code 999 would, using this message's
		               // serverVersion (0 when the message had no bundle).
		               ad.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
		                   @Override
		                   public void onClick(DialogInterface dialog, int which) {
		                       dialog.dismiss();
								Intent intent = new Intent();
								if (check(serverVersion)) {
									// 第一次启动app
									putValue("guideFlag", false);
									// 存储版本
									putValue("guideVersion", String.valueOf(getResources()
											.getInteger(R.integer.version_code)));

									intent.setClass(InitActivity.this,
											GuidePagersActivity.class);
								} else {
									intent.setClass(InitActivity.this,
											NavigationActivity.class);
									intent.putExtra("tab_navigation", "tab_takeout");
								}
								startActivity(intent);
								finish();
		                   }
		               });
		               AlertDialog alert = ad.create();
		               alert.show();

				}
			}
		};

		allow_load = false;
		loading = false;

		// Handles 888 from LoadVersionTask by showing the upgrade confirm dialog; confirmListener
		// starts the download and cancelListener continues startup with 999.
		updateHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 888) {
					if ((fanweApp.isNeedUpdate() && fanweApp.isUpdateTip() && tipDialog == null)
							|| tipDialog.isShowing() == false) {
						allow_load = false;
						tipDialog = new FanweMessage(InitActivity.this).confirm(
								"提示", "有新版本，是否需要立即升级？", confirmListener,
								cancelListener);
						return;
					}
					if (loading) {
						return;
					}
				}
			}
		};

		// init_flag is false on a new instance, so startup begins with initAppTask, which chains
		// LoadVersionTask on success.
		if (!init_flag) {
			new initAppTask().execute();
		} else {
			new LoadVersionTask().execute();
		}
	}

	/**
	 * Declining the upgrade, or dismissing the download-failure alert, posts 999 so startup
	 * continues without updating.
	 */
	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			allow_load = true;
			dialog.dismiss();
			final Message message = mHandler.obtainMessage();
			message.what = 999;
			mHandler.sendMessage(message);
			return;
		}
	};

	private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			new DownUpdateFile().execute();
		}
	};

	/**
	 * Posts act=init with the current city id and copies the reply into fanweApp's system config.
	 * Each field is copied only when its key is present, so absent keys keep earlier values. Any
	 * exception, including a field of the wrong JSON type, yields STATE_ERROR.
	 */
	@SuppressLint("ShowToast")
	class initAppTask extends AsyncTask<String, Void, Integer> {
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;

		@Override
		protected Integer doInBackground(String... params) {
			JSONObject result = new JSONObject();
			try {
				result.put("act", "init");
				// 当前城市数据
				result.put("cur_city_id", fanweApp.getCurCityId());

				String strServerUrl = fanweApp.getConfig().getProperty(
						"server_url");
				JSONObject m_json = JSONReader.readJSON(
						getApplicationContext(), strServerUrl,
						result.toString(), true);

				// A null reply skips all copying and falls through to STATE_ERROR.
				if (m_json != null) {
					fanweApp.getSysCfg().setJSON(m_json);
					
					if (m_json.has("kf_email")) {
						fanweApp.getSysCfg().setKf_email(
								m_json.getString("kf_email"));
					}		
					
					if (m_json.has("kf_phone")) {
						fanweApp.getSysCfg().setKf_phone(
								m_json.getString("kf_phone"));
					}	
					
					if (m_json.has("has_region")) {
						fanweApp.getSysCfg().setHas_region(
								m_json.getInt("has_region"));
					}
					
					if (m_json.has("program_title")) {
						fanweApp.getSysCfg().setProgram_title(
								m_json.getString("program_title"));
					}
					
					if (m_json.has("shop_title")) {
						fanweApp.getSysCfg().setShop_title(
								m_json.getString("shop_title"));
					}
					
					if (m_json.has("only_one_delivery")) {
						fanweApp.getSysCfg().setOnly_one_delivery(
								m_json.getInt("only_one_delivery"));
					}
					
					if (m_json.has("region_version")) {
						fanweApp.getSysCfg().setRegion_version(
								m_json.getInt("region_version"));
					}
					
					if (m_json.has("index_logo")) {
						fanweApp.getSysCfg().setIndex_logo(
								m_json.getString("index_logo"));
					}
										
					if (m_json.has("catalog_id")) {
						
						fanweApp.getSysCfg().setCatalog_id(
								m_json.getInt("catalog_id"));
					}

					if (m_json.has("catalog_id_name")) {
						// The catalog_id_name value is stored as the city name.
						fanweApp.getSysCfg().setCity_name(
								m_json.getString("catalog_id_name"));
					}
					
					if (m_json.has("sina_scope")) {						
						fanweApp.getSysCfg().setSina_scope(
								m_json.getString("sina_scope"));
					}

					if (m_json.has("api_sina")) {						
						fanweApp.getSysCfg().setApi_sina(
								m_json.getInt("api_sina"));
					}
					
					if (m_json.has("sina_app_key")) {
						fanweApp.getSysCfg().setSina_app_key(
								m_json.getString("sina_app_key"));
					}
					
					if (m_json.has("sina_app_secret")) {
						fanweApp.getSysCfg().setSina_app_secret(
								m_json.getString("sina_app_secret"));
					}					
					
					if (m_json.has("sina_bind_url")) {
						fanweApp.getSysCfg().setSina_bind_url(
								m_json.getString("sina_bind_url"));
					}

					if (m_json.has("api_tencent")) {	
						fanweApp.getSysCfg().setApi_tencent(
								m_json.getInt("api_tencent"));
					}
					
					if (m_json.has("tencent_app_key")) {
						fanweApp.getSysCfg().setTencent_app_key(
								m_json.getString("tencent_app_key"));
					}
					
					if (m_json.has("tencent_app_secret")) {
						fanweApp.getSysCfg().setTencent_app_secret(
								m_json.getString("tencent_app_secret"));
					}					
					
					if (m_json.has("tencent_bind_url")) {
						fanweApp.getSysCfg().setTencent_bind_url(
								m_json.getString("tencent_bind_url"));
					}
					
					// city_id and catalog_id also become the app's current selection, replacing
					// the cur_city_id that was sent in the request.
					if (m_json.has("city_id")) {
						fanweApp.setCurCityId(m_json.getInt("city_id"));
					}

					if (m_json.has("catalog_id")) {
						fanweApp.setCurCatalogId(m_json.getInt("catalog_id"));
					}

					if (m_json.has("about_info")) {
						fanweApp.setAboutInfo(m_json.getString("about_info"));
					}

					if (m_json.has("app_share")) {
						// AppShare is built from the whole reply, not just the app_share entry.
						fanweApp.shareInfo = new AppShare(m_json);
					}

					if (m_json.has("addr_tlist")) {
						List<Addrt> addr_tlist = new ArrayList<Addrt>();
						for (int j = 0; j < m_json.getJSONArray("addr_tlist")
								.length(); j++) {
							Addrt feed = new Addrt(m_json.getJSONArray("addr_tlist")
									.getJSONObject(j));
							addr_tlist.add(feed);
						}
						fanweApp.getSysCfg().setAddr_tlist(addr_tlist);
					}

					if (m_json.has("quanlist")) {
						List<Quan> quan_list = new ArrayList<Quan>();
						for (int j = 0; j < m_json.getJSONArray("quanlist")
								.length(); j++) {
							Quan quan = new Quan(
									m_json.getJSONArray("quanlist")
											.getJSONObject(j));
							quan_list.add(quan);
						}
						fanweApp.getSysCfg().setQuan_list(quan_list);
					}

					// Entries are appended to fanweApp's existing news list, which this code does
					// not clear first, so a repeated init adds them again.
					if (m_json.has("newslist")) {// 好消息
						for (int j = 0; j < m_json.getJSONArray("newslist")
								.length(); j++) {
							FHashMap map = new FHashMap(
									m_json.getJSONArray("newslist")
											.getJSONObject(j));
							fanweApp.getFanweNewsList().add(map);
						}
					}

					return STATE_FINISH;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// doInBackground always returns a non-null state. ERROR posts 3, which opens the retry
			// dialog; FINISH posts 1 and then starts the version check.
			if (result != null) {
				switch (result) {
				case STATE_ERROR:
					Toast.makeText(getApplicationContext(), "处理过程发生错误!",
							Toast.LENGTH_LONG).show();
					mHandler.sendEmptyMessage(3);
					break;
				case STATE_FINISH:
					mHandler.sendEmptyMessage(1);
					new LoadVersionTask().execute();
					break;
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.net_error,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Posts act=version and keeps serverVersion, filename and filesize from the reply; for missing
	 * or null keys, version stays 0 and the strings stay null.
	 */
	@SuppressLint("ShowToast")
	class LoadVersionTask extends AsyncTask<String, Void, Integer> {
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		int version;
		String filesize, filename;

		private JSONObject jsonObject;

		@Override
		protected Integer doInBackground(String... params) {
			JSONObject result = new JSONObject();
			try {
				result.put("act", "version");
				String strServerUrl = fanweApp.getConfig().getProperty(
						"server_url");
				jsonObject = JSONReader.readJSON(getApplicationContext(),
						strServerUrl, result.toString(), true);

				if (jsonObject != null) {
					if (!jsonObject.isNull("serverVersion")) {
						// serverVersion is read as a string and parsed, so a non-numeric value
						// throws and yields STATE_ERROR.
						version = Integer.parseInt(jsonObject
								.getString("serverVersion"));
					}
					if (!jsonObject.isNull("filename")) {
						filename = jsonObject.getString("filename");
					}
					if (!jsonObject.isNull("filesize")) {
						filesize = jsonObject.getInt("filesize") + "";
					}
					return STATE_FINISH;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result != null) {
				switch (result) {
				case STATE_ERROR:
					Toast.makeText(getApplicationContext(), "处理过程发生错误!",
							Toast.LENGTH_LONG).show();
					mHandler.sendEmptyMessage(3);
					break;
				case STATE_FINISH:
					// An upgrade is offered only when update tips are on and all three keys exist,
					// and then only when the size is positive, the server version exceeds
					// system_version and the filename is over 20 characters. Example:
					// system_version 10, serverVersion 12, filesize 2048 gives 888; serverVersion
					// 10 gives 999.
					if (fanweApp.isUpdateTip() && jsonObject.has("serverVersion")
							&& jsonObject.has("filename")
							&& jsonObject.has("filesize")) {
						// The local version comes from the config properties, not from the package
						// manager.
						int local_version = Integer.valueOf(fanweApp
								.getConfig().getProperty("system_version"));
						if (Integer.valueOf(filesize) > 0
								&& version > local_version && filename != null
								&& filename.length() > 20) {
							fanweApp.setNeedUpdate(true);
							fanweApp.setUpdateFile(filename);
							fanweApp.setUpdateFileSize(Integer.valueOf(filesize));
							loading = false;

							if (fanweApp.isNeedUpdate()) {
								final Message message = new Message();
								message.what = 888;
								updateHandler.sendMessage(message);
							}
						} else {

							// This 999 carries both versions, but mHandler uses only
							// serverVersion, through check.
							Message msg = new Message();
							Bundle bundle1 = new Bundle();
							bundle1.putInt("serverVersion", version);
							bundle1.putInt("localVersion", local_version);
							msg.setData(bundle1);
							msg.what = 999;
							mHandler.sendMessage(msg);
						}
					} else {
						// This 999 has no bundle, so check sees version 0 and guideFlag alone
						// decides whether the guide opens.
						mHandler.sendEmptyMessage(999);
					}
					break;
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.net_error,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Downloads fanweApp's update URL into a fixed file under /sdcard/fanwe while a progress
	 * dialog runs, then hands the file to the installer only if its signers match the running
	 * app's.
	 */
	protected class DownUpdateFile extends AsyncTask<String, Integer, Integer> {
		private String downloadFile;
		private File installFile;
		private FileOutputStream fos;
		private InputStream is;
		private HttpURLConnection conn;
		private ProgressDialog mypDialog;
		List<FHashMap> regionlist;
		private static final int STATE_FINISH = 1;
		private static final int STATE_ERROR = 0;
		private static final int STATE_BACK = 2;
		int current = 0;
		int progress = 0;
		Dialog dialog;

		/**
		 * Asks the system to view the file as an Android package archive, which opens the package
		 * installer.
		 */
		private void openFile(File f) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(f);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			startActivity(intent);
		}

		/**
		 * Returns true only when the archive parses, names this same package, and its signer set
		 * equals the installed app's. Comparing sets ignores order. Any missing piece, or a lookup
		 * failure, returns false.
		 */
		private boolean hasSameSignature(File f) {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					f.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			try {
				PackageInfo installed = pm.getPackageInfo(getPackageName(),
						PackageManager.GET_SIGNATURES);
				if (installed.signatures == null
						|| installed.signatures.length == 0) {
					return false;
				}
				Set<Signature> archiveSigs = new HashSet<Signature>(
						Arrays.asList(archive.signatures));
				Set<Signature> installedSigs = new HashSet<Signature>(
						Arrays.asList(installed.signatures));
				return archiveSigs.equals(installedSigs);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			File dd = new File("//sdcard//fanwe");
			if (!dd.exists()) {
				dd.mkdir();
			}
			// Every download overwrites the same updata.apk.
			installFile = new File("//sdcard//fanwe//updata.apk");

			try {
				URL url = new URL(downloadFile);
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				fos = new FileOutputStream(installFile);
				byte[] buffer = new byte[256];
				int len = 0;
				conn.connect();

				// progress is the percentage of Content-Length read so far; for example, 512 of
				// 2048 bytes gives 25.
				while ((len = is.read(buffer)) > 0) {
					current += len;
					fos.write(buffer, 0, len);
					progress = current * 100 / conn.getContentLength();
					publishProgress(progress);
				}
				conn.disconnect();
				fos.close();
				is.close();
				// The signers are checked only after the streams are closed; on a mismatch the
				// file is deleted and the task reports failure.
				if (!hasSameSignature(installFile)) {
					installFile.delete();
					return STATE_ERROR;
				}
				return STATE_FINISH;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return STATE_ERROR;

			} catch (IOException e) {
				e.printStackTrace();
				// Errors while closing are swallowed, including those from a connection or stream
				// that was never opened.
				try {
					conn.disconnect();
					is.close();
					fos.close();
				} catch (Exception e1) {
				}
				return STATE_ERROR;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			mypDialog.dismiss();
			// STATE_BACK shares the success path. Success launches the installer and posts 999 so
			// startup continues behind it. Failure shows an alert whose dismissal reuses
			// cancelListener to post 999.
			switch (result) {
			case STATE_FINISH:
			case STATE_BACK:
				Toast.makeText(getApplicationContext(), "下载成功!",
						10).show();
				openFile(installFile);
				mHandler.sendEmptyMessage(999);
				break;
			default:
				new FanweMessage(InitActivity.this).alert("下载失败", "下载失败")
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								cancelListener.onClick(dialog, 0);
							}
						});
				break;
			}
		}

		/**
		 * Reached after the stop button cancels the task; it runs instead of onPostExecute and
		 * still continues startup.
		 */
		@Override
		protected void onCancelled() {
			mypDialog.dismiss();
			mHandler.sendEmptyMessage(999);
		}

		@Override
		protected void onPreExecute() {
			// The URL and the dialog maximum come from values LoadVersionTask stored on fanweApp,
			// so the bar is scaled in bytes of the reported file size.
			downloadFile = fanweApp.getUpdateFile();
			mypDialog = new ProgressDialog(InitActivity.this);
			mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mypDialog.setTitle("系统升级");
			mypDialog.setMessage("正在下载升级文件");
			mypDialog.setMax(fanweApp.getUpdateFileSize());
			mypDialog.setProgress(0);
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(false);
			// Stop cancels the task with interruption and closes the connection and streams to end
			// the blocking read. The dialog is dismissed here only if closing throws; otherwise
			// onCancelled dismisses it.
			mypDialog.setButton("终止下载",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DownUpdateFile.this.cancel(true);
							try {
								conn.disconnect();
								is.close();
								fos.close();
							} catch (Exception e) {
								dialog.dismiss();
							}
						}
					});
			mypDialog.show();
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
			// Each update adds the buffer size, 256, to the byte-scaled bar, whatever count the
			// last read returned, until the percentage passes 99.
			if (progress[0] <= 99) {
				mypDialog.incrementProgressBy(256);
			}
		}
	}
}
