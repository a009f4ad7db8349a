/*
 * Holds one camera's numeric ID, nickname, unique ID string and the viewing account and password,
 * all set by the constructor and exposed as public mutable fields.
 */
package com.gl;

/** 摄像头信息 */
public final class CameraInfo {
    /** 摄像头原始ID */
    public int mId;
    /** 摄像头昵称 */
    public String mDevNickname;
    /** 摄像头唯一ID */
    public String mDevUid;
    /** 摄像头观看账号 */
    public String mViewAcc;
    /** 摄像头观看密码 */
    public String mViewPwd;

    /**
     * Strings are stored by reference without null checks; getViewPwd returns the password text
     * unchanged.
     */
    public CameraInfo(
        int id,
        String dev_nickname,
        String dev_uid,
        String view_acc,
        String view_pwd
    ) {
        this.mId = id;
        this.mDevNickname = dev_nickname;
        this.mDevUid = dev_uid;
        this.mViewAcc = view_acc;
        this.mViewPwd = view_pwd;
    }

    /** 摄像头原始ID */
    public int getId() {
        return mId;
    }

    /** 摄像头昵称 */
    public String getDevNickname() {
        return mDevNickname;
    }

    /** 摄像头唯一ID */
    public String getDevUid() {
        return mDevUid;
    }

    /** 摄像头观看账号 */
    public String getViewAcc() {
        return mViewAcc;
    }

    /** 摄像头观看密码 */
    public String getViewPwd() {
        return mViewPwd;
    }
}
