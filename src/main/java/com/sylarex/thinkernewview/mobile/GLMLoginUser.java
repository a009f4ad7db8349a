/*
 * Outgoing frame for type 0x75 with fixed 20-byte username and password fields, a 6-byte imgcode
 * and a zero reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMLoginUser {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x75;
	/**
	 * Written in decimal: 20 + 20 + 6 + 4 = 50.
	 */
	@StructField(order = 3)
	public short length = 50; // 0x0032 长度50

	@StructField(order = 4)
	public byte[] username = new byte[20];
	@StructField(order = 5)
	public byte[] password = new byte[20];
	@StructField(order = 6)
	public byte[] imgcode = new byte[6];
	@StructField(order = 7)
	public int reserve = 0x00000000;

}
