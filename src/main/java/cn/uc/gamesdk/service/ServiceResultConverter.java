package cn.uc.gamesdk.service;

import cn.uc.gamesdk.bridge.api.ServiceResult;

import org.json.JSONObject;

public class ServiceResultConverter {
	/** A server answer (AccountResponse.toResultJson) handed to the page as it is. */
	public static ServiceResult toSuccessResult(JSONObject json) {
		return new ServiceResult(ServiceResult.STATUS_SUCCESS, "", json);
	}

	/** Success carrying the given data (a JSONObject, a JSONArray or null). */
	public static ServiceResult toWrapSuccessResult(Object data) {
		return new ServiceResult(ServiceResult.STATUS_SUCCESS, "", data);
	}

	public static ServiceResult toErrorResult(String msg) {
		return new ServiceResult(ServiceResult.STATUS_ERROR, msg, null);
	}

	public static ServiceResult toErrorResult(String msg, Exception e) {
		return new ServiceResult(ServiceResult.STATUS_ERROR, msg + ": " + e.getMessage(), null);
	}
}
