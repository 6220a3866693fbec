package cn.uc.gamesdk.view;

import cn.uc.gamesdk.core.SdkConfig;

public class ViewUtils {
	/** dp to pixels on the app's screen, rounded. */
	public static int dipToPx(float dip) {
		return Math.round(dip * SdkConfig.context.getResources().getDisplayMetrics().density);
	}
}
