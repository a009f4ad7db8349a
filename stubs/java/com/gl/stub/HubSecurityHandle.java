/*
 * Stand-in for the native SDK's security handle: the Thinker host's security devices, arming and
 * timed arming (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.GlAlarmInfo;
import com.gl.GlNormalAction;
import com.gl.GlSecurityAck;
import com.gl.GlSecurityDevInfo;
import com.gl.GlSecurityHandle;
import com.gl.GlSecurityHandleObserver;
import com.gl.GlSecurityTrigInfo;
import com.gl.GlSecurityTrigType;
import com.gl.GlSlaveType;
import com.gl.GlSoundAlarmActionInfo;
import com.gl.GlTimingArmInfo;
import com.gl.GlTimingArmTimeType;
import com.gl.GlTimingSecurityType;
import com.gl.OnekeyAlarmState;
import com.gl.PhysicsOnekeyAlarmAck;
import com.gl.PhysicsOnekeyAlarmActionAck;
import com.gl.PhysicsOnekeyAlarmInfo;
import com.gl.PhysicsOnekeyMainType;
import com.gl.SecurityActionState;
import com.gl.SecurityGlDevActionAck;
import com.gl.SecurityThirdDevActionAck;
import com.gl.SecurityThirdDevInfo;
import com.gl.SecurityThirdDevType;
import com.gl.SoundAlarmAction;
import com.gl.SoundAlarmActionAck;
import com.gl.SoundAlarmCloseAck;
import com.gl.SoundAlarmInfo;
import com.gl.SoundAlarmType;
import com.gl.ThirdSoundSignalInfo;
import com.gl.ThirdSoundSignalType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The host's security devices are its door and motion sensors (named as the slaves are) and a
 * learned third-party smoke alarm. Each host starts disarmed, with its day and night timed arming
 * set but switched off, and with no siren until a siren slave is paired: the first one becomes
 * its own siren. A third-party device, siren signal or physical arm key asked to be learned is
 * learned at once, as if the user pressed its button when the host began listening. A sensor of
 * an armed host that trips sounds the alarm until it is silenced; every trip is kept as a
 * record. Requests of areas not served yet return OK_FAILED.
 */
public class HubSecurityHandle extends GlSecurityHandle {

    private final HubApi mHub;
    private GlSecurityHandleObserver mObserver;
    /** Security settings of the host's sensors; the names come from the slaves. */
    private final ArrayList<GlSecurityDevInfo> mGlDevs = new ArrayList<>();
    private final ArrayList<SecurityThirdDevInfo> mThirdDevs = new ArrayList<>();
    /** The uid the next learned third-party device gets. */
    private int mNextThirdUid = 2002;
    /** Each host's arm state, by host id; a host not in it is disarmed. */
    private final HashMap<Integer, OnekeyAlarmState> mAlarmStates = new HashMap<>();
    /** The hosts whose alarm sounds. */
    private final HashSet<Integer> mSounding = new HashSet<>();
    /** The trips of the host's sensors, oldest first. */
    private final ArrayList<GlSecurityTrigInfo> mTrips = new ArrayList<>();
    /** The physical arm and disarm keys learned and the scene-panel keys set as such. */
    private final ArrayList<PhysicsOnekeyAlarmInfo> mKeys = new ArrayList<>();
    /** Set when the own siren is cleared, until one is set again. */
    private boolean mOwnSirenCleared;
    /** Times are minutes after midnight; week bit n is day n, 0x7f every day. */
    private GlTimingArmInfo mDayArm = new GlTimingArmInfo(GlTimingArmTimeType.GL_TIME_DAY,
            false, GlTimingSecurityType.SECURITY_ARM, (short) (8 * 60), (short) (18 * 60),
            (byte) 0x1f);
    private GlTimingArmInfo mNightArm = new GlTimingArmInfo(
            GlTimingArmTimeType.GL_TIME_NIGHT, false, GlTimingSecurityType.SECURITY_ARM,
            (short) (22 * 60), (short) (6 * 60), (byte) 0x7f);
    /** The siren's open and close signals learned so far; with neither the host has no siren. */
    private boolean mSirenOpenLearned;
    private boolean mSirenCloseLearned;

    HubSecurityHandle(HubApi hub) {
        mHub = hub;
        mGlDevs.add(new GlSecurityDevInfo(HubSlaveHandle.DOOR_ID, 1000 + HubSlaveHandle.DOOR_ID,
                GlSlaveType.DOOR_SENSOR, null, true, true, true, false, true, false, true,
                (short) 60, false));
        mGlDevs.add(new GlSecurityDevInfo(HubSlaveHandle.PIR_ID, 1000 + HubSlaveHandle.PIR_ID,
                GlSlaveType.IR_SENSOR, null, true, true, true, false, true, false, true,
                (short) 60, false));
        mThirdDevs.add(new SecurityThirdDevInfo((byte) 1, 2001,
                SecurityThirdDevType.SECURITY_THIRD_DEV_TYPE_SMOKE, "Smoke alarm", true, true, true,
                false, true, false, true, (short) 60, false));
    }

    @Override
    public void securityInit(GlSecurityHandleObserver observer) {
        mObserver = observer;
    }

    @Override
    public byte securityGetThirdDevList(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<SecurityThirdDevInfo> list = new ArrayList<>();
        for (SecurityThirdDevInfo t : mThirdDevs) {
            list.add(copy(t));
        }
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSecurityGetThirdDevListResponse(devId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private static SecurityThirdDevInfo copy(SecurityThirdDevInfo t) {
        return new SecurityThirdDevInfo(t.mThirdDevId, t.mThirdDevUid, t.mThirdDevType,
                t.mThirdDevName, t.mOnOff, t.mAppPush, t.mAlarmSoundeffect, t.mWechatPush,
                t.mOneKeyAlarmRelate, t.mSelfSoundSwitch, t.mGlobalSoundSwitch,
                t.mSecuritySoundTime, t.mVoiceAlarmSwitch);
    }

    /** The third-party device with this id, or null. */
    private SecurityThirdDevInfo thirdDev(byte thirdDevId) {
        for (SecurityThirdDevInfo t : mThirdDevs) {
            if (t.mThirdDevId == thirdDevId) {
                return t;
            }
        }
        return null;
    }

    /** Answers onSecurityThirdDevActResponse for an action on a third-party device. */
    private void answerThirdAct(final int devId, final GlNormalAction action,
                                final byte thirdDevId, final int thirdDevUid,
                                final SecurityActionState state) {
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSecurityThirdDevActResponse(devId,
                        new SecurityThirdDevActionAck(action, thirdDevId, thirdDevUid, state));
            }
        });
    }

    /**
     * The host enters learning (ACTION_ENTER_STUDY_STATE), then learns the device's code and
     * lists it under the next free id with the name, type and settings asked for.
     */
    @Override
    public byte securityThirdDevAdd(int devId, SecurityThirdDevInfo thirdDevInfo) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || thirdDevInfo == null) {
            return HubApi.OK_FAILED;
        }
        byte id = 1;
        while (thirdDev(id) != null) {
            id++;
        }
        SecurityThirdDevInfo added = copy(thirdDevInfo);
        added.mThirdDevId = id;
        added.mThirdDevUid = mNextThirdUid++;
        answerThirdAct(devId, GlNormalAction.ADD, (byte) 0, 0,
                SecurityActionState.ACTION_ENTER_STUDY_STATE);
        mThirdDevs.add(added);
        answerThirdAct(devId, GlNormalAction.ADD, added.mThirdDevId, added.mThirdDevUid,
                SecurityActionState.ACTION_STATE_OK);
        return HubApi.OK_SUCCESS;
    }

    /** Takes the name and settings of the device with the given id; its uid and type stay. */
    @Override
    public byte securityThirdDevChange(int devId, SecurityThirdDevInfo thirdDevInfo) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || thirdDevInfo == null) {
            return HubApi.OK_FAILED;
        }
        SecurityThirdDevInfo t = thirdDev(thirdDevInfo.mThirdDevId);
        if (t == null) {
            answerThirdAct(devId, GlNormalAction.CHANGE, thirdDevInfo.mThirdDevId,
                    thirdDevInfo.mThirdDevUid, SecurityActionState.ACTION_STATE_ERR);
            return HubApi.OK_SUCCESS;
        }
        SecurityThirdDevInfo changed = copy(thirdDevInfo);
        changed.mThirdDevUid = t.mThirdDevUid;
        changed.mThirdDevType = t.mThirdDevType;
        mThirdDevs.set(mThirdDevs.indexOf(t), changed);
        answerThirdAct(devId, GlNormalAction.CHANGE, t.mThirdDevId, t.mThirdDevUid,
                SecurityActionState.ACTION_STATE_OK);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte securityThirdDevDel(int devId, byte thirdDevId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        SecurityThirdDevInfo t = thirdDev(thirdDevId);
        if (t == null) {
            answerThirdAct(devId, GlNormalAction.DELETE, thirdDevId, 0,
                    SecurityActionState.ACTION_STATE_ERR);
            return HubApi.OK_SUCCESS;
        }
        mThirdDevs.remove(t);
        answerThirdAct(devId, GlNormalAction.DELETE, t.mThirdDevId, t.mThirdDevUid,
                SecurityActionState.ACTION_STATE_OK);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte securityThirdDevCancel(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte glSecurityDevListGet(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlSecurityDevInfo> list = new ArrayList<>();
        for (GlSecurityDevInfo g : mGlDevs) {
            HubSlaveHandle.Slave s = mHub.slaveHandle().slave(devId, g.mGlSecurityDevId,
                    g.mGlDevType);
            if (s != null) {
                list.add(new GlSecurityDevInfo(g.mGlSecurityDevId, g.mGlSecurityDevUid,
                        g.mGlDevType, s.name, g.mOnOff, g.mAppPush, g.mAlarmSoundeffect,
                        g.mWechatPush, g.mOneKeyAlarmRelate, g.mSelfSoundSwitch,
                        g.mGlobalSoundSwitch, g.mSecuritySoundTime, g.mVoiceAlarmSwitch));
            }
        }
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSecurityGetGlDevListResponse(devId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Takes the settings of the sensor with the given id; its uid and type stay, and its name
     * stays the slave's.
     */
    @Override
    public byte glSecurityDevChange(final int devId, GlSecurityDevInfo securityDevInfo) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || securityDevInfo == null) {
            return HubApi.OK_FAILED;
        }
        final byte id = securityDevInfo.mGlSecurityDevId;
        SecurityActionState state = SecurityActionState.ACTION_STATE_ERR;
        for (int i = 0; i < mGlDevs.size(); i++) {
            GlSecurityDevInfo g = mGlDevs.get(i);
            if (g.mGlSecurityDevId == id) {
                GlSecurityDevInfo s = securityDevInfo;
                mGlDevs.set(i, new GlSecurityDevInfo(id, g.mGlSecurityDevUid, g.mGlDevType, null,
                        s.mOnOff, s.mAppPush, s.mAlarmSoundeffect, s.mWechatPush,
                        s.mOneKeyAlarmRelate, s.mSelfSoundSwitch, s.mGlobalSoundSwitch,
                        s.mSecuritySoundTime, s.mVoiceAlarmSwitch));
                state = SecurityActionState.ACTION_STATE_OK;
            }
        }
        final SecurityActionState result = state;
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGlSecurityDevChangeResponse(devId, new SecurityGlDevActionAck(id, result));
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private OnekeyAlarmState alarmState(int devId) {
        OnekeyAlarmState state = mAlarmStates.get(devId);
        return state != null ? state : OnekeyAlarmState.ONEKEY_ALARM_STATE_OFF;
    }

    @Override
    public byte oneKeyAlarmSet(final int devId, final OnekeyAlarmState state) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        mAlarmStates.put(devId, state);
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onOneKeyAlarmSetResponse(devId,
                        new PhysicsOnekeyAlarmAck(SecurityActionState.ACTION_STATE_OK, state));
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte oneKeyAlarmGet(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final OnekeyAlarmState state = alarmState(devId);
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onOneKeyAlarmGetResponse(devId,
                        new PhysicsOnekeyAlarmAck(SecurityActionState.ACTION_STATE_OK, state));
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private static PhysicsOnekeyAlarmInfo copy(PhysicsOnekeyAlarmInfo k) {
        return new PhysicsOnekeyAlarmInfo(k.mSignalStudyOrPanelFlag, k.mPhysicsOnekeyType,
                k.mPhysicsOnekeyId, k.mPhysicsOnekeyPanelId, k.mPhysicsOnekeyPanelKeyCode,
                k.mPhysicsOnekeyName);
    }

    /**
     * The key with this kind (PhysicsOnekeyMainType ordinal), or null: a learned key by its id, a
     * scene-panel key by its panel's id and key code.
     */
    private PhysicsOnekeyAlarmInfo key(int kind, byte id, byte keyCode) {
        for (PhysicsOnekeyAlarmInfo k : mKeys) {
            if (k.mSignalStudyOrPanelFlag.ordinal() == kind
                    && (kind == PhysicsOnekeyMainType.PHYSICS_SIGNAL_STUDY.ordinal()
                    ? k.mPhysicsOnekeyId == id
                    : k.mPhysicsOnekeyPanelId == id && k.mPhysicsOnekeyPanelKeyCode == keyCode)) {
                return k;
            }
        }
        return null;
    }

    private static byte keyId(PhysicsOnekeyAlarmInfo k) {
        return k.mSignalStudyOrPanelFlag == PhysicsOnekeyMainType.PHYSICS_SIGNAL_STUDY
                ? k.mPhysicsOnekeyId : k.mPhysicsOnekeyPanelId;
    }

    private void answerKeyAct(final int devId, final GlNormalAction action,
                              final SecurityActionState state) {
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPhysicsOnekeyAlarmKeyActResponse(devId,
                        new PhysicsOnekeyAlarmActionAck(action, state));
            }
        });
    }

    @Override
    public byte physicsOnekeyAlarmListGet(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<PhysicsOnekeyAlarmInfo> list = new ArrayList<>();
        for (PhysicsOnekeyAlarmInfo k : mKeys) {
            list.add(copy(k));
        }
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPhysicsOnekeyAlarmListGetResponse(devId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Learns a physical key's signal under the next free id, or takes a scene-panel key as an arm
     * or disarm key (ACTION_STATE_EXIST when that key is one already).
     */
    @Override
    public byte physicsOnekeyAlarmKeyAdd(int devId, PhysicsOnekeyAlarmInfo physicsOnekeyAlarm) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || physicsOnekeyAlarm == null) {
            return HubApi.OK_FAILED;
        }
        PhysicsOnekeyAlarmInfo added = copy(physicsOnekeyAlarm);
        SecurityActionState state = SecurityActionState.ACTION_STATE_OK;
        if (added.mSignalStudyOrPanelFlag == PhysicsOnekeyMainType.PHYSICS_SIGNAL_STUDY) {
            byte id = 1;
            while (key(added.mSignalStudyOrPanelFlag.ordinal(), id, (byte) 0) != null) {
                id++;
            }
            added.mPhysicsOnekeyId = id;
            mKeys.add(added);
        } else if (key(added.mSignalStudyOrPanelFlag.ordinal(), keyId(added),
                added.mPhysicsOnekeyPanelKeyCode) != null) {
            state = SecurityActionState.ACTION_STATE_EXIST;
        } else {
            mKeys.add(added);
        }
        answerKeyAct(devId, GlNormalAction.ADD, state);
        return HubApi.OK_SUCCESS;
    }

    /** Takes the name and arm or disarm type of the key that the one sent names. */
    @Override
    public byte physicsOnekeyAlarmKeyMod(int devId, PhysicsOnekeyAlarmInfo physicsOnekeyAlarm) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || physicsOnekeyAlarm == null) {
            return HubApi.OK_FAILED;
        }
        PhysicsOnekeyAlarmInfo k = key(physicsOnekeyAlarm.mSignalStudyOrPanelFlag.ordinal(),
                keyId(physicsOnekeyAlarm), physicsOnekeyAlarm.mPhysicsOnekeyPanelKeyCode);
        if (k != null) {
            k.mPhysicsOnekeyName = physicsOnekeyAlarm.mPhysicsOnekeyName;
            k.mPhysicsOnekeyType = physicsOnekeyAlarm.mPhysicsOnekeyType;
        }
        answerKeyAct(devId, GlNormalAction.CHANGE, k != null
                ? SecurityActionState.ACTION_STATE_OK : SecurityActionState.ACTION_STATE_ERR);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte physicsOnekeyAlarmKeyDel(int devId, byte signalStudyPanelFlag, byte physicsKeyId,
                                         byte physicsKeyCode) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        PhysicsOnekeyAlarmInfo k = key(signalStudyPanelFlag, physicsKeyId, physicsKeyCode);
        mKeys.remove(k);
        answerKeyAct(devId, GlNormalAction.DELETE, k != null
                ? SecurityActionState.ACTION_STATE_OK : SecurityActionState.ACTION_STATE_ERR);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte physicsOnekeyAlarmRestudy(int devId, byte physicsKeyId) {
        return HubApi.OK_FAILED;
    }

    /** The host's own siren: its first siren slave, unless cleared; else null. */
    private HubSlaveHandle.Slave ownSiren(int devId) {
        for (HubSlaveHandle.Slave s : mHub.slaveHandle().slaves(devId)) {
            if (s.type == GlSlaveType.SECURITY_SOUND) {
                return mOwnSirenCleared ? null : s;
            }
        }
        return null;
    }

    /**
     * The host's own siren (SYLAREX) when it has one, else a third-party siren once one of its
     * signals is learned, else none (RESERVE).
     */
    private SoundAlarmType sirenType(int devId) {
        return ownSiren(devId) != null ? SoundAlarmType.SOUND_ALARM_TYPE_SYLAREX
                : mSirenOpenLearned || mSirenCloseLearned ? SoundAlarmType.SOUND_ALARM_TYPE_THIRD
                : SoundAlarmType.RESERVE;
    }

    @Override
    public byte soundAlarmInfoGet(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        HubSlaveHandle.Slave siren = ownSiren(devId);
        byte sirenId = siren != null ? siren.id : 0;
        byte sirenVol = siren != null ? siren.alarmVol : 0;
        final GlAlarmInfo info = new GlAlarmInfo(new SoundAlarmInfo(sirenType(devId), sirenId,
                sirenVol, (byte) 0, mSirenOpenLearned, mSirenCloseLearned));
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onAlarmInfoGetResponse(devId, info);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * SOUND_ALARM_SET learns the siren's open or close signal (ACTION_STATE_EXIST when it is
     * learned already); SOUND_ALARM_CLEAR forgets both.
     */
    @Override
    public byte thirdSoundAlarmSignalAction(final int devId, final ThirdSoundSignalInfo signalInfo) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || signalInfo == null) {
            return HubApi.OK_FAILED;
        }
        SecurityActionState state = SecurityActionState.ACTION_STATE_OK;
        if (signalInfo.mSignalAction == SoundAlarmAction.SOUND_ALARM_CLEAR) {
            mSirenOpenLearned = false;
            mSirenCloseLearned = false;
        } else if (signalInfo.mSignalAction != SoundAlarmAction.SOUND_ALARM_SET) {
            state = SecurityActionState.ACTION_STATE_ERR;
        } else if (signalInfo.mSignalType == ThirdSoundSignalType.THIRD_SOUND_SIGNAL_OPEN) {
            state = mSirenOpenLearned ? SecurityActionState.ACTION_STATE_EXIST : state;
            mSirenOpenLearned = true;
        } else if (signalInfo.mSignalType == ThirdSoundSignalType.THIRD_SOUND_SIGNAL_CLOSE) {
            state = mSirenCloseLearned ? SecurityActionState.ACTION_STATE_EXIST : state;
            mSirenCloseLearned = true;
        } else {
            state = SecurityActionState.ACTION_STATE_ERR;
        }
        final SoundAlarmActionAck ack = new SoundAlarmActionAck(
                SoundAlarmType.SOUND_ALARM_TYPE_THIRD, signalInfo.mSignalAction, state);
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSoundAlarmSignalActionResponse(devId, ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * SOUND_ALARM_CLEAR stops the host using its siren slave as its own siren, SOUND_ALARM_SET
     * makes a siren slave its own siren again; answers onSoundAlarmSignalActionResponse.
     */
    @Override
    public byte glSoundAlarmAction(final int devId, final GlSoundAlarmActionInfo actionInfo) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || actionInfo == null) {
            return HubApi.OK_FAILED;
        }
        boolean siren = mHub.slaveHandle().slave(devId, actionInfo.getGlSlaveId(),
                GlSlaveType.SECURITY_SOUND) != null;
        SecurityActionState state = siren ? SecurityActionState.ACTION_STATE_OK
                : SecurityActionState.ACTION_STATE_ERR;
        if (siren && actionInfo.getSdAlarmAction() == SoundAlarmAction.SOUND_ALARM_CLEAR) {
            mOwnSirenCleared = true;
        } else if (siren && actionInfo.getSdAlarmAction() == SoundAlarmAction.SOUND_ALARM_SET) {
            mOwnSirenCleared = false;
        } else {
            state = SecurityActionState.ACTION_STATE_ERR;
        }
        final SoundAlarmActionAck ack = new SoundAlarmActionAck(
                SoundAlarmType.SOUND_ALARM_TYPE_SYLAREX, actionInfo.getSdAlarmAction(), state);
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSoundAlarmSignalActionResponse(devId, ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Keeps a trip of the host's sensor s as a record; when the host is armed and the sensor's
     * security is on, the alarm sounds. True when it does.
     */
    boolean tripped(int devId, HubSlaveHandle.Slave s) {
        for (GlSecurityDevInfo g : mGlDevs) {
            if (g.mGlSecurityDevId == s.id && g.mGlDevType == s.type) {
                mTrips.add(new GlSecurityTrigInfo((byte) (mTrips.size() + 1), g.mGlSecurityDevUid,
                        GlSecurityTrigType.SYLAREX_TRIG, (byte) s.type.ordinal(), s.name,
                        (int) (System.currentTimeMillis() / 1000), (byte) 1));
                if (g.mOnOff && alarmState(devId) == OnekeyAlarmState.ONEKEY_ALARM_STATE_ON) {
                    mSounding.add(devId);
                    return true;
                }
            }
        }
        return false;
    }

    /** True while the alarm of the host sounds, as anyone near it hears. */
    public boolean sounds(int devId) {
        return mSounding.contains(devId);
    }

    /** Silences the host's alarm: ACTION_STATE_OK when it sounded, else ACTION_STATE_ERR. */
    @Override
    public byte soundAlarmClose(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final SoundAlarmCloseAck ack = new SoundAlarmCloseAck(mSounding.remove(devId)
                ? SecurityActionState.ACTION_STATE_OK : SecurityActionState.ACTION_STATE_ERR);
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSoundAlarmSignalCloseResponse(devId, ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Answers onGetSecurityTrigRecordResponse with the trips of the device with this uid. */
    @Override
    public byte glGetSecurityTrigRecordInfo(final int devId, byte securityId, int securityDevUid) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlSecurityTrigInfo> list = new ArrayList<>();
        for (GlSecurityTrigInfo t : mTrips) {
            if (t.mSecurityDevUid == securityDevUid) {
                list.add(new GlSecurityTrigInfo(t.mTrigId, t.mSecurityDevUid, t.mTrigType,
                        t.mSecurityDevType, t.mTrigName, t.mTrigTime, t.mTrigVal));
            }
        }
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGetSecurityTrigRecordResponse(devId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Disarms an armed host until it is armed again; a disarmed host answers an error. */
    @Override
    public byte glTempDisarm(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final GlSecurityAck ack = alarmState(devId) == OnekeyAlarmState.ONEKEY_ALARM_STATE_ON
                ? GlSecurityAck.GL_SECURITY_ACK_OK : GlSecurityAck.GL_SECURITY_ACK_ERR;
        mAlarmStates.put(devId, OnekeyAlarmState.ONEKEY_ALARM_STATE_OFF);
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGlTempDisarmResponse(devId, ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private static GlTimingArmInfo copy(GlTimingArmInfo t) {
        return new GlTimingArmInfo(t.mTimeType, t.mOnOff, t.mSecurityType, t.mTimeStart,
                t.mTimeEnd, t.mWeek);
    }

    private void answerTiming(final int devId, final GlTimingArmInfo info) {
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGlTimingArmActResponse(devId, GlSecurityAck.GL_SECURITY_ACK_OK, info);
            }
        });
    }

    @Override
    public byte glTimingArmCheck(final int devId, GlTimingArmTimeType time) {
        GlTimingArmInfo t = time == GlTimingArmTimeType.GL_TIME_DAY ? mDayArm
                : time == GlTimingArmTimeType.GL_TIME_NIGHT ? mNightArm : null;
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || t == null) {
            return HubApi.OK_FAILED;
        }
        answerTiming(devId, copy(t));
        return HubApi.OK_SUCCESS;
    }

    /** Replaces the day or night period with the one sent and answers with it. */
    @Override
    public byte glTimingArmSet(int devId, GlTimingArmInfo timingArmInfo) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || timingArmInfo == null) {
            return HubApi.OK_FAILED;
        }
        if (timingArmInfo.mTimeType == GlTimingArmTimeType.GL_TIME_DAY) {
            mDayArm = copy(timingArmInfo);
        } else if (timingArmInfo.mTimeType == GlTimingArmTimeType.GL_TIME_NIGHT) {
            mNightArm = copy(timingArmInfo);
        } else {
            return HubApi.OK_FAILED;
        }
        answerTiming(devId, copy(timingArmInfo));
        return HubApi.OK_SUCCESS;
    }
}
