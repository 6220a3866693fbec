/*
 * Loads the float button config from an APK asset. readConfig() reads the whole asset as text and
 * parses it as one JSON object. getFloatConfig() wraps the result in FloatConfig and turns any
 * read or parse failure into an IllegalStateException that names the asset path.
 */
package cn.uc.gamesdk.ctrl.config;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.model.floating.params.FloatConfig;
import cn.uc.gamesdk.util.IoUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** The float button's and menu's config, shipped as an asset. */
public class FloatConfigProvider {
	private static final String CONFIG_PATH = "ucgamesdk/config/float_config.json";

	public FloatConfig getFloatConfig(Activity activity) {
		try {
			return new FloatConfig(readConfig(activity));
		} catch (Exception e) {
			// the asset ships with the SDK: a broken one is a packaging fault
			throw new IllegalStateException(CONFIG_PATH, e);
		}
	}

	public static JSONObject readConfig(Context ctx) throws IOException, JSONException {
		InputStream in = ctx.getAssets().open(CONFIG_PATH);
		// The finally block closes the stream whether reading or parsing fails.
		try {
			return new JSONObject(IoUtil.readString(in));
		} finally {
			IoUtil.closeQuietly(in);
		}
	}
}
