package cn.uc.gamesdk.ctrl;

import cn.uc.gamesdk.nav.config.BusinessRegistry;
import cn.uc.gamesdk.util.StringUtil;
import cn.uc.gamesdk.view.PageLauncher;

/** 按业务名打开界面 */
public class BusinessLauncher {
	public static void launch(String business) {
		launch(business, "", "", "");
	}

	/** uiBusiness 为空时取业务的入口key（界面关闭时按它回调） */
	public static void launch(String business, String uiHash, String uiGetParams, String uiBusiness) {
		String key = BusinessRegistry.getEntryKey(business);
		PageLauncher.launch(key, uiHash, uiGetParams, StringUtil.isEmpty(uiBusiness) ? key : uiBusiness);
	}
}
