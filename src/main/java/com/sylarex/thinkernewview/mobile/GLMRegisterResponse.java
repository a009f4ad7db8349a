/*
 * Reply frame for type 0x6a holding a status byte and a reserve word, with final constants naming
 * five status values.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMRegisterResponse {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = 0x6a;
	/**
	 * 1 status byte + 4 reserve bytes = 5.
	 */
	@StructField(order = 3)
	public short length = 0x05; // 0x0005

	@StructField(order = 4)
	public byte status;
	@StructField(order = 5)
	public int reserve;
	
	/**
	 * Declared final, so these codes cannot be reassigned; being static, they are not packed.
	 */
	public static final byte STATUS_SUCCESS = 0x01;
	public static final byte STATUS_FAILED_WRONG_CODE = 0x02;
	public static final byte STATUS_FAILED_INVALID_INFO = 0x03;
	public static final byte STATUS_PHONE_EXIST = 0x04;
	public static final byte STATUS_USER_EXIST = 0x05;

}
