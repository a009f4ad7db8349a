/*
 * Settings read by ProgressTool; timeouts are Handler delays in milliseconds.
 */
package com.sylarex.thinkernewview.tusi;

public class ProgressToolOption {
	
	public boolean showImage;
	
	public String timeoutText;
	
	public int waittingTimeout;
	
	public int shortTimeout;
	
	public int longTimeout;

}
