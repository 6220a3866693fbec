package cn.uc.gamesdk.ctrl.config;

/** SKELETON (issue 7) */
public class RexProjectStore {
	public static boolean hasProject(String appUrl) {
		return false;
	}
}
