/*
 * Carries one sound-light setting: a GlSoundlightSetType that picks the slot, plus the volume and
 * sound index for it. The fields are public and not final, so the getters return whatever was last
 * assigned.
 */
package com.gl;

public final class GlSoundlightAlarmInfo {
    /**
     * Public constructor.
     */
    public GlSoundlightAlarmInfo(
            /** 设置类型 */
            GlSoundlightSetType settype,
            /** 音量 */
            byte volume,
            /** 声音索引 */
            byte voiceIndex
    ) {
        mSettype = settype;
        mVolume = volume;
        mVoiceIndex = voiceIndex;
    }

    public GlSoundlightSetType getSettype() {
        return mSettype;
    }

    public byte getVolume() {
        return mVolume;
    }

    public byte getVoiceIndex() {
        return mVoiceIndex;
    }

    /** 设置类型 */
    public GlSoundlightSetType mSettype;
    /** 音量 */
    public byte mVolume;
    /** 声音索引 */
    public byte mVoiceIndex;
}
