/*
 * Reply layout matching the MD5 check request, with a status byte added after the reserve word;
 * its header fields have no preset values.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMCheckMd5OnlineResponse {

	@StructField(order = 0)
	public byte header1;
	@StructField(order = 1)
	public byte header2; // EE
	@StructField(order = 2)
	public byte type;
	@StructField(order = 3)
	public short length;

	/**
	 * Array sizes set the field widths, so status lands at offset 41: 5 header bytes, 16 + 16
	 * array bytes and 4 reserve bytes.
	 */
	@StructField(order = 4)
	public byte[] tmpToken = new byte[16];
	@StructField(order = 5)
	public byte[] md5 = new byte[16];
	@StructField(order = 6)
	public int reserve;
	@StructField(order = 7)
	public byte status;

}
