/*
 * Opens SDK screens through UCGameSDK on an initialised SDK and drives them as the page would:
 * closing with the back-to-game button, or bridge actions. Each test checks the page that was
 * loaded and the code the caller's listener gets. bindGuest closed without binding gives -900, a
 * bound guest gives 0, an unknown business name gives -2 without starting a screen, and a second
 * initSDK answers without asking the server.
 */
package cn.uc.gamesdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import cn.uc.gamesdk.IUCBindGuest;
import cn.uc.gamesdk.UCBindGuestResult;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.info.ExInfo;
import cn.uc.gamesdk.view.SdkWebActivity;

import org.junit.Test;

public class BusinessScreensTest extends ScreenTestBase {
	@Test
	public void bindGuestReportsTheBindOnClose() throws Exception {
		Recorder<String> cancelled = new Recorder<String>();
		UCGameSDK.defaultSDK().bindGuest(cancelled);
		SdkWebActivity screen = screen();
		// bindGuest opens the register-and-activate view inside the user page.
		assertEquals(PROJ + "102/user.html#!user/regActivate", loaded(screen));
		close(screen);
		cancelled.assertResult(-900);

		stub.addAccount("demo", "demo123", "Demo");
		// The game's bind operation reports success. With the stub account in place, the bridge's
		// loginForGuestBind answers status 1, and closing the screen then reports 0.
		UCGameSDK.defaultSDK().setBindOperation(new IUCBindGuest() {
			@Override
			public UCBindGuestResult bind(String sid) {
				return new UCBindGuestResult(true, "");
			}
		});
		Recorder<String> bound = new Recorder<String>();
		UCGameSDK.defaultSDK().bindGuest(bound);
		screen = screen();
		assertEquals(1, exec(screen, "loginForGuestBind", "{account:'demo',password:'demo123'}").getInt("status"));
		close(screen);
		bound.assertResult(0);
	}

	@Test
	public void userCenterAndBusinessesOpenTheirPages() throws Exception {
		// The user center is opened with loggedIn set, and the page's exitSdk action reports 0 to
		// the listener.
		SdkConfig.loggedIn = true;
		Recorder<String> userCenter = new Recorder<String>();
		UCGameSDK.defaultSDK().enterUserCenter(app, userCenter, new ExInfo());
		SdkWebActivity screen = screen();
		assertEquals(PROJ + "104/userCenter.html", loaded(screen));
		exec(screen, "exitSdk", "{}");
		userCenter.assertResult(0);

		Recorder<String> unknown = new Recorder<String>();
		UCGameSDK.defaultSDK().enterUI(app, "nothing", unknown);
		// The name matches no business, so the listener gets -2 straight away and no activity is
		// queued.
		unknown.assertResult(-2);
		assertNull(shadowOf(app).getNextStartedActivity());

		// the business name's listener gets the exit, not the user center's
		Recorder<String> named = new Recorder<String>();
		UCGameSDK.defaultSDK().enterUI(app, "个人中心", named);
		screen = screen();
		assertEquals(PROJ + "104/userCenter.html", loaded(screen));
		close(screen);
		named.assertResult(0);
		// The earlier userCenter listener was called only once, which shows that the named
		// business's close did not reach it.
		assertEquals(1, userCenter.calls);
	}

	@Test
	public void secondInitAnswersAtOnce() throws Exception {
		// ScreenTestBase has already initialised. The request count from before this call must
		// stay the same, while the listener is called once with 0.
		int asked = stub.received.size();
		Recorder<String> again = new Recorder<String>();
		UCGameSDK.defaultSDK().initSDK(app, UCLogLevel.DEBUG, true, gameParams(), again);
		assertEquals(1, again.calls);
		assertEquals(0, again.code);
		assertEquals(asked, stub.received.size());
	}
}
