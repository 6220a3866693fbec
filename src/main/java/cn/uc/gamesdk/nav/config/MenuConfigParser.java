package cn.uc.gamesdk.nav.config;

import cn.uc.gamesdk.model.menu.config.MenuConfig;

/** SKELETON (issue 9) */
public class MenuConfigParser {
	public MenuConfig parse() {
		return null;
	}
}
