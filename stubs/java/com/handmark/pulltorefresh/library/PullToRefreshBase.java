// Stand-in for the pull-to-refresh library's (com.handmark.pulltorefresh.library) PullToRefreshBase,
// as customised in the fork the app was built with.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wrapper around a scrollable view T. The refresh header sits above the wrapper's top
 * edge (negative top padding). When T is scrolled to its start, pulling down moves the whole
 * wrapper down and shows the header; releasing far enough starts a refresh, which keeps the header
 * shown and calls the {@link OnRefreshListener} until {@link #onRefreshComplete()}. Child views
 * declared inside the wrapper in a layout go into T.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which pulls start a refresh.
     */
    public enum Mode {
        DISABLED,
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called when a scroll gesture starts over a drag grid, so that the grid drops its pending long
     * press.
     */
    public interface OnClearLongClickListener {
        void onClearLongClick();
    }

    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 250;

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private final List<LoadingLayout> mLoadingLayouts = new ArrayList<LoadingLayout>();
    private Mode mMode = Mode.PULL_FROM_START;
    private int mState = STATE_RESET;
    private OnRefreshListener<T> mOnRefreshListener;

    private int mTouchSlop;
    private boolean mIsBeingDragged;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionY;

    private Scroller mScroller;
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);

        mHeaderLayout = new LoadingLayout(context);
        addLoadingLayout(mHeaderLayout);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The layout's attributes (divider, columns, ...) are meant for the inner view, but not
        // the wrapper's id, which would make findViewById ambiguous.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * Creates the wrapped view, passing on the layout attributes.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when T shows its very start, so a downward pull means refresh.
     */
    protected abstract boolean isReadyForPull();

    /**
     * Registers a further header (e.g. one inside a list) that follows the refresh state.
     */
    void addLoadingLayout(LoadingLayout layout) {
        mLoadingLayouts.add(layout);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public final boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /**
     * Ends a refresh: the header goes back above the top edge.
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(STATE_RESET);
        }
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout layout : mLoadingLayouts) {
                    layout.setLastUpdatedLabel(label);
                }
            }
        };
    }

    /**
     * Views added from a layout go into the wrapped view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        T refreshableView = getRefreshableView();
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view is not a ViewGroup, so it takes no children");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keep the header just above the top edge whatever its measured height.
        measureChild(mHeaderLayout, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = mHeaderLayout.getMeasuredHeight();
        if (getPaddingTop() != -headerHeight) {
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = event.getX();
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(event);
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * A pull starts when T is at its start and the finger has moved down past the touch slop,
     * more than sideways.
     */
    private void checkPullStart(MotionEvent event) {
        if (isReadyForPull()) {
            float y = event.getY();
            float dy = y - mLastMotionY;
            float dx = Math.abs(event.getX() - mInitialMotionX);
            if (dy > mTouchSlop && dy > dx) {
                mInitialMotionY = mLastMotionY = y;
                mIsBeingDragged = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull() && !isRefreshing()) {
                    mInitialMotionX = event.getX();
                    mInitialMotionY = mLastMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && !isRefreshing()) {
                    checkPullStart(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == STATE_RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(STATE_REFRESHING);
                    } else {
                        setState(STATE_RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        int scroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        mScroller.forceFinished(true);
        scrollTo(0, scroll);
        if (scroll != 0) {
            int headerHeight = mHeaderLayout.getHeight();
            setState(-scroll >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
        }
    }

    private void setState(int state) {
        if (state == mState && state != STATE_RESET) {
            return;
        }
        mState = state;
        switch (state) {
            case STATE_PULL_TO_REFRESH:
                mHeaderLayout.pullToRefresh();
                break;
            case STATE_RELEASE_TO_REFRESH:
                mHeaderLayout.releaseToRefresh();
                break;
            case STATE_REFRESHING:
                onRefreshing();
                mOnRefreshListener.onRefresh(this);
                break;
            default:
                onReset();
                break;
        }
    }

    /**
     * Shows the refreshing header. Subclasses may show it elsewhere.
     */
    protected void onRefreshing() {
        mHeaderLayout.refreshing();
        smoothScrollTo(-mHeaderLayout.getHeight());
    }

    /**
     * Hides the header again.
     */
    protected void onReset() {
        mHeaderLayout.reset();
        smoothScrollTo(0);
    }

    protected final void smoothScrollTo(int y) {
        removeCallbacks(mScrollStep);
        mScroller.forceFinished(true);
        int from = getScrollY();
        if (from == y) {
            return;
        }
        mScroller.startScroll(0, from, 0, y - from, SCROLL_DURATION);
        postOnAnimation(mScrollStep);
    }
}
