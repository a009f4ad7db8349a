/*
 * Holds one sound alarm configuration. It has the alarm type, the byte id, volume and ring item
 * number of the sound device, and two flags for whether the third-party sound device has learned
 * its open action and its close action. Values pass through the constructor and getters unchanged.
 */
package com.gl;

/**
 * 该类用于存储声音报警信息.
 */
public final class SoundAlarmInfo {
    public SoundAlarmType mAlarmType;
    public byte mGlSoundDevId;
    /**
     * Stored as a signed byte, so a volume above 127 would read back negative. Mask with 0xFF to
     * get the unsigned value.
     */
    public byte mGlSoundVol;
    public byte mGlSoundItemNum;
    /**
     * The open and close flags are independent. Either can be true without the other.
     */
    public boolean mHasThirdSoundOpenStudy;
    public boolean mHasThirdSoundCloseStudy;

    /**
     * The four leading values after type are bytes, and the two trailing values are booleans.
     * Order matters because mismatched bytes still compile.
     */
    public SoundAlarmInfo (SoundAlarmType type, byte glSoundDevId, byte glSoundVol, byte glSoundItemNum, boolean hasThirdSoundOpenStudy, boolean hasThirdSoundCloseStudy) {
        mAlarmType = type;
        mGlSoundDevId = glSoundDevId;
        mGlSoundVol = glSoundVol;
        mGlSoundItemNum = glSoundItemNum;
        mHasThirdSoundOpenStudy = hasThirdSoundOpenStudy;
        mHasThirdSoundCloseStudy = hasThirdSoundCloseStudy;
    }

    /**
     * 获取报警类型.
     * @return 报警类型
     */
    public SoundAlarmType getAlarmType () {
        return mAlarmType;
    }

    /**
     * 获取声音设备id.
     * @return 声音设备id
     */
    public byte getGlSoundDevId () {
        return mGlSoundDevId;
    }

    /**
     * 获取设备音量.
     * @return 设备音量
     */
    public byte getGlSoundVol () {
        return mGlSoundVol;
    }

    /**
     * 获取报警铃声编号.
     * @return 报警铃声编号
     */
    public byte getGlSoundItemNum () {
        return mGlSoundItemNum;
    }

    /**
     * 判断第三方声音设备是否已学习开启动作.
     * @return 已学习开启动作返回true, 否则返回false
     */
    public boolean getHasThirdSoundOpenStudy () {
        return mHasThirdSoundOpenStudy;
    }

    /**
     * 判断第三方声音设备是否已学习关闭动作.
     * @return 已学习关闭动作返回true, 否则返回false
     */
    public boolean getHasThirdSoundCloseStudy () {
        return mHasThirdSoundCloseStudy;
    }

}
