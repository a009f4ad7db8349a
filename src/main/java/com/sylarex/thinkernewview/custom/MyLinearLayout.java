/*
 * Watches its children's touch stream to open a RoomEditPopuWondow: a downward swipe that starts
 * near the top of the screen positions the window and takes over the gesture, while any other
 * intercepted event closes the window if it is open. setpopwindow must supply the window before a
 * touch is released.
 */
package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.sylarex.thinkernewview.views.RoomEditPopuWondow;

public class MyLinearLayout extends LinearLayout{

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	float startX = 0,startY = 0,moveX = 0,moveY = 0;
	private RoomEditPopuWondow mwindow;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getRawX();
			startY = ev.getRawY();
			moveX = 0;
			moveY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getRawY();
			float x = ev.getRawX();
			this.moveX = x - startX; 
			this.moveY = y - startY; 
			break;

		case MotionEvent.ACTION_UP:
			// 从顶部区域向下滑动时显示弹出窗口
			if(startY <200 && this.moveY > 30 &&  moveY > moveX && mwindow.getsize()>0){
				if(startY <200){
					mwindow.setLocation(this,0);
				}
				return true;
			}
			break;
		default:
			break;
		}
		if(mwindow!= null && mwindow.isShowing()){
			mwindow.dismiss();
		}
		// Returning false lets the children keep receiving the events.
		return false;
	}
	
	public void setpopwindow(RoomEditPopuWondow mwindow){
		this.mwindow = mwindow;
	}
}
