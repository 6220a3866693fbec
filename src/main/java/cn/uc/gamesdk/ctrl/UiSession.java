/*
 * Reads and clears the native source page that CommonService records for the current web page.
 * getSourcePageId() reads its "nativePageId", and after end() the id reads 0.
 */
package cn.uc.gamesdk.ctrl;

import cn.uc.gamesdk.service.CommonService;

import org.json.JSONObject;

/** 一次SDK界面会话：打开当前网页的原生界面（CommonService.currentNativeSourcePageInfo）在会话内有效 */
public class UiSession {
	/** 来源原生界面的布局id，没有原生来源界面时为0 */
	public static int getSourcePageId() {
		JSONObject source = CommonService.currentNativeSourcePageInfo;
		// optInt also returns 0 when the field is missing.
		return source == null ? 0 : source.optInt("nativePageId");
	}

	/** 界面关闭，会话结束 */
	public static void end() {
		CommonService.currentNativeSourcePageInfo = null;
	}
}
