/*
 * Draws a tinted full-window overlay with a highlight drawable near a target view and a hint view
 * placed beside it. Builder collects the settings, and create copies them in through initParams
 * and then calls getTargetViewPosition, which reads the target's window location and sets
 * hasMeasure only once the target has a size and a position. show then adds the hint, and attaches
 * the overlay to the decor view. The hint's gravity and margins are chosen by the same type value
 * that places the drawable in drawMaskLayer. hide in the base class reverses show. Type values
 * other than 1, 2 or 3 skip both placements.
 */
package com.sylarex.thinkernewview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.data.GlobalVariable;

public class GuideView2 extends BaseGuigeView {

	private int[] mTargetViewLocation = new int[2];// 目标view在窗口中的左和上 坐标
	/**
	 * initParams replaces this with the Builder's color, so this value holds only before
	 * initParams runs.
	 */
	private int MASK_LAYER_COLOR = 0xd9000000;

	private View mTargetView;// 目标view
	private View mHintView;// 绑定目标的hintview

	private Paint mBackgroundPaint;
	private Paint mTransparentPaint;
	private RelativeLayout.LayoutParams mHintLayoutParams;

	private int mScreenWidth;
	private int mScreenHeight;

	private int mTargetViewWidth;// 目标view的宽度
	private int mTargetViewHeight;

	private int mHintViewDirection;

	private Drawable ovalView;

	private final String TAG = "GuideView";

	private int drawType;

	public GuideView2(Context context) {
		this(context, null);
	}

	public GuideView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Log.i(TAG, " --- GuideView");

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		mBackgroundPaint = new Paint();
		mTransparentPaint = new Paint();

		mBackgroundPaint.setColor(MASK_LAYER_COLOR);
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
		
		/**
		 * A resource id of 0 clears the drawable instead of loading one.
		 */
		public Builder setOvalViwe(int drawable){
			if (drawable != 0) {
				mParams.ovalView = mContext.getResources().getDrawable(drawable);
			}else {
				mParams.ovalView = null;
			}
			return this;
		}
		
		public Builder setType(int type){
			mParams.type = type;
			return this;
		}

		public Builder setHintView(View hintView) {
			mParams.mHintView = hintView;
			return this;
		}

		public Builder setBackgroundColor(int color) {
			mParams.MASK_LAYER_COLOR = color;
			return this;
		}

		public Builder setOnClickListener(OnClickListener listener) {
			mParams.mClickListener = listener;
			return this;
		}

		/**
		 * Throws if no target was set. Because getTargetViewPosition runs here, the target must
		 * already be laid out, or hasMeasure stays false and show does nothing.
		 */
		public GuideView2 create() {

			if (mParams.mTargetView == null) {
				throw new RuntimeException("please set a targetView");
			}

			GuideView2 guideView = new GuideView2(mContext);
			guideView.initParams(mParams);
			guideView.setOnClickListener(mParams.mClickListener);
			guideView.getTargetViewPosition();
			return guideView;
		}

		public void show() {
			create().show();
		}

		private static class GuideViewParams {
			OnClickListener mClickListener;
			View mTargetView;
			View mHintView;
			int mDirection;
			int MASK_LAYER_COLOR = 0xCC1D1C1C;
			RelativeLayout.LayoutParams mHintLayoutParams;
			private Drawable ovalView;
			int type;
		}

	}

	public void initParams(Builder.GuideViewParams params) {
		Log.i(TAG, "initParams");
		mTargetView = params.mTargetView;
		mHintView = params.mHintView;
		mHintViewDirection = params.mDirection;
		MASK_LAYER_COLOR = params.MASK_LAYER_COLOR;
		mBackgroundPaint.setColor(MASK_LAYER_COLOR);
		mHintLayoutParams = params.mHintLayoutParams;
		ovalView = params.ovalView;
		drawType = params.type;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i(TAG, " --- onDraw");
		drawMaskLayer(canvas);
	}

	/**
	 * Fills an offscreen bitmap of the canvas size with the mask color, draws the highlight
	 * drawable into it where drawType says, then copies the bitmap onto the view's canvas. The
	 * overlay sits on the decor view, so the target's window coordinates serve as canvas
	 * coordinates.
	 */
	private void drawMaskLayer(Canvas canvas) {
		// 创建一个和当前画布一样大的Bitmap
		Bitmap mBit = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mTemp = new Canvas(mBit);

		// 将整个屏幕设置成半透明颜色
		mTemp.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mBackgroundPaint);

		// 设置图像混合模式
		PorterDuffXfermode mDrawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
		mTransparentPaint.setXfermode(mDrawMode);
		// 去锯齿效果
		mTransparentPaint.setAntiAlias(true);

		if (ovalView != null) {
			int ovalViewhight = ovalView.getMinimumHeight();
			int ovalViewwith = ovalView.getMinimumWidth();
			// Example for type 1, with the target at (100, 400) and a 200x80 drawable: the bounds
			// are 170, 390, 370, 470. The drawable's bottom edge lies 70px below the target's top,
			// and its left edge is 70px in from the target's left.
			switch (drawType) {
			case 1:
				ovalView.setBounds(mTargetViewLocation[0] + 70, mTargetViewLocation[1] + 70 - ovalViewhight,
						mTargetViewLocation[0] + 70 + ovalViewwith, mTargetViewLocation[1] + 70);
				break;
            case 2:
            	int targetViewWidth = mTargetView.getWidth();
            	int targetViewHight = mTargetView.getHeight();
            	// Anchors the drawable's bottom-right corner 50px left of and 70px above the
            	// target's bottom-right corner.
            	ovalView.setBounds(mTargetViewLocation[0] + targetViewWidth - ovalViewwith - 50, mTargetViewLocation[1] + targetViewHight - ovalViewhight - 70,
            			mTargetViewLocation[0] + targetViewWidth - 50, mTargetViewLocation[1] + targetViewHight - 70);
				break;
            case 3:
            	ovalView.setBounds(mTargetViewLocation[0] + 70, mTargetViewLocation[1] + 70 - ovalViewhight/2,
						mTargetViewLocation[0] + 70 + ovalViewwith, mTargetViewLocation[1] + 70 + ovalViewhight/2);
				break;
			default:
				break;
			}
			ovalView.draw(mTemp);
		}

		canvas.drawBitmap(mBit, 0, 0, mBackgroundPaint);
	}

	/**
	 * Adds the hint child once per attachment. hide clears hasAddHintView, so a later show adds
	 * the hint again.
	 */
	private void addHintView() {
		if (!hasAddHintView) {
			if (mHintView != null) {
				RelativeLayout.LayoutParams layoutParams = null;
				if (mHintLayoutParams != null)
					layoutParams = mHintLayoutParams;
				else
					layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				switch (drawType) {
				case 1:
					this.setGravity(Gravity.BOTTOM | Gravity.CENTER); 
					// Type 1 centers the hint at the bottom, raised by a third of the screen
					// height stored in GlobalVariable.
					layoutParams.setMargins(0,0,0,GlobalVariable.SCREEN_HEIGHT/3);
					break;
				case 2:
					// Type 2 needs a drawable to be set, because the drawable's width sets the
					// right margin that keeps the hint left of it.
					int ovalViewwith = ovalView.getMinimumWidth();
					this.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
					layoutParams.setMargins(0, 0, ovalViewwith+50, 80);
					break;
				case 3:
					// TOP and LEFT gravity makes these margins act as absolute offsets from the
					// overlay's top-left corner.
					this.setGravity(Gravity.TOP | Gravity.LEFT);
					// Puts the hint's top-left half an oval height below the bottom-left corner of
					// the oval drawn by case 3 in drawMaskLayer.
					layoutParams.setMargins(mTargetViewLocation[0]+70, mTargetViewLocation[1]+70 + ovalView.getMinimumHeight(), 0, 0);
					break;
				default:
					break;
				}
				
				this.addView(mHintView, layoutParams);
				hasAddHintView = true;
			}
		}
	}

	public void show() {
		if(!isShowing){
			// Without a measured target nothing is shown, no error is raised, and isShowing stays
			// false.
			if (hasMeasure) {
				this.setBackgroundColor(Color.TRANSPARENT); 
				addHintView();
				mDecorView.addView(this);// 显示在DecorView上
				isShowing = true;
			}
		}
	}

	public boolean isShowing() {
		return isShowing;
	}

	/**
	 * Copies the target's window position into mTargetViewLocation, and caches the size on the
	 * first call that finds one. hasMeasure turns true only for a non-negative x and a positive y.
	 * A later call with y of 0 leaves an earlier true in place.
	 */
	public void getTargetViewPosition() {

		if (mTargetView.getWidth() > 0 && mTargetView.getHeight() > 0) {
			// x,y如果是0的话代表是没获取到View位置
			mTargetView.getLocationInWindow(mTargetViewLocation);

			if (mTargetViewWidth == 0 || mTargetViewHeight == 0) {
				mTargetViewWidth = mTargetView.getWidth();
				mTargetViewHeight = mTargetView.getHeight();
			}

			if (mTargetViewLocation[0] >= 0 && mTargetViewLocation[1] > 0) {
				hasMeasure = true;
			}
		} else {
			hasMeasure = false;
		}
	}

}
