/*
 * Stand-in for the native SDK's slave handle: the sub-devices (slaves) of the hub's Thinker host
 * (see HubApi).
 */
package com.gl.stub;

import com.gl.AcPanelStateInfo;
import com.gl.AsyncTask;
import com.gl.Fb1ControlInfo;
import com.gl.GlCalibrationAckInfo;
import com.gl.GlCalibrationInfo;
import com.gl.GlCalibrationObject;
import com.gl.GlCalibrationWay;
import com.gl.GlDoorlockInfo;
import com.gl.Fb1StateInfo;
import com.gl.GlMacrokeyCtrlSlInfo;
import com.gl.GlMacrokeyAckInfo;
import com.gl.GlMacrokeyActAckType;
import com.gl.GlMacrokeyControlType;
import com.gl.GlRoomsHandleObserver;
import com.gl.GlSensorStateInfo;
import com.gl.GlSetMacorkeyInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveDoorSensorDes;
import com.gl.GlSlaveDoorlockDes;
import com.gl.GlSlaveFb1Des;
import com.gl.GlSlaveHandle;
import com.gl.GlSlaveHandleObserver;
import com.gl.GlSlaveMacrokeyDes;
import com.gl.GlSlavePirSensorDes;
import com.gl.GlSlaveRelayDes;
import com.gl.GlSlaveSecuritySoundDes;
import com.gl.GlSlaveType;
import com.gl.GlSoundlightAlarmInfo;
import com.gl.GlSoundlightSetType;
import com.gl.GlThinkerHandleObserver;
import com.gl.LightSwitchState;
import com.gl.MacroKeyWayDefine;
import com.gl.MacrokeyConfigData;
import com.gl.MacrokeyControlFb1ActionType;
import com.gl.MacrokeyCtrlSlAction;
import com.gl.MacrokeyOnekeyInfo;
import com.gl.ThinkerCheckAllInfo;
import com.gl.ThinkerGetNameAllInfo;
import com.gl.ThinkerSalveActAckInfo;
import com.gl.ThinkerSlaveAct;
import com.gl.ThinkerSlaveActState;
import com.gl.ThinkerSlaveDataPassInfo;
import com.gl.ThinkerSlaveInfo;
import com.gl.ThinkerSlaveNameInfo;
import com.gl.ThinkerSoundlightAckInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each host's own slaves; a host added later starts with none. The demo account's Thinker has a
 * one-gang switch, a two-gang switch, a door sensor and a motion (PIR) sensor, all online. A
 * siren, a curtain, an AC panel, a four-key scene panel, a security remote, a second one-gang
 * switch and a battery relay wait near the host in pairing mode until a scan pairs them; a door
 * lock waits there until the host is told to add a door lock; a scan pairs them to the host it was
 * asked on. Requests of areas not served yet
 * return OK_FAILED, and getters of such areas null. A sensor trips when trip is called, as a
 * door opening or someone walking past trips it.
 */
public class HubSlaveHandle extends GlSlaveHandle {

    static final byte SWITCH_ID = 1;
    public static final byte DOOR_ID = 2;
    public static final byte PIR_ID = 3;
    static final byte TWO_GANG_ID = 4;

    /** One slave of the host. active means switched on, door open, people detected or lock open. */
    static class Slave {
        final byte id;
        final GlSlaveType type;
        String name;
        boolean online = true;
        boolean active;
        /** A sensor's battery level 0..5, a battery relay's 0..10, a lock's 0 (normal). */
        byte battery;
        /** Names of a switch's gangs (roads), gang 1 first, one a gang; empty until named. */
        final ArrayList<String> roadNames = new ArrayList<>();
        /** A switch's gangs that are on, gang 1 first. */
        final boolean[] gangOn = new boolean[4];
        /** A battery relay's calibration: degrees and percent added to its sensor's readings. */
        int tempOffset;
        int humOffset;
        /** A curtain whose motor runs the other way round. */
        boolean reversed;
        /** A siren's alarm and doorbell tones (1-based) and volumes (0..8). */
        byte alarmIndex = 1;
        byte alarmVol = 4;
        byte bellIndex = 1;
        byte bellVol = 4;
        /** A curtain's position: 0 closed, 100 open. */
        byte position;
        /** An AC panel's state. */
        AcPanelStateInfo ac = new AcPanelStateInfo(false, (byte) 0, (byte) 1, (byte) 26,
                (byte) 24);
        /** A scene panel's or security remote's keys, A first; none is set at first. */
        final ArrayList<MacrokeyOnekeyInfo> keys = new ArrayList<>();
        /** A security remote arms and disarms (safe mode) instead of running its keys. */
        boolean safeMode;

        Slave(byte id, GlSlaveType type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
            int count = type == GlSlaveType.MACRO_KEY_1 ? 1
                    : type == GlSlaveType.MACRO_KEY_4 || type == GlSlaveType.SECURITY_RC ? 4 : 0;
            for (int i = 0; i < count; i++) {
                keys.add(unsetKey());
            }
            safeMode = type == GlSlaveType.SECURITY_RC;
            battery = (byte) (type == GlSlaveType.RELAY_BETTER ? 8
                    : type == GlSlaveType.DOORLOCK ? 0 : 4);
            for (int i = 0; i < gangs(); i++) {
                roadNames.add("");
            }
        }

        /** A switch's gang count (FB1_1 to FB1_3); 0 for any other slave. */
        int gangs() {
            return type == GlSlaveType.FB1_1 ? 1 : type == GlSlaveType.FB1_2 ? 2
                    : type == GlSlaveType.FB1_3 ? 3 : 0;
        }

        MacrokeyOnekeyInfo unsetKey() {
            return new MacrokeyOnekeyInfo(GlMacrokeyControlType.CONTROL_RESERVE,
                    new MacrokeyConfigData(id, MacrokeyControlFb1ActionType.CONTROL_BY_TYPE,
                            new Fb1ControlInfo(false, false, false, false, (byte) 0, (byte) 0,
                                    (byte) 0, (byte) 0),
                            (byte) 0, MacrokeyCtrlSlAction.CLOSE_PLAY));
        }

        GlSlaveBaseDes base() {
            return new GlSlaveBaseDes(id, type, name, online);
        }
    }

    private final HubApi mHub;
    private GlSlaveHandleObserver mObserver;
    /** The slaves of each host, by the host's device id. */
    private final HashMap<Integer, ArrayList<Slave>> mSlaves = new HashMap<>();
    /** Devices near the host in pairing mode, by type and name; a scan pairs them all. */
    private final ArrayList<Slave> mInRange = new ArrayList<>();

    HubSlaveHandle(HubApi hub) {
        mHub = hub;
        ArrayList<Slave> thinker = new ArrayList<>();
        thinker.add(new Slave(SWITCH_ID, GlSlaveType.FB1_1, "Desk lamp"));
        thinker.add(new Slave(DOOR_ID, GlSlaveType.DOOR_SENSOR, "Front door"));
        thinker.add(new Slave(PIR_ID, GlSlaveType.IR_SENSOR, "Hall motion"));
        thinker.add(new Slave(TWO_GANG_ID, GlSlaveType.FB1_2, "Living room lights"));
        mSlaves.put(HubApi.HOST_ID, thinker);
        mInRange.add(new Slave((byte) 0, GlSlaveType.SECURITY_SOUND, "Siren"));
        mInRange.add(new Slave((byte) 0, GlSlaveType.CURTAIN, "Curtain"));
        mInRange.add(new Slave((byte) 0, GlSlaveType.AC_PANEL, "AC panel"));
        mInRange.add(new Slave((byte) 0, GlSlaveType.MACRO_KEY_4, "Scene panel"));
        mInRange.add(new Slave((byte) 0, GlSlaveType.SECURITY_RC, "Remote"));
        mInRange.add(new Slave((byte) 0, GlSlaveType.FB1_1, "Stair light"));
        mInRange.add(new Slave((byte) 0, GlSlaveType.RELAY_BETTER, "Battery relay"));
        mInRange.add(new Slave((byte) 0, GlSlaveType.DOORLOCK, "Door lock"));
    }

    /** The slaves of the host device, or none when device is not the account's host. */
    ArrayList<Slave> slaves(int device) {
        if (mHub.host(device) == null) {
            return new ArrayList<Slave>();
        }
        ArrayList<Slave> slaves = mSlaves.get(device);
        if (slaves == null) {
            slaves = new ArrayList<>();
            mSlaves.put(device, slaves);
        }
        return slaves;
    }

    /** The host's slave with this id and type, or null. */
    Slave slave(int device, byte slaveId, GlSlaveType type) {
        for (Slave s : slaves(device)) {
            if (s.id == slaveId && s.type == type) {
                return s;
            }
        }
        return null;
    }

    private static GlSlaveFb1Des fb1(Slave s) {
        byte[] on = new byte[4];
        for (int i = 0; i < 4; i++) {
            on[i] = (byte) (s.gangOn[i] ? 1 : 0);
        }
        return new GlSlaveFb1Des(s.base(), HubThinkerHandle.HOST_TEMPERATURE,
                new Fb1StateInfo(on[0], on[1], on[2], on[3]));
    }

    private static GlSlaveDoorSensorDes door(Slave s) {
        return new GlSlaveDoorSensorDes(s.base(), s.battery, s.active);
    }

    private static GlSlavePirSensorDes pir(Slave s) {
        return new GlSlavePirSensorDes(s.base(), s.battery, s.active);
    }

    @Override
    public void init(GlSlaveHandleObserver observer) {
        mObserver = observer;
    }

    /**
     * Answers onGetThinkerAllStateResponse with the host's readings and each slave's state
     * (online, active and battery in data0 and data1), then onGetThinkerAllNameResponse twice
     * with the host's and slaves' names: once from what the SDK holds and once more when the
     * host's own name table arrives. The slave list screen counts on that pair: it skips the first
     * two name answers after it opens and refreshes on the later ones.
     */
    @Override
    public byte thinkerGetAllState(final int device) {
        if (!mHub.canAnswer(mObserver) || mHub.host(device) == null) {
            return HubApi.OK_FAILED;
        }
        ArrayList<ThinkerSlaveInfo> infos = new ArrayList<>();
        for (Slave s : slaves(device)) {
            infos.add(new ThinkerSlaveInfo(s.id, s.type, (byte) (s.online ? 1 : 0),
                    (byte) (s.active || s.gangOn[0] ? 1 : 0), s.battery, (byte) 0));
        }
        final ThinkerCheckAllInfo info = new ThinkerCheckAllInfo((byte) 1, (byte) 0, (byte) 0,
                HubThinkerHandle.HOST_TEMPERATURE, HubThinkerHandle.HOST_HUMIDITY,
                (byte) infos.size(), infos);
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGetThinkerAllStateResponse(device, info);
            }
        });
        answerNames(device);
        answerNames(device);
        return HubApi.OK_SUCCESS;
    }

    private void answerNames(final int device) {
        ArrayList<ThinkerSlaveNameInfo> names = new ArrayList<>();
        for (Slave s : slaves(device)) {
            names.add(new ThinkerSlaveNameInfo(s.id, s.name));
        }
        final ThinkerGetNameAllInfo info = new ThinkerGetNameAllInfo((byte) 1, (byte) 0,
                mHub.host(device).mDevName, (byte) names.size(), names);
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGetThinkerAllNameResponse(device, info);
            }
        });
    }

    @Override
    public ArrayList<GlSlaveBaseDes> thinkerGetAllSlaveList(int device) {
        ArrayList<GlSlaveBaseDes> list = new ArrayList<>();
        for (Slave s : slaves(device)) {
            list.add(s.base());
        }
        return list;
    }

    @Override
    public ArrayList<GlSlaveFb1Des> thinkerGetFb1List(int device) {
        ArrayList<GlSlaveFb1Des> list = new ArrayList<>();
        for (Slave s : slaves(device)) {
            if (s.gangs() > 0) {
                list.add(fb1(s));
            }
        }
        return list;
    }

    @Override
    public ArrayList<GlSlavePirSensorDes> thinkerGetPirSensorList(int device) {
        ArrayList<GlSlavePirSensorDes> list = new ArrayList<>();
        for (Slave s : slaves(device)) {
            if (s.type == GlSlaveType.IR_SENSOR) {
                list.add(pir(s));
            }
        }
        return list;
    }

    @Override
    public ArrayList<GlSlaveDoorSensorDes> thinkerGetDoorSensorList(int device) {
        ArrayList<GlSlaveDoorSensorDes> list = new ArrayList<>();
        for (Slave s : slaves(device)) {
            if (s.type == GlSlaveType.DOOR_SENSOR) {
                list.add(door(s));
            }
        }
        return list;
    }

    @Override
    public GlSlaveFb1Des thinkerGetFb1ById(int device, byte slaveId) {
        Slave s = slave(device, slaveId);
        return s != null && s.gangs() > 0 ? fb1(s) : null;
    }

    @Override
    public GlSlavePirSensorDes thinkerGetPirSensorById(int device, byte slaveId) {
        Slave s = slave(device, slaveId, GlSlaveType.IR_SENSOR);
        return s != null ? pir(s) : null;
    }

    @Override
    public GlSlaveDoorSensorDes thinkerGetDoorSensorById(int device, byte slaveId) {
        Slave s = slave(device, slaveId, GlSlaveType.DOOR_SENSOR);
        return s != null ? door(s) : null;
    }

    /** A battery relay's own readings before calibration: degrees Celsius and percent. */
    private static final float RELAY_TEMPERATURE = 22.5f;
    private static final int RELAY_HUMIDITY = 50;

    /** A battery relay with its temperature and humidity readings, calibrated. */
    private static GlSlaveRelayDes relay(Slave s) {
        return new GlSlaveRelayDes(s.base(), String.valueOf(RELAY_TEMPERATURE + s.tempOffset),
                (byte) (RELAY_HUMIDITY + s.humOffset), s.battery);
    }

    @Override
    public ArrayList<GlSlaveRelayDes> thinkerGetRelayList(int device) {
        ArrayList<GlSlaveRelayDes> list = new ArrayList<>();
        for (Slave s : slaves(device)) {
            if (s.type == GlSlaveType.RELAY_BETTER) {
                list.add(relay(s));
            }
        }
        return list;
    }

    private static GlSlaveMacrokeyDes panel(Slave s) {
        return new GlSlaveMacrokeyDes(s.base(), (byte) s.keys.size(), s.battery);
    }

    /** The host's scene panels (one or four keys). */
    @Override
    public ArrayList<GlSlaveMacrokeyDes> thinkerGetMacrokeyList(int device) {
        ArrayList<GlSlaveMacrokeyDes> list = new ArrayList<>();
        for (Slave s : slaves(device)) {
            if (s.type == GlSlaveType.MACRO_KEY_1 || s.type == GlSlaveType.MACRO_KEY_4) {
                list.add(panel(s));
            }
        }
        return list;
    }

    private static GlSlaveSecuritySoundDes siren(Slave s) {
        return new GlSlaveSecuritySoundDes(s.base(), s.alarmVol, s.alarmIndex, (byte) 0,
                (byte) 0, s.bellVol, s.bellIndex, (byte) 0, (byte) 0);
    }

    @Override
    public ArrayList<GlSlaveSecuritySoundDes> thinkerGetSecuritySoundList(int device) {
        ArrayList<GlSlaveSecuritySoundDes> list = new ArrayList<>();
        for (Slave s : slaves(device)) {
            if (s.type == GlSlaveType.SECURITY_SOUND) {
                list.add(siren(s));
            }
        }
        return list;
    }

    /** A lock's state byte as the lock reports it: 0 open, 1 locked. */
    private static byte lockState(Slave s) {
        return (byte) (s.active ? 0 : 1);
    }

    private static GlSlaveDoorlockDes lock(Slave s) {
        return new GlSlaveDoorlockDes(s.base(), lockState(s), s.battery, (byte) 0);
    }

    @Override
    public ArrayList<GlSlaveDoorlockDes> thinkerGetDoorlockList(int device) {
        ArrayList<GlSlaveDoorlockDes> list = new ArrayList<>();
        for (Slave s : slaves(device)) {
            if (s.type == GlSlaveType.DOORLOCK) {
                list.add(lock(s));
            }
        }
        return list;
    }

    @Override
    public GlSlaveRelayDes thinkerGetRelayById(int device, byte slaveId) {
        Slave s = slave(device, slaveId, GlSlaveType.RELAY_BETTER);
        return s != null ? relay(s) : null;
    }

    @Override
    public GlSlaveMacrokeyDes thinkerGetMacrokeyById(int device, byte slaveId) {
        Slave s = slave(device, slaveId);
        return s != null && (s.type == GlSlaveType.MACRO_KEY_1
                || s.type == GlSlaveType.MACRO_KEY_4) ? panel(s) : null;
    }

    @Override
    public GlSlaveSecuritySoundDes thinkerGetSecuritySoundById(int device, byte slaveId) {
        Slave s = slave(device, slaveId, GlSlaveType.SECURITY_SOUND);
        return s != null ? siren(s) : null;
    }

    @Override
    public GlSlaveDoorlockDes thinkerGetDoorlockById(int device, byte slaveId) {
        Slave s = slave(device, slaveId, GlSlaveType.DOORLOCK);
        return s != null ? lock(s) : null;
    }

    /** A copy of the AC panel's state: the screen changes the copy and sends it back. */
    @Override
    public AcPanelStateInfo thinkerGetAcPanelState(int device, byte slaveId) {
        Slave s = slave(device, slaveId, GlSlaveType.AC_PANEL);
        return s != null ? copy(s.ac) : null;
    }

    private static AcPanelStateInfo copy(AcPanelStateInfo ac) {
        return new AcPanelStateInfo(ac.mPower, ac.mMode, ac.mSpeed, ac.mTemperature,
                ac.mRoomTemperature);
    }

    @Override
    public byte thinkerGetAllName(int device) {
        return HubApi.OK_FAILED;
    }

    /** The host's slave with this id, of any type, or null. */
    private Slave slave(int device, byte slaveId) {
        for (Slave s : slaves(device)) {
            if (s.id == slaveId) {
                return s;
            }
        }
        return null;
    }

    /** Renames the slave and answers onThinkerChangeNameResponse with its new name. */
    @Override
    public byte thinkerChangeName(final int device, ThinkerSlaveNameInfo info) {
        Slave s = slave(device, info.getSlaveId());
        if (!mHub.canAnswer(mObserver) || s == null) {
            return HubApi.OK_FAILED;
        }
        s.name = info.getSlaveName();
        final ThinkerSlaveNameInfo answer = new ThinkerSlaveNameInfo(s.id, s.name);
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerChangeNameResponse(device, answer);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * SLAVE_ACT_SCAN pairs every device but door locks in pairing range, and
     * SLAVE_ACT_ADD_DOORLOCK the door locks, each under the lowest free id; both answer
     * onThinkerSlaveActionResponse once for each, or once SLAVE_ACT_NOT_OK when none is in range.
     * SLAVE_ACT_DEL deletes a slave from the host and answers, SLAVE_ACT_NOT_OK when the host has
     * no such slave.
     */
    @Override
    public byte thinkerSlaveAction(final int device, byte slaveID, ThinkerSlaveAct act) {
        if ((act == ThinkerSlaveAct.SLAVE_ACT_SCAN || act == ThinkerSlaveAct.SLAVE_ACT_ADD_DOORLOCK)
                && mHub.canAnswer(mObserver) && mHub.host(device) != null) {
            scan(device, act);
            return HubApi.OK_SUCCESS;
        }
        if (!mHub.canAnswer(mObserver) || mHub.host(device) == null
                || act != ThinkerSlaveAct.SLAVE_ACT_DEL) {
            return HubApi.OK_FAILED;
        }
        Slave s = slave(device, slaveID);
        final ThinkerSalveActAckInfo ack;
        if (s == null) {
            ack = new ThinkerSalveActAckInfo(slaveID, act, GlSlaveType.RESERVE, "",
                    ThinkerSlaveActState.SLAVE_ACT_NOT_OK);
        } else {
            slaves(device).remove(s);
            ack = new ThinkerSalveActAckInfo(s.id, act, s.type, s.name,
                    ThinkerSlaveActState.SLAVE_ACT_OK);
        }
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerSlaveActionResponse(device, ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private void scan(final int device, ThinkerSlaveAct act) {
        ArrayList<ThinkerSalveActAckInfo> acks = new ArrayList<>();
        for (Slave found : new ArrayList<>(mInRange)) {
            boolean lock = found.type == GlSlaveType.DOORLOCK;
            if (lock != (act == ThinkerSlaveAct.SLAVE_ACT_ADD_DOORLOCK)) {
                continue;
            }
            byte id = 1;
            while (slave(device, id) != null) {
                id++;
            }
            Slave s = new Slave(id, found.type, found.name);
            slaves(device).add(s);
            mInRange.remove(found);
            acks.add(new ThinkerSalveActAckInfo(s.id, act, s.type, s.name,
                    ThinkerSlaveActState.SLAVE_ACT_OK));
        }
        if (acks.isEmpty()) {
            acks.add(new ThinkerSalveActAckInfo((byte) 0, act, GlSlaveType.RESERVE, "",
                    ThinkerSlaveActState.SLAVE_ACT_NOT_OK));
        }
        answerInTurn(device, acks);
    }

    /**
     * Answers the pairings one at a time, as a hub pairs them: each is queued once the previous
     * answer is out, so what that answer sent reaches the app first.
     */
    private void answerInTurn(final int device, final ArrayList<ThinkerSalveActAckInfo> acks) {
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerSlaveActionResponse(device, acks.remove(0));
                if (!acks.isEmpty()) {
                    answerInTurn(device, acks);
                }
            }
        });
    }

    @Override
    public byte thinkerSlaveDataPass(int device, ThinkerSlaveDataPassInfo info) {
        return HubApi.OK_FAILED;
    }

    /** The curtain's position, 0 closed to 100 open (not a request status). */
    @Override
    public byte thinkerGetCurtainStateById(int device, byte slaveId) {
        Slave s = slave(device, slaveId, GlSlaveType.CURTAIN);
        return s != null ? s.position : 0;
    }

    /** Answers onThinkerSoundlightAlarmActResponse with the siren's tones and volumes. */
    @Override
    public byte thinkerCheckSoundlightAlarmInfo(final int deviceNo, byte slaveID) {
        Slave s = slave(deviceNo, slaveID, GlSlaveType.SECURITY_SOUND);
        if (!mHub.canAnswer(mObserver) || s == null) {
            return HubApi.OK_FAILED;
        }
        answerSoundlight(deviceNo, s);
        return HubApi.OK_SUCCESS;
    }

    /**
     * Sets the alarm tone and volume (SET_ALARM_VOICE) or the doorbell's (SET_DOOR_VOICE) and
     * answers with the siren's settings; other setting types are not served.
     */
    @Override
    public byte thinkerSetSoundlightAlarm(int deviceNo, byte slaveID, GlSoundlightAlarmInfo info) {
        Slave s = slave(deviceNo, slaveID, GlSlaveType.SECURITY_SOUND);
        if (!mHub.canAnswer(mObserver) || s == null) {
            return HubApi.OK_FAILED;
        }
        if (info.getSettype() == GlSoundlightSetType.SET_ALARM_VOICE) {
            s.alarmVol = info.getVolume();
            s.alarmIndex = info.getVoiceIndex();
        } else if (info.getSettype() == GlSoundlightSetType.SET_DOOR_VOICE) {
            s.bellVol = info.getVolume();
            s.bellIndex = info.getVoiceIndex();
        } else {
            return HubApi.OK_FAILED;
        }
        answerSoundlight(deviceNo, s);
        return HubApi.OK_SUCCESS;
    }

    private void answerSoundlight(final int device, Slave s) {
        final ThinkerSoundlightAckInfo ack = new ThinkerSoundlightAckInfo(s.id,
                ThinkerSlaveActState.SLAVE_ACT_OK, s.alarmVol, s.alarmIndex, (byte) 0, (byte) 0,
                s.bellVol, s.bellIndex, (byte) 0, (byte) 0);
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerSoundlightAlarmActResponse(device, ack);
            }
        });
    }

    /** The host's scene panel or security remote with this id, or null. */
    private Slave keyed(int device, byte slaveId) {
        Slave s = slave(device, slaveId);
        return s != null && !s.keys.isEmpty() ? s : null;
    }

    /** Answers onThinkerMacrokeyActResponse with the keys of a scene panel or security remote. */
    @Override
    public byte thinkerGetMacorkeyInfo(int deviceNo, byte slaveId) {
        Slave s = keyed(deviceNo, slaveId);
        if (!mHub.canAnswer(mObserver) || s == null) {
            return HubApi.OK_FAILED;
        }
        answerMacrokey(deviceNo, s);
        return HubApi.OK_SUCCESS;
    }

    /**
     * Sets what one key (way A to D) does, CONTROL_CLEAN unsetting it, and answers
     * onThinkerMacrokeyActResponse with all keys.
     */
    @Override
    public byte thinkerSetMacrokeyInfo(int deviceNo, byte slaveId,
                                       GlSetMacorkeyInfo keyInfo) {
        Slave s = keyed(deviceNo, slaveId);
        int key = keyInfo.getKeyControlWay().ordinal()
                - MacroKeyWayDefine.MACRO_KEY_WAY_A.ordinal();
        if (!mHub.canAnswer(mObserver) || s == null || key < 0 || key >= s.keys.size()) {
            return HubApi.OK_FAILED;
        }
        if (keyInfo.getKeyControlType() == GlMacrokeyControlType.CONTROL_CLEAN) {
            s.keys.set(key, s.unsetKey());
        } else {
            s.keys.set(key, new MacrokeyOnekeyInfo(keyInfo.getKeyControlType(),
                    keyInfo.getMacrokeyConfigInfo()));
        }
        answerMacrokey(deviceNo, s);
        return HubApi.OK_SUCCESS;
    }

    private void answerMacrokey(final int device, Slave s) {
        final GlMacrokeyAckInfo ack = new GlMacrokeyAckInfo(
                GlMacrokeyActAckType.SUCCEED_AND_HAS_SYNC, s.id, (byte) s.keys.size(),
                s.safeMode, new ArrayList<MacrokeyOnekeyInfo>(s.keys));
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerMacrokeyActResponse(device, ack);
            }
        });
    }

    @Override
    public byte thinkerGetRelateSignal(int deviceNo, byte slaveID) {
        return HubApi.OK_FAILED;
    }

    /**
     * Switches the gangs of a switch that controlInfo names (those the switch has), and answers
     * onControlFb1Response with the switch's states through the rooms observer, where the SDK
     * reports every switch's state.
     */
    @Override
    public byte thinkerControlFb1InDev(int device, byte slaveId, Fb1ControlInfo controlInfo) {
        Slave s = slave(device, slaveId);
        final GlRoomsHandleObserver rooms =
                ((HubRoomsHandle) mHub.observerRoomsHandle()).observer();
        if (!mHub.canAnswer(rooms) || s == null || s.gangs() == 0) {
            return HubApi.OK_FAILED;
        }
        boolean[] control = {controlInfo.getControlOne(), controlInfo.getControlTwo(),
                controlInfo.getControlThree(), controlInfo.getControlFour()};
        byte[] asked = {controlInfo.getOneState(), controlInfo.getTwoState(),
                controlInfo.getThreeState(), controlInfo.getFourState()};
        for (int i = 0; i < s.gangs(); i++) {
            if (control[i]) {
                s.gangOn[i] = asked[i] != 0;
            }
        }
        final byte hostId = (byte) device;
        final byte id = s.id;
        final Fb1StateInfo state = fb1(s).getSlaveFb1Info();
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                rooms.onControlFb1Response(hostId, id, state);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Sets one key (way A to D) of a scene panel to play a siren of the host (its doorbell or
     * alarm tone, for the time asked) and answers onThinkerMacrokeyActResponse with all keys.
     */
    @Override
    public byte thinkerMacrokeyCtrlSounglightAct(int device, byte slaveId,
                                                 GlMacrokeyCtrlSlInfo act) {
        Slave s = keyed(device, slaveId);
        int key = act.getKeyControlWay() == null ? -1 : act.getKeyControlWay().ordinal()
                - MacroKeyWayDefine.MACRO_KEY_WAY_A.ordinal();
        if (!mHub.canAnswer(mObserver) || s == null || key < 0 || key >= s.keys.size()
                || slave(device, act.getSountlightId(), GlSlaveType.SECURITY_SOUND) == null) {
            return HubApi.OK_FAILED;
        }
        s.keys.set(key, new MacrokeyOnekeyInfo(GlMacrokeyControlType.CONTROL_SOUNDLIGHT,
                new MacrokeyConfigData(act.getSountlightId(),
                        MacrokeyControlFb1ActionType.CONTROL_BY_TYPE,
                        s.unsetKey().getMacrokeyConfigInfo().getControlInfo(),
                        act.getVoicePlayTime(), act.getPlayAction())));
        answerMacrokey(device, s);
        return HubApi.OK_SUCCESS;
    }

    /**
     * Opens (isOpen) or locks the door lock and answers onThinkerControlDoorlockResponse with its
     * battery and its state after it (0 open, 1 locked).
     */
    @Override
    public byte thinkerControlDoorlock(final int device, byte doorLockId, boolean isOpen) {
        Slave s = slave(device, doorLockId, GlSlaveType.DOORLOCK);
        if (!mHub.canAnswer(mObserver) || s == null) {
            return HubApi.OK_FAILED;
        }
        s.active = isOpen;
        final GlDoorlockInfo info = new GlDoorlockInfo(s.battery, lockState(s), (byte) 0);
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerControlDoorlockResponse(device, info);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Puts a security remote in safe mode (its keys arm and disarm) or out of it, and answers
     * onThinkerMacrokeyActResponse with its mode and keys.
     */
    @Override
    public byte thinkerSetSafeRcMode(int device, byte slaveId, boolean mode) {
        Slave s = slave(device, slaveId, GlSlaveType.SECURITY_RC);
        if (!mHub.canAnswer(mObserver) || s == null) {
            return HubApi.OK_FAILED;
        }
        s.safeMode = mode;
        answerMacrokey(device, s);
        return HubApi.OK_SUCCESS;
    }

    /**
     * With isAdd false names gang fb1Road (1 for the first) of a switch; with isAdd true only
     * asks for the names (the detail screen sends a placeholder name then). Both answer
     * onThinkerFb1RoadNameResponse with the gang count and every gang's name.
     */
    @Override
    public byte thinkerFb1RoadName(final int device, byte slaveId, final boolean isAdd,
                                   byte fb1Road, String name) {
        Slave s = slave(device, slaveId);
        if (!mHub.canAnswer(mObserver) || s == null || s.roadNames.isEmpty()
                || (!isAdd && (fb1Road < 1 || fb1Road > s.roadNames.size()))) {
            return HubApi.OK_FAILED;
        }
        if (!isAdd) {
            s.roadNames.set(fb1Road - 1, name);
        }
        final byte id = s.id;
        final byte roads = (byte) s.roadNames.size();
        final ArrayList<String> names = new ArrayList<>(s.roadNames);
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerFb1RoadNameResponse(device, id, roads, names, isAdd, true);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Stop and reverse codes of thinkerCurtainCtrl; other acts 0..100 move the curtain there. */
    private static final byte CURTAIN_STOP = (byte) 0xf0;
    private static final byte CURTAIN_REVERSE = (byte) 0xfa;

    /**
     * Moves the curtain to position act (0..100), stops it (0xf0, where it already stands) or
     * turns its motor's direction round (0xfa), and answers onThinkerCurtainCtrlResponse with the
     * new position or the code.
     */
    @Override
    public byte thinkerCurtainCtrl(final int device, byte slaveId, final byte act) {
        Slave s = slave(device, slaveId, GlSlaveType.CURTAIN);
        if (!mHub.canAnswer(mObserver) || s == null || (act != CURTAIN_STOP
                && act != CURTAIN_REVERSE && (act < 0 || act > 100))) {
            return HubApi.OK_FAILED;
        }
        if (act == CURTAIN_REVERSE) {
            s.reversed = !s.reversed;
        } else if (act != CURTAIN_STOP) {
            s.position = act;
        }
        final byte id = s.id;
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerCurtainCtrlResponse(device, id, act);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte thinkerChangeSwitchToSocket(int device, byte slaveId, byte act) {
        return HubApi.OK_FAILED;
    }

    /**
     * Sets the AC panel's power, mode, fan speed and target temperature (the room temperature is
     * the panel's own reading) and answers onThinkerAcPanelResponse with its state.
     */
    @Override
    public byte thinkerAcPanelCtrl(final int device, byte slaveId,
                                   AcPanelStateInfo acPanelFbInfo) {
        Slave s = slave(device, slaveId, GlSlaveType.AC_PANEL);
        if (!mHub.canAnswer(mObserver) || s == null) {
            return HubApi.OK_FAILED;
        }
        s.ac = new AcPanelStateInfo(acPanelFbInfo.mPower, acPanelFbInfo.mMode,
                acPanelFbInfo.mSpeed, acPanelFbInfo.mTemperature, s.ac.mRoomTemperature);
        final byte id = s.id;
        final AcPanelStateInfo state = copy(s.ac);
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerAcPanelResponse(device, id, state);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte thinkerLightSwitchCtrl(int device, byte slaveId, LightSwitchState lightState) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerGetLightSwitchLight(int device, byte slaveId) {
        return HubApi.OK_FAILED;
    }

    /**
     * Calibrates a battery relay, for the Thinker handle's thinkerTempAndHumCalibration of a
     * slave: sets its temperature or humidity offset to the request's signed value (CAL_WAY_DOWN
     * for below zero), or with CAL_CHECK_INFO only reads them, and answers
     * onThinkerTempAndHumCalibrationResponse with both offsets.
     */
    byte calibrate(final int device, GlCalibrationInfo request, final GlThinkerHandleObserver o) {
        Slave s = slave(device, request.getSlaveId(), GlSlaveType.RELAY_BETTER);
        if (!mHub.canAnswer(o) || s == null) {
            return HubApi.OK_FAILED;
        }
        int offset = request.getCalWay() == GlCalibrationWay.CAL_WAY_UP
                ? request.getCalValue() : -request.getCalValue();
        if (request.getCalObject() == GlCalibrationObject.CAL_TEMPERATURE) {
            s.tempOffset = offset;
        } else if (request.getCalObject() == GlCalibrationObject.CAL_HUMIDIYT) {
            s.humOffset = offset;
        }
        final GlCalibrationAckInfo ack = new GlCalibrationAckInfo(ThinkerSlaveActState.SLAVE_ACT_OK,
                way(s.tempOffset), (byte) Math.abs(s.tempOffset), way(s.humOffset),
                (byte) Math.abs(s.humOffset));
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerTempAndHumCalibrationResponse(device, ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private static GlCalibrationWay way(int offset) {
        return offset > 0 ? GlCalibrationWay.CAL_WAY_UP : GlCalibrationWay.CAL_WAY_DOWN;
    }

    /**
     * A physical event at a door or motion sensor of the host: the door opens, or someone walks
     * past. The hub answers onThinkerSensorStateChangeResponse with the sensor's new state, keeps
     * the trip as a record and, when the host is armed, raises the alarm (showAlarmingView).
     */
    public void trip(final int device, byte slaveId) {
        Slave s = slave(device, slaveId);
        if (s == null || (s.type != GlSlaveType.DOOR_SENSOR && s.type != GlSlaveType.IR_SENSOR)) {
            throw new IllegalArgumentException("host " + device + " has no sensor " + slaveId);
        }
        s.active = true;
        boolean alarm = mHub.securityHandle().tripped(device, s);
        if (!mHub.canAnswer(mObserver)) {
            return;
        }
        final GlSensorStateInfo state = new GlSensorStateInfo(s.id, s.type,
                s.type == GlSlaveType.DOOR_SENSOR, s.type == GlSlaveType.IR_SENSOR, false,
                (byte) 0, false, false, false, false, false, (byte) 0, (byte) 0);
        final GlSlaveHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerSensorStateChangeResponse(device, state);
            }
        });
        if (alarm) {
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.showAlarmingView(device);
                }
            });
        }
    }
}
