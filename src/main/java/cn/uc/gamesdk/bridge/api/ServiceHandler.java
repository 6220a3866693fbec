/*
 * Base for the native services that WebBridge registers. The bridge sets ctx once, then for each
 * call asks isSynch whether to return execute's result to the page directly or to run execute on
 * TaskExecutor and pass the result back with the same callbackId.
 */
package cn.uc.gamesdk.bridge.api;

import cn.uc.gamesdk.bridge.WebBridge;

import org.json.JSONObject;

/** A native service that pages call through the bridge, action by action. */
public abstract class ServiceHandler {
	/** The screen whose page called. */
	protected WebBridge ctx;

	public void setContext(WebBridge bridge) {
		ctx = bridge;
	}

	public abstract ServiceResult execute(String action, JSONObject paramObj, String callbackId);

	/** Synchronous actions answer the page at once; the others run in the background. */
	public abstract boolean isSynch(String action);
}
