/*
 * Holds one eagerly built instance of each DAO in static final fields, so every caller shares the
 * same objects. Building them here does not open the database, because BaseDao creates its helper
 * on the first query or write. Every DAO returned here reaches the same database file and the same
 * DB_LOCK.
 */
package cn.uc.gamesdk.db;

import cn.uc.gamesdk.dao.legacy.LegacyHistoryDao;
import cn.uc.gamesdk.db.dao.RexNodeDao;
import cn.uc.gamesdk.db.dao.RexProjDao;
import cn.uc.gamesdk.db.dao.GameUserHistoryDao;
import cn.uc.gamesdk.db.dao.UcidHistoryDao;

/** One DAO of each table. */
public class DaoFactory {
	private static final UcidHistoryDao ucidHistoryDao = new UcidHistoryDao();
	private static final GameUserHistoryDao gameUserHistoryDao = new GameUserHistoryDao();
	private static final LegacyHistoryDao legacyHistoryDao = new LegacyHistoryDao();
	private static final RexProjDao rexProjDao = new RexProjDao();
	private static final RexNodeDao rexNodeDao = new RexNodeDao();

	public static UcidHistoryDao getUcidHistoryDao() {
		return ucidHistoryDao;
	}

	public static GameUserHistoryDao getGameUserHistoryDao() {
		return gameUserHistoryDao;
	}

	public static LegacyHistoryDao getLegacyHistoryDao() {
		return legacyHistoryDao;
	}

	public static RexProjDao getRexProjDao() {
		return rexProjDao;
	}

	public static RexNodeDao getRexNodeDao() {
		return rexNodeDao;
	}
}
