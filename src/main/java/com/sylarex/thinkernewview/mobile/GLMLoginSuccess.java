/*
 * Frame of type 0x66 carrying a 16-byte token and a zero reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMLoginSuccess {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x66;
	/**
	 * 16 + 4 = 20, tied to the token width; resizing the token requires changing this length.
	 */
	@StructField(order = 3)
	public short length = 0x14; // 0x0014=20 长度20 包括token和reserve

	@StructField(order = 4)
	public byte[] token = new byte[16];
	@StructField(order = 5)
	public int reserve = 0x00000000;

}
