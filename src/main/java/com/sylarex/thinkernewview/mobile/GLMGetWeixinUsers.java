/*
 * Outgoing frame for type 0x79 with a session, MD5 bytes, a 20-byte adminUser field and a zero
 * reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMGetWeixinUsers {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x79;
	/**
	 * 16 + 16 + 20 + 4 = 56, which is 0x38.
	 */
	@StructField(order = 3)
	public short length = 0x38; // 0x0038

	@StructField(order = 4)
	public byte[] session = new byte[16];
	@StructField(order = 5)
	public byte[] md5 = new byte[16];
	@StructField(order = 6)
	public byte[] adminUser = new byte[20];
	@StructField(order = 7)
	public int reserve = 0x00000000;

}
