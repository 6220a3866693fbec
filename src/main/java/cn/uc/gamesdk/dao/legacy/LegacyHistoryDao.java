/*
 * Reads and deletes rows of the login_history table through BaseDao. getAll() maps each row to a
 * UcidHistory and decodes the stored password. The rows come in the order the database returns
 * them, because no order is given.
 */
package cn.uc.gamesdk.dao.legacy;

import cn.uc.gamesdk.db.BaseDao;
import cn.uc.gamesdk.entity.UcidHistory;

import java.util.ArrayList;

/** The old login history table (UC accounts that older versions saved). */
public class LegacyHistoryDao extends BaseDao {
	private static final String TABLE = "login_history";

	public ArrayList<UcidHistory> getAll() {
		final ArrayList<UcidHistory> list = new ArrayList<UcidHistory>();
		// Only account, password and last login time are read, so the other UcidHistory fields
		// keep their defaults.
		query(TABLE, null, null, null, null, c -> {
			UcidHistory history = new UcidHistory();
			history.setAccount(c.getString(c.getColumnIndex("account")));
			history.setPassword(readPassword(c.getString(c.getColumnIndex("password"))));
			history.setLastLoginTime(c.getLong(c.getColumnIndex("last_login_time")));
			list.add(history);
		});
		return list;
	}

	public int deleteByAccount(String account) {
		// Returns the number of rows removed, which is 0 when nothing matched or the delete
		// failed.
		return deleteRows(TABLE, "account=?", account);
	}
}
