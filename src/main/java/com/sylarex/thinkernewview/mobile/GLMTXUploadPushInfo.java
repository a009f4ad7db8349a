/*
 * Outgoing frame for type 0x81 carrying session, username, MD5 bytes, a 64-byte deviceToken,
 * sysType and operate bytes and a zero reserve word.
 */
package com.sylarex.thinkernewview.mobile;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMTXUploadPushInfo {

	/**
	 * Values for the operate field; static, so not part of the packed frame.
	 */
	public final static byte OPERATE_BIND = 0x01;
	public final static byte OPERATE_UNBIND = 0x02;
	public final static byte OPEATEA_CHECKBIND = 0x03;

	@StructField(order = 0)
	public byte header1 = (byte) 0xff;
	@StructField(order = 1)
	public byte header2 = (byte) 0xee; // EE
	@StructField(order = 2)
	public byte type = (byte) 0x81;
	/**
	 * 16 + 20 + 16 + 64 + 1 + 1 + 4 = 122, which is 0x7a.
	 */
	@StructField(order = 3)
	public short length = 0x7a; // 0x00 7a 122

	@StructField(order = 4)
	public byte[] session = new byte[16];
	@StructField(order = 5)
	public byte[] username = new byte[20];
	@StructField(order = 6)
	public byte[] md5 = new byte[16];
	@StructField(order = 7)
	public byte[] deviceToken = new byte[64];
	@StructField(order = 8)
	public byte sysType;
	@StructField(order = 9)
	public byte operate;
	@StructField(order = 10)
	public int reserve = 0x00000000;

}
