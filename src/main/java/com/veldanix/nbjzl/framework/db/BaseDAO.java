/*
 * Owns the app's single SQLite database file at version 1 and offers thin insert, delete, update
 * and query calls over it. On first open it creates only the user table, from UserDBHelper's SQL.
 * getInstance builds one shared helper from the application context, so AppDroid must have run
 * onCreate before the first call.
 */
package com.veldanix.nbjzl.framework.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.logic.user.db.UserDBHelper;

/**
 * The app's SQLite database.
 */
public class BaseDAO extends SQLiteOpenHelper {

	private static final String DB_NAME = "nbjzl.db";
	/**
	 * onUpgrade is empty, so changing this number leaves existing tables as they are.
	 */
	private static final int DB_VERSION = 1;

	private static BaseDAO sInstance;

	private BaseDAO() {
		super(AppDroid.getInstance(), DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so two threads cannot build two helpers over the same file.
	 */
	public static synchronized BaseDAO getInstance() {
		if (sInstance == null) {
			sInstance = new BaseDAO();
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserDBHelper.TABLE_CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the row.
	 */
	public long insert(String table, ContentValues values) {
		return insert(getWritableDatabase(), table, values);
	}

	/**
	 * Returns the number of rows removed; a null where clause removes every row.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return delete(getWritableDatabase(), table, whereClause, whereArgs);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		// Returns an open Cursor that the caller must close.
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * The static forms act on a database the caller already holds, rather than asking the helper
	 * for one.
	 */
	public static long insert(SQLiteDatabase db, String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public static int delete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}
}
