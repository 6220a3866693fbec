/*
 * Immutable holder of three strings fixed at construction and returned as they are. Nothing here
 * checks them for null or parses the hash or the GET parameters.
 */
package cn.uc.gamesdk.model.ui.entry;

/** The entry a screen was opened with: its key, hash and GET parameters. */
public class UiEntryInfo {
	private String h5EntryKey;
	private String uiHash;
	private String uiGetParams;

	public UiEntryInfo(String h5EntryKey, String uiHash, String uiGetParams) {
		this.h5EntryKey = h5EntryKey;
		this.uiHash = uiHash;
		this.uiGetParams = uiGetParams;
	}

	public String getH5EntryKey() {
		return h5EntryKey;
	}

	public String getUiHash() {
		return uiHash;
	}

	public String getUiGetParams() {
		return uiGetParams;
	}
}
