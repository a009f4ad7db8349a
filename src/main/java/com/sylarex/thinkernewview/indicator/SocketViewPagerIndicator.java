package com.sylarex.thinkernewview.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * Plug settings tab row: the tabs are the text views of the layout, in page order.
 */
public class SocketViewPagerIndicator extends BaseViewPagerIndicator {

	public SocketViewPagerIndicator(Context context) {
		super(context);
	}

	public SocketViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextviews(List<TextView> textviews) {
		setTabViews(textviews);
	}
}
