/*
 * Serializable user record with name, id, IMEI, password and phone strings. Only name, IMEI and
 * password have accessors; id and phone are reached as public fields.
 */
package com.sylarex.thinkernewview.data;

import java.io.Serializable;

public class SBUserInfo implements Serializable{
	private static final long serialVersionUID = -6923576431783530457L;
	/**
	 * Name and password start with fixed non-empty defaults, id and phone start empty, and IMEI
	 * starts null.
	 */
	public String mUserName = "Teemo";
	public String mUserID = "";
	public String mImei;
	public String mUserPsw = "123456";
	public String mPhoneNum = "";
	
	public String getmUserName() {
		return mUserName;
	}
	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	public String getmImei() {
		return mImei;
	}
	public void setmImei(String mImei) {
		this.mImei = mImei;
	}
	public String getmUserPsw() {
		return mUserPsw;
	}
	public void setmUserPsw(String mUserPsw) {
		this.mUserPsw = mUserPsw;
	}
	
}
