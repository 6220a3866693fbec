/*
 * Immutable holder of three values fixed at construction: the VIP flag, the grade number and the
 * validTo text, which is kept unparsed.
 */
package cn.uc.gamesdk.info;

/** The user's VIP state as the server answers it. */
public class VipInfo {
	private boolean vip;
	private int grade;
	private String validTo;

	public VipInfo(boolean vip, int grade, String validTo) {
		this.vip = vip;
		this.grade = grade;
		this.validTo = validTo;
	}

	public boolean isVip() {
		return vip;
	}

	public int getGrade() {
		return grade;
	}

	public String getValidTo() {
		return validTo;
	}
}
