/*
 * A JSONObject filled at construction with the device model and "android " plus the release.
 * toJson returns the same object, so later puts show in it.
 */
package cn.uc.gamesdk.net.request;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server for this device's si: it carries the device's model and system. */
public class SiApplyRequest extends JSONObject {
	public SiApplyRequest() {
		try {
			put("model", Build.MODEL);
			put("os", "android " + Build.VERSION.RELEASE);
		} catch (JSONException e) {
			// plain values
		}
	}

	public JSONObject toJson() {
		return this;
	}
}
