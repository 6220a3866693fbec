/*
 * Static registry holding one game listener for each kind of SDK call, plus listeners per business
 * name. Register methods replace the earlier listener of their kind, and notify methods call it
 * right away on the caller's thread. release() clears only the listeners tied to UI screens, and
 * the bind result also reads and resets GuestBindState.bindSuccess.
 */
package cn.uc.gamesdk.core;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.UCFriendList;
import cn.uc.gamesdk.info.VipInfo;

import java.util.HashMap;

/**
 * Holds the game's listener of each kind of call and hands every result to the listener of its
 * kind. A kind without a listener drops its result.
 */
public class CallbackDispatcher {
	private static UCCallbackListener<String> initListener;
	private static UCCallbackListener<String> loginListener;
	private static UCCallbackListener<OrderInfo> payListener;
	private static UCCallbackListener<String> userCenterListener;
	private static UCCallbackListener<String> uPointListener;
	private static UCCallbackListener<String> bindListener;
	private static UCCallbackListener<String> guestLoginListener;
	private static UCCallbackListener<UCFriendList> friendListListener;
	private static UCCallbackListener<Boolean> vipListener;
	private static UCCallbackListener<VipInfo> vipInfoListener;
	private static UCCallbackListener<String> logoutListener;
	private static UCCallbackListener<String> floatListener;
	/**
	 * Listeners for screen exits, keyed by business name; registering a name twice keeps the later
	 * listener.
	 */
	private static HashMap<String, UCCallbackListener<String>> businessListeners = new HashMap<String, UCCallbackListener<String>>();

	/**
	 * The shared null check: a result for a kind with no listener is dropped without any error.
	 */
	private static <T> void notify(UCCallbackListener<T> listener, int code, T data) {
		if (listener != null) {
			listener.callback(code, data);
		}
	}

	public static void registerInitListener(UCCallbackListener<String> listener) {
		initListener = listener;
	}

	/** The init result. */
	public static void dispatch(int code, String msg) {
		notify(initListener, code, msg);
	}

	public static void registerLoginListener(UCCallbackListener<String> listener) {
		loginListener = listener;
	}

	public static void notifyLoginResult(int code, String msg) {
		notify(loginListener, code, msg);
	}

	public static void registerPayListener(UCCallbackListener<OrderInfo> listener) {
		payListener = listener;
	}

	public static void notifyPayResult(int code, OrderInfo order) {
		notify(payListener, code, order);
	}

	public static void registerUserCenterListener(UCCallbackListener<String> listener) {
		userCenterListener = listener;
	}

	public static void notifyUserCenterResult(int code, String msg) {
		notify(userCenterListener, code, msg);
	}

	public static void registerUPointListener(UCCallbackListener<String> listener) {
		uPointListener = listener;
	}

	public static void notifyChargeResult(int code, String msg) {
		notify(uPointListener, code, msg);
	}

	public static void registerBindListener(UCCallbackListener<String> listener) {
		bindListener = listener;
	}

	/**
	 * Reports 0 instead of code when a bind action has bound the guest since the bind page opened;
	 * bindSuccess then takes the given flag.
	 */
	public static void notifyBindGuestResult(int code, String msg, boolean flag) {
		// For example, a bind action sets bindSuccess to true, then the page closes with a failure
		// code: the listener still gets 0. The flag then sets bindSuccess for the next report.
		if (GuestBindState.bindSuccess) {
			code = 0;
		}
		GuestBindState.bindSuccess = flag;
		notify(bindListener, code, msg);
	}

	public static void registerGuestLoginListener(UCCallbackListener<String> listener) {
		guestLoginListener = listener;
	}

	/** The guest login result. */
	public static void notifyLoginState(int code, String msg) {
		notify(guestLoginListener, code, msg);
	}

	public static void registerFriendListListener(UCCallbackListener<UCFriendList> listener) {
		friendListListener = listener;
	}

	public static void notifyFriendListResult(int code, UCFriendList friends) {
		notify(friendListListener, code, friends);
	}

	public static void registerVipListener(UCCallbackListener<Boolean> listener) {
		vipListener = listener;
	}

	public static void notifyVipResult(int code, Boolean vip) {
		notify(vipListener, code, vip);
	}

	public static void registerVipInfoListener(UCCallbackListener<VipInfo> listener) {
		vipInfoListener = listener;
	}

	public static void notifyVipInfoResult(int code, VipInfo info) {
		notify(vipInfoListener, code, info);
	}

	public static void registerLogoutListener(UCCallbackListener<String> listener) {
		logoutListener = listener;
	}

	public static UCCallbackListener<String> getLogoutListener() {
		return logoutListener;
	}

	public static void notifyLogoutResult(int code, String msg) {
		notify(logoutListener, code, msg);
	}

	public static void registerFloatListener(UCCallbackListener<String> listener) {
		floatListener = listener;
	}

	public static void registerBusinessListener(String business, UCCallbackListener<String> listener) {
		businessListeners.put(business, listener);
	}

	/** The exit of a business's screen goes to that business's listener, else to the float button's. */
	public static void notifyUiExit(String business, int code, String msg) {
		// A business with no listener of its own falls back to floatListener, which may itself be
		// null, in which case the result is dropped.
		UCCallbackListener<String> listener = businessListeners.get(business);
		notify(listener != null ? listener : floatListener, code, msg);
	}

	/** Drops the listeners of the UI calls once their screen has closed. */
	public static void release() {
		loginListener = null;
		payListener = null;
		userCenterListener = null;
		bindListener = null;
		uPointListener = null;
		businessListeners.clear();
	}
}
