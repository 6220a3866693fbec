/*
 * Reads the channel id from the app's manifest meta-data. It also keeps a flag, in its own
 * preferences file, saying whether the device info has been sent. shouldAddExInfo answers from
 * that flag, and markExInfoSent sets it for good; nothing here clears it.
 */
package cn.uc.gamesdk.prefs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.uc.gamesdk.core.SdkConfig;

/** The game's channel id, from its manifest's meta-data, and whether the device info is still owed. */
public class ChannelIdResolver {
	public static final String META_CHANNEL_ID = "UCGameSDK_channelId";
	private static final String PREFS_NAME = "ucgamesdk_channel";

	/** "" when the manifest names no channel. */
	public static String resolve(Context ctx) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get(META_CHANNEL_ID) != null) {
				// Any value type becomes text through String.valueOf, so a numeric meta-data value
				// such as 123 gives "123".
				return String.valueOf(meta.get(META_CHANNEL_ID));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no meta-data to read
		}
		return "";
	}

	/** True until the server has once received the device info (exInfo). */
	public static boolean shouldAddExInfo(Context ctx) {
		// Reads through the given context, while markExInfoSent writes through SdkConfig.context;
		// both open the same file name.
		return !ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("exInfoSent", false);
	}

	public static void markExInfoSent() {
		SdkConfig.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("exInfoSent", true).apply();
	}
}
