/*
 * Stand-in for the native SDK's location handle: location bases and parts bound to the hub's
 * account (see HubApi).
 */
package com.gl.stub;

import com.gl.GlLocationHandle;
import com.gl.GlLocationHandleObserver;
import com.gl.LocationArriveInfo;
import com.gl.LocationShareInfo;

/**
 * The account has no location base or parts yet, and location requests are not served yet:
 * every request returns OK_FAILED.
 */
class HubLocationHandle extends GlLocationHandle {

    private GlLocationHandleObserver mObserver;

    @Override
    public void init(GlLocationHandleObserver observer) {
        mObserver = observer;
    }

    @Override
    public byte locationPartsNameAndVersion(int partsID, byte action, String name, byte versionMain,
                                            byte versionSub) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationPartsNameAndVersionMD5(byte[] partsMD5, byte action, String name,
                                               byte versionMain, byte versionSub) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationPartsPositionGet(int partsID) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationPartsArriveGet(int partsID) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationPartsArriveSet(int partsID, byte action, LocationArriveInfo arriveInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationPartsAlarmCallSet(int partsID, byte action, byte mode) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationPartsCollectLocationGet(int partsID) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationPartsCollectLocationAct(int partsID, int baseID, byte action) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationPartsRecordGet(int partsID, byte recordCount) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationAdminShareAct(byte action, LocationShareInfo shareInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationUserShareAct(byte action, LocationShareInfo shareInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationBaseInfoSet(int baseID, byte action, int longitude, int latitude,
                                    byte baseStationType) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte locationBaseAddressSet(byte[] baseMD5, byte action, String address) {
        return HubApi.OK_FAILED;
    }
}
