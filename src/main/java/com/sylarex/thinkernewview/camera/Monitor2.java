/*
 * Extends the library Monitor view with a visibility switch. While isvisible is false, incoming
 * frames are dropped before the parent can draw them, and setIsvisible(true) resumes drawing from
 * the next frame.
 */
package com.sylarex.thinkernewview.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Monitor;

public class Monitor2 extends Monitor {  
	  private boolean isvisible = true;
	
		 public void setIsvisible(boolean isvs) {
		   this.isvisible = isvs;
		 }
	
	    public Monitor2(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	    }  	  
	   
	  
	    @Override  
	    public void receiveFrameData(Camera camera, int sessionChannel,  
	            Bitmap bmp) {
	    	
			// Frames that arrive while hidden are discarded, not queued, so nothing is replayed
			// when the view becomes visible again.
			if (isvisible) {
				super.receiveFrameData(camera, sessionChannel, bmp);
			}
	    }  
	    
	  @Override  
	    public void surfaceChanged(SurfaceHolder holder, int format, int width,  
	            int height) {
	  		super.surfaceChanged(holder, format, width, height);

	    }
}
