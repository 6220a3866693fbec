/*
 * Wraps one server answer as a code, a message and a data object. It is parsed from a body by
 * parse(), or built directly by HttpRequester when a request fails. isSuccess compares the code
 * with CODE_SUCCESS, and toResultJson repackages all three for pages. One static ResponseListener
 * is shared by all requests and read by HttpRequester.
 */
package cn.uc.gamesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's answer: {"state": {"code", "msg"}, "data": {...}}; code 1 is success. */
public class AccountResponse {
	public static final int CODE_SUCCESS = 1;
	/** No answer could be had from the server. */
	public static final int CODE_NETWORK_ERROR = -1;

	private static ResponseListener listener = null;

	private int code;
	private String message;
	private JSONObject data;

	public AccountResponse(int code, String message, JSONObject data) {
		this.code = code;
		this.message = message;
		// A null data becomes an empty object, so getData and getRefreshFrequency never see null.
		this.data = data != null ? data : new JSONObject();
	}

	/** Reads an answer's body; a body that is not such JSON counts as a network error. */
	public static AccountResponse parse(String body) {
		try {
			JSONObject json = new JSONObject(body);
			JSONObject state = json.getJSONObject("state");
			// "state" and its integer "code" are required; "msg" defaults to "" and "data" may be
			// missing.
			return new AccountResponse(state.getInt("code"), state.optString("msg"), json.optJSONObject("data"));
		} catch (JSONException e) {
			return new AccountResponse(CODE_NETWORK_ERROR, "服务器返回数据错误", null);
		}
	}

	public static void setListener(ResponseListener responseListener) {
		listener = responseListener;
	}

	static ResponseListener getListener() {
		return listener;
	}

	public boolean isSuccess() {
		return code == CODE_SUCCESS;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public JSONObject getData() {
		return data;
	}

	/** The data that a page gets on success. */
	public JSONObject getResultData() {
		return data;
	}

	/** The whole answer as a page reads it: {"code", "msg", "data"}. */
	public JSONObject toResultJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("msg", message);
			// data is never null here, and msg from parse() is at least "", so all three keys are
			// present.
			json.put("data", data);
		} catch (JSONException e) {
			// keys and values are plain
		}
		return json;
	}

	/** How many minutes the pages package may go unchecked; 0 = check every time. */
	public int getRefreshFrequency() {
		// A missing or non-numeric value gives 0.
		return data.optInt("refreshFrequency", 0);
	}
}
