package cn.uc.gamesdk.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.prefs.AccountPrefs;

import org.junit.Test;

public class GuestLoginLogoutTest extends AccountTestBase {
	private int loginGuest() throws Exception {
		Recorder<String> rec = new Recorder<String>();
		UCGameSDK.defaultSDK().loginGuest(app, rec);
		return rec.awaitCode();
	}

	@Test
	public void loginGuestLogsInTheSavedAccount() throws Exception {
		login("alice", "pass123", true);
		SdkConfig.loggedIn = false;
		assertEquals(-801, loginGuest());
		assertFalse(SdkConfig.guestMode);
		assertTrue(SdkConfig.loggedIn);
	}

	@Test
	public void loginGuestWithoutAccount() throws Exception {
		assertEquals(-800, loginGuest());
		assertTrue(SdkConfig.guestMode);
	}

	@Test
	public void loginGuestWithWrongSavedPassword() throws Exception {
		login("alice", "pass123", true);
		stub.accounts.get("alice").password = "changed";
		assertEquals(-800, loginGuest());
		assertTrue(SdkConfig.guestMode);
		assertEquals("", AccountPrefs.getLastLoginAccount());
	}

	@Test
	public void loginGuestWithServerUnreachableKeepsTheAccount() throws Exception {
		login("alice", "pass123", true);
		stub.stop();
		assertEquals(-800, loginGuest());
		assertTrue(SdkConfig.guestMode);
		assertEquals("alice", AccountPrefs.getLastLoginAccount());
	}

	@Test
	public void logout() throws Exception {
		login("alice", "pass123", true);
		Recorder<String> rec = new Recorder<String>();
		UCGameSDK.defaultSDK().setLogoutNotifyListener(rec);
		UCGameSDK.defaultSDK().logout();
		rec.assertResult(0);
		assertEquals("", UCGameSDK.defaultSDK().getSid());

		rec = new Recorder<String>();
		UCGameSDK.defaultSDK().setLogoutNotifyListener(rec);
		UCGameSDK.defaultSDK().logout();
		rec.assertResult(-11);
	}
}
