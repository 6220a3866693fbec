package cn.uc.gamesdk.ctrl;

/** SKELETON (issue 6) */
public class BusinessLauncher {
	public static void launch(String business) {
		launch(business, "", "", "");
	}

	public static void launch(String business, String uiHash, String uiGetParams, String uiBusiness) {
	}
}
