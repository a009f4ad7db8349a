/*
 * Builds a four-part bar in code, with no layout file: two text buttons pinned to the left and
 * right edges, a title centred in the bar, and an icon placed just right of the title. Positions
 * come only from RelativeLayout rules, so nothing shifts when a part's text changes, apart from
 * the icon, which follows the title's width. Once constructed, the bar is configured through
 * setters. They choose which parts are visible, set text from string resources, and attach click
 * listeners. The only state is the four child views.
 */
package com.sylarex.thinkernewview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * Title bar of the remote editor: a left button, a centred title with an icon beside it, and a
 * right button.
 */
public class TitleBarView extends RelativeLayout {

	private final TextView btnLeft;
	private final TextView tvTitle;
	private final ImageView ivTitleIcon;
	private final TextView btnRight;

	public TitleBarView(Context context) {
		// Passes null attributes so that both constructors share one child-building path.
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Converts 12dp to pixels for the buttons' side padding; at density 2.0 this is 24px.
		int padding = (int) (12 * density);
		setBackgroundColor(getResources().getColor(R.color.theme_bg_white));

		btnLeft = new TextView(context);
		btnLeft.setGravity(Gravity.CENTER_VERTICAL);
		btnLeft.setPadding(padding, 0, padding, 0);
		btnLeft.setTextColor(getResources().getColor(R.color.theme_font_light_black));
		btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Full bar height with vertically centred text, so the whole strip from top to bottom
		// takes the button's taps.
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		addView(btnLeft, leftParams);

		tvTitle = new TextView(context);
		// The id is needed because the icon's RIGHT_OF rule refers to the title; without it the
		// icon would have no anchor.
		tvTitle.setId(R.id.title);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(getResources().getColor(R.color.theme_font_black));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleParams.addRule(CENTER_IN_PARENT);
		addView(tvTitle, titleParams);

		ivTitleIcon = new ImageView(context);
		LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchored to the title rather than to the parent, so a longer title pushes the icon
		// further right.
		iconParams.addRule(RIGHT_OF, R.id.title);
		iconParams.addRule(CENTER_VERTICAL);
		addView(ivTitleIcon, iconParams);

		btnRight = new TextView(context);
		btnRight.setGravity(Gravity.CENTER_VERTICAL);
		btnRight.setPadding(padding, 0, padding, 0);
		btnRight.setTextColor(getResources().getColor(R.color.theme_font_light_black));
		btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(btnRight, rightParams);
	}

	/**
	 * Visibility (View.VISIBLE, INVISIBLE or GONE) of the left button, the title, the title icon
	 * and the right button.
	 */
	public void setCommonTitle(int leftVisibility, int titleVisibility, int titleIconVisibility,
			int rightVisibility) {
		// Each argument goes straight to its view; GONE drops the part from layout, while
		// INVISIBLE keeps its space.
		btnLeft.setVisibility(leftVisibility);
		tvTitle.setVisibility(titleVisibility);
		ivTitleIcon.setVisibility(titleIconVisibility);
		btnRight.setVisibility(rightVisibility);
	}

	public void setTitleText(int resId) {
		// Takes a string resource id, not text; the same holds for both button setters.
		tvTitle.setText(resId);
	}

	public void setBtnLeftText(int resId) {
		btnLeft.setText(resId);
	}

	public void setBtnRightText(int resId) {
		btnRight.setText(resId);
	}

	public void setBtnLeftOnclickListener(OnClickListener listener) {
		// Replaces any listener set earlier; passing null removes it.
		btnLeft.setOnClickListener(listener);
	}

	public void setBtnRightOnclickListener(OnClickListener listener) {
		btnRight.setOnClickListener(listener);
	}
}
