/*
 * Shows the user-centre screen and drives three background tasks from it. After the views are
 * bound, it checks whether the application holds a non-zero user id, then either shows the login
 * area or fetches the account from the server to fill in name, phone and balance. Row clicks open
 * other activities, dial the service number, or start a version check. The version check can chain
 * into a download task that saves an APK to external storage and hands it to the installer. Every
 * task reads and writes the shared application object, and the UI reads results back from it.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.entity.FHashMap;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * Lint is silenced because the class keeps a package-private constructor that takes an Activity;
 * both that constructor and onAttach fill the same two fields.
 */
@SuppressLint("ValidFragment")
public class UserCenterFragment extends Fragment {
	/**
	 * Host activity, used as the context for intents, toasts, dialogs and network reads; set by
	 * the constructor and again in onAttach.
	 */
	private Activity mActiviy;
	private LinearLayout login_ll;
	private LinearLayout row_account;
	private TableRow row_balance;
	private TableRow row_collect;
	private TableRow row_pay_pwd;
	private TableRow row_coupon;
	private TableRow row_address;
	private TableRow row_app;
	private TableRow row_feedback;
	private TableRow row_service_phone;
	private TableRow row_update;
	private TableRow row_about;
	private ImageButton login_btn;
	/**
	 * Application object holding login state, server config and update details; tasks write into
	 * it and the screen reads from it afterwards.
	 */
	private FanweApplication fanweApp;
	private TextView txt_balance;
	private TextView txt_account_phone;
	private TextView txt_account_name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.usercenter, container, false);
		// Binding ends with checkUser, so a network request can already start during onCreateView
		// when a user is logged in.
		initComponent(rootView);
		return rootView;
	}

	UserCenterFragment(Activity activiy) {
		this.mActiviy = activiy;
		fanweApp = (FanweApplication) mActiviy.getApplication();
	}

	/** For the system, which makes the fragment again when it recreates the activity. */
	public UserCenterFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Repeating the setup here gives an instance built by the no-argument constructor its
		// activity and application before onCreateView runs.
		this.mActiviy = activity;
		fanweApp = (FanweApplication) mActiviy.getApplication();
	}

	/**
	 * 初始化组件
	 */
	private void initComponent(View rootView) {
		login_ll = (LinearLayout) rootView.findViewById(R.id.login_ll);
		row_account = (LinearLayout) rootView.findViewById(R.id.row_account);

		login_btn = (ImageButton) rootView.findViewById(R.id.login_btn);

		row_balance = (TableRow) rootView.findViewById(R.id.row_balance);
		row_collect = (TableRow) rootView.findViewById(R.id.row_collect);
		row_pay_pwd = (TableRow) rootView.findViewById(R.id.row_pay_pwd);
		row_coupon = (TableRow) rootView.findViewById(R.id.row_coupon);
		row_address = (TableRow) rootView.findViewById(R.id.row_address);
		row_app = (TableRow) rootView.findViewById(R.id.row_app);
		row_feedback = (TableRow) rootView.findViewById(R.id.row_feedback);
		row_service_phone = (TableRow) rootView
				.findViewById(R.id.row_service_phone);
		row_update = (TableRow) rootView.findViewById(R.id.row_update);
		row_about = (TableRow) rootView.findViewById(R.id.row_aboutapp);
		txt_balance = (TextView) rootView.findViewById(R.id.txt_balance);
		txt_account_phone = (TextView) rootView
				.findViewById(R.id.txt_account_phone);
		txt_account_name = (TextView) rootView
				.findViewById(R.id.txt_account_name);

		// One shared listener serves every clickable view; onClick tells them apart by view id.
		login_btn.setOnClickListener(onClickListenerImpl);
		row_account.setOnClickListener(onClickListenerImpl);
		row_balance.setOnClickListener(onClickListenerImpl);
		row_pay_pwd.setOnClickListener(onClickListenerImpl);
		row_coupon.setOnClickListener(onClickListenerImpl);
		row_address.setOnClickListener(onClickListenerImpl);
		row_app.setOnClickListener(onClickListenerImpl);
		row_feedback.setOnClickListener(onClickListenerImpl);
		row_service_phone.setOnClickListener(onClickListenerImpl);
		row_update.setOnClickListener(onClickListenerImpl);
		row_about.setOnClickListener(onClickListenerImpl);
		row_collect.setOnClickListener(onClickListenerImpl);
		// Must stay after the lookups above, since checkUser toggles login_ll and row_account.
		checkUser();
	}

	/**
	 * The flag and Intent fields live as long as the listener; each case retargets the same Intent
	 * with setClass, except the dial case, which replaces it with a new one.
	 */
	View.OnClickListener onClickListenerImpl = new View.OnClickListener() {
		int flag = 0;
		Intent intent = new Intent();

		@Override
		public void onClick(View view) {
			flag = view.getId();
			switch (flag) {
			// 点击登陆
			case R.id.login_btn:
				intent.setClass(mActiviy, MineActivity.class);
				intent.putExtra("isFromNavigation", true);
				startActivity(intent);
				break;
			// 点击账户信息
			case R.id.row_account:
				intent.setClass(mActiviy, MyAccountActivity.class);
				startActivity(intent);
				break;
			// 点击余额
			case R.id.row_balance:
				intent.setClass(mActiviy, CreditActivity.class);
				startActivity(intent);
				break;
			// 点击我的收藏
			case R.id.row_collect:
				intent.setClass(mActiviy, MyCollectActivity.class);
				startActivity(intent);
				break;
			// 点击支付密码
			case R.id.row_pay_pwd:
				intent.setClass(mActiviy, PayPwdActivity.class);
				startActivity(intent);
				break;
			// 点击优惠券
			case R.id.row_coupon:
				intent.setClass(mActiviy, CouponActivity.class);
				startActivity(intent);
				break;
			// 点击收货地址
			case R.id.row_address:
				intent.setClass(mActiviy, DeliveryAddressActivity.class);
				startActivity(intent);
				break;
			// 客户端推荐
			case R.id.row_app:
				intent.setClass(mActiviy, ApplicationTJActivity.class);
				startActivity(intent);
				break;
			// 意见反馈
			case R.id.row_feedback:
				intent.setClass(mActiviy, FeedbackActivity.class);
				startActivity(intent);
				break;
			// 客服电话
			case R.id.row_service_phone:
				// ACTION_DIAL opens the dialer with the appTel string resource pre-filled; it does
				// not place the call.
				intent = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:"
								+ getResources().getString(R.string.appTel)));
				startActivity(intent);
				break;
			// 版本更新
			case R.id.row_update:
				// A fresh task is made on every click because an AsyncTask instance can be
				// executed only once.
				new LoadVersionTask().execute();
				break;
			case R.id.row_aboutapp:
				intent.setClass(mActiviy, AboutActivity.class);
				startActivity(intent);
				break;
			default:
				break;

			}
		}
	};

	// 检查用户登录状态
	public void checkUser() {

		// A user id of 0 means nobody is logged in.
		if (fanweApp.getUser_id() != 0) {
			this.login_ll.setVisibility(View.GONE);
		
			row_account.setVisibility(View.VISIBLE);
			// The profile request runs only for a logged-in user; on success its result fills the
			// account name, phone and balance views.
			new loadScoreTask().execute();
		} else {
			this.login_ll.setVisibility(View.VISIBLE);
		
			row_account.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the logged-in user's profile, copies it into fanweApp on success, and returns one of
	 * three states that onPostExecute maps to a view update or an error toast.
	 */
	public class loadScoreTask extends AsyncTask<String, Void, Integer> {
		private Dialog dialog;
		private static final int STATE_FAIL = -1;
		private static final int STATE_FINISH = 1;
		private static final int STATE_ERROR = 0;

		@Override
		protected Integer doInBackground(String... params) {
			JSONObject requestJson = new JSONObject();
			JSONObject responseJson = null;
			try {
				// The request body is {"act":"get_user_by_id","uid":<id>}, posted to the
				// server_url entry of the app config.
				requestJson.put("act", "get_user_by_id");
				requestJson.put("uid", fanweApp.getUser_id());
				responseJson = JSONReader.readJSON(mActiviy, fanweApp
						.getConfig().getProperty("server_url"), requestJson
						.toString());
				if (responseJson != null) {
					// Only a status of 1 stores the profile; any other status gives STATE_FAIL.
					int status = responseJson.getInt("user_login_status");
					if (status == 1) {
						// The response carries no password, so the one already stored is passed
						// back through unchanged.
						fanweApp.setUserInfo(
								Integer.parseInt(responseJson.getString("uid")),
								responseJson.getString("user_email"),
								fanweApp.getUser_pwd(),
								responseJson.getString("user_name"),
								responseJson.getString("user_avatar"), 1,
								responseJson.getString("user_mobile"),
								responseJson.getString("user_money_format"),
								responseJson.getString("level_name"));
						// user_score is optional and guarded with has(); the other keys use
						// getString, which throws when a key is absent, and that lands in the
						// catch and yields STATE_ERROR.
						if (responseJson.has("user_score")) {
							fanweApp.setUserScore(responseJson
									.getString("user_score"));
						}
						return STATE_FINISH;
					}
					return STATE_FAIL;
				}
			} catch (Exception e) {
			}
			// Reached both when the server returned nothing and when any step above threw.
			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null)
				dialog.dismiss();
			if (result == null) {
				Toast.makeText(mActiviy.getApplicationContext(),
						R.string.net_error, Toast.LENGTH_LONG).show();
			} else {
				switch (result) {
				case STATE_FINISH:
					txt_account_name.setText(fanweApp.getUser_name());
					txt_account_phone.setText(StringUtil
							.phoneReplaceStr(fanweApp.getMobile()));
					txt_balance.setText(fanweApp.getUser_money_format());
					break;
				case STATE_FAIL:
					Toast.makeText(mActiviy.getApplicationContext(), "处理过程发生错误!",
							Toast.LENGTH_LONG).show();
					break;
				case STATE_ERROR:
					Toast.makeText(mActiviy.getApplicationContext(), "处理过程发生错误!",
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}

		}
	}

	@SuppressLint("ShowToast")
	class LoadVersionTask extends AsyncTask<String, Void, Integer> {
		private static final int STATE_FINISH = 1;
		private static final int STATE_ERROR = 0;
		private JSONObject jsonObject;
		int version;

		String filename;
		String filesize;

		@Override
		protected Integer doInBackground(String... params) {
			int ret = STATE_ERROR;
			JSONObject requestJson = new JSONObject();
			try {
				requestJson.put("act", "version");
				jsonObject = JSONReader.readJSON(
						mActiviy.getApplicationContext(), fanweApp.getConfig()
								.getProperty("server_url"),
						requestJson.toString(), true);

				if (jsonObject != null) {
					// Each key is read only when present and not null; otherwise version stays 0
					// and filename and filesize stay null.
					if (!jsonObject.isNull("serverVersion")) {
						version = Integer.parseInt(jsonObject
								.getString("serverVersion"));
					}

					if (!jsonObject.isNull("filename")) {
						filename = jsonObject.getString("filename");
					}
					if (!jsonObject.isNull("filesize")) {
						// filesize arrives as an int, is kept as a string, and is parsed again
						// with Integer.valueOf in onPostExecute.
						filesize = jsonObject.getInt("filesize") + "";
					}
					// Any non-null response counts as finished even when keys are missing;
					// onPostExecute checks the keys again before comparing.
					ret = STATE_FINISH;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result != null) {
				switch (result) {
				case STATE_FINISH:
					// When isUpdateTip is false, a finished check shows nothing at all.
					if (fanweApp.isUpdateTip()) {
						if (jsonObject.has("serverVersion")
								&& jsonObject.has("filename")
								&& jsonObject.has("filesize")) {
							int nowVersion = Integer.valueOf(fanweApp
									.getConfig().getProperty("system_version"));
							// Example: serverVersion 12, system_version 11, filesize 2048 and a
							// filename longer than 20 characters lead to the upgrade prompt; with
							// serverVersion 11 the "already latest" toast shows instead.
							if (Integer.valueOf(filesize) > 0
									&& version > nowVersion && filename != null
									&& filename.length() > 20) {

								// The URL and size stored here are what DownUpdateFile reads in
								// onPreExecute.
								fanweApp.setNeedUpdate(true);
								fanweApp.setUpdateFile(filename);
								fanweApp.setUpdateFileSize(Integer
										.valueOf(filesize));
								if (fanweApp.isNeedUpdate()) {
									new FanweMessage(mActiviy).confirm("提示",
											"有新版本，是否需要立即升级？",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													new DownUpdateFile()
															.execute();
												}
											},
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});

								}

							} else {
								Toast.makeText(mActiviy, "当前版本已是最新版本",
										Toast.LENGTH_LONG).show();
							}
						}
					}
					break;
				case STATE_ERROR:
					Toast.makeText(mActiviy, "处理过程发生错误!", Toast.LENGTH_LONG)
							.show();
					break;
				default:
					break;
				}

			} else {
				Toast.makeText(mActiviy, R.string.net_error, Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	/**
	 * Downloads the file at fanweApp's update URL to a fixed path on external storage while a
	 * horizontal progress dialog is shown, then opens the result with the package installer.
	 */
	protected class DownUpdateFile extends AsyncTask<String, Integer, Integer> {

		/**
		 * The connection and both streams are fields so the dialog's stop button can close them
		 * from the UI thread while the download runs.
		 */
		private HttpURLConnection conn;
		private InputStream is;
		private FileOutputStream fos;
		private static final int STATE_FINISH = 1;
		private static final int STATE_ERROR = 0;
		private static final int STATE_BACK = 2;
		private String downloadFile;
		private ProgressDialog mypDialog;
		List<FHashMap> regionlist;
		int current = 0;
		int progress = 0;
		private File installFile;
		Dialog dialog;

		// 执行apk安装
		private void openFile(File file) {
			// ACTION_VIEW with the APK MIME type hands the file to the package installer;
			// FLAG_ACTIVITY_NEW_TASK starts it in its own task.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}

		@Override
		protected Integer doInBackground(String... params) {
			File dir = new File("//sdcard//fanwe");
			// mkdir creates only this one directory level.
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Every download writes to this same path, replacing any earlier file.
			installFile = new File("//sdcard//fanwe//updata.apk");

			int len;
			try {
				URL url = new URL(downloadFile);
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				fos = new FileOutputStream(installFile);
				byte[] buffer = new byte[256];
				conn.connect();
				// Bytes are copied 256 at a time until read returns no more data.
				while ((len = is.read(buffer)) > 0) {
					current += len;
					fos.write(buffer, 0, len);
					// Multiplication comes first so integer division does not truncate to 0; for
					// example, 51200 of 204800 bytes gives 25.
					progress = (current * 100 / conn.getContentLength());
					// publishProgress delivers the percentage to onProgressUpdate on the UI
					// thread.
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
				return STATE_ERROR;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {

			mypDialog.dismiss();
			// The result is unboxed here; doInBackground returns a non-null state on every path
			// shown.
			switch (result) {
			case STATE_FINISH:
				Toast.makeText(mActiviy, "下载成功!", 10).show();
				openFile(installFile);
				break;
			case STATE_ERROR:
				new FanweMessage(mActiviy).alert("下载失败", "下载失败");
				break;
			case STATE_BACK:
				Toast.makeText(mActiviy, "下载成功!", 10).show();
				openFile(installFile);
				break;
			}

		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so downloadFile is set before the URL
			// is built.
			downloadFile = fanweApp.getUpdateFile();
			mypDialog = new ProgressDialog(mActiviy);
			mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mypDialog.setTitle("系统升级");
			mypDialog.setMessage("正在下载升级文件");
			// The bar's maximum is the byte size reported by the server, in the same units as the
			// increments in onProgressUpdate.
			mypDialog.setMax(fanweApp.getUpdateFileSize());
			mypDialog.setProgress(0);
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(false);
			mypDialog.setButton("终止下载",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// cancel(true) interrupts the worker thread, and closing the stream
							// makes the pending read throw, so doInBackground returns; a cancelled
							// AsyncTask calls onCancelled instead of onPostExecute.
							cancel(true);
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
		public void onProgressUpdate(Integer... values) {
			// While the percentage is at most 99, each update advances the bar by 256, the buffer
			// size, measured against a maximum equal to the file size.
			if (values[0] <= 99)
				mypDialog.incrementProgressBy(256);
		}

	}
}
