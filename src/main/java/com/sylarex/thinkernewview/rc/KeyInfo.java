/*
 * Mutable holder for one key's code, name, state, count and position.
 */
package com.sylarex.thinkernewview.rc;

public class KeyInfo {
	public int code;
	public int extra;
	public int study;
	public String name;
	public int state;
	public int vcount;
	public int pos;
}
