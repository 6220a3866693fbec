package cn.uc.gamesdk.ctrl.config;

import android.app.Activity;

import cn.uc.gamesdk.model.floating.params.FloatConfig;

/** SKELETON (issue 9) */
public class FloatConfigProvider {
	public FloatConfig getFloatConfig(Activity activity) {
		return null;
	}
}
