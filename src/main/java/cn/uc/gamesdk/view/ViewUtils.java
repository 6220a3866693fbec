package cn.uc.gamesdk.view;

import android.graphics.drawable.GradientDrawable;

import cn.uc.gamesdk.core.SdkConfig;

public class ViewUtils {
	/** dp to pixels on the app's screen, rounded. */
	public static int dipToPx(float dip) {
		return Math.round(dip * SdkConfig.context.getResources().getDisplayMetrics().density);
	}

	/** A plain rounded shape of one colour (placeholder art). */
	public static GradientDrawable roundRect(int color, float radiusDip) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(dipToPx(radiusDip));
		return drawable;
	}
}
