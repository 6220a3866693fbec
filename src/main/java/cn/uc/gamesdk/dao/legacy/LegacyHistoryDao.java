package cn.uc.gamesdk.dao.legacy;

import cn.uc.gamesdk.e.BaseDao;
import cn.uc.gamesdk.entity.UcidHistory;

import java.util.ArrayList;

/** SKELETON (issue 3): the old login history table. */
public class LegacyHistoryDao extends BaseDao {
	public ArrayList<UcidHistory> getAll() {
		return new ArrayList<UcidHistory>();
	}

	public int deleteByAccount(String account) {
		return 0;
	}
}
