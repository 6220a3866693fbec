/*
 * Resolves request urls from shared static state: the host for the two fixed paths, and a
 * scope-to-url map that register fills. getUrl gives null for any scope not yet registered, and
 * HttpRequester turns that into a network error.
 */
package cn.uc.gamesdk.net;

import cn.uc.gamesdk.core.SdkConfig;

import java.util.HashMap;

/**
 * Where each service goes: si.apply and system.config to fixed paths of the host, every other
 * scope to the url that system.config registered for it.
 */
public class ServerUrls {
	/** The production host; a debug host set by setDebugHost replaces it while debugMode is on. */
	private static final String DEFAULT_HOST = "https://sdk.gamesdk-server.invalid";
	private static String debugHost = null;
	private static final HashMap<String, String> scopeUrls = new HashMap<String, String>();

	public static void setDebugHost(String host) {
		debugHost = host;
	}

	private static String getHost() {
		// The debug host applies only when debugMode is on and a host has been set.
		return SdkConfig.debugMode && debugHost != null ? debugHost : DEFAULT_HOST;
	}

	public static String getConfigUrl() {
		return getHost() + "/system/config";
	}

	public static String getSiApplyUrl() {
		return getHost() + "/si/apply";
	}

	public static void register(String scope, String url) {
		// A later register for the same scope replaces the earlier url.
		scopeUrls.put(scope, url);
	}

	/** null when system.config named no url for the scope. */
	public static String getUrl(String scope) {
		return scopeUrls.get(scope);
	}
}
