/*
 * Bean for a UC account in the login history, with the password decoded, the game it last logged
 * in to, and a status string. toJson() builds the login page's JSON from six fields. equals() and
 * hashCode() use only the account, so a HashSet keeps one entry per account.
 */
package cn.uc.gamesdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A UC account in the login history; equal by account. */
public class UcidHistory {
	private String account;
	private String password;
	private long lastLoginTime;
	private boolean randomPassword;
	private int gameId;
	private String gameName;
	/**
	 * status starts as "" rather than null.
	 */
	private String status = "";

	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public long getLastLoginTime() { return lastLoginTime; }
	public void setLastLoginTime(long t) { this.lastLoginTime = t; }
	public boolean isRandomPassword() { return randomPassword; }
	public void setRandomPassword(boolean b) { this.randomPassword = b; }
	public int getGameId() { return gameId; }
	public void setGameId(int gameId) { this.gameId = gameId; }
	public String getGameName() { return gameName; }
	public void setGameName(String gameName) { this.gameName = gameName; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	/** The fields the login page shows. */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("password", password);
			json.put("lastLoginTime", lastLoginTime);
			json.put("gameId", gameId);
			json.put("gameName", gameName);
			// The key is "isRandomPassword" while the field is randomPassword. status is never
			// included.
			json.put("isRandomPassword", randomPassword);
		} catch (JSONException e) {
			// plain values
		}
		return json;
	}

	@Override
	public boolean equals(Object o) {
		// Entries with the same account are equal even when their passwords, times or games
		// differ.
		return o instanceof UcidHistory && account != null && account.equals(((UcidHistory) o).account);
	}

	@Override
	public int hashCode() {
		// Equal accounts give equal hashes, which keeps hashCode consistent with equals; a null
		// account hashes to 0.
		return account == null ? 0 : account.hashCode();
	}
}
