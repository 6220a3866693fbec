/*
 * A base for tests that drive SdkWebActivity screens. Each test starts from a successful initSdk,
 * builds the screen from the intent PageLauncher queued on the app, and reaches its WebView and
 * top-bar views with a depth-first search. Bridge actions go to WebBridge's JavaScript interface
 * with service "login" and callback id "7". An answer comes back either as the return value or as
 * a javascript:bridge.callback URL loaded into the WebView.
 */
package cn.uc.gamesdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.view.SdkWebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** An initialised SDK; the screen that PageLauncher started, built from its intent; its bridge called as a page does. */
public abstract class ScreenTestBase extends SdkTestBase {
	/**
	 * The URL prefix of the "p1" pages among the assets. Screen tests compare the loaded URL
	 * against it.
	 */
	static final String PROJ = "file:///android_asset/ucgamesdk/ui/p1/";

	@Before
	public void initAgainstThisStub() throws Exception {
		assertEquals(0, initSdk());
	}

	/**
	 * Takes the next intent from the app's started-activity queue, so each call uses up one
	 * started screen.
	 */
	protected SdkWebActivity screen() {
		return Robolectric.buildActivity(SdkWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/** The first view of the type (with the text, if given) under view. */
	protected static <T extends View> T find(View view, Class<T> type, String text) {
		// Depth-first, parent before children. When text is given the view is cast to TextView, so
		// a text match only works for TextView types.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		// The loop only runs when the view is a ViewGroup, and it returns the first match found in
		// any subtree.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static WebView web(Activity screen) {
		return find(screen.getWindow().getDecorView(), WebView.class, null);
	}

	/**
	 * The last URL the WebView loaded. This includes javascript: URLs, which is how exec sees
	 * asynchronous answers.
	 */
	protected static String loaded(Activity screen) {
		return shadowOf(web(screen)).getLastLoadedUrl();
	}

	protected static String execRaw(Activity screen, String action, String args) {
		Object js = shadowOf(web(screen)).getJavascriptInterface(WebBridge.JS_INTERFACE);
		// Every action is sent with service "login" and callback id "7", which exec relies on to
		// recognise the callback URL.
		return ((WebBridge.JsInterface) js).exec("login", action, args, "7");
	}

	/** A LoginService action through the bridge: the sync answer, or the one bridge.callback brings. */
	protected static JSONObject exec(Activity screen, String action, String args) throws Exception {
		String ret = execRaw(screen, action, args);
		String prefix = "javascript:bridge.callback(\"7\",";
		long end = System.currentTimeMillis() + 20000;
		// Waits only when exec returned null, until the WebView loads a callback URL for id "7",
		// for at most 20 seconds.
		while (ret == null && !loaded(screen).startsWith(prefix)) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			assertTrue("no bridge answer within 20 s", System.currentTimeMillis() < end);
		}
		// Cuts out the JSON between the prefix and the final character. For example,
		// javascript:bridge.callback("7",{"status":1}) gives {"status":1}.
		return new JSONObject(ret != null ? ret : loaded(screen).substring(prefix.length(), loaded(screen).length() - 1));
	}

	/** The top bar's back-to-game button. */
	protected static void close(Activity screen) {
		// Clicks the first TextView reading "返回游戏". If the screen has no such view, find returns
		// null and the click throws.
		find(screen.getWindow().getDecorView(), TextView.class, "返回游戏").performClick();
	}
}
