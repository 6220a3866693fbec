/*
 * Fetches one page of friends in the background. load() packs the page index, page size and type
 * into a "friend.list" request run on TaskExecutor. The answer's total and list become a
 * UCFriendList, which is reported through CallbackDispatcher with code 0. A failed request reports
 * -2 with no list.
 */
package cn.uc.gamesdk.ctrl;

import android.content.Context;

import cn.uc.gamesdk.core.CallbackDispatcher;
import cn.uc.gamesdk.core.TaskExecutor;
import cn.uc.gamesdk.info.UCFriendList;
import cn.uc.gamesdk.net.AccountResponse;
import cn.uc.gamesdk.net.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 在后台取 UC 空间好友的一页，交给好友侦听器 */
public class FriendListLoader {
	public static void load(Context ctx, int pageIndex, int pageSize, int type) {
		final JSONObject data = new JSONObject();
		try {
			data.put("pageIndex", pageIndex).put("pageSize", pageSize).put("type", type);
		} catch (JSONException e) {
			// plain values
		}
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				AccountResponse resp = HttpRequester.request(null, "friend.list", data);
				if (!resp.isSuccess()) {
					// 服务器出错报 -2
					CallbackDispatcher.notifyFriendListResult(-2, null);
					return;
				}
				UCFriendList friends = new UCFriendList();
				// total comes from the answer even when the list below is empty or missing.
				friends.setTotal(resp.getData().optInt("total"));
				JSONArray list = resp.getData().optJSONArray("list");
				// A missing "list" array leaves the friend list empty. A missing ucid or nickName
				// becomes an empty string, because optString defaults to "".
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject friend = list.optJSONObject(i);
					friends.getFriends().add(new UCFriendList.Friend(friend.optString("ucid"), friend.optString("nickName")));
				}
				CallbackDispatcher.notifyFriendListResult(0, friends);
			}
		});
	}
}
