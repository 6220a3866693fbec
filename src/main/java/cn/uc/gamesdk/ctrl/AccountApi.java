package cn.uc.gamesdk.ctrl;

import android.content.Context;

import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.core.GuestBindState;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.ctrl.model.LoginRequest;
import cn.uc.gamesdk.ctrl.model.RegisterRequest;
import cn.uc.gamesdk.db.DaoFactory;
import cn.uc.gamesdk.db.dao.UcidHistoryDao;
import cn.uc.gamesdk.entity.GameUserHistoryEntry;
import cn.uc.gamesdk.entity.UcidHistory;
import cn.uc.gamesdk.net.AccountResponse;
import cn.uc.gamesdk.net.HttpRequester;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.util.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号接口：UC账号经服务器登录、注册、改密码，游戏账号经游戏的 IGameUserLogin 登录；成功登录保存会话和登录历史
 */
public class AccountApi {
	/** 本地的失败应答：游戏拒绝了游戏账号，或没有可用的登录请求 */
	private static final int CODE_LOCAL_ERROR = -2;

	/**
	 * Same as login with history saving on.
	 */
	public static AccountResponse login(LoginRequest vo) {
		return login(vo, true);
	}

	public static AccountResponse login(LoginRequest vo, boolean saveHistory) {
		// Type 1 goes to the game's own check; every other type goes to the server call
		// "ucid.login".
		if (vo.getAccountType() == 1) {
			return loginGameAccount(vo, saveHistory);
		}
		AccountResponse response = HttpRequester.request(null, "ucid.login",
				params("account", vo.getAccount(), "password", vo.getPassword()));
		// A failed response is returned as it came, and no SdkConfig field is changed.
		if (!response.isSuccess()) {
			return response;
		}
		JSONObject data = response.getData();
		// Missing fields become "" through optString, and a missing timeout becomes 0.
		SdkConfig.ucid = data.optString("ucid");
		SdkConfig.account = vo.getAccount();
		SdkConfig.nickName = data.optString("nickName");
		SdkConfig.gameName = data.optString("gameName");
		SdkConfig.isGameAccount = false;
		SdkConfig.lastLoginRequest = vo;
		saveSession(data.optString("sid"), data.optInt("timeout"));
		if (saveHistory) {
			UcidHistoryDao dao = DaoFactory.getUcidHistoryDao();
			UcidHistory history = new UcidHistory();
			history.setAccount(vo.getAccount());
			// The password is stored only if the user asked to remember it; otherwise "" is
			// stored.
			history.setPassword(vo.isRememberPassword() ? vo.getPassword() : "");
			history.setLastLoginTime(System.currentTimeMillis());
			// Tries an update first and treats a return of 0 as no entry for this account, then
			// inserts one.
			if (dao.updateUcidHistory(history) == 0) {
				dao.saveUcidHistory(history);
			}
			dao.saveCurrentGameHistory();
			AccountPrefs.setLastLoginAccount(vo.getAccount());
			AccountPrefs.setLastAccountType(0);
		}
		return response;
	}

	/** 游戏账号：由游戏校验，返回游戏的 sid，null 表示拒绝 */
	private static AccountResponse loginGameAccount(LoginRequest vo, boolean saveHistory) {
		IGameUserLogin gameLogin = GuestBindState.getGameUserLogin();
		String sid = gameLogin == null ? null : gameLogin.process(vo.getAccount(), vo.getPassword());
		// Covers no hook set, a null sid and an empty sid: all give -2 and leave the session
		// untouched.
		if (StringUtil.isEmpty(sid)) {
			return new AccountResponse(CODE_LOCAL_ERROR, "游戏账号登录失败", null);
		}
		// 游戏账号没有UC用户：清掉上一个UC用户的数据
		SdkConfig.ucid = "";
		SdkConfig.nickName = "";
		SdkConfig.gameName = "";
		SdkConfig.account = vo.getAccount();
		SdkConfig.isGameAccount = true;
		saveSession(sid, 0);
		if (saveHistory) {
			GameUserHistoryEntry entry = new GameUserHistoryEntry();
			entry.setAccount(vo.getAccount());
			entry.setPassword(vo.isRememberPassword() ? vo.getPassword() : "");
			entry.setLastLoginTime(System.currentTimeMillis());
			DaoFactory.getGameUserHistoryDao().save(entry);
			AccountPrefs.setLastAccountType(1);
		}
		return new AccountResponse(AccountResponse.CODE_SUCCESS, "", params("sid", sid, "account", vo.getAccount()));
	}

	/** 注册成功后记下登录请求（账号优先用邮箱，否则 ucid），供 loginForRegister 登录 */
	public static AccountResponse register(Context ctx, RegisterRequest vo) {
		AccountResponse response = HttpRequester.request(null, "ucid.register", params("nickName", vo.getNickName(),
				"password", vo.getPassword(), "email", vo.getEmail(), "name", vo.getName(), "mobile", vo.getMobile()));
		if (response.isSuccess()) {
			LoginRequest loginVo = new LoginRequest();
			// The email is used if there is one, otherwise the ucid from the response; for
			// example, an empty email makes the returned ucid the login account.
			loginVo.setAccount(StringUtil.isNotEmpty(vo.getEmail()) ? vo.getEmail() : response.getData().optString("ucid"));
			loginVo.setPassword(vo.getPassword());
			loginVo.setRememberPassword(true);
			SdkConfig.lastLoginRequest = loginVo;
		}
		return response;
	}

	/** 当前会话（请求带上 sid）的账号改密码 */
	public static AccountResponse changePassword(Context ctx, String oldPassword, String password) {
		return HttpRequester.request(null, "ucid.changePassword", params("oldPassword", oldPassword, "password", password));
	}

	/**
	 * Replays the stored request with history saving on, whether that request came from register
	 * or from the last UC login.
	 */
	public static AccountResponse loginForRegister(Context ctx) {
		if (SdkConfig.lastLoginRequest == null) {
			return new AccountResponse(CODE_LOCAL_ERROR, "没有可登录的账号", null);
		}
		return login(SdkConfig.lastLoginRequest);
	}

	/** 取本设备登录过的UC账号存入登录历史（不含密码），返回是否取到 */
	public static boolean fetchUcidHistory(Context ctx) {
		AccountResponse response = HttpRequester.request(null, "ucid.history", null);
		if (!response.isSuccess()) {
			return false;
		}
		JSONArray list = response.getData().optJSONArray("list");
		long now = System.currentTimeMillis();
		// A missing list skips the loop, and the method still reports true.
		for (int i = 0; list != null && i < list.length(); i++) {
			UcidHistory history = new UcidHistory();
			history.setAccount(list.optJSONObject(i).optString("account"));
			// 服务器按最近登录排序，时间依次递减以保持顺序
			history.setLastLoginTime(now - i);
			DaoFactory.getUcidHistoryDao().saveUcidHistory(history);
		}
		return true;
	}

	/** 会话的有效期由服务器管理，这里只记下 sid 和登录状态 */
	public static void saveSession(String sid, int timeout) {
		SdkConfig.sid = sid;
		SdkConfig.loggedIn = true;
	}

	/**
	 * Reads the arguments as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException,
	 * and a repeated key keeps its last value.
	 */
	private static JSONObject params(String... keyValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return new JSONObject(map);
	}
}
