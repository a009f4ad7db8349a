/*
 * Base class for event observers that moves each notification onto a UI-capable context. changed
 * posts onChanged either to an Activity's UI thread or through the application's post method. The
 * context is held only weakly.
 */
package com.sylarex.thinkernewview.common;

import android.app.Activity;
import android.content.ContextWrapper;

import com.sylarex.thinkernewview.CrashApplication;

import java.lang.ref.WeakReference;

public abstract class IEngineObserver {
	
	private static final String TAG = IEngineObserver.class.getSimpleName();

	private WeakReference<ContextWrapper> mWeakActivity = null;

	public IEngineObserver(WeakReference<ContextWrapper> weakActivity) {
		mWeakActivity = weakActivity;
	}
	
	public boolean changed(final Object obj)
	{
		if (mWeakActivity == null) {
			return false;
		} else {
			ContextWrapper cw = mWeakActivity.get();
			// If the context has been collected or is neither type, nothing is posted, yet true is
			// still returned.
			if (cw instanceof Activity) {
				Activity activity = (Activity) cw;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						onChanged(obj);
					}
				});
			} else if (cw instanceof CrashApplication) {
				CrashApplication app = (CrashApplication) cw;
				app.post(new Runnable() {

					@Override
					public void run() {
						onChanged(obj);
					}
				});
			}
		}		

		return true;
	}

	protected abstract void onChanged(Object obj);
}
