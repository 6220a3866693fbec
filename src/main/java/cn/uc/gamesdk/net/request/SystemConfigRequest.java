/*
 * A JSONObject used as request data. setDebug adds or replaces the boolean "debug", and toJson
 * returns this same object.
 */
package cn.uc.gamesdk.net.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server for the client config; in debug mode it may answer the debug hosts. */
public class SystemConfigRequest extends JSONObject {
	public void setDebug(boolean debug) {
		try {
			put("debug", debug);
		} catch (JSONException e) {
			// plain value
		}
	}

	public JSONObject toJson() {
		return this;
	}
}
