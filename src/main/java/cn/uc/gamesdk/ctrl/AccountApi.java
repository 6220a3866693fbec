package cn.uc.gamesdk.ctrl;

import android.content.Context;

import cn.uc.gamesdk.ctrl.model.LoginRequest;
import cn.uc.gamesdk.ctrl.model.RegisterRequest;
import cn.uc.gamesdk.net.AccountResponse;

/** SKELETON (issue 5) */
public class AccountApi {
	public static AccountResponse login(LoginRequest vo) {
		return login(vo, true);
	}

	public static AccountResponse login(LoginRequest vo, boolean saveHistory) {
		return null;
	}

	public static AccountResponse register(Context ctx, RegisterRequest vo) {
		return null;
	}

	public static AccountResponse changePassword(Context ctx, String oldPassword, String password) {
		return null;
	}

	public static AccountResponse loginForRegister(Context ctx) {
		return null;
	}

	public static boolean fetchUcidHistory(Context ctx) {
		return false;
	}

	public static void saveSession(String sid, int timeout) {
	}
}
