/*
 * Wraps a single SoundAlarmInfo as a device alarm; the constructor stores it without checking for
 * null.
 */
package com.gl;

/** 设备报警信息 */
public final class GlAlarmInfo {
    /** 内容 */
    public SoundAlarmInfo mSoundInfo;

    public GlAlarmInfo(SoundAlarmInfo sound_info) {
        this.mSoundInfo = sound_info;
    }

    /** 内容 */
    public SoundAlarmInfo getSoundInfo() {
        return mSoundInfo;
    }
}
