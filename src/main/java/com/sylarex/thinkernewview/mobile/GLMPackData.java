/*
 * Outgoing frame of type 0x65 wrapping a variable payload behind a token, a reserve word and a
 * status byte preset to 0x01.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMPackData {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x65;
	@StructField(order = 3)
	public short length;
	@StructField(order = 4)
	public byte[] tmpToken = new byte[16];
	@StructField(order = 5)
	public int reserve = 0x00000000;
	@StructField(order = 6)
	public byte status = 0x01;
	@StructField(order = 7)
	public byte[] data;

	/**
	 * Sets length to 16 + 4 + 1 + payload size; a 100-byte payload gives 121. Call before packing,
	 * since data starts null; sums above 32767 wrap negative in the short cast.
	 */
	public void setData(byte data[]) {
		this.length = (short) (20 + 1 + data.length);
		this.data = data;
	}

}
