/*
 * Turns every fling into a single left or right key press, so the gallery advances exactly one
 * item whatever the fling's speed or length.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves one item per fling.
 */
@SuppressWarnings("deprecation")
public class GalleryView extends Gallery {

	public GalleryView(Context context) {
		super(context);
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right, with the end x greater than the start x, means a step back to the
		// previous item, hence DPAD_LEFT.
		boolean toLeft = e2.getX() > e1.getX();
		onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Not calling super skips Gallery's own velocity-based fling; true reports the gesture as
		// handled.
		return true;
	}
}
