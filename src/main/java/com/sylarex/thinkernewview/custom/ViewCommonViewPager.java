package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sylarex.thinkernewview.view.DragGridView;

/**
 * ViewPager whose swiping is off until setScanScroll(true); pages still change through
 * setCurrentItem. While a page's DragGridView drags an item, the pager leaves the gesture to it.
 */
public class ViewCommonViewPager extends ViewPager {

	private boolean isCanScroll = false;
	private DragGridView mDragGridView;

	public ViewCommonViewPager(Context context) {
		super(context);
	}

	public ViewCommonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	public void setDragGridView(DragGridView dragGridView) {
		this.mDragGridView = dragGridView;
	}

	private boolean canSwipe() {
		return isCanScroll && (mDragGridView == null || !mDragGridView.isDragging());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canSwipe() && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canSwipe() && super.onTouchEvent(ev);
	}
}
