/*
 * Works by padding rather than by extra rows. A downward pull at the top adds to the list's top
 * padding, and the hint and time are painted into that gap in dispatchDraw. An upward pull on the
 * last row adds to the footer's bottom padding. On release, a Scroller animates the header back,
 * and computeScroll applies each animated value. Touch deltas are divided by 1.8 before they are
 * applied. The list registers itself as its own scroll listener to track the total row count, and
 * forwards both scroll callbacks to any owner listener. Refresh times are kept in the "xlistview"
 * preferences under one key per list id.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down-to-refresh at the top and load-more at the bottom. Pulling the header
 * past its height and letting go calls onRefresh; pulling up at the end of the list (or tapping
 * the footer) calls onLoadMore while load-more is on. The list owner ends each with stopRefresh
 * or stopLoadMore. The header shows when this list was last refreshed; setTimeid names the list,
 * so each list keeps its own time.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		/**
		 * Called from the touch or click path on the UI thread. It is not called again until the
		 * matching stop call clears the in-progress flag.
		 */
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger movement is divided by this, so a 90px drag moves the header or footer by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Length in milliseconds of the header's spring-back animation.
	 */
	private static final int SCROLL_DURATION = 400;
	/**
	 * Footer pull, in raw pixels and not dp, beyond which a release starts load-more.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final String PREFS = "xlistview";

	/**
	 * -1 means no gesture is being tracked; onTouchEvent seeds it from the first event it sees.
	 */
	private float mLastY = -1;
	private final Scroller mScroller;
	/**
	 * True only while the Scroller animates the header, so computeScroll knows to copy its Y into
	 * the header height.
	 */
	private boolean mScrollBackHeader;
	private IXListViewListener mListViewListener;

	/**
	 * -1 until the first setHeaderHeight, which then records the list's own top padding, so the
	 * header height is added to that padding rather than to itself.
	 */
	private int mBasePaddingTop = -1;
	private int mHeaderHeight;
	/**
	 * Pulling past this height arms a refresh, and while refreshing the header rests at this
	 * height.
	 */
	private final int mHeaderContentHeight;
	private final Paint mHeaderPaint;
	private final Paint mHeaderTimePaint;
	private String mHeaderHint;
	/**
	 * Stays empty until a refresh time is stored; dispatchDraw skips the time line while it is
	 * empty.
	 */
	private String mHeaderTime = "";
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private final LinearLayout mFooterView;
	private final LinearLayout mFooterContent;
	private final TextView mFooterHint;
	private final ProgressBar mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Makes sure the footer is added only once, even if setAdapter is called again.
	 */
	private boolean mIsFooterReady = false;

	/**
	 * Taken from onScroll; the count includes header and footer rows, so position mTotalItemCount
	 * - 1 is the footer.
	 */
	private int mTotalItemCount;
	/**
	 * Defaults to 0, so every list that never calls setTimeid shares the key "time_0".
	 */
	private int mTimeId;
	private AbsListView.OnScrollListener mScrollListener;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		// Goes through super because the overridden setter below only stores the owner's listener.
		// This registration is what keeps mTotalItemCount current.
		super.setOnScrollListener(this);
		float density = getResources().getDisplayMetrics().density;
		int padding = (int) (10 * density);

		// The pulled header is not a list row (row positions stay as the owner's headers make
		// them): it is the list's top padding, with the hint drawn into it.
		mHeaderContentHeight = (int) (60 * density);
		mHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHeaderPaint.setTextAlign(Paint.Align.CENTER);
		mHeaderPaint.setColor(getResources().getColor(R.color.theme_font_light_black));
		// Uses scaledDensity, so the 15sp hint follows the user's font-size setting.
		mHeaderPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
		// The copy keeps the colour, the centre alignment and anti-aliasing; only the text size
		// differs.
		mHeaderTimePaint = new Paint(mHeaderPaint);
		mHeaderTimePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mHeaderHint = getResources().getString(R.string.xlistview_header_hint_normal);
		int progressSize = (int) (24 * density);

		// Footer: its content shows only while load-more is on (a hidden row has no height); the
		// footer's bottom padding is how far it is pulled.
		mFooterView = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setPadding(padding, padding, padding, padding);
		mFooterProgress = new ProgressBar(context);
		mFooterProgress.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
		mFooterHint = new TextView(context);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterHint.setPadding(padding, 0, 0, 0);
		mFooterContent.addView(mFooterHint);
		// Hidden until setPullLoadEnable(true); while hidden, the footer row has no height to
		// pull.
		mFooterContent.setVisibility(View.GONE);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// startLoadMore checks its own guards, so a tap while load-more is off or already
				// running does nothing.
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes after any header the owner added, once, before the adapter is set.
		if (!mIsFooterReady) {
			// The flag is set before the footer is added; the footer is added as not selectable,
			// so it takes no item clicks or selection.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// The owner's listener is only stored. The list's own registration stays in place and
		// forwards to it from the two scroll callbacks.
		mScrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			// Clears the loading flag, so a later stopLoadMore does nothing and re-enabling starts
			// from the normal hint.
			mPullLoading = false;
			mFooterContent.setVisibility(View.GONE);
		} else {
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public boolean getPullLoadEnable() {
		return mEnablePullLoad;
	}

	/**
	 * Names this list for its last-refresh time and shows that time.
	 */
	public void setTimeid(int timeId) {
		mTimeId = timeId;
		showRefreshTime();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * Ends a refresh: the header goes back and the refresh time becomes now.
	 */
	public void stopRefresh() {
		// Does nothing unless a pull started a refresh, so the stored time changes only after a
		// real refresh.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// commit writes synchronously, so showRefreshTime reads the new value straight back.
			getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putLong(timeKey(), System.currentTimeMillis()).commit();
			showRefreshTime();
			// The flag is already cleared, so this shows the normal hint, and resetHeaderHeight
			// then collapses the header to 0.
			setHeaderState(false);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private String timeKey() {
		return "time_" + mTimeId;
	}

	private void showRefreshTime() {
		// 0, the default for a missing key, means this list was never refreshed.
		long time = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(timeKey(), 0);
		if (time == 0) {
			mHeaderTime = "";
		} else {
			// Minute precision in the default locale; the formatted text is passed as the argument
			// of the header-time string resource.
			String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
			mHeaderTime = getResources().getString(R.string.xlistview_header_last_time, text);
		}
		invalidate();
	}

	private void setHeaderState(boolean ready) {
		// While refreshing, the loading hint wins whatever the ready argument says.
		if (mPullRefreshing) {
			mHeaderHint = getResources().getString(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHint = getResources().getString(ready ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
		invalidate();
	}

	private int getHeaderHeight() {
		return mHeaderHeight;
	}

	private void setHeaderHeight(int height) {
		if (mBasePaddingTop < 0) {
			// Read lazily, on the first call, before this class has changed the padding.
			mBasePaddingTop = getPaddingTop();
		}
		mHeaderHeight = Math.max(0, height);
		// For example, with base padding 0 and height 50, the top padding becomes 50, which shifts
		// the rows down 50px and leaves the gap the hint is drawn into.
		setPadding(getPaddingLeft(), mBasePaddingTop + mHeaderHeight, getPaddingRight(), getPaddingBottom());
	}

	private boolean isAtTop() {
		// An empty list counts as at the top; otherwise the first row must not be scrolled above
		// the current top padding, which includes the header height.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void updateHeaderHeight(float delta) {
		// The int cast truncates each step, so a move of 0.9px after division adds nothing to the
		// header.
		setHeaderHeight((int) delta + getHeaderHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// At density 2.0 the content height is 120px, so a header of 121px shows the ready
			// hint.
			setHeaderState(getHeaderHeight() > mHeaderContentHeight);
		}
	}

	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// Nothing to animate at 0, and while refreshing, a header at or below the content height
		// stays where it is.
		if (height == 0 || (mPullRefreshing && height <= mHeaderContentHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
		mScrollBackHeader = true;
		// Runs from the current height to the target over 400ms; for example, 200 down to 120
		// gives dy -80. The values are applied in computeScroll.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private int getFooterPull() {
		// The footer's bottom padding doubles as the pull distance, so no separate field is kept.
		return mFooterView.getPaddingBottom();
	}

	private void updateFooterPull(float delta) {
		int pull = Math.max(0, getFooterPull() + (int) delta);
		mFooterView.setPadding(0, 0, 0, pull);
		if (mEnablePullLoad && !mPullLoading) {
			// Shows the ready hint once the pull passes 50px, but only while load-more is on and
			// idle.
			mFooterHint.setText(pull > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	private void resetFooterPull() {
		mFooterView.setPadding(0, 0, 0, 0);
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterProgress.setVisibility(View.VISIBLE);
			// The footer reuses the header's loading string.
			mFooterHint.setText(R.string.xlistview_header_hint_loading);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			// Seeds the position if the gesture reached this list without a DOWN seen here, so the
			// first move gives a delta of 0.
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is in screen coordinates and measured from the previous event, not from
			// the start of the gesture.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes priority. Once it is open, upward moves shrink it down to 0;
			// otherwise only a downward move at the top starts a pull.
			if (mEnablePullRefresh && isAtTop() && (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (getFooterPull() > 0 || deltaY < 0)) {
				// Negated, so an upward drag grows the pull: dragging up 90px adds 50px.
				updateFooterPull(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				// Only a release past the content height, while no refresh is running, starts a
				// refresh; any other release just springs the header back.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderContentHeight) {
					mPullRefreshing = true;
					// With the flag now set, this shows the loading hint whatever the argument is.
					setHeaderState(false);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getFooterPull() > 0) {
				// A release past 50px starts load-more; the footer snaps back at once, without
				// animation.
				if (getFooterPull() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterPull();
			}
			break;
		default:
			break;
		}
		// The event always reaches ListView as well, so scrolling and row clicks work alongside
		// the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while the animation runs; each frame applies the height and asks for another frame.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBackHeader) {
				setHeaderHeight(mScroller.getCurrY());
			}
			postInvalidate();
		} else {
			// Cleared once the Scroller finishes, so later scrolls do not touch the header.
			mScrollBackHeader = false;
		}
		super.computeScroll();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows, over the padded gap above the first row.
		if (mHeaderHeight > 0) {
			float x = getWidth() / 2f;
			// The band of content height ends at the header's lower edge. With base 0, a 50px
			// header and a 120px content height, top is -70: the hint baseline at -16 falls
			// outside the view, and the time baseline lands at 26.
			float top = mBasePaddingTop + mHeaderHeight - mHeaderContentHeight;
			canvas.drawText(mHeaderHint, x, top + mHeaderContentHeight * 0.45f, mHeaderPaint);
			if (mHeaderTime.length() > 0) {
				canvas.drawText(mHeaderTime, x, top + mHeaderContentHeight * 0.8f, mHeaderTimePaint);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored before forwarding, so the footer check in onTouchEvent uses the latest count.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
