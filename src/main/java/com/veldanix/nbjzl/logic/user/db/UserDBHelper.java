/*
 * Stores the logged-in user and the fetched user list in the local user_info table, through one
 * shared helper built on the BaseDAO singleton. The lowest _id row holds the login user with its
 * password. Any later rows come from a fetched list and carry no password. insert(UserInfo) clears
 * the table and writes that first row. insert(List) keeps the lowest row and replaces the rest.
 * query() returns a single row. Exceptions are logged and swallowed, so callers get no error
 * signal.
 */
package com.veldanix.nbjzl.logic.user.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.framework.db.BaseDAO;
import com.veldanix.nbjzl.framework.log.Logger;
import com.veldanix.nbjzl.logic.user.model.UserInfo;

import java.util.List;

public class UserDBHelper {
	
	private static final String TAG = "UserDBHelper";
    
	public static final String TABLE_NAME = "user_info";
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_NAME = "user_name";
	private static final String COLUMN_AREA_NAME = "area_name";
	private static final String COLUMN_AREA_ID = "area_id";
	private static final String COLUMN_PASSWORD = "login_password";

	/**
	 * Five columns: an autoincrement key plus four TEXT fields. Lower _id values mark earlier
	 * inserts, which is what the list insert relies on.
	 */
	public static final String TABLE_CREATE_SQL = "CREATE TABLE "
			+ TABLE_NAME
			+ "("
			+ COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_NAME
			+ " TEXT,"
			+ COLUMN_AREA_NAME
			+ " TEXT,"
			+ COLUMN_AREA_ID
			+ " TEXT,"
			+ COLUMN_PASSWORD
			+ " TEXT)";

	private static UserDBHelper sInstance = null;
	private BaseDAO baseDAO = null;

	private UserDBHelper() {
		baseDAO = BaseDAO.getInstance();
	}

	/**
	 * Lazily creates the single instance. The method is synchronized so concurrent first calls
	 * cannot build two helpers.
	 */
	public static synchronized UserDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new UserDBHelper();
		}
		return sInstance;
	}

	public void insert(UserInfo userInfo) {
		try {
			if (userInfo != null) {
				// Every row is deleted first, so after a login the table holds exactly this one
				// row, which then has the lowest _id.
				baseDAO.delete(TABLE_NAME, null, null);
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_NAME, userInfo.getUser_name());
				cv.put(COLUMN_AREA_NAME, userInfo.getArea_name());
				cv.put(COLUMN_AREA_ID, userInfo.getArea_id());
				cv.put(COLUMN_PASSWORD, userInfo.getLogin_password());

				baseDAO.insert(TABLE_NAME, cv);
			}
		} catch (Exception e) {
			Logger.e(TAG, e);
		}
	}

	/**
	 * Relies on the login row already being present. If the table is empty, the delete removes
	 * nothing and the list's first entry gets the lowest _id, so query() would then return that
	 * entry.
	 */
	public void insert(List<UserInfo> userInfoList) {
		try {
			if (userInfoList != null && userInfoList.size() != 0) {
				// The rows of the previous list go; the first row, the logged-in user, stays.
				baseDAO.delete(TABLE_NAME, COLUMN_ID + ">(SELECT MIN(" + COLUMN_ID + ") FROM " + TABLE_NAME + ")", null);
				// List rows are written without a password column, so that field is null for them.
				for(UserInfo userInfo : userInfoList){
					ContentValues cv = new ContentValues();
					cv.put(COLUMN_NAME, userInfo.getUser_name());
					cv.put(COLUMN_AREA_NAME, userInfo.getArea_name());
					cv.put(COLUMN_AREA_ID, userInfo.getArea_id());
					baseDAO.insert(TABLE_NAME, cv);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, e);
		}
	}
	
	/**
	 * Same single-row replacement as insert(UserInfo), but it works on the database handle it is
	 * given instead of the shared BaseDAO. It reads userInfo without a null check.
	 */
	public static void insert(SQLiteDatabase db, UserInfo userInfo) {
		try {
			delete(db);
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_NAME, userInfo.getUser_name());
			cv.put(COLUMN_AREA_NAME, userInfo.getArea_name());
			cv.put(COLUMN_AREA_ID, userInfo.getArea_id());
			cv.put(COLUMN_PASSWORD, userInfo.getLogin_password());
			BaseDAO.insert(db, TABLE_NAME, cv);
		} catch(Exception e) {
			Logger.e(TAG, e);
		}
	}

	public void update(UserInfo userInfo) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_NAME, userInfo.getUser_name());
			cv.put(COLUMN_AREA_NAME, userInfo.getArea_name());
			cv.put(COLUMN_AREA_ID, userInfo.getArea_id());
			cv.put(COLUMN_PASSWORD, userInfo.getLogin_password());
			// With no where clause, every row in the table takes these values, list rows included,
			// not only the login row.
			baseDAO.update(TABLE_NAME, cv, null, null);
		} catch (Exception e) {
			Logger.e(TAG, e);
		}

	}

	/**
	 * Matches on user_name alone. A failed query reports false, just as if no row existed.
	 */
	private boolean checkExist(UserInfo userInfo) {
		Cursor c = null;
		try {
			c = baseDAO.query(TABLE_NAME, null, COLUMN_NAME + "=?", new String[] { userInfo.getUser_name() }, null, null, null);
			if (c.getCount() > 0)
				return true;
			return false;
		} catch (Exception e) {
			Logger.e(TAG, e);
			return false;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Returns the first row the cursor yields, or null when the table is empty or the query fails.
	 */
	public UserInfo query() {
		Cursor c = null;
		try {
			UserInfo info = null;
			c = baseDAO.query(TABLE_NAME, null, null, null, null, null, null);
			// only the first row is read
			while (c.moveToNext()) {
				info = new UserInfo();
				info.setUser_name(c.getString(c.getColumnIndex(COLUMN_NAME)));
				info.setArea_name(c.getString(c.getColumnIndex(COLUMN_AREA_NAME)));
				info.setArea_id(c.getString(c.getColumnIndex(COLUMN_AREA_ID)));
				info.setLogin_password(c.getString(c.getColumnIndex(COLUMN_PASSWORD)));
				break;
			}
			return info;
		} catch (Exception e) {
			Logger.e(TAG, e);
			return null;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Every row is cleared, the login row included, before setUserInfo() runs on the application
	 * object, so that call sees an empty table.
	 */
	public void delete() {
		baseDAO.delete(TABLE_NAME, null, null);
		AppDroid.getInstance().setUserInfo();
	}
	
	private static void delete(SQLiteDatabase db) {
		BaseDAO.delete(db, TABLE_NAME, null, null);
	}
}
