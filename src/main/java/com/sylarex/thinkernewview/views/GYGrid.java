/*
 * A View subclass whose constructor sets size to 60 and whose onDraw builds a new Paint, sets its
 * stroke width and color twice (the later values are the ones kept), then hands drawing to the
 * View superclass.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GYGrid extends View {
	private Paint mPaint;
	private Context context;
	private int size;
	
	public GYGrid(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		size = 60;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		mPaint = new Paint();
		mPaint.setStrokeWidth(3);
		int color = Color.rgb(0, 173, 12);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(0xfffff0f0);
		super.onDraw(canvas);
	}
}
