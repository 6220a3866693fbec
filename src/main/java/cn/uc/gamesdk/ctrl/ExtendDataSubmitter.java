/*
 * Wraps the type and data in one JSON request and queues it as "extend.submit" on TaskExecutor.
 * submit() therefore returns before the request is sent.
 */
package cn.uc.gamesdk.ctrl;

import cn.uc.gamesdk.core.TaskExecutor;
import cn.uc.gamesdk.net.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

/** 在后台把游戏的扩展数据（如区服角色）交给服务器，无回调 */
public class ExtendDataSubmitter {
	public static void submit(String type, JSONObject data) {
		// The request is fully built before the task is queued, and it is final so the Runnable
		// can read it.
		final JSONObject request = new JSONObject();
		try {
			request.put("type", type).put("data", data);
		} catch (JSONException e) {
			// plain values
		}
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				HttpRequester.request(null, "extend.submit", request);
			}
		});
	}
}
