package cn.uc.gamesdk.ctrl;

/** SKELETON (issue 8) */
public class SdkExitHandler {
	public static void exit() {
	}

	public static void onTipsPageExit() {
	}
}
