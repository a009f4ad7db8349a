/*
 * Outgoing frame for type 0x7D carrying session, username, old and new password fields, then a
 * zero reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMModifyPassword {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = (byte) 0x7D;
	/**
	 * 16 + 20 + 20 + 20 + 4 = 80, which is 0x50.
	 */
	@StructField(order = 3)
	public short length = 0x0050; // 0x0050

	@StructField(order = 4)
	public byte[] session = new byte[16];
	@StructField(order = 5)
	public byte[] username = new byte[20];
	@StructField(order = 6)
	public byte[] oldpassword = new byte[20];
	@StructField(order = 7)
	public byte[] newpassword = new byte[20];
	@StructField(order = 8)
	public int reserve = 0x00000000;

}
