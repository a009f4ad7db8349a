/*
 * Reply frame for type 0x82 returning status and operate bytes before the reserve word, with
 * static codes for status.
 */
package com.sylarex.thinkernewview.mobile;

import java.io.Serializable;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMTXUploadPushInfoResponse implements Serializable{

	private static final long serialVersionUID = -8061485097855905485L;

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = (byte) 0x82;
	/**
	 * 1 status + 1 operate + 4 reserve = 6 body bytes.
	 */
	@StructField(order = 3)
	public short length = 0x06; // 长度

	@StructField(order = 4)
	public byte status;
	@StructField(order = 5)
	public byte operate;
	@StructField(order = 6)
	public int reserve;

	/**
	 * 补充的成功值
	 */
	public final static byte STATUS_SUCCESS = 0x01;
	public final static byte STATUS_FAIL = 0x02;
	public final static byte STATUS_WRONG_SESSION = 0x03;
	/**
	 * STATUS_BIND and STATUS_UNBIND are status codes, kept apart from the OPERATE values used in
	 * the request's operate field.
	 */
	public final static byte STATUS_BIND = 0x04;
	public final static byte STATUS_UNBIND = 0x05;

}
