/*
 * Plain holder for one login's values: account, password, account type, and the remember-password
 * and auto-login choices. They are set and read through bean accessors with no checks.
 */
package cn.uc.gamesdk.ctrl.model;

public class LoginRequest {
	private String account;
	private String password;
	/**
	 * Fields never set stay null, 0 or false, so an unset account type reads as 0.
	 */
	private int accountType;
	private boolean rememberPassword;
	private boolean autoLogin;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public boolean isRememberPassword() {
		return rememberPassword;
	}

	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
}
