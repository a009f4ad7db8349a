/*
 * Pairs a DevInfo with two three-part versions, labelled new and old, each part held as a byte.
 * Fields are public and the getters return them unchanged.
 */
package com.gl;

public final class NeedUpDevInfo {
    
    public DevInfo mDevInfo;
    
    /**
     * Parts are signed bytes, so a part of 200 reads back as -56; comparing new against old parts
     * needs Byte.toUnsignedInt once values pass 127.
     */
    public byte mNewVerPart1;
    
    public byte mNewVerPart2;
    
    public byte mNewVerPart3;
    
    public byte mOldVerPart1;
    
    public byte mOldVerPart2;
    
    public byte mOldVerPart3;
    
    /**
     * Arguments run new parts 1 to 3, then old parts 1 to 3; all six are bytes, so a call with the
     * two groups swapped still compiles.
     */
    public NeedUpDevInfo(
            DevInfo devInfo,
            byte newVerPart1,
            byte newVerPart2,
            byte newVerPart3,
            byte oldVerPart1,
            byte oldVerPart2,
            byte oldVerPart3) {
        this.mDevInfo = devInfo;
        this.mNewVerPart1 = newVerPart1;
        this.mNewVerPart2 = newVerPart2;
        this.mNewVerPart3 = newVerPart3;
        this.mOldVerPart1 = oldVerPart1;
        this.mOldVerPart2 = oldVerPart2;
        this.mOldVerPart3 = oldVerPart3;
    }
    
    public DevInfo getDevInfo() {
        return mDevInfo;
    }
    
    public byte getNewVerPart1() {
        return mNewVerPart1;
    }
    
    public byte getNewVerPart2() {
        return mNewVerPart2;
    }
    
    public byte getNewVerPart3() {
        return mNewVerPart3;
    }
    
    public byte getOldVerPart1() {
        return mOldVerPart1;
    }
    
    public byte getOldVerPart2() {
        return mOldVerPart2;
    }
    
    public byte getOldVerPart3() {
        return mOldVerPart3;
    }
}
