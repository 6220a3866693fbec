package cn.uc.gamesdk.view.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.uc.gamesdk.model.floating.params.FloatConfig;

/** SKELETON (issue 9) */
public class FloatMenu {
	public FloatMenu(Activity activity) {
	}

	public void setOnMenuCloseListener(OnMenuCloseListener listener) {
	}

	public void initMenu() {
	}

	public View getView() {
		return null;
	}

	public FloatConfig getMenuParams() {
		return null;
	}

	public Drawable getLeftBackground() {
		return null;
	}

	public Drawable getRightBackground() {
		return null;
	}

	public void destroy() {
	}
}
