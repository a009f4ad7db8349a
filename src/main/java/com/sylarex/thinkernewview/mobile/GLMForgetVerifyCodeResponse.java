/*
 * Reply frame for type 0x84: a status byte followed by a reserve word, with three static codes
 * naming status values.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMForgetVerifyCodeResponse {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = (byte) '\u0084';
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
	public static byte STATUS_FAIL_SERVERDOWN = 0x02;
	public static byte STATUS_PHONE_NOT_EXIST = 0x03;
	
}
