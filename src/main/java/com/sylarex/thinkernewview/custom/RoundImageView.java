/*
 * onDraw gives a BitmapShader a local matrix that maps the bitmap onto a square of side min(width,
 * height), centred in the padded area. It then paints a circle with that shader. On this path the
 * ImageView's scale type and image matrix are not used.
 */
package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its bitmap cropped to a circle, scaled to fill the view. Other drawables
 * and the background are drawn as usual.
 */
public class RoundImageView extends ImageView {

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Anything but a BitmapDrawable with a bitmap falls back to ImageView's normal drawing.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn when padding leaves no room.
		if (width <= 0 || height <= 0) {
			return;
		}
		float diameter = Math.min(width, height);
		// The larger factor fills the circle and crops the rest. For example, with a diameter of
		// 100 and a 200x100 bitmap, max(0.5, 1) = 1, and the x offset (100 - 200) / 2 = -50 keeps
		// the middle.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		float left = getPaddingLeft() + (width - diameter) / 2f;
		float top = getPaddingTop() + (height - diameter) / 2f;

		// CLAMP only matters if the scaled bitmap falls short of the circle, which the larger
		// scale factor avoids.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(left + (diameter - bitmap.getWidth() * scale) / 2f,
				top + (diameter - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(left + diameter / 2f, top + diameter / 2f, diameter / 2f, mBitmapPaint);
	}
}
