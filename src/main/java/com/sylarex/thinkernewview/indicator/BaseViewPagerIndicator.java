package com.sylarex.thinkernewview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs bound to a ViewPager. The selected tab is highlighted and a bar under the tabs
 * follows the pager while it scrolls; a tap on a tab shows its page. The page events are passed on
 * to the listener set with setOnPageChangeListener.
 */
public class BaseViewPagerIndicator extends LinearLayout {

	/**
	 * Page events of the bound ViewPager.
	 */
	public interface PageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	/** Tabs shared by the width when no count was set; more tabs scroll. */
	private static final int MAX_DEFAULT_VISIBLE = 4;

	private final List<TextView> mTabs = new ArrayList<TextView>();
	/** True when the tabs are this view's own title views, false for views given by the caller. */
	private boolean mOwnTabs;
	private int mVisibleTabCount;
	private boolean mItemClickAble = true;

	private ViewPager mViewPager;
	private PageChangeListener mListener;
	private int mPosition;
	private float mOffset;

	private final Paint mMarkerPaint;
	private final int mMarkerHeight;
	private final int mNormalColor;
	private final int mSelectedColor;

	private final ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mPosition = position;
			mOffset = positionOffset;
			scrollToTab();
			invalidate();
			if (mListener != null) {
				mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			highlightTab(position);
			if (mListener != null) {
				mListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mListener != null) {
				mListener.onPageScrollStateChanged(state);
			}
		}
	};

	public BaseViewPagerIndicator(Context context) {
		this(context, null);
	}

	public BaseViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mNormalColor = getResources().getColor(R.color.theme_font_light_black);
		mSelectedColor = getResources().getColor(R.color.gl_blue_normal);
		mMarkerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		mMarkerPaint = new Paint();
		mMarkerPaint.setAntiAlias(true);
		mMarkerPaint.setColor(mSelectedColor);
		mMarkerPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Replaces the tabs with one title view per entry.
	 */
	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		mTabs.clear();
		mOwnTabs = true;
		if (titles != null) {
			for (String title : titles) {
				TextView tab = new TextView(getContext());
				tab.setText(title);
				tab.setGravity(Gravity.CENTER);
				tab.setSingleLine(true);
				tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT));
				mTabs.add(tab);
			}
		}
		bindTabClicks();
		highlightTab(mViewPager != null ? mViewPager.getCurrentItem() : 0);
		requestLayout();
	}

	/**
	 * Uses the given views as the tabs, in page order.
	 */
	protected void setTabViews(List<TextView> tabs) {
		mTabs.clear();
		mTabs.addAll(tabs);
		mOwnTabs = false;
		bindTabClicks();
		highlightTab(mViewPager != null ? mViewPager.getCurrentItem() : 0);
	}

	/**
	 * Binds the indicator to the pager and shows the page at start.
	 */
	public void setViewPager(ViewPager viewPager, int start) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(mPagerListener);
		}
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(mPagerListener);
		mViewPager.setCurrentItem(start);
		mPosition = start;
		mOffset = 0;
		highlightTab(start);
		scrollToTab();
		invalidate();
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		this.mListener = listener;
	}

	protected void setVisibleCount(int count) {
		this.mVisibleTabCount = count;
		requestLayout();
	}

	protected void setTabClickAble(boolean clickAble) {
		this.mItemClickAble = clickAble;
	}

	/**
	 * A tap on the tab at index; shows its page unless tab taps are off.
	 */
	protected void onTabClick(int index) {
		if (mItemClickAble && mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
	}

	protected int getCurrentTab() {
		return mViewPager != null ? mViewPager.getCurrentItem() : mPosition;
	}

	private void bindTabClicks() {
		for (int i = 0; i < mTabs.size(); i++) {
			final int index = i;
			mTabs.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onTabClick(index);
				}
			});
		}
	}

	private void highlightTab(int position) {
		for (int i = 0; i < mTabs.size(); i++) {
			mTabs.get(i).setTextColor(i == position ? mSelectedColor : mNormalColor);
		}
	}

	private int visibleCount() {
		if (mVisibleTabCount > 0) {
			return mVisibleTabCount;
		}
		return Math.max(1, Math.min(mTabs.size(), MAX_DEFAULT_VISIBLE));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mOwnTabs && !mTabs.isEmpty()) {
			int tabWidth = MeasureSpec.getSize(widthMeasureSpec) / visibleCount();
			for (TextView tab : mTabs) {
				tab.getLayoutParams().width = tabWidth;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollToTab();
	}

	/**
	 * Keeps the tab under the bar in view when there are more tabs than fit.
	 */
	private void scrollToTab() {
		if (!mOwnTabs || mTabs.isEmpty() || getWidth() == 0) {
			return;
		}
		int tabWidth = mTabs.get(0).getWidth();
		int maxScroll = tabWidth * mTabs.size() - getWidth();
		if (maxScroll <= 0) {
			scrollTo(0, 0);
			return;
		}
		int x = (int) ((mPosition + mOffset) * tabWidth) - (getWidth() - tabWidth) / 2;
		scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPosition < 0 || mPosition >= mTabs.size()) {
			return;
		}
		TextView tab = mTabs.get(mPosition);
		if (tab.getParent() != this) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		if (mOffset > 0 && mPosition + 1 < mTabs.size()) {
			TextView next = mTabs.get(mPosition + 1);
			left += (next.getLeft() - left) * mOffset;
			right += (next.getRight() - right) * mOffset;
		}
		canvas.drawRect(left, getHeight() - mMarkerHeight, right, getHeight(), mMarkerPaint);
	}
}
