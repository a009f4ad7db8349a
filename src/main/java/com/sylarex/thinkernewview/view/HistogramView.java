/*
 * Draws a bar chart: an axis, ten grid lines, a label under each column and, for each value, a
 * stretched bitmap bar topped by the value divided by 100. setData stores the values, keeps a copy
 * in aniProgress for drawing and sets the scale. start runs a two-second Animation whose
 * applyTransformation rewrites aniProgress on each frame and invalidates. Because aniProgress is
 * created only in setData, start expects setData to have run.
 */
package com.sylarex.thinkernewview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.sylarex.thinkernewview.R;

public class HistogramView extends View {

	private int[] progress = { 2000, 5000, 6000, 8000, 500, 6000, 9000 };

	private Paint xLinePaint, hLinePaint, titlePaint, paint;
	private Bitmap bitmap;// 柱体
	private final int TRUE = 1;
	private String[] xWeeks;// x轴标题
	private HistogramAnimation ani;// 制作动画效果
	private int[] aniProgress;
	private int type = TRUE;
	private int flag;
	private int titleTextSize = 10;
	private float maxValue = 100;

	public HistogramView(Context context) {
		super(context);
		init();
	}

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ani = new HistogramAnimation();
		ani.setDuration(2000);// 持续时间
		xLinePaint = new Paint();
		hLinePaint = new Paint();
		titlePaint = new Paint();
		paint = new Paint();
		xLinePaint.setColor(Color.WHITE);
		hLinePaint.setColor(Color.WHITE);
		titlePaint.setColor(Color.WHITE);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.column);

	}

	public void start(int flag) {
		this.flag = flag;
		this.startAnimation(ani);
	}

	/**
	 * 
	 * @param progress
	 *            对应柱体长度
	 * @param xWeeks
	 *            对应水平线标题
	 * @param type
	 *            类型
	 */
	public void setData(int[] progress, String[] xWeeks, int type) {
		this.xWeeks = xWeeks;
		this.progress = progress;
		this.aniProgress = progress.clone();
		this.type = type;
		// The scale is ten times the largest value, so the tallest bar takes a tenth of the plot
		// height: with a maximum of 9000 the scale is 90000, and a 9000 bar reaches 0.1 of
		// leftHeight. All-zero input falls back to 10000.
		maxValue = getMaxValue(progress) * 10;
		if (maxValue == 0) {
			maxValue = 10000;
		}
		postInvalidate();
	}

	/**
	 * Reads index 0 first, so an empty array throws ArrayIndexOutOfBoundsException.
	 */
	private int getMaxValue(int[] progress2) {
		int max = progress2[0];
		for (int i = 1; i < progress2.length; i++) {
			if (max < progress2[i]) {
				max = progress2[i];
			}
		}
		return max;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// The bottom 50dp is kept for the axis and the labels. leftHeight is the plot height,
		// split into ten grid rows that start 10dp from the top.
		int height = getHeight() - dp2px(50);
		// 画水平坐标线
		canvas.drawLine(0, height + dp2px(3), width, height + dp2px(3), xLinePaint);
		int leftHeight = height - dp2px(5);
		int hPerHeight = leftHeight / 10;
		hLinePaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < 10; i++) {
			canvas.drawLine(0, dp2px(10) + i * hPerHeight, width, dp2px(10) + i * hPerHeight, hLinePaint);

		}

		if (xWeeks == null || xWeeks.length <= 0) {
			return;
		}

		// 画水平坐标标题
		titlePaint.setTextAlign(Paint.Align.RIGHT);
		titlePaint.setTextSize(sp2px(12));
		titlePaint.setAntiAlias(true);
		titlePaint.setStyle(Style.FILL);
		int xAxisLength = width - dp2px(10) * 2;// 两边各空出10dp
		int columCount = xWeeks.length;// 总共柱体个数
		int step = xAxisLength / columCount;// 每个柱的偏移量
		int margin = dp2px(10);
		for (int i = 0; i < columCount; i++) {
			Rect rect = new Rect();
			String title = xWeeks[i];
			titlePaint.getTextBounds(title, 0, title.length(), rect);
			// With right alignment, adding half the text width to the column center centers the
			// label. For example, step 100, margin 30 and a 40px label at column 1 give x 200, so
			// the text spans 160 to 200 around the center 180.
			canvas.drawText(title, i * step + margin + step / 2 + rect.width() / 2, height + dp2px(20), titlePaint);// 将标题在每个柱体中间下方绘制出来
		}

		// 画柱和对应的数
		if (aniProgress.length == 7) {
			titleTextSize = 12;
		} else {
			titleTextSize = 10;
		}
		// 画柱和对应的数
		if (aniProgress == null || aniProgress.length <= 0) {
			return;
		}
		for (int i = 0; i < aniProgress.length; i++) {

			int value = aniProgress[i];
			paint.setAntiAlias(true);
			paint.setStyle(Style.FILL);
			paint.setTextSize(sp2px(1));
			paint.setColor(Color.WHITE);
			Rect rect = new Rect();
			// Each bar is inset 10px from both edges of its column.
			rect.left = i * step + margin + 10;
			rect.right = (i + 1) * step + margin - 10;
			// rh is the empty space above the bar. The division is done in float because maxValue
			// is a float.
			int rh = (int) (leftHeight - (leftHeight * (value / maxValue)));
			if (value == 0) {
				rect.top = height;
			} else {
				rect.top = height - leftHeight + rh;
			}
			rect.bottom = height;

			canvas.drawBitmap(bitmap, null, rect, paint);
			// Values are shown divided by 100, so 9000 shows as 90.0.
			String dValue = value / 100.0 + "";
			Rect rect1 = new Rect();

			titlePaint.setTextSize(sp2px(titleTextSize));
			titlePaint.getTextBounds(dValue, 0, dValue.length(), rect1);
			canvas.drawText(value / 100.0 + "", i * step + margin + step / 2 + rect1.width() / 2, rect.top - dp2px(5), titlePaint);
		}

	}

	private class HistogramAnimation extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// When flag is 2, frames before the end scale each value by the interpolated time, so
			// the bars grow from zero. The final frame, and every frame for other flags, copy the
			// full values, so the bars end at their real heights.
			if (interpolatedTime < 1.0f && flag == 2) {
				for (int i = 0; i < aniProgress.length; i++) {
					aniProgress[i] = (int) (progress[i] * interpolatedTime);
				}
			} else {
				for (int i = 0; i < aniProgress.length; i++) {
					aniProgress[i] = progress[i];
				}
			}

			invalidate();
		}

	}

	/**
	 * dp 2 px
	 * 
	 */
	private int dp2px(int dpVal) {
		float s = getContext().getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating, which rounds: 10dp at density 2.75 gives 28px.
		return (int) (dpVal * s + 0.5f);
	}

	private int sp2px(int spVal) {
		float s = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spVal * s + 0.5f);
	}
}
