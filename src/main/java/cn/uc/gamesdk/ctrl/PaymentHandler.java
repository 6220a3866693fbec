package cn.uc.gamesdk.ctrl;

import cn.uc.gamesdk.info.PaymentInfo;

/** SKELETON (issue 8) */
public class PaymentHandler {
	public static void startPayment(PaymentInfo payInfo) {
	}

	public static boolean checkZone(String zoneName, String roleId, String roleName, StringBuilder errorInfo) {
		return true;
	}
}
