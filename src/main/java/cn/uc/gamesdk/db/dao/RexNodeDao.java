/*
 * Stores each pages project's node list in rex_node, keyed by project number. findRexNodes() reads
 * every row with the project's number. saveRexNodes() deletes those rows, inserts the new list,
 * and reports whether every insert succeeded.
 */
package cn.uc.gamesdk.db.dao;

import android.content.ContentValues;

import cn.uc.gamesdk.db.BaseDao;
import cn.uc.gamesdk.model.rex.RexNode;
import cn.uc.gamesdk.model.rex.RexProj;

import java.util.ArrayList;
import java.util.List;

/** The nodes of the downloaded pages projects, by project number. */
public class RexNodeDao extends BaseDao {
	private static final String TABLE = "rex_node";

	public ArrayList<RexNode> findRexNodes(RexProj proj) {
		final ArrayList<RexNode> list = new ArrayList<RexNode>();
		query(TABLE, null, "proj_nbr=?", new String[] { proj.getProjNbr() }, null, c -> {
			RexNode node = new RexNode();
			node.setNodeCode(c.getString(c.getColumnIndex("node_code")));
			node.setNodeNbr(c.getString(c.getColumnIndex("node_nbr")));
			node.setEntry(c.getString(c.getColumnIndex("entry")));
			list.add(node);
		});
		return list;
	}

	/** Replaces the nodes stored for the project. */
	public boolean saveRexNodes(RexProj proj, List<RexNode> nodes) {
		// The old rows go first, so the stored list matches the new one; an empty list leaves the
		// project with no nodes.
		deleteRows(TABLE, "proj_nbr=?", proj.getProjNbr());
		boolean saved = true;
		for (RexNode node : nodes) {
			ContentValues values = new ContentValues();
			values.put("proj_nbr", proj.getProjNbr());
			values.put("node_code", node.getNodeCode());
			values.put("node_nbr", node.getNodeNbr());
			values.put("entry", node.getEntry());
			// &= keeps going after a failure, so later nodes are still inserted. For example, with
			// 3 nodes and the second failing, two are stored and false is returned.
			saved &= insertRow(values, TABLE);
		}
		return saved;
	}

	public int deleteAll() {
		return deleteRows(TABLE, null);
	}
}
