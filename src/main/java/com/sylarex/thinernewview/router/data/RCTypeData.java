/*
 * Plain holder: integer type, name, integer logo and an isChoose flag.
 */
package com.sylarex.thinernewview.router.data;

public class RCTypeData {
	public int type;
	public String name;
	public int logo;
	public boolean isChoose;
}
