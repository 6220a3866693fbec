/*
 * Immutable pair of order id and amount. PaymentHandler builds it from the server's orderId and
 * orderAmount fields, narrowing the amount from double to float.
 */
package cn.uc.gamesdk.info;

/** The order the server created for a payment. */
public class OrderInfo {
	private String orderId;
	private float orderAmount;

	public OrderInfo(String orderId, float orderAmount) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}
}
