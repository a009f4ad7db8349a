/*
 * Reply frame for type 0x6e: a status byte then a reserve word, with four static codes for status.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMVerifyCodeResponse {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = (byte) 0x6e;
	/**
	 * 1 status byte + 4 reserve bytes = 5.
	 */
	@StructField(order = 3)
	public short length = 0x05; // 0x0005=5

	@StructField(order = 4)
	public byte status;
	@StructField(order = 5)
	public int reserve;

	// 补充的成功值
	public static byte STATUS_SUCCESS = 0x01;
	/**
	 * The codes are static and non-final, shared by every instance and absent from the packed
	 * bytes.
	 */
	public static byte STATUS_FAIL_SERVERDOWN = 0x02;
	public static byte STATUS_PHONE_EXIST = 0x03;
	public static byte STATUS_PHONE_INVALID = 0x04;
	
}
