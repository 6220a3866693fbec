/*
 * Opens the login screen through UCGameSDK.login and drives it. The login page loads from the "p1"
 * assets, and bridge actions log in and notify the game. Closing the screen reports -600, and only
 * pages from trusted hosts may call the bridge. The top bar's title and visibility follow the page
 * that is loading, and the back button follows the WebView's history.
 */
package cn.uc.gamesdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.view.SdkWebActivity;
import cn.uc.gamesdk.view.TopBarButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class LoginScreenTest extends ScreenTestBase {
	private final Recorder<String> login = new Recorder<String>();

	private SdkWebActivity openLogin() throws Exception {
		UCGameSDK.defaultSDK().login(app, login);
		return screen();
	}

	@Test
	public void loginPageLogsInThroughTheBridge() throws Exception {
		stub.addAccount("demo", "demo123", "Demo");
		SdkWebActivity screen = openLogin();
		assertEquals(PROJ + "101/login.html", loaded(screen));
		// AssetManager.open throws if the file is missing, so this also proves the loaded page
		// exists among the assets.
		app.getAssets().open("ucgamesdk/ui/p1/101/login.html").close();

		// Logs in with the stub account through the bridge. data.code 1 is the page-level success,
		// and loginNotifyCp then reports 0 to the game.
		JSONObject res = exec(screen, "login", "{account:'demo',password:'demo123',rememberPassword:true}");
		assertEquals(1, res.getJSONObject("data").getInt("code"));
		exec(screen, "loginNotifyCp", "{code:1}");
		login.assertResult(0);
	}

	@Test
	public void closingLoginReportsExit() throws Exception {
		close(openLogin());
		login.assertResult(-600);
	}

	@Test
	public void onlyTrustedPagesReachTheBridge() throws Exception {
		SdkWebActivity screen = openLogin();
		// A page from an untrusted host gets null from the bridge, and the game's listener is
		// never called.
		screen.loadUrl("http://pages.example/login.html");
		assertNull(execRaw(screen, "loginNotifyCp", "{code:1}"));
		assertEquals(0, login.calls);

		// A page from stub.host() is accepted: the bridge answers status 1 and the game gets 0.
		screen.loadUrl(stub.host() + "/login.html");
		assertEquals(1, exec(screen, "loginNotifyCp", "{code:1}").getInt("status"));
		login.assertResult(0);
	}

	@Test
	public void topBarFollowsConfigAndBackFollowsHistory() throws Exception {
		SdkWebActivity screen = openLogin();
		View decor = screen.getWindow().getDecorView();
		TextView title = find(decor, TextView.class, "登录");
		View bar = (View) title.getParent();
		assertEquals(View.VISIBLE, bar.getVisibility());

		WebView web = web(screen);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String userCenter = PROJ + "104/userCenter.html";
		// Starting to load the user center page changes the title to "个人中心" and hides the bar. The
		// update comes through the main looper, so the loop polls for up to 20 seconds.
		client.onPageStarted(web, userCenter, null);
		long end = System.currentTimeMillis() + 20000;
		while (!"个人中心".equals(title.getText().toString()) && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(View.GONE, bar.getVisibility());

		TopBarButton back = find(decor, TopBarButton.class, "后退");
		// The back button stays disabled until the history has an earlier entry. After two entries
		// and doUpdateVisitedHistory it is enabled, and clicking it calls goBack once.
		assertFalse(back.isEnabled());
		shadowOf(web).pushEntryToHistory(PROJ + "101/login.html");
		shadowOf(web).pushEntryToHistory(userCenter);
		client.doUpdateVisitedHistory(web, userCenter, false);
		assertTrue(back.isEnabled());
		back.performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}
}
