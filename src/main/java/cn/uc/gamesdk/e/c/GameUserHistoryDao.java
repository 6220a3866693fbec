package cn.uc.gamesdk.e.c;

import cn.uc.gamesdk.e.BaseDao;
import cn.uc.gamesdk.entity.GameUserHistoryEntry;

import java.util.ArrayList;

/** SKELETON (issue 3): the game accounts' login history, newest first. */
public class GameUserHistoryDao extends BaseDao {
	public ArrayList<GameUserHistoryEntry> getAll() {
		return new ArrayList<GameUserHistoryEntry>();
	}

	/** Inserts the account, or updates its row. */
	public boolean save(GameUserHistoryEntry entry) {
		return false;
	}

	public int delete(GameUserHistoryEntry entry) {
		return 0;
	}
}
