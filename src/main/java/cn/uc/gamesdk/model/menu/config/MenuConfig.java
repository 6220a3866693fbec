/*
 * Reads the "services" string array, keeping its order, and the integer "refreshMinutes". A
 * missing key throws JSONException from the constructor, and getServices returns the live list.
 */
package cn.uc.gamesdk.model.menu.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The float menu's count services and how often they are asked again. */
public class MenuConfig {
	private List<String> services = new ArrayList<String>();
	private int refreshMinutes;

	public MenuConfig(JSONObject json) throws JSONException {
		JSONArray list = json.getJSONArray("services");
		for (int i = 0; i < list.length(); i++) {
			services.add(list.getString(i));
		}
		refreshMinutes = json.getInt("refreshMinutes");
	}

	public List<String> getServices() {
		return services;
	}

	public int getRefreshMinutes() {
		return refreshMinutes;
	}
}
