/*
 * Draws a five-key direction pad for a remote-control layout and turns touches into key states.
 * The keys are up, down, left, right and a center key. The constructor loads normal and pressed
 * images, and onMeasure sizes each part as a fixed fraction of the control's width and height and
 * builds the hit rectangles. onTouchEvent sets a pressed flag, viewState and viewRealState for the
 * key under the finger and swaps the background, and onDraw paints each key in its normal or
 * pressed image from those flags. In edit state, dragging the bottom-right handle resizes the
 * control, as refreshSize does.
 */
package com.sylarex.thinkernewview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;
import com.gl.KeyCtlState;

/*******************************************************
* 内容摘要： 遥控器组件方向键控件
*********************************************************/
public class LandGYDirController extends BaseView {
	/**
	 * w and h are the current control size that onDraw, the hit rectangles and the resize paths
	 * all read; the other two hold the background image's intrinsic size from the first measure.
	 */
	private int w, h, mBackGroundWidth, mBackGroundHeight; // 该手机型时每个控件默认的宽度和高度,以及实际的宽度和高度

	/**
	 * Drawn size of the background, which onDraw centers inside w by h.
	 */
	private int backgroundW, backgroundH;

	/**
	 * Intrinsic image sizes, read once in the first onMeasure; the copies into the scaled fields
	 * are overwritten by the ratio-based sizes right after.
	 */
	private int playWidth, playHeight, pauseWidth, pauseHeight, stopWidth, stopHeight, backwardWidth, backwardHeight, forwardWidth,
			forwardHeight;
	/**
	 * Sizes the images are actually drawn at, recomputed from w and h by the ratios below in
	 * onMeasure, refreshSize and the drag path.
	 */
	private int playW, playH, pauseW, pauseH, stopW, stopH, backwardW, backwardH, forwardW, forwardH;
	/**
	 * Intrinsic sizes of the pressed images, read once in the first onMeasure.
	 */
	public int playingWidth, playingHeight, downStopWidth, downStopHeight, downPauseWidth,
			downPauseHeight, downBackwardWidth, downBackwardHeight, downForwardWidth, downForwardHeight;
	public final int DIV = 1;
	/**
	 * The first two are view-local coordinates that anchor each resize step; the last two are
	 * screen coordinates used for the move threshold.
	 */
	private float mLastMotionX, mLastMotionY, mLastMotionXX, mLastMotionYY;
	/**
	 * A barSize square in the bottom-right corner, rebuilt whenever w or h changes.
	 */
	private Rect moveRectRB = new Rect(); // 拖动移动右下角
	/**
	 * refreshSize stores its arguments here; the drag path stores the local step since the last
	 * applied resize.
	 */
	private int imgW = 0, imgH = 0; // 用于保存触摸时两帧[上下]的差
	/**
	 * Fraction of the control each arrow image takes; at w = 200 this gives rint(9.2) = 9 px.
	 */
	final float dirSmallButtonWidthP = 0.046F;
	final float dirSmallButtonHeightP = 0.046F;

	/**
	 * Background fraction used at first measure and while dragging; refreshSize and a saved
	 * viewRect make the background fill w by h instead.
	 */
	final float dirCenterBottomP = 0.5314F;
	/**
	 * Fraction for the center key; it also sets the width of the middle column and row of hit
	 * rectangles.
	 */
	final float dirCenterP = 0.4618F;

	public Context mContext;

	// 是否按下中间按钮
	public boolean isPlayDown;
	/**
	 * Hit areas for the five keys, rebuilt on every onMeasure from w, h, playW and playH.
	 */
	private Rect playRect, pauseRect, stopRect, backwardRect, forwardRect;

	private Drawable normalDrawable; // 背景图片

	/**
	 * Holds normalDrawable or one of the four direction-select images; onDraw always paints
	 * whichever it holds.
	 */
	private Drawable mBackGroudDrawable; // 动态图片

	private Drawable upSelectDrawable, downSelectDrawable, rightSelectDrawable, leftSelectDrawable;
	private Drawable playDrawable, playingDrawable, pauseDrawable, downPauseDrawable, stopDrawable,
			downStopDrawable, forwardDrawable, downForwardDrawable, backwardDrawable,
			downBackwardDrawable;
	public boolean isStopDown, isBackwardDown, isForwardDown, isPauseDown;
	private boolean isFirst; // 是否第一次执行onMeasure方法
	/**
	 * Set on a down inside the handle in edit state and cleared on up in edit state.
	 */
	private boolean canMoveRB; // 是否可以拖动，true可以拖动,false不可以拖动
	public boolean isUpStudy, isDownStudy, isRightStudy, isLeftStudy, isCenterStudy;

	/**
	 * Loads nothing; the images, flags and viewId are set only by the other constructor.
	 */
	public LandGYDirController(Context context, AttributeSet attrs) {
		super(context);
	}

	/**
	 * Starts with every key unpressed; isFirst makes the next onMeasure do the one-time sizing.
	 */
	public LandGYDirController(Context context, boolean isCanClick, int barSize) {
		super(context);
		this.mContext = context;
		isPlayDown = false;
		// 初始化
		this.canClick = isCanClick;
		this.barSize = barSize;

		normalDrawable = context.getResources().getDrawable(R.drawable.ui_icon_tv_center_bg);
		mBackGroudDrawable = normalDrawable;
		upSelectDrawable = context.getResources().getDrawable(R.drawable.tv_up_select);
		downSelectDrawable = context.getResources().getDrawable(R.drawable.tv_down_select);
		rightSelectDrawable = context.getResources().getDrawable(R.drawable.tv_right_select);
		leftSelectDrawable = context.getResources().getDrawable(R.drawable.tv_left_select);
		playDrawable = context.getResources().getDrawable(R.drawable.ui_icon_ok_normal);
		playingDrawable = context.getResources().getDrawable(R.drawable.ui_icon_ok_select);

		pauseDrawable = context.getResources().getDrawable(R.drawable.ui_icon_up_normal);
		downPauseDrawable = context.getResources().getDrawable(R.drawable.ui_icon_up_select);
		stopDrawable = context.getResources().getDrawable(R.drawable.ui_icon_down_normal);
		downStopDrawable = context.getResources().getDrawable(R.drawable.ui_icon_down_select);
		forwardDrawable = context.getResources().getDrawable(R.drawable.ui_icon_right_normal);
		downForwardDrawable = context.getResources().getDrawable(R.drawable.ui_icon_right_select);
		backwardDrawable = context.getResources().getDrawable(R.drawable.ui_icon_left_normal);
		downBackwardDrawable = context.getResources().getDrawable(R.drawable.ui_icon_left_select);

		isPlayDown = false;
		isStopDown = false;
		isBackwardDown = false;
		isForwardDown = false;
		isPauseDown = false;
		// The id is the creation time in milliseconds as a string.
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;

		isUpStudy = false;
		isDownStudy = false;
		isRightStudy = false;
		isLeftStudy = false;
		isCenterStudy = false;
	}

	/** 刷新字体 */
	@Override
	public void refreshFont() {
		// The label is centered horizontally over viewRect, using its text width measured with a
		// Paint of the same text size. For viewType 23 it is also centered vertically; otherwise
		// its top sits at viewRect's bottom edge. Example: viewRect width 200 and text width 60
		// give a left margin of viewRect.left + 70.
		if (viewName != null) {
			nameTextView.setTextColor(getResources().getColor(R.color.black));
			nameTextView.setText(viewName);
			nameTextView.setSingleLine(true);
			Paint textPaint = new Paint();
			textPaint.setTextSize(nameTextView.getTextSize());
			int txtHeight = nameTextView.getLineHeight(); // 字体高度信息
			int txtWidth = (int) textPaint.measureText(nameTextView.getText().toString()); // 字体宽度信息
			int middleW = viewRect.right - viewRect.left;
			int nameStrX = (int) (viewRect.left + (middleW - txtWidth) / 2.0f); // X的起始位置
			int middleH = viewRect.bottom - viewRect.top;
			int nameStrY;
			if (viewType == 23) {
				nameStrY = (int) ((middleH - txtHeight) / 2.0f + viewRect.top);
			} else {
				nameStrY = viewRect.bottom;
			}
			RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			p1.leftMargin = nameStrX;
			p1.topMargin = nameStrY;
			nameTextView.setLayoutParams(p1);
		}
		// Redraws even when there is no name to place.
		invalidate();
	}

	/** 还原成最初的状态 */
	@Override
	public void clearState() {
		// postInvalidate lets this be called from a thread other than the UI thread.
		isPlayDown = false;
		isStopDown = false;
		isPauseDown = false;
		isBackwardDown = false;
		isForwardDown = false;
		mBackGroudDrawable = normalDrawable;
		postInvalidate();
	}

	/**
	 * The first call reads image sizes, derives w and h from the base defaults or a saved
	 * viewRect, and scales every part by the ratio fields. Later calls only report w by h. Every
	 * call rebuilds the hit rectangles from the current sizes.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isFirst) {
			mBackGroundHeight = mBackGroudDrawable.getMinimumHeight();
			mBackGroundWidth = mBackGroudDrawable.getMinimumWidth();
			playHeight = playDrawable.getMinimumHeight();
			playWidth = playDrawable.getMinimumWidth();
			playingHeight = playingDrawable.getMinimumHeight();
			playingWidth = playingDrawable.getMinimumWidth();

			stopHeight = stopDrawable.getMinimumHeight();
			stopWidth = stopDrawable.getMinimumWidth();
			pauseHeight = pauseDrawable.getMinimumHeight();
			pauseWidth = pauseDrawable.getMinimumWidth();
			backwardHeight = backwardDrawable.getMinimumHeight();
			backwardWidth = backwardDrawable.getMinimumWidth();
			forwardHeight = forwardDrawable.getMinimumHeight();
			forwardWidth = forwardDrawable.getMinimumWidth();

			downStopHeight = downStopDrawable.getMinimumHeight();
			downStopWidth = downStopDrawable.getMinimumWidth();
			downPauseHeight = downPauseDrawable.getMinimumHeight();
			downPauseWidth = downPauseDrawable.getMinimumWidth();
			downBackwardHeight = downBackwardDrawable.getMinimumHeight();
			downBackwardWidth = downBackwardDrawable.getMinimumWidth();
			downForwardHeight = downForwardDrawable.getMinimumHeight();
			downForwardWidth = downForwardDrawable.getMinimumWidth();

			// The first pass reports the background image's intrinsic size rather than w by h.
			setMeasuredDimension(mBackGroundWidth, mBackGroundHeight);

			isFirst = false;
			w = defaultWidth; // 设置默认控件宽和高
			h = defaultHeight;
			playW = playWidth;
			playH = playHeight;
			pauseW = pauseWidth;
			pauseH = pauseHeight;
			stopW = stopWidth;
			stopH = stopHeight;
			forwardW = forwardWidth;
			forwardH = forwardHeight;
			backwardW = backwardWidth;
			backwardH = backwardHeight;

			backgroundW = mBackGroundWidth;
			backgroundH = mBackGroundHeight;

			// Example with w = h = 200: playW = rint(92.36) = 92 and backgroundW = rint(106.28) =
			// 106.
			playW = (int) Math.rint(w * dirCenterP);
			playH = (int) Math.rint(h * dirCenterP);
			pauseW = (int) Math.rint(w * dirSmallButtonWidthP);
			pauseH = (int) Math.rint(h * dirSmallButtonHeightP);
			stopW = (int) Math.rint(w * dirSmallButtonWidthP);
			stopH = (int) Math.rint(h * dirSmallButtonHeightP);
			forwardW = (int) Math.rint(w * dirSmallButtonWidthP);
			forwardH = (int) Math.rint(h * dirSmallButtonHeightP);
			backwardW = (int) Math.rint(w * dirSmallButtonWidthP);
			backwardH = (int) Math.rint(h * dirSmallButtonHeightP);
			backgroundW = (int) Math.rint(w * dirCenterBottomP);
			backgroundH = (int) Math.rint(h * dirCenterBottomP);

			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;

			// A saved size replaces the defaults, and here the background fills the whole control
			// instead of the 0.5314 fraction.
			if (viewRect.right > 0 || viewRect.bottom > 0) // 已有保存的宽和高
			{
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				// 用定义好的比例按控件大小
				playW = (int) Math.rint(w * dirCenterP);
				playH = (int) Math.rint(h * dirCenterP);
				pauseW = (int) Math.rint(w * dirSmallButtonWidthP);
				pauseH = (int) Math.rint(h * dirSmallButtonHeightP);
				stopW = (int) Math.rint(w * dirSmallButtonWidthP);
				stopH = (int) Math.rint(h * dirSmallButtonHeightP);
				forwardW = (int) Math.rint(w * dirSmallButtonWidthP);
				forwardH = (int) Math.rint(h * dirSmallButtonHeightP);
				backwardW = (int) Math.rint(w * dirSmallButtonWidthP);
				backwardH = (int) Math.rint(h * dirSmallButtonHeightP);
				backgroundW = w;
				backgroundH = h;

				moveRectRB.left = w - barSize;
				moveRectRB.top = h - barSize;
				moveRectRB.right = moveRectRB.left + barSize;
				moveRectRB.bottom = moveRectRB.top + barSize;
			}

		} else {
			// Later passes report w and h as changed by refreshSize or dragging.
			setMeasuredDimension(w, h);
		}
		// sideW is the thickness of the edge strips; with w = 200 and playW = 92 it is 54.
		int sideW = (w - playW) / 2;

		// Continuing that example with h = 200: play (54,54,146,146), down (54,146,146,200), up
		// (54,0,146,54), right (146,54,200,146), left (0,54,54,146).
		playRect = new Rect((w - playW) / 2, (h - playH) / 2, (w - playW) / 2 + playW, (h - playH) / 2 + playH);
		stopRect = new Rect((w - playW) / 2, (h - sideW), (w - playW) / 2 + playW, h);
		pauseRect = new Rect((w - playW) / 2, 0, (w - playW) / 2 + playW, 0 + sideW);
		forwardRect = new Rect(w - sideW, (h - playH) / 2, w, (h + playH) / 2);
		backwardRect = new Rect(0, (h - playH) / 2, sideW, (h + playH) / 2);
	}

	/** 重设背景 */
	@Override
	public void refreshBackground() {
		// Redraws only if some key was pressed, so repeated calls cost nothing.
		if (isPlayDown == true || isPauseDown == true || isStopDown == true || isForwardDown == true
				|| isBackwardDown == true) {
			isPlayDown = false;
			isPauseDown = false;
			isStopDown = false;
			isForwardDown = false;
			isBackwardDown = false;
			mBackGroudDrawable = normalDrawable;
			invalidate();
		}
	}

	/** 判断是否在特定的区域 */
	public boolean isInRect(float x, float y, Rect rect) {
		// Coordinates are truncated toward zero and all four edges count as inside, so a point on
		// a shared edge matches two rectangles; the test order in onTouchEvent decides which wins.
		x = (int) x;
		y = (int) y;
		return x >= rect.left && y >= rect.top && x <= rect.right && y <= rect.bottom;
	}

	/** 微调窗口大小 */
	@Override
	public void refreshSize(int dx, int dy) {
		// Adds the deltas, clamps each side to at least barSize, and rescales the parts. It only
		// posts a redraw, so the measured size and hit rectangles change on the next measure pass.
		imgW = dx; // x负数为减,x正数为增大
		imgH = dy; // y负数为减,y正数为增大
		w += imgW;
		h += imgH;
		// Example: w = 50, dx = -40, barSize = 30 gives 10, clamped to 30.
		if (w <= barSize) {
			w = barSize;
		}
		if (h <= barSize) {
			h = barSize;
		}

		playW = (int) Math.rint(w * dirCenterP);
		playH = (int) Math.rint(h * dirCenterP);

		pauseW = (int) Math.rint(w * dirSmallButtonWidthP);
		pauseH = (int) Math.rint(h * dirSmallButtonHeightP);
		stopW = (int) Math.rint(w * dirSmallButtonWidthP);
		stopH = (int) Math.rint(h * dirSmallButtonHeightP);
		forwardW = (int) Math.rint(w * dirSmallButtonWidthP);
		forwardH = (int) Math.rint(h * dirSmallButtonHeightP);
		backwardW = (int) Math.rint(w * dirSmallButtonWidthP);
		backwardH = (int) Math.rint(h * dirSmallButtonHeightP);

		backgroundW = w;
		backgroundH = h;

		moveRectRB.left = w - barSize;
		moveRectRB.top = h - barSize;
		moveRectRB.right = moveRectRB.left + barSize;
		moveRectRB.bottom = moveRectRB.top + barSize;
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When clicking is off, every event is consumed with no state change and no redraw.
		if (canClick == false)
			return true;
		float x = event.getX();
		float y = event.getY();
		float xx = event.getRawX();
		float yy = event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.e("LandGYDirController", "ACTION_DOWN");
				// The handle test is separate from the key tests, so one press can start a resize
				// and also press a key.
				if (isEditState == true && isInRect(x, y, moveRectRB)) {
					canMoveRB = true;
				}
				// Keys are tested in the order center, down, up, left, right, and only the first
				// match is pressed; the center press keeps the normal background.
				if (isInRect(x, y, playRect)) {
					isPlayDown = true;
					// Each key sets its own viewState code and matching KeyCtlState value.
					viewState = 9;
					viewRealState = KeyCtlState.CTL_STATE_CENTER;
					mBackGroudDrawable = normalDrawable;
				} else if (isInRect(x, y, stopRect)) {
					isStopDown = true;
					viewState = 7;
					viewRealState = KeyCtlState.CTL_STATE_DOWN;
					mBackGroudDrawable = downSelectDrawable;
				} else if (isInRect(x, y, pauseRect)) {
					isPauseDown = true;
					viewState = 5;
					viewRealState = KeyCtlState.CTL_STATE_UP;
					mBackGroudDrawable = upSelectDrawable;
				} else if (isInRect(x, y, backwardRect)) {
					isBackwardDown = true;
					viewState = 8;
					viewRealState = KeyCtlState.CTL_STATE_LEFT;
					mBackGroudDrawable = leftSelectDrawable;
				} else if (isInRect(x, y, forwardRect)) {
					isForwardDown = true;
					viewState = 6;
					viewRealState = KeyCtlState.CTL_STATE_RIGHT;
					mBackGroudDrawable = rightSelectDrawable;
				}
				// Anchors are stored even when no key was hit.
				mLastMotionX = x;
				mLastMotionY = y;

				mLastMotionXX = xx;
				mLastMotionYY = yy;
				break;
			case MotionEvent.ACTION_MOVE:
				Log.e("LandGYDirController", "ACTION_MOVE");
				// The threshold is measured from the previous move event, not from the down
				// position, so slow movement under 40 px per event never cancels the press.
				if (Math.abs(mLastMotionXX - xx) > 40) // 移动超过阈值时取消按下状态
				{
					isPlayDown = false;
					isStopDown = false;
					isPauseDown = false;
					isBackwardDown = false;
					isForwardDown = false;
					mBackGroudDrawable = normalDrawable;
				}
				if (Math.abs(mLastMotionYY - yy) > 40) {
					isPlayDown = false;
					isStopDown = false;
					isPauseDown = false;
					isBackwardDown = false;
					isForwardDown = false;
					mBackGroudDrawable = normalDrawable;
				}
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				// Outside edit state a move can only cancel presses, never resize.
				if (isEditState != true)
					break;
				if (canMoveRB == true) {
					// Step since the last applied resize. Example: a move from x = 180 to x = 195
					// grows w by 15, then the anchor moves to 195.
					imgW = (int) (x - mLastMotionX);
					imgH = (int) (y - mLastMotionY);
					w += imgW;
					h += imgH;
					if (w <= barSize) {
						w = barSize;
					}
					if (h <= barSize) {
						h = barSize;
					}
					playW = (int) Math.rint(w * dirCenterP);
					playH = (int) Math.rint(h * dirCenterP);

					pauseW = (int) Math.rint(w * dirSmallButtonWidthP);
					pauseH = (int) Math.rint(h * dirSmallButtonHeightP);
					stopW = (int) Math.rint(w * dirSmallButtonWidthP);
					stopH = (int) Math.rint(h * dirSmallButtonHeightP);
					forwardW = (int) Math.rint(w * dirSmallButtonWidthP);
					forwardH = (int) Math.rint(h * dirSmallButtonHeightP);
					backwardW = (int) Math.rint(w * dirSmallButtonWidthP);
					backwardH = (int) Math.rint(h * dirSmallButtonHeightP);

					// While dragging, the background scales by 0.5314, unlike refreshSize.
					backgroundW = (int) Math.rint(w * dirCenterBottomP);
					backgroundH = (int) Math.rint(h * dirCenterBottomP);

					moveRectRB.left = w - barSize;
					moveRectRB.top = h - barSize;
					moveRectRB.right = moveRectRB.left + barSize;
					moveRectRB.bottom = moveRectRB.top + barSize;
					mLastMotionX = x;
					mLastMotionY = y;
					mBackGroudDrawable = normalDrawable;
				}
				break;
			case MotionEvent.ACTION_UP:
				isPlayDown = false;
				isStopDown = false;
				isPauseDown = false;
				isBackwardDown = false;
				isForwardDown = false;
				// canMoveRB is cleared only in edit state, so it can stay set if edit state ends
				// mid-drag.
				if (isEditState == true)
					canMoveRB = false;
				Log.e("LandGYDirController", "ACTION_UP");
				mBackGroudDrawable = normalDrawable;
				break;

		}
		// Every handled event triggers a redraw, and the result comes from the base class.
		postInvalidate();
		return super.onTouchEvent(event);
	}

	/**
	 * The background is centered first, then each arrow is drawn in its pressed or normal image,
	 * and the center key last so it lies on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mBackGroudDrawable.setBounds(0, 0, backgroundW, backgroundH);
		canvas.save();
		// Centering example: w = 200 and backgroundW = 106 give an offset of 47.
		canvas.translate((w - backgroundW) / 2, (h - backgroundH) / 2);
		mBackGroudDrawable.draw(canvas);
		canvas.restore();
		if (isPlayDown == false && isStopDown == false && isForwardDown == false && isBackwardDown == false) {
			if (isStudy == false) {
				canvas.save();
				canvas.translate((w - backgroundW) / 2, (h - backgroundH) / 2);
				canvas.restore();
			} else {
				canvas.save();
				canvas.translate((w - backgroundW) / 2, (h - backgroundH) / 2);
				canvas.restore();
			}
		} else {
			if (isStudy == false) {
				canvas.save();
				canvas.translate((w - backgroundW) / 2, (h - backgroundH) / 2);
				canvas.restore();
			} else {
				canvas.save();
				canvas.translate((w - backgroundW) / 2, (h - backgroundH) / 2);
				canvas.restore();
			}
		}
		// up
		if (isPauseDown == false) {
			// The up key is horizontally centered with a top inset of w / 10. Example: w = 200,
			// pauseW = 9 gives a position of (95, 20). The inset comes from the width even on this
			// vertical axis.
			pauseDrawable.setBounds(0, 0, pauseW, pauseH);
			canvas.save();
			canvas.translate((w - pauseW) / 2, w / 10);
			pauseDrawable.draw(canvas);
			canvas.restore();
		} else {
			downPauseDrawable.setBounds(0, 0, pauseW, pauseH);
			canvas.save();
			canvas.translate((w - pauseW) / 2, w / 10);
			downPauseDrawable.draw(canvas);
			canvas.restore();
		}
		// down
		if (isStopDown == false) {
			// The down key sits w / 10 above the bottom edge, again using the width for the inset.
			stopDrawable.setBounds(0, 0, stopW, stopH);
			canvas.save();
			canvas.translate((w - stopW) / 2, h - stopH - (w / 10));
			stopDrawable.draw(canvas);
			canvas.restore();
		} else {
			downStopDrawable.setBounds(0, 0, stopW, stopH);
			canvas.save();
			canvas.translate((w - stopW) / 2, h - stopH - (w / 10));
			downStopDrawable.draw(canvas);
			canvas.restore();
		}
		// left
		if (isBackwardDown == false) {
			// The left key is inset w / 10 from the left and vertically centered.
			backwardDrawable.setBounds(0, 0, backwardW, backwardH);
			canvas.save();
			canvas.translate(w / 10, (h - backwardH) / 2);
			backwardDrawable.draw(canvas);
			canvas.restore();
		} else {
			downBackwardDrawable.setBounds(0, 0, backwardW, backwardH);
			canvas.save();
			canvas.translate(w / 10, (h - backwardH) / 2);
			downBackwardDrawable.draw(canvas);
			canvas.restore();
		}
		// right
		if (isForwardDown == false) // 水平方向 向前方向
		{
			// The right key's right edge sits w / 10 from the right side.
			forwardDrawable.setBounds(0, 0, forwardW, forwardH);
			canvas.save();
			canvas.translate(w - forwardW - (w / 10), (h - forwardH) / 2);
			forwardDrawable.draw(canvas);
			canvas.restore();
		} else {
			downForwardDrawable.setBounds(0, 0, forwardW, forwardH);
			canvas.save();
			canvas.translate(w - forwardW - (w / 10), (h - forwardH) / 2);
			downForwardDrawable.draw(canvas);
			canvas.restore();
		}

		// The center key uses playW by playH, the same box as playRect, so its image matches its
		// hit area.
		if (isPlayDown == false) {
			playDrawable.setBounds(0, 0, playW, playH);
			canvas.save();
			canvas.translate((w - playW) / 2, (h - playH) / 2);
			playDrawable.draw(canvas);
			canvas.restore();
		} else {
			playingDrawable.setBounds(0, 0, playW, playH);
			canvas.save();
			canvas.translate((w - playW) / 2, (h - playH) / 2);
			playingDrawable.draw(canvas);
			canvas.restore();
		}

	}
}
