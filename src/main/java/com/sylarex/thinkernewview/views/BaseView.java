/*
 * Base view for on-screen controls that holds their shared fields: a placement rect, state codes,
 * edit and study flags, a name label and key-info objects. Its refresh hooks do nothing here, so
 * subclasses override them to repaint, relabel or resize.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.sylarex.thinkernewview.rc.KeyInfo;
import com.sylarex.thinkernewview.rc.RCInfo;
import com.gl.KeyCtlState;
import com.gl.RcKeyInfo;

public class BaseView extends View {
	public String viewId;
	public String viewName;
	/**
	 * Placement in parent coordinates; GYABButton sizes itself from it on first measure whenever
	 * right or bottom is positive.
	 */
	public Rect viewRect = new Rect();
	final public int transparentValue = 200;
	public int viewState = 1;
	public KeyCtlState viewRealState = KeyCtlState.CTL_STATE_NOTHING;
	public int viewType = -1;
	public int defaultWidth = 200;
	public int defaultHeight = 200;
	public int barSize = 60;
	public int viewRealId = -1;
	public boolean isEditState = false;
	public boolean isDirUpStudy;
	public boolean isDirDownStudy;
	public boolean isDirLeftStudy;
	public boolean isDirRightStudy;
	public boolean isDirCenterStudy;
	public TextView nameTextView;
	public int vcount = 0;
	public int pos = 0;
	public boolean isCanMove = false;
	public boolean isStudy = false;

	public KeyInfo keyInfo;
	public RcKeyInfo rcKeyInfo;
	public RCInfo rcInfo;
	public boolean feelVibrate;
	public int viewPage;
	public boolean canClick;
	public BaseView(Context context) {
		super(context);
		// The label is created here but not added to any layout by this class; a subclass
		// positions it through layout params in refreshFont.
		nameTextView = new TextView(context);
		nameTextView.setText("");
		
	}

	/**
	 * Edges are copied into the existing Rect, so holders of viewRect see the change; no order
	 * check is made, so left greater than right is kept as given.
	 */
	public void setPositionRect(int left, int top, int right, int bottom) {
		viewRect.left = left;
		viewRect.top = top;
		viewRect.right = right;
		viewRect.bottom = bottom;
	}
	
	/**
	 * No-op defaults, so callers can invoke these hooks on any BaseView whether or not the
	 * subclass overrides them.
	 */
	public  void refreshState(int state){
		
	}
	public  void refreshBackground(){
	}
	public void refreshFont(){
	}
	public void clearState(){
		
	}
	public void refreshSize(int dx,int dy){
		
	}
}
