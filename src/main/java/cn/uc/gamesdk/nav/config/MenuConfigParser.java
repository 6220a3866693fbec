/*
 * Builds a MenuConfig from the "menu" object of the config asset read through FloatConfigProvider.
 * A missing key, an unreadable asset or any other exception is logged with its stack trace.
 */
package cn.uc.gamesdk.nav.config;

import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.ctrl.config.FloatConfigProvider;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.model.menu.config.MenuConfig;

/** Reads the float menu's part of the config asset. */
public class MenuConfigParser {
	private static final String TAG = "MenuConfigParser";

	/** null when the config cannot be read */
	public MenuConfig parse() {
		try {
			return new MenuConfig(FloatConfigProvider.readConfig(SdkConfig.context).getJSONObject("menu"));
		} catch (Exception e) {
			Logger.error(TAG, "parse", "menu config", e);
			return null;
		}
	}
}
