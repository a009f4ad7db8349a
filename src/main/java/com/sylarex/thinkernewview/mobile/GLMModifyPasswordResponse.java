/*
 * Reply with just a status byte and a reserve word after the header.
 */
package com.sylarex.thinkernewview.mobile;

import java.io.Serializable;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMModifyPasswordResponse implements Serializable{

	private static final long serialVersionUID = -3816886687298663460L;

	@StructField(order = 0)
	public byte header1; // ff
	@StructField(order = 1)
	public byte header2; // EE
	@StructField(order = 2)
	public byte type;
	@StructField(order = 3)
	public short length;

	/**
	 * Status sits at offset 5, straight after the 5 header bytes.
	 */
	@StructField(order = 4)
	public byte status;
	@StructField(order = 5)
	public int reserve;

}
