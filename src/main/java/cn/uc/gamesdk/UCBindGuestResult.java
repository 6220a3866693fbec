/*
 * Outcome of a guest bind: a success flag and a message, set only in the constructor.
 */
package cn.uc.gamesdk;

public class UCBindGuestResult {
	private boolean success;
	private String msg;

	public UCBindGuestResult(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}
}
