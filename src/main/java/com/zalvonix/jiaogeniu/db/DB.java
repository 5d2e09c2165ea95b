/*
 * Thin wrapper over one SQLiteDatabase, opened through DBHelper in the constructor and held for
 * the object's life. The query helpers turn result rows into FHashMap objects keyed by column
 * name, with string values. getOne, getOneInt and getOneStr build on getRow. Transactions follow
 * Android's order: beginTransaction, setTransactionSuccessful, then endTransaction; without the
 * middle call the changes roll back.
 */
package com.zalvonix.jiaogeniu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvonix.jiaogeniu.entity.FHashMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class DB {
	private SQLiteOpenHelper dbHelper;
	private final Context mCtx;
	private SQLiteDatabase mDb;

	public DB(Context ctx) {
		mCtx = ctx;
		dbHelper = new DBHelper(mCtx);
		mDb = dbHelper.getWritableDatabase();
	}

	/**
	 * 是否以只读方式打开DB
	 * 
	 * @param ctx
	 * @param readOnly true：只读，false：可写
	 */
	public DB(Context ctx, boolean readOnly) {
		mCtx = ctx;
		dbHelper = new DBHelper(mCtx);
		if (readOnly) {
			mDb = dbHelper.getReadableDatabase();
		} else {
			mDb = dbHelper.getWritableDatabase();
		}
	}

	public void beginTransaction() {
		mDb.beginTransaction();
	}

	public void close() {
		mDb.close();
	}

	public void endTransaction() {
		mDb.endTransaction();
	}

	public void execSQL(String sql) {
		mDb.execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		mDb.execSQL(sql, bindArgs);
	}

	/**
	 * Reads every row and stores each column as a string under its column name. The cursor is
	 * closed before returning.
	 */
	public List<FHashMap> getAll(String sql) {

		List<FHashMap> mList = new ArrayList<FHashMap>();

		Cursor c = mDb.rawQuery(sql, null);
		while (c.moveToNext()) {
			FHashMap hm = new FHashMap();
			for (int i = 0; i < c.getColumnCount(); i++) {
				String key = c.getColumnName(i);
				String value = c.getString(c.getColumnIndex(key));
				hm.put(key, value);
			}
			mList.add(hm);
		}
		c.close();
		return mList;
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getCursor(String sql) {

		return mDb.rawQuery(sql, null);
	}

	/**
	 * 返回第一行的第一个字段（对单个结果查询时有用）
	 * 
	 * @param sql
	 * @return
	 */
	public Object getOne(String sql) {
		// Returns null when the query yields no row; otherwise returns the first value the row
		// map's iterator yields.
		FHashMap hm = getRow(sql);
		if (hm.size() != 0 && !hm.isEmpty() && hm.values().iterator().hasNext()) {
			return hm.values().iterator().next();
		} else {
			return null;
		}
	}

	public int getOneInt(String sql) {
		Object oj = getOne(sql);
		// Null or empty text gives 0. Other non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		if (oj != null && !"".equals(oj.toString()))
			return Integer.valueOf(oj.toString());
		else
			return 0;
	}

	public String getOneStr(String sql) {
		Object oj = getOne(sql);
		if (oj != null)
			return oj.toString();
		else
			return "";
	}

	/**
	 * Reads only the first row. When there is no row it returns an empty map, never null.
	 */
	public FHashMap getRow(String sql) {

		Cursor c = mDb.rawQuery(sql, null);
		FHashMap hm = new FHashMap();
		if (c.moveToNext()) {

			for (int i = 0; i < c.getColumnCount(); i++) {
				String key = c.getColumnName(i);
				String value = c.getString(c.getColumnIndex(key));
				hm.put(key, value);
			}
		}
		c.close();
		return hm;
	}

	public FHashMap getRow(String sql, boolean bLimit1) {
		if (bLimit1) {
			// The limit is appended as text, so sql must not already carry a limit or end in a
			// semicolon.
			sql += " limit 1";
		}
		return getRow(sql);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return mDb.insert(table, nullColumnHack, values);
	}

	public void setTransactionSuccessful() {
		mDb.setTransactionSuccessful();
	}
}
