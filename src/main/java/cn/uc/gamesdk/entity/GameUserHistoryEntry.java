/*
 * Bean for a game account in the login history, holding the password in decoded form;
 * GameUserHistoryDao encodes it only when saving. toJson() copies the three fields under camelCase
 * keys and ignores the JSONException that put declares.
 */
package cn.uc.gamesdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A game account in the login history. */
public class GameUserHistoryEntry {
	private String account;
	private String password;
	private long lastLoginTime;

	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public long getLastLoginTime() { return lastLoginTime; }
	public void setLastLoginTime(long t) { this.lastLoginTime = t; }

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			// A null password leaves the key out, because JSONObject.put with a null value removes
			// the key.
			json.put("password", password);
			json.put("lastLoginTime", lastLoginTime);
		} catch (JSONException e) {
			// plain values
		}
		return json;
	}
}
