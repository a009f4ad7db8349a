/*
 * Serializable record of one remote control, with its pages, image, readings and carrier byte. The
 * explicit serialVersionUID lets saved copies be read back after recompiling.
 */
package com.sylarex.thinkernewview.rc;

import java.io.Serializable;

public class RCInfo implements Serializable {
	private static final long serialVersionUID = -5843227359103779657L;

	public int id;
	public String name;
	public int pages;
	public String img;
	public int icon;
	public String uid;
	public int type;
	public float temperature;
	public int humidity;
	public int addr;
	public int extra = 0;
	public int sequence;
	public byte carrier = 7;
}
