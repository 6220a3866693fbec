/*
 * Two background queries run on TaskExecutor. checkVip() sends "vip.check" and reports the code
 * with the "vip" flag. loadInfo() sends "vip.info" and builds a VipInfo from the vip, grade and
 * validTo fields. Both report 0 or -2 through CallbackDispatcher.
 */
package cn.uc.gamesdk.ctrl;

import android.content.Context;

import cn.uc.gamesdk.core.CallbackDispatcher;
import cn.uc.gamesdk.core.TaskExecutor;
import cn.uc.gamesdk.info.VipInfo;
import cn.uc.gamesdk.net.AccountResponse;
import cn.uc.gamesdk.net.HttpRequester;

import org.json.JSONObject;

/** 在后台向服务器查会员状态和会员信息 */
public class VipInfoLoader {
	public static void checkVip(Context ctx) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				AccountResponse resp = HttpRequester.request(null, "vip.check", null);
				// 服务器出错报 -2，会员状态为 false
				CallbackDispatcher.notifyVipResult(resp.isSuccess() ? 0 : -2, resp.isSuccess() && resp.getData().optBoolean("vip"));
			}
		});
	}

	public static void loadInfo(Context ctx) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				AccountResponse resp = HttpRequester.request(null, "vip.info", null);
				if (!resp.isSuccess()) {
					// 服务器出错报 -2
					CallbackDispatcher.notifyVipInfoResult(-2, null);
					return;
				}
				JSONObject data = resp.getData();
				// Missing fields fall back to false, 0 and an empty string through the opt
				// getters.
				CallbackDispatcher.notifyVipInfoResult(0, new VipInfo(data.optBoolean("vip"), data.optInt("grade"), data.optString("validTo")));
			}
		});
	}
}
