/*
 * Makes a blocking call: request picks the url, builds the JSON body from the request data and
 * SdkConfig's game, channel and session values, POSTs it and parses the reply. It never throws:
 * any failure, including a scope with no registered url, becomes a CODE_NETWORK_ERROR response.
 * Every response, failed or not, is logged and then handed to the registered ResponseListener on
 * the calling thread before it is returned.
 */
package cn.uc.gamesdk.net;

import android.os.Build;

import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.util.IoUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one service call to the server as a JSON POST: {"service", "data", "game", "sid", "si"
 * and, when asked, "exInfo"}. A null url sends it to the url of its scope, the service name up to
 * its first dot.
 */
public class HttpRequester {
	private static final String TAG = "HttpRequester";
	private static final int TIMEOUT_MS = 15000;

	public static AccountResponse request(String url, String service, JSONObject requestData) {
		return request(url, service, requestData, false);
	}

	public static AccountResponse request(String url, String service, JSONObject requestData, boolean addExInfo) {
		if (url == null) {
			// "rex.info" uses the url of scope "rex"; a name without a dot is its own scope.
			int dot = service.indexOf('.');
			url = ServerUrls.getUrl(dot < 0 ? service : service.substring(0, dot));
		}
		AccountResponse response;
		try {
			// An unregistered scope leaves url null, and throwing here sends it down the same
			// error path as a network failure.
			if (url == null) {
				throw new IllegalStateException("no url for service " + service);
			}
			response = AccountResponse.parse(post(url, buildBody(service, requestData, addExInfo).toString()));
		} catch (Exception e) {
			Logger.error(TAG, "request", "network error", service + " " + url, e);
			response = new AccountResponse(AccountResponse.CODE_NETWORK_ERROR, "网络连接失败，请检查网络", null);
		}
		Logger.debug(TAG, "request", service + " -> " + response.getCode() + " " + response.getMessage());
		ResponseListener listener = AccountResponse.getListener();
		if (listener != null) {
			listener.onResponse(service, response);
		}
		return response;
	}

	private static JSONObject buildBody(String service, JSONObject requestData, boolean addExInfo) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("service", service);
		// A null requestData is sent as an empty object.
		body.put("data", requestData != null ? requestData : new JSONObject());
		JSONObject game = new JSONObject();
		GameParamInfo params = SdkConfig.gameParams;
		// cpId, gameId and serverId are sent only once game params are set; channelId is always
		// sent.
		if (params != null) {
			game.put("cpId", params.getCpId());
			game.put("gameId", params.getGameId());
			game.put("serverId", params.getServerId());
		}
		game.put("channelId", SdkConfig.channelId);
		body.put("game", game);
		body.put("sid", SdkConfig.sid);
		// AccountPrefs needs the context, so before it is set the si is sent as "".
		body.put("si", SdkConfig.context != null ? AccountPrefs.getSi() : "");
		if (addExInfo) {
			JSONObject exInfo = new JSONObject();
			exInfo.put("model", Build.MODEL);
			exInfo.put("os", "android " + Build.VERSION.RELEASE);
			body.put("exInfo", exInfo);
		}
		return body;
	}

	/** POSTs the body and answers the response body. */
	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			// The body is fully written and closed before the reply is read.
			out.close();
			in = conn.getInputStream();
			// A non-2xx status makes getInputStream throw, which request turns into a network
			// error.
			return IoUtil.readString(in);
		} finally {
			IoUtil.closeQuietly(in);
			conn.disconnect();
		}
	}
}
