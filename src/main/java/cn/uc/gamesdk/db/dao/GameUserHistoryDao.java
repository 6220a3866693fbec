/*
 * Reads and writes the game_user_history table through BaseDao. getAll() returns every row with
 * the newest login first and decodes the passwords. save() writes an entry with its password
 * encoded, and delete() removes the entry's account row.
 */
package cn.uc.gamesdk.db.dao;

import android.content.ContentValues;

import cn.uc.gamesdk.db.BaseDao;
import cn.uc.gamesdk.entity.GameUserHistoryEntry;

import java.util.ArrayList;

/** The game accounts' login history, newest first. */
public class GameUserHistoryDao extends BaseDao {
	private static final String TABLE = "game_user_history";

	public ArrayList<GameUserHistoryEntry> getAll() {
		final ArrayList<GameUserHistoryEntry> list = new ArrayList<GameUserHistoryEntry>();
		// The order comes from last_login_time descending, so the entry logged in most recently is
		// at index 0.
		query(TABLE, null, null, null, "last_login_time desc", c -> {
			GameUserHistoryEntry entry = new GameUserHistoryEntry();
			entry.setAccount(c.getString(c.getColumnIndex("account")));
			entry.setPassword(readPassword(c.getString(c.getColumnIndex("password"))));
			entry.setLastLoginTime(c.getLong(c.getColumnIndex("last_login_time")));
			list.add(entry);
		});
		return list;
	}

	/** Inserts the account, or updates its row. */
	public boolean save(GameUserHistoryEntry entry) {
		ContentValues values = new ContentValues();
		values.put("account", entry.getAccount());
		values.put("password", storedPassword(entry.getPassword()));
		values.put("last_login_time", entry.getLastLoginTime());
		// The update is tried first, and the insert runs only when no row matched; for example, a
		// new account updates 0 rows and is then inserted. An update error also returns 0, so it
		// falls through to the insert, which the primary key on account refuses for an existing
		// row.
		return updateRows(values, "account=?", new String[] { entry.getAccount() }, TABLE, 1) > 0
				|| insertRow(values, TABLE);
	}

	public int delete(GameUserHistoryEntry entry) {
		return deleteRows(TABLE, "account=?", entry.getAccount());
	}
}
