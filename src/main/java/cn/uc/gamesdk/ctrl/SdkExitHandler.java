/*
 * Ends the SDK session. When ServerUrls has no "tips" URL, exit() releases everything at once.
 * Otherwise it opens SdkWebActivity with that URL under the "tipsPage" business, and the release
 * happens in onTipsPageExit() when that page closes.
 */
package cn.uc.gamesdk.ctrl;

import android.content.Intent;

import cn.uc.gamesdk.core.CallbackDispatcher;
import cn.uc.gamesdk.core.FloatButtonRegistry;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.net.ServerUrls;
import cn.uc.gamesdk.util.StringUtil;
import cn.uc.gamesdk.view.SdkWebActivity;
import cn.uc.gamesdk.view.bubble.FloatWindow;

/** 退出 SDK：服务器给了提示页时先显示它，页面关闭后再释放 */
public class SdkExitHandler {
	public static void exit() {
		String url = ServerUrls.getUrl("tips");
		if (StringUtil.isEmpty(url)) {
			onTipsPageExit();
			return;
		}
		Intent intent = new Intent(SdkConfig.context, SdkWebActivity.class);
		// Android requires this flag when an activity is started from a context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("uiBusiness", "tipsPage");
		intent.putExtra("url", url);
		SdkConfig.context.startActivity(intent);
	}

	/** 释放本次会话占用的：悬浮按钮、界面调用的侦听器，并写出日志 */
	public static void onTipsPageExit() {
		// Each float window is hidden before the registry is cleared, so that no window stays
		// shown without an entry.
		for (FloatWindow floatWindow : FloatButtonRegistry.floatWindows.values()) {
			floatWindow.hide();
		}
		FloatButtonRegistry.floatWindows.clear();
		CallbackDispatcher.release();
		Logger.flush();
	}
}
