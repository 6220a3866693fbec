/*
 * Every public call goes through log(). It drops lines below the current level, prints the rest to
 * logcat and queues a timestamped copy in a shared in-memory buffer. Nothing reaches the disk
 * until flush() runs. flush() swaps the buffer out under its lock and writes that batch with a
 * FileWriter. The level and the size bound are static and shared by all threads. flush() needs
 * SdkConfig.context to be set, and reset() discards whatever is still queued.
 */
package cn.uc.gamesdk.log;

import android.util.Log;

import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.core.SdkConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's log: lines at or above the level go to logcat and into a buffer that flush() appends
 * to ucgamesdk/log/ucgamesdk.log under the app's files dir.
 */
public class Logger {
	/**
	 * setLevel ignores null, so this is never null.
	 */
	private static UCLogLevel level = UCLogLevel.DEBUG;
	private static int fileSizeKb = 10;
	/**
	 * Guarded by its own monitor: log() adds to it, and flush() and reset() empty it.
	 */
	private static final List<String> buffer = new ArrayList<String>();

	public static void setLevel(UCLogLevel logLevel) {
		if (logLevel != null) {
			level = logLevel;
		}
	}

	/** The server's bound of the log file, in KB. */
	public static void setFileSize(int sizeKb) {
		fileSizeKb = sizeKb;
	}

	private static void log(UCLogLevel lineLevel, String tag, String method, String msg, Throwable e) {
		// Relies on UCLogLevel's declaration order, with a later constant meaning a higher level.
		// With DEBUG as the threshold nothing is filtered.
		if (lineLevel.ordinal() < level.ordinal()) {
			return;
		}
		// A throwable's stack trace is appended to the same line after a space.
		String line = "[" + method + "] " + msg + (e != null ? " " + Log.getStackTraceString(e) : "");
		// The Android priority is Log.DEBUG plus the level's ordinal, so the first UCLogLevel
		// constant prints at DEBUG and each later one a step higher.
		Log.println(Log.DEBUG + lineLevel.ordinal(), tag, line);
		synchronized (buffer) {
			// The timestamp is taken when the line is queued, not when it is flushed.
			buffer.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + lineLevel + " " + tag + " " + line);
		}
	}

	public static void debug(String tag, String method, String msg) {
		log(UCLogLevel.DEBUG, tag, method, msg, null);
	}

	public static void debug(String tag, String method, String msg, Throwable e) {
		log(UCLogLevel.DEBUG, tag, method, msg, e);
	}

	public static void info(String tag, String method, String msg) {
		log(UCLogLevel.INFO, tag, method, msg, null);
	}

	public static void info(String tag, String method, String code, String msg) {
		log(UCLogLevel.INFO, tag, method, code + " " + msg, null);
	}

	public static void logWarn(String tag, String method, String msg) {
		log(UCLogLevel.WARN, tag, method, msg, null);
	}

	public static void error(String tag, String method, String msg) {
		log(UCLogLevel.ERROR, tag, method, msg, null);
	}

	public static void error(String tag, String method, String msg, Throwable e) {
		log(UCLogLevel.ERROR, tag, method, msg, e);
	}

	public static void error(String tag, String method, String code, String msg) {
		log(UCLogLevel.ERROR, tag, method, code + " " + msg, null);
	}

	public static void error(String tag, String method, String code, String msg, Throwable e) {
		log(UCLogLevel.ERROR, tag, method, code + " " + msg, e);
	}

	/** A call of the game into the SDK. */
	public static void logEnter(String business, String action, String msg) {
		log(UCLogLevel.INFO, "enter", business, action + " " + msg, null);
	}

	/** A bridge action and its result. */
	public static void logAction(String tag, String action, String msg) {
		log(UCLogLevel.DEBUG, tag, action, msg, null);
	}

	/** A step of a timed action: "enter" when it starts, "cost" when it ends. */
	public static void logTiming(String tag, String action, String step, String msg) {
		log(UCLogLevel.DEBUG, tag, action, step + " " + System.currentTimeMillis() + " " + msg, null);
	}

	/** Appends the buffered lines to the log file; a file past its size is started anew. */
	public static void flush() {
		List<String> lines;
		synchronized (buffer) {
			// Copy and clear under the lock so logging threads wait only for the copy, never for
			// file I/O. Lines logged during the write go to the next flush.
			lines = new ArrayList<String>(buffer);
			buffer.clear();
		}
		// Without a context the copied lines are not written, and since the buffer is already
		// cleared they are gone.
		if (lines.isEmpty() || SdkConfig.context == null) {
			return;
		}
		File file = new File(SdkConfig.context.getFilesDir(), "ucgamesdk/log/ucgamesdk.log");
		// FileWriter does not create missing parent directories.
		file.getParentFile().mkdirs();
		// A missing file has length 0 and is created in append mode. With the default 10 KB, a
		// file of 10240 bytes or more is truncated and then holds only this batch; a bound of 0 or
		// less never appends.
		boolean append = file.length() < fileSizeKb * 1024L;
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, append);
			for (String line : lines) {
				writer.write(line + "\n");
			}
		} catch (IOException e) {
			// A failed write is reported to logcat only, and the batch is not queued again.
			Log.e("Logger", "flush", e);
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException ignored) {
			}
		}
	}

	/** Drops the lines not yet flushed. */
	public static void reset() {
		synchronized (buffer) {
			buffer.clear();
		}
	}
}
