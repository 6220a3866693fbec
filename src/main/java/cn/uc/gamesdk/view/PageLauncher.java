package cn.uc.gamesdk.view;

import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.ctrl.UiSession;

/** 打开SDK界面：SdkWebActivity 载入界面入口key对应的页面 */
public class PageLauncher {
	public static void launch(String h5EntryKey) {
		launch(h5EntryKey, null, null, h5EntryKey);
	}

	public static void launch(String h5EntryKey, String uiHash, String uiGetParams, String uiBusiness) {
		Bundle extras = new Bundle();
		extras.putInt(SdkWebActivity.ACTIVITY_WORK_TYPE, SdkWebActivity.ACTIVITY_WORK_TYPE_WEBVIEW);
		extras.putString("h5EntryKey", h5EntryKey);
		extras.putString("uiHash", uiHash);
		extras.putString("uiGetParams", uiGetParams);
		extras.putString("uiBusiness", uiBusiness);
		start(extras);
	}

	/** 回到打开当前网页的原生界面；没有原生来源界面时返回false */
	public static boolean returnToSourcePage() {
		int pageId = UiSession.getSourcePageId();
		if (pageId == 0) {
			return false;
		}
		Bundle extras = new Bundle();
		extras.putInt(SdkWebActivity.ACTIVITY_WORK_TYPE, SdkWebActivity.ACTIVITY_WORK_TYPE_NATIVE_UI);
		extras.putInt("nativePageId", pageId);
		start(extras);
		return true;
	}

	/** 已打开的SDK界面在最上面时由它的 onNewIntent 接着处理 */
	private static void start(Bundle extras) {
		Intent intent = new Intent(SdkConfig.context, SdkWebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtras(extras);
		SdkConfig.context.startActivity(intent);
	}
}
