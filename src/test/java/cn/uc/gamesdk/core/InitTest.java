/*
 * Checks initSdk from SdkTestBase against the stub server. A good init sets SdkConfig, the server
 * URLs, the trust domains and the call limit from the stub's config. An error answer or a stopped
 * server gives -100. The session stored in SdkWebActivity's saved Bundle restores sid, loggedIn
 * and initialized after the static fields are cleared. stub.received holds every JSON request the
 * stub got, in arrival order.
 */
package cn.uc.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.net.ServerUrls;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.view.SdkWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** initSDK: InitCtrl's flow against the stand-in; the session kept in a screen's saved state. */
public class InitTest extends SdkTestBase {
	/**
	 * Counts the received requests whose "service" field equals the name. optString returns an
	 * empty string when the field is missing, so such requests never match a non-empty name.
	 */
	private int countRequests(String service) {
		int n = 0;
		for (JSONObject req : stub.received) {
			if (service.equals(req.optString("service"))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void initAgainstTheServerSucceedsAndAppliesItsConfig() throws Exception {
		// The stub puts this value into its config answer, and the assertion on
		// SdkConfig.apiLimitCount below checks that init copied it.
		stub.apiLimitCount = 7;
		assertEquals(0, initSdk());
		assertTrue(SdkConfig.initialized);
		// The "ucid" URL is built on the stub's host, which shows that the config answer replaced
		// the registered server URLs.
		assertEquals(stub.host() + "/ucid", ServerUrls.getUrl("ucid"));
		assertTrue(TrustDomain.trustDomainList.contains("127.0.0.1"));
		assertEquals(7, SdkConfig.apiLimitCount);
		// the si is asked for once and sent with every later request
		String si = AccountPrefs.getSi();
		assertEquals(1, countRequests("si.apply"));
		// The newest request carries the same si that AccountPrefs stored from the single si.apply
		// answer.
		assertEquals(si, stub.received.get(stub.received.size() - 1).getString("si"));
		// the device info goes with the first system.config only
		assertTrue(stub.received.get(1).has("exInfo"));
	}

	@Test
	public void initFailsWhenTheServerIsDownOrRefuses() throws Exception {
		// With configCode 500 the stub refuses system.config. After stop() no request gets through
		// at all. Both cases give -100 and leave initialized false.
		stub.configCode = 500;
		assertEquals(-100, initSdk());
		assertFalse(SdkConfig.initialized);
		stub.stop();
		assertEquals(-100, initSdk());
		assertFalse(SdkConfig.initialized);
	}

	@Test
	public void theSessionSurvivesAProcessRestartThroughTheScreensSavedState() throws Exception {
		assertEquals(0, initSdk());
		SdkConfig.sid = "sid9";
		SdkConfig.loggedIn = true;
		// enterUserCenter only starts SdkWebActivity, and the intent is then taken from the app's
		// started-activity queue.
		UCGameSDK.defaultSDK().enterUserCenter(app, new Recorder<String>());
		Intent intent = shadowOf(app).getNextStartedActivity();
		Bundle saved = new Bundle();
		// setup() runs the screen's lifecycle, and saveInstanceState then writes the live session
		// into the Bundle.
		Robolectric.buildActivity(SdkWebActivity.class, intent).setup().saveInstanceState(saved);
		// Clearing the three statics here reproduces what a fresh process would hold before the
		// screen is recreated.
		SdkConfig.sid = "";
		SdkConfig.loggedIn = false;
		SdkConfig.initialized = false;
		// create(saved) hands the Bundle to the new screen, and the next assertions show that it
		// writes sid, loggedIn and initialized back.
		Robolectric.buildActivity(SdkWebActivity.class, intent).create(saved);
		assertEquals("sid9", UCGameSDK.defaultSDK().getSid());
		assertTrue(SdkConfig.loggedIn);
		assertTrue(SdkConfig.initialized);
	}
}
