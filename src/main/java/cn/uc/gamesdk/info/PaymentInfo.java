package cn.uc.gamesdk.info;

/**
 * Mutable bean for one payment: the server to pay on, where 0 keeps the game's current server; the
 * amount as a float; and custom info, which PaymentHandler sends to the server unchanged.
 */
public class PaymentInfo {
	private int serverId;
	private float amount;
	private String customInfo;

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
}
