/*
 * Stand-in for the native SDK (libmx3_android) and the Thinker hub, cloud account and devices
 * behind it. The stand-in native library's Java_com_gl_Api_createApi calls createApi below.
 */
package com.gl.stub;

import com.gl.Api;
import com.gl.AsyncTask;
import com.gl.CompanyType;
import com.gl.CurrentUserInfo;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.DeviceAdminFlagType;
import com.gl.EventLoop;
import com.gl.GlDebugHandle;
import com.gl.GlDevType;
import com.gl.GlDeviceHandle;
import com.gl.GlLocationHandle;
import com.gl.GlMacroHandle;
import com.gl.GlPlugHandle;
import com.gl.GlRoomsHandle;
import com.gl.GlSecurityHandle;
import com.gl.GlSingleHandle;
import com.gl.GlSlaveHandle;
import com.gl.GlThinkerHandle;
import com.gl.GlUserHandle;
import com.gl.ThreadLauncher;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The hub: the accounts' devices, each account its own (the demo account has a Thinker host,
 * three Wi-Fi sockets, a PM2.5 monitor, a gas detector, a location base and a Thinker Pro never
 * yet on a network; any other account starts with none), and one handle per area. Requests return
 * OK_SUCCESS or OK_FAILED at once; answers reach the observers later through the EventLoop given
 * to createApi, as the native SDK's do.
 */
public class HubApi extends Api {

    /** Request status: the request was taken and its answer will follow. */
    static final byte OK_SUCCESS = 0;
    /** Request status: the request could not be sent; no answer follows. */
    static final byte OK_FAILED = 1;

    static final String ACCOUNT_NAME = "demo@example.com";
    static final String ACCOUNT_PASSWORD = "demo123";
    /** User level the cloud gives the account. */
    static final byte ACCOUNT_LEVEL = 1;

    static final int HOST_ID = 1;
    static final int PLUG_ID = 2;
    /** A socket that meters its power and energy. */
    static final int POWER_PLUG_ID = 3;
    /** A socket with four outlets, on older firmware than the newest (see HubDeviceHandle). */
    static final int FOUR_PLUG_ID = 4;
    /** A PM2.5 monitor, a gas (LEL and CO) detector and a location base. */
    static final int PM25_ID = 5;
    static final int COGAS_ID = 6;
    static final int LOCATION_BASE_ID = 7;
    /** A Thinker Pro bound to the account but never yet on a network (set up over BLE, see BleProHost). */
    static final int PRO_ID = 8;
    /** A location part (a tag that the location base follows). */
    static final int LOCATION_PARTS_ID = 9;
    static final byte[] HOST_MD5 = md5("host-" + HOST_ID);
    static final byte[] PLUG_MD5 = md5("plug-" + PLUG_ID);

    private final EventLoop mEventLoop;
    /** The folder of the SDK's gl_db files. */
    private final File mDataDir;
    private boolean mNetworkRunning = true;
    private boolean mLoggedIn = false;
    /** The account logged in (see HubUserHandle), while mLoggedIn. */
    private String mUsername;

    /** The devices each account has added, by account name. */
    private final HashMap<String, ArrayList<DevInfo>> mAccountDevices = new HashMap<>();

    private final HubUserHandle mUserHandle;
    private final HubDeviceHandle mDeviceHandle;
    private final HubRoomsHandle mRoomsHandle;
    private final HubPlugHandle mPlugHandle;
    private final HubThinkerHandle mThinkerHandle;
    private final HubMacroHandle mMacroHandle;
    private final HubSecurityHandle mSecurityHandle;
    private final HubSingleHandle mSingleHandle;
    private final HubDebugHandle mDebugHandle;
    private final HubLocationHandle mLocationHandle;
    private final HubSlaveHandle mSlaveHandle;
    private final BleProHost mBleHost;

    /**
     * Called by Java_com_gl_Api_createApi with all of Api.createApi's arguments. Only the event
     * loop and the first argument are used: the hub answers on the loop and needs no threads or
     * server address of its own; the app passes its files folder first (SmartService), where the
     * SDK keeps its gl_db files.
     */
    public static Api createApi(String dataDirPath, EventLoop eventLoop,
                                ThreadLauncher networkThread, ThreadLauncher p2pMessageThread,
                                ThreadLauncher p2pNotifyThread, String appId, short companyId,
                                short appType, boolean testMode, boolean inland,
                                CompanyType companyType) {
        return new HubApi(eventLoop, new File(dataDirPath));
    }

    private HubApi(EventLoop eventLoop, File dataDir) {
        mEventLoop = eventLoop;
        mDataDir = dataDir;
        ArrayList<DevInfo> demo = new ArrayList<>();
        mAccountDevices.put(ACCOUNT_NAME, demo);
        demo.add(new DevInfo(HOST_ID, GlDevType.GL_DEV_THINKER, "Thinker", "192.168.1.20",
                HOST_MD5.clone(), md5("token-" + HOST_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x01}, (byte) 1, (byte) 72, true, true,
                DeviceAdminFlagType.IS_ME, DevConnectState.DEV_CONNECT_LOCAL, true));
        demo.add(new DevInfo(PLUG_ID, GlDevType.GL_DEV_PLUG, "Socket", "192.168.1.21",
                PLUG_MD5.clone(), md5("token-" + PLUG_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x02}, (byte) 1, (byte) 20, true, true,
                DeviceAdminFlagType.IS_ME, DevConnectState.DEV_CONNECT_LOCAL, true));
        demo.add(new DevInfo(POWER_PLUG_ID, GlDevType.GL_DEV_PLUG_POWER, "Power socket",
                "192.168.1.22", md5("plug-" + POWER_PLUG_ID), md5("token-" + POWER_PLUG_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x03}, (byte) 1, (byte) 20, true, true,
                DeviceAdminFlagType.IS_ME, DevConnectState.DEV_CONNECT_LOCAL, true));
        demo.add(new DevInfo(FOUR_PLUG_ID, GlDevType.GL_DEV_PLUG_FOUR, "Power strip",
                "192.168.1.23", md5("plug-" + FOUR_PLUG_ID), md5("token-" + FOUR_PLUG_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x04}, (byte) 1, (byte) 18, true, true,
                DeviceAdminFlagType.IS_ME, DevConnectState.DEV_CONNECT_LOCAL, true));
        demo.add(new DevInfo(PM25_ID, GlDevType.GL_DEV_PM25, "Air monitor", "192.168.1.25",
                md5("pm25-" + PM25_ID), md5("token-" + PM25_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x05}, (byte) 3, (byte) 2, true, true,
                DeviceAdminFlagType.IS_ME, DevConnectState.DEV_CONNECT_LOCAL, true));
        demo.add(new DevInfo(COGAS_ID, GlDevType.GL_DEV_COGAS, "Gas detector", "192.168.1.26",
                md5("cogas-" + COGAS_ID), md5("token-" + COGAS_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x06}, (byte) 1, (byte) 5, true, true,
                DeviceAdminFlagType.IS_ME, DevConnectState.DEV_CONNECT_LOCAL, true));
        demo.add(new DevInfo(LOCATION_BASE_ID, GlDevType.GL_DEV_LOCATION_BASE, "Location base",
                "192.168.1.27", md5("base-" + LOCATION_BASE_ID), md5("token-" + LOCATION_BASE_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x07}, (byte) 1, (byte) 3, true, true,
                DeviceAdminFlagType.IS_ME, DevConnectState.DEV_CONNECT_LOCAL, true));
        demo.add(new DevInfo(PRO_ID, GlDevType.GL_DEV_THINKER_PRO, "Hall host", "",
                md5("host-" + PRO_ID), md5("token-" + PRO_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x08}, (byte) 1, (byte) 72, true, true,
                DeviceAdminFlagType.IS_ME, DevConnectState.DEV_CONNECT_NOT_YET, true));
        demo.add(new DevInfo(LOCATION_PARTS_ID, GlDevType.GL_DEV_LOCATION_PARTS, "Key tag",
                "192.168.1.28", md5("parts-" + LOCATION_PARTS_ID),
                md5("token-" + LOCATION_PARTS_ID),
                new byte[]{0x02, 0x1a, 0x11, 0x00, 0x00, 0x09}, (byte) 1, (byte) 3, true, true,
                DeviceAdminFlagType.IS_ME, DevConnectState.DEV_CONNECT_REMOTE, true));

        mUserHandle = new HubUserHandle(this);
        mDeviceHandle = new HubDeviceHandle(this);
        mRoomsHandle = new HubRoomsHandle(this);
        mPlugHandle = new HubPlugHandle(this);
        mThinkerHandle = new HubThinkerHandle(this);
        mMacroHandle = new HubMacroHandle(this);
        mSecurityHandle = new HubSecurityHandle(this);
        mSingleHandle = new HubSingleHandle(this);
        mDebugHandle = new HubDebugHandle(this);
        mLocationHandle = new HubLocationHandle(this);
        mSlaveHandle = new HubSlaveHandle(this);
        mBleHost = new BleProHost(this);
    }

    /** 16-byte MD5 of text, the form of the ids and tokens the devices carry. */
    static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when an answer can reach observer: it was given and the network runs. */
    boolean canAnswer(Object observer) {
        return observer != null && mNetworkRunning;
    }

    /** Queues an answer on the app's event loop. */
    void answer(AsyncTask task) {
        mEventLoop.post(task);
    }

    File dataDir() {
        return mDataDir;
    }

    boolean isLoggedIn() {
        return mLoggedIn;
    }

    void setLoggedIn(boolean loggedIn) {
        mLoggedIn = loggedIn;
    }

    void setUsername(String username) {
        mUsername = username;
    }

    /** The logged-in account's own list of devices; an empty one, kept nowhere, while nobody is. */
    private ArrayList<DevInfo> accountDevices() {
        if (!mLoggedIn) {
            return new ArrayList<>();
        }
        ArrayList<DevInfo> list = mAccountDevices.get(mUsername);
        if (list == null) {
            list = new ArrayList<>();
            mAccountDevices.put(mUsername, list);
        }
        return list;
    }

    /** The logged-in account's devices, as fresh copies; none while nobody is logged in. */
    ArrayList<DevInfo> devices() {
        ArrayList<DevInfo> list = new ArrayList<>();
        for (DevInfo d : accountDevices()) {
            list.add(copy(d));
        }
        return list;
    }

    /** The logged-in account's device with this id, or null. */
    DevInfo device(int devId) {
        for (DevInfo d : accountDevices()) {
            if (d.mDevId == devId) {
                return d;
            }
        }
        return null;
    }

    /** Adds a device found on the local network to the logged-in account's list, bound or not. */
    void addDevice(DevInfo d) {
        accountDevices().add(d);
    }

    /** Takes a device off the logged-in account's list (unbound from it). */
    void removeDevice(DevInfo d) {
        accountDevices().remove(d);
    }

    /**
     * The host with this id, a Thinker, Thinker Mini or Thinker Pro, each served alike; null when
     * devId names no host of the account.
     */
    DevInfo host(int devId) {
        DevInfo d = device(devId);
        return d != null && (d.mDevType == GlDevType.GL_DEV_THINKER
                || d.mDevType == GlDevType.GL_DEV_THINKER_MINI
                || d.mDevType == GlDevType.GL_DEV_THINKER_PRO) ? d : null;
    }

    static DevInfo copy(DevInfo d) {
        return new DevInfo(d.mDevId, d.mDevType, d.mDevName, d.mDevIp, d.mDevMd5.clone(),
                d.mDevToken.clone(), d.mDevMac.clone(), d.mDevMainVersion, d.mDevSubVersion,
                d.mDevIsBindOpen, d.mDevIsDiscoverOpen, d.mDevAdminFlag, d.mDevLinkState,
                d.mDevHasBindToServer);
    }

    HubDeviceHandle deviceHandle() {
        return mDeviceHandle;
    }

    HubSlaveHandle slaveHandle() {
        return mSlaveHandle;
    }

    HubThinkerHandle thinkerHandle() {
        return mThinkerHandle;
    }

    /** The Thinker Pro's Bluetooth side, for the phone's radio to reach. */
    public BleProHost bleHost() {
        return mBleHost;
    }

    HubSecurityHandle securityHandle() {
        return mSecurityHandle;
    }

    HubLocationHandle locationHandle() {
        return mLocationHandle;
    }

    @Override
    public GlPlugHandle observerPlugHandle() {
        return mPlugHandle;
    }

    @Override
    public GlUserHandle observerUserHandle() {
        return mUserHandle;
    }

    @Override
    public GlDeviceHandle observerDeviceHandle() {
        return mDeviceHandle;
    }

    @Override
    public GlRoomsHandle observerRoomsHandle() {
        return mRoomsHandle;
    }

    @Override
    public GlThinkerHandle observerThinkerHandle() {
        return mThinkerHandle;
    }

    @Override
    public GlMacroHandle observerMacroHandle() {
        return mMacroHandle;
    }

    @Override
    public GlSecurityHandle observerSecurityHandle() {
        return mSecurityHandle;
    }

    @Override
    public GlSingleHandle observerSingleHandle() {
        return mSingleHandle;
    }

    @Override
    public GlDebugHandle observerDebugHandle() {
        return mDebugHandle;
    }

    @Override
    public GlLocationHandle observerLocationHandle() {
        return mLocationHandle;
    }

    @Override
    public GlSlaveHandle observerSlaveHandle() {
        return mSlaveHandle;
    }

    /** While stopped, every request fails and nothing is answered. */
    @Override
    public void networkStop() {
        mNetworkRunning = false;
    }

    @Override
    public void networkContinue() {
        mNetworkRunning = true;
    }

    @Override
    public boolean hasLogin() {
        return mLoggedIn;
    }

    @Override
    public String getCurUsername() {
        return mLoggedIn ? mUsername : null;
    }

    @Override
    public CurrentUserInfo getCurUserinfo() {
        return mLoggedIn ? new CurrentUserInfo(mUsername, ACCOUNT_LEVEL, devices().size()) : null;
    }
}
