/*
 * Decides landscape support by URL prefix. A URL qualifies only when
 * RexProjConfig.currentRexProjUrl is non-empty and the URL starts with it. A null URL or no
 * current project gives false.
 */
package cn.uc.gamesdk.ctrl.config;

import cn.uc.gamesdk.nav.config.RexProjConfig;
import cn.uc.gamesdk.util.StringUtil;

/** 页面能否横屏：当前资源项目（按游戏的方向加载）的页面能，其他页面只用竖屏 */
public class OrientationMatcher {
	public boolean supportsLandscape(String url) {
		String projUrl = RexProjConfig.currentRexProjUrl;
		return url != null && StringUtil.isNotEmpty(projUrl) && url.startsWith(projUrl);
	}
}
