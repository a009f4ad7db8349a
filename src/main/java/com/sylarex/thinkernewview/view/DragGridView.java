/*
 * Reorders grid cells by dragging. dispatchTouchEvent records the down point and, when the cell
 * under it is movable, posts a delayed runnable; moving past the touch slop, lifting or cancelling
 * removes it. When the runnable fires, startDrag snapshots the cell, cancels the grid's own
 * gesture and sets isDrag. From then on, onInterceptTouchEvent and onTouchEvent send moves to
 * swapItems and the release to stopDrag. dispatchDraw paints the snapshot under the finger. No
 * drag ever starts unless the adapter is a DragGridBaseAdapter.
 */
package com.sylarex.thinkernewview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sylarex.thinkernewview.adapter.DragGridBaseAdapter;

/**
 * Grid whose cells can be reordered: a long press lifts the cell, which then follows the finger,
 * and the cells move out of its way. The adapter is told each move with reorderItems, and once on
 * the drop with reorderResult(start position, drop position). The last cell (the "add" cell) is
 * neither lifted nor passed over. Inside a scroll view the grid is as tall as its rows.
 */
public class DragGridView extends GridView {

	/**
	 * Called when a long press has lifted a cell.
	 */
	public interface OnLongClickLisener {
		void onLongClick();
	}

	/**
	 * Bound to the main looper, so startDrag runs on the UI thread, like the touch code that posts
	 * and removes it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mTouchSlop;
	/**
	 * The delay after the down event before startDrag runs.
	 */
	private final long mLongPressTime = ViewConfiguration.getLongPressTimeout();

	private OnLongClickLisener mOnLongClickLisener;

	/**
	 * True from a successful startDrag until stopDrag; while true, the grid takes every event.
	 */
	private boolean isDrag = false;
	private int mDownX;
	private int mDownY;
	/**
	 * Latest finger point, also used as the place the snapshot is drawn.
	 */
	private int mMoveX;
	private int mMoveY;
	/**
	 * The position where the drag began, kept for the single reorderResult call.
	 */
	private int mStartPosition = INVALID_POSITION;
	/**
	 * The dragged item's current position, moved by each swap.
	 */
	private int mDragPosition = INVALID_POSITION;
	/**
	 * Grab offset inside the cell. For example, a down at (130, 260) on a cell whose left and top
	 * are 100 and 200 gives (30, 60); with the finger at (300, 400), the snapshot is drawn at
	 * (270, 340).
	 */
	private int mOffsetX;
	private int mOffsetY;
	private Bitmap mDragBitmap;
	private final Paint mDragPaint = new Paint();

	private final Runnable mLongClickRunnable = new Runnable() {

		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// An alpha of 200 out of 255 draws the lifted snapshot slightly see-through.
		mDragPaint.setAlpha(200);
	}

	public void setOnLongClickLisener(OnLongClickLisener listener) {
		this.mOnLongClickLisener = listener;
	}

	/**
	 * Cancels a long press that has not lifted a cell yet.
	 */
	public void clearLongClick() {
		// Removing the runnable is harmless when none is pending.
		mHandler.removeCallbacks(mLongClickRunnable);
	}

	public boolean isDragging() {
		return isDrag;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Inside a scroll view, the height spec arrives as UNSPECIFIED. An AT_MOST bound too large
		// to reach makes GridView measure every row. Integer.MAX_VALUE >> 2 still fits the size
		// bits of a MeasureSpec.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private DragGridBaseAdapter dragAdapter() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
	}

	/**
	 * Every cell but the last one can be lifted and passed over.
	 */
	private boolean isMovable(int position) {
		DragGridBaseAdapter adapter = dragAdapter();
		// The last position is excluded. For example, with getItemSize() of 5, positions 0 to 3
		// qualify and 4 does not.
		return adapter != null && position != INVALID_POSITION && position < adapter.getItemSize() - 1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			mMoveX = mDownX;
			mMoveY = mDownY;
			// pointToPosition gives INVALID_POSITION when the point is between or outside cells,
			// and isMovable rejects it.
			mDragPosition = pointToPosition(mDownX, mDownY);
			if (isMovable(mDragPosition)) {
				mHandler.postDelayed(mLongClickRunnable, mLongPressTime);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveX = (int) ev.getX();
			mMoveY = (int) ev.getY();
			// Only before a drag: once lifted, the cell is meant to travel, so movement must not
			// cancel anything.
			if (!isDrag && (Math.abs(mMoveX - mDownX) > mTouchSlop
					|| Math.abs(mMoveY - mDownY) > mTouchSlop)) {
				clearLongClick();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			clearLongClick();
			break;
		default:
			break;
		}
		// Every event still reaches GridView, so taps and scrolling work as usual until a drag
		// starts.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While dragging, events are taken from child views so that onTouchEvent below receives
		// them.
		if (isDrag) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDrag) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mMoveX = (int) ev.getX();
			mMoveY = (int) ev.getY();
			swapItems(mMoveX, mMoveY);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		// Consumes every event for the rest of the drag.
		return true;
	}

	private void startDrag() {
		// Child indexes count from the first visible row; the view is null if that cell has
		// scrolled out of view.
		View dragView = getChildAt(mDragPosition - getFirstVisiblePosition());
		DragGridBaseAdapter adapter = dragAdapter();
		// An absent or unlaid-out cell leaves every field untouched, so the grid stays out of drag
		// mode.
		if (dragView == null || adapter == null || dragView.getWidth() == 0 || dragView.getHeight() == 0) {
			return;
		}
		isDrag = true;
		mStartPosition = mDragPosition;
		mOffsetX = mDownX - dragView.getLeft();
		mOffsetY = mDownY - dragView.getTop();
		// A bitmap of zero width or height could not be created, which the check above prevents.
		mDragBitmap = Bitmap.createBitmap(dragView.getWidth(), dragView.getHeight(), Bitmap.Config.ARGB_8888);
		dragView.draw(new Canvas(mDragBitmap));

		// The grid takes the gesture over: pressed states are dropped and no parent may steal it.
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mMoveX, mMoveY, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		// The real cell is hidden, so only the floating snapshot shows the item.
		adapter.setHideItem(mDragPosition);
		if (mOnLongClickLisener != null) {
			mOnLongClickLisener.onLongClick();
		}
		invalidate();
	}

	private void swapItems(int x, int y) {
		int tempPosition = pointToPosition(x, y);
		// Skips the cell already held, gaps between cells and the last cell.
		if (tempPosition != mDragPosition && isMovable(tempPosition)) {
			DragGridBaseAdapter adapter = dragAdapter();
			// For example, dragging from 1 over 3 calls reorderItems(1, 3), hides 3 and sets
			// mDragPosition to 3, so the next swap starts from 3.
			adapter.reorderItems(mDragPosition, tempPosition);
			adapter.setHideItem(tempPosition);
			mDragPosition = tempPosition;
		}
	}

	private void stopDrag() {
		isDrag = false;
		// Drops the reference to the snapshot, and dispatchDraw stops drawing it.
		mDragBitmap = null;
		DragGridBaseAdapter adapter = dragAdapter();
		if (adapter != null) {
			// Hide position -1 brings every cell back into view.
			adapter.setHideItem(-1);
			// Called once per drag; the start and end positions are equal when no swap happened.
			adapter.reorderResult(mStartPosition, mDragPosition);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the snapshot lies on top of them.
		super.dispatchDraw(canvas);
		if (isDrag && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mMoveX - mOffsetX, mMoveY - mOffsetY, mDragPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// A long press still pending would otherwise run startDrag after the view has left its
		// window.
		clearLongClick();
		super.onDetachedFromWindow();
	}
}
