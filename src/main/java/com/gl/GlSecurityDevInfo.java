/*
 * Carries one security device's settings: its id, uid, slave type and name, eight boolean switches
 * and an alarm sound time. The constructor copies its thirteen arguments into the public fields in
 * order, and each getter returns one field unchanged.
 */
package com.gl;

/**
 * 安防设备信息</p>
 */
public final class GlSecurityDevInfo {

    /**
     * 设备id</p>
     */
    public byte mGlSecurityDevId;
    /**
     * 设备uid</p>
     */
    public int mGlSecurityDevUid;
    /**
     * 设备类型</p>
     */
    public GlSlaveType mGlDevType;
    /**
     * 设备名称</p>
     */
    public String mGlSecurityDevName;
    /**
     * 安防开关</p>
     */
    public boolean mOnOff;
    /**
     * 手机推送</p>
     */
    public boolean mAppPush;
    /**
     * 音响联动</p>
     */
    public boolean mAlarmSoundeffect;
    /**
     * 微信推送</p>
     */
    public boolean mWechatPush;
    /**
     * 一键布防撤防联动</p>
     */
    public boolean mOneKeyAlarmRelate;
    /**
     * 自身报警音是否打开</p>
     */
    public boolean mSelfSoundSwitch;
    /**
     * 联动音响报警音是否打开</p>
     */
    public boolean mGlobalSoundSwitch;
    /**
     * 报警时间</p>
     */
    public short mSecuritySoundTime;
    /**
     * 音响语音报警</p>
     */
    public boolean mVoiceAlarmSwitch;

    /**
     * Seven of the eight boolean parameters are adjacent, and all are matched by position, so
     * swapping two of them compiles without error and silently stores each value in the other's
     * field.
     */
    public GlSecurityDevInfo(
            byte glSecurityDevId,
            int glSecurityDevUid,
            GlSlaveType glDevType,
            String glSecurityDevName,
            boolean onOff,
            boolean appPush,
            boolean alarmSoundeffect,
            boolean wechatPush,
            boolean oneKeyAlarmRelate,
            boolean selfSoundSwitch,
            boolean globalSoundSwitch,
            short securitySoundTime,
            boolean voiceAlarmSwitch) {
        this.mGlSecurityDevId = glSecurityDevId;
        this.mGlSecurityDevUid = glSecurityDevUid;
        this.mGlDevType = glDevType;
        this.mGlSecurityDevName = glSecurityDevName;
        this.mOnOff = onOff;
        this.mAppPush = appPush;
        this.mAlarmSoundeffect = alarmSoundeffect;
        this.mWechatPush = wechatPush;
        this.mOneKeyAlarmRelate = oneKeyAlarmRelate;
        this.mSelfSoundSwitch = selfSoundSwitch;
        this.mGlobalSoundSwitch = globalSoundSwitch;
        this.mSecuritySoundTime = securitySoundTime;
        this.mVoiceAlarmSwitch = voiceAlarmSwitch;
    }

    /**
     * The id is a signed Java byte: a device id stored as 0xC8 reads back as -56, and
     * getGlSecurityDevId() & 0xFF gives 200 when the id is treated as unsigned.
     */
    public byte getGlSecurityDevId() {
        return mGlSecurityDevId;
    }

    public int getGlSecurityDevUid() {
        return mGlSecurityDevUid;
    }

    public GlSlaveType getGlDevType() {
        return mGlDevType;
    }

    public String getGlSecurityDevName() {
        return mGlSecurityDevName;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    public boolean getAppPush() {
        return mAppPush;
    }

    public boolean getAlarmSoundeffect() {
        return mAlarmSoundeffect;
    }

    public boolean getWechatPush() {
        return mWechatPush;
    }

    public boolean getOneKeyAlarmRelate() {
        return mOneKeyAlarmRelate;
    }

    public boolean getSelfSoundSwitch() {
        return mSelfSoundSwitch;
    }

    public boolean getGlobalSoundSwitch() {
        return mGlobalSoundSwitch;
    }

    /**
     * mSecuritySoundTime is a signed 16-bit short holding -32768 to 32767, and nothing in this
     * class limits it further.
     */
    public short getSecuritySoundTime() {
        return mSecuritySoundTime;
    }

    public boolean getVoiceAlarmSwitch() {
        return mVoiceAlarmSwitch;
    }
}
