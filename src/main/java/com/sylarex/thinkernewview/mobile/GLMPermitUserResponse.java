/*
 * Reply with reserve, status and an operate byte after the header, packed in order value.
 */
package com.sylarex.thinkernewview.mobile;

import java.io.Serializable;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMPermitUserResponse implements Serializable {

	private static final long serialVersionUID = -3816886687298663460L;

	@StructField(order = 0)
	public byte header1; // ff
	@StructField(order = 1)
	public byte header2; // EE
	@StructField(order = 2)
	public byte type;
	@StructField(order = 3)
	public short length;

	@StructField(order = 4)
	public int reserve;
	@StructField(order = 5)
	public byte status;
	/**
	 * Read last, at offset 10: 5 header, 4 reserve and 1 status bytes.
	 */
	@StructField(order = 6)
	public byte operate;

}
