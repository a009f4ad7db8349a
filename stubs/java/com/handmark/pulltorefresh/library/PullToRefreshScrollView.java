// Stand-in for the pull-to-refresh library's (com.handmark.pulltorefresh.library) PullToRefreshScrollView,
// as customised in the fork the app was built with (list, drag grid and interception members).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Pull-to-refresh around a ScrollView, made to host a sortable list or a drag grid. While
 * interception is off (a grid drag is under way) or the given list is dragging a row, neither the
 * wrapper nor the ScrollView takes the gesture. A scroll that starts over the drag grid first
 * tells the {@link PullToRefreshBase.OnClearLongClickListener}, so the grid drops its pending
 * long press.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    private DragSortListView mListView;
    private View mDragGridView;
    private boolean mIsInterceptEvent = true;
    private OnClearLongClickListener mOnClearLongClickListener;

    private int mScrollSlop;
    private float mDownY;
    private boolean mDownOnGrid;
    private boolean mLongClickCleared;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        mScrollSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        return new InternalScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPull() {
        return getRefreshableView().getScrollY() == 0;
    }

    public void setListView(DragSortListView listView) {
        mListView = listView;
    }

    public void setDragGridView(View dragGridView) {
        mDragGridView = dragGridView;
    }

    public void setIsInterceptEvent(boolean isInterceptEvent) {
        mIsInterceptEvent = isInterceptEvent;
    }

    public void setOnClearLongClickListener(OnClearLongClickListener listener) {
        mOnClearLongClickListener = listener;
    }

    private boolean isGestureLeftToChild() {
        return !mIsInterceptEvent || (mListView != null && mListView.isDragging());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                mLongClickCleared = false;
                mDownOnGrid = false;
                if (mDragGridView != null && mDragGridView.isShown()) {
                    Rect bounds = new Rect();
                    mDragGridView.getGlobalVisibleRect(bounds);
                    mDownOnGrid = bounds.contains((int) event.getRawX(), (int) event.getRawY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownOnGrid && !mLongClickCleared && mIsInterceptEvent
                        && Math.abs(event.getRawY() - mDownY) > mScrollSlop) {
                    mLongClickCleared = true;
                    if (mOnClearLongClickListener != null) {
                        mOnClearLongClickListener.onClearLongClick();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isGestureLeftToChild()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    private class InternalScrollView extends ScrollView {

        InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (isGestureLeftToChild()) {
                return false;
            }
            return super.onInterceptTouchEvent(event);
        }
    }
}
