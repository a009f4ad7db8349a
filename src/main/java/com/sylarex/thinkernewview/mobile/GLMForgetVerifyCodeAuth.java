/*
 * Outgoing frame for type 0x87 with an 11-byte phone field, an int code and a zero reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMForgetVerifyCodeAuth {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	/**
	 * The char literal is narrowed to a byte, giving the same bits as (byte) 0x87.
	 */
	@StructField(order = 2)
	public byte type = (byte) '\u0087';
	/**
	 * 11 + 4 + 4 = 19.
	 */
	@StructField(order = 3)
	public short length = 0x13; // 0x0013=19

	@StructField(order = 4)
	public byte[] phone = new byte[11];
	@StructField(order = 5)
	public int code;
	@StructField(order = 6)
	public int reserve = 0x00000000;

}
