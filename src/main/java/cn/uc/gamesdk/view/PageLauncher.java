package cn.uc.gamesdk.view;

/** SKELETON (issue 6) */
public class PageLauncher {
	public static void launch(String h5EntryKey) {
		launch(h5EntryKey, null, null, h5EntryKey);
	}

	public static void launch(String h5EntryKey, String uiHash, String uiGetParams, String uiBusiness) {
	}

	public static boolean returnToSourcePage() {
		return false;
	}
}
