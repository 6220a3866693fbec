package cn.uc.gamesdk.accounts;

import static org.junit.Assert.assertEquals;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.service.LoginService;
import cn.uc.gamesdk.view.SdkWebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

/** An initialised SDK, the account "alice" on the stand-in, and the bridge's LoginService. */
public abstract class AccountTestBase extends SdkTestBase {
	protected final LoginService service = new LoginService();

	@Before
	public void setUpAccount() throws Exception {
		assertEquals(0, initSdk());
		service.setContext(Robolectric.buildActivity(SdkWebActivity.class).get());
		stub.addAccount("alice", "pass123", "Alice");
	}

	/** Runs a bridge action as a page calls it; answers {"status", "msg", "data"}. */
	protected JSONObject call(String action, String params) throws Exception {
		return new JSONObject(service.execute(action, new JSONObject(params), "1").toJsonString());
	}

	/** The server answer {"code", "msg", "data"} that an account action carries. */
	protected JSONObject answer(String action, String params) throws Exception {
		return call(action, params).getJSONObject("data");
	}

	protected JSONObject login(String account, String password, boolean remember) throws Exception {
		return answer("login", "{account:'" + account + "',password:'" + password + "',accountType:0,rememberPassword:" + remember + "}");
	}
}
