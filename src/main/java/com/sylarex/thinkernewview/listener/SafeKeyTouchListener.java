package com.sylarex.thinkernewview.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Pressed look for a passcode key: the key dims while a finger is on it. The touch is not
 * consumed, so the key's click still fires.
 */
public class SafeKeyTouchListener implements View.OnTouchListener {

	private static final float PRESSED_ALPHA = 0.5f;

	private final Button mKey;

	public SafeKeyTouchListener(Button key, Context context) {
		this.mKey = key;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mKey.setAlpha(PRESSED_ALPHA);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mKey.setAlpha(1f);
			break;
		default:
			break;
		}
		return false;
	}
}
