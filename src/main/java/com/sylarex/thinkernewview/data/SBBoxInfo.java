/*
 * Serializable record of one box: identity strings, default and online flags, and lists of users
 * and Wi-Fi entries. Its strings start empty rather than null, while both lists start null.
 */
package com.sylarex.thinkernewview.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SBBoxInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets data serialized earlier still deserialize after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 8749449813357149421L;
	
	public String mSn = "";
	public String mName = "";
	public String mMac = "";
	public String mLevel = "";
	public boolean mIsDefaultDevice = false;
	public boolean mIsOnline = false;
	public String mSsid = "";
	public String mEncryptType = "";
	public String mEnvironment = "";

	/**
	 * SBUserInfo and SBWifiInfo implement Serializable, so these lists can be written along with
	 * the box.
	 */
	public ArrayList<SBUserInfo> mUserInfo;
	public ArrayList<SBWifiInfo> mWifiInfo;
	
}
