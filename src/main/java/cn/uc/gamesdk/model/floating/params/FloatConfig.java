/*
 * Parses the float config JSON in one pass in its constructor. The "button" object gives the touch
 * slop, size and default position; "bubble" becomes a BubbleParams; each entry of "menu.items"
 * becomes a MenuItemParams, in array order. The getters only read the parsed fields.
 */
package cn.uc.gamesdk.model.floating.params;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The float button's and menu's config, read from the config asset. */
public class FloatConfig {
	private int touchSlop;
	private int buttonWidth;
	private int buttonHeight;
	private double defaultX;
	private double defaultY;
	private BubbleParams bubbleParams;
	private List<MenuItemParams> itemParams = new ArrayList<MenuItemParams>();

	/**
	 * Every key is required: a missing or mistyped one throws JSONException, and no partial object
	 * is returned.
	 */
	public FloatConfig(JSONObject json) throws JSONException {
		JSONObject button = json.getJSONObject("button");
		touchSlop = button.getInt("touchSlop");
		buttonWidth = button.getInt("width");
		buttonHeight = button.getInt("height");
		defaultX = button.getDouble("x");
		defaultY = button.getDouble("y");
		JSONObject bubble = json.getJSONObject("bubble");
		// Color.parseColor throws IllegalArgumentException for a color string it cannot read, and
		// that also escapes this constructor.
		bubbleParams = new BubbleParams(Color.parseColor(bubble.getString("fill")), Color.parseColor(bubble.getString("stroke")),
				Color.parseColor(bubble.getString("textColor")), bubble.getInt("textSize"), bubble.getString("name"));
		JSONArray items = json.getJSONObject("menu").getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			itemParams.add(new MenuItemParams(items.getJSONObject(i)));
		}
	}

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

	/**
	 * Returns the field itself, so changes made by a caller show here.
	 */
	public List<MenuItemParams> getItemParams() {
		return itemParams;
	}
}
