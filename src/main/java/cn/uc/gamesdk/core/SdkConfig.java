/*
 * Static state for the whole process, shared by all of the SDK's code. AccountApi writes the
 * session fields when a login succeeds, and AppContext reads context and orientation. saveState
 * and restoreState copy part of this state to and from a Bundle under "ucgamesdk."-prefixed keys.
 */
package cn.uc.gamesdk.core;

import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.ctrl.model.LoginRequest;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.HashMap;

/**
 * The SDK's process-wide state: what the game gave, what the server configured and the session.
 */
public class SdkConfig {
	/**
	 * Has to be set before any AppContext helper is used, because they all call it directly.
	 */
	public static Context context = null;

	public static boolean initialized = false;
	public static boolean loggedIn = false;
	public static boolean guestMode = false;
	public static boolean debugMode = false;
	public static boolean devMode = false;

	/**
	 * Empty strings are used instead of null, and restoreState falls back to "" as well, so these
	 * can be saved and compared without null checks.
	 */
	public static String sid = "";
	public static String ucid = "";
	public static String account = "";
	public static String nickName = "";
	public static String gameName = "";
	public static boolean isGameAccount = false;
	public static String gameAccountTitle = "";
	/**
	 * Set by a successful UC login and by register; loginForRegister replays it.
	 */
	public static LoginRequest lastLoginRequest = null;

	public static GameParamInfo gameParams = null;
	public static PaymentInfo payInfo = null;
	public static String channelId = "";
	public static String channel = "";
	public static UCOrientation orientation = UCOrientation.PORTRAIT;

	public static boolean userCenterPending = false;
	public static boolean inSdkUi = false;
	public static HashMap<String, HashMap<String, Integer>> menuCounts = new HashMap<String, HashMap<String, Integer>>();

	/** ApiPermissionChecker lets apiLimitCount calls of one api through within apiLimitPeriod seconds. */
	public static int apiLimitPeriod = 3;
	public static int apiLimitCount = 3;

	public static String tipsMessage = "";
	public static int firstTipsShowTime = 5;
	public static int tipsInfoTime = 30;
	public static int tipsShowBlankPeriod = 60;

	private static final String STATE_PREFIX = "ucgamesdk.";

	/** Keeps the session in the bundle, so that a restarted process can go on with it. */
	public static void saveState(Bundle out) {
		out.putBoolean(STATE_PREFIX + "initialized", initialized);
		out.putBoolean(STATE_PREFIX + "loggedIn", loggedIn);
		out.putBoolean(STATE_PREFIX + "guestMode", guestMode);
		out.putBoolean(STATE_PREFIX + "debugMode", debugMode);
		out.putString(STATE_PREFIX + "sid", sid);
		out.putString(STATE_PREFIX + "ucid", ucid);
		out.putString(STATE_PREFIX + "account", account);
		out.putString(STATE_PREFIX + "nickName", nickName);
		out.putString(STATE_PREFIX + "gameName", gameName);
		out.putString(STATE_PREFIX + "channelId", channelId);
		out.putString(STATE_PREFIX + "orientation", orientation.name());
		if (gameParams != null) {
			// Packed in the order cpId, gameId, serverId; for example, the example game's 20, 300
			// and 4 become [20, 300, 4], and restoreState reads them back by the same indexes.
			out.putIntArray(STATE_PREFIX + "gameParams", new int[] { gameParams.getCpId(), gameParams.getGameId(), gameParams.getServerId() });
		}
	}

	public static void restoreState(Bundle in) {
		// The "initialized" key marks a bundle written by saveState; for a null bundle or any
		// other bundle, the current state is left untouched.
		if (in == null || !in.containsKey(STATE_PREFIX + "initialized")) {
			return;
		}
		initialized = in.getBoolean(STATE_PREFIX + "initialized");
		loggedIn = in.getBoolean(STATE_PREFIX + "loggedIn");
		guestMode = in.getBoolean(STATE_PREFIX + "guestMode");
		debugMode = in.getBoolean(STATE_PREFIX + "debugMode");
		sid = in.getString(STATE_PREFIX + "sid", "");
		ucid = in.getString(STATE_PREFIX + "ucid", "");
		account = in.getString(STATE_PREFIX + "account", "");
		nickName = in.getString(STATE_PREFIX + "nickName", "");
		gameName = in.getString(STATE_PREFIX + "gameName", "");
		channelId = in.getString(STATE_PREFIX + "channelId", "");
		// Falls back to PORTRAIT if the key is missing; a name that is not a UCOrientation
		// constant makes valueOf throw IllegalArgumentException.
		orientation = UCOrientation.valueOf(in.getString(STATE_PREFIX + "orientation", UCOrientation.PORTRAIT.name()));
		int[] game = in.getIntArray(STATE_PREFIX + "gameParams");
		// gameParams is replaced only when the array was saved; otherwise the value already in
		// this process is kept.
		if (game != null) {
			gameParams = new GameParamInfo();
			gameParams.setCpId(game[0]);
			gameParams.setGameId(game[1]);
			gameParams.setServerId(game[2]);
		}
	}
}
