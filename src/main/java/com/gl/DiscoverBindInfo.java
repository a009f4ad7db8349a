/*
 * Request or report for one device's discover and bind switches: the device ID, the
 * SetDiscoverBindAction to perform, and an OnOffState for each switch.
 */
package com.gl;

public final class DiscoverBindInfo {
    public int mDevId;
    public SetDiscoverBindAction mAction;
    public OnOffState mDiscoverState;
    public OnOffState mBindState;

    /**
     * All four values are stored unchecked, so a null state is kept as null.
     */
    public DiscoverBindInfo(
        int dev_id,
        SetDiscoverBindAction action,
        OnOffState discover_state,
        OnOffState bind_state
    ) {
        this.mDevId = dev_id;
        this.mAction = action;
        this.mDiscoverState = discover_state;
        this.mBindState = bind_state;
    }

    public int getDevId() {
        return mDevId;
    }

    public SetDiscoverBindAction getAction() {
        return mAction;
    }

    public OnOffState getDiscoverState() {
        return mDiscoverState;
    }

    public OnOffState getBindState() {
        return mBindState;
    }
}
