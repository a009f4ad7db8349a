/*
 * Draws LETTERS as equal-height cells and maps a touch's Y to a cell with the same arithmetic, so
 * the letter reported is the one drawn under the finger. selectedIndex links the two: touch
 * handling sets it and redraws, and drawing highlights that cell, with -1 meaning no highlight.
 * The listener and the text view are both optional.
 */
package com.sylarex.thinkernewview.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * Column of index letters A-Z and #. Touching or sliding over it reports the letter under the
 * finger and shows it in the given text view until the finger lifts.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int selectedIndex = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// 27 letters share the height: a 540px bar gives 20px per cell, and text is 80% of a cell,
		// capped at 13sp.
		float singleHeight = (float) height / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(singleHeight * 0.8f, TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
		for (int i = 0; i < LETTERS.length; i++) {
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.gl_blue_normal));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(getResources().getColor(R.color.theme_font_light_black));
				paint.setTypeface(Typeface.DEFAULT);
			}
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Ascent is negative, so subtracting half of ascent plus descent moves the baseline
			// below the cell middle and centres the glyph in cell i.
			float yPos = singleHeight * i + singleHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Example: y 250 on a 540px bar gives 250 / 540 * 27 = 12.5, truncated to 12, which is
		// "M". Indexes outside 0..26 are ignored, though truncation toward zero maps a finger just
		// above the top to "A".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedIndex = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// The listener and text view are told only when the finger enters a new cell, not on
			// every move within one.
			if (index != selectedIndex && index >= 0 && index < LETTERS.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				selectedIndex = index;
				invalidate();
			}
			break;
		}
		// Every event is consumed without calling super, so the whole gesture stays with this
		// view.
		return true;
	}
}
