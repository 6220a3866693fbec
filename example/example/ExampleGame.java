/*
 * The example: a game's part in using the SDK, against the server stand-in (stubs/), under
 * Robolectric (the Android host here). Not a test: it asserts nothing and prints each callback
 * the game receives. Run: mvn -q test -Pexample
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.view.SdkWebActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/**
 * RobolectricTestRunner gives play() an Android environment whose main looper only advances when
 * this code idles it through ShadowLooper, which is why every wait below also idles the looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/** The game's own screen. */
	public static class GameActivity extends Activity {
	}

	/** Prints each callback; await() waits for the next one while the main looper runs. */
	static class Printer<T> implements UCCallbackListener<T> {
		/**
		 * Label printed before each result, so the output shows which SDK call a callback belongs
		 * to.
		 */
		private final String call;
		/**
		 * A one-shot latch that await() replaces after each use, so one Printer can wait for
		 * several callbacks in a row, as login does for loginNotifyCp and then exitSdk.
		 */
		private CountDownLatch latch = new CountDownLatch(1);

		Printer(String call) {
			this.call = call;
		}

		@Override
		public void callback(int code, T data) {
			System.out.println("[game] " + call + " -> " + code + " " + (data == null ? "" : describe(data)));
			latch.countDown();
		}

		/**
		 * Checks the latch every 20 ms and idles the main looper between checks, because callbacks
		 * posted there would otherwise never run. If the callback already arrived before await()
		 * was called, the latch is already at zero and this returns at once.
		 */
		void await() throws InterruptedException {
			while (!latch.await(20, TimeUnit.MILLISECONDS)) {
				ShadowLooper.idleMainLooper();
			}
			latch = new CountDownLatch(1);
		}
	}

	static String describe(Object data) {
		if (data instanceof OrderInfo) {
			OrderInfo order = (OrderInfo) data;
			return "order " + order.getOrderId() + " amount " + order.getOrderAmount();
		}
		return String.valueOf(data);
	}

	@Test
	public void play() throws Exception {
		StubServer stub = new StubServer(0).start();
		stub.addAccount("player1", "secret1", "Player One");
		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		UCGameSDK sdk = UCGameSDK.defaultSDK();

		GameParamInfo params = new GameParamInfo();
		params.setCpId(20);
		params.setGameId(300);
		params.setServerId(4);
		sdk.setAlternateDebugHost(stub.host());
		Printer<String> init = new Printer<String>("initSDK");
		sdk.initSDK(game, UCLogLevel.WARN, true, params, init);
		init.await();

		// login opens the SDK's login page; here the test host does what the page's script does
		Printer<String> login = new Printer<String>("login");
		sdk.login(game, login);
		// Under Robolectric, starting an activity only queues its intent, so the page the login
		// call asked for has to be built here before its bridge can be used.
		SdkWebActivity page = openedPage();
		WebBridge.JsInterface bridge = bridgeOf(page);
		// Calls the bridge's exec the way the page's script would: service "login" is the one
		// WebBridge.onCreate registers, and "1" is the callback id that an asynchronous answer
		// would be returned with.
		bridge.exec("login", "login", "{\"account\":\"player1\",\"password\":\"secret1\",\"rememberPassword\":true}", "1");
		// The login action may run on TaskExecutor, so this loop idles the main looper until the
		// SDK reports the sid that a successful login stores.
		while (sdk.getSid().isEmpty()) {
			ShadowLooper.idleMainLooper();
		}
		// loginNotifyCp and exitSdk each lead to one login callback, so each is awaited on its
		// own.
		bridge.exec("login", "loginNotifyCp", "{\"code\":1,\"msg\":\"登录成功\"}", "2");
		login.await();
		bridge.exec("login", "exitSdk", "{}", "3");
		login.await();
		System.out.println("[game] sid = " + sdk.getSid());

		PaymentInfo payment = new PaymentInfo();
		payment.setAmount(6.0f);
		payment.setCustomInfo("gem pack");
		Printer<OrderInfo> pay = new Printer<OrderInfo>("pay");
		sdk.pay(game, payment, pay);
		// The first await takes the callback that sdk.pay gives on its own; the second takes the
		// one given after the pay page is finished.
		pay.await();
		SdkWebActivity payPage = openedPage();
		payPage.finish();
		pay.await();

		Printer<String> floatButton = new Printer<String>("float button");
		sdk.createFloatButton(game, floatButton);
		// As the next line prints, 100 and 30 place the button at the right edge, 30 percent down.
		sdk.showFloatButton(game, 100, 30, true);
		System.out.println("[game] float button shown at the right edge, 30 % down");

		Printer<String> logout = new Printer<String>("logout");
		// The logout listener is registered before logout() so that the logout result has a
		// listener to go to.
		sdk.setLogoutNotifyListener(logout);
		sdk.logout();
		logout.await();
		sdk.exitSDK();
		System.out.println("[game] exitSDK done");
		stub.stop();
	}

	private static SdkWebActivity openedPage() {
		// getNextStartedActivity takes the next intent the application queued; setup() then takes
		// that page through onCreate, onStart and onResume.
		return Robolectric.buildActivity(SdkWebActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	private static WebBridge.JsInterface bridgeOf(Activity page) {
		WebView web = findWeb(page.getWindow().getDecorView());
		return (WebBridge.JsInterface) shadowOf(web).getJavascriptInterface(WebBridge.JS_INTERFACE);
	}

	/**
	 * Depth-first search that returns the first WebView in the tree, or null. The loop condition
	 * checks for ViewGroup on every pass, so a plain View skips the loop.
	 */
	private static WebView findWeb(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView web = findWeb(((ViewGroup) view).getChildAt(i));
			if (web != null) {
				return web;
			}
		}
		return null;
	}
}
