/*
 * Header-only frame of type 0x61 whose length of 0 means no body fields follow.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMHeart {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x61;
	@StructField(order = 3)
	public short length = 0x00; // 0x0000=0
}
