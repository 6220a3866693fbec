package cn.uc.gamesdk.ctrl;

/** SKELETON (issue 6) */
public class UiSession {
	public static void end() {
	}
}
