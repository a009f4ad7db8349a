/*
 * Outgoing check frame: marker bytes, type 0x67, body length, a 16-byte token and a zero reserve
 * word, packed by order value.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMCheckOnline {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x67;
	@StructField(order = 3)
	public short length = 0x14; // 0x0014 长度20 包括tmpToken和reserve

	/**
	 * Token must stay 16 bytes for the length of 20 to hold.
	 */
	@StructField(order = 4)
	public byte[] tmpToken = new byte[16];
	@StructField(order = 5)
	public int reserve = 0x00000000;

}
