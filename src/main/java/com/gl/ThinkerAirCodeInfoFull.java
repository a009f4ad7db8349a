/*
 * Stores a full air-conditioner code library record. It has the controller device id, the key file
 * id, the library name, a key sequence short, and three raw byte arrays. The constructor keeps
 * every argument as given, and the getters hand the same objects back, so the arrays are shared
 * with the caller.
 */
package com.gl;

/**
 * 该类用于存储空调码库信息.
 */
public final class ThinkerAirCodeInfoFull {
    public byte mAirCtrlDevId;
    public short mAirKeyFileId;
    public String mAirInitName;
    /**
     * A signed short, so values above 32767 read back negative. Mask with 0xFFFF when an unsigned
     * value is needed.
     */
    public short mAirKeySquency;
    /**
     * All three arrays are held by reference and not copied. A caller writing into one alters this
     * record too.
     */
    public byte[] mAirC3rvList1;
    public byte[] mAirC3rvList2;
    public byte[] mAirFormatStringList;

    /**
     * The three byte arrays come last and share a type, so passing them in the wrong order
     * compiles silently.
     */
    public ThinkerAirCodeInfoFull (byte airCtrlDevId, short airKeyFileId, String airInitName, short airKeySquency, byte[] airC3rvList1, byte[] airC3rvList2, byte[] airFormatStringList) {
        mAirCtrlDevId = airCtrlDevId;
        mAirKeyFileId = airKeyFileId;
        mAirInitName = airInitName;
        mAirKeySquency = airKeySquency;
        mAirC3rvList1 = airC3rvList1;
        mAirC3rvList2 = airC3rvList2;
        mAirFormatStringList = airFormatStringList;
    }

    /**
     * 获取空调在主控的id.
     * @return 空调在主控的id
     */
    public byte getAirCtrlDevId () {
        return mAirCtrlDevId;
    }

    /**
     * 获取空调码id.
     * @return 空调码id
     */
    public short getAirKeyFileId () {
        return mAirKeyFileId;
    }

    /**
     * 获取库内空调名称.
     * @return 库内空调名称
     */
    public String getAirInitName () {
        return mAirInitName;
    }

    /**
     * 获取空调码序列.
     * @return 空调码序列
     */
    public short getAirKeySquency () {
        return mAirKeySquency;
    }

    /**
     * 获取空调列表1.
     * @return 空调列表1
     */
    public byte[] getAirC3rvList1 () {
        return mAirC3rvList1;
    }

    /**
     * 获取空调列表2.
     * @return 空调列表2
     */
    public byte[] getAirC3rvList2 () {
        return mAirC3rvList2;
    }

    /**
     * 获取空调参数列表.
     * @return 空调参数列表
     */
    public byte[] getAirFormatStringList () {
        // Returns the internal array directly, not a copy.
        return mAirFormatStringList;
    }

}
