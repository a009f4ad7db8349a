/*
 * Mutable record of one host: name, ip and mac strings, an id, an online flag, byte-array tokens
 * and md5, a list of extension records, an isChoose flag and a ScheduledFuture handle.
 */
package com.sylarex.thinernewview.router.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class RouterHostData {
	public List<RouterExtensionData> extensions;
	public String name;
	public String ip;
	public String mac;
	public int id;
	public boolean isOnline;
	public int password;
	public byte[] token;
	public byte[] md5;
	public byte[] remoteTmpToken;
	public byte addr;
	public short tmpToken;

	public boolean isChoose;
	public ScheduledFuture future;

	/**
	 * The extension list is created empty, so callers can add entries without a null check.
	 */
	public RouterHostData(){
		extensions = new ArrayList<RouterExtensionData>();
	}

	public String getInfo(){
		return name;
	}
}
