package com.sylarex.thinkernewview.camera;

import android.content.Context;

/**
 * One row of the bottom option dialog built by {@link Tools#createCustomDialog}: its text (a string
 * resource or a plain string), the row layout, and an optional text colour. Subclasses override
 * onClick; the plain row (e.g. cancel) only closes the dialog.
 */
public class DialogItem {

	private int mItemTextRes;
	private String mItemText;
	private int mItemLayoutRes;
	private int mItemColor;
	private boolean mItemHasColor;

	public DialogItem(int textRes, int layoutRes) {
		this.mItemTextRes = textRes;
		this.mItemLayoutRes = layoutRes;
	}

	public DialogItem(String text, int layoutRes) {
		this.mItemText = text;
		this.mItemLayoutRes = layoutRes;
	}

	/**
	 * Text colour of the row; without it the row keeps its layout's colour.
	 */
	public void setColor(int color) {
		this.mItemColor = color;
		this.mItemHasColor = true;
	}

	public void onClick() {
	}

	String itemText(Context context) {
		return mItemText != null ? mItemText : context.getString(mItemTextRes);
	}

	int itemLayout() {
		return mItemLayoutRes;
	}

	boolean itemHasColor() {
		return mItemHasColor;
	}

	int itemColor() {
		return mItemColor;
	}
}
