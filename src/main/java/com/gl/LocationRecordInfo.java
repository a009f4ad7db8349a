/*
 * Holds one location record: an id, an int time, a type, a byte value, a base name, an arrive
 * start and end time, and a weekday mask. The constructor fills the public fields in parameter
 * order and the getters return them unchanged, with no validation or conversion.
 */
package com.gl;

public final class LocationRecordInfo {
    /**
     * Record id
     */
    public byte mRecordId;
    
    /**
     * Record time
     */
    public int mRecordTime;
    
    /**
     * Record type
     */
    public byte mRecordType;
    
    /**
     * Tracking save diameter default 100 to 500   enter and leave mean 0 or 1
     */
    public byte mRecordValue;
    
    /**
     * Arrive base name
     */
    public String mRecordBaseName;
    
    /**
     * Start arrive time
     */
    public short mRecordArriveTimeStart;
    
    /**
     * End arrive time
     */
    public short mRecordArriveTimeEnd;
    
    /**
     * Arrive week
     * Withe 7 bits represent daily
     */
    public byte mRecordArriveWeek;
    
    /**
     * Arguments bind by position only; recordArriveTimeStart and recordArriveTimeEnd are both
     * short, so swapping them still compiles, and nothing here checks that start comes before end.
     */
    public LocationRecordInfo(
            byte recordId,
            int recordTime,
            byte recordType,
            byte recordValue,
            String recordBaseName,
            short recordArriveTimeStart,
            short recordArriveTimeEnd,
            byte recordArriveWeek) {
        this.mRecordId = recordId;
        this.mRecordTime = recordTime;
        this.mRecordType = recordType;
        this.mRecordValue = recordValue;
        this.mRecordBaseName = recordBaseName;
        this.mRecordArriveTimeStart = recordArriveTimeStart;
        this.mRecordArriveTimeEnd = recordArriveTimeEnd;
        this.mRecordArriveWeek = recordArriveWeek;
    }
    
    public byte getRecordId() {
        return mRecordId;
    }
    
    public int getRecordTime() {
        // mRecordTime is a plain int, returned exactly as the constructor received it.
        return mRecordTime;
    }
    
    public byte getRecordType() {
        return mRecordType;
    }
    
    public byte getRecordValue() {
        return mRecordValue;
    }
    
    public String getRecordBaseName() {
        return mRecordBaseName;
    }
    
    public short getRecordArriveTimeStart() {
        return mRecordArriveTimeStart;
    }
    
    public short getRecordArriveTimeEnd() {
        return mRecordArriveTimeEnd;
    }
    
    /**
     * Per its field comment, seven of the byte's eight bits mark days of the week, one bit per
     * day.
     */
    public byte getRecordArriveWeek() {
        return mRecordArriveWeek;
    }
}
