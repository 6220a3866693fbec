/*
 * With stub.rexInit set, a successful init downloads the server's package, so the login entry URL
 * points at the file under the "p2" project path and that file holds the server's "login v2" page.
 */
package cn.uc.gamesdk.rex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.nav.config.RexProjConfig;
import cn.uc.gamesdk.util.IoUtil;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;

public class RexInitTest extends SdkTestBase {
	@Test
	public void initWithRexInitLoadsTheServersPackage() throws Exception {
		stub.rexInit = true;
		assertEquals(0, initSdk());
		String url = RexProjConfig.getEntryUrl("login");
		File page = new File(RexProjConfig.buildRexProjPath("p2", false), "101/login.html");
		assertEquals("file://" + page.getPath(), url);
		assertTrue(IoUtil.readString(new FileInputStream(page)).contains("login v2"));
	}
}
