/*
 * Mutable record of one remote-control component: its ids, type, image, page and two rectangles.
 * The l-fields default to zero, and the p-fields are filled from a Rect.
 */
package com.sylarex.thinkernewview.rc;

import android.graphics.Rect;

public class RCComponentInfo {
	public int id;

	public int type;
	public int imgtype;
	public int dev;

	public int lleft = 0;
	public int ltop = 0;
	public int lright = 0;
	public int lbottom = 0;
	public int pleft;
	public int ptop;
	public int pright;
	public int pbottom;
	public String img = "";
	public int page;
	public int extra = 0;
	public int state;

	/**
	 * Copies the four edges of rect into the p-fields; the Rect itself is not stored.
	 */
	public void setPortableRect(Rect rect) {
		pleft = rect.left;
		ptop = rect.top;
		pright = rect.right;
		pbottom = rect.bottom;
	}
}
