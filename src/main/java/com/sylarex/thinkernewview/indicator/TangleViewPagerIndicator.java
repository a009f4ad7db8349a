package com.sylarex.thinkernewview.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab row of the portrait screens; setVisibleTabCount fixes how many tabs share the width.
 */
public class TangleViewPagerIndicator extends BaseViewPagerIndicator {

	public TangleViewPagerIndicator(Context context) {
		super(context);
	}

	public TangleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisibleTabCount(int count) {
		setVisibleCount(count);
	}
}
