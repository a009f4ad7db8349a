/*
 * Reply frame for type 0x88 returning a 16-byte session and a status byte ahead of the reserve
 * word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMForgetVerifyCodeAuthResponse {

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = (byte) '\u0088';
	/**
	 * 16 + 1 + 4 = 21 body bytes.
	 */
	@StructField(order = 3)
	public short length = 0x15; // 0x0015=21

	@StructField(order = 4)
	public byte[] session = new byte[16];
	@StructField(order = 5)
	public byte status;
	@StructField(order = 6)
	public int reserve;

	// 补充的成功值
	public static byte STATUS_SUCCESS = 0x01;
	/**
	 * STATUS_SUCCESS and STATUS_FAIL are static, so they name values for status without being
	 * packed.
	 */
	public static byte STATUS_FAIL = 0x02;
	
}
