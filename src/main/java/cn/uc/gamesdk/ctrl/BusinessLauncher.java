/*
 * Opens an SDK page by business name. Both overloads look up the entry key in BusinessRegistry and
 * pass it to PageLauncher, together with the business name to call back when the page closes.
 */
package cn.uc.gamesdk.ctrl;

import cn.uc.gamesdk.nav.config.BusinessRegistry;
import cn.uc.gamesdk.util.StringUtil;
import cn.uc.gamesdk.view.PageLauncher;

/** 按业务名打开界面 */
public class BusinessLauncher {
	/** 界面关闭时按业务的入口key回调（个人中心回调到 userCenter） */
	public static void launch(String business) {
		// The entry key is passed as uiBusiness, so the other overload falls back to the business
		// name only when the registry returns an empty key.
		launch(business, "", "", BusinessRegistry.getEntryKey(business));
	}

	/** uiBusiness 为空时取业务名：界面关闭时回调 enterUI 按它登记的侦听器，没有时回调浮标的 */
	public static void launch(String business, String uiHash, String uiGetParams, String uiBusiness) {
		String key = BusinessRegistry.getEntryKey(business);
		PageLauncher.launch(key, uiHash, uiGetParams, StringUtil.isEmpty(uiBusiness) ? business : uiBusiness);
	}
}
