/*
 * Reply to the wrapped-payload frame, with the same token, reserve and status prefix and a payload
 * array sized by the constructor.
 */
package com.sylarex.thinkernewview.mobile;

import java.io.Serializable;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMPackDataResponse implements Serializable{

	private static final long serialVersionUID = 8344814916913020274L;

	@StructField(order = 0)
	public byte header1;
	@StructField(order = 1)
	public byte header2;
	@StructField(order = 2)
	public byte type;
	@StructField(order = 3)
	public short length;
	@StructField(order = 4)
	public byte[] tmpToken = new byte[16];
	@StructField(order = 5)
	public int reserve;
	@StructField(order = 6)
	public byte status;
	@StructField(order = 7)
	public byte[] data;

	/**
	 * 补充的字段
	 */
	public static int STATUS_PACK_SUCCESS = 0x01;
	public static int STATUS_PACK_LOGIN_TIMEOUT = 0x02;
	public static int STATUS_PACK_USB_OFFLINE = 0x03;
	public static int STATUS_PACK_REMOTE_SHUTDOWN = 0x04;

	/**
	 * len - 21 removes the 16 token, 4 reserve and 1 status bytes, so len 121 leaves 100; a len
	 * below 21 throws NegativeArraySizeException.
	 */
	public GLMPackDataResponse(int len) {
		this.data = new byte[len - 21];
	}
	
}
