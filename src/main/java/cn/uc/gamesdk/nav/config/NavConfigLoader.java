/*
 * Resolves a page URL to a navigation-bar config object read from a JSON array of units, each with
 * a name, a config object and a list of match regexes. Every lookup first calls loadConfigFile,
 * which reparses the file into the shared static maps when its reported size differs from the last
 * one loaded. A URL is looked up in the per-URL name cache, then matched against each unit's
 * regexes in file order, with the unit named "default" used when the URL is empty or nothing
 * matches.
 */
package cn.uc.gamesdk.nav.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.core.AppContext;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.util.IoUtil;
import cn.uc.gamesdk.util.StringUtil;

public class NavConfigLoader {
	private static final String TAG = "UIRexUIConfig";

	private static final String ASSET_CONFIG_PATH = "ucgamesdk/config/tb_ui_config.json";
	private static final String H5_CONFIG_PATH = "conf/tb_ui_config.json";

	private static final String KEY_NAME = "name";
	private static final String DEFAULT_NAME = "default";
	private static final String KEY_CONFIG = "config";
	private static final String KEY_MATCH = "match";
	private static final String FILE_PREFIX = "file://";

	/**
	 * Size of the last fully parsed file; starting at 0 means the first non-empty file is always
	 * parsed.
	 */
	private static int lastFileSize = 0;
	private static LinkedHashMap<String, JSONObject> configByName = new LinkedHashMap<String, JSONObject>();
	private static HashMap<String, String> nameByUrl = new HashMap<String, String>();
	private static LinkedHashMap<String, JSONArray> matchesByName = new LinkedHashMap<String, JSONArray>();

	public static String stripFilePrefix(String url) {
		String matchUrl = url;
		if (matchUrl != null && matchUrl.startsWith(FILE_PREFIX)) {
			matchUrl = matchUrl.replace(RexProjConfig.currentRexProjUrl, "");
		}
		return matchUrl;
	}

	/**
	 * A null URL becomes the empty string, which resolves to the default unit.
	 */
	public static JSONObject getConfigByUrl(String url) {
		Logger.debug(TAG, "getUIConfigByUrl", "导航条配置-uiCurRexProjUrl = "
				+ RexProjConfig.currentRexProjUrl);
		String matchFeature = "";
		if (url != null) {
			if (url.startsWith(FILE_PREFIX)) {
				matchFeature = url
						.replace(RexProjConfig.currentRexProjUrl, "");
			} else
				matchFeature = url;
		}

		loadConfigFile();

		// A cached name is used only if its unit still exists after a reload; otherwise the URL is
		// matched again.
		if (nameByUrl != null && nameByUrl.containsKey(matchFeature)) {
			String configName = nameByUrl.get(matchFeature);
			if (configByName.containsKey(configName)) {
				JSONObject obj = configByName.get(configName);
				Logger.debug(TAG, "getUIConfigByUrl", "导航条配置。从缓存获取config="
						+ obj);
				return obj;
			}
		}

		return matchConfigOrDefault(matchFeature);
	}

	/**
	 * Returns null when neither the project file nor the asset can be opened.
	 */
	private static InputStream openConfigStream() {
		InputStream in = null;

		// Prefer the H5 project's config, fall back to the bundled asset
		try {
			in = RexProjConfig.openFileInRexProj(H5_CONFIG_PATH);
		} catch (IOException e1) {
			Logger.error(TAG, "getTbUIConfig", "导航条配置-H5中找不到");
			try {
				in = AppContext.openAsset(ASSET_CONFIG_PATH);
			} catch (IOException e) {
				Logger.error(TAG, "getTbUIConfig", "导航条配置-asset默认配置中找不到");
			}
		}
		return in;
	}

	/**
	 * Does nothing when neither file can be opened, in which case the previous caches stay in use.
	 */
	private static void loadConfigFile() {
		InputStream in = openConfigStream();
		String content = "";
		if (in == null)
			return;
		try {
			int fileSize = in.available();
			Logger.debug(TAG, "loadTbUIConfig", "文件大小 = " + fileSize);
			// Reload only when the config file size has changed
			if (fileSize != lastFileSize) {
				Logger.debug(TAG, "getTbUIConfig", "检查到文件大小改变，重新加载配置");

				// All three caches are emptied before parsing, so URL-to-name results from the old
				// file never survive a reload.
				nameByUrl.clear();
				configByName.clear();
				matchesByName.clear();
				content = IoUtil.readString(in);
				JSONArray jsonArr = new JSONArray(content);
				Logger.debug(TAG, "getTbUIConfig", "导航条配置-解析成功 jsonArr  = "
						+ jsonArr.toString() + "， 长度 = " + jsonArr.length());

				int len = jsonArr.length();
				for (int i = 0; i < len; i++) {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					// Each unit must have name, config and match keys; a missing one throws
					// JSONException, which abandons the remaining units.
					final String name = jsonObj.getString(KEY_NAME);
					final JSONObject config = jsonObj.getJSONObject(KEY_CONFIG);
					final JSONArray match = jsonObj.getJSONArray(KEY_MATCH);

					// With duplicate names the first unit in the file is kept and later ones are
					// only logged.
					if (configByName.containsKey(name))
						Logger.error(TAG, "getTbUIConfig",
								"导航条配置-存在name属性相同的配置单元，请检查配置文件");
					else {
						configByName.put(name, config);
						matchesByName.put(name, match);
					}
				}
				// Recorded only once the whole file is read, so a failed read is tried again.
				lastFileSize = fileSize;
			}
		} catch (IOException e) {
			Logger.error(TAG, "getTbUIConfig", "导航条配置-解析失败 ", e);
		} catch (JSONException e) {
			Logger.error(TAG, "getTbUIConfig", "导航条配置-解析失败 ", e);
		} finally {
			IoUtil.closeQuietly(in);
		}
	}

	private static JSONObject matchConfigOrDefault(String matchFeature) {
		Logger.debug(TAG, "getTbUIConfig", "matchFeature = " + matchFeature);
		JSONObject ret = null;
		try {
			ret = findMatchedConfig(matchFeature, configByName, matchesByName);
		} catch (JSONException e) {
			Logger.debug(TAG, "getTbUIConfig", "导航条配置-匹配出现异常 ", e);
			// A matching error yields an empty object rather than null.
			ret = new JSONObject();
		}
		return ret;
	}

	/**
	 * The maps are walked in insertion order, so the first unit in the file whose regex matches
	 * wins.
	 */
	private static JSONObject findMatchedConfig(String matchFeature,
			HashMap<String, JSONObject> nameConfigMap,
			HashMap<String, JSONArray> nameMatchMap) throws JSONException {
		// An empty feature skips matching and is not cached; the result is null when no "default"
		// unit exists.
		if (StringUtil.isEmpty(matchFeature)) {
			return nameConfigMap.get(DEFAULT_NAME);
		} else {
			for (Map.Entry<String, JSONArray> entry : nameMatchMap.entrySet()) {
				final String key = entry.getKey();
				final JSONArray matchJsonArr = entry.getValue();
				final int len = matchJsonArr.length();
				for (int i = 0; i < len; i++) {
					final String matchRegex = matchJsonArr.getString(i);
					try {
						final Pattern p = Pattern.compile(matchRegex);
						final Matcher m = p.matcher(matchFeature);
						// matches() requires the regex to cover the whole feature, so "index" does
						// not match "index.html" but "index.*" does.
						if (m.matches()) {
							nameByUrl.put(matchFeature, key);
							Logger.debug(TAG, "match", "成功， matchRegex = "
									+ matchRegex + ", uiConfig = " + key
									+ ",matchFeature = " + matchFeature
									+ ", config = "
									+ nameConfigMap.get(key).toString());
							return nameConfigMap.get(key);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Misses are cached too, so later lookups of this URL skip the regex scan until the
			// file reloads.
			nameByUrl.put(matchFeature, DEFAULT_NAME);
			Logger.debug(TAG, "match", "失败， 使用默认导航配置");
			return nameConfigMap.get(DEFAULT_NAME);
		}
	}
}
