/*
 * Plain holder for a registration's nickname, password, email, name and mobile number. Each is a
 * String with bean accessors and no validation, and a field never set stays null.
 */
package cn.uc.gamesdk.ctrl.model;

public class RegisterRequest {
	private String nickName;
	private String password;
	private String email;
	private String name;
	private String mobile;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
