/*
 * Carries one link-alarm device record: the device's byte-array identifier, a sensor deployment
 * flag, a link-alarm flag, and the name, IP string and byte type of the linked base. Fields are
 * public and mutable, set by the constructor and readable directly or through getters.
 */
package com.gl;

public final class LocalLinkAlarmDevInfo {
    /**
     * Brief definition of device
     */
    public byte[] mDeviceMD5;
    
    /**
     * Sensor status(0:Undeployed, 1:Deployed)
     */
    public boolean mPartsState;
    
    /**
     * Link alarm(0:Undeployed, 1:Deployed)
     */
    public boolean mPartsLinkAlarm;
    
    /**
     * Link alarm base name
     */
    public String mBaseName;
    
    /**
     * Link alarm base ip
     */
    public String mBaseIp;
    
    /**
     * Link alarm base type(GLNetAlarmBaseType)
     */
    public byte mBaseType;
    
    /**
     * The deviceMD5 array is stored by reference, not copied, so later writes to the caller's
     * array show through mDeviceMD5 and getDeviceMD5.
     */
    public LocalLinkAlarmDevInfo(
            byte[] deviceMD5,
            boolean partsState,
            boolean partsLinkAlarm,
            String baseName,
            String baseIp,
            byte baseType) {
        this.mDeviceMD5 = deviceMD5;
        this.mPartsState = partsState;
        this.mPartsLinkAlarm = partsLinkAlarm;
        this.mBaseName = baseName;
        this.mBaseIp = baseIp;
        this.mBaseType = baseType;
    }
    
    public byte[] getDeviceMD5() {
        return mDeviceMD5;
    }
    
    /**
     * Per the field comments, false stands for 0 (undeployed) and true for 1 (deployed).
     */
    public boolean getPartsState() {
        return mPartsState;
    }
    
    public boolean getPartsLinkAlarm() {
        return mPartsLinkAlarm;
    }
    
    public String getBaseName() {
        return mBaseName;
    }
    
    public String getBaseIp() {
        return mBaseIp;
    }
    
    /**
     * The base type stays a raw byte; nothing here converts it to the GLNetAlarmBaseType its field
     * comment names.
     */
    public byte getBaseType() {
        return mBaseType;
    }
}
