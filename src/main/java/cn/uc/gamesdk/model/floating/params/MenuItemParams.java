/*
 * Reads one menu item from a JSON object. All three keys are required, and a missing or
 * non-numeric one throws JSONException from the constructor.
 */
package cn.uc.gamesdk.model.floating.params;

import org.json.JSONException;
import org.json.JSONObject;

/** One item of the float menu: its business name, width and padding in dp. */
public class MenuItemParams {
	private String name;
	private int width;
	private int padding;

	public MenuItemParams(JSONObject json) throws JSONException {
		name = json.getString("name");
		width = json.getInt("width");
		padding = json.getInt("padding");
	}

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
