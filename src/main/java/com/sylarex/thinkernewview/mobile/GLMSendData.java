/*
 * Outgoing frame of type 0x69 with a reserve word and a 16-byte token ahead of a variable payload.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMSendData {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x69;
	@StructField(order = 3)
	public short length;
	@StructField(order = 4)
	public int reserve = 0x00000000;
	@StructField(order = 5)
	public byte[] token = new byte[16];
	@StructField(order = 6)
	public byte[] data;

	/**
	 * length = 4 + 16 + payload size, so a 10-byte payload gives 30; data is null until this is
	 * called.
	 */
	public void setData(byte data[]) {
		this.length = (short) (4 + 16 + data.length);
		this.data = data;
	}

}
