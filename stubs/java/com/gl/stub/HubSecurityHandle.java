/*
 * Stand-in for the native SDK's security handle: the Thinker host's security devices, arming and
 * timed arming (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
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
import com.gl.SecurityThirdDevInfo;
import com.gl.SecurityThirdDevType;
import com.gl.ThirdSoundSignalInfo;

import java.util.ArrayList;

/**
 * The host's security devices are its door and motion sensors (named as the slaves are) and a
 * learned third-party smoke alarm. The host starts disarmed, with its day and night timed arming
 * set but switched off. Requests of areas not served yet return OK_FAILED.
 */
class HubSecurityHandle extends GlSecurityHandle {

    private final HubApi mHub;
    private GlSecurityHandleObserver mObserver;
    /** Security settings of the host's sensors; the names come from the slaves. */
    private final ArrayList<GlSecurityDevInfo> mGlDevs = new ArrayList<>();
    private final ArrayList<SecurityThirdDevInfo> mThirdDevs = new ArrayList<>();
    private OnekeyAlarmState mAlarmState = OnekeyAlarmState.ONEKEY_ALARM_STATE_OFF;
    /** Times are minutes after midnight; week bit n is day n, 0x7f every day. */
    private final GlTimingArmInfo mDayArm = new GlTimingArmInfo(GlTimingArmTimeType.GL_TIME_DAY,
            false, GlTimingSecurityType.SECURITY_ARM, (short) (8 * 60), (short) (18 * 60),
            (byte) 0x1f);
    private final GlTimingArmInfo mNightArm = new GlTimingArmInfo(
            GlTimingArmTimeType.GL_TIME_NIGHT, false, GlTimingSecurityType.SECURITY_ARM,
            (short) (22 * 60), (short) (6 * 60), (byte) 0x7f);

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
            list.add(new SecurityThirdDevInfo(t.mThirdDevId, t.mThirdDevUid, t.mThirdDevType,
                    t.mThirdDevName, t.mOnOff, t.mAppPush, t.mAlarmSoundeffect, t.mWechatPush,
                    t.mOneKeyAlarmRelate, t.mSelfSoundSwitch, t.mGlobalSoundSwitch,
                    t.mSecuritySoundTime, t.mVoiceAlarmSwitch));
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

    @Override
    public byte securityThirdDevAdd(int devId, SecurityThirdDevInfo thirdDevInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte securityThirdDevChange(int devId, SecurityThirdDevInfo thirdDevInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte securityThirdDevDel(int devId, byte thirdDevId) {
        return HubApi.OK_FAILED;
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

    @Override
    public byte glSecurityDevChange(int devId, GlSecurityDevInfo securityDevInfo) {
        return HubApi.OK_FAILED;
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

    @Override
    public byte soundAlarmInfoGet(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thirdSoundAlarmSignalAction(int devId, ThirdSoundSignalInfo signalInfo) {
        return HubApi.OK_FAILED;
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

    @Override
    public byte glTempDisarm(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte glTimingArmCheck(final int devId, GlTimingArmTimeType time) {
        GlTimingArmInfo t = time == GlTimingArmTimeType.GL_TIME_DAY ? mDayArm
                : time == GlTimingArmTimeType.GL_TIME_NIGHT ? mNightArm : null;
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || t == null) {
            return HubApi.OK_FAILED;
        }
        final GlTimingArmInfo info = new GlTimingArmInfo(t.mTimeType, t.mOnOff, t.mSecurityType,
                t.mTimeStart, t.mTimeEnd, t.mWeek);
        final GlSecurityHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGlTimingArmActResponse(devId, GlSecurityAck.GL_SECURITY_ACK_OK, info);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte glTimingArmSet(int devId, GlTimingArmInfo timingArmInfo) {
        return HubApi.OK_FAILED;
    }
}
