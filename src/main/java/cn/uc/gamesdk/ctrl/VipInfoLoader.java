package cn.uc.gamesdk.ctrl;

import android.content.Context;

/** SKELETON (issue 8) */
public class VipInfoLoader {
	public static void checkVip(Context ctx) {
	}

	public static void loadInfo(Context ctx) {
	}
}
