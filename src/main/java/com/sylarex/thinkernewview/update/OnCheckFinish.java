/*
 * Callback ForceUpdateManager invokes on the UI thread once a check completes.
 */
package com.sylarex.thinkernewview.update;

public interface OnCheckFinish {
	public void onCheckFinish(String result);
}
