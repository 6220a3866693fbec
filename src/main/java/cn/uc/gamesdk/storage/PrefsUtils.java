package cn.uc.gamesdk.storage;

import android.content.Context;

/** Small values kept in the SDK's own preferences file. */
public class PrefsUtils {
	private static final String PREFS_NAME = "ucgamesdk_view";

	public static int getInt(Context ctx, String key, int defValue) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void putInt(Context ctx, String key, int value) {
		ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
