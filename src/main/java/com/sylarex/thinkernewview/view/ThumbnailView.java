/*
 * Makes the image view square: the normal measure pass sets the width, and that width is then
 * reused as the height, so the height the parent offers is ignored.
 */
package com.sylarex.thinkernewview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square thumbnail: as tall as it is wide.
 */
public class ThumbnailView extends ImageView {

	public ThumbnailView(Context context) {
		super(context);
	}

	public ThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbnailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// The height spec is overridden afterwards, so a cell measured 120px wide ends up 120 by
		// 120 whatever height it was offered.
		setMeasuredDimension(width, width);
	}
}
