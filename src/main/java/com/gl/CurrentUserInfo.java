/*
 * Snapshot of the signed-in user: name, permission level byte and how many users share a device;
 * Api.getCurUserinfo returns this type.
 */
package com.gl;

/** 当前用户信息 */
public final class CurrentUserInfo {
    /** 当前用户用户名 */
    public String mUserName;
    /** 当前用户权限 */
    public byte mUserLevel;
    /** 共用一个设备的用户个数 */
    public int mUserCount;

    /**
     * Values are stored exactly as passed, with no range limits on level or count.
     */
    public CurrentUserInfo(
        String user_name,
        byte user_level,
        int user_count
    ) {
        this.mUserName = user_name;
        this.mUserLevel = user_level;
        this.mUserCount = user_count;
    }

    /** 当前用户用户名 */
    public String getUserName() {
        return mUserName;
    }

    /** 当前用户权限 */
    public byte getUserLevel() {
        return mUserLevel;
    }

    /** 共用一个设备的用户个数 */
    public int getUserCount() {
        return mUserCount;
    }
}
