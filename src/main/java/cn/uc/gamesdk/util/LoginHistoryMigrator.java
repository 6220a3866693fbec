package cn.uc.gamesdk.util;

import android.content.Context;

import cn.uc.gamesdk.db.DaoFactory;
import cn.uc.gamesdk.db.dao.UcidHistoryDao;
import cn.uc.gamesdk.entity.UcidHistory;

import java.util.ArrayList;

/** Copies the legacy history's accounts that ucid_history lacks (rows marked deleted count as present). */
public class LoginHistoryMigrator {
	public static void migrate(Context ctx) {
		UcidHistoryDao ucidDao = DaoFactory.getUcidHistoryDao();
		ArrayList<UcidHistory> known = ucidDao.listLoginHistories(1);
		for (UcidHistory legacy : DaoFactory.getLegacyHistoryDao().getAll()) {
			if (!known.contains(legacy)) {
				ucidDao.saveUcidHistory(legacy);
			}
		}
	}
}
