/*
 * Single callback method with no arguments and no result.
 */
package com.sylarex.thinkernewview.custom;

public interface OnViewpagerUp {
	void  ViewpagerUp();
}
