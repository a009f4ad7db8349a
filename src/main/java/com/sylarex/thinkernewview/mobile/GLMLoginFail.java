/*
 * Frame of type 0x66 with a status byte and a zero reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMLoginFail {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	/**
	 * GLMLoginSuccess also uses 0x66, so the type byte alone does not tell them apart; length is 5
	 * here and 20 there.
	 */
	@StructField(order = 2)
	public byte type = 0x66;
	@StructField(order = 3)
	public short length = 0x05; // 0x0005=5

	@StructField(order = 4)
	public byte status;
	@StructField(order = 5)
	public int reserve = 0x00000000;

}
