/*
 * Keeps a lock-guarded list of observers, each subscribed to a list of event names, and sends
 * notifications to the matching ones. Registration wraps an observer together with its event list
 * and a repeat flag. notifyChanged walks the list under the same lock and calls changed on every
 * wrapper whose list contains the event. One-shot wrappers are dropped right after their first
 * delivery. The lock stays held while each observer's changed call runs.
 */
package com.sylarex.thinkernewview.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EngineSubject {
	/**
	 * Pairs an observer with the caller's event list reference and a flag saying whether it
	 * survives its first delivery.
	 */
	static class ObserverWrapper {

		private IEngineObserver mObserver = null;
		private List<String> mEvents = null;
		private boolean mRepeated = false;

		public ObserverWrapper(IEngineObserver observer, List<String> events,
				boolean isRepeated) {
			mObserver = observer;
			mEvents = events;
			mRepeated = isRepeated;
		}

		public boolean isOnlyOnce() {
			return !mRepeated;
		}

		public IEngineObserver observer() {
			return mObserver;
		}

		/**
		 * Linear scan over the events: null entries are skipped, and a null event never matches
		 * because equals(null) is false.
		 */
		public boolean isOccur(String event) {
			boolean bOccur = false;
			for (String str : mEvents) {
				if (str != null && str.equals(event)) {
					bOccur = true;
					break;
				}
			}
			return bOccur;
		}
	}
	
	private static final String TAG = EngineSubject.class.getSimpleName();

	private Object mLock = new Object();
	private List<ObserverWrapper> mObserverList = new ArrayList<ObserverWrapper>();
	
	public boolean registerObserver (IEngineObserver observer, List<String> events)
	{
		boolean bRet = false;
		// Rejects a null observer, a null list or an empty list; the same observer may be added
		// more than once, since there is no duplicate check.
		if (observer != null && events != null && events.size() != 0) {
			synchronized (mLock) {
				mObserverList.add(new ObserverWrapper(observer, events, true));
				bRet = true;
			}
		}
		return bRet;
	}

	public boolean registerObserverOnce(IEngineObserver observer,
			List<String> events) {
		boolean bRet = false;
		if (observer != null && events.size() != 0) {
			synchronized (mLock) {
				mObserverList.add(
						new ObserverWrapper(observer, events, false));
				bRet = true;
			}
		}
		return bRet;
	}

	public  boolean unregisterObserver(IEngineObserver observer)
	{
		if (observer != null) {
			synchronized (mLock) {
				Iterator<ObserverWrapper> it = mObserverList.iterator();
				while(it.hasNext()) {
					ObserverWrapper element = it.next();
					if (element != null) {
						// Only the first wrapper holding this observer is removed, so an observer
						// registered twice is still registered once afterwards; the method returns
						// true even when nothing matched.
						if (observer.equals(element.observer())) {
							it.remove();
							break;
						}	
					}				
				}				
			}
		} else {
			return false;
		}		
		
		return true;
	}

	public void unregisterAll()
	{
		synchronized (mLock) {
			mObserverList.clear();
		}
	}
	
	public void notifyChanged(Object obj, String event)
	{
		synchronized (mLock) {
			Iterator<ObserverWrapper> it = mObserverList.iterator();
			while(it.hasNext()) {
				ObserverWrapper element = it.next();
				// Removal goes through the iterator so the list is not changed underneath the
				// loop, and one-shot observers are removed only after changed has been called.
				if (element != null && element.isOccur(event)) {
					element.observer().changed(obj);
					if (element.isOnlyOnce()) {
						it.remove();
					}					
				}				
			}			
		}
	}
}
