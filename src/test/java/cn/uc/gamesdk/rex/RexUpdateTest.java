/*
 * Runs SdkWebActivity in its rex-update work type on an SDK that uses only the assets project,
 * then waits for the screen to finish itself. A good package is stored under the "p2" project
 * directory and becomes the entry URL source. A package the server refuses, or a zip URL that
 * answers an HTML page, leaves the asset pages in use. A stored project is dropped, together with
 * its directory, when the orientation or the config option changes.
 */
package cn.uc.gamesdk.rex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.ctrl.config.RexProjectStore;
import cn.uc.gamesdk.nav.config.BusinessRegistry;
import cn.uc.gamesdk.nav.config.RexProjConfig;
import cn.uc.gamesdk.net.ServerUrls;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.view.SdkWebActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The update screen (work type 1) of an SDK on its assets project, and what drops the project it stored. */
public class RexUpdateTest extends SdkTestBase {
	private File projDir;

	/**
	 * This runs without initSdk: only the context, the orientation and the "rex" URL on the stub's
	 * host are set before loadRexProj reads the assets project.
	 */
	@Before
	public void onAssetsProject() {
		// the assets project, as an init without rexInit leaves it
		SdkConfig.context = app;
		UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
		ServerUrls.register("rex", stub.host() + "/rex");
		RexProjConfig.loadRexProj();
		projDir = new File(RexProjConfig.buildRexProjPath("p2", false));
	}

	/**
	 * Builds the update screen straight from an intent and waits until it calls finish on its own,
	 * idling the main looper. It fails after 20 seconds.
	 */
	private void runUpdateScreen() throws Exception {
		Intent intent = new Intent(app, SdkWebActivity.class).putExtra(SdkWebActivity.ACTIVITY_WORK_TYPE,
				SdkWebActivity.ACTIVITY_WORK_TYPE_REX_UPDATE);
		SdkWebActivity screen = Robolectric.buildActivity(SdkWebActivity.class, intent).setup().get();
		long end = System.currentTimeMillis() + 20000;
		while (!screen.isFinishing()) {
			assertTrue("update screen still open", System.currentTimeMillis() < end);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void updateScreenLoadsThePackageAndCloses() throws Exception {
		runUpdateScreen();
		assertEquals("file://" + projDir + "/101/login.html", RexProjConfig.getEntryUrl("login"));
		assertTrue(new File(projDir, "101/login.html").isFile());
	}

	@Test
	public void refusedPackagesKeepThePagesInUse() throws Exception {
		String assetsUrl = RexProjConfig.getEntryUrl("login");
		// Index 3 of the stub's node list is node 104. Without it the server's package is refused,
		// so no project is stored and no directory is left behind.
		String[] userCenter = stub.rexNodes.remove(3); // node 104
		runUpdateScreen();
		assertEquals(assetsUrl, RexProjConfig.getEntryUrl("login"));
		assertFalse(RexProjectStore.hasProject(BusinessRegistry.getAppUrl()));
		assertFalse(projDir.exists());

		// the zip URL answers an HTML page: no files
		stub.rexNodes.add(userCenter);
		stub.rexZipIsPage = true;
		runUpdateScreen();
		assertEquals(assetsUrl, RexProjConfig.getEntryUrl("login"));
		assertFalse(RexProjectStore.hasProject(BusinessRegistry.getAppUrl()));
	}

	@Test
	public void orientationChangeDropsTheProject() throws Exception {
		// The stored orientation "P" and the option "beta" are what the update run stores the
		// project under.
		AccountPrefs.saveOrientation("P");
		AccountPrefs.setRexConfigOption("beta"); // the option of a debug init
		runUpdateScreen();
		String portraitUrl = BusinessRegistry.getAppUrl();
		assertTrue(RexProjectStore.hasProject(portraitUrl));
		// Init with LANDSCAPE no longer matches the stored "P". The project for the portrait app
		// URL is removed, and so is its directory.
		UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
		assertEquals(0, initSdk());
		assertFalse(RexProjectStore.hasProject(portraitUrl));
		assertFalse(projDir.exists());
	}

	@Test
	public void configOptionChangeDropsTheProject() throws Exception {
		runUpdateScreen();
		String appUrl = BusinessRegistry.getAppUrl();
		assertTrue(RexProjectStore.hasProject(appUrl));
		// Changing the option drops the project at once, without an init, and the login entry
		// falls back to the asset pages.
		RexProjConfig.setConfigOption("test");
		assertFalse(RexProjectStore.hasProject(appUrl));
		assertFalse(projDir.exists());
		assertTrue(RexProjConfig.getEntryUrl("login").startsWith("file:///android_asset/"));
	}
}
