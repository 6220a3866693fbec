package cn.uc.gamesdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

/** SKELETON (issue 6): the WebView activity base of the SDK screens. */
public abstract class WebBridge extends Activity {
	protected Handler mHandler = new Handler();
	protected BridgeWebView webView;
	protected NativePageController nativePageController = new NativePageController();
	protected ResourceManager resourceManager = new ResourceManager();

	public static void clearWebviewCache(Context ctx) {
	}

	public Context getContext() {
		return this;
	}

	protected abstract View topBar(String url);

	protected abstract View bottomBar();

	public void initWebUI(String url) {
	}

	public void loadUrl(String url) {
	}

	public void spinnerStart(String msg, int type) {
	}

	public void spinnerStop() {
	}

	public boolean hasBackHistory() {
		return false;
	}

	public void backHistory() {
	}

	public void clearBridgeHistory() {
	}

	public void clearWebview() {
	}

	public void setBackHistroyEnable(boolean enable) {
	}

	public void setKeyboardBackExitEnable(boolean enable) {
	}

	public void onPageStarted(String url) {
	}

	public void onPageFinished(String url) {
	}

	public void onUpdateWebviewHistory() {
	}

	public static class BridgeWebView extends WebView {
		public BridgeWebView(Context context) {
			super(context);
		}

		public void setConfig(JSONObject config) {
		}
	}

	public static class NativePageController {
		public void reset() {
		}

		public void showNativePage(int layoutId, Activity activity) {
		}
	}

	public static class ResourceManager {
		public void release() {
		}
	}
}
