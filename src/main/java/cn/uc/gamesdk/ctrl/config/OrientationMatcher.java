package cn.uc.gamesdk.ctrl.config;

/** SKELETON (issue 6) */
public class OrientationMatcher {
	public boolean supportsLandscape(String url) {
		return false;
	}
}
