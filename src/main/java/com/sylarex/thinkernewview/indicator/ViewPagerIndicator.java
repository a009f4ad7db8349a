package com.sylarex.thinkernewview.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.sylarex.thinkernewview.custom.MyLinearLayout;
import com.sylarex.thinkernewview.views.RoomEditPopuWondow;

/**
 * Room tab row: a tap on the room already shown opens the room list popup over the given parent.
 * Tab taps can be switched off while a page is being edited.
 */
public class ViewPagerIndicator extends BaseViewPagerIndicator {

	private RoomEditPopuWondow mWindow;
	private MyLinearLayout mParent;

	public ViewPagerIndicator(Context context) {
		super(context);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setpopwindowandparent(RoomEditPopuWondow window, MyLinearLayout parent) {
		this.mWindow = window;
		this.mParent = parent;
	}

	public void setItemClickAble(boolean clickAble) {
		setTabClickAble(clickAble);
	}

	@Override
	protected void onTabClick(int index) {
		if (index == getCurrentTab() && mWindow != null && mParent != null && mWindow.getsize() > 0) {
			mWindow.setLocation(mParent, 0);
		} else {
			super.onTabClick(index);
		}
	}
}
