/*
 * Stand-in for the native SDK's device handle: the devices bound to the hub's account (see HubApi).
 */
package com.gl.stub;

import com.gl.AdminActionInfo;
import com.gl.AsyncTask;
import com.gl.BindDevInfo;
import com.gl.CameraInfo;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.DiscoverBindInfo;
import com.gl.GlDeviceHandle;
import com.gl.GlDeviceHandleObserver;
import com.gl.GlNameActionInfo;
import com.gl.GlPhoneInfo;
import com.gl.GlSecurityAlarmAction;
import com.gl.NeedUpDevInfo;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateActionType;

import java.util.ArrayList;

/**
 * Lists the account's devices (all bound, all on the local network, none waiting for an update,
 * no cameras). Requests of areas not served yet return OK_FAILED, and getters of such areas
 * null.
 */
class HubDeviceHandle extends GlDeviceHandle {

    private final HubApi mHub;
    private GlDeviceHandleObserver mObserver;

    HubDeviceHandle(HubApi hub) {
        mHub = hub;
    }

    /**
     * Tells the observer that the device list changed (after a login or logout), then reports
     * each device now in it.
     */
    void reportDevicesChanged() {
        if (!mHub.canAnswer(mObserver)) {
            return;
        }
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.updateUserDevlist();
            }
        });
        for (final DevInfo d : mHub.devices()) {
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.onDeviceInfoChange(d);
                }
            });
        }
    }

    @Override
    public void init(GlDeviceHandleObserver observer) {
        mObserver = observer;
    }

    @Override
    public ArrayList<DevInfo> getBindAndTempDevList() {
        return mHub.devices();
    }

    @Override
    public ArrayList<DevInfo> getGlDevList() {
        return mHub.devices();
    }

    /** Devices found on the network but not bound to the account. */
    @Override
    public ArrayList<DevInfo> getTempDevList() {
        ArrayList<DevInfo> list = new ArrayList<>();
        for (DevInfo d : mHub.devices()) {
            if (!d.mDevHasBindToServer) {
                list.add(d);
            }
        }
        return list;
    }

    @Override
    public ArrayList<DevInfo> getDiscoverDevList() {
        return getTempDevList();
    }

    /** Every device runs its newest firmware. */
    @Override
    public ArrayList<NeedUpDevInfo> getNeedUpdateDevList() {
        return new ArrayList<>();
    }

    @Override
    public DevConnectState getDevConnectState(int devid) {
        DevInfo d = mHub.device(devid);
        return d != null ? d.mDevLinkState : DevConnectState.DEV_CONNECT_NOT_YET;
    }

    /** No camera is registered with the hub. */
    @Override
    public ArrayList<CameraInfo> glCameraListGet() {
        return new ArrayList<>();
    }

    @Override
    public CameraInfo glCameraInfoGet(int cameraid) {
        return null;
    }

    @Override
    public byte startDiscoverDevice() {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte stopDiscoverDevice() {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte addDev(int fd) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte deviceCheckBindDevList() {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte checkAllDevHaveUpdate() {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte getDevUserlist(int devid) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte bindDevAction(BindDevInfo bdevInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte deviceBindDevFromMd5(byte devtype, byte[] md5) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte glGetDevSecurityNums(int devid) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte deviceServerTimezone(int devid, byte timezone_action, byte timezone) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte devTimezoneAction(TimezoneActionInfo actInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte adminAction(AdminActionInfo actInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte discoverBindSwitchAction(DiscoverBindInfo actionInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte devnameAction(GlNameActionInfo nameActionInfo) {
        return HubApi.OK_FAILED;
    }

    /** Only reaches apps on the local network; the hub has none to tell. */
    @Override
    public void glSentDiscoverToIp(int fd) {
    }

    @Override
    public byte glSecurityAlarmAct(int devid, GlSecurityAlarmAction action) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte deviceGoUpdate(int devid, UpdateActionType type) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte deviceNetworkTest(int devid, byte action) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte glCameraAdd(CameraInfo cameraInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte glCameraDelete(int cameraid) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte glCameraUpdate(CameraInfo cameraInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte glUpdatePhoneInfo(GlPhoneInfo phoneInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public GlPhoneInfo glGetPhoneInfo() {
        return null;
    }
}
