// Stand-in for the DraggableGridView library's com.animoto.android.views.DraggableGridView, as
// customised in the fork the app was built with (list loading, highlight and pager callbacks).
package com.animoto.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.sylarex.thinkernewview.custom.OnViewpagerDragged;
import com.sylarex.thinkernewview.custom.OnViewpagerDraggedUp;
import com.sylarex.thinkernewview.custom.OnViewpagerItemUp;
import com.sylarex.thinkernewview.custom.OnViewpagerUp;

import java.util.List;

/**
 * A grid of square cells, as many columns as fit, scrolling vertically when the rows do not fit.
 * The last child is a fixed tile (e.g. "add"); the others can be rearranged. While long clicks
 * are enabled and the grid is long-clickable, a long press on an item picks it up: the item
 * follows the finger, the others make room, and lifting the finger moves it there
 * ({@link OnRearrangeListener}). A tap on an item is an item click; a tap beside the items is
 * reported as {@link OnViewpagerUp}. The host pager is told when an item is picked up
 * ({@link OnViewpagerDragged}) and dropped ({@link OnViewpagerDraggedUp}).
 */
public class DraggableGridView extends ViewGroup {

    private static final float CELL_DP = 100;
    private static final float CELL_GAP_DP = 6;
    private static final int DARK_COLOR = 0x66000000;
    private static final float DRAGGED_ALPHA = 0.8f;
    private static final float DRAGGED_SCALE = 1.1f;

    private int mColumns = 1;
    private int mCellSize;
    private int mCellGap;
    private int mTouchSlop;

    private boolean mLongClickEnabled;
    private int mDownIndex = -1;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mMoved;
    private boolean mLongPressed;
    private int mDragged = -1;
    private int mLastTarget = -1;
    private int mDragX;
    private int mDragY;
    private int mPendingFrom = -1;
    private int mPendingTo = -1;
    private int mDarkPosition = -1;
    private final Paint mDarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
    private OnRearrangeListener mOnRearrangeListener;
    private OnViewpagerDragged mOnViewpagerDragged;
    private OnViewpagerUp mOnViewpagerUp;
    private OnViewpagerItemUp mOnViewpagerItemUp;
    private OnViewpagerDraggedUp mOnViewpagerDraggedUp;

    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };

    public DraggableGridView(Context context) {
        super(context);
        init(context);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DraggableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mCellGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_GAP_DP,
                getResources().getDisplayMetrics());
        mDarkPaint.setColor(DARK_COLOR);
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(false);
        // Long presses pick items up until the screen turns it off (e.g. in its edit mode).
        setLongClickable(true);
    }

    /**
     * Adds the item views before the fixed last tile, in list order.
     */
    public void addListView(List<View> views) {
        for (View view : views) {
            addView(view, Math.max(0, getChildCount() - 1));
        }
    }

    /**
     * Applies the move of the last drop to the children and tells the rearrange listener, with -1
     * as the old index when there is no move to apply.
     */
    public void reorderChildren() {
        int from = mPendingFrom;
        int to = mPendingTo;
        mPendingFrom = -1;
        mPendingTo = -1;
        if (from >= 0 && from != to && from < getChildCount() && to < getChildCount()) {
            View child = getChildAt(from);
            removeViewAt(from);
            addView(child, to);
        } else {
            from = -1;
        }
        if (mOnRearrangeListener != null) {
            mOnRearrangeListener.onRearrange(from, to);
        }
        requestLayout();
    }

    /**
     * Darkens the cell behind the item at position.
     */
    public void setDarkBackgrund(int position) {
        mDarkPosition = position;
        invalidate();
    }

    public void clearDarkBackground() {
        mDarkPosition = -1;
        invalidate();
    }

    /**
     * Whether a long press may pick up an item.
     */
    public void onLongClickEable(boolean enable) {
        mLongClickEnabled = enable;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        mOnRearrangeListener = listener;
    }

    public void setOnViewpagerDraggedListener(OnViewpagerDragged listener) {
        mOnViewpagerDragged = listener;
    }

    public void setOnViewpagerUpListener(OnViewpagerUp listener) {
        mOnViewpagerUp = listener;
    }

    public void setOnViewpagerItemUp(OnViewpagerItemUp listener) {
        mOnViewpagerItemUp = listener;
    }

    public void setOnViewpagerDraggedUPListener(OnViewpagerDraggedUp listener) {
        mOnViewpagerDraggedUp = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int targetCell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_DP,
                getResources().getDisplayMetrics());
        mColumns = Math.max(1, inner / targetCell);
        mCellSize = inner / mColumns;
        int childSize = MeasureSpec.makeMeasureSpec(Math.max(0, mCellSize - 2 * mCellGap), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSize, childSize);
        }
        setMeasuredDimension(width, resolveSize(contentHeight(), heightMeasureSpec));
    }

    private int contentHeight() {
        int rows = (getChildCount() + mColumns - 1) / mColumns;
        return rows * mCellSize + getPaddingTop() + getPaddingBottom();
    }

    /**
     * The cell an item is shown in: while an item is dragged over target, the items between move
     * one cell to make room.
     */
    private int slotOf(int index) {
        if (mDragged < 0 || mLastTarget < 0) {
            return index;
        }
        if (index == mDragged) {
            return mLastTarget;
        }
        if (mDragged < mLastTarget && index > mDragged && index <= mLastTarget) {
            return index - 1;
        }
        if (mDragged > mLastTarget && index >= mLastTarget && index < mDragged) {
            return index + 1;
        }
        return index;
    }

    private int cellLeft(int slot) {
        return getPaddingLeft() + (slot % mColumns) * mCellSize + mCellGap;
    }

    private int cellTop(int slot) {
        return getPaddingTop() + (slot / mColumns) * mCellSize + mCellGap;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left;
            int top;
            if (i == mDragged) {
                left = mDragX - child.getMeasuredWidth() / 2;
                top = mDragY - child.getMeasuredHeight() / 2;
            } else {
                // Items move straight to their new cells on each layout, while the library's grid
                // slides them there with a short translate animation.
                int slot = slotOf(i);
                left = cellLeft(slot);
                top = cellTop(slot);
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // The dragged item is drawn last, over the others.
        if (mDragged < 0 || mDragged >= childCount) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return mDragged;
        }
        return drawingPosition >= mDragged ? drawingPosition + 1 : drawingPosition;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mDarkPosition >= 0 && mDarkPosition < getChildCount() && mDarkPosition != mDragged) {
            int slot = slotOf(mDarkPosition);
            float left = cellLeft(slot) - mCellGap / 2f;
            float top = cellTop(slot) - mCellGap / 2f;
            float size = mCellSize - mCellGap;
            canvas.drawRoundRect(new RectF(left, top, left + size, top + size), mCellGap, mCellGap, mDarkPaint);
        }
        super.dispatchDraw(canvas);
    }

    private boolean isDraggable(int index) {
        return index >= 0 && index < getChildCount() - 1;
    }

    private int indexAt(float x, float y) {
        int contentY = (int) y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && contentY >= child.getTop() && contentY < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private int targetAt(float x, float y) {
        int column = Math.max(0, Math.min(mColumns - 1, (int) (x - getPaddingLeft()) / Math.max(1, mCellSize)));
        int row = Math.max(0, (int) (y + getScrollY() - getPaddingTop()) / Math.max(1, mCellSize));
        return Math.max(0, Math.min(getChildCount() - 2, row * mColumns + column));
    }

    private void onLongPress() {
        int index = mDownIndex;
        if (!isDraggable(index)) {
            return;
        }
        mLongPressed = true;
        View child = getChildAt(index);
        if (mOnItemLongClickListener != null
                && mOnItemLongClickListener.onItemLongClick(null, child, index, index)) {
            return;
        }
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        mDragged = index;
        mLastTarget = index;
        mDragX = (int) mDownX;
        mDragY = (int) mDownY + getScrollY();
        child.setAlpha(DRAGGED_ALPHA);
        child.setScaleX(DRAGGED_SCALE);
        child.setScaleY(DRAGGED_SCALE);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (mOnViewpagerDragged != null) {
            mOnViewpagerDragged.ViewpagerDragged();
        }
        requestLayout();
    }

    private void drop() {
        int from = mDragged;
        int to = mLastTarget;
        View child = getChildAt(from);
        child.setAlpha(1f);
        child.setScaleX(1f);
        child.setScaleY(1f);
        mDragged = -1;
        mLastTarget = -1;
        mPendingFrom = from;
        mPendingTo = to;
        reorderChildren();
        if (mOnViewpagerDraggedUp != null) {
            mOnViewpagerDraggedUp.ViewpagerDraggedUp(to);
        }
    }

    /**
     * Scrolling follows the finger and stops when it lifts. The library's grid keeps gliding after
     * a fling and slows down over time.
     */
    private void scrollContent(float dy) {
        int max = Math.max(0, contentHeight() - getHeight());
        int y = Math.max(0, Math.min(max, getScrollY() - (int) dy));
        scrollTo(0, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDragged >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mMoved = false;
                mLongPressed = false;
                mDownIndex = indexAt(x, y);
                if (isDraggable(mDownIndex) && mLongClickEnabled && isLongClickable()) {
                    postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mMoved = true;
                    removeCallbacks(mLongPress);
                }
                if (mDragged >= 0) {
                    mDragX = (int) x;
                    mDragY = (int) y + getScrollY();
                    mLastTarget = targetAt(x, y);
                    requestLayout();
                } else if (mMoved) {
                    scrollContent(y - mLastY);
                }
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPress);
                if (mDragged >= 0) {
                    drop();
                } else if (!mMoved && !mLongPressed) {
                    if (mDownIndex >= 0) {
                        if (mOnViewpagerItemUp != null) {
                            mOnViewpagerItemUp.ViewpagerItemUp();
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(null, getChildAt(mDownIndex), mDownIndex, mDownIndex);
                        }
                    } else if (mOnViewpagerUp != null) {
                        mOnViewpagerUp.ViewpagerUp();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                if (mDragged >= 0) {
                    drop();
                }
                return true;
            default:
                return true;
        }
    }
}
