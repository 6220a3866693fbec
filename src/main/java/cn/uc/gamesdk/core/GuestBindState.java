/*
 * Static holder of the game's hooks: IGameUserLogin, read by AccountApi for game accounts, and
 * IUCBindGuest. Both stay null until the game sets them, and the last setter wins. It also holds
 * the bind flags that CallbackDispatcher.notifyBindGuestResult reads and resets.
 */
package cn.uc.gamesdk.core;

import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.IUCBindGuest;

/** The game's hooks for its own accounts and for binding a guest, and the state of a bind. */
public class GuestBindState {
	public static final boolean DEFAULT = false;

	public static boolean bindPending = false;
	/** Set by a bind action that bound the guest; read when the bind page closes. */
	public static boolean bindSuccess = false;

	private static IGameUserLogin gameUserLogin = null;
	private static IUCBindGuest bindGuest = null;

	public static void setGameUserLogin(IGameUserLogin login) {
		gameUserLogin = login;
	}

	public static IGameUserLogin getGameUserLogin() {
		return gameUserLogin;
	}

	public static void setBindOperation(IUCBindGuest bind) {
		bindGuest = bind;
	}

	public static IUCBindGuest getBindGuest() {
		return bindGuest;
	}
}
