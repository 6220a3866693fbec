/*
 * Plain value holder for the bubble's drawing settings. FloatConfig fills the three colors as
 * packed ARGB ints from Color.parseColor and passes textSize and name straight from the JSON.
 */
package cn.uc.gamesdk.model.floating.params;

/** How the count bubble on the float button looks. */
public class BubbleParams {
	private int fillColor;
	private int strokeColor;
	private int textColor;
	private int textSize;
	private String name;

	public BubbleParams(int fillColor, int strokeColor, int textColor, int textSize, String name) {
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		this.textColor = textColor;
		this.textSize = textSize;
		this.name = name;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public String getName() {
		return name;
	}
}
