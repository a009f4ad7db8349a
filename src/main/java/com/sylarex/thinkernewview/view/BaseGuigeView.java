/*
 * Base overlay attached to the activity's decor view; its flags track target measurement, hint
 * insertion and attachment, and hide detaches it and removes the hint.
 */
package com.sylarex.thinkernewview.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class BaseGuigeView extends RelativeLayout {

	public boolean hasMeasure = false;
	public boolean hasAddHintView = false;
	public boolean isShowing = false;
	
	public FrameLayout mDecorView;

	public BaseGuigeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be an Activity whose decor view is a FrameLayout, or these casts throw.
		mDecorView = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();
	}
	
	public void hide(){
    	if (isShowing) {
			this.removeAllViews();
			mDecorView.removeView(this);
			hasAddHintView = false;
			isShowing = false;
		}
    }
}
