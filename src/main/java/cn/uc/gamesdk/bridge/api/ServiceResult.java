/*
 * Result of a bridge action, turned into the JSON text that WebBridge hands to the page.
 */
package cn.uc.gamesdk.bridge.api;

import org.json.JSONException;
import org.json.JSONObject;

/** What a bridge action answers the page: {"status": 1|0, "msg", "data"}. */
public class ServiceResult {
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_ERROR = 0;

	private int status;
	private String msg;
	private Object data;

	public ServiceResult(int status, String msg, Object data) {
		this.status = status;
		this.msg = msg;
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public Object getData() {
		return data;
	}

	/**
	 * For example, status 1, msg "ok" and no data give {"status":1,"msg":"ok","data":null}, though
	 * key order may vary. A null msg makes put drop the "msg" key.
	 */
	public String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("status", status);
			json.put("msg", msg);
			// Null data becomes JSONObject.NULL, because put with a plain null would remove the
			// key and the page would see no "data" at all.
			json.put("data", data == null ? JSONObject.NULL : data);
		} catch (JSONException e) {
			// plain values
		}
		return json.toString();
	}
}
