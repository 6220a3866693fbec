/*
 * Opens the U-point charge page in SdkWebActivity from the caller's activity. The intent is tagged
 * with the "uCharge" business and points at the server's "ucharge" URL with the game server number
 * appended.
 */
package cn.uc.gamesdk.ctrl;

import android.app.Activity;
import android.content.Intent;

import cn.uc.gamesdk.net.ServerUrls;
import cn.uc.gamesdk.view.SdkWebActivity;

/** U点充值：在 SdkWebActivity 打开服务器的充值页，带上游戏服务器编号 */
public class UPointChargeLauncher {
	public static void launch(Activity activity, int serverId) {
		Intent intent = new Intent(activity, SdkWebActivity.class);
		intent.putExtra("uiBusiness", "uCharge");
		// For serverId 5, this appends "?serverId=5" to the configured URL.
		intent.putExtra("url", ServerUrls.getUrl("ucharge") + "?serverId=" + serverId);
		activity.startActivity(intent);
	}
}
