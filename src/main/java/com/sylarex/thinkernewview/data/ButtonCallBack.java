/*
 * Single no-argument callback method; implementers supply the action to run.
 */
package com.sylarex.thinkernewview.data;

public interface ButtonCallBack {
	public void buttonCallback();
}
