/*
 * Creates the app database on first open by running every .sql asset under initsql, in sorted
 * file-name order, one statement per line. The version is fixed at 1, so onUpgrade is not called
 * while it stays there.
 */
package com.zalvonix.jiaogeniu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {
	private Context context;

	public DBHelper(Context context) {
		super(context, "fanwe.db", null, 1);
		this.context = context;
	}

	/**
	 * Each line goes to execSQL on its own, so every statement must fit on one line. An
	 * IOException stops the current file and is only printed.
	 */
	protected void initData(SQLiteDatabase db, String fileName) {
		try {
			// assets中的文件
			InputStreamReader ir = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
			// 创建字符缓冲输入流
			BufferedReader bufr1 = new BufferedReader(ir);
			String line = null;
			while ((line = bufr1.readLine()) != null) {
				// 执行SQL语句
				db.execSQL(line);
			}
			bufr1.close();
			ir.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			List<String> inits = new ArrayList<String>();
			String[] list = context.getAssets().list("initsql");
			for (int i = 0; i < list.length; i++) {
				inits.add(list[i]);
			}
			// 排序
			Collections.sort(inits);
			// 执行数据库初始化SQL
			for (int i = 0; i < inits.size(); i++) {
				String fileName = inits.get(i);
				// Compares the last four characters case-insensitively, so ".SQL" files also run.
				String subfix = fileName.substring(fileName.length() - 4);
				if (".sql".equalsIgnoreCase(subfix)) {
					initData(db, "initsql/" + fileName);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
