/*
 * Plain holder for a key's data bytes with type and extra integers.
 */
package com.sylarex.thinkernewview.rc;

public class KeyDataInfo {
	public int type;
	public int extra;
	public byte[] data;
}
