/*
 * Both constructors turn ViewCommonViewPager's setScanScroll on, and setCanScroll is the public
 * switch for it.
 */
package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Room pager: swipes unless setCanScroll(false).
 */
public class CustomViewPager extends ViewCommonViewPager {

	public CustomViewPager(Context context) {
		super(context);
		setScanScroll(true);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScanScroll(true);
	}

	public void setCanScroll(boolean isCanScroll) {
		setScanScroll(isCanScroll);
	}
}
