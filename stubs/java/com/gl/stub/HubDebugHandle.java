/*
 * Stand-in for the native SDK's debug handle: the network tests of the app's connection to the hub
 * (see HubApi).
 */
package com.gl.stub;

import com.gl.GlDebugHandle;
import com.gl.GlDebugHandleObserver;

/**
 * The network tests are not served yet: every request returns OK_FAILED.
 */
class HubDebugHandle extends GlDebugHandle {

    private GlDebugHandleObserver mObserver;

    @Override
    public void init(GlDebugHandleObserver observer) {
        mObserver = observer;
    }

    @Override
    public byte networkStartLocalDiscoverTest() {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte networkStartRemoteConnectTest() {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte networkStartKeepAliveTest() {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte networkStartDeviceListTest() {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte networkStopAllTest() {
        return HubApi.OK_FAILED;
    }
}
