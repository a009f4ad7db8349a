/*
 * Holds the header of one linkage: its ID and order, the linked device and that device's type, the
 * trigger type, and the push and on/off flags. It also holds the name, the active time window, the
 * days of the week and an MD5 digest of the linkage data. The constructor stores all twelve values
 * without checks and each getter returns its field unchanged.
 */
package com.gl;

/**
 * 新联动信息
 */
public final class GlNewLinkageInfo {

    /** 联动唯一 ID */
    public byte mLinkageId;

    /** 联动顺序 */
    public byte mLinkageOrder;

    /** 关联的设备 ID */
    public byte mLinkageDevId;

    /** 联动类型 */
    public GlLinkageTriggerType mLinkageType;

    /** 联动所关联的设备产生事件时，是否发送推送 */
    public byte mLinkagePush;

    /** 联动名称 */
    public String mLinkageName;

    /** 联动生效时间-开始 */
    public short mLinkageTimeStart;

    /** 联动生效时间-结束 */
    public short mLinkageTimeEnd;

    /** 一周中的哪几天 */
    public byte mLinkageWeek;

    /** 联动开启标志 */
    public byte mLinkageOnOff;

    /** 联动数据的 MD5 摘要值 */
    public byte[] mLinkageMD5;

    /** 关联的设备类型 */
    public byte mLinkageDevType;

    /**
     * linkageDevId and linkageDevType are both bytes but sit far apart in the parameter list, so
     * passing them in each other's slot compiles without complaint.
     */
    public GlNewLinkageInfo (byte linkageId,
                             byte linkageOrder,
                             byte linkageDevId,
                             GlLinkageTriggerType linkageType,
                             byte linkagePush,
                             String linkageName,
                             short linkageTimeStart,
                             short linkageTimeEnd,
                             byte linkageWeek,
                             byte linkageOnOff,
                             byte[] linkageMD5,
                             byte linkageDevType) {
        this.mLinkageId = linkageId;
        this.mLinkageOrder = linkageOrder;
        this.mLinkageDevId = linkageDevId;
        this.mLinkageType = linkageType;
        this.mLinkagePush = linkagePush;
        this.mLinkageName = linkageName;
        // Start and end are kept as two separate shorts, and nothing here requires start to come
        // before end, so any order the caller passes is stored.
        this.mLinkageTimeStart = linkageTimeStart;
        this.mLinkageTimeEnd = linkageTimeEnd;
        this.mLinkageWeek = linkageWeek;
        this.mLinkageOnOff = linkageOnOff;
        this.mLinkageMD5 = linkageMD5;
        this.mLinkageDevType = linkageDevType;
    }

    public byte getLinkageId() {
        return mLinkageId;
    }

    public byte getLinkageOrder() {
        return mLinkageOrder;
    }

    public byte getLinkageDevId() {
        return mLinkageDevId;
    }

    public GlLinkageTriggerType getLinkageType() {
        return mLinkageType;
    }

    public byte getLinkagePush() {
        return mLinkagePush;
    }

    public String getLinkageName() {
        return mLinkageName;
    }

    public short getLinkageTimeStart() {
        return mLinkageTimeStart;
    }

    public short getLinkageTimeEnd() {
        return mLinkageTimeEnd;
    }

    public byte getLinkageWeek() {
        return mLinkageWeek;
    }

    public byte getLinkageOnOff() {
        return mLinkageOnOff;
    }

    /**
     * Returns the digest array itself. An MD5 digest is 16 bytes, but this class neither checks
     * the length nor copies the array.
     */
    public byte[] getLinkageMD5() {
        return mLinkageMD5;
    }

    public byte getLinkageDevType() {
        return mLinkageDevType;
    }
}
