/*
 * Pairs an RCInfo with the ImageView that displays it.
 */
package com.sylarex.thinkernewview.rc;

import android.widget.ImageView;

public class RCIconData {
	public RCInfo info;
	public ImageView icon;
}
