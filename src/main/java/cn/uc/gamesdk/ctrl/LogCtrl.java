/*
 * Holds the server's log settings in static fields. The setters only store values. Logger sees the
 * file size only when applyConfig() runs, so applyConfig() must follow setFileSize for a new size
 * to apply.
 */
package cn.uc.gamesdk.ctrl;

import cn.uc.gamesdk.log.Logger;

/** The server's log settings; applyConfig() hands the file size to Logger (this SDK uploads no log). */
public class LogCtrl {
	private static int uploadLevel = 1;
	/**
	 * Size handed to Logger if setFileSize was never called.
	 */
	private static int fileSize = 10;

	public static void setUploadLevel(int level) {
		uploadLevel = level;
	}

	public static void setFileSize(int size) {
		fileSize = size;
	}

	public static void applyConfig() {
		Logger.setFileSize(fileSize);
	}
}
