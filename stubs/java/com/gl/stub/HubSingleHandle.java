/*
 * Stand-in for the native SDK's single-device handle: PM2.5 and gas monitors bound to the hub's
 * account (see HubApi).
 */
package com.gl.stub;

import com.gl.DevInfo;
import com.gl.GlDevType;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNormalAction;
import com.gl.GlSingleCogasStateInfo;
import com.gl.GlSingleHandle;
import com.gl.GlSingleHandleObserver;
import com.gl.GlSinglePm25StateInfo;

import java.util.ArrayList;

/**
 * Lists the account's PM2.5 and gas monitors (it has none). Requests of areas not served yet
 * return OK_FAILED, and getters of such areas null.
 */
class HubSingleHandle extends GlSingleHandle {

    private final HubApi mHub;
    private GlSingleHandleObserver mObserver;

    HubSingleHandle(HubApi hub) {
        mHub = hub;
    }

    @Override
    public void init(GlSingleHandleObserver observer) {
        mObserver = observer;
    }

    @Override
    public ArrayList<DevInfo> getSingleDevList() {
        ArrayList<DevInfo> list = new ArrayList<>();
        for (DevInfo d : mHub.devices()) {
            if (d.mDevType == GlDevType.GL_DEV_PM25 || d.mDevType == GlDevType.GL_DEV_COGAS) {
                list.add(d);
            }
        }
        return list;
    }

    @Override
    public GlSinglePm25StateInfo getSinglePm25StateInfo(int devId) {
        return null;
    }

    @Override
    public GlSingleCogasStateInfo getSingleCogasStateInfo(int devId) {
        return null;
    }

    @Override
    public byte checkSinglePm25StateInfo(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte checkSingleCogasStateInfo(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte singlePm25Parameter(int devId, byte para_id, byte value) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte singleCogasHandState(int devId, byte para_id, byte value) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte singleNewLinkageSet(int devId, GlNormalAction linkage_main_action,
                                    GlNewLinkageInfo linkage_main_set) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte singleNewLinkageGet(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte singleNewLinkageActionAdd(int devId, byte timerId, byte trigger_id,
                                          GlMacroActionRoomInfo add) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte singleNewLinkageActionEdit(int devId, byte timerId, byte trigger_id,
                                           GlMacroActionInfo edit) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte singleNewLinkageActionDel(int devId, byte timerId, byte trigger_id, byte alctinId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte singleNewLinkageActionGet(int devId, byte timerId, byte trigger_id) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte singleNewLinkageActionMove(int devId, byte timerId, byte trigger_id, byte null_id,
                                           byte oddrint) {
        return HubApi.OK_FAILED;
    }
}
