package com.sylarex.thinkernewview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Full-window guide overlay over the decor view: a mask with a transparent oval over the target
 * view (grown by the padding), the oval drawable, and the hint view beside the target.
 * <p>
 * The hint direction is a two-digit code. The tens digit is the side of the target: 1 left,
 * 2 above, 3 right, 4 below. The units digit is the alignment along that side: 1 with the target's
 * left (or top) edge, 2 centred on the target, 3 with its right (or bottom) edge, 4 centred on the
 * screen. The space is the gap between the target and the hint, and may be negative.
 * <p>
 * A left or right margin, when set, fixes the hint's distance from that screen edge instead of the
 * alignment (a negative margin lets the hint reach past the edge).
 * <p>
 * The type places the oval drawable as GuideView2 does for 1 to 3; any other type centres it on
 * the target.
 */
public class GuideView extends BaseGuigeView {

	private int[] mTargetViewLocation = new int[2];

	private View mTargetView;
	private View mHintView;
	private Drawable ovalView;
	private int mHintViewDirection;
	private int mTransparentPadding;
	private int mHintViewSpace;
	private Integer mHintMarginLeft;
	private Integer mHintMarginRight;
	private int drawType;

	private final Paint mBackgroundPaint;
	private final Paint mTransparentPaint;

	private int mTargetViewWidth;
	private int mTargetViewHeight;

	public GuideView(Context context) {
		this(context, null);
	}

	public GuideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mBackgroundPaint = new Paint();
		mTransparentPaint = new Paint();
		mTransparentPaint.setAntiAlias(true);
		mTransparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public static class Builder {

		private GuideViewParams mParams;
		private Context mContext;

		public Builder(Context ctx) {
			mParams = new GuideViewParams();
			mContext = ctx;
		}

		public Builder setTargetView(View targetView) {
			mParams.mTargetView = targetView;
			return this;
		}

		public Builder setHintView(View hintView) {
			mParams.mHintView = hintView;
			return this;
		}

		/**
		 * A resource id of 0 clears the oval drawable.
		 */
		public Builder setOvalViwe(int drawable) {
			if (drawable != 0) {
				mParams.ovalView = mContext.getResources().getDrawable(drawable);
			} else {
				mParams.ovalView = null;
			}
			return this;
		}

		public Builder setHintViewDirection(int direction) {
			mParams.mDirection = direction;
			return this;
		}

		public Builder setTransparentOvalPadding(int padding) {
			mParams.mPadding = padding;
			return this;
		}

		public Builder setHintViewSpace(int space) {
			mParams.mSpace = space;
			return this;
		}

		public Builder setHintViewMarginLeft(int margin) {
			mParams.mMarginLeft = margin;
			return this;
		}

		public Builder setHintViewMarginRight(int margin) {
			mParams.mMarginRight = margin;
			return this;
		}

		public Builder setType(int type) {
			mParams.type = type;
			return this;
		}

		public Builder setOnClickListener(OnClickListener listener) {
			mParams.mClickListener = listener;
			return this;
		}

		public GuideView create() {
			if (mParams.mTargetView == null) {
				throw new RuntimeException("please set a targetView");
			}
			GuideView guideView = new GuideView(mContext);
			guideView.initParams(mParams);
			guideView.setOnClickListener(mParams.mClickListener);
			// As in GuideView2, a target without a size yet leaves hasMeasure false and show()
			// does nothing.
			guideView.getTargetViewPosition();
			return guideView;
		}

		private static class GuideViewParams {
			OnClickListener mClickListener;
			View mTargetView;
			View mHintView;
			Drawable ovalView;
			int mDirection;
			int mPadding;
			int mSpace;
			Integer mMarginLeft;
			Integer mMarginRight;
			int type;
			int MASK_LAYER_COLOR = 0xCC1D1C1C;
		}
	}

	private void initParams(Builder.GuideViewParams params) {
		mTargetView = params.mTargetView;
		mHintView = params.mHintView;
		ovalView = params.ovalView;
		mHintViewDirection = params.mDirection;
		mTransparentPadding = params.mPadding;
		mHintViewSpace = params.mSpace;
		mHintMarginLeft = params.mMarginLeft;
		mHintMarginRight = params.mMarginRight;
		drawType = params.type;
		mBackgroundPaint.setColor(params.MASK_LAYER_COLOR);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap mask = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas temp = new Canvas(mask);
		temp.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mBackgroundPaint);

		RectF hole = new RectF(mTargetViewLocation[0] - mTransparentPadding,
				mTargetViewLocation[1] - mTransparentPadding,
				mTargetViewLocation[0] + mTargetViewWidth + mTransparentPadding,
				mTargetViewLocation[1] + mTargetViewHeight + mTransparentPadding);
		temp.drawOval(hole, mTransparentPaint);

		if (ovalView != null) {
			placeOval();
			ovalView.draw(temp);
		}
		canvas.drawBitmap(mask, 0, 0, null);
	}

	/**
	 * Types 1 to 3 use GuideView2's raw-pixel anchors; others centre the drawable on the target.
	 */
	private void placeOval() {
		int h = ovalView.getMinimumHeight();
		int w = ovalView.getMinimumWidth();
		int x = mTargetViewLocation[0];
		int y = mTargetViewLocation[1];
		switch (drawType) {
		case 1:
			ovalView.setBounds(x + 70, y + 70 - h, x + 70 + w, y + 70);
			break;
		case 2:
			ovalView.setBounds(x + mTargetViewWidth - w - 50, y + mTargetViewHeight - h - 70,
					x + mTargetViewWidth - 50, y + mTargetViewHeight - 70);
			break;
		case 3:
			ovalView.setBounds(x + 70, y + 70 - h / 2, x + 70 + w, y + 70 + h / 2);
			break;
		default:
			int cx = x + mTargetViewWidth / 2;
			int cy = y + mTargetViewHeight / 2;
			ovalView.setBounds(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
			break;
		}
	}

	private void addHintView() {
		if (hasAddHintView || mHintView == null) {
			return;
		}
		mHintView.measure(MeasureSpec.makeMeasureSpec(mDecorView.getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(mDecorView.getHeight(), MeasureSpec.AT_MOST));
		int hintWidth = mHintView.getMeasuredWidth();
		int hintHeight = mHintView.getMeasuredHeight();
		int left = mTargetViewLocation[0];
		int top = mTargetViewLocation[1];
		int right = left + mTargetViewWidth;
		int bottom = top + mTargetViewHeight;
		int side = mHintViewDirection / 10;
		int align = mHintViewDirection % 10;

		int x;
		int y;
		if (side == 1 || side == 3) {
			x = side == 1 ? left - mHintViewSpace - hintWidth : right + mHintViewSpace;
			switch (align) {
			case 1:
				y = top;
				break;
			case 3:
				y = bottom - hintHeight;
				break;
			case 4:
				y = (mDecorView.getHeight() - hintHeight) / 2;
				break;
			default:
				y = top + (mTargetViewHeight - hintHeight) / 2;
				break;
			}
		} else {
			y = side == 2 ? top - mHintViewSpace - hintHeight : bottom + mHintViewSpace;
			switch (align) {
			case 1:
				x = left;
				break;
			case 3:
				x = right - hintWidth;
				break;
			case 4:
				x = (mDecorView.getWidth() - hintWidth) / 2;
				break;
			default:
				x = left + (mTargetViewWidth - hintWidth) / 2;
				break;
			}
		}
		if (mHintMarginLeft != null) {
			x = mHintMarginLeft;
		} else if (mHintMarginRight != null) {
			x = mDecorView.getWidth() - mHintMarginRight - hintWidth;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Negative margins let the hint start before or end past a screen edge at its full width.
		layoutParams.leftMargin = x;
		layoutParams.rightMargin = Math.min(0, mDecorView.getWidth() - x - hintWidth);
		layoutParams.topMargin = Math.max(0, y);
		addView(mHintView, layoutParams);
		hasAddHintView = true;
	}

	public void show() {
		if (!isShowing && hasMeasure) {
			setBackgroundColor(Color.TRANSPARENT);
			addHintView();
			mDecorView.addView(this);
			isShowing = true;
		}
	}

	private void getTargetViewPosition() {
		if (mTargetView.getWidth() > 0 && mTargetView.getHeight() > 0) {
			mTargetView.getLocationInWindow(mTargetViewLocation);
			mTargetViewWidth = mTargetView.getWidth();
			mTargetViewHeight = mTargetView.getHeight();
			if (mTargetViewLocation[0] >= 0 && mTargetViewLocation[1] > 0) {
				hasMeasure = true;
			}
		} else {
			hasMeasure = false;
		}
	}
}
