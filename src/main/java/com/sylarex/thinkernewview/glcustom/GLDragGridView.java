/*
 * Room grid that adds a delete mode with tapping, shaking and long-press dragging of cells.
 * dispatchTouchEvent records each touch: in delete mode, a down on a movable cell schedules
 * startDrag after the long-press timeout, and a move past the touch slop or a lift cancels it.
 * While isDrag is set, onInterceptTouchEvent and onTouchEvent take the events. Each move onto
 * another movable cell calls reorderItems and setHideItem on the DragGridBaseAdapter. dispatchDraw
 * paints a translucent snapshot of the lifted cell under the finger. Dragging starts only when the
 * adapter is a DragGridBaseAdapter, and shaking is reapplied on every layout while mShaking is
 * set.
 */
package com.sylarex.thinkernewview.glcustom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sylarex.thinkernewview.R;

/**
 * Room grid with a delete mode. In delete mode the cells can shake, a tap on a cell's delete mark
 * (R.id.right_arrow) reports onClickDelete, a tap elsewhere on a cell reports onClickDeleteItem,
 * and a long press lifts a cell so it can be moved; the adapter is told each move with
 * reorderItems. The last cell (the "add" cell) is never moved.
 */
public class GLDragGridView extends GridView {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Distance in pixels a finger may move before a touch no longer counts as a tap or long press.
	 */
	private final int mTouchSlop;
	private final long mLongPressTime = ViewConfiguration.getLongPressTimeout();

	private OnClickDeleteListener mOnClickDeleteListener;
	private OnClickDeleteItemListener mOnClickDeleteItemListener;

	private boolean mDeleteMode = false;
	private boolean mShaking = false;

	private boolean isDrag = false;
	private boolean mMoved;
	/**
	 * Decided at the down, so a tap counts as on the mark only if it began there.
	 */
	private boolean mDownOnMark;
	private int mDownX;
	private int mDownY;
	private int mMoveX;
	private int mMoveY;
	private int mDownPosition = INVALID_POSITION;
	/**
	 * Starts at the pressed cell and then follows the lifted item to each position it is moved to.
	 */
	private int mDragPosition = INVALID_POSITION;
	/**
	 * Offset of the finger from the lifted cell's top-left corner, so the snapshot keeps the point
	 * where it was gripped.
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

	public GLDragGridView(Context context) {
		this(context, null);
	}

	public GLDragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public GLDragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 200 of 255, so the dragged snapshot is drawn slightly see-through.
		mDragPaint.setAlpha(200);
	}

	public void setOnClickDeleteListener(OnClickDeleteListener listener) {
		this.mOnClickDeleteListener = listener;
	}

	public void setOnClickDeleteItemListener(OnClickDeleteItemListener listener) {
		this.mOnClickDeleteItemListener = listener;
	}

	/**
	 * Turns delete mode on or off; leaving it also stops the shaking.
	 */
	public void setDeleteMode(boolean deleteMode) {
		this.mDeleteMode = deleteMode;
		DragGridBaseAdapter adapter = dragAdapter();
		if (adapter != null) {
			adapter.setDeleteItemModel(deleteMode);
		}
		if (!deleteMode) {
			// Clearing the flag stops onLayout from starting the shake again.
			mShaking = false;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).clearAnimation();
			}
		}
	}

	/**
	 * Makes the cells shake until delete mode ends, including cells drawn again later.
	 */
	public void shake() {
		mShaking = true;
		startShake();
	}

	private void startShake() {
		// The add cell at the last position never shakes. Child i is at adapter position
		// firstVisible + i, so with 10 items and first visible 3, child 6 is position 9 and is
		// skipped.
		int last = getCount() - 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Cells that already shake keep their animation, so repeated layouts don't restart it.
			if (getFirstVisiblePosition() + i != last && child.getAnimation() == null) {
				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
				child.startAnimation(animation);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mShaking) {
			startShake();
		}
	}

	private DragGridBaseAdapter dragAdapter() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
	}

	private boolean isMovable(int position) {
		// With 5 items, positions 0–3 can move, while 4 (the add cell) and INVALID_POSITION
		// cannot.
		return position != INVALID_POSITION && position < getCount() - 1;
	}

	/**
	 * Whether the point lies on the visible delete mark of the cell at position.
	 */
	private boolean isOnDeleteMark(int position, int x, int y) {
		View cell = getChildAt(position - getFirstVisiblePosition());
		if (cell == null) {
			return false;
		}
		View mark = cell.findViewById(R.id.right_arrow);
		if (mark == null || mark.getVisibility() != View.VISIBLE) {
			return false;
		}
		Rect rect = new Rect();
		mark.getHitRect(rect);
		View parent = (View) mark.getParent();
		// The mark's hit rect is relative to its own parent, so each ancestor's offset up to the
		// cell is added, then the cell's, to get grid coordinates.
		while (parent != cell && parent != null) {
			rect.offset(parent.getLeft(), parent.getTop());
			parent = (View) parent.getParent();
		}
		rect.offset(cell.getLeft(), cell.getTop());
		return rect.contains(x, y);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			mMoveX = mDownX;
			mMoveY = mDownY;
			mMoved = false;
			mDownPosition = pointToPosition(mDownX, mDownY);
			mDragPosition = mDownPosition;
			mDownOnMark = mDeleteMode && mDownPosition != INVALID_POSITION
					&& isOnDeleteMark(mDownPosition, mDownX, mDownY);
			if (mDeleteMode && isMovable(mDownPosition)) {
				// The long press is timed only in delete mode and never for the add cell.
				mHandler.postDelayed(mLongClickRunnable, mLongPressTime);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveX = (int) ev.getX();
			mMoveY = (int) ev.getY();
			if (!isDrag && (Math.abs(mMoveX - mDownX) > mTouchSlop
					|| Math.abs(mMoveY - mDownY) > mTouchSlop)) {
				mMoved = true;
				// A real move cancels the pending long press, so scrolling never lifts a cell.
				mHandler.removeCallbacks(mLongClickRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
			mHandler.removeCallbacks(mLongClickRunnable);
			// A tap is a lift with no drag and no move past the slop, on the same cell as the
			// down.
			if (mDeleteMode && !isDrag && !mMoved && mDownPosition != INVALID_POSITION
					&& pointToPosition((int) ev.getX(), (int) ev.getY()) == mDownPosition) {
				if (mDownOnMark) {
					// The tap on the mark is not also an item click.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					// The cancel clears GridView's pending press, and returning true keeps the
					// lift from reaching it.
					super.dispatchTouchEvent(ev);
					if (mOnClickDeleteListener != null) {
						mOnClickDeleteListener.onClickDelete(mDownPosition);
					}
					return true;
				}
				// Only this listener is called here; the lift still goes on to GridView below.
				if (mOnClickDeleteItemListener != null) {
					mOnClickDeleteItemListener.onClickDeleteItem(mDownPosition);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(mLongClickRunnable);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While dragging, every event stays with the grid instead of reaching the cells.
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
			int tempPosition = pointToPosition(mMoveX, mMoveY);
			// For example, dragging item 1 over cell 3 calls reorderItems(1, 3), hides cell 3 and
			// sets mDragPosition to 3; the add cell is never a target.
			if (tempPosition != mDragPosition && isMovable(tempPosition)) {
				DragGridBaseAdapter adapter = dragAdapter();
				adapter.reorderItems(mDragPosition, tempPosition);
				adapter.setHideItem(tempPosition);
				mDragPosition = tempPosition;
			}
			// Redraws on every move so the snapshot follows the finger.
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDrag = false;
			mDragBitmap = null;
			// -1 shows every cell again once the drag ends.
			dragAdapter().setHideItem(-1);
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	private void startDrag() {
		View dragView = getChildAt(mDragPosition - getFirstVisiblePosition());
		// Nothing is lifted if the cell has scrolled out of view, has no size, or the adapter
		// can't reorder.
		if (dragView == null || dragAdapter() == null || dragView.getWidth() == 0 || dragView.getHeight() == 0) {
			return;
		}
		isDrag = true;
		mOffsetX = mDownX - dragView.getLeft();
		mOffsetY = mDownY - dragView.getTop();
		mDragBitmap = Bitmap.createBitmap(dragView.getWidth(), dragView.getHeight(), Bitmap.Config.ARGB_8888);
		dragView.draw(new Canvas(mDragBitmap));

		long now = SystemClock.uptimeMillis();
		// A made-up cancel makes GridView drop its press and scroll state, and is recycled because
		// it was obtained.
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mMoveX, mMoveY, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (getParent() != null) {
			// Keeps a scrolling parent from taking the drag's moves.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Hides the real cell so only the floating snapshot shows it.
		dragAdapter().setHideItem(mDragPosition);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDrag && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mMoveX - mOffsetX, mMoveY - mOffsetY, mDragPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a pending long press from starting a drag after the grid has left the window.
		mHandler.removeCallbacks(mLongClickRunnable);
		super.onDetachedFromWindow();
	}
}
