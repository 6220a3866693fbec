/*
 * Plain bean whose fields mirror the ucid_game columns: an account, a game id and name, and when
 * the account last logged in to that game. Fields never set stay null or 0.
 */
package cn.uc.gamesdk.entity;

/** A game that a UC account logged in to. */
public class GameHistory {
	private String account;
	private int gameId;
	private String gameName;
	private long lastLoginTime;

	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public int getGameId() { return gameId; }
	public void setGameId(int gameId) { this.gameId = gameId; }
	public String getGameName() { return gameName; }
	public void setGameName(String gameName) { this.gameName = gameName; }
	public long getLastLoginTime() { return lastLoginTime; }
	public void setLastLoginTime(long t) { this.lastLoginTime = t; }
}
