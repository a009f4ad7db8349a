/*
 * Lets another object observe touches on the camera monitor view. onTouch first hands each event
 * to the registered MonitorExtTouch listener, if one is set, and then returns the parent's result.
 * Because of this order, the listener sees every event but cannot change whether it is consumed.
 */
package com.sylarex.thinkernewview.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MonitorExt extends Monitor2{
	public MonitorExtTouch monitorTouch;
	public void setMonitorTouch(MonitorExtTouch monitorTouch){
		this.monitorTouch = monitorTouch;
	}
	
	public MonitorExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public interface MonitorExtTouch{
		void monitorExtTouch(View v, MotionEvent event);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(monitorTouch != null){
			monitorTouch.monitorExtTouch(v, event);
		}
		return super.onTouch(v, event);
	}
	
	
	
}
