/*
 * Holds four integers, ptop, pleft, pright and pbottom; no behavior.
 */
package com.sylarex.thinernewview.router.data;

public class RC_SUB_Data {
	public int ptop;
	public int pleft;
	public int pright;
	public int pbottom;
}
