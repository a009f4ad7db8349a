/*
 * Holds the audio setup of a sound-and-light alarm slave. It keeps the slave's base device
 * description, plus a volume and a sound index for each of four slots: alarm, reserve, doorbell
 * and system. These slots come in the same order as the SET_ constants of GlSoundlightSetType. The
 * constructor copies each argument into a public field, and each getter returns that field
 * unchanged. The fields are not final, so any code holding the object can change them directly,
 * and the getters then report the new values.
 */
package com.gl;

public final class GlSlaveSecuritySoundDes {
    /**
     * Public constructor.
     */
    public GlSlaveSecuritySoundDes(
            /** 子设备基本信息 */
            GlSlaveBaseDes slaveCommand,
            /** 报警音量 */
            byte slaveSecurityAlarmVol,
            /** 报警索引 */
            byte slaveSecurityAlarmIndex,
            /** 预留音量 */
            byte slaveSecurityReserveVol,
            /** 预留索引 */
            byte slaveSecurityReserveIndex,
            /** 门铃音量 */
            byte slaveSecurityDoorbellVol,
            /** 门铃索引 */
            byte slaveSecurityDoorbellIndex,
            /** 系统音量 */
            byte slaveSecuritySysVol,
            /** 系统索引 */
            byte slaveSecuritySysIndex
    ) {
        // The slaveCommand reference is stored as given, not copied, and there is no null check,
        // so getSlaveCommand returns null if null was passed in.
        mSlaveCommand = slaveCommand;
        // The volumes and indexes are signed Java bytes and are stored without range checks. A
        // device value of 200 therefore reads back as -56, and masking with (b & 0xFF) restores
        // 200.
        mSlaveSecurityAlarmVol = slaveSecurityAlarmVol;
        mSlaveSecurityAlarmIndex = slaveSecurityAlarmIndex;
        mSlaveSecurityReserveVol = slaveSecurityReserveVol;
        mSlaveSecurityReserveIndex = slaveSecurityReserveIndex;
        mSlaveSecurityDoorbellVol = slaveSecurityDoorbellVol;
        mSlaveSecurityDoorbellIndex = slaveSecurityDoorbellIndex;
        mSlaveSecuritySysVol = slaveSecuritySysVol;
        mSlaveSecuritySysIndex = slaveSecuritySysIndex;
    }

    public GlSlaveBaseDes getSlaveCommand() {
        return mSlaveCommand;
    }

    public byte getSlaveSecurityAlarmVol() {
        return mSlaveSecurityAlarmVol;
    }

    public byte getSlaveSecurityAlarmIndex() {
        return mSlaveSecurityAlarmIndex;
    }

    public byte getSlaveSecurityReserveVol() {
        return mSlaveSecurityReserveVol;
    }

    public byte getSlaveSecurityReserveIndex() {
        return mSlaveSecurityReserveIndex;
    }

    public byte getSlaveSecurityDoorbellVol() {
        return mSlaveSecurityDoorbellVol;
    }

    public byte getSlaveSecurityDoorbellIndex() {
        return mSlaveSecurityDoorbellIndex;
    }

    public byte getSlaveSecuritySysVol() {
        return mSlaveSecuritySysVol;
    }

    public byte getSlaveSecuritySysIndex() {
        return mSlaveSecuritySysIndex;
    }

    /** 子设备基本信息 */
    public GlSlaveBaseDes mSlaveCommand;
    /** 报警音量 */
    public byte mSlaveSecurityAlarmVol;
    /** 报警索引 */
    public byte mSlaveSecurityAlarmIndex;
    /** 预留音量 */
    public byte mSlaveSecurityReserveVol;
    /** 预留索引 */
    public byte mSlaveSecurityReserveIndex;
    /** 门铃音量 */
    public byte mSlaveSecurityDoorbellVol;
    /** 门铃索引 */
    public byte mSlaveSecurityDoorbellIndex;
    /** 系统音量 */
    public byte mSlaveSecuritySysVol;
    /** 系统索引 */
    public byte mSlaveSecuritySysIndex;
}
