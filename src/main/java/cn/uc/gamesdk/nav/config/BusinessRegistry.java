package cn.uc.gamesdk.nav.config;

import cn.uc.gamesdk.core.ResultCallback;
import cn.uc.gamesdk.core.SdkConfig;

import java.util.HashMap;

import org.json.JSONObject;

/** SKELETON (issues 6, 7) */
public class BusinessRegistry {
	public static boolean rexInitAvailable = false;
	public static int lastFileSize = 0;
	public static final ResourceState resourceState = new ResourceState();

	public static class ResourceState {
		private volatile boolean ready = false;

		public boolean isReady() {
			return ready;
		}

		void setReady(boolean ready) {
			this.ready = ready;
		}
	}

	/** 业务名 -> 界面入口key：资源项目的客户端api名（即入口key），以及浮标菜单的项名 */
	private static final HashMap<String, String> businessEntries = new HashMap<String, String>();

	public static boolean exists(String business) {
		return getEntryKey(business) != null;
	}

	/** 业务的界面入口key，未知业务为null */
	public static synchronized String getEntryKey(String business) {
		if (businessEntries.isEmpty()) {
			for (String api : RexProjConfig.getAssetsClientApiNodeMap().keySet()) {
				businessEntries.put(api, api);
			}
			businessEntries.put("个人中心", "userCenter");
		}
		return businessEntries.get(business);
	}

	/** A debug config from the game: the channel (resource option) that the next init uses. */
	public static void loadConfig(JSONObject config) {
		SdkConfig.channel = config.optString("channel", SdkConfig.channel);
	}

	/** 加载资源项目（assets 或已下载的）的入口映射，成功则资源就绪 */
	public static void reset() {
		resourceState.setReady(RexProjConfig.loadRexProj());
	}

	public static void reset(boolean keepFiles) {
	}

	public static String getAppUrl() {
		return "";
	}

	public static void loadResources(String appUrl, int updateFreq, ResultCallback<String> callback) {
	}

	public static void checkRexUpdate(String appUrl, ResultCallback callback) {
	}

	public static void updateRex(boolean init, String appUrl, ResultCallback callback) {
	}

	public static void waitForRexDown(ResultCallback callback) {
	}

	public static boolean isDownloading() {
		return false;
	}

	public static void applyDownloadedRex(String appUrl) {
	}

	public static void clearDownloadState() {
	}
}
