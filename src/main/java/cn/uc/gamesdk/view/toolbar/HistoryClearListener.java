package cn.uc.gamesdk.view.toolbar;

/** Told when the bottom bar asks that the web history be dropped. */
public interface HistoryClearListener {
	void onClearHistoryRequested();
}
