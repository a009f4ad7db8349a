/*
 * Outgoing frame for type 0x83 holding an 11-byte phone field and a zero reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMForgetVerifyCode {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = (byte) 0x83;
	/**
	 * 11 + 4 = 15 body bytes; the phone array width is part of this sum.
	 */
	@StructField(order = 3)
	public short length = 0x0f; // 0x000f=15

	@StructField(order = 4)
	public byte[] phone = new byte[11];
	@StructField(order = 5)
	public int reserve = 0x00000000;

}
