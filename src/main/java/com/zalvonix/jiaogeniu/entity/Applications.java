/*
 * Builds AppInfo entries from JSON and marks which ones are installed or already downloaded. The
 * JSON constructor snapshots the installed packages and fixes the download folder as the external
 * storage root plus "download". getList compares each entry against that snapshot and folder, so
 * it needs an object built with that constructor.
 */
package com.zalvonix.jiaogeniu.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Applications {
	private List<AppInfo> list;
	/**
	 * Captured once at construction, so getList does not see packages installed later.
	 */
	List<PackageInfo> packageInfolist = null;

	PackageManager manager = null;

	String sdpath = Environment.getExternalStorageDirectory() + "/";
	private String mSavePath;

	public Applications() {

	}

	public Applications(JSONObject json, Context context) throws JSONException {

		manager = context.getPackageManager(); // 开始获得PackageManager（包管理器）

		packageInfolist = manager.getInstalledPackages(PackageManager.GET_ACTIVITIES); // 获取已安装的应用

		mSavePath = sdpath + "download"; // 保存到SD卡中

		JSONReader.jsonToObject(json, this);

		if (json.has("list")) {
			JSONArray jsonArray = json.getJSONArray("list");
			list = JSONReader.jsonToListApp(jsonArray);
		} else {
			list = new ArrayList<AppInfo>();
		}
	}

	/**
	 * 获取应用列表，并标记已安装和已下载的应用
	 */
	public List<AppInfo> getList() {

		// Flags are only ever set to true here, so an entry stays marked across later calls.
		for (int j = 0; j < list.size(); j++) {
			for (int i = 0; i < packageInfolist.size(); i++) {
				PackageInfo pInfo = packageInfolist.get(i);

				// Packages with the FLAG_SYSTEM bit are skipped, so a system app is never marked
				// installed.
				if (((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
					if (pInfo.packageName.equals(list.get(j).getPackageName())) {
						list.get(j).setInstal(true); // 判断是否安装
					}

					// The file name is the last segment after "/" in getAppPath; for example,
					// "files/apps/game.apk" gives "game.apk", which is then looked up in the
					// download folder.
					if (list.get(j).isInstal() == false) {
						// 解析出要下载的apk文件名字
						String[] name = list.get(j).getAppPath().split("/");

						// 如果已下载则设置exist = true
						if (isDown(name[name.length - 1]) == true) {
							list.get(j).setExist(true);
						}

					}

				}

			}
		}

		return list;

	}

	public void setList(List<AppInfo> list) {
		this.list = list;
	}

	/**
	 * 判断下载是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean isDown(String fileName) {
		File apkfile = new File(mSavePath, fileName);
		if (apkfile.exists()) {

			return true;
		} else {
			return false;
		}
	}

}
