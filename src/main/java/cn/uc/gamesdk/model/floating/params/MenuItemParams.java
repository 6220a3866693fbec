package cn.uc.gamesdk.model.floating.params;

/** SKELETON (issue 9): one item of the float menu. */
public class MenuItemParams {
	private String name;
	private int width;
	private int padding;

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public int getPadding() {
		return padding;
	}
}
