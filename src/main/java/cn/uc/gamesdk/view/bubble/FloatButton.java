package cn.uc.gamesdk.view.bubble;

import android.app.Activity;
import android.view.View;

import cn.uc.gamesdk.model.floating.params.FloatConfig;

/** SKELETON (issue 9) */
public class FloatButton extends View {
	public FloatButton(Activity activity, FloatConfig config) {
		super(activity);
	}

	public void setBubble(BubbleView bubble) {
	}

	public void setNumber(int number) {
	}

	public void showBubble() {
	}

	public void hideBubble() {
	}

	public void showCollapsed() {
	}

	public void showExpanded() {
	}
}
