package cn.uc.gamesdk.ctrl;

import android.app.Activity;

/** SKELETON (issue 8) */
public class UPointChargeLauncher {
	public static void launch(Activity activity, int serverId) {
	}
}
