package cn.uc.gamesdk.model.floating.params;

import java.util.ArrayList;
import java.util.List;

/** SKELETON (issue 9): the float button's and menu's config. */
public class FloatConfig {
	private int touchSlop;
	private int buttonWidth;
	private int buttonHeight;
	private double defaultX;
	private double defaultY;
	private BubbleParams bubbleParams;
	private List<MenuItemParams> itemParams = new ArrayList<MenuItemParams>();

	public int getTouchSlop() {
		return touchSlop;
	}

	public int getButtonWidth() {
		return buttonWidth;
	}

	public int getButtonHeight() {
		return buttonHeight;
	}

	public double getDefaultX() {
		return defaultX;
	}

	public double getDefaultY() {
		return defaultY;
	}

	public BubbleParams getBubbleParams() {
		return bubbleParams;
	}

	public List<MenuItemParams> getItemParams() {
		return itemParams;
	}
}
