package cn.uc.gamesdk.nav.config;

import cn.uc.gamesdk.core.ResultCallback;
import cn.uc.gamesdk.core.SdkConfig;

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

	public static boolean exists(String business) {
		return false;
	}

	/** A debug config from the game: the channel (resource option) that the next init uses. */
	public static void loadConfig(JSONObject config) {
		SdkConfig.channel = config.optString("channel", SdkConfig.channel);
	}

	public static void reset() {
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
