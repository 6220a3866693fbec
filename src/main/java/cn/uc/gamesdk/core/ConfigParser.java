/*
 * Copies the rexInit flag from the server's client config into BusinessRegistry; if the key is
 * missing, the flag keeps its current value instead of going back to false.
 */
package cn.uc.gamesdk.core;

import cn.uc.gamesdk.nav.config.BusinessRegistry;

import org.json.JSONObject;

/** The client config keys that InitCtrl leaves to it. */
public class ConfigParser {
	public static void parse(JSONObject clientConfig) {
		if (clientConfig.has("rexInit")) {
			BusinessRegistry.rexInitAvailable = clientConfig.optBoolean("rexInit", false);
		}
	}
}
