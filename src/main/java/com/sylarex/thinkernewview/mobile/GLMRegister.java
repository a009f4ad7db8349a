/*
 * Outgoing frame for type 0x69 with an int code, an 11-byte phone, 20-byte username and password
 * fields and a zero reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMRegister {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x69;
	/**
	 * 4 + 11 + 20 + 20 + 4 = 59, written as 60 - 1; GLMSendData uses the same type byte 0x69.
	 */
	@StructField(order = 3)
	public short length = 60 - 1; // 0x003b=59

	@StructField(order = 4)
	public int code;
	@StructField(order = 5)
	public byte[] phone = new byte[11];
	@StructField(order = 6)
	public byte[] username = new byte[20];
	@StructField(order = 7)
	public byte[] password = new byte[20];
	@StructField(order = 8)
	public int reserve = 0x00000000;

}
