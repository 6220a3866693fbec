package cn.uc.gamesdk.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.core.CallbackDispatcher;
import cn.uc.gamesdk.core.FloatButtonRegistry;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.ctrl.PaymentHandler;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.info.UCFriendList;
import cn.uc.gamesdk.info.VipInfo;
import cn.uc.gamesdk.net.HttpRequester;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.view.SdkWebActivity;
import cn.uc.gamesdk.view.bubble.FloatWindow;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;

public class CallsTest extends SdkTestBase {
	private final UCGameSDK sdk = UCGameSDK.defaultSDK();

	/** Statics outlive a test within the class: each test's init must reach its own stand-in. */
	/** init, then a session at the stand-in for a new account, set as the SDK's session. */
	private StubServer.Account login(String account) throws Exception {
		assertEquals(0, initSdk());
		StubServer.Account user = stub.addAccount(account, "secret1", account + "Nick");
		JSONObject session = HttpRequester.request(null, "ucid.login",
				new JSONObject().put("account", account).put("password", "secret1")).getData();
		SdkConfig.sid = session.getString("sid");
		SdkConfig.ucid = session.getString("ucid");
		SdkConfig.loggedIn = true;
		return user;
	}

	/** The data of the extend.submit requests the stand-in got, by type; after 200 ms, waits until n have come. */
	private Map<String, JSONObject> extendSubmits(int n) throws Exception {
		Map<String, JSONObject> byType = new HashMap<String, JSONObject>();
		int count = 0;
		for (int i = 0; i < 1000 && count < n; i++) {
			Thread.sleep(i == 0 ? 200 : 20);
			count = 0;
			synchronized (stub) {
				for (JSONObject req : stub.received) {
					if ("extend.submit".equals(req.getString("service"))) {
						byType.put(req.getJSONObject("data").getString("type"), req.getJSONObject("data"));
						count++;
					}
				}
			}
		}
		assertEquals(n, count);
		return byType;
	}

	private static Activity open(Intent intent) {
		return Robolectric.buildActivity(SdkWebActivity.class, intent).setup().get();
	}

	@Test
	public void payCreatesTheOrderOnTheGivenServerAndThePayPageReportsItsExit() throws Exception {
		login("payer");
		PaymentInfo info = new PaymentInfo();
		info.setAmount(6.3f);
		info.setCustomInfo("gem");
		info.setServerId(1234);
		Recorder<OrderInfo> pay = new Recorder<OrderInfo>();
		sdk.pay(app, info, pay);
		pay.assertResult(0);
		assertEquals(6.3f, pay.data.getOrderAmount(), 0);
		JSONObject order = stub.orders.get(pay.data.getOrderId());
		assertEquals(6.3, order.getDouble("orderAmount"), 0);
		assertEquals(1234, order.getInt("serverId"));
		assertEquals("gem", order.getString("customInfo"));

		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals("pay", page.getStringExtra("uiBusiness"));
		open(page).finish();
		assertEquals(-500, pay.code);
	}

	@Test
	public void friendListIsThePageTheServerHoldsForTheUser() throws Exception {
		StubServer.Account me = login("me");
		stub.addAccount("f1", "x", "Amy");
		stub.addAccount("f2", "x", "Bob");
		StubServer.Account cat = stub.addAccount("f3", "x", "Cat");
		Recorder<UCFriendList> friends = new Recorder<UCFriendList>();
		sdk.getUCZoneFriendList(app, 2, 2, 0, friends);
		friends.assertResult(0);
		assertEquals(3, friends.data.getTotal());
		assertEquals(1, friends.data.getFriends().size());
		assertEquals(String.valueOf(cat.ucid), friends.data.getFriends().get(0).getUcid());
		assertEquals("Cat", friends.data.getFriends().get(0).getNickName());
	}

	@Test
	public void vipStateAndInfoAreTheUsers() throws Exception {
		StubServer.Account user = login("vip");
		user.vip = true;
		user.vipGrade = 3;
		user.vipValidTo = "2027-06-30";
		Recorder<Boolean> vip = new Recorder<Boolean>();
		sdk.isUCVip(app, vip);
		vip.assertResult(0);
		assertTrue(vip.data);
		Recorder<VipInfo> info = new Recorder<VipInfo>();
		sdk.getVipInfo(app, info);
		info.assertResult(0);
		assertTrue(info.data.isVip());
		assertEquals(3, info.data.getGrade());
		assertEquals("2027-06-30", info.data.getValidTo());
	}

	@Test
	public void extendDataAndZoneReachTheServerAndAnEmptyZoneIsNotSent() throws Exception {
		login("role");
		sdk.notifyZone("", null, "");
		sdk.submitExtendData("loginGameRole", new JSONObject().put("level", 7));
		sdk.notifyZone("z1", "r1", "Hero");
		Map<String, JSONObject> sent = extendSubmits(2);
		assertEquals(7, sent.get("loginGameRole").getJSONObject("data").getInt("level"));
		JSONObject zone = sent.get("notifyZone").getJSONObject("data");
		assertEquals("z1", zone.getString("zoneName"));
		assertEquals("r1", zone.getString("roleId"));
		assertEquals("Hero", zone.getString("roleName"));
	}

	@Test
	public void uPointChargeOpensTheChargePageWithTheServerId() throws Exception {
		login("charger");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Recorder<String> charge = new Recorder<String>();
		sdk.uPointCharge(game, 7, charge);
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals("uCharge", page.getStringExtra("uiBusiness"));
		assertEquals(stub.host() + "/ucharge?serverId=7", page.getStringExtra("url"));
		open(page).finish();
		charge.assertResult(-701);
	}

	@Test
	public void exitReleasesAtOnceOrWhenTheServersTipsPageCloses() throws Exception {
		assertEquals(0, initSdk());
		FloatButtonRegistry.floatWindows.put(Robolectric.buildActivity(Activity.class).get(), new FloatWindow());
		Recorder<OrderInfo> pay = new Recorder<OrderInfo>();
		CallbackDispatcher.registerPayListener(pay);
		sdk.exitSDK();
		assertTrue(FloatButtonRegistry.floatWindows.isEmpty());
		CallbackDispatcher.notifyPayResult(1, null);
		assertEquals(0, pay.calls);
		assertTrue(new File(app.getFilesDir(), "ucgamesdk/log/ucgamesdk.log").length() > 0);

		stub.tipsPage = true;
		resourcesNotReady();
		assertEquals(0, initSdk());
		CallbackDispatcher.registerPayListener(pay);
		sdk.exitSDK();
		Intent tips = shadowOf(app).getNextStartedActivity();
		assertEquals(stub.host() + "/tips", tips.getStringExtra("url"));
		CallbackDispatcher.notifyPayResult(1, null);
		assertEquals(1, pay.calls);
		open(tips).finish();
		CallbackDispatcher.notifyPayResult(1, null);
		assertEquals(1, pay.calls);
	}

	@Test
	public void debugConfigChannelAndDevModeTakeEffectAtTheNextInit() throws Exception {
		sdk.setDebugConfig(new JSONObject().put("devMode", true).put("channel", "dev"));
		assertEquals(0, initSdk());
		assertEquals("dev", AccountPrefs.getRexConfigOption());
		assertTrue(SdkConfig.devMode);
	}

	@Test
	public void callsBeforeLoginOrWithALostSessionReportTheirErrors() throws Exception {
		assertEquals(0, initSdk());
		SdkConfig.loggedIn = false;
		Recorder<OrderInfo> early = new Recorder<OrderInfo>();
		sdk.pay(app, new PaymentInfo(), early);
		early.assertResult(-11);

		// a session the server no longer knows: each call reports -2
		SdkConfig.loggedIn = true;
		SdkConfig.sid = "lost";
		Recorder<OrderInfo> pay = new Recorder<OrderInfo>();
		sdk.pay(app, new PaymentInfo(), pay);
		Recorder<UCFriendList> friends = new Recorder<UCFriendList>();
		sdk.getUCZoneFriendList(app, 1, 10, 0, friends);
		Recorder<Boolean> vip = new Recorder<Boolean>();
		sdk.isUCVip(app, vip);
		Recorder<VipInfo> info = new Recorder<VipInfo>();
		sdk.getUCVipInfo(app, info);
		pay.assertResult(-2);
		friends.assertResult(-2);
		vip.assertResult(-2);
		assertFalse(vip.data);
		info.assertResult(-2);
		assertNull(info.data);

		StringBuilder reason = new StringBuilder();
		assertTrue(PaymentHandler.checkZone("z", "r", "n", reason));
		assertFalse(PaymentHandler.checkZone("z", "", "n", reason));
		assertTrue(reason.toString().contains("roleId"));
	}
}
