package cn.uc.gamesdk.db.dao;

import cn.uc.gamesdk.e.BaseDao;
import cn.uc.gamesdk.model.rex.RexProj;

/** SKELETON (issue 3/7): the downloaded pages projects, by key. */
public class RexProjDao extends BaseDao {
	public RexProj findRexProj(String key) {
		return null;
	}

	/** Replaces the project stored under proj.getKey(). */
	public boolean saveRexProj(RexProj proj) {
		return false;
	}

	public int deleteAll() {
		return 0;
	}
}
