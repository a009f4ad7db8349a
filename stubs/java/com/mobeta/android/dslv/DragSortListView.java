// Stand-in for the DragSortListView library's com.mobeta.android.dslv.DragSortListView.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place. A long press on an adapter row picks it up
 * (unless the screen's own long-click listener handles the press), a copy of the row follows the
 * finger, and lifting the finger reports {@link DropListener#drop(int, int)} with adapter indexes
 * (headers not counted). The screen moves the item itself. Inside a ScrollView, the list shows all
 * its rows.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private static final int FLOAT_ALPHA = 180;
    private static final float DIMMED_ALPHA = 0.3f;

    private DropListener mDropListener;
    private AdapterView.OnItemLongClickListener mItemLongClickListener;

    private int mDragFrom = -1;
    private int mDragTo = -1;
    private View mDraggedRow;
    private Bitmap mFloatBitmap;
    private int mFloatTop;
    private int mTouchOffset;
    private int mLastTouchY;
    private boolean mTouchStateCancelled;
    private final Paint mFloatPaint = new Paint();

    public DragSortListView(Context context) {
        super(context);
        init();
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mFloatPaint.setAlpha(FLOAT_ALPHA);
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemLongClickListener != null
                        && mItemLongClickListener.onItemLongClick(parent, view, position, id)) {
                    return true;
                }
                return startDrag(position, view);
            }
        });
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    /**
     * The screen's listener is asked first on a long press; a row is picked up only when it does
     * not handle the press.
     */
    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    /**
     * True while a row is picked up.
     */
    public boolean isDragging() {
        return mDragFrom >= 0;
    }

    private int dataCount() {
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    private boolean startDrag(int position, View row) {
        int from = position - getHeaderViewsCount();
        if (mDropListener == null || from < 0 || from >= dataCount()) {
            return false;
        }
        mDragFrom = from;
        mDragTo = from;
        mDraggedRow = row;
        mFloatTop = row.getTop();
        mTouchOffset = mLastTouchY - row.getTop();
        if (row.getWidth() > 0 && row.getHeight() > 0) {
            mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(mFloatBitmap));
        }
        row.setAlpha(DIMMED_ALPHA);
        mTouchStateCancelled = false;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    private void endDrag() {
        if (mDraggedRow != null) {
            mDraggedRow.setAlpha(1f);
        }
        mDraggedRow = null;
        if (mFloatBitmap != null) {
            mFloatBitmap.recycle();
            mFloatBitmap = null;
        }
        mDragFrom = -1;
        mDragTo = -1;
        invalidate();
    }

    /**
     * The adapter index of the row under the given y, clamped to the adapter rows.
     */
    private int targetAt(int y) {
        int last = dataCount() - 1;
        int position = pointToPosition(getWidth() / 2, y);
        int target;
        if (position == INVALID_POSITION) {
            View first = getChildAt(0);
            target = (first != null && y < first.getTop()) ? 0 : last;
        } else {
            target = position - getHeaderViewsCount();
        }
        return Math.max(0, Math.min(last, target));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouchY = (int) event.getY();
        }
        if (isDragging()) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        mLastTouchY = y;
        if (!isDragging()) {
            return super.onTouchEvent(event);
        }
        if (!mTouchStateCancelled) {
            // The list's own press and scroll handling stops while the row is dragged.
            mTouchStateCancelled = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mFloatTop = y - mTouchOffset;
                mDragTo = targetAt(y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int from = mDragFrom;
                int to = targetAt(y);
                endDrag();
                mDropListener.drop(from, to);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isDragging() && mFloatBitmap != null) {
            canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
        }
    }

    /**
     * Measured without a height limit (inside a ScrollView), the list is as tall as all its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
