package cn.uc.gamesdk.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.IUCBindGuest;
import cn.uc.gamesdk.UCBindGuestResult;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.core.GuestBindState;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.db.DaoFactory;
import cn.uc.gamesdk.db.dao.UcidHistoryDao;
import cn.uc.gamesdk.prefs.AccountPrefs;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class LoginActionsTest extends AccountTestBase {
	@Test
	public void ucAccountLoginSavesSessionAndHistory() throws Exception {
		JSONObject res = login("alice", "pass123", true);
		assertEquals(1, res.getInt("code"));
		assertEquals(res.getJSONObject("data").getString("sid"), UCGameSDK.defaultSDK().getSid());
		assertTrue(SdkConfig.loggedIn);
		assertEquals("alice", AccountPrefs.getLastLoginAccount());
		UcidHistoryDao dao = DaoFactory.getUcidHistoryDao();
		assertEquals("pass123", dao.findUcidHistoryByAccount("alice").getPassword());
		assertEquals("game300", dao.findUcidHistoryByAccount("alice").getGameName());

		// without rememberPassword the same row loses its password
		login("alice", "pass123", false);
		assertEquals("", dao.findUcidHistoryByAccount("alice").getPassword());
		assertEquals(1, dao.countUcidLoginHistory());

		assertEquals(101, login("alice", "wrong1", true).getInt("code"));
		assertEquals(0, call("login", "{account:'alice',password:'pass123'}").getInt("status"));
	}

	@Test
	public void gameAccountLoginGoesThroughTheGame() throws Exception {
		UCGameSDK.defaultSDK().login(app, new Recorder<String>(), new IGameUserLogin() {
			@Override
			public String process(String account, String password) {
				return "pw1".equals(password) ? "g-" + account : null;
			}
		}, "角色名");
		JSONObject config = call("getLoginConfig", "{}").getJSONObject("data");
		assertTrue(config.getBoolean("allowGameLogin"));
		assertEquals("角色名", config.getString("gameAccountTitle"));

		login("alice", "pass123", true);
		assertEquals(1, answer("login", "{account:'hero',password:'pw1',accountType:1,rememberPassword:true}").getInt("code"));
		assertEquals("g-hero", UCGameSDK.defaultSDK().getSid());
		assertEquals("", SdkConfig.ucid + SdkConfig.nickName + SdkConfig.gameName);
		assertEquals("hero", DaoFactory.getGameUserHistoryDao().getAll().get(0).getAccount());
		assertEquals(1, AccountPrefs.getLastAccountType());

		assertNotEquals(1, answer("login", "{account:'hero',password:'bad',accountType:1,rememberPassword:true}").getInt("code"));
	}

	@Test
	public void registerThenLoginForRegister() throws Exception {
		assertEquals(1, answer("register", "{nickName:'Bob',password:'secret1',email:'bob@x.cn'}").getInt("code"));
		call("doLoginForRegister", "{}");
		assertTrue(SdkConfig.loggedIn);
		assertEquals("bob@x.cn", SdkConfig.account);
		assertEquals("secret1", DaoFactory.getUcidHistoryDao().findUcidHistoryByAccount("bob@x.cn").getPassword());

		// without an email the account is the ucid
		JSONObject res = answer("register", "{nickName:'Cid',password:'secret2'}");
		call("doLoginForRegister", "{}");
		assertEquals(res.getJSONObject("data").getString("ucid"), SdkConfig.account);
		assertEquals(res.getJSONObject("data").getString("ucid"), SdkConfig.ucid);
	}

	@Test
	public void changePassword() throws Exception {
		login("alice", "pass123", true);
		assertEquals(101, answer("changePassword", "{oldPassword:'nope12',password:'new456'}").getInt("code"));
		assertEquals(1, answer("changePassword", "{oldPassword:'pass123',password:'new456'}").getInt("code"));
		assertEquals("new456", stub.accounts.get("alice").password);
	}

	@Test
	public void loginNotifyCp() throws Exception {
		Recorder<String> ok = new Recorder<String>();
		UCGameSDK.defaultSDK().login(app, ok);
		call("loginNotifyCp", "{code:1}");
		ok.assertResult(0);
		Recorder<String> failed = new Recorder<String>();
		UCGameSDK.defaultSDK().login(app, failed);
		call("loginNotifyCp", "{code:2}");
		failed.assertResult(-200);
		assertFalse(SdkConfig.loggedIn);
	}

	@Test
	public void logoutActions() throws Exception {
		login("alice", "pass123", true);
		call("logout", "{}");
		assertEquals("", UCGameSDK.defaultSDK().getSid());
		assertFalse(SdkConfig.loggedIn);

		login("alice", "pass123", true);
		Recorder<String> logout = new Recorder<String>();
		UCGameSDK.defaultSDK().setLogoutNotifyListener(logout);
		call("logoutNotifyCp", "{code:1}");
		logout.assertResult(0);
		assertEquals("", UCGameSDK.defaultSDK().getSid());
	}

	@Test
	public void guestBind() throws Exception {
		String bindLogin = "{account:'alice',password:'pass123'}";
		AccountPrefs.setLastLoginAccount("before");
		assertEquals("没有对应的绑定操作，请退出重试", call("loginForGuestBind", bindLogin).getString("msg"));
		assertEquals("before", AccountPrefs.getLastLoginAccount());

		final String[] bound = new String[1];
		UCGameSDK.defaultSDK().setBindOperation(new IUCBindGuest() {
			@Override
			public UCBindGuestResult bind(String sid) {
				return new UCBindGuestResult(false, "refused");
			}
		});
		assertEquals("refused", call("loginForGuestBind", bindLogin).getString("msg"));
		assertEquals("before", AccountPrefs.getLastLoginAccount());
		assertFalse(GuestBindState.bindSuccess);

		UCGameSDK.defaultSDK().setBindOperation(new IUCBindGuest() {
			@Override
			public UCBindGuestResult bind(String sid) {
				bound[0] = sid;
				return new UCBindGuestResult(true, "");
			}
		});
		SdkConfig.guestMode = true;
		assertEquals(1, call("loginForGuestBind", bindLogin).getInt("status"));
		assertEquals(UCGameSDK.defaultSDK().getSid(), bound[0]);
		assertEquals("alice", AccountPrefs.getLastLoginAccount());
		assertTrue(GuestBindState.bindSuccess);
		assertFalse(SdkConfig.guestMode);

		assertEquals(1, call("registerForGuestBind", "{nickName:'Dan',password:'secret3',email:'dan@x.cn'}").getInt("status"));
		assertEquals(UCGameSDK.defaultSDK().getSid(), bound[0]);
		assertEquals("dan@x.cn", SdkConfig.account);
		assertTrue(SdkConfig.loggedIn);
	}

	@Test
	public void loginHistoryFetchedFromServer() throws Exception {
		stub.loginsBySi.put(AccountPrefs.getSi(), Arrays.asList("old1", "old2"));
		SdkConfig.ucid = "";
		JSONObject res = call("getLoginHistoryWithGame", "{accountType:0}");
		assertEquals("old2", res.getJSONArray("data").getJSONObject(0).getString("account"));
		assertEquals("old1", res.getJSONArray("data").getJSONObject(1).getString("account"));
	}
}
