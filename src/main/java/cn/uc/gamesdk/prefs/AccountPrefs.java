/*
 * Static accessors over one private SharedPreferences file, opened again on each call through
 * SdkConfig.context, which must be set first. Strings read as "" when absent, so
 * hasLastOrientation and isSiSaved are the way to tell a missing value from an empty one. Writes
 * use apply(), which updates the in-memory values at once and writes to disk in the background.
 */
package cn.uc.gamesdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.core.SdkConfig;

/** The account and device settings that the SDK keeps between runs. */
public class AccountPrefs {
	private static final String PREFS_NAME = "ucgamesdk_account";

	private static SharedPreferences prefs() {
		return SdkConfig.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static String getString(String key) {
		// The same "" comes back for a missing key and for a stored empty string.
		return prefs().getString(key, "");
	}

	private static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static String getSavedChannelId() {
		return getString("channelId");
	}

	public static void saveChannelId(String channelId) {
		putString("channelId", channelId);
	}

	public static boolean hasLastOrientation() {
		return prefs().contains("orientation");
	}

	public static String getLastOrientation() {
		return getString("orientation");
	}

	public static void saveOrientation(String orientation) {
		putString("orientation", orientation);
	}

	/** When the pages package was last asked for; -1 forces the next check. */
	public static long getLastRequestTime() {
		return prefs().getLong("lastRequestTime", -1L);
	}

	public static void setLastRequestTime(long time) {
		// BusinessRegistry.download sets this when the server answers rex.info.
		prefs().edit().putLong("lastRequestTime", time).apply();
	}

	public static boolean isSiSaved() {
		return prefs().contains("si");
	}

	public static String getSi() {
		return getString("si");
	}

	public static void saveSi(String si) {
		putString("si", si);
	}

	public static void saveAppCachePolicy(int policy) {
		prefs().edit().putInt("appCache", policy).apply();
	}

	/**
	 * Appended by BusinessRegistry.getAppUrl as the option parameter, so changing it changes the
	 * project key.
	 */
	public static String getRexConfigOption() {
		return getString("rexConfigOption");
	}

	public static void setRexConfigOption(String option) {
		putString("rexConfigOption", option);
	}

	/** 0 = UC account, 1 = game account. */
	public static int getLastAccountType() {
		// A missing value reads as 0.
		return prefs().getInt("lastAccountType", 0);
	}

	public static void setLastAccountType(int type) {
		prefs().edit().putInt("lastAccountType", type).apply();
	}

	public static String getLastLoginAccount() {
		return getString("lastLoginAccount");
	}

	public static void setLastLoginAccount(String account) {
		putString("lastLoginAccount", account);
	}
}
