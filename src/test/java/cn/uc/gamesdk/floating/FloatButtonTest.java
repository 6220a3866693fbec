/*
 * Drives the floating button that createFloatButton and showFloatButton attach to an activity. The
 * button's window is read back from Robolectric's ShadowWindowManagerImpl. Touch events sent to
 * the button move it, snap it to an edge and open a PopupWindow menu. Menu counts from MenuCtrl,
 * or an "uc.bubble.update.action" broadcast, set the number on the bubble. destoryFloatButton and
 * FloatWindow.hide remove the window.
 */
package cn.uc.gamesdk.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.core.FloatButtonRegistry;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.ctrl.MenuCtrl;
import cn.uc.gamesdk.view.SdkWebActivity;
import cn.uc.gamesdk.view.bubble.BubbleView;
import cn.uc.gamesdk.view.bubble.FloatWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stub.StubServer;

public class FloatButtonTest extends SdkTestBase {
	private final UCGameSDK sdk = UCGameSDK.defaultSDK();
	/**
	 * Set by create(). floatWindow() searches this activity's window manager, so create() has to
	 * run first.
	 */
	private Activity activity;
	/**
	 * This listener receives the result of the pages opened from the menu.
	 */
	private final Recorder<String> floatListener = new Recorder<String>();

	@Test
	public void createBeforeInitThrows() throws Exception {
		try {
			// No initSdk has run, so creation throws UCFloatButtonCreateException instead of
			// calling the listener.
			sdk.createFloatButton(Robolectric.setupActivity(Activity.class), new Recorder<String>());
			fail("created before init");
		} catch (UCFloatButtonCreateException expected) {
		}
	}

	@Test
	public void showDragSnapsAndSavesThenDestroy() throws Exception {
		ViewGroup window = create();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// showFloatButton(100, 30) puts the window at the right edge and 30 % down the screen. For
		// example, a height of 800 pixels gives y = 240.
		int y = dm.heightPixels * 30 / 100;
		assertEquals(dm.widthPixels, params(window).x);
		assertEquals(y, params(window).y);

		View button = button(window);
		touch(button, MotionEvent.ACTION_DOWN, 10, 10);
		Thread.sleep(30);
		// The move goes left by two-thirds of the screen width and 100 pixels down. The up event
		// comes back at (10, 10).
		touch(button, MotionEvent.ACTION_MOVE, 10 - dm.widthPixels * 2 / 3, 110);
		touch(button, MotionEvent.ACTION_UP, 10, 10);
		// After release x snaps to 0, the left edge. y keeps the +100 from the move even though
		// the up event ended at the starting point, so the position follows the last move.
		assertEquals(0, params(window).x);
		assertEquals(y + 100, params(window).y);

		// Showing again with the same arguments keeps the dragged position instead of going back
		// to (100 %, 30 %).
		sdk.showFloatButton(activity, 100, 30, true);
		assertEquals(0, params(floatWindow()).x);
		assertEquals(y + 100, params(floatWindow()).y);

		sdk.destoryFloatButton(activity);
		assertNull(floatWindow());
		// Once destroyed, show finds no button for the activity and adds no window.
		sdk.showFloatButton(activity, 100, 30, true);
		assertNull(floatWindow());
	}

	@Test
	public void tapTogglesMenuAndItemOpensItsPage() throws Exception {
		View button = button(create());
		// A tap opens the latest popup window, and a second tap closes it.
		tap(button);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		tap(button);
		assertFalse(menu.isShowing());

		tap(button);
		assertTrue(menu.isShowing());
		((ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(0)).getChildAt(0).performClick();
		assertFalse(menu.isShowing());
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals("userCenter", page.getStringExtra("h5EntryKey"));
		// Finishing that page is what calls floatListener with 0.
		Robolectric.buildActivity(SdkWebActivity.class, page).setup().get().finish();
		floatListener.assertResult(0);
	}

	@Test
	public void refreshSetsBubbleToUsersTotal() throws Exception {
		ViewGroup window = create();
		// The bubble is the second child of the window's first child, next to the button, and
		// stays GONE until there is a count.
		TextView bubble = (TextView) ((ViewGroup) window.getChildAt(0)).getChildAt(1);
		assertEquals(View.GONE, bubble.getVisibility());

		StubServer.Account user = stub.addAccount("u1", "pw", "nick");
		stub.sessions.put("s1", user);
		SdkConfig.sid = "s1";
		SdkConfig.ucid = String.valueOf(user.ucid);
		SdkConfig.loggedIn = true;
		// The stub answers these menu counts for this user, 3 and 4. Their sum, 7, is the number
		// the bubble should show.
		stub.menuCounts.put(user.ucid + "/menu.message", 3);
		stub.menuCounts.put(user.ucid + "/menu.gift", 4);
		MenuCtrl.refreshMenu("menu", true);

		long end = System.currentTimeMillis() + 10000;
		// refreshMenu answers asynchronously, so the loop idles the main looper until the text
		// reads "7" or 10 seconds have passed.
		while (!"7".equals(bubble.getText().toString()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("7", bubble.getText().toString());
		assertEquals(View.VISIBLE, bubble.getVisibility());
	}

	@Test
	public void windowShownAgainAfterHideGetsCountsAndHidesAgain() throws Exception {
		create();
		FloatWindow window = FloatButtonRegistry.floatWindows.get(activity);
		window.hide();
		// After hide and showAt the window exists again, and a broadcast carrying number 5 sets
		// its bubble text.
		window.showAt(100, 30, true);
		app.sendBroadcast(new Intent("uc.bubble.update.action").putExtra("number", 5));
		ShadowLooper.idleMainLooper();
		assertEquals("5", ((TextView) ((ViewGroup) floatWindow().getChildAt(0)).getChildAt(1)).getText().toString());
		window.hide();
		// hide removes the window from the window manager again, so no TYPE_APPLICATION view is
		// left.
		assertNull(floatWindow());
	}

	@Test
	public void bubbleMadeFromContextAloneShows() throws Exception {
		// SdkConfig.context is set before the BubbleView is built, and show() then gives it a
		// background and makes it visible.
		SdkConfig.context = app;
		BubbleView bubble = new BubbleView(app);
		bubble.show();
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertNotNull(bubble.getBackground());
	}

	private ViewGroup create() throws Exception {
		assertEquals(0, initSdk());
		activity = Robolectric.setupActivity(Activity.class);
		sdk.createFloatButton(activity, floatListener);
		sdk.showFloatButton(activity, 100, 30, true);
		return floatWindow();
	}

	/** the float button's window among the windows of the activity */
	private ViewGroup floatWindow() {
		// Returns the first window-manager view whose params type is TYPE_APPLICATION, or null
		// when there is none. The checks after destroy and hide rely on that null.
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
		for (View v : wm.getViews()) {
			if (params(v).type == WindowManager.LayoutParams.TYPE_APPLICATION) {
				return (ViewGroup) v;
			}
		}
		return null;
	}

	private static WindowManager.LayoutParams params(View window) {
		return (WindowManager.LayoutParams) window.getLayoutParams();
	}

	/**
	 * The button is the first child of the window's first child.
	 */
	private static View button(ViewGroup window) {
		return ((ViewGroup) window.getChildAt(0)).getChildAt(0);
	}

	/**
	 * A down and an up at the same point with no move in between counts as a tap.
	 */
	private static void tap(View button) {
		touch(button, MotionEvent.ACTION_DOWN, 10, 10);
		touch(button, MotionEvent.ACTION_UP, 10, 10);
	}

	private static void touch(View button, int action, float x, float y) {
		// downTime and eventTime are both 0 and metaState is 0. Only the action and the
		// coordinates change from event to event.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
