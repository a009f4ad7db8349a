/*
 * Plain holder: a name, integer logo and addr, and an isChoose flag.
 */
package com.sylarex.thinernewview.router.data;

public class RCDeviceData {
	public String name;
	public int logo;
	public int addr;
	public boolean isChoose;
}
