package com.gl;

/**
 * Bundles a PlugCcAction with a GlPlugState, an int delay and a second GlPlugState for after the
 * delay; the constructor only assigns fields.
 */
public final class PlugCcInfo {
	public PlugCcAction mPlugAction;
	public GlPlugState mPlugState;
	/**
	 * No unit or range check here, so zero or negative delays are stored as given.
	 */
	public int mPlugDelay;
	public GlPlugState mPlugStateAfterDelay;
	
	public PlugCcInfo(PlugCcAction plugAction, GlPlugState plugState,
			int plugDelay, GlPlugState plugStateAfterDelay) {
		mPlugAction = plugAction;
		mPlugState = plugState;
		mPlugDelay = plugDelay;
		mPlugStateAfterDelay = plugStateAfterDelay;
	}

	public PlugCcAction getPlugAction() {
		return mPlugAction;
	}

	public GlPlugState getPlugState() {
		return mPlugState;
	}

	public int getPlugDelay() {
		return mPlugDelay;
	}

	public GlPlugState getPlugStateAfterDelay() {
		return mPlugStateAfterDelay;
	}
}
