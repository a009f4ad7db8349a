/*
 * Stand-in for the native SDK's location handle: location bases and parts bound to the hub's
 * account (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.gl.GlLocationHandle;
import com.gl.GlLocationHandleObserver;
import com.gl.GlThinkerHandleObserver;
import com.gl.LocalLinkAlarmDevInfo;
import com.gl.LocationArriveInfo;
import com.gl.LocationShareInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Keeps the position and the address of the account's location base, and which of the account's
 * location parts (tags the base follows) each Thinker host links to its alarm. The parts' own
 * requests, and the share requests, return OK_FAILED.
 */
class HubLocationHandle extends GlLocationHandle {

    /** Base requests: read the stored value, or set it. */
    private static final byte BASE_READ = 0;
    private static final byte BASE_SET = 1;

    private final HubApi mHub;
    private GlLocationHandleObserver mObserver;
    /** Longitude and latitude (millionths of a degree) and station type, by base id; 0 until set. */
    private final HashMap<Integer, int[]> mPositions = new HashMap<>();
    /** Address text by base id; empty until set. */
    private final HashMap<Integer, String> mAddresses = new HashMap<>();
    /** The parts linked to each host's alarm, by host id. */
    private final HashMap<Integer, ArrayList<DevInfo>> mLinked = new HashMap<>();

    HubLocationHandle(HubApi hub) {
        mHub = hub;
    }

    /** The account's location base with this id, or null. */
    private DevInfo base(int baseID) {
        DevInfo d = mHub.device(baseID);
        return d != null && d.mDevType == GlDevType.GL_DEV_LOCATION_BASE ? d : null;
    }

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

    /**
     * Reads the base's position, or sets it, and answers onLocationBaseInfoSetResponse with the
     * request's action and the base's position after it.
     */
    @Override
    public byte locationBaseInfoSet(final int baseID, final byte action, int longitude,
                                    int latitude, byte baseStationType) {
        if (!mHub.canAnswer(mObserver) || base(baseID) == null
                || (action != BASE_READ && action != BASE_SET)) {
            return HubApi.OK_FAILED;
        }
        if (action == BASE_SET) {
            mPositions.put(baseID, new int[]{longitude, latitude, baseStationType});
        }
        final int[] p = mPositions.containsKey(baseID) ? mPositions.get(baseID) : new int[3];
        final GlLocationHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onLocationBaseInfoSetResponse(baseID, action, p[0], p[1], (byte) p[2], true);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Reads the address of the base with this MD5, or sets it, and answers
     * onLocationBaseAddressSetResponse with the request's action and the base's address after it.
     */
    @Override
    public byte locationBaseAddressSet(final byte[] baseMD5, final byte action, String address) {
        DevInfo found = null;
        for (DevInfo d : mHub.devices()) {
            if (d.mDevType == GlDevType.GL_DEV_LOCATION_BASE && Arrays.equals(d.mDevMd5, baseMD5)) {
                found = d;
            }
        }
        if (!mHub.canAnswer(mObserver) || found == null
                || (action != BASE_READ && action != BASE_SET)) {
            return HubApi.OK_FAILED;
        }
        if (action == BASE_SET) {
            mAddresses.put(found.mDevId, address);
        }
        final String answer = mAddresses.containsKey(found.mDevId) ? mAddresses.get(found.mDevId) : "";
        final byte[] md5 = found.mDevMd5.clone();
        final GlLocationHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onLocationBaseAddressSetResponse(md5, action, answer, true);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The account's devices of this type. */
    private ArrayList<DevInfo> devices(GlDevType type) {
        ArrayList<DevInfo> list = new ArrayList<>();
        for (DevInfo d : mHub.devices()) {
            if (d.mDevType == type) {
                list.add(d);
            }
        }
        return list;
    }

    private ArrayList<DevInfo> linked(int hostId) {
        if (!mLinked.containsKey(hostId)) {
            mLinked.put(hostId, new ArrayList<DevInfo>());
        }
        return mLinked.get(hostId);
    }

    /**
     * For the Thinker handle's thinkerLocalPartsCheck: answers onThinkerLocalPartsCheckResponse
     * with the parts linked to the host's alarm, each at home by the account's location base.
     */
    byte localPartsCheck(final int devId, final GlThinkerHandleObserver o) {
        ArrayList<DevInfo> bases = devices(GlDevType.GL_DEV_LOCATION_BASE);
        if (!mHub.canAnswer(o) || mHub.host(devId) == null || bases.isEmpty()) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<LocalLinkAlarmDevInfo> list = new ArrayList<>();
        for (DevInfo part : linked(devId)) {
            list.add(new LocalLinkAlarmDevInfo(part.mDevMd5.clone(), true, true,
                    bases.get(0).mDevName, bases.get(0).mDevIp, (byte) 0));
        }
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerLocalPartsCheckResponse(devId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Parts requests of thinkerLocalPartsSet: link a part to the host's alarm, or unlink it. */
    private static final byte PARTS_ADD = 1;
    private static final byte PARTS_DEL = 2;

    /**
     * For the Thinker handle's thinkerLocalPartsSet: links the account's part with this MD5 to the
     * host's alarm (PARTS_ADD) or unlinks it (PARTS_DEL), and answers
     * onThinkerLocalPartsSetResponse with whether that was done.
     */
    byte localPartsSet(final int devId, final byte action, final byte[] md5,
                       final GlThinkerHandleObserver o) {
        if (!mHub.canAnswer(o) || mHub.host(devId) == null || md5 == null
                || (action != PARTS_ADD && action != PARTS_DEL)) {
            return HubApi.OK_FAILED;
        }
        DevInfo part = null;
        for (DevInfo d : devices(GlDevType.GL_DEV_LOCATION_PARTS)) {
            if (Arrays.equals(d.mDevMd5, md5)) {
                part = d;
            }
        }
        ArrayList<DevInfo> linked = linked(devId);
        DevInfo was = null;
        for (DevInfo d : linked) {
            if (Arrays.equals(d.mDevMd5, md5)) {
                was = d;
            }
        }
        final boolean done = action == PARTS_ADD ? part != null && was == null : was != null;
        if (done && action == PARTS_ADD) {
            linked.add(part);
        } else if (done) {
            linked.remove(was);
        }
        final byte[] answer = md5.clone();
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerLocalPartsSetResponse(devId, action, answer, true, done);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * For the Thinker handle's thinkerLocalBaseCheck: answers onThinkerLocalBaseCheckResponse with
     * the account's location bases that the host hears.
     */
    byte localBaseCheck(final int devId, final GlThinkerHandleObserver o) {
        if (!mHub.canAnswer(o) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<LocalLinkAlarmDevInfo> list = new ArrayList<>();
        for (DevInfo base : devices(GlDevType.GL_DEV_LOCATION_BASE)) {
            list.add(new LocalLinkAlarmDevInfo(base.mDevMd5.clone(), true, false, base.mDevName,
                    base.mDevIp, (byte) 0));
        }
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerLocalBaseCheckResponse(devId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }
}
