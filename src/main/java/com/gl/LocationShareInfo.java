/*
 * Holds one share entry: a share id, the user shared to, and the shared device's byte-array
 * identifier, byte type and name. All fields are public and set once by the constructor.
 */
package com.gl;

public final class LocationShareInfo {
    /**
     * Share to ID
     */
    public byte mShareId;
    
    /**
     * Share to user name
     */
    public String mShareUserName;
    
    /**
     * Device MD5
     */
    public byte[] mShareDevMD5;
    
    /**
     * Device type
     */
    public byte mShareDevType;
    
    /**
     * Share device name
     */
    public String mShareDevName;
    
    /**
     * shareDevMD5 is stored by reference, not copied, so the instance and the caller see the same
     * array contents.
     */
    public LocationShareInfo(
            byte shareId,
            String shareUserName,
            byte[] shareDevMD5,
            byte shareDevType,
            String shareDevName) {
        this.mShareId = shareId;
        this.mShareUserName = shareUserName;
        this.mShareDevMD5 = shareDevMD5;
        this.mShareDevType = shareDevType;
        this.mShareDevName = shareDevName;
    }
    
    public byte getShareId() {
        return mShareId;
    }
    
    public String getShareUserName() {
        return mShareUserName;
    }
    
    public byte[] getShareDevMD5() {
        return mShareDevMD5;
    }
    
    public byte getShareDevType() {
        return mShareDevType;
    }
    
    public String getShareDevName() {
        return mShareDevName;
    }
}
