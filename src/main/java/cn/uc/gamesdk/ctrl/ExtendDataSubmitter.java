package cn.uc.gamesdk.ctrl;

import org.json.JSONObject;

/** SKELETON (issue 8) */
public class ExtendDataSubmitter {
	public static void submit(String type, JSONObject data) {
	}
}
