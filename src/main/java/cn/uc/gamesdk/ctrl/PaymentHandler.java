/*
 * startPayment() points the shared game parameters at the payment's server and builds a
 * "pay.create" request from the amount and custom info. It sends the request on TaskExecutor and
 * reports the created order, or -2, through CallbackDispatcher. checkZone() is a separate check
 * that reports every missing role field at once rather than stopping at the first.
 */
package cn.uc.gamesdk.ctrl;

import cn.uc.gamesdk.core.CallbackDispatcher;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.core.TaskExecutor;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.net.AccountResponse;
import cn.uc.gamesdk.net.HttpRequester;
import cn.uc.gamesdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 支付：在后台向服务器下单，订单交给支付侦听器 */
public class PaymentHandler {
	public static void startPayment(PaymentInfo payInfo) {
		// 订单记在所付的服务器上：请求在后台发出，所以 serverId 非 0 时先在这里替换游戏的
		if (payInfo.getServerId() != 0 && SdkConfig.gameParams != null) {
			SdkConfig.gameParams.setServerId(payInfo.getServerId());
		}
		final JSONObject data = new JSONObject();
		try {
			// 按 float 的十进制写法发送（直接转成 double 会带出 6.300000190734863 这样的尾数）
			data.put("amount", Double.parseDouble(Float.toString(payInfo.getAmount())));
			data.put("customInfo", payInfo.getCustomInfo());
		} catch (JSONException e) {
			// plain values
		}
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				AccountResponse resp = HttpRequester.request(null, "pay.create", data);
				if (resp.isSuccess()) {
					JSONObject order = resp.getData();
					// orderAmount is read as a double and narrowed to float. An absent field
					// yields NaN, because optDouble defaults to NaN.
					CallbackDispatcher.notifyPayResult(0, new OrderInfo(order.optString("orderId"), (float) order.optDouble("orderAmount")));
				} else {
					// 下单失败（服务器出错）报 -2
					CallbackDispatcher.notifyPayResult(-2, null);
				}
			}
		});
	}

	/** 区服、角色编号、角色名称都不为空时为 true，否则把缺少的项写进 errorInfo */
	public static boolean checkZone(String zoneName, String roleId, String roleName, StringBuilder errorInfo) {
		// The starting length is recorded so that text already in errorInfo does not count as a
		// failure. For example, with only roleId empty, one message is appended and the method
		// returns false.
		int start = errorInfo.length();
		if (StringUtil.isEmpty(zoneName)) {
			errorInfo.append("区服名称(zoneName)为空;");
		}
		if (StringUtil.isEmpty(roleId)) {
			errorInfo.append("角色编号(roleId)为空;");
		}
		if (StringUtil.isEmpty(roleName)) {
			errorInfo.append("角色名称(roleName)为空;");
		}
		return errorInfo.length() == start;
	}
}
