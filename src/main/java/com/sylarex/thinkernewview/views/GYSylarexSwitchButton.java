/*
 * A switch-style button view that paints a background image over the whole view and a centered
 * button image at 60% of its size, showing the selected or normal image depending on isButtonDown.
 * Touches that go down and come up inside playRect report viewState 2 or 3 to the listener, and
 * refreshState sets isButtonDown from outside. In edit state, dragging from the bottom-right
 * handle moveRectRB resizes the view. The images are loaded only by the three-argument
 * constructor, and onMeasure must run before touch handling because it creates playRect.
 */
package com.sylarex.thinkernewview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.events.MySingleClickListener;

public class GYSylarexSwitchButton extends BaseView {

	public int buttonWidth, buttonHeight;
	private int textWidth;
	public int textHeight;
	private boolean canClick;
	private boolean isFirst;
	public boolean isPlayDown;
	private boolean isButtonDown;

	private boolean isOnView;
	private boolean canMoveRB;
	private float mLastMotionX, mLastMotionXX;
	private float mLastMotionY, mLastMotionYY;
	public MySingleClickListener singleClickListener;
	private Paint mPaint;
	private android.graphics.Rect playRect;
	private Rect moveRectRB = new Rect();

	private Drawable downButtonDrawable;
	private Drawable buttonDrawable;
	public Drawable upDrawable;
	private int viewWidth, viewHeight;
	private int aButtonWidth, aButtonHeight;
	private int imgW = 0, imgH = 0;

	private Context mContext;

	public void setSingleClickListener(MySingleClickListener singleClickListener) {
		this.singleClickListener = singleClickListener;
	}

	public GYSylarexSwitchButton(Context context, AttributeSet attrs) {
		super(context);
	}

	public GYSylarexSwitchButton(Context context, boolean canClick, int bType) {
		super(context);
		mContext = context;
		this.isOnView = false;
		this.isButtonDown = false;
		this.isPlayDown = false;
		this.canClick = canClick;
		setClickable(true);

		// bType 48, 49 and 50 pick the a, b and c normal/select image pairs; any other value
		// leaves both button images unassigned.
		switch (bType) {
		case 48:
			buttonDrawable = context.getResources().getDrawable(R.drawable.gy_a_normal);
			downButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_select);
			break;

		case 49:
			buttonDrawable = context.getResources().getDrawable(R.drawable.gy_b_normal);
			downButtonDrawable = context.getResources().getDrawable(R.drawable.gy_b_select);
			break;

		case 50:
			buttonDrawable = context.getResources().getDrawable(R.drawable.gy_c_normal);
			downButtonDrawable = context.getResources().getDrawable(R.drawable.gy_c_select);
			break;
		}
		// viewId is the current time in milliseconds turned into a string.
		viewId = System.currentTimeMillis() + "";
		isFirst = true;
		canMoveRB = false;
		upDrawable = context.getResources().getDrawable(R.drawable.ui_icon_blank_select);
	}

	/**
	 * State 2 marks the button as pressed and 3 as released; any other value keeps isButtonDown
	 * and only redraws. postInvalidate allows calls from threads other than the UI thread.
	 */
	@Override
	public void refreshState(int state) {
		if (state == 2) {
			isButtonDown = true;
		} else if (state == 3) {
			isButtonDown = false;
		}
		postInvalidate();
	}

	@Override
	public void refreshFont() {
		invalidate();
	}

	@Override
	public void refreshBackground() {
		// Only a pressed button with viewState 3 is cleared and redrawn; every other case changes
		// nothing.
		if (viewState == 3) {
			if (isButtonDown) {
				isButtonDown = false;
				invalidate();
			}
		}
	}

	public void setCanClick(boolean mCanClick) {
		this.canClick = mCanClick;
	}

	public void setVibrate(boolean enabled) {
		feelVibrate = enabled;
	}

	/**
	 * Edges are inclusive and the coordinates are cast to int, so x 9.9 counts as 9.
	 */
	public boolean isInRect(float x, float y, Rect rect) {
		int x2 = (int) x;
		int y2 = (int) y;
		if (x2 >= rect.left && y2 >= rect.top && x2 <= rect.right && y2 <= rect.bottom) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// With clicking disabled, the event is consumed without any state change or redraw.
		if (!canClick)
			return true;
		
		final float x = event.getX();
		final float y = event.getY();
		float xx = event.getRawX();
		float yy = event.getRawY();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			if (isEditState) {
				if (isInRect(x, y, moveRectRB)) {
					canMoveRB = true;
				}
			}
			mLastMotionX = x;
			mLastMotionY = y;
			mLastMotionXX = xx;
			mLastMotionYY = yy;
			if (isInRect(x, y, playRect)) {
				isOnView = true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Raw screen positions are compared with the previous sample, so one step of more than
			// 40 px on either axis cancels the pressed look; slower drift does not.
			if (Math.abs(mLastMotionXX - xx) > 40) {
				isButtonDown = false;
			}
			if (Math.abs(mLastMotionYY - yy) > 40) {
				isButtonDown = false;
			}

			mLastMotionXX = xx;
			mLastMotionYY = yy;
			if (isEditState) {
				if (canMoveRB) {
					// The finger's movement since the last sample is added to the size, which is
					// clamped to barSize. For example, viewWidth 200 plus a 30 px drag gives 230,
					// and the handle's left edge becomes 230 - barSize.
					imgW = (int) (x - mLastMotionX);
					imgH = (int) (y - mLastMotionY);
					viewWidth += imgW;
					viewHeight += imgH;
					if (viewWidth <= barSize) {
						viewWidth = barSize;
					}
					if (viewHeight <= barSize) {
						viewHeight = barSize;
					}
					moveRectRB.left = viewWidth - barSize;
					moveRectRB.top = viewHeight - barSize;
					moveRectRB.right = moveRectRB.left + barSize;
					moveRectRB.bottom = moveRectRB.top + barSize;
					mLastMotionX = x;
					mLastMotionY = y;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// A release counts only if the press also started inside playRect. It reports 2 when
			// the button is not down and 3 when it is, and the listener is skipped in edit state.
			// isButtonDown itself changes only through refreshState.
			if (isInRect(x, y, playRect) && isOnView) {
				if (!isButtonDown) {
					viewState = 2;
					if (singleClickListener != null && !isEditState) {
						singleClickListener.mySingleClick(this, viewState, 0);
					}
				} else {
					viewState = 3;
					if (singleClickListener != null && !isEditState) {
						singleClickListener.mySingleClick(this, viewState, 0);
					}
				}
			}
			isOnView = false;
			if (isEditState) {
				canMoveRB = false;
			}
			break;
		}
		// Every action triggers a redraw, and super's result is returned.
		this.postInvalidate();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The first pass reports the button image's minimum size, takes viewWidth/viewHeight from
		// viewRect when its right or bottom edge is positive (otherwise from the defaults), and
		// then sets the button to 60% of the view, rounded (150 gives 90).
		if (isFirst) {
			aButtonHeight = buttonDrawable.getMinimumHeight();
			aButtonWidth = buttonDrawable.getMinimumWidth();
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			viewWidth = defaultWidth;
			viewHeight = defaultHeight;
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				viewWidth = viewRect.right - viewRect.left;
				viewHeight = viewRect.bottom - viewRect.top;
			}
			moveRectRB.left = viewWidth - barSize;
			moveRectRB.top = viewHeight - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			setMeasuredDimension(aButtonWidth, aButtonHeight);

			isFirst = false;
			playRect = new android.graphics.Rect(0, 0, viewWidth, viewHeight);
			aButtonWidth = (int) Math.rint(viewWidth * 0.6);
			aButtonHeight = (int) Math.rint(viewHeight * 0.6);
		} else {
			// Later passes report the current size, so resizes made by dragging take effect.
			setMeasuredDimension(viewWidth, viewHeight);
		}
		// playRect is resynced to the view size on every measure, so the hit area follows
		// resizing.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = viewWidth;
		playRect.bottom = viewHeight;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 背景
		upDrawable.setBounds(0, 0, viewWidth, viewHeight);
		upDrawable.draw(canvas);

		// 按钮
		if (!isButtonDown) {
			canvas.save();
			// The leftover space is halved to center the button; a view 150 wide with a button 90
			// wide gives an offset of 30 (integer division).
			canvas.translate((viewWidth - aButtonWidth) / 2, (viewHeight - aButtonHeight) / 2);
			buttonDrawable.setBounds(0, 0, aButtonWidth, aButtonHeight);
			buttonDrawable.draw(canvas);
			canvas.restore();
		} else {
			canvas.save();
			canvas.translate((viewWidth - aButtonWidth) / 2, (viewHeight - aButtonHeight) / 2);
			downButtonDrawable.setBounds(0, 0, aButtonWidth, aButtonHeight);
			downButtonDrawable.draw(canvas);
			canvas.restore();
		}
	}

}
