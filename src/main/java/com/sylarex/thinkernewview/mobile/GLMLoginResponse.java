/*
 * Reply holding a 16-byte token and a status byte before the reserve word, with static int codes
 * naming status values.
 */
package com.sylarex.thinkernewview.mobile;

import java.io.Serializable;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMLoginResponse implements Serializable{

	private static final long serialVersionUID = 2090079839836873310L;

	@StructField(order = 0)
	public byte header1; // ff
	@StructField(order = 1)
	public byte header2; // EE
	@StructField(order = 2)
	public byte type;
	@StructField(order = 3)
	public short length;

	/**
	 * Status follows at offset 21: 5 header bytes plus 16 token bytes.
	 */
	@StructField(order = 4)
	public byte[] tmpToken = new byte[16];
	@StructField(order = 5)
	public byte status;
	@StructField(order = 6)
	public int reserve;

	/**
	 * 补充的字段
	 */
	public static int STATUS_LOGIN_SUCCESS = 0x01;
	/**
	 * The codes are ints while status is a byte; both values fit in a byte, so they compare equal
	 * after promotion.
	 */
	public static int STATUS_LOGIN_FAIL = 0x02;
	
}
