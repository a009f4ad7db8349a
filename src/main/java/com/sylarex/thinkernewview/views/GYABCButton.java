/*
 * A custom view that draws a pad image with three side-by-side buttons, A, B and C, each centred
 * in its own third of the width. It turns taps into state codes 12 to 17 for a listener. In edit
 * state it also lets the view be resized by dragging a square at its bottom-right corner.
 * onMeasure fixes the size and hit rectangles, onTouchEvent reports taps and applies resize drags,
 * refreshState and refreshBackground set the pressed flags from codes, and onDraw paints each
 * button as normal or selected from those flags.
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
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.events.MySingleClickListener;

public class GYABCButton extends BaseView {
	private Paint mPaint;
	public MySingleClickListener singleClickListener;
	public Context mContext;
	/**
	 * Hit areas for the three buttons, rebuilt on every onMeasure; playRect always spans the whole
	 * view.
	 */
	private Rect aButtonRect, bButtonRect, cButtonRect, playRect;
	private Drawable upDrawable, downDrawable, aButtonDrawable,bButtonDrawable,cButtonDrawable
	 ,downaButtonDrawable,downbButtonDrawable,downcButtonDrawable,nostudyDrawable;
	public int buttonDHeight,buttonDWidth,textHeight;
	private int buttonHeight, buttonWidth,aButtonHeight,aButtonWidth,bButtonHeight,bButtonWidth,cButtonHeight,cButtonWidth,textWidth;
	/**
	 * w and h are the current view size in pixels; the per-button W/H values are square sides
	 * derived from h.
	 */
	private int w, h,aButtonW,aButtonH,bButtonW,bButtonH,cButtonW,cButtonH;

	/**
	 * mLastMotionX/Y hold view-local points used for resize deltas; mLastMotionXX/YY hold raw
	 * screen coordinates.
	 */
	private float mLastMotionX, mLastMotionY, mLastMotionXX, mLastMotionYY;
	/**
	 * isFirst guards the one-time setup in onMeasure; canMoveRB stays true while a drag that began
	 * on the corner square in edit state is in progress.
	 */
	private boolean isFirst, isPlayDown, isaButtonDown, isbButtonDown, iscButtonDown, canClick, canMoveRB;
	/**
	 * Record that a press began on a button, so a release counts only when both the down and the
	 * up fall inside it.
	 */
	private boolean isaOnView, isbOnView, iscOnView;
	/**
	 * Square of side barSize at the bottom-right corner that starts a resize drag.
	 */
	private Rect moveRectRB = new Rect();
	private int imgW = 0, imgH = 0; // 底部按钮和右边按钮移动后图片的变化值
    /**
     * Each button's side as a fraction of the view height, e.g. h = 100 gives 60-pixel buttons.
     */
    private float buttonP = 0.6f;
	public GYABCButton(Context context, AttributeSet attrs) {
		// Delegates with canClick false and barSize 0, so this view ignores touches until
		// setCanClick(true) is called.
		this(context, false, 0);
	}

	/**
	 * Starts with all buttons released, loads the normal and selected image for each button plus
	 * the pad images, and sets viewId from the current time in milliseconds.
	 */
	public GYABCButton(Context context, boolean canClick, int barSize) {
		super(context);
		this.mContext = context;
		isPlayDown = false;
		isaButtonDown = false;
		isaOnView = false;
		isbButtonDown = false;
		isbOnView = false;
		iscButtonDown = false;
		iscOnView = false;
		this.canClick = canClick;
		setClickable(true);
		this.barSize = barSize;
		aButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_normal);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_select);
		bButtonDrawable = context.getResources().getDrawable(R.drawable.gy_b_normal);
		downbButtonDrawable = context.getResources().getDrawable(R.drawable.gy_b_select);
		cButtonDrawable = context.getResources().getDrawable(R.drawable.gy_c_normal);
		downcButtonDrawable = context.getResources().getDrawable(R.drawable.gy_c_select);
		upDrawable = context.getResources().getDrawable(R.drawable.gl_abc_pad_normal);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gl_abc_pad_normal);
		downDrawable = context.getResources().getDrawable(R.drawable.gl_abc_pad_normal);
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	public void setSingleClickListener(MySingleClickListener listener) {
		this.singleClickListener = listener;
	}

	@Override
	public void refreshState(int state) {
		// Codes 12, 14 and 16 mark A, B and C pressed, and 13, 15 and 17 release them. Any other
		// code changes nothing but still requests a redraw, which postInvalidate allows from any
		// thread.
		if (state == 12) {
			isaButtonDown = true;
		} else if (state == 13) {
			isaButtonDown = false;
		}
		if (state == 14) {
			isbButtonDown = true;
		} else if (state == 15) {
			isbButtonDown = false;
		}
		if (state == 16) {
			iscButtonDown = true;
		} else if (state == 17) {
			iscButtonDown = false;
		}
		this.postInvalidate();
	}

	@Override
	public void refreshFont() {
		if (viewName != null) {
			 nameTextView.setTextColor(getResources().getColor(R.color.black));
			 nameTextView.setText(viewName);
			 nameTextView.setSingleLine(true);
			 // 得到画笔
			 Paint textPaint = new Paint();
			 // The label is measured with the text view's own size so the centring below matches
			 // what it draws.
			 textPaint.setTextSize(nameTextView.getTextSize());
			 int height = nameTextView.getLineHeight();
			 int width = (int) textPaint.measureText(nameTextView.getText()
			 .toString());
			 // 文字区域的宽和高
			 int itemWidth = viewRect.right - viewRect.left;
			 // Centres the label horizontally in viewRect, e.g. a width of 200 and text of 80
			 // gives left + 60; type 23 is centred vertically, others sit just below the bottom.
			 int x = (int) (viewRect.left + (itemWidth - width) / 2.0f);
			 int itemHeight = viewRect.bottom - viewRect.top;
			 int y;
			 if (viewType == 23) {
			 y = (int) (viewRect.top + (itemHeight - height) / 2.0f);
			 } else {
			 y = viewRect.bottom;
			 }
			 RelativeLayout.LayoutParams layoutParams = new
			 RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
			 RelativeLayout.LayoutParams.MATCH_PARENT);
			 layoutParams.leftMargin = x;
			 layoutParams.topMargin = y;
			 nameTextView.setLayoutParams(layoutParams);
		 }
		 invalidate();
	}

	@Override
	public void refreshBackground() {
		// Only releases a button, and only redraws when a flag actually changes from pressed to
		// released.
		if (viewState == 13 && isaButtonDown) {
			isaButtonDown = false;
			this.invalidate();
		}
		if (viewState == 15 && isbButtonDown) {
			isbButtonDown = false;
			this.invalidate();
		}
		if (viewState == 17 && iscButtonDown) {
			iscButtonDown = false;
			this.invalidate();
		}
	}

	/**
	 * 是否可以点击
	 * */
	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}
	/**
	 * 是否按键抖动
	 * */
	public void setVibrate(boolean feelVibrate) {
		this.feelVibrate = feelVibrate;
	}

	/**
	 * Inclusive on all four edges, after truncating the point to int; e.g. x = 99.9 with right =
	 * 99 gives mx = 99, which counts as inside.
	 */
	public boolean isInRect(float x, float y, Rect CursorRect) {
		boolean flag = false;
		int mx = (int) x;
		int my = (int) y;
		if (mx >= CursorRect.left && my >= CursorRect.top
				&& mx <= CursorRect.right && my <= CursorRect.bottom) {
			flag = true;
		}
		return flag;
	}
	/**
	 * 设置宽高
	 * */
	@Override
	public void refreshSize(int needW, int needH) {
		imgW = needW;
		imgH = needH;
		this.w += imgW;
		this.h += imgH;
		if (w <= barSize) {
			w = barSize;
		}
		if (h <= barSize) {
			h = barSize;
		}
		this.postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When clicks are disabled the event is consumed with no effect.
		if (canClick) {
			float x, y, xx, yy;
			boolean result = false;
			// 取得触屏横纵坐标
			x = ev.getX();
			y = ev.getY();
			xx = ev.getRawX();
			yy = ev.getRawY();


			switch (ev.getAction()) {
			// 如果触屏类型为键按下
				case MotionEvent.ACTION_DOWN:
					// 如果处于编辑状态且触屏点在图片大小调节栏范围内
					if (isEditState && isInRect(x, y, moveRectRB))
						canMoveRB = true;

					// Each button the press lands on is marked; the checks are independent.
					if (isInRect(x, y, aButtonRect)) {
						isaOnView = true;
					}

					if (isInRect(x, y, bButtonRect)) {
						isbOnView = true;
					}

					if (isInRect(x, y, cButtonRect)) {
						iscOnView = true;
					}

					mLastMotionX = x;
					mLastMotionY = y;
					mLastMotionXX = xx;
					mLastMotionYY = yy;
					break;
				case MotionEvent.ACTION_UP:
					// 如果放手时触屏点在放手区域内，且触屏点在按钮范围内
					if (isInRect(x, y, aButtonRect) && isaOnView) {
						if (!isaButtonDown) {
							viewState = 12;
							if (singleClickListener != null && !isEditState) {
								singleClickListener.mySingleClick(this, viewState,
										0);
							}
						} else {
							viewState = 13;
							if (singleClickListener != null && !isEditState) {
								singleClickListener.mySingleClick(this, viewState,
										0);
							}
						}
					}
					 if (isInRect(x, y, bButtonRect) && isbOnView) {
					if (!isbButtonDown) {
					viewState = 14;
					if (singleClickListener != null && !isEditState) {
					singleClickListener.mySingleClick(this, viewState, 0);
					}
					} else {
					viewState = 15;
					if (singleClickListener != null && !isEditState) {
					singleClickListener.mySingleClick(this, viewState, 0);
					}
					}
					}
					 if (isInRect(x, y, cButtonRect) && iscOnView) {
					if (!iscButtonDown) {
					viewState = 16;
					if (singleClickListener != null && !isEditState) {
					singleClickListener.mySingleClick(this, viewState, 0);
					}
					} else {
					viewState = 17;
					if (singleClickListener != null && !isEditState) {
					singleClickListener.mySingleClick(this, viewState, 0);
					}
					}
					}
					// 恢复初始值
					isaOnView = false;
					isbOnView = false;
					iscOnView = false;
					// 如果处于编辑状态，恢复初始值
					if (isEditState)
						canMoveRB = false;
					break;
				// 如果触屏类型为键移动
				case MotionEvent.ACTION_MOVE:
					if (Math.abs(mLastMotionXX - xx) > 40) {
					}
					if (Math.abs(mLastMotionYY - yy) > 40) {
					}
					mLastMotionXX = xx;
					mLastMotionYY = yy;
					// Resize step: the move since the last event is added to w and h, clamped to
					// barSize, and the corner square follows. E.g. w = 300 dragged 20 right
					// becomes 320, with moveRectRB.left = 320 - barSize.
					if (isEditState && canMoveRB) {
						/*
						 * 1、处于编辑状态 2、触屏点为底边和右边拖动条
						 */
						// 修改图片大小
						imgW = (int) (x - mLastMotionX);
						imgH = (int) (y - mLastMotionY);
						this.w += imgW;
						this.h += imgH;

						if (w <= barSize) {
							w = barSize;
						}

						if (h <= barSize) {
							h = barSize;
						}

						// 同步移动右边和底部拖动条位置
						moveRectRB.left = w - barSize;
						moveRectRB.top = h - barSize;

						moveRectRB.right = moveRectRB.left + barSize;
						moveRectRB.bottom = moveRectRB.top + barSize;
						// Advancing the anchor makes the next move add only its new delta; without
						// it the size would grow by the whole distance again on each event.
						mLastMotionX = x;
						mLastMotionY = y;
					}
					break;
			}
			// Redraws for every handled event, then passes it to the base class because the view
			// is clickable.
			this.postInvalidate();
			result = super.onTouchEvent(ev);
			return result;
		} else
			return true;
	}
	@Override
	@SuppressLint("DrawAllocation")
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();

			w = defaultWidth;
			h = defaultHeight;
			aButtonHeight = aButtonDrawable.getMinimumHeight();
			aButtonWidth = aButtonDrawable.getMinimumWidth();
			bButtonHeight = bButtonDrawable.getMinimumHeight();
			bButtonWidth = bButtonDrawable.getMinimumWidth();
			cButtonHeight = cButtonDrawable.getMinimumHeight();
			cButtonWidth = cButtonDrawable.getMinimumWidth();
			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;

			bButtonW = bButtonWidth;
			bButtonH = bButtonHeight;

			cButtonW = cButtonWidth;
			cButtonH = cButtonHeight;
			aButtonW = (int) Math.rint(h * buttonP);
			aButtonH = (int) Math.rint(h * buttonP);
			bButtonW = (int) Math.rint(h * buttonP);
			bButtonH = (int) Math.rint(h * buttonP);
			cButtonW = (int) Math.rint(h * buttonP);
			cButtonH = (int) Math.rint(h * buttonP);

			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				aButtonW = (int) Math.rint(h * buttonP);
				aButtonH = (int) Math.rint(h * buttonP);
				bButtonW = (int) Math.rint(h * buttonP);
				bButtonH = (int) Math.rint(h * buttonP);
				cButtonW = (int) Math.rint(h * buttonP);
				cButtonH = (int) Math.rint(h * buttonP);
			}
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;

			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			setMeasuredDimension(w, h);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}

		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;

		// Each button is centred in its third. E.g. w = 300 and h = 100 give 60-pixel buttons: A
		// at (20,20,80,80), B at left 120, C at left 220.
		aButtonRect = new Rect((w/3 - aButtonW )/2, (int) Math.rint((h - aButtonH) / 2.0f), (w/3 - aButtonW )/2+aButtonW, (int) Math.rint((h - aButtonH) / 2.0f+aButtonH));
		bButtonRect = new Rect((w/3 - bButtonW )/2+w/3, (int) Math.rint((h - aButtonH) / 2.0f), (w/3 - bButtonW )/2+ bButtonW+w/3, (int) Math.rint((h - aButtonH) / 2.0f+bButtonH));
		cButtonRect = new Rect((w/3 - cButtonW )/2+w*2/3, (int) Math.rint((h - aButtonH) / 2.0f), (w/3 - cButtonW )/2+cButtonW+w*2/3, (int) Math.rint((h - aButtonH) / 2.0f+cButtonH));
	}

    /**
     * 根据开关按键的高，动态调节文字的高，位置之类的
     * */
    public int[] calculateFontPosAndSize() {
        int top = (int) Math.rint(h * 0.71f);
        int bottom = (int) Math.rint(h * 0.91f);
        int offset = bottom - top;

        int dy = (int) Math.rint(offset * 0.795) + top;
        int fontSize = (int) Math.rint(offset * 0.753);

        return new int[]{dy, fontSize};
    }
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 根据不同图片绘制出不同图形
		if (!isPlayDown) {
			if (!isStudy) {
				nostudyDrawable.setBounds(0, 0, w, h);
				nostudyDrawable.draw(canvas);
			} else {
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.draw(canvas);
			}
		} else {
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}
		// Recomputed from h on each draw so the images follow a resize before the next measure.
		aButtonW = (int) Math.rint(h * buttonP);
		aButtonH = (int) Math.rint(h * buttonP);

		bButtonW = (int) Math.rint(h * buttonP);
		bButtonH = (int) Math.rint(h * buttonP);

		cButtonW = (int) Math.rint(h * buttonP);
		cButtonH = (int) Math.rint(h * buttonP);

		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			// save and restore keep each translation from carrying over to the next button; the
			// offsets use the same formulas as the hit rectangles in onMeasure.
			canvas.save();
			canvas.translate((w/3 - aButtonW )/2, (h - aButtonH) / 2.0f);
			aButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w/3 - aButtonW )/2, (h - aButtonH) / 2.0f);
			downaButtonDrawable.draw(canvas);
			canvas.restore();
		}
		if (!isbButtonDown) {
			bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w/3 - bButtonW )/2+w/3, (h - aButtonH) / 2.0f);
			bButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w/3 - bButtonW )/2+w/3, (h - aButtonH) / 2.0f);
			downbButtonDrawable.draw(canvas);
			canvas.restore();
		}
		if (!iscButtonDown) {
			cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w/3 - cButtonW )/2+w*2/3, (h - aButtonH) / 2.0f);
			cButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
			canvas.save();
			canvas.translate((w/3 - cButtonW )/2+w*2/3, (h - aButtonH) / 2.0f);
			downcButtonDrawable.draw(canvas);
			canvas.restore();
		}
	}

}
