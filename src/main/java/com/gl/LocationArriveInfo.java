package com.gl;

/**
 * Plain value holder with public mutable fields and no checks in the constructor.
 */
public final class LocationArriveInfo {
    /**
     * Arrive id
     */
    public byte mArriveId;
    
    /**
     * Arrive base id
     */
    public int mArriveBaseId;
    
    /**
     * Arrive base name
     */
    public String mArriveBaseName;
    
    /**
     * Define alarm mode
     * Bit.0 : Alarm by phone sms
     * Bit.1 : Alarm by wechat
     */
    public byte mArriveMode;
    
    /**
     * Start arrive time
     */
    public short mArriveTimeStart;
    
    /**
     * End arrive time
     */
    public short mArriveTimeEnd;
    
    /**
     * Arrive week
     * Withe 7 bits represent daily
     */
    public byte mArriveWeek;
    
    /**
     * mArriveMode is a bit set: 1 means phone SMS, 2 means WeChat, and 3 means both. mArriveWeek
     * uses its low 7 bits, so 0x7F sets all seven. Java bytes and shorts are signed, so mask with
     * & 0xFF or & 0xFFFF to read them as unsigned.
     */
    public LocationArriveInfo(
            byte arriveId,
            int arriveBaseId,
            String arriveBaseName,
            byte arriveMode,
            short arriveTimeStart,
            short arriveTimeEnd,
            byte arriveWeek) {
        this.mArriveId = arriveId;
        this.mArriveBaseId = arriveBaseId;
        this.mArriveBaseName = arriveBaseName;
        this.mArriveMode = arriveMode;
        this.mArriveTimeStart = arriveTimeStart;
        this.mArriveTimeEnd = arriveTimeEnd;
        this.mArriveWeek = arriveWeek;
    }
    
    public byte getArriveId() {
        return mArriveId;
    }
    
    public int getArriveBaseId() {
        return mArriveBaseId;
    }
    
    public String getArriveBaseName() {
        return mArriveBaseName;
    }
    
    public byte getArriveMode() {
        return mArriveMode;
    }
    
    public short getArriveTimeStart() {
        return mArriveTimeStart;
    }
    
    public short getArriveTimeEnd() {
        return mArriveTimeEnd;
    }
    
    public byte getArriveWeek() {
        return mArriveWeek;
    }
}
