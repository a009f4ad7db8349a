/*
 * Keeps the clear mark in step with focus and text. The focus listener records focus and shows the
 * mark only when there is text. The text watcher toggles the mark while the field is focused. A
 * touch that lifts inside the right drawable's area empties the field. The mark is shown or hidden
 * by swapping only the right compound drawable, keeping the other three.
 */
package com.sylarex.thinkernewview.sortlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Text field with a clear mark at its right end, shown while it has focus and text. A tap on the
 * mark empties the field.
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;
	private boolean hasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A drawableRight from the layout is the mark; without one the platform's clear icon is
		// used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			// setCompoundDrawables uses the drawable's own bounds, so they are set here: 16px text
			// gives a 24px square.
			int size = (int) getTextSize() * 3 / 2;
			mClearDrawable.setBounds(0, 0, size, size);
		}
		setClearIconVisible(false);
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean focus) {
				hasFocus = focus;
				setClearIconVisible(focus && getText().length() > 0);
			}
		});
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Without focus the mark stays hidden even when the text changes, for example
				// through setText from code.
				if (hasFocus) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit band runs from the drawable's left edge to the start of the plain right
			// padding, because total right padding includes the drawable and its gap; the vertical
			// position is not checked.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}
}
