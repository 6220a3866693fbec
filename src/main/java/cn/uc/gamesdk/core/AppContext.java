/*
 * Static helpers that all read SdkConfig.context, so that field has to be set before any of them
 * is called; the toast is the one helper that runs on the main looper rather than on the caller's
 * thread.
 */
package cn.uc.gamesdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.uc.gamesdk.UCOrientation;

import java.io.IOException;
import java.io.InputStream;

/** The application context and what the SDK asks of it. */
public class AppContext {
	public static Context getContext() {
		return SdkConfig.context;
	}

	public static InputStream openAsset(String path) throws IOException {
		return SdkConfig.context.getAssets().open(path);
	}

	/** The orientation that the game set for itself. */
	public static boolean isLandscape() {
		return SdkConfig.orientation == UCOrientation.LANDSCAPE;
	}

	public static void showToast(final String msg) {
		// Posted to the main looper so that background threads can also show a toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SdkConfig.context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Free space of the app's own storage, in MB. */
	public static long getFreeSpace() {
		// Integer division rounds down; for example, 3,221,225,472 usable bytes / 1,048,576 gives
		// 3072 MB.
		return SdkConfig.context.getFilesDir().getUsableSpace() / (1024 * 1024);
	}
}
