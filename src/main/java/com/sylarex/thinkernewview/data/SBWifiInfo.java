/*
 * Serializable pair of SSID and encryption-type strings, both starting empty rather than null.
 */
package com.sylarex.thinkernewview.data;

import java.io.Serializable;

public class SBWifiInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String mSsid = "";
	public String mEncryptType = "";

}
