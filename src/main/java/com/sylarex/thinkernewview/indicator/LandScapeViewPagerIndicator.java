package com.sylarex.thinkernewview.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab row of the landscape screens; tab taps can be switched off while a page is being edited.
 */
public class LandScapeViewPagerIndicator extends BaseViewPagerIndicator {

	public LandScapeViewPagerIndicator(Context context) {
		super(context);
	}

	public LandScapeViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemClickAble(boolean clickAble) {
		setTabClickAble(clickAble);
	}
}
