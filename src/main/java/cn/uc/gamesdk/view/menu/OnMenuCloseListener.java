package cn.uc.gamesdk.view.menu;

public interface OnMenuCloseListener {
	void onClose();
}
