package cn.uc.gamesdk.view.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.model.ui.entry.UiEntryInfo;
import cn.uc.gamesdk.nav.config.RexProjConfig;
import cn.uc.gamesdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页底部工具条：“首页”按钮丢掉网页历史并回到界面入口页。
 * 只在 getConfig().getUrlPatterns() 匹配的页面上显示。
 */
public class WebToolbarHelper {
	/** 消息：界面入口数据，obj 为 UiEntryInfo */
	public static final int MSG_ENTRY_INFO = 2310691;
	/** 消息：工具条已放入界面 */
	public static final int MSG_BAR_ADDED = 2310708;

	private final WebBridge bridge;
	private final Button homeButton;
	private UiEntryInfo entry;
	private HistoryClearListener historyClearListener;
	private ToolbarConfig config = new ToolbarConfig();
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ENTRY_INFO) {
				entry = (UiEntryInfo) msg.obj;
			}
			refresh();
		}
	};

	public WebToolbarHelper(Context context) {
		bridge = (WebBridge) context;
		homeButton = new Button(context);
		homeButton.setText("首页");
		homeButton.setBackgroundColor(Color.parseColor("#2C2C2C"));
		homeButton.setTextColor(Color.WHITE);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	private void goHome() {
		if (entry == null) {
			return;
		}
		if (historyClearListener != null) {
			historyClearListener.onClearHistoryRequested();
		}
		String url = RexProjConfig.getEntryUrl(entry.getH5EntryKey());
		if (StringUtil.isNotEmpty(entry.getUiGetParams())) {
			url += "?" + entry.getUiGetParams();
		}
		if (StringUtil.isNotEmpty(entry.getUiHash())) {
			url += "#!" + entry.getUiHash();
		}
		bridge.loadUrl(url);
	}

	public void setHistoryClearListener(HistoryClearListener listener) {
		historyClearListener = listener;
	}

	public Handler getHandler() {
		return handler;
	}

	public View getBottomBarView() {
		return homeButton;
	}

	public ToolbarConfig getConfig() {
		return config;
	}

	/** 有入口且网页有历史时“首页”可用 */
	public void refresh() {
		homeButton.setEnabled(entry != null && bridge.hasBackHistory());
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		historyClearListener = null;
	}

	public static class ToolbarConfig {
		private List<String> urlPatterns = new ArrayList<String>();

		public List<String> getUrlPatterns() {
			return urlPatterns;
		}
	}
}
