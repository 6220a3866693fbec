package cn.uc.gamesdk.model.menu.config;

import java.util.ArrayList;
import java.util.List;

/** SKELETON (issue 9) */
public class MenuConfig {
	private List<String> services = new ArrayList<String>();
	private int refreshMinutes;

	public List<String> getServices() {
		return services;
	}

	public int getRefreshMinutes() {
		return refreshMinutes;
	}
}
