/*
 * A web screen that pages use to reach native services. initWebUI builds the view tree once and
 * installs a JsInterface, and the WebViewClient records each page's address in pageUrl. exec
 * checks that address with TrustDomain, then either returns a service's result straight away or
 * runs it on TaskExecutor and sends the answer back to the page through loadUrl. Subclasses supply
 * the top and bottom bars and may override the page and history hooks.
 */
package cn.uc.gamesdk.bridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.uc.gamesdk.bridge.api.ServiceHandler;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.TaskExecutor;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.service.LoginService;
import cn.uc.gamesdk.service.ServiceResultConverter;
import cn.uc.gamesdk.util.StringUtil;
import cn.uc.gamesdk.view.ViewUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK界面的WebView宿主：布局为 topBar(url)、加载进度条、web view、bottomBar()。
 * 页面经 JS 接口 {@link #JS_INTERFACE}.exec(service, action, argsJson, callbackId) 调用已注册的原生服务：
 * 同步的 action 直接返回结果 JSON，其余在 TaskExecutor 上执行，完成后以 javascript:bridge.callback(id, result) 回答页面。
 * 只有本地文件和信任域（TrustDomain）内的页面能调用。
 */
public abstract class WebBridge extends Activity {
	private static final String TAG = "WebBridge";
	/** 页面脚本所用的 JS 接口名 */
	public static final String JS_INTERFACE = "nativeBridge";
	/** mHandler 消息：显示加载进度，obj 为百分比 */
	public static final int MSG_PROGRESS = 0;

	/**
	 * Bound to the main looper, so a MSG_PROGRESS message sent from any thread updates the
	 * progress bar on the UI thread; obj must be an Integer or the cast fails.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PROGRESS) {
				showProgress((Integer) msg.obj);
			}
		}
	};
	/**
	 * Stays null until initWebUI runs, which is why the history and clear methods check it first.
	 */
	protected BridgeWebView webView;
	protected NativePageController nativePageController = new NativePageController();
	protected ResourceManager resourceManager = new ResourceManager();

	/**
	 * Keyed by the service name that pages pass to exec; onCreate registers only "login".
	 */
	private final HashMap<String, ServiceHandler> services = new HashMap<String, ServiceHandler>();
	private ProgressBar progressBar;
	private ProgressDialog spinner;
	/** 当前页面地址，JS 线程据此判断是否信任 */
	private volatile String pageUrl;
	private boolean backHistoryEnable = true;
	private boolean keyboardBackExitEnable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service gets this screen as its context before it is registered, so its actions can
		// reach the screen that called them.
		ServiceHandler login = new LoginService();
		login.setContext(this);
		services.put("login", login);
	}

	/** 清除 web view 的离线缓存（可在任意线程调用） */
	public static void clearWebviewCache(final Context ctx) {
		// A WebView must be created on the main thread, so the work is posted there; a throwaway
		// WebView is made only to clear the cache and is then destroyed.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				WebView web = new WebView(ctx);
				web.clearCache(true);
				web.destroy();
			}
		});
	}

	public Context getContext() {
		return this;
	}

	protected abstract View topBar(String url);

	protected abstract View bottomBar();

	/** 建立界面（只建一次） */
	public void initWebUI(String url) {
		// Makes the build run only once; on a later call the new url is not passed to topBar.
		if (webView != null) {
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		View top = topBar(url);
		if (top != null) {
			root.addView(top, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The bar starts hidden and is shown only while a load is in progress, 3 dp tall converted
		// to pixels.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setVisibility(View.GONE);
		root.addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(3));

		webView = new BridgeWebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Installed before any page loads, so even the first page can call exec.
		webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Updated on every page start, including navigation the page does itself, so the
				// trust check follows the page that is actually shown.
				pageUrl = url;
				WebBridge.this.onPageStarted(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				WebBridge.this.onPageFinished(url);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				onUpdateWebviewHistory();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				showProgress(progress);
			}
		});
		// Height 0 with weight 1 lets the web view take all the space left between the two bars.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		View bottom = bottomBar();
		if (bottom != null) {
			root.addView(bottom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		setContentView(root);
	}

	private void showProgress(int progress) {
		if (progressBar != null) {
			progressBar.setProgress(progress);
			// For example, progress 40 shows the bar at 40, and 100 hides it again.
			progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
		}
	}

	/** 载入页面或执行 javascript:，任意线程可调用；界面关闭后不再载入 */
	public void loadUrl(final String url) {
		// runOnUiThread runs the code at once when already on the UI thread and otherwise posts
		// it, so callers on background threads are allowed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				initWebUI(url);
				// A javascript: URL runs script inside the current page, so pageUrl keeps the
				// page's address; otherwise the trust check would see a URL with no host and
				// refuse the page's next calls.
				if (!url.startsWith("javascript:")) {
					pageUrl = url;
				}
				webView.loadUrl(url);
			}
		});
	}

	public void spinnerStart(String msg, int type) {
		// Dismisses any open dialog first, so at most one spinner is on screen; the new one is
		// indeterminate and cannot be cancelled.
		spinnerStop();
		spinner = ProgressDialog.show(this, null, msg, true, false);
	}

	public void spinnerStop() {
		if (spinner != null) {
			spinner.dismiss();
			spinner = null;
		}
	}

	public boolean hasBackHistory() {
		return webView != null && webView.canGoBack();
	}

	public void backHistory() {
		if (hasBackHistory()) {
			webView.goBack();
		}
	}

	public void clearBridgeHistory() {
		if (webView != null) {
			webView.clearHistory();
			// Subclasses hear about the cleared history through the same hook that page navigation
			// uses.
			onUpdateWebviewHistory();
		}
	}

	/** 清空 web view 的内容 */
	public void clearWebview() {
		if (webView != null) {
			webView.loadUrl("about:blank");
		}
	}

	/** 返回键是否先在网页历史中后退 */
	public void setBackHistoryEnable(boolean enable) {
		backHistoryEnable = enable;
	}

	/** 返回键（无历史可退时）是否关闭界面 */
	public void setKeyboardBackExitEnable(boolean enable) {
		keyboardBackExitEnable = enable;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Order for the back key: step back in the web history if that is enabled and possible;
		// else swallow the key when exiting is disabled; else fall through to the Activity
		// default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backHistoryEnable && hasBackHistory()) {
				backHistory();
				return true;
			}
			if (!keyboardBackExitEnable) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPageStarted(String url) {
	}

	public void onPageFinished(String url) {
	}

	/** 网页历史改变 */
	public void onUpdateWebviewHistory() {
	}

	/**
	 * A null result is sent to the page as the JSON literal null.
	 */
	private static String toJson(ServiceResult result) {
		return result == null ? "null" : result.toJsonString();
	}

	/** 页面可调用的 JS 接口 */
	public class JsInterface {
		@JavascriptInterface
		public String exec(String service, final String action, String argsJson, final String callbackId) {
			final ServiceHandler handler = services.get(service);
			if (handler == null || !TrustDomain.isTrusted(pageUrl)) {
				Logger.logWarn(TAG, "exec", "拒绝调用 " + service + "." + action + "，页面=" + pageUrl);
				return null;
			}
			final JSONObject params;
			try {
				// Empty or missing arguments become an empty object, so handlers always get a
				// JSONObject.
				params = StringUtil.isEmpty(argsJson) ? new JSONObject() : new JSONObject(argsJson);
			} catch (JSONException e) {
				return ServiceResultConverter.toErrorResult(action, e).toJsonString();
			}
			if (handler.isSynch(action)) {
				return toJson(handler.execute(action, params, callbackId));
			}
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					String result = toJson(handler.execute(action, params, callbackId));
					// The quoted id becomes a JS string literal and the result JSON is inserted as
					// an object literal; for example, id 7 gives
					// javascript:bridge.callback("7",{"status":1,...}). loadUrl then moves this to
					// the UI thread.
					loadUrl("javascript:bridge.callback(" + JSONObject.quote(callbackId) + "," + result + ")");
				}
			});
			return null;
		}
	}

	public static class BridgeWebView extends WebView {
		public BridgeWebView(Context context) {
			super(context);
		}

		/** 界面配置的 webview 项：backgroundColor */
		public void setConfig(JSONObject config) {
			// The value goes through Color.parseColor, for example "#FF0000"; a string it cannot
			// parse makes it throw IllegalArgumentException.
			if (config.has("backgroundColor")) {
				setBackgroundColor(Color.parseColor(config.optString("backgroundColor")));
			}
		}
	}

	/** 原生界面（布局资源）盖在网页之上 */
	public static class NativePageController {
		private View page;

		public void reset() {
			// Detaches the current overlay only if it still has a parent; the reference is dropped
			// either way.
			if (page != null && page.getParent() != null) {
				((ViewGroup) page.getParent()).removeView(page);
			}
			page = null;
		}

		/**
		 * Only one overlay at a time: the previous one is removed, then the new layout is inflated
		 * with no parent and added full-size on top of the activity's existing content.
		 */
		public void showNativePage(int layoutId, Activity activity) {
			reset();
			page = activity.getLayoutInflater().inflate(layoutId, null);
			activity.addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public class ResourceManager {
		/** 界面销毁时释放 web view */
		public void release() {
			if (webView != null) {
				webView.destroy();
			}
		}
	}
}
