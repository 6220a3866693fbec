package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.nav.config.BusinessRegistry;

import java.lang.reflect.Method;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/** Each test gets its own stand-in server; initSdk() runs the game's initSDK against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected Application app;
	protected StubServer stub;

	@Before
	public void startStub() throws Exception {
		app = RuntimeEnvironment.getApplication();
		stub = new StubServer(0).start();
		resourcesNotReady();
	}

	/** Statics outlive a test within its class: the resources must not count as ready from the last test. */
	protected static void resourcesNotReady() throws Exception {
		Method setReady = BusinessRegistry.ResourceState.class.getDeclaredMethod("setReady", boolean.class);
		setReady.setAccessible(true);
		setReady.invoke(BusinessRegistry.resourceState, false);
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	protected static GameParamInfo gameParams() {
		GameParamInfo params = new GameParamInfo();
		params.setCpId(20);
		params.setGameId(300);
		params.setServerId(4);
		return params;
	}

	/** initSDK in debug mode against the stand-in; answers the init callback's code. */
	protected int initSdk() throws Exception {
		UCGameSDK.defaultSDK().setAlternateDebugHost(stub.host());
		Recorder<String> init = new Recorder<String>();
		UCGameSDK.defaultSDK().initSDK(app, UCLogLevel.DEBUG, true, gameParams(), init);
		return init.awaitCode();
	}

	/** Records one callback; awaitCode() waits for it, running the main looper meanwhile. */
	public static class Recorder<T> implements UCCallbackListener<T> {
		private final CountDownLatch latch = new CountDownLatch(1);
		public volatile int code;
		public volatile T data;
		public volatile int calls;

		@Override
		public void callback(int code, T data) {
			this.code = code;
			this.data = data;
			calls++;
			latch.countDown();
		}

		public int awaitCode() throws InterruptedException {
			long end = System.currentTimeMillis() + 20000;
			while (!latch.await(20, TimeUnit.MILLISECONDS)) {
				ShadowLooper.idleMainLooper();
				assertTrue("no callback within 20 s", System.currentTimeMillis() < end);
			}
			return code;
		}

		public void assertResult(int expected) throws InterruptedException {
			assertEquals(expected, awaitCode());
		}
	}
}
