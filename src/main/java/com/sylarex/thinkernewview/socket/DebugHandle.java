package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DebugDevInfo;
import com.gl.DevInfo;
import com.gl.GlDebugHandleObserver;

import java.util.ArrayList;

/**
 * Relays the network self-test results to NetWorkCheckAty as broadcasts and writes the SDK's
 * debug log lines to logcat. The host lists go through GlobalVariable: the remote-connect and
 * keep-alive lists are refilled in place, because the screen's adapters hold those list objects.
 */
public class DebugHandle {

    private static final String TAG = "DebugHandle";

    public GlDebugHandleObserver glDebugHandleObserver = new GlDebugHandleObserver() {

        @Override
        public void onNetworkLocalDiscoverResponse(ArrayList<DevInfo> devs) {
            GlobalVariable.debugHostLists = devs;
            Intent intent = new Intent();
            intent.setAction("onNetworkLocalDiscoverResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onNetworkRemoteConnectResponse(ArrayList<DebugDevInfo> devs) {
            GlobalVariable.remoteConnectDevs.clear();
            GlobalVariable.remoteConnectDevs.addAll(devs);
            Intent intent = new Intent();
            intent.setAction("onNetworkRemoteConnectResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onNetworkKeepAliveResponse(ArrayList<DebugDevInfo> devs) {
            GlobalVariable.keepAliveDevs.clear();
            GlobalVariable.keepAliveDevs.addAll(devs);
            Intent intent = new Intent();
            intent.setAction("onNetworkKeepAliveResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        /**
         * The server device-list test: glPackId packets of glPackIndex came back, taking datalen
         * ms in all. The screen shows the success rate and the mean delay from these.
         */
        @Override
        public void onNetworkDeviceListResponse(byte glPackId, byte glPackIndex, int datalen) {
            Intent intent = new Intent();
            intent.setAction("onNetworkDeviceListResponse");
            intent.putExtra("successCount", glPackId);
            intent.putExtra("totalCount", glPackIndex);
            intent.putExtra("successDelay", datalen);
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onDebugLogOutputResponse(String log) {
            Log.d(TAG, "output: " + log);
        }

        @Override
        public void onDebugUserLogResponse(String log) {
            Log.d(TAG, "user: " + log);
        }

        @Override
        public void onDebugSecurityLogResponse(String log) {
            Log.d(TAG, "security: " + log);
        }

        @Override
        public void onDebugMacroLogResponse(String log) {
            Log.d(TAG, "macro: " + log);
        }

        @Override
        public void onDebugDeviceLogResponse(String log) {
            Log.d(TAG, "device: " + log);
        }

        @Override
        public void onDebugDatabaseLogResponse(String log) {
            Log.d(TAG, "database: " + log);
        }

        @Override
        public void onDebugNetworkLogResponse(String log) {
            Log.d(TAG, "network: " + log);
        }

        @Override
        public void onDebugLinkLogResponse(String log) {
            Log.d(TAG, "link: " + log);
        }
    };
}
