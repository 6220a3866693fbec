/*
 * Covers the rules every public UCGameSDK call applies before doing any work. No test here calls
 * initSdk, so each call reports -10 to the listener it was given. Listener arguments are checked
 * with UCCallbackListenerNullException. A throttle driven by SdkConfig.apiLimitCount and
 * apiLimitPeriod drops calls beyond the limit until the period runs out.
 */
package cn.uc.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.info.UCFriendList;
import cn.uc.gamesdk.info.VipInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The game's calls before initSDK, the listener checks and the call throttle. */
public class SdkEntryTest extends SdkTestBase {
	/**
	 * This is the shared default instance, so it is the same object SdkTestBase's initSdk would
	 * set up.
	 */
	private final UCGameSDK sdk = UCGameSDK.defaultSDK();

	@Test
	public void everyCallBeforeInitReportsMinus10ToItsOwnListener() throws Exception {
		// uPointCharge takes an Activity rather than the application context, so a bare activity
		// is built for it.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		Recorder<String> login = new Recorder<String>();
		sdk.login(app, login);
		login.assertResult(-10);
		Recorder<OrderInfo> pay = new Recorder<OrderInfo>();
		sdk.pay(app, new PaymentInfo(), pay);
		pay.assertResult(-10);
		Recorder<String> userCenter = new Recorder<String>();
		sdk.enterUserCenter(app, userCenter);
		userCenter.assertResult(-10);
		Recorder<String> charge = new Recorder<String>();
		sdk.uPointCharge(activity, 1, charge);
		charge.assertResult(-10);
		Recorder<String> bind = new Recorder<String>();
		sdk.bindGuest(bind);
		bind.assertResult(-10);
		Recorder<String> guest = new Recorder<String>();
		sdk.loginGuest(app, guest);
		guest.assertResult(-10);
		Recorder<String> business = new Recorder<String>();
		sdk.enterUI(app, "个人中心", business);
		business.assertResult(-10);
		Recorder<UCFriendList> friends = new Recorder<UCFriendList>();
		sdk.getUCZoneFriendList(app, 1, 10, 0, friends);
		friends.assertResult(-10);
		Recorder<Boolean> vip = new Recorder<Boolean>();
		sdk.isUCVip(app, vip);
		vip.assertResult(-10);
		// Along with -10, isUCVip hands the listener Boolean.FALSE as its data and not null.
		assertEquals(Boolean.FALSE, vip.data);
		Recorder<VipInfo> vipInfo = new Recorder<VipInfo>();
		sdk.getUCVipInfo(app, vipInfo);
		vipInfo.assertResult(-10);
		Recorder<String> logout = new Recorder<String>();
		// logout takes no listener itself, so its -10 goes to the one registered with
		// setLogoutNotifyListener.
		sdk.setLogoutNotifyListener(logout);
		sdk.logout();
		logout.assertResult(-10);
	}

	@Test
	public void nullListenersThrow() throws Exception {
		try {
			sdk.login(app, null);
			fail("login");
		} catch (UCCallbackListenerNullException expected) {
		}
		try {
			// initSDK checks its listener too, and throws even though all its other arguments are
			// valid.
			sdk.initSDK(app, null, true, gameParams(), null);
			fail("initSDK");
		} catch (UCCallbackListenerNullException expected) {
		}
		try {
			sdk.setLogoutNotifyListener(null);
			fail("setLogoutNotifyListener");
		} catch (UCCallbackListenerNullException expected) {
		}
	}

	@Test
	public void throttleDropsCallsPastTheLimitUntilThePeriodEnds() throws Exception {
		// The throttle allows two calls per period here. The 1100 ms sleep below outlasts a period
		// of 1.
		SdkConfig.apiLimitCount = 2;
		SdkConfig.apiLimitPeriod = 1;
		final int[] calls = new int[1];
		UCCallbackListener<Boolean> counter = new UCCallbackListener<Boolean>() {
			@Override
			public void callback(int code, Boolean data) {
				calls[0]++;
			}
		};
		// Trace: the first two calls pass and reach the counter with -10. The third call is
		// dropped without a callback, so the count stays at 2.
		sdk.isUCVip(app, counter);
		sdk.isUCVip(app, counter);
		sdk.isUCVip(app, counter);
		// a dropped call returns before its listener check, so a null listener does not throw
		sdk.isUCVip(app, null);
		assertEquals(2, calls[0]);
		Thread.sleep(1100);
		// The period has ended, so the count starts again and this call gets through, which makes
		// 3.
		sdk.isUCVip(app, counter);
		assertEquals(3, calls[0]);
	}
}
