package cn.uc.gamesdk.view.bubble;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import cn.uc.gamesdk.model.floating.params.FloatConfig;
import cn.uc.gamesdk.view.ViewUtils;

/**
 * 悬浮按钮：圆形色块加一个字，颜色区分菜单收起/展开，右上角挂消息气泡
 */
public class FloatButton extends TextView {
	private static final int COLLAPSED_COLOR = 0xCC3366CC;
	private static final int EXPANDED_COLOR = 0xCCFF8800;

	private float radius;
	private BubbleView bubble;
	private int number;

	public FloatButton(Activity activity, FloatConfig config) {
		super(activity);
		radius = config.getButtonWidth() / 2f;
		setText("菜单");
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		showCollapsed();
	}

	public void setBubble(BubbleView bubble) {
		this.bubble = bubble;
	}

	/** 消息数，为0时不显示气泡 */
	public void setNumber(int number) {
		this.number = number;
		bubble.setNumber(number);
		if (number <= 0) {
			bubble.hide();
		}
	}

	public void showBubble() {
		if (number > 0) {
			bubble.show();
		}
	}

	public void hideBubble() {
		bubble.hide();
	}

	public void showCollapsed() {
		setBackgroundDrawable(ViewUtils.roundRect(COLLAPSED_COLOR, radius));
	}

	public void showExpanded() {
		setBackgroundDrawable(ViewUtils.roundRect(EXPANDED_COLOR, radius));
	}
}
