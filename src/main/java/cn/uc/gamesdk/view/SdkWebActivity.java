/*
 * Hosts the SDK's web and native UI screens in one activity built on the web bridge. onCreate
 * reads the work type from the intent. A direct "url" for the uCharge or tipsPage business loads
 * at once. The rex update type runs an update behind a spinner and then finishes. Other types go
 * through enterSdkUI, which either loads an H5 entry URL after waiting for or checking the rex
 * package, or shows a native page. Each page start and finish re-applies orientation, runs queued
 * history-clearing tasks and looks up a per-URL UI config that drives the top bar buttons and the
 * bottom toolbar. finish reports one exit result chosen by uiBusiness and resets shared SDK state.
 */
package cn.uc.gamesdk.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.AppContext;
import cn.uc.gamesdk.core.CallbackDispatcher;
import cn.uc.gamesdk.core.GuestBindState;
import cn.uc.gamesdk.core.ResultCallback;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.core.TaskExecutor;
import cn.uc.gamesdk.ctrl.MenuCtrl;
import cn.uc.gamesdk.ctrl.SdkExitHandler;
import cn.uc.gamesdk.ctrl.UiSession;
import cn.uc.gamesdk.nav.config.BusinessRegistry;
import cn.uc.gamesdk.nav.config.NavConfigLoader;
import cn.uc.gamesdk.nav.config.RexProjConfig;
import cn.uc.gamesdk.ctrl.config.OrientationMatcher;
import cn.uc.gamesdk.ctrl.config.RexProjectStore;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.model.ui.entry.UiEntryInfo;
import cn.uc.gamesdk.service.CommonService;
import cn.uc.gamesdk.util.PatternUtil;
import cn.uc.gamesdk.util.StringUtil;
import cn.uc.gamesdk.view.toolbar.HistoryClearListener;
import cn.uc.gamesdk.view.toolbar.WebToolbarHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SdkWebActivity extends WebBridge {
	private static final String TAG = "SdkWebActivity";
	public static final String SDK_REX_ACTION = "rex_action";
	public static final int SDK_REX_ACTION_INIT = 1;// 初始化
	public static final int SDK_REX_ACTION_UPDATE = 2;// 更新
	public static final String STRING_LOADING = "正在加载";
	public static final String STRING_UPDATING = "正在更新";

	public static final String ACTIVITY_WORK_TYPE = "activity_work_type"; // 用于区分在进入的时候的行为
	public static final int ACTIVITY_WORK_TYPE_REX_UPDATE = 1; // 处于更新界面，更新完毕即dismiss
	public static final int ACTIVITY_WORK_TYPE_WEBVIEW = 2; // 处于web显示界面
	public static final int ACTIVITY_WORK_TYPE_WEBVIEW_WAP_PAY = 3; // 处于wap支付状态
	public static final int ACTIVITY_WORK_TYPE_NATIVE_UI = 4; // 处于原生ui

	private static final int BOTTOM_BAR_VIEW_ID = 2296136;

	private String h5EntryKey;
	private String uiBusiness; // 代表当前的业务, 用于判断退出时的回调
	private String uiHash; // 代表跳转到通过#连接的界面
	private String uiGetParams; // 代表通过GET请求的参数

	/**
	 * Read from the intent extras. A missing extra gives 0, which matches no constant, so onCreate
	 * falls through to enterSdkUI.
	 */
	private int workType; // 参见 ACTIVITY_WORK_TYPE_*

	private TopBarButton backPageButton;
	private TopBarButton backGameButton = null;

	private TextView titleView = null;

	private View topBarLayout = null;

	private View bottomBarView = null;

	private WebToolbarHelper webHelper = null;

	/**
	 * Set from the back-page button config. While true, onUpdateWebviewHistory leaves the back
	 * button alone, so history changes cannot override the configured state.
	 */
	private boolean visiblePersist = false;
	
	/**
	 * Decides per URL whether landscape is allowed; consulted only by orientChange.
	 */
	private OrientationMatcher orientationChecker = new OrientationMatcher();

	/**
	 * 初始化变量
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(TAG, "onCreate", "soucepageinfo = "
				+ CommonService.currentNativeSourcePageInfo);
		// Restores the static SdkConfig state before anything below reads it.
		if (savedInstanceState != null) {
			SdkConfig.restoreState(savedInstanceState);
		}
		// Stores the application context, which outlives this activity, in the static field.
		SdkConfig.context = getApplicationContext();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// An intent without extras becomes an empty bundle, so the getInt and getString calls
		// below return 0 or null instead of failing.
		if (bundle == null) {
			bundle = new Bundle();
		}

		workType = bundle.getInt(ACTIVITY_WORK_TYPE);
		// The toolbar helper is created here only in web mode. Its clear-history request is not
		// acted on at once: it is queued as a task for the next page start or finish.
		if (workType == ACTIVITY_WORK_TYPE_WEBVIEW) {
			webHelper = new WebToolbarHelper(this.getContext());
			webHelper.setHistoryClearListener(new HistoryClearListener() {
				@Override
				public void onClearHistoryRequested() {
					pendingHistoryTasks.add(new Runnable() {
						@Override
						public void run() {
							clearBridgeHistory();
						}
					});
				}
			});
		}

		// 客户端直接请求H5
		String url = bundle.getString("url");
		// Only uCharge and tipsPage with a non-empty url skip the entry-key flow. uiBusiness is
		// still set so finish reports the right exit. For example, business "pay" with a url falls
		// through to enterSdkUI.
		String business = bundle.getString("uiBusiness");
		if (("uCharge".equals(business) || "tipsPage".equals(business))
				&& StringUtil.isNotEmpty(url)) {
			uiBusiness = business;
			loadUrl(url);
			return;
		}

		if (workType == ACTIVITY_WORK_TYPE_REX_UPDATE) {
			rexFrontUpdateUI(bundle);
			return;
		} else {
			enterSdkUI(intent, false);
			return;
		}
	}

	/**
	 * Shared by onCreate (isNewIntent false) and onNewIntent (true). Without extras it clears the
	 * entry key and business, so a later finish reports a generic UI exit with a null business.
	 */
	private void enterSdkUI(Intent intent, boolean isNewIntent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			h5EntryKey = null;
			uiBusiness = null;
			return;
		}
		// Cleared again in finish.
		SdkConfig.inSdkUi = true;
		workType = bundle.getInt(ACTIVITY_WORK_TYPE);
		h5EntryKey = bundle.getString("h5EntryKey");
		uiBusiness = bundle.getString("uiBusiness");
		uiHash = bundle.getString("uiHash");
		uiGetParams = bundle.getString("uiGetParams");
		// webHelper is null unless onCreate or bottomBar created it. The entry data goes through
		// its handler rather than a direct call.
		if (null != webHelper) {
			// 发送界面入口数据
			webHelper
					.getHandler()
					.sendMessage(
							Message.obtain(webHelper.getHandler(), WebToolbarHelper.MSG_ENTRY_INFO, new UiEntryInfo(h5EntryKey, uiHash,
									uiGetParams)));
		}
		// uCharge不在此方法中处理
		nativePageController.reset();

		// A new intent loads the entry URL at once and skips the rex checks. A first entry waits
		// for or checks the rex package first.
		if (workType == ACTIVITY_WORK_TYPE_WEBVIEW) {
			orientChange(RexProjConfig.getEntryUrl(h5EntryKey));
			if (isNewIntent) {
				loadUrlByH5EntryKey(h5EntryKey, null);
			} else {
				loadUrlByH5EntryKeyAfterCheckRex(bundle);
			}
			return;
		} else if (workType == ACTIVITY_WORK_TYPE_NATIVE_UI) {
			clearWebview();
			// A missing nativePageId extra gives page id 0.
			final int nativePageId = bundle.getInt("nativePageId");

			nativePageController.showNativePage(nativePageId, this);
			return;
		}
		// Reached only for work types other than web and native UI.
		Logger.debug(TAG, "onCreate", "soucepageinfo = "
				+ CommonService.currentNativeSourcePageInfo);
	}

	/**
	 * Locks the orientation to the game's current one, then runs updateRex with the init flag true
	 * only for SDK_REX_ACTION_INIT. Whatever result string comes back, the spinner stops and the
	 * activity finishes. uiBusiness is still null on this path, so finish goes to the generic
	 * notifyUiExit branch.
	 */
	public void rexFrontUpdateUI(Bundle bundle) {
		if (AppContext.isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		int sdkOperType = bundle.getInt(SDK_REX_ACTION);
		spinnerStart(STRING_UPDATING, 1);
		BusinessRegistry.updateRex(sdkOperType == SDK_REX_ACTION_INIT,
				BusinessRegistry.getAppUrl(), new ResultCallback() {
					public void onResult(String msg) {
						spinnerStop();
						finish();
					}

					@Override
					public void callback(Object result) {
						// The result is cast to String; any other type would throw
						// ClassCastException.
						onResult((String) result);
					}
				});
	}

	/**
	 * 若rex包正在下载且更新频率为0，则等待下载解压完成后再加载页面；否则先检测更新再加载页面。
	 * 
	 * @param bundle
	 */
	private void loadUrlByH5EntryKeyAfterCheckRex(final Bundle bundle) {
		Logger.debug(TAG, "loadUIHtmlByEntryKey",
				"是否正在下载：" + BusinessRegistry.isDownloading() + ", 下载使用的更新频率："
						+ BusinessRegistry.downloadUpdateFreq);
		// Waits for the running download only when downloadUpdateFreq is 0; otherwise it checks
		// for an update first.
		if (BusinessRegistry.isDownloading() && BusinessRegistry.downloadUpdateFreq == 0) {
			loadUrlByH5EntryKeyAfterWaitForRexDownUnzip(bundle);
		} else { // 页面进入时检测更新
			loadUrlByH5EntryKeyAfterCheckRexUpdate(bundle);
		}
	}

	/**
	 * Shows the web UI at the bare entry URL and posts progress 20 right away. The full URL is
	 * loaded only after checkRexUpdate calls back, whatever its message. The entry key is copied
	 * to a final local because finish nulls the field before the callback may run.
	 */
	private void loadUrlByH5EntryKeyAfterCheckRexUpdate(final Bundle bundle) {
		final String finalH5EntryKey = h5EntryKey;
		final SdkWebActivity me = this;
		this.initWebUI(RexProjConfig.getEntryUrl(finalH5EntryKey));
		Message msg = Message.obtain(mHandler, MSG_PROGRESS, Integer.valueOf(20));
		msg.sendToTarget();
		BusinessRegistry.checkRexUpdate(BusinessRegistry.getAppUrl(),
				new ResultCallback() {
					public void onResult(String msg) {
						me.loadUrlByH5EntryKey(finalH5EntryKey, bundle);
					}

					@Override
					public void callback(Object result) {
						onResult((String) result);
					}
				});
	}

	// 在@loadUrlByH5EntryKeyAfterCheckRex中调用
	private void loadUrlByH5EntryKeyAfterWaitForRexDownUnzip(
			final Bundle bundle) {
		spinnerStart(STRING_UPDATING, 1);
		final String finalH5EntryKey = h5EntryKey;
		final SdkWebActivity me = this;
		BusinessRegistry
				.waitForRexDown(new ResultCallback() {
					public void onResult(Boolean isDownSuccess) {
						// The downloaded package is applied only when the download succeeded and
						// no project is stored yet for the app URL. Otherwise the page still loads
						// with whatever package is installed.
						if (isDownSuccess && !RexProjectStore.hasProject(BusinessRegistry.getAppUrl())) {
							BusinessRegistry.applyDownloadedRex(BusinessRegistry.getAppUrl());
							BusinessRegistry.clearDownloadState();
						}
						// The spinner is stopped before loading so it does not cover the page.
						me.spinnerStop();
						me.loadUrlByH5EntryKey(finalH5EntryKey, bundle);
					}

					@Override
					public void callback(Object result) {
						onResult((Boolean) result);
					}
				});
	}
	
	/**
	 * Landscape-capable URLs follow the game's orientation; all others are forced to portrait. For
	 * example, a URL the matcher rejects shows in portrait even when AppContext.isLandscape() is
	 * true.
	 */
	private void orientChange(String url){
		if(orientationChecker.supportsLandscape(url)){
			if (AppContext.isLandscape()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void loadUrlByH5EntryKey(String h5EntryKey, Bundle bundle) {
		// Appends the GET params and the hash only when each is non-empty. For example, params
		// "a=1" and hash "home" give entry?a=1#!home.
		String url = RexProjConfig.getEntryUrl(h5EntryKey);
		if (uiGetParams != null && uiGetParams.length() > 0) {
			url += "?" + uiGetParams;
		}

		if (uiHash != null && uiHash.length() > 0) {
			url += "#!" + uiHash;
		}
		Logger.debug(TAG, "onCreate", "进入界面，界面入口key=" + h5EntryKey + "，界面url="
				+ url);
		this.loadUrl(url);
	}

	/**
	 * 重新调用SdkWebActivity
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the new intent's extras, replacing the entry key, business, hash and params.
		enterSdkUI(intent, true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved here and read back in onCreate or onRestoreInstanceState.
		SdkConfig.saveState(outState);
	}

	/**
	 * 释放资源
	 */
	@Override
	public void onDestroy() {
		spinnerStop();
		resourceManager.release();
		MenuCtrl.setShown("menu", false);
		if (null != webHelper) {
			webHelper.release();
		}
		// finish() has already run the tips page's exit when the page closed itself.
		if ("tipsPage".equals(uiBusiness) && !isFinishing()) {
			SdkExitHandler.onTipsPageExit();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Flushes the logs before the base class handles the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    Logger.flush();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// A restored instance only restores the statics and then finishes at once, so the exit
		// callback for whatever business onCreate read is sent and the UI is not rebuilt.
		SdkConfig.restoreState(savedInstanceState);
		SdkConfig.context = this.getApplicationContext();
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		// Sends exactly one result chosen by uiBusiness. For example, "pay" sends code -500 with a
		// null message, and an unmatched or null business goes to notifyUiExit. Afterwards it
		// releases the dispatcher, flushes and resets logging, ends the UI session and clears the
		// shared flags and the entry key.
		super.finish();
		nativePageController.reset();
		if ("login".equals(uiBusiness)) {
			CallbackDispatcher.notifyLoginResult(-600, "登录退出");
		} else if ("bindGuest".equals(uiBusiness)) {
			CallbackDispatcher.notifyBindGuestResult(-900, "激活绑定退出", GuestBindState.DEFAULT);
		} else if ("pay".equals(uiBusiness)) {
			CallbackDispatcher.notifyPayResult(-500, null);
		} else if ("userCenter".equals(uiBusiness)) {
			CallbackDispatcher.notifyUserCenterResult(0, "");
		} else if ("uCharge".equals(uiBusiness)) {
			CallbackDispatcher.notifyChargeResult(-701, "将要返回游戏界面");
		} else if ("tipsPage".equals(uiBusiness)) {
			SdkExitHandler.onTipsPageExit();
		} else {
			CallbackDispatcher.notifyUiExit(uiBusiness, 0, "界面退出");
		}
		CallbackDispatcher.release();
		Logger.flush();
		Logger.reset();
		UiSession.end();
		CommonService.currentNativeSourcePageInfo = null;
		SdkConfig.inSdkUi = false;
		h5EntryKey = null;
	}

	/**
	 * Applies a JSON UI config whose keys topBar, topBarBtnBackPage, topBarBtnBackGame and webview
	 * are each optional; an absent key leaves that part unchanged. Any exception, such as a bad
	 * colour string in Color.parseColor, is logged and skips the rest of the config.
	 */
	@TargetApi(11)
	public void setUIConfig(JSONObject paramObj) {
		try {
			Logger.debug(TAG, "setUIConfig", "paramObj=" + paramObj);
			if (paramObj.has("topBar")) {
				JSONObject topBarConfig = paramObj.optJSONObject("topBar");
				if (topBarConfig.has("text")) {
					String topBarTitle = topBarConfig.optString("text", "");
					titleView.setText(topBarTitle);
				}
				if (topBarConfig.has("visible")) {
					boolean topBarVisible = topBarConfig.optBoolean("visible");
					if (topBarVisible)
						topBarLayout.setVisibility(View.VISIBLE);
					else
						topBarLayout.setVisibility(View.GONE);
				}
				if (topBarConfig.has("backgroundColor")) {
					String topBarBackgroundColor = topBarConfig.optString(
							"backgroundColor", "");
					topBarLayout.setBackgroundColor(Color
							.parseColor(topBarBackgroundColor));
				}
			}

			if (paramObj.has("topBarBtnBackPage")) {
				JSONObject backPageConfig = paramObj
						.optJSONObject("topBarBtnBackPage");
				backPageButton.applyConfig(backPageConfig);
				// A visible back-page button with the default backPage action stays disabled while
				// there is no history, so it cannot be pressed with nothing to go back to.
				if (backPageConfig.has("visible")) {
					boolean backPageVisible = backPageConfig.optBoolean("visible");
					if (backPageVisible && StringUtil.isEqual(ACTION_BACK_PAGE, backPageButton.getAction())
							&& !hasBackHistory())
						backPageButton.setEnabled(false);
					else
						backPageButton.setEnabled(backPageVisible);
				}
				// The resulting enabled state is copied into the bridge's back-history flag. With
				// visiblePersist it also sets the hardware back-key exit. btnAction is applied
				// only inside this branch, so a config with btnAction but no visible keeps the old
				// listener.
				if (backPageConfig.has("visible")) {
					boolean flag = this.backPageButton.isEnabled();
					super.setBackHistoryEnable(flag);
					if (backPageConfig.has("visiblePersist")) {
						visiblePersist = backPageConfig
								.optBoolean("visiblePersist");
						if (visiblePersist) {
							super.setKeyboardBackExitEnable(flag);
						}
					}

					if (backPageConfig.has("btnAction")) {
						String action = backPageConfig.optString("btnAction");
						setupBackPageAction(action);
					}
				}
			}

			if (paramObj.has("topBarBtnBackGame")) {
				JSONObject backGameConfig = paramObj
						.optJSONObject("topBarBtnBackGame");
				// Unlike the back-page button, here the action is bound whether or not visible is
				// present.
				backGameButton.applyConfig(backGameConfig);
				if (backGameConfig.has("btnAction")) {
					String action = backGameConfig.optString("btnAction");
					setupBackGameAction(action);
				}
				if (backGameConfig.has("visible")) {
					boolean backGameVisible = backGameConfig
							.optBoolean("visible");
					backGameButton.setEnabled(backGameVisible);
				}
			}

			if (paramObj.has("webview")) {
				JSONObject webviewConfig = paramObj.optJSONObject("webview");
				// The webview config is dropped if no web view exists yet.
				if (webView != null) {
					webView.setConfig(webviewConfig);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "setUIConfig", "setUIConfig出现异常", e);
		}
	}

	/**
	 * True for null or any URL starting with about:blank, e.g. "about:blank#x".
	 */
	private boolean isUrlBlank(String url) {
		if (url == null) {
			return true;
		}
		if (url.startsWith("about:blank")) {
			return true;
		}
		return false;
	}

	/**
	 * With notUseNewThread false, the config lookup runs on TaskExecutor and a null config skips
	 * every UI change, including the bottom bar check. With true, the lookup runs on the calling
	 * thread and the result is posted even when null; setUIConfig then catches and logs the failed
	 * access, and the bottom bar check still runs.
	 */
	public void checkAndSetUIConfig(final String url,
			boolean notUseNewThread) {
		final SdkWebActivity me = this;
		if (!notUseNewThread) {
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// 判定当前界面是否需要uiConfig配置
					final JSONObject config = NavConfigLoader.getConfigByUrl(url);
					Logger.debug(TAG, "checkAndSetUIConfig", "url = " + url
							+ ",uiConfig = " + (config == null ? "" : config.toString()));
					if (config == null)
						return;
					// View changes are posted to the UI thread because Android views may only be
					// touched there.
					me.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							me.setUIConfig(config);
							me.checkBottomBarVisible(url);
						}
					});
				}

			});
		} else {
			// 判定当前界面是否需要uiConfig配置
			final JSONObject config = NavConfigLoader.getConfigByUrl(url);
			Logger.debug(TAG, "checkAndSetUIConfig", "url = " + url
					+ ",uiConfig = " + (config == null ? "" : config.toString()));

			me.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					me.setUIConfig(config);
					me.checkBottomBarVisible(url);
				}
			});
		}
	}

	@Override
	public void onPageStarted(String url) {
		super.onPageStarted(url);

		// 如果字符串是空字符串，则直接返回
		if (isUrlBlank(url))
			return;

		orientChange(url);
		// 执行待处理的历史任务
		for (Iterator<Runnable> iter = pendingHistoryTasks.iterator(); iter
				.hasNext();) {
			iter.next().run();
		}
		checkAndSetUIConfig(url, false);

	}

	/**
	 * Filled by the toolbar helper's clear-history listener and emptied only in onPageFinished.
	 */
	private ArrayList<Runnable> pendingHistoryTasks = new ArrayList<Runnable>();

	private static final String ACTION_BACK_GAME = "backGame";
	private static final String ACTION_BACK_PAGE = "backPage";

	@Override
	public void onPageFinished(String url) {
		// After running and clearing the queued tasks and re-applying the config, it tells the
		// page through a topBarChanged document event whether the top bar is visible.
		Logger.debug(TAG, "onPageFinished", "url = " + url);
		if (isUrlBlank(url))
			return;

		orientChange(url);

		for (Iterator<Runnable> iter = pendingHistoryTasks.iterator(); iter
				.hasNext();) {
			iter.next().run();
		}
		pendingHistoryTasks.clear();
		
		checkAndSetUIConfig(url, false);

		if (null != topBarLayout){
			if (topBarLayout.getVisibility() == View.GONE){
				this.loadUrl("javascript:try{bridge.fireDocumentEvent('topBarChanged', { visible : false, }); }catch(e){console.log(e);};");
			}else{
				this.loadUrl("javascript:try{bridge.fireDocumentEvent('topBarChanged', { visible : true, }); }catch(e){console.log(e);};");
			}
		}
		
		// Only the forget_pwd entry goes further: an http findPasswd.html URL without a hash
		// clears history, and only on this path is super.onPageFinished called.
		if (!"forget_pwd".equals(h5EntryKey)) {
			return;
		}

		if (url.startsWith("http:") && url.indexOf("findPasswd.html") >= 0
				&& url.indexOf("#") < 0) {
			clearBridgeHistory();
		}

		super.onPageFinished(url);
	}

	@Override
	protected View topBar(final String url) {
		int color = Color.parseColor("#2C2C2C"); // 背景颜色
		int buttonHeight = ViewUtils.dipToPx(37); // 按钮高度

		// 创建整个topBar
		RelativeLayout topBarLayout = new RelativeLayout(this);
		topBarLayout.setBackgroundColor(color);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// 后退按钮，用于处理历史，默认不可用
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		// Build.VERSION.SDK is the API level as a string. Above level 3 the buttons are centred
		// vertically; older levels use fixed top margins instead.
		if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() > 3) {
			layoutParams.setMargins(13, 0, 0, 0);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		} else {
			layoutParams.setMargins(13, 9, 0, 0);
		}

		backPageButton = new TopBarButton(this);
		backPageButton.setText("后退");
		backPageButton.setHeight(buttonHeight);
		// Stays disabled until history or a UI config enables it.
		backPageButton.setEnabled(false);

		backPageButton.setContentHeight(buttonHeight - 10);
		setupBackPageAction(ACTION_BACK_PAGE);

		// 扩大后退按钮的点击区域：
		// 初始化时按钮还没有实际的bounds，
		// 所以只能用父控件的touchDelegate来设定按钮所触发的touch区域。
		topBarLayout.post(new Runnable() {
			@Override
			public void run() {
				// The enlarged touch area is 100 by 44 dp, measured from the bar's top-left
				// corner.
				Rect extendArea = new Rect(0, 0, ViewUtils.dipToPx(100),
						ViewUtils.dipToPx(44));
				topBarLayout.setTouchDelegate(new TouchDelegate(extendArea,
						backPageButton));
			}
		});

		topBarLayout.addView(backPageButton, layoutParams);

		// 返回游戏按钮，默认显示
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		if (Integer.parseInt(android.os.Build.VERSION.SDK) > 3) {
			layoutParams.setMargins(0, 0, 13, 0);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		} else {
			layoutParams.setMargins(0, 5, 13, 0);
		}

		backGameButton = new TopBarButton(this);
		backGameButton.setText("返回游戏");

		setupBackGameAction(ACTION_BACK_GAME);
		JSONObject sourcePageInfo = CommonService.currentNativeSourcePageInfo;
		// With source page info, the label becomes "返回" plus its pageTitle; a missing pageTitle
		// gives "" from optString, leaving just "返回".
		if (sourcePageInfo != null) {
			backGameButton.setText("返回" + sourcePageInfo.optString("pageTitle"));
		}

		backGameButton.setHeight(buttonHeight);
		topBarLayout.addView(backGameButton, layoutParams);

		// 中间标题
		int padding = ViewUtils.dipToPx(3);

		titleView = new TextView(this);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setText("九游");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setPadding(0, padding, 0, padding);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (Integer.parseInt(android.os.Build.VERSION.SDK) > 3) {
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		} else {
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			layoutParams.setMargins(0, 5, 0, 0);
		}
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		topBarLayout.addView(titleView, layoutParams);

		// Kept in the field so setUIConfig and onPageFinished can change and read its visibility.
		this.topBarLayout = topBarLayout;
		this.topBarLayout.setVisibility(View.GONE);

		// TopBar创建完成的时候，根据url同步设置UI配置
		checkAndSetUIConfig(url, true);
		return this.topBarLayout;
	}

	@Override
	protected View bottomBar() {
		// Only web mode gets a bottom bar, creating the helper if none exists yet. In other modes
		// this returns the field unchanged, which is null unless it was set earlier.
		if (workType == ACTIVITY_WORK_TYPE_WEBVIEW) {
			if (webHelper == null) {
				webHelper = new WebToolbarHelper(this.getContext());
			}
			bottomBarView = webHelper.getBottomBarView();
			bottomBarView.setId(BOTTOM_BAR_VIEW_ID);
			bottomBarView.setVisibility(View.GONE);
			webHelper.getHandler().sendEmptyMessage(WebToolbarHelper.MSG_BAR_ADDED);
		}
		return bottomBarView;
	}

	/**
	 * Strips the file prefix from the URL and shows the bar only if some non-empty pattern matches
	 * it. Empty patterns are skipped, so a list holding only "" hides the bar; unlike an empty
	 * list, it still refreshes the helper.
	 */
	public void checkBottomBarVisible(final String url) {
		if (webHelper == null)
			return;
		final String matchUrl = NavConfigLoader.stripFilePrefix(url);
		List<String> urlsPatternList = webHelper.getConfig().getUrlPatterns();
		if (urlsPatternList.size() == 0) {
			if (bottomBarView != null)
				bottomBarView.setVisibility(View.GONE);
			return;
		} else {
			boolean invisible = true;
			for (String urlsPatternString : urlsPatternList) {
				if (urlsPatternString.length() <= 0)
					continue;
				if (PatternUtil.matches(matchUrl, urlsPatternString)) {
					invisible = false;
					break;
				}
			}

			if (bottomBarView != null) {
				if (invisible)
					bottomBarView.setVisibility(View.GONE);
				else
					bottomBarView.setVisibility(View.VISIBLE);
			}
			webHelper.refresh();
		}
	}

	/**
	 * backGame returns to the source page and finishes only when returnToSourcePage returns false.
	 * Any other non-empty action fires a bridgeTopBtnClicked event carrying that action. A null or
	 * empty action keeps the current listener.
	 */
	public void setupBackGameAction(final String action) {
		final SdkWebActivity me = this;
		if (ACTION_BACK_GAME.equals(action)) {
			backGameButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    Logger.flush();
					if (PageLauncher.returnToSourcePage()) {
						// 如果正常启动返回，则不需要finish
					} else {
						finish();
					}
				}
			});
		} else if (StringUtil.isNotEmpty(action)) {
			backGameButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					me.loadUrl("javascript:try{bridge.fireDocumentEvent('bridgeTopBtnClicked', { action : '"
							+ action + "', }); }catch(e){console.log(e);};");
				}
			});
		}
	}

	/**
	 * backPage walks the web history back. Any other non-empty action fires a bridgeTopBtnClicked
	 * event, and a null or empty action keeps the current listener.
	 */
	public void setupBackPageAction(final String action) {
		final SdkWebActivity me = this;
		if (ACTION_BACK_PAGE.equals(action)) {
			backPageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    Logger.flush();
					backHistory();
				}
			});
		} else if (StringUtil.isNotEmpty(action)) {
			backPageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					me.loadUrl("javascript:try{bridge.fireDocumentEvent('bridgeTopBtnClicked', { action : '"
							+ action + "', }); }catch(e){console.log(e);};");
				}
			});
		}
	}

	@Override
	public synchronized void onUpdateWebviewHistory() {
		if (backPageButton == null) {
			return;
		}

		if (visiblePersist) {
			return;
		}

		final SdkWebActivity me = this;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean hasBackHistory = hasBackHistory();
				me.setBackHistoryEnable(hasBackHistory);
				if (hasBackHistory && backGameButton.isVisibleByConfig()) {
					backPageButton.setEnabled(true);
				} else {
					backPageButton.setEnabled(false);
				}
			}
		});
	}

}
