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
import com.gl.GlSlaveType;
import com.gl.GlSoundAlarmActionInfo;
import com.gl.GlTimingArmInfo;
import com.gl.GlTimingArmTimeType;
import com.gl.GlTimingSecurityType;
import com.gl.OnekeyAlarmState;
import com.gl.PhysicsOnekeyAlarmAck;
import com.gl.PhysicsOnekeyAlarmInfo;
import com.gl.SecurityActionState;
import com.gl.SecurityGlDevActionAck;
import com.gl.SecurityThirdDevActionAck;
import com.gl.SecurityThirdDevInfo;
import com.gl.SecurityThirdDevType;
import com.gl.SoundAlarmAction;
import com.gl.SoundAlarmActionAck;
import com.gl.SoundAlarmInfo;
import com.gl.SoundAlarmType;
import com.gl.ThirdSoundSignalInfo;
import com.gl.ThirdSoundSignalType;

import java.util.ArrayList;

/**
 * The host's security devices are its door and motion sensors (named as the slaves are) and a
 * learned third-party smoke alarm. The host starts disarmed, with its day and night timed arming
 * set but switched off, and with no siren. A third-party device or siren signal asked to be
 * learned is learned at once, as if the user pressed its button when the host began listening.
 * Requests of areas not served yet return OK_FAILED.
 */
class HubSecurityHandle extends GlSecurityHandle {

    private final HubApi mHub;
    private GlSecurityHandleObserver mObserver;
    /** Security settings of the host's sensors; the names come from the slaves. */
    private final ArrayList<GlSecurityDevInfo> mGlDevs = new ArrayList<>();
    private final ArrayList<SecurityThirdDevInfo> mThirdDevs = new ArrayList<>();
    /** The uid the next learned third-party device gets. */
    private int mNextThirdUid = 2002;
    private OnekeyAlarmState mAlarmState = OnekeyAlarmState.ONEKEY_ALARM_STATE_OFF;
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

    @Override
    public byte oneKeyAlarmSet(final int devId, final OnekeyAlarmState state) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        mAlarmState = state;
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
        final OnekeyAlarmState state = mAlarmState;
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

    @Override
    public byte physicsOnekeyAlarmListGet(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte physicsOnekeyAlarmKeyAdd(int devId, PhysicsOnekeyAlarmInfo physicsOnekeyAlarm) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte physicsOnekeyAlarmKeyMod(int devId, PhysicsOnekeyAlarmInfo physicsOnekeyAlarm) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte physicsOnekeyAlarmKeyDel(int devId, byte signalStudyPanelFlag, byte physicsKeyId,
                                         byte physicsKeyCode) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte physicsOnekeyAlarmRestudy(int devId, byte physicsKeyId) {
        return HubApi.OK_FAILED;
    }

    /** A third-party siren once one of its signals is learned, else none (RESERVE). */
    private SoundAlarmType sirenType() {
        return mSirenOpenLearned || mSirenCloseLearned ? SoundAlarmType.SOUND_ALARM_TYPE_THIRD
                : SoundAlarmType.RESERVE;
    }

    @Override
    public byte soundAlarmInfoGet(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final GlAlarmInfo info = new GlAlarmInfo(new SoundAlarmInfo(sirenType(), (byte) 0,
                (byte) 0, (byte) 0, mSirenOpenLearned, mSirenCloseLearned));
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

    @Override
    public byte glSoundAlarmAction(int devId, GlSoundAlarmActionInfo actionInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte soundAlarmClose(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte glGetSecurityTrigRecordInfo(int devId, byte securityId, int securityDevUid) {
        return HubApi.OK_FAILED;
    }

    /** Disarms an armed host until it is armed again; a disarmed host answers an error. */
    @Override
    public byte glTempDisarm(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final GlSecurityAck ack = mAlarmState == OnekeyAlarmState.ONEKEY_ALARM_STATE_ON
                ? GlSecurityAck.GL_SECURITY_ACK_OK : GlSecurityAck.GL_SECURITY_ACK_ERR;
        mAlarmState = OnekeyAlarmState.ONEKEY_ALARM_STATE_OFF;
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
