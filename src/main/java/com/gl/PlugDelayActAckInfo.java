/*
 * Pairs a PlugDelayAction with a list of PlugDelayInfo entries; the list reference is kept, not
 * copied, so later changes through either holder show in both.
 */
package com.gl;

import java.util.ArrayList;

public final class PlugDelayActAckInfo {
	public PlugDelayAction mPlugAction;
	public ArrayList<PlugDelayInfo> mPlugAllState;
	
	public PlugDelayActAckInfo(PlugDelayAction plugAction,
			ArrayList<PlugDelayInfo> plugAllState) {
		mPlugAction = plugAction;
		mPlugAllState = plugAllState;
	}

	public PlugDelayAction getPlugAction() {
		return mPlugAction;
	}

	public ArrayList<PlugDelayInfo> getPlugAllState() {
		return mPlugAllState;
	}
}
