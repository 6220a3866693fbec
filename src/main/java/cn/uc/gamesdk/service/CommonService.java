package cn.uc.gamesdk.service;

import org.json.JSONObject;

/** State shared by the screens: the native page that opened the current web page, if any. */
public class CommonService {
	public static JSONObject currentNativeSourcePageInfo = null;
}
