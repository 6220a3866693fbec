/*
 * Reads and replaces pages-project rows in rex_proj by proj_key. findRexProj() maps the matching
 * row, or returns null when there is none. saveRexProj() deletes the key's row and inserts the
 * project again.
 */
package cn.uc.gamesdk.db.dao;

import android.content.ContentValues;

import cn.uc.gamesdk.db.BaseDao;
import cn.uc.gamesdk.model.rex.RexProj;

/** The downloaded pages projects, by key. */
public class RexProjDao extends BaseDao {
	private static final String TABLE = "rex_proj";

	public RexProj findRexProj(String key) {
		// A one-element array lets the lambda hand back a result, since it cannot assign a local
		// variable. proj_key is the primary key, so at most one row matches.
		final RexProj[] found = new RexProj[1];
		query(TABLE, null, "proj_key=?", new String[] { key }, null, c -> {
			RexProj proj = new RexProj();
			proj.setKey(c.getString(c.getColumnIndex("proj_key")));
			proj.setProjNbr(c.getString(c.getColumnIndex("proj_nbr")));
			proj.setProjVersion(c.getString(c.getColumnIndex("proj_version")));
			// using_sd holds 1 for true and 0 for false, matching what saveRexProj writes.
			proj.setUsingSD(c.getInt(c.getColumnIndex("using_sd")) == 1);
			found[0] = proj;
		});
		return found[0];
	}

	/** Replaces the project stored under proj.getKey(). */
	public boolean saveRexProj(RexProj proj) {
		// Deleting first lets the insert succeed even when the key already has a row.
		deleteRows(TABLE, "proj_key=?", proj.getKey());
		ContentValues values = new ContentValues();
		values.put("proj_key", proj.getKey());
		values.put("proj_nbr", proj.getProjNbr());
		values.put("proj_version", proj.getProjVersion());
		values.put("using_sd", proj.isUsingSD() ? 1 : 0);
		return insertRow(values, TABLE);
	}

	public int deleteAll() {
		return deleteRows(TABLE, null);
	}
}
