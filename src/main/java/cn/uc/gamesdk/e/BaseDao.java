package cn.uc.gamesdk.e;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** SKELETON (issue 3) */
public class BaseDao {
	protected static final Object DB_LOCK = new Object();

	protected SQLiteDatabase getReadDb() {
		return null;
	}

	protected SQLiteDatabase getWriteDb() {
		return null;
	}

	protected boolean insertRow(ContentValues values, String table) {
		return false;
	}

	protected boolean insertRow(ContentValues values, String table, int dbType) {
		return false;
	}

	protected int updateRows(ContentValues values, String where, String table) {
		return 0;
	}

	protected int updateRows(ContentValues values, String where, String table, int dbType) {
		return 0;
	}
}
