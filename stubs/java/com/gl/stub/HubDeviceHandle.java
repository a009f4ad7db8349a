/*
 * Stand-in for the native SDK's device handle: the devices bound to the hub's account (see HubApi).
 */
package com.gl.stub;

import com.gl.AdminAction;
import com.gl.AdminActionInfo;
import com.gl.AsyncTask;
import com.gl.BindDevAction;
import com.gl.BindDevInfo;
import com.gl.BindDevState;
import com.gl.CameraInfo;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.DevOperateCommondState;
import com.gl.DeviceAdminFlagType;
import com.gl.DiscoverBindInfo;
import com.gl.GlDevType;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the account's devices, finds, adds, binds and unbinds new ones
 * on the local network, updates their firmware to the newest the server has, and lists the TUTK
 * cameras registered with the hub. Requests of areas not served yet return OK_FAILED, and getters
 * of such areas null.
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
    /** A new host and a new Wi-Fi socket on the local network, bound to no account. */
    static final int NEW_HOST_ID = 20;
    static final int NEW_PLUG_ID = 21;
    /** Devices on the local network that no account has added yet. */
    private final ArrayList<DevInfo> mLanDevices = new ArrayList<>();
    /** True between startDiscoverDevice and stopDiscoverDevice. */
    private boolean mDiscovering;
    /** A new Thinker Mini, powered on but on no network yet, waiting to hear Wi-Fi details. */
    static final int AIRKISS_HOST_ID = 22;
    private DevInfo mWaitingHost = new DevInfo(AIRKISS_HOST_ID, GlDevType.GL_DEV_THINKER_MINI,
            "Bedroom host", "192.168.1.32", HubApi.md5("host-" + AIRKISS_HOST_ID),
            HubApi.md5("token-" + AIRKISS_HOST_ID), new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x22},
            (byte) 1, (byte) 72, true, true, DeviceAdminFlagType.NO_ADMIN,
            DevConnectState.DEV_CONNECT_LOCAL, false);

    HubDeviceHandle(HubApi hub) {
        mHub = hub;
        users(HubApi.HOST_ID).add(new UserInfo((byte) 0, (byte) 0, GUEST_NAME));
        mLanDevices.add(new DevInfo(NEW_HOST_ID, GlDevType.GL_DEV_THINKER, "Study host", "192.168.1.30",
                HubApi.md5("host-" + NEW_HOST_ID), HubApi.md5("token-" + NEW_HOST_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x20}, (byte) 1, (byte) 72, true, true,
                DeviceAdminFlagType.NO_ADMIN, DevConnectState.DEV_CONNECT_LOCAL, false));
        mLanDevices.add(new DevInfo(NEW_PLUG_ID, GlDevType.GL_DEV_PLUG, "Kitchen socket", "192.168.1.31",
                HubApi.md5("plug-" + NEW_PLUG_ID), HubApi.md5("token-" + NEW_PLUG_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x21}, (byte) 1, (byte) 20, true, true,
                DeviceAdminFlagType.NO_ADMIN, DevConnectState.DEV_CONNECT_LOCAL, false));
    }

    /**
     * The accounts bound to the device: the account that has it, its admin, first (the demo
     * account for its host, whose guest is added before anyone logs in).
     */
    private ArrayList<UserInfo> users(int devId) {
        ArrayList<UserInfo> users = mUsers.get(devId);
        if (users == null) {
            users = new ArrayList<>();
            users.add(new UserInfo((byte) 1, (byte) 1,
                    mHub.isLoggedIn() ? mHub.getCurUsername() : HubApi.ACCOUNT_NAME));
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

    /** While discovery runs: the devices on the local network not added yet. */
    @Override
    public ArrayList<DevInfo> getDiscoverDevList() {
        ArrayList<DevInfo> list = new ArrayList<>();
        if (mDiscovering) {
            for (DevInfo d : mLanDevices) {
                list.add(HubApi.copy(d));
            }
        }
        return list;
    }

    /**
     * The host waiting for Wi-Fi details joins the network they name: it is found on the local
     * network and, as the app is waiting for it, added to the account's list not yet bound.
     * Returns it, or null when no host is waiting.
     */
    DevInfo joinWaitingHost() {
        DevInfo host = mWaitingHost;
        mWaitingHost = null;
        if (host != null) {
            mHub.addDevice(host);
        }
        return host;
    }

    /** The devices on the local network that no account has added yet. */
    ArrayList<DevInfo> lanDevices() {
        ArrayList<DevInfo> list = new ArrayList<>();
        for (DevInfo d : mLanDevices) {
            list.add(HubApi.copy(d));
        }
        return list;
    }

    /** The device's firmware version: main version times 256 plus sub version. */
    private static int version(DevInfo d) {
        return (d.mDevMainVersion & 0xff) << 8 | d.mDevSubVersion & 0xff;
    }

    /** The newest firmware the server has for the kind of device, as version() gives it. */
    private static int newestVersion(DevInfo d) {
        switch (d.mDevType) {
            case GL_DEV_THINKER:
            case GL_DEV_THINKER_MINI:
                return 1 << 8 | 72;
            case GL_DEV_PLUG:
            case GL_DEV_PLUG_POWER:
            case GL_DEV_PLUG_FOUR:
                return 1 << 8 | 20;
            default:
                return version(d);
        }
    }

    /** The account's devices on older firmware than the newest, with both versions. */
    @Override
    public ArrayList<NeedUpDevInfo> getNeedUpdateDevList() {
        ArrayList<NeedUpDevInfo> list = new ArrayList<>();
        for (DevInfo d : mHub.devices()) {
            int newest = newestVersion(d);
            if (version(d) < newest) {
                list.add(new NeedUpDevInfo(d, (byte) (newest >> 8), (byte) newest, (byte) 0,
                        d.mDevMainVersion, d.mDevSubVersion, (byte) 0));
            }
        }
        return list;
    }

    /** The update hint for a device: newest, or an update the user is to confirm. */
    private static UpdateHintFlag updateHint(DevInfo d) {
        return version(d) < newestVersion(d) ? UpdateHintFlag.UPDATE_HINT_USER_MAKE_SURE
                : UpdateHintFlag.UPDATE_VERSION_NEWEST;
    }

    @Override
    public DevConnectState getDevConnectState(int devid) {
        DevInfo d = mHub.device(devid);
        return d != null ? d.mDevLinkState : DevConnectState.DEV_CONNECT_NOT_YET;
    }

    /** The TUTK cameras registered with the hub, in the order added; ids count up from 1. */
    private final ArrayList<CameraInfo> mCameras = new ArrayList<>();
    private int mLastCameraId;

    private static CameraInfo copy(CameraInfo c) {
        return new CameraInfo(c.mId, c.mDevNickname, c.mDevUid, c.mViewAcc, c.mViewPwd);
    }

    /** The registered camera with this id, or null. */
    private CameraInfo camera(int cameraid) {
        for (CameraInfo c : mCameras) {
            if (c.mId == cameraid) {
                return c;
            }
        }
        return null;
    }

    @Override
    public ArrayList<CameraInfo> glCameraListGet() {
        ArrayList<CameraInfo> list = new ArrayList<>();
        for (CameraInfo c : mCameras) {
            list.add(copy(c));
        }
        return list;
    }

    @Override
    public CameraInfo glCameraInfoGet(int cameraid) {
        CameraInfo c = camera(cameraid);
        return c != null ? copy(c) : null;
    }

    /** Looks for devices on the local network; answers onFindNewDevice with those found. */
    @Override
    public byte startDiscoverDevice() {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        mDiscovering = true;
        final ArrayList<DevInfo> found = getDiscoverDevList();
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onFindNewDevice(found);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte stopDiscoverDevice() {
        mDiscovering = false;
        return HubApi.OK_SUCCESS;
    }

    /**
     * Adds the device found on the local network with this id to the account's list, not yet
     * bound to the server (a temporary device until bindDevAction binds it); one already in the
     * list stays as it is.
     */
    @Override
    public byte addDev(int devId) {
        for (int i = 0; i < mLanDevices.size(); i++) {
            if (mLanDevices.get(i).mDevId == devId) {
                DevInfo d = mLanDevices.remove(i);
                if (mHub.device(devId) == null) {
                    mHub.addDevice(d);
                }
                return HubApi.OK_SUCCESS;
            }
        }
        return HubApi.OK_FAILED;
    }

    @Override
    public byte deviceCheckBindDevList() {
        return HubApi.OK_FAILED;
    }

    /** Answers onDeviceNeedUpdate for each device with its update hint. */
    @Override
    public byte checkAllDevHaveUpdate() {
        if (!mHub.canAnswer(mObserver) || !mHub.isLoggedIn()) {
            return HubApi.OK_FAILED;
        }
        final GlDeviceHandleObserver o = mObserver;
        for (final DevInfo d : mHub.devices()) {
            final UpdateHintFlag hint = updateHint(d);
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.onDeviceNeedUpdate(d, hint);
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

    /**
     * Binds a device of the account's list to the account on the server, which makes the account
     * its admin, and then also reports the device as changed; answers BIND_DEV_STATE_EXIST for a
     * device bound already. Unbinding takes a bound device off the account, back to the local
     * network as a device no account has added, and then reports the list changed;
     * BIND_DEV_STATE_ERR for a device not bound.
     */
    @Override
    public byte bindDevAction(BindDevInfo bdevInfo) {
        DevInfo d = mHub.device(bdevInfo.getDevTempId());
        if (!mHub.canAnswer(mObserver) || d == null) {
            return HubApi.OK_FAILED;
        }
        if (bdevInfo.getDevBindAction() == BindDevAction.UNBIND) {
            return unbind(d);
        }
        final BindDevState state;
        if (d.mDevHasBindToServer) {
            state = BindDevState.BIND_DEV_STATE_EXIST;
        } else {
            d.mDevHasBindToServer = true;
            d.mDevAdminFlag = DeviceAdminFlagType.IS_ME;
            state = BindDevState.BIND_DEV_STATE_OK;
        }
        final String md5 = hex(d.mDevMd5);
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onBindDevActionResponse(state, BindDevAction.BIND, md5);
            }
        });
        if (state == BindDevState.BIND_DEV_STATE_OK) {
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

    private byte unbind(DevInfo d) {
        final BindDevState state = d.mDevHasBindToServer ? BindDevState.BIND_DEV_STATE_OK
                : BindDevState.BIND_DEV_STATE_ERR;
        if (state == BindDevState.BIND_DEV_STATE_OK) {
            mHub.removeDevice(d);
            d.mDevHasBindToServer = false;
            d.mDevAdminFlag = DeviceAdminFlagType.NO_ADMIN;
            mLanDevices.add(d);
        }
        final String md5 = hex(d.mDevMd5);
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onBindDevActionResponse(state, BindDevAction.UNBIND, md5);
            }
        });
        if (state == BindDevState.BIND_DEV_STATE_OK) {
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.updateUserDevlist();
                }
            });
        }
        return HubApi.OK_SUCCESS;
    }

    /** The bytes as lower-case hex digits. */
    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    @Override
    public byte deviceBindDevFromMd5(byte devtype, byte[] md5) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte glGetDevSecurityNums(int devid) {
        return HubApi.OK_FAILED;
    }

    /** Server time zone of each device (half hours east of GMT plus 24), by device id. */
    private final HashMap<Integer, Byte> mServerTimezones = new HashMap<>();

    /**
     * Action 0 reads the time zone the server keeps for the device (24, GMT, until set), action 1
     * sets it; answers onDeviceServerTimezoneResponse with the action and the zone after it.
     */
    @Override
    public byte deviceServerTimezone(final int devid, final byte timezone_action, byte timezone) {
        if (!mHub.canAnswer(mObserver) || mHub.device(devid) == null
                || (timezone_action != 0 && timezone_action != 1)) {
            return HubApi.OK_FAILED;
        }
        if (timezone_action == 1) {
            mServerTimezones.put(devid, timezone);
        }
        final byte answer = mServerTimezones.containsKey(devid) ? mServerTimezones.get(devid) : 24;
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onDeviceServerTimezoneResponse(devid, timezone_action, answer);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Reads a device's time zone and push language, or sets one of them, and answers
     * onDevTimezoneAction with the device's values after the request: a read as
     * TIMEZONE_ACTION_GET, either set as TIMEZONE_ACTION_SET.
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
        final TimezoneActionInfo answer = new TimezoneActionInfo(d.mDevId,
                actInfo.getAction() == TimezoneAction.TIMEZONE_ACTION_GET
                        ? TimezoneAction.TIMEZONE_ACTION_GET : TimezoneAction.TIMEZONE_ACTION_SET,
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
                    && users.get(i).mIsRoot == 0) {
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

    /**
     * A host of the account that was on no network joined one, at this address: it is on the
     * local network from now on, discovery finds it, and the app hears of the change.
     */
    void hostJoined(int devId, String ip) {
        DevInfo d = mHub.device(devId);
        if (d == null) {
            return;
        }
        d.mDevIp = ip;
        d.mDevLinkState = DevConnectState.DEV_CONNECT_LOCAL;
        mLanDevices.add(HubApi.copy(d));
        if (mHub.canAnswer(mObserver)) {
            final DevInfo changed = HubApi.copy(d);
            final GlDeviceHandleObserver o = mObserver;
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.onDeviceInfoChange(changed);
                }
            });
        }
    }

    /** Devices found by their address get ids from 41 up. */
    private int mLastFoundId = 40;

    /**
     * Asks the device at this address (its bytes lowest first, as ESPTouch gives it) who it is,
     * on the port devices answer discovery on. A device that answers is added to the account's
     * list, not yet bound, and the app hears onThinkerAirKissConfigDone with its id.
     */
    @Override
    public void glSentDiscoverToIp(int ipAddress) {
        final byte[] ip = {(byte) ipAddress, (byte) (ipAddress >> 8), (byte) (ipAddress >> 16),
                (byte) (ipAddress >> 24)};
        new Thread("glSentDiscoverToIp") {
            @Override
            public void run() {
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setSoTimeout(2000);
                    byte[] ask = "discover".getBytes("UTF-8");
                    socket.send(new DatagramPacket(ask, ask.length, InetAddress.getByAddress(ip),
                            EspTouchSocket.LAN_PORT));
                    DatagramPacket answer = new DatagramPacket(new byte[512], 512);
                    socket.receive(answer);
                    final JSONObject found = new JSONObject(new String(answer.getData(), 0,
                            answer.getLength(), "UTF-8"));
                    final String address = answer.getAddress().getHostAddress();
                    mHub.answer(new AsyncTask() {
                        @Override
                        public void execute() {
                            foundAt(address, found);
                        }
                    });
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void foundAt(String address, JSONObject found) {
        if (!mHub.canAnswer(mObserver)) {
            return;
        }
        int id = ++mLastFoundId;
        DevInfo d = new DevInfo(id, GlDevType.valueOf(found.optString("type")),
                found.optString("name"), address, bytes(found.optString("md5")),
                HubApi.md5("token-" + id), bytes(found.optString("mac")),
                (byte) found.optInt("main"), (byte) found.optInt("sub"), true, true,
                DeviceAdminFlagType.NO_ADMIN, DevConnectState.DEV_CONNECT_LOCAL, false);
        mHub.addDevice(d);
        mHub.thinkerHandle().reportConfigDone(id);
    }

    /** The bytes that these hex digits spell. */
    private static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Override
    public byte glSecurityAlarmAct(int devid, GlSecurityAlarmAction action) {
        return HubApi.OK_FAILED;
    }

    /**
     * A check answers onDeviceNeedUpdate with the device's update hint. Going to update a device
     * on older firmware downloads the newest to it, which it then runs: answers
     * UPDATE_DOWNLOAD_OK and reports the device as changed (UPDATE_VERSION_NEWEST for a device
     * on the newest already). Not updating is taken without an answer.
     */
    @Override
    public byte deviceGoUpdate(int devid, UpdateActionType type) {
        final DevInfo d = mHub.device(devid);
        if (!mHub.canAnswer(mObserver) || d == null) {
            return HubApi.OK_FAILED;
        }
        final GlDeviceHandleObserver o = mObserver;
        UpdateHintFlag hint = updateHint(d);
        if (type == UpdateActionType.UPDATE_ACTION_GO_UPDATE
                && hint == UpdateHintFlag.UPDATE_HINT_USER_MAKE_SURE) {
            int newest = newestVersion(d);
            d.mDevMainVersion = (byte) (newest >> 8);
            d.mDevSubVersion = (byte) newest;
            hint = UpdateHintFlag.UPDATE_DOWNLOAD_OK;
        } else if (type == UpdateActionType.UPDATE_ACTION_DONOT_UPDATE) {
            return HubApi.OK_SUCCESS;
        }
        final UpdateHintFlag answer = hint;
        final DevInfo changed = HubApi.copy(d);
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onDeviceNeedUpdate(changed, answer);
            }
        });
        if (answer == UpdateHintFlag.UPDATE_DOWNLOAD_OK) {
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.onDeviceInfoChange(changed);
                }
            });
        }
        return HubApi.OK_SUCCESS;
    }

    /** The cloud server the hosts reach (the app's server, 203.0.113.2), as an address number. */
    private static final int SERVER_IP = (203 << 24) | (113 << 8) | 2;

    /**
     * Runs one step of a host's network test: 1 internet, 2 server name, 3 server configuration,
     * 4 server connection, 5 firmware version, 6 firmware download. A host on the local network
     * passes every step, as it reaches the cloud: steps 3 and 4 give the server's address, step 5
     * the host's firmware and the newest (the same one), step 6 both firmware files downloaded.
     * Answers onDeviceNetworkTestResponse.
     */
    @Override
    public byte deviceNetworkTest(final int devid, final byte action) {
        DevInfo d = mHub.host(devid);
        if (!mHub.canAnswer(mObserver) || d == null || action < 1 || action > 6
                || d.mDevLinkState != DevConnectState.DEV_CONNECT_LOCAL) {
            return HubApi.OK_FAILED;
        }
        final int ip = action == 3 || action == 4 ? SERVER_IP : 0;
        final byte main = d.mDevMainVersion;
        final byte sub = d.mDevSubVersion;
        final GlDeviceHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onDeviceNetworkTestResponse(devid, action, true, ip, main, sub, (byte) 0,
                        main, sub, (byte) 0, true, true);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Registers the camera under the next id; the hub answers only with the status. */
    @Override
    public byte glCameraAdd(CameraInfo cameraInfo) {
        if (!mHub.isLoggedIn()) {
            return HubApi.OK_FAILED;
        }
        CameraInfo c = copy(cameraInfo);
        c.mId = ++mLastCameraId;
        mCameras.add(c);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte glCameraDelete(int cameraid) {
        CameraInfo c = camera(cameraid);
        if (!mHub.isLoggedIn() || c == null) {
            return HubApi.OK_FAILED;
        }
        mCameras.remove(c);
        return HubApi.OK_SUCCESS;
    }

    /** Stores the camera's new name, UID and view account under its id. */
    @Override
    public byte glCameraUpdate(CameraInfo cameraInfo) {
        CameraInfo c = camera(cameraInfo.mId);
        if (!mHub.isLoggedIn() || c == null) {
            return HubApi.OK_FAILED;
        }
        mCameras.set(mCameras.indexOf(c), copy(cameraInfo));
        return HubApi.OK_SUCCESS;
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
