// Stand-in for the android-wheel library's kankan.wheel.widget.WheelView.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical picker wheel. It shows a few items of its adapter around the current one, which sits
 * between two lines in the middle. Dragging or flinging turns the wheel item by item (each step is
 * reported to the changed listeners) and it always comes to rest on an item; a tap on an item is
 * reported to the clicked listeners. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final float DEFAULT_TEXT_SIZE_SP = 24;
    private static final int SCROLL_DURATION = 400;
    private static final int JUSTIFY_DURATION = 200;
    private static final int LINE_COLOR = 0xFFB0B0B0;
    private static final float MIN_TEXT_ALPHA = 0.2f;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic;

    // How far the items are drawn below their rest place; positive shows earlier items.
    private int mScrollingOffset;
    private boolean mIsScrollingPerformed;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    private Scroller mScroller;
    private int mLastScrollY;
    private boolean mJustifying;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private float mDownY;
    private float mLastTouchY;
    private boolean mMoved;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0 && !doScroll(delta)) {
                mScroller.forceFinished(true);
                more = false;
            }
            if (more) {
                postOnAnimation(this);
            } else if (mJustifying) {
                mJustifying = false;
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mScrollingOffset = 0;
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item. Out of range, a cyclic wheel wraps it and another wheel
     * ignores it. Animated, the wheel turns there (the shorter way round when cyclic), reporting
     * each step.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = wrap(index, count);
        }
        if (index == mCurrentItem) {
            return;
        }
        if (animated) {
            int items = index - mCurrentItem;
            if (mCyclic) {
                int other = items > 0 ? items - count : items + count;
                if (Math.abs(other) < Math.abs(items)) {
                    items = other;
                }
            }
            scrollItems(items);
        } else {
            mScrollingOffset = 0;
            setCurrentItemAndNotify(index);
            invalidate();
        }
    }

    /**
     * Listeners can only be added in this stub; the library also has remove methods for each kind.
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter != null ? mAdapter.getItemsCount() : 0;
    }

    private static int wrap(int index, int count) {
        int result = index % count;
        return result < 0 ? result + count : result;
    }

    private float getTextSize() {
        if (mAdapter != null) {
            return mAdapter.getTextSize();
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
    }

    private int getItemHeight() {
        // Item height here is twice the text size, while the library takes it from its laid-out
        // item views.
        return Math.max(1, (int) (getTextSize() * 2));
    }

    private void setCurrentItemAndNotify(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mIsScrollingPerformed) {
            mIsScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private boolean canMoveTo(int index) {
        return mCyclic || (index >= 0 && index < getItemsCount());
    }

    /**
     * Moves the items by delta pixels, stepping the current item each time a whole item height
     * has passed. Returns false when a non-cyclic wheel has hit its first or last item.
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        mScrollingOffset += delta;
        int steps = mScrollingOffset / itemHeight;
        int position = mCurrentItem - steps;
        if (mCyclic) {
            position = wrap(position, count);
        } else if (position < 0) {
            steps = mCurrentItem;
            position = 0;
        } else if (position >= count) {
            steps = mCurrentItem - count + 1;
            position = count - 1;
        }
        int offset = mScrollingOffset - steps * itemHeight;
        boolean inside = true;
        if (!mCyclic) {
            int limit = itemHeight / 3;
            if (position == 0 && offset > 0) {
                inside = false;
                offset = Math.min(offset, limit);
            } else if (position == count - 1 && offset < 0) {
                inside = false;
                offset = Math.max(offset, -limit);
            }
        }
        mScrollingOffset = offset;
        if (position != mCurrentItem) {
            setCurrentItemAndNotify(position);
        }
        invalidate();
        return inside;
    }

    private void stopAnimation() {
        removeCallbacks(mScrollStep);
        mScroller.forceFinished(true);
        mJustifying = false;
    }

    private void scrollItems(int items) {
        stopAnimation();
        startScrolling();
        mLastScrollY = 0;
        mJustifying = true;
        mScroller.startScroll(0, 0, 0, -items * getItemHeight() - mScrollingOffset, SCROLL_DURATION);
        postOnAnimation(mScrollStep);
    }

    /**
     * Brings the wheel to rest on the nearest item.
     */
    private void justify() {
        stopAnimation();
        int itemHeight = getItemHeight();
        int distance;
        if (mScrollingOffset > itemHeight / 2 && canMoveTo(mCurrentItem - 1)) {
            distance = itemHeight - mScrollingOffset;
        } else if (mScrollingOffset < -itemHeight / 2 && canMoveTo(mCurrentItem + 1)) {
            distance = -itemHeight - mScrollingOffset;
        } else {
            distance = -mScrollingOffset;
        }
        if (distance == 0) {
            finishScrolling();
            return;
        }
        mLastScrollY = 0;
        mJustifying = true;
        mScroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        postOnAnimation(mScrollStep);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextPaint.setTextSize(getTextSize());
        float maxTextWidth = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            CharSequence text = mAdapter.getItemText(i);
            if (text != null) {
                maxTextWidth = Math.max(maxTextWidth, mTextPaint.measureText(text, 0, text.length()));
            }
        }
        int itemHeight = getItemHeight();
        int width = (int) Math.ceil(maxTextWidth) + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private int centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int centerY = centerY();

        canvas.save();
        canvas.clipRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom());
        if (count > 0) {
            mTextPaint.setTextSize(mAdapter.getTextSize());
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float baselineShift = -(metrics.ascent + metrics.descent) / 2;
            float centerX = left + (right - left) / 2f;
            int half = mVisibleItems / 2 + 1;
            for (int i = -half - 1; i <= half + 1; i++) {
                int index = mCurrentItem + i;
                if (mCyclic) {
                    index = wrap(index, count);
                } else if (index < 0 || index >= count) {
                    continue;
                }
                // Each item is drawn straight onto the canvas as text from getItemText, whereas
                // the library lays out the views its adapter's getItem returns.
                CharSequence text = mAdapter.getItemText(index);
                if (text == null) {
                    continue;
                }
                float y = centerY + i * itemHeight + mScrollingOffset;
                float distance = Math.abs(y - centerY) / (itemHeight * (float) half);
                float alpha = Math.max(MIN_TEXT_ALPHA, 1f - distance);
                mTextPaint.setColor(mAdapter.getTextColor());
                mTextPaint.setAlpha((int) (mTextPaint.getAlpha() * alpha));
                canvas.drawText(text, 0, text.length(), centerX, y + baselineShift, mTextPaint);
            }
        }
        canvas.restore();

        // Two grey lines mark the current item here, where the library draws its centre drawable
        // and top and bottom shadows.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(left, top, right, top, mLinePaint);
        canvas.drawLine(left, bottom, right, bottom, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                mDownY = y;
                mLastTouchY = y;
                mMoved = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.abs(y - mDownY) > mTouchSlop) {
                    mMoved = true;
                    startScrolling();
                }
                if (mMoved) {
                    doScroll((int) (y - mLastTouchY));
                    mLastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocity = mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        startScrolling();
                        mLastScrollY = 0;
                        mScroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        postOnAnimation(mScrollStep);
                    } else {
                        justify();
                    }
                } else {
                    onTap(y);
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A tap first lets the wheel settle (it may have been stopped mid-turn), then reports the item
     * under the finger.
     */
    private void onTap(float y) {
        int itemHeight = getItemHeight();
        float distance = y - centerY() - mScrollingOffset;
        int index = mCurrentItem + Math.round(distance / itemHeight);
        justify();
        if (!canMoveTo(index)) {
            return;
        }
        if (mCyclic) {
            index = wrap(index, getItemsCount());
        }
        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(mClickingListeners)) {
            listener.onItemClicked(this, index);
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
