package cn.uc.gamesdk.ctrl;

import android.content.Context;

/** SKELETON (issue 8) */
public class FriendListLoader {
	public static void load(Context ctx, int pageIndex, int pageSize, int type) {
	}
}
