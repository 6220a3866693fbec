/*
 * A JSONObject used as request data. setUid adds or replaces "uid", and toJson returns this same
 * object, not a copy.
 */
package cn.uc.gamesdk.net.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks a menu service how many new items the user has. */
public class MenuCountRequest extends JSONObject {
	public void setUid(String uid) {
		try {
			put("uid", uid);
		} catch (JSONException e) {
			// plain value
		}
	}

	public JSONObject toJson() {
		return this;
	}
}
