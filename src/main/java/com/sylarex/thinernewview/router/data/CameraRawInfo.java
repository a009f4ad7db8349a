/*
 * Plain field holder of four strings: uid, nickName, account and password.
 */
package com.sylarex.thinernewview.router.data;

public class CameraRawInfo {
	public String uid;
	public String nickName;
	public String account;
	public String password;
}
