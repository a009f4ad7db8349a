// Stand-in for com.young.imagecropper.GifMovieView, the GIF view of the image-cropper library
// module the app was built with.
package com.young.imagecropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource in a loop, scaled to fit and centred. A resource that is not a GIF is shown
 * as a still drawable.
 */
public class GifMovieView extends View {

    private static final int DEFAULT_DURATION = 1000;

    private Movie mMovie;
    private Drawable mStill;
    private long mMovieStart;

    public GifMovieView(Context context) {
        super(context);
        init();
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int movieResId) {
        mMovie = null;
        mStill = null;
        InputStream in = getResources().openRawResource(movieResId);
        try {
            mMovie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            mMovie = null;
            mStill = getResources().getDrawable(movieResId, getContext().getTheme());
        }
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mMovie != null) {
            width = mMovie.width();
            height = mMovie.height();
        } else if (mStill != null) {
            width = Math.max(0, mStill.getIntrinsicWidth());
            height = Math.max(0, mStill.getIntrinsicHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int availableWidth = getWidth() - left - getPaddingRight();
        int availableHeight = getHeight() - top - getPaddingBottom();
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_DURATION;
            mMovie.setTime((int) ((now - mMovieStart) % duration));
            float scale = Math.min(availableWidth / (float) mMovie.width(), availableHeight / (float) mMovie.height());
            canvas.save();
            canvas.translate(left + (availableWidth - mMovie.width() * scale) / 2f,
                    top + (availableHeight - mMovie.height() * scale) / 2f);
            canvas.scale(scale, scale);
            mMovie.draw(canvas, 0, 0);
            canvas.restore();
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (mStill != null) {
            int width = mStill.getIntrinsicWidth() > 0 ? mStill.getIntrinsicWidth() : availableWidth;
            int height = mStill.getIntrinsicHeight() > 0 ? mStill.getIntrinsicHeight() : availableHeight;
            float scale = Math.min(availableWidth / (float) width, availableHeight / (float) height);
            int drawnWidth = (int) (width * scale);
            int drawnHeight = (int) (height * scale);
            int x = left + (availableWidth - drawnWidth) / 2;
            int y = top + (availableHeight - drawnHeight) / 2;
            mStill.setBounds(x, y, x + drawnWidth, y + drawnHeight);
            mStill.draw(canvas);
        }
    }
}
