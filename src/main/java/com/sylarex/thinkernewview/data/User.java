package com.sylarex.thinkernewview.data;

/**
 * Box-server account, sent and received as JSON by UserDao. id is given by the server; times are
 * in milliseconds.
 */
public class User {
	private int id;
	private String mobile;
	private String ofLoginName;
	private String password;
	private String origin;
	private String status;
	private String type;
	private long createTime;
	private long updateTime;

	public User() {
	}

	/**
	 * Login request: only the account and the password.
	 */
	public User(String mobile, String password) {
		this.mobile = mobile;
		this.password = password;
	}

	public int getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOfLoginName() {
		return ofLoginName;
	}

	public void setOfLoginName(String ofLoginName) {
		this.ofLoginName = ofLoginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
