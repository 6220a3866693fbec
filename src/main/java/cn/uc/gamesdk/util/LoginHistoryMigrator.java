package cn.uc.gamesdk.util;

import android.content.Context;

/** SKELETON (issue 3): copies the legacy history's accounts that ucid_history lacks. */
public class LoginHistoryMigrator {
	public static void migrate(Context ctx) {
	}
}
