/*
 * Opens the login page through PageLauncher after an init with rexInit, and counts rex.info
 * requests to see when the stored package is fetched again. stub.refreshFrequency and
 * AccountPrefs' last request time decide whether opening a page asks the server. A newer
 * stub.rexVersion then reaches the page on disk.
 */
package cn.uc.gamesdk.rex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.nav.config.RexProjConfig;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.util.IoUtil;
import cn.uc.gamesdk.view.PageLauncher;
import cn.uc.gamesdk.view.SdkWebActivity;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class RexPageEntryTest extends SdkTestBase {
	/**
	 * Set in the test before openLogin runs, because openLogin waits for this exact file URL.
	 */
	private File page;

	/** Opens the login page; answers the page's text once the screen has loaded it. */
	private String openLogin() throws Exception {
		PageLauncher.launch("login");
		SdkWebActivity screen = Robolectric.buildActivity(SdkWebActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		// The screen's own root view is the first child of the content frame.
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			// Keeps the last WebView found among the root's children.
			web = root.getChildAt(i) instanceof WebView ? (WebView) root.getChildAt(i) : web;
		}
		long end = System.currentTimeMillis() + 20000;
		// Polls until the WebView loads this file, idling the main looper, and fails after 20
		// seconds.
		while (!("file://" + page).equals(shadowOf(web).getLastLoadedUrl())) {
			assertTrue("page not loaded", System.currentTimeMillis() < end);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return IoUtil.readString(new FileInputStream(page));
	}

	private int rexInfoRequests() {
		int n = 0;
		for (JSONObject req : stub.received) {
			n += "rex.info".equals(req.optString("service")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void pageEntryUpdatesThePackageOnlyWhenTheRefreshTimeIsDue() throws Exception {
		stub.rexInit = true;
		// A refresh frequency of 60 works out as minutes here: setting the last request 61 minutes
		// back below is enough to make a refresh due.
		stub.refreshFrequency = 60;
		assertEquals(0, initSdk());
		page = new File(RexProjConfig.buildRexProjPath("p2", false), "101/login.html");
		// The server now offers version 3. The first open still shows v2 and the request count
		// stays at 1, because no refresh is due yet.
		stub.rexVersion = 3;
		assertTrue(openLogin().contains("login v2"));
		assertEquals(1, rexInfoRequests());
		// Moving the last request time 61 minutes back passes the 60-minute limit, so the next
		// open asks rex.info again and installs v3.
		AccountPrefs.setLastRequestTime(System.currentTimeMillis() - 61 * 60000L);
		assertTrue(openLogin().contains("login v3"));
		assertEquals(2, rexInfoRequests());
	}
}
