/*
 * Reply carrying a status byte, then a 16-byte session, then a reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import java.io.Serializable;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMLoginUserResponse implements Serializable{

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
	 * Here status comes before session, unlike replies that place status after their arrays; the
	 * order values fix this position.
	 */
	@StructField(order = 4)
	public byte status;
	@StructField(order = 5)
	public byte[] session = new byte[16];
	@StructField(order = 6)
	public int reserve;

}
