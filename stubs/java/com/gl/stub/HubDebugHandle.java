/*
 * Stand-in for the native SDK's debug handle: the network tests of the app's connection to the hub
 * (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.DebugDevInfo;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.GlDebugHandle;
import com.gl.GlDebugHandleObserver;

import java.util.ArrayList;

/**
 * Runs the four network tests against the hub's state, each answered once through the observer:
 * the server's device list, the devices that answer discovery on the local network, and the
 * connection and keep-alive of each of the account's devices through the server. A test sends
 * PACKETS packets; the delays are the time the hub took to answer, in milliseconds.
 */
class HubDebugHandle extends GlDebugHandle {

    /** Packets each test sends. */
    private static final byte PACKETS = 10;

    private final HubApi mHub;
    private GlDebugHandleObserver mObserver;

    HubDebugHandle(HubApi hub) {
        mHub = hub;
    }

    @Override
    public void init(GlDebugHandleObserver observer) {
        mObserver = observer;
    }

    /** Answers with the account's devices on the local network and those no account added yet. */
    @Override
    public byte networkStartLocalDiscoverTest() {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<DevInfo> found = new ArrayList<>();
        for (DevInfo d : mHub.devices()) {
            if (d.mDevLinkState == DevConnectState.DEV_CONNECT_LOCAL) {
                found.add(d);
            }
        }
        found.addAll(mHub.deviceHandle().lanDevices());
        final GlDebugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onNetworkLocalDiscoverResponse(found);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte networkStartRemoteConnectTest() {
        return serverTest(false);
    }

    @Override
    public byte networkStartKeepAliveTest() {
        return serverTest(true);
    }

    /**
     * Each of the account's devices answers through the server every packet when it is bound to
     * the server, and none when not.
     */
    private byte serverTest(final boolean keepAlive) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        final long sent = System.currentTimeMillis();
        final ArrayList<DevInfo> devices = mHub.devices();
        final GlDebugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                int delay = (int) (System.currentTimeMillis() - sent);
                ArrayList<DebugDevInfo> results = new ArrayList<>();
                for (DevInfo d : devices) {
                    results.add(new DebugDevInfo(d, d.mDevHasBindToServer ? PACKETS : 0, PACKETS,
                            delay));
                }
                if (keepAlive) {
                    o.onNetworkKeepAliveResponse(results);
                } else {
                    o.onNetworkRemoteConnectResponse(results);
                }
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The server answers every packet asking for the account's device list while logged in. */
    @Override
    public byte networkStartDeviceListTest() {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        final long sent = System.currentTimeMillis();
        final byte answered = mHub.isLoggedIn() ? PACKETS : 0;
        final GlDebugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onNetworkDeviceListResponse(answered, PACKETS,
                        (int) (System.currentTimeMillis() - sent));
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Every test is answered as soon as it starts, so none is left to stop. */
    @Override
    public byte networkStopAllTest() {
        return HubApi.OK_SUCCESS;
    }
}
