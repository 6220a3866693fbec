/*
 * Mutable bean holding the game's cpId, gameId and serverId plus an optional ExInfo. When a
 * payment names another server, PaymentHandler changes serverId on the shared copy in
 * SdkConfig.gameParams.
 */
package cn.uc.gamesdk.info;

/** The game's identity at the SDK server, given to initSDK. */
public class GameParamInfo {
	private int cpId;
	private int gameId;
	private int serverId;
	private ExInfo exInfo;

	public int getCpId() {
		return cpId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public ExInfo getExInfo() {
		return exInfo;
	}

	public void setExInfo(ExInfo exInfo) {
		this.exInfo = exInfo;
	}
}
