/*
 * Fixed reply of type 0x39 with the reserve word first and status last, unlike replies that put
 * status before reserve.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMSendDataResponse {
	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x39;
	/**
	 * 4 reserve bytes + 1 status byte = 5.
	 */
	@StructField(order = 3)
	public short length = 0x05; // 0x0005=5
	@StructField(order = 4)
	public int reserve = 0x00000000;
	@StructField(order = 5)
	public byte status;
}
