/*
 * Stand-in for the native SDK's device handle: the devices bound to the hub's account (see HubApi).
 */
package com.gl.stub;

import com.gl.AdminAction;
import com.gl.AdminActionInfo;
import com.gl.AsyncTask;
import com.gl.BindDevInfo;
import com.gl.CameraInfo;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.DevOperateCommondState;
import com.gl.DiscoverBindInfo;
import com.gl.GlDeviceHandle;
import com.gl.GlDeviceHandleObserver;
import com.gl.GlNameAction;
import com.gl.GlNameActionInfo;
import com.gl.GlPhoneInfo;
import com.gl.GlSecurityAlarmAction;
import com.gl.NeedUpDevInfo;
import com.gl.OnOffState;
import com.gl.SetDiscoverBindAction;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateActionType;
import com.gl.UpdateHintFlag;
import com.gl.UserInfo;
import com.gl.UserOperateCommonState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the account's devices (all bound, all on the local network, none waiting for an update,
 * no cameras). Requests of areas not served yet return OK_FAILED, and getters of such areas
 * null.
 */
class HubDeviceHandle extends GlDeviceHandle {

    private final HubApi mHub;
    private GlDeviceHandleObserver mObserver;
    /** Time zone (minutes east of GMT) and push language set on each device, by device id. */
    private final HashMap<Integer, Short> mTimezones = new HashMap<>();
    private final HashMap<Integer, Short> mLanguages = new HashMap<>();
    /** Another account that has bound the host, as a normal user. */
    static final String GUEST_NAME = "guest@example.com";
    /** The accounts bound to each device, by device id, once asked for. */
    private final HashMap<Integer, ArrayList<UserInfo>> mUsers = new HashMap<>();

    HubDeviceHandle(HubApi hub) {
        mHub = hub;
        users(HubApi.HOST_ID).add(new UserInfo((byte) 0, (byte) 0, GUEST_NAME));
    }

    /** The accounts bound to the device: the hub's account, its admin, first. */
    private ArrayList<UserInfo> users(int devId) {
        ArrayList<UserInfo> users = mUsers.get(devId);
        if (users == null) {
            users = new ArrayList<>();
            users.add(new UserInfo((byte) 1, (byte) 1, HubApi.ACCOUNT_NAME));
            mUsers.put(devId, users);
        }
        return users;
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

    /** Every device runs its newest firmware: answers UPDATE_VERSION_NEWEST for each. */
    @Override
    public byte checkAllDevHaveUpdate() {
        if (!mHub.canAnswer(mObserver) || !mHub.isLoggedIn()) {
            return HubApi.OK_FAILED;
        }
        final GlDeviceHandleObserver o = mObserver;
        for (final DevInfo d : mHub.devices()) {
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.onDeviceNeedUpdate(d, UpdateHintFlag.UPDATE_VERSION_NEWEST);
                }
            });
        }
        return HubApi.OK_SUCCESS;
    }

    /** Answers onGetDevUserlistResponse with the accounts bound to the device. */
    @Override
    public byte getDevUserlist(final int devid) {
        if (!mHub.canAnswer(mObserver) || mHub.device(devid) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<UserInfo> users = new ArrayList<>();
        for (UserInfo u : users(devid)) {
            users.add(new UserInfo(u.mIsRoot, u.mPermission, u.mUsername));
        }
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGetDevUserlistResponse(devid, DevOperateCommondState.DEVCMD_STATE_OK, users);
            }
        });
        return HubApi.OK_SUCCESS;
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

    /**
     * Reads a device's time zone and push language, or sets one of them, and answers
     * onDevTimezoneAction with the device's values after the request.
     */
    @Override
    public byte devTimezoneAction(TimezoneActionInfo actInfo) {
        DevInfo d = mHub.device(actInfo.getDevId());
        if (!mHub.canAnswer(mObserver) || d == null) {
            return HubApi.OK_FAILED;
        }
        if (actInfo.getAction() == TimezoneAction.TIMEZONE_ACTION_SET) {
            mTimezones.put(d.mDevId, actInfo.getTimezone());
        } else if (actInfo.getAction() == TimezoneAction.TIMEZONE_ACTION_LANG_SET) {
            mLanguages.put(d.mDevId, actInfo.getLanguage());
        }
        final TimezoneActionInfo answer = new TimezoneActionInfo(d.mDevId, actInfo.getAction(),
                valueOr(mTimezones.get(d.mDevId)), valueOr(mLanguages.get(d.mDevId)));
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onDevTimezoneAction(answer);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** A stored time zone or language, 0 (GMT, the first language) while none was set. */
    private static short valueOr(Short value) {
        return value != null ? value : 0;
    }

    /**
     * Unbinds another account from the device: USERCMD_STATE_OK once it is gone,
     * USERCMD_STATE_ERR for the admin itself or an account not bound. Permissions are not served.
     */
    @Override
    public byte adminAction(AdminActionInfo actInfo) {
        if (!mHub.canAnswer(mObserver) || mHub.device(actInfo.getDevId()) == null
                || actInfo.getAction() != AdminAction.UNBIND_USER) {
            return HubApi.OK_FAILED;
        }
        UserOperateCommonState state = UserOperateCommonState.USERCMD_STATE_ERR;
        ArrayList<UserInfo> users = users(actInfo.getDevId());
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).mUsername.equals(actInfo.getUser())
                    && !HubApi.ACCOUNT_NAME.equals(actInfo.getUser())) {
                users.remove(i);
                state = UserOperateCommonState.USERCMD_STATE_OK;
                break;
            }
        }
        final UserOperateCommonState answer = state;
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onAdminActionResponse(answer);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * SET_RESERVE reads whether the device may be discovered and bound by others; the other
     * actions switch discovery, binding or both to the states asked. Answers
     * onDiscoverBindSwitchAction with the request's action and the device's states.
     */
    @Override
    public byte discoverBindSwitchAction(DiscoverBindInfo actionInfo) {
        DevInfo d = mHub.device(actionInfo.getDevId());
        if (!mHub.canAnswer(mObserver) || d == null
                || actionInfo.getAction() == SetDiscoverBindAction.SET_NOT_ADMIN) {
            return HubApi.OK_FAILED;
        }
        SetDiscoverBindAction action = actionInfo.getAction();
        if (action == SetDiscoverBindAction.SET_DISCOVER_ACTION
                || action == SetDiscoverBindAction.SET_DISCOVER_AND_BIND_ACTION) {
            d.mDevIsDiscoverOpen = actionInfo.getDiscoverState() == OnOffState.STATE_ON;
        }
        if (action == SetDiscoverBindAction.SET_BIND_ACTION
                || action == SetDiscoverBindAction.SET_DISCOVER_AND_BIND_ACTION) {
            d.mDevIsBindOpen = actionInfo.getBindState() == OnOffState.STATE_ON;
        }
        final DiscoverBindInfo answer = new DiscoverBindInfo(d.mDevId, action,
                d.mDevIsDiscoverOpen ? OnOffState.STATE_ON : OnOffState.STATE_OFF,
                d.mDevIsBindOpen ? OnOffState.STATE_ON : OnOffState.STATE_OFF);
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onDiscoverBindSwitchAction(answer);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * A check answers the device's name; a change renames it first, then also reports the
     * renamed device as changed.
     */
    @Override
    public byte devnameAction(GlNameActionInfo nameActionInfo) {
        final DevInfo d = mHub.device(nameActionInfo.getDevId());
        if (!mHub.canAnswer(mObserver) || d == null) {
            return HubApi.OK_FAILED;
        }
        if (nameActionInfo.getAction() == GlNameAction.GL_NAME_ACTION_CHANGE) {
            d.mDevName = nameActionInfo.getName();
        }
        final GlNameActionInfo answer = new GlNameActionInfo(d.mDevId, nameActionInfo.getAction(),
                d.mDevName);
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onDevnameActionResponse(answer);
            }
        });
        if (nameActionInfo.getAction() == GlNameAction.GL_NAME_ACTION_CHANGE) {
            final DevInfo changed = HubApi.copy(d);
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.onDeviceInfoChange(changed);
                }
            });
        }
        return HubApi.OK_SUCCESS;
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
