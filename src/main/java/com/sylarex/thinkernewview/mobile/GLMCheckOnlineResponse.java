/*
 * Reply to the check frame: same header and token layout with no preset values, followed by
 * reserve and a trailing status byte.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMCheckOnlineResponse {

	@StructField(order = 0)
	public byte header1;
	@StructField(order = 1)
	public byte header2;
	@StructField(order = 2)
	public byte type;
	@StructField(order = 3)
	public short length;

	@StructField(order = 4)
	public byte[] tmpToken = new byte[16];
	@StructField(order = 5)
	public int reserve;
	/**
	 * Read last, at offset 25, after 5 header, 16 token and 4 reserve bytes.
	 */
	@StructField(order = 6)
	public byte status;
}
