/*
 * startProgress posts mStep, which advances mActiveDot, redraws and reposts itself every
 * STEP_INTERVAL ms while mRunning holds. onDetachedFromWindow clears the flag and drops the
 * pending step. onDraw colours and enlarges the one dot at mActiveDot.
 */
package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.thinkernewview.R;

/**
 * Row of dots for an open-ended wait: once started, the highlighted dot steps along the row and
 * starts again at the first one. It stops when the view leaves the window.
 */
public class DottedProgressBar extends View {

	private static final int DOT_COUNT = 6;
	private static final long STEP_INTERVAL = 300;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mActiveColor;
	private final int mInactiveColor;
	/**
	 * -1 lights no dot; because startProgress resets it, the first step lights dot 0.
	 */
	private int mActiveDot = -1;
	private boolean mRunning = false;

	private final Runnable mStep = new Runnable() {

		@Override
		public void run() {
			if (mRunning) {
				// Wraps around, e.g. 5 becomes (5 + 1) % 6 = 0.
				mActiveDot = (mActiveDot + 1) % DOT_COUNT;
				invalidate();
				postDelayed(this, STEP_INTERVAL);
			}
		}
	};

	public DottedProgressBar(Context context) {
		this(context, null);
	}

	public DottedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActiveColor = getResources().getColor(R.color.gl_blue_normal);
		mInactiveColor = getResources().getColor(R.color.item_line_color);
	}

	public void startProgress() {
		// The guard keeps a second call from starting another chain of posts, which would double
		// the step rate.
		if (!mRunning) {
			mRunning = true;
			mActiveDot = -1;
			post(mStep);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mRunning = false;
		removeCallbacks(mStep);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An 8dp dot, with the width asking for 11 dot widths (6 dots and 5 gaps); at density 2
		// that is 16 * 11 = 176px plus padding.
		int dot = (int) (8 * getResources().getDisplayMetrics().density);
		int width = resolveSize(dot * (DOT_COUNT * 2 - 1) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(dot + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Each dot is centred in a cell of contentWidth / 6. Its radius is a quarter of the cell,
		// capped at half the height, and the active dot is 1.4 times that.
		float step = contentWidth / DOT_COUNT;
		float radius = Math.min(step / 4f, contentHeight / 2f);
		float cy = getPaddingTop() + contentHeight / 2f;
		for (int i = 0; i < DOT_COUNT; i++) {
			mPaint.setColor(i == mActiveDot ? mActiveColor : mInactiveColor);
			canvas.drawCircle(getPaddingLeft() + step * i + step / 2f, cy,
					i == mActiveDot ? radius * 1.4f : radius, mPaint);
		}
	}
}
