/*
 * Exposes the camera package's option row under the customdialog package; both constructors pass
 * their arguments unchanged to the parent.
 */
package com.sylarex.thinkernewview.customdialog;

/**
 * Same option row as {@link com.sylarex.thinkernewview.camera.DialogItem}.
 */
public class DialogItem extends com.sylarex.thinkernewview.camera.DialogItem {

	public DialogItem(int textRes, int layoutRes) {
		super(textRes, layoutRes);
	}

	public DialogItem(String text, int layoutRes) {
		super(text, layoutRes);
	}
}
