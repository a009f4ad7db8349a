/*
 * Declares the callbacks a subclass implements to receive debug output: four network-test
 * responses carrying device lists or a pack id, index and length, plus eight log callbacks that
 * each take one String.
 */
package com.gl;

import java.util.ArrayList;

public abstract class GlDebugHandleObserver {

    /**
     * Local discover test response
     */
    public abstract void onNetworkLocalDiscoverResponse(ArrayList<DevInfo> devs);

    /**
     * Remote connect test response
     */
    public abstract void onNetworkRemoteConnectResponse(ArrayList<DebugDevInfo> devs);

    /**
     * Keep alive test response
     */
    public abstract void onNetworkKeepAliveResponse(ArrayList<DebugDevInfo> devs);

    /**
     * GL device list test response
     */
    public abstract void onNetworkDeviceListResponse(byte glPackId, byte glPackIndex, int datalen);

    /**
     * Log message callbacks
     */
    public abstract void onDebugLogOutputResponse(String log);

    /**
     * The seven callbacks from here on share the onDebugLogOutputResponse signature, one String
     * per call, each for its own log category.
     */
    public abstract void onDebugUserLogResponse(String log);

    public abstract void onDebugSecurityLogResponse(String log);

    public abstract void onDebugMacroLogResponse(String log);

    public abstract void onDebugDeviceLogResponse(String log);

    public abstract void onDebugDatabaseLogResponse(String log);

    public abstract void onDebugNetworkLogResponse(String log);

    public abstract void onDebugLinkLogResponse(String log);
}
