package cn.uc.gamesdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Prepares the SDK's storage root under the app's files dir. */
public class ContextInitializer {
	private static boolean initialized = false;

	public static void init(Context ctx) {
		new File(ctx.getFilesDir(), "ucgamesdk").mkdirs();
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static String getExternalRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
