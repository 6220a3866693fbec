package cn.uc.gamesdk.db.dao;

import cn.uc.gamesdk.e.BaseDao;
import cn.uc.gamesdk.model.rex.RexNode;
import cn.uc.gamesdk.model.rex.RexProj;

import java.util.ArrayList;
import java.util.List;

/** SKELETON (issue 3/7): the nodes of the downloaded pages projects. */
public class RexNodeDao extends BaseDao {
	public ArrayList<RexNode> findRexNodes(RexProj proj) {
		return new ArrayList<RexNode>();
	}

	/** Replaces the nodes stored for the project. */
	public boolean saveRexNodes(RexProj proj, List<RexNode> nodes) {
		return false;
	}

	public int deleteAll() {
		return 0;
	}
}
