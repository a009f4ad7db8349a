/*
 * Stores the settings of one third-party security device. These are its byte id and int UID, its
 * type and name, a row of on/off switches for power, pushes, sound and one-key alarm linkage, and
 * an alarm sound duration. The constructor copies every argument into a public field, and each
 * getter returns its field unchanged.
 */
package com.gl;

/**
 * 该类用于存储安防第三方设备信息.
 */
public final class SecurityThirdDevInfo {
    /**
     * The id and the UID are kept apart. One is a signed byte and the other a full int, so they
     * are not interchangeable.
     */
    public byte mThirdDevId;
    public int mThirdDevUid;
    public SecurityThirdDevType mThirdDevType;
    public String mThirdDevName;
    public boolean mOnOff;
    public boolean mAppPush;
    public boolean mAlarmSoundeffect;
    public boolean mWechatPush;
    public boolean mOneKeyAlarmRelate;
    public boolean mSelfSoundSwitch;
    public boolean mGlobalSoundSwitch;
    /**
     * A signed short, so values range from -32768 to 32767. Nothing here checks that the value is
     * positive.
     */
    public short mSecuritySoundTime;
    public boolean mVoiceAlarmSwitch;

    /**
     * Seven boolean parameters come in a row, followed by the short and one more boolean. The
     * order is onOff, appPush, alarmSoundeffect, wechatPush, oneKeyAlarmRelate, selfSoundSwitch,
     * globalSoundSwitch, soundTime, voiceAlarmSwitch. A swap among the booleans compiles
     * unnoticed.
     */
    public SecurityThirdDevInfo (byte thirdDevId, int thirdDevUid, SecurityThirdDevType thirdDevType, String thirdDevName, boolean onOff, boolean appPush, boolean alarmSoundeffect, boolean wechatPush, boolean oneKeyAlarmRelate, boolean selfSoundSwitch, boolean globalSoundSwitch, short securitySoundTime, boolean voiceAlarmSwitch) {
        mThirdDevId = thirdDevId;
        mThirdDevUid = thirdDevUid;
        mThirdDevType = thirdDevType;
        mThirdDevName = thirdDevName;
        mOnOff = onOff;
        mAppPush = appPush;
        mAlarmSoundeffect = alarmSoundeffect;
        mWechatPush = wechatPush;
        mOneKeyAlarmRelate = oneKeyAlarmRelate;
        mSelfSoundSwitch = selfSoundSwitch;
        mGlobalSoundSwitch = globalSoundSwitch;
        mSecuritySoundTime = securitySoundTime;
        mVoiceAlarmSwitch = voiceAlarmSwitch;
    }

    /**
     * 获取第三方设备id.
     * @return 第三方设备id
     */
    public byte getThirdDevId () {
        return mThirdDevId;
    }

    /**
     * 获取第三方设备UID.
     * @return 第三方设备UID
     */
    public int getThirdDevUid () {
        return mThirdDevUid;
    }

    /**
     * 获取第三方设备类型.
     * @return 第三方设备类型
     */
    public SecurityThirdDevType getThirdDevType () {
        return mThirdDevType;
    }

    /**
     * 获取第三方设备名称.
     * @return 第三方设备名称
     */
    public String getThirdDevName () {
        return mThirdDevName;
    }

    /**
     * 获取第三方设备是否打开.
     * @return 第三方设备是否打开, 打开返回true, 否则返回false
     */
    public boolean getOnOff () {
        return mOnOff;
    }

    /**
     * 获取第三方设备是否开启手机推送.
     * @return 第三方设备是否开启手机推送, 开启返回true, 否则返回false
     */
    public boolean getAppPush () {
        return mAppPush;
    }

    /**
     * 获取第三方设备有声报警.
     * @return 第三方设备有声报警, 开启返回true, 否则返回false
     */
    public boolean getAlarmSoundeffect () {
        return mAlarmSoundeffect;
    }

    /**
     * 获取第三方设备开启微信推送.
     * @return 第三方设备开启微信推送, 开启返回true, 否则返回false
     */
    public boolean getWechatPush () {
        return mWechatPush;
    }

    /**
     * 判断该第三方设备有报警之后是否启动一键报警动作.
     * @return 该第三方设备有报警时是否启动一键报警动作, 是返回true, 否则返回false
     */
    public boolean getOneKeyAlarmRelate () {
        return mOneKeyAlarmRelate;
    }

    /**
     * 获取单个Wi-Fi报警器的声音开关.
     * @return 单个Wi-Fi报警器的声音开关
     */
    public boolean getSelfSoundSwitch () {
        return mSelfSoundSwitch;
    }

    /**
     * 获取第三方全局声音设备接收开关.
     * @return 第三方全局声音设备接收开关
     */
    public boolean getGlobalSoundSwitch () {
        return mGlobalSoundSwitch;
    }

    /**
     * 获取报警声音时长.
     * @return 报警声音时长
     */
    public short getSecuritySoundTime () {
        return mSecuritySoundTime;
    }

    /**
     * 该值可检测出第三方模块(报警器)是否为语音录播的.
     * @return 第三方模块(报警器)是否为语音录播的, 是返回true, 否则返回false
     */
    public boolean getVoiceAlarmSwitch () {
        return mVoiceAlarmSwitch;
    }

}
