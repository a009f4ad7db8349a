/*
 * Reply frame with a variable-length tail; order values, not declaration order, place reserve,
 * status and amount before data.
 */
package com.sylarex.thinkernewview.mobile;

import java.io.Serializable;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLMGetWeixinUsersResponse implements Serializable{

	private static final long serialVersionUID = -8477440243217660551L;

	@StructField(order = 0)
	public byte header1; // ff
	@StructField(order = 1)
	public byte header2; // EE
	@StructField(order = 2)
	public byte type;
	@StructField(order = 3)
	public short length; // 长度

	/**
	 * 总用户数
	 */
	@StructField(order = 6)
	public int amount;

	/**
	 * 用户的列表 总的列表
	 */
	@StructField(order = 7)
	public byte[] data;

	@StructField(order = 4)
	public int reserve;

	@StructField(order = 5)
	public byte status;

	/**
	 * Sizes data to len - 8; len 108 gives 100 bytes, and a len below 8 throws
	 * NegativeArraySizeException.
	 */
	public GLMGetWeixinUsersResponse(int len) {
		data = new byte[len - 4 * 2];
	}

}
