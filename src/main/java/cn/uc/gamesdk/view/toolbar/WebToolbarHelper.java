package cn.uc.gamesdk.view.toolbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** SKELETON (issue 6) */
public class WebToolbarHelper {
	private Handler handler = new Handler();
	private ToolbarConfig config = new ToolbarConfig();

	public WebToolbarHelper(Context context) {
	}

	public void setHistoryClearListener(HistoryClearListener listener) {
	}

	public Handler getHandler() {
		return handler;
	}

	public View getBottomBarView() {
		return null;
	}

	public ToolbarConfig getConfig() {
		return config;
	}

	public void refresh() {
	}

	public void release() {
	}

	public static class ToolbarConfig {
		private List<String> urlPatterns = new ArrayList<String>();

		public List<String> getUrlPatterns() {
			return urlPatterns;
		}
	}
}
