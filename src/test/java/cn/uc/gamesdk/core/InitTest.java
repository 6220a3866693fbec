package cn.uc.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.net.ServerUrls;
import cn.uc.gamesdk.prefs.AccountPrefs;

import org.json.JSONObject;
import org.junit.Test;

/** initSDK: InitCtrl's flow against the stand-in. */
public class InitTest extends SdkTestBase {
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
		stub.apiLimitCount = 7;
		assertEquals(0, initSdk());
		assertTrue(SdkConfig.initialized);
		assertEquals(stub.host() + "/ucid", ServerUrls.getUrl("ucid"));
		assertTrue(TrustDomain.trustDomainList.contains("127.0.0.1"));
		assertEquals(7, SdkConfig.apiLimitCount);
		// the si is asked for once and sent with every later request
		String si = AccountPrefs.getSi();
		assertEquals(1, countRequests("si.apply"));
		assertEquals(si, stub.received.get(stub.received.size() - 1).getString("si"));
		// the device info goes with the first system.config only
		assertTrue(stub.received.get(1).has("exInfo"));
	}

	@Test
	public void initFailsWhenTheServerIsDownOrRefuses() throws Exception {
		stub.configCode = 500;
		assertEquals(-100, initSdk());
		assertFalse(SdkConfig.initialized);
		stub.stop();
		assertEquals(-100, initSdk());
		assertFalse(SdkConfig.initialized);
	}
}
