/*
 * Outgoing frame for type 0x63 carrying 16 MD5 bytes, a 4-byte token, an int password and a zero
 * reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMLogin {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x63;
	/**
	 * 16 + 4 + 4 + 4 = 28; token is an array and password an int, each four bytes wide.
	 */
	@StructField(order = 3)
	public short length = 0x1c; // 0x001c=28 长度28

	@StructField(order = 4)
	public byte[] md5 = new byte[16];
	@StructField(order = 5)
	public byte[] token = new byte[4];
	@StructField(order = 6)
	public int password;
	@StructField(order = 7)
	public int reserve = 0x00000000;

}
