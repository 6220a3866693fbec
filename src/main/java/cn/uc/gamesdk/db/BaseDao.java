/*
 * One SQLite database file is shared by every DAO. A static SQLiteOpenHelper is built lazily on
 * SdkConfig.context's application context and creates all tables on first open. The protected
 * helpers run inserts, updates, deletes and queries under one static lock, log any exception and
 * swallow it, returning false, 0 or the rows read so far. Subclasses use storedPassword() and
 * readPassword() to convert passwords on their way into and out of the tables.
 */
package cn.uc.gamesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.util.codec.CipherUtil;
import cn.uc.gamesdk.util.codec.PasswordCodec;
import cn.uc.gamesdk.log.Logger;

/** The SDK's one database (every table) and the row writes its DAOs share. */
public class BaseDao {
	private static final String TAG = "BaseDao";
	private static final String DB_NAME = "ucgamesdk.db";
	/**
	 * One lock for every operation of every DAO, since all of them share the same helper.
	 */
	protected static final Object DB_LOCK = new Object();

	/**
	 * onCreate runs these in order only when the database file is first made. With version 1 and
	 * an empty onUpgrade, editing this list does not change a database file that already exists.
	 */
	private static final String[] CREATE_SQL = {
			"create table ucid_history (account text primary key, password text, last_login_time integer,"
					+ " is_random_password integer, status text)",
			"create table ucid_game (account text, game_id integer, game_name text, last_login_time integer,"
					+ " primary key (account, game_id))",
			"create table game_user_history (account text primary key, password text, last_login_time integer)",
			// 旧版本的登录历史
			"create table login_history (account text primary key, password text, last_login_time integer)",
			"create table rex_proj (proj_key text primary key, proj_nbr text, proj_version text, using_sd integer)",
			"create table rex_node (proj_nbr text, node_code text, node_nbr text, entry text)" };

	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	/**
	 * The helper is rebuilt when the application context differs from the one it was built on.
	 * SdkConfig.context must be set before the first DAO call.
	 */
	private static SQLiteOpenHelper helper() {
		Context ctx = SdkConfig.context.getApplicationContext();
		if (helper == null || helperContext != ctx) {
			helperContext = ctx;
			helper = new SQLiteOpenHelper(ctx, DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					for (String sql : CREATE_SQL) {
						db.execSQL(sql);
					}
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper;
	}

	protected SQLiteDatabase getReadDb() {
		return helper().getReadableDatabase();
	}

	protected SQLiteDatabase getWriteDb() {
		return helper().getWritableDatabase();
	}

	private SQLiteDatabase getDb(int dbType) {
		// dbType 0 selects the readable database. Any other value, such as the default 1, selects
		// the writable one.
		return dbType == 0 ? getReadDb() : getWriteDb();
	}

	protected boolean insertRow(ContentValues values, String table) {
		return insertRow(values, table, 1);
	}

	protected boolean insertRow(ContentValues values, String table, int dbType) {
		synchronized (DB_LOCK) {
			try {
				// SQLiteDatabase.insert returns -1 on failure, so true means a row went in. A
				// duplicate primary key also ends as false.
				return getDb(dbType).insert(table, null, values) != -1;
			} catch (Exception e) {
				Logger.error(TAG, "insertRow", "DB operation problem", "插入操作异常@" + table, e);
				return false;
			}
		}
	}

	protected int updateRows(ContentValues values, String where, String table) {
		return updateRows(values, where, table, 1);
	}

	protected int updateRows(ContentValues values, String where, String table, int dbType) {
		return updateRows(values, where, null, table, dbType);
	}

	protected int updateRows(ContentValues values, String where, String[] args, String table, int dbType) {
		synchronized (DB_LOCK) {
			try {
				// Returns the number of rows changed, so 0 means either no match or an error.
				return getDb(dbType).update(table, values, where, args);
			} catch (Exception e) {
				Logger.error(TAG, "updateRows", "DB operation problem", "更新操作异常@" + table, e);
				return 0;
			}
		}
	}

	protected int deleteRows(String table, String where, String... args) {
		synchronized (DB_LOCK) {
			try {
				// A null where deletes every row of the table, which is what the subclasses'
				// deleteAll relies on.
				return getWriteDb().delete(table, where, args);
			} catch (Exception e) {
				Logger.error(TAG, "deleteRows", "DB operation problem", "删除操作异常@" + table, e);
				return 0;
			}
		}
	}

	/** Runs a query; each row goes to the reader, and an error ends the read with the rows so far. */
	protected void query(String table, String[] columns, String where, String[] args, String orderBy, RowReader reader) {
		Cursor c = null;
		synchronized (DB_LOCK) {
			try {
				c = getWriteDb().query(table, columns, where, args, null, null, orderBy);
				while (c.moveToNext()) {
					// The reader runs for each row while DB_LOCK is held.
					reader.read(c);
				}
			} catch (Exception e) {
				Logger.error(TAG, "query", "DB operation problem", "查询操作异常@" + table, e);
			} finally {
				// The cursor is closed even when the reader throws. The exception is logged, and
				// the rows already handed over stay with the caller.
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * Called once per row with the cursor positioned on it. The cursor is closed when the query
	 * ends, so it must not be kept.
	 */
	protected interface RowReader {
		void read(Cursor c);
	}

	/** The password as the tables store it. */
	protected static String storedPassword(String password) {
		// Null and empty both store as "", so no password and an empty password look the same.
		return password == null || password.length() == 0 ? "" : CipherUtil.cipher(PasswordCodec.encode(password));
	}

	/** The password read back from its stored form. */
	protected static String readPassword(String stored) {
		// Applies the two steps of storedPassword in reverse order. Null or "" reads back as "".
		return stored == null || stored.length() == 0 ? "" : PasswordCodec.decode(CipherUtil.cipher(stored));
	}
}
