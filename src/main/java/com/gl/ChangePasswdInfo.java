/*
 * Carries an old and new password pair as plain strings for a password change request.
 */
package com.gl;

/** 修改密码 */
public final class ChangePasswdInfo {
    /** 旧密码 */
    public String mOldpasswd;
    /** 新密码 */
    public String mNewpasswd;

    /**
     * No check that the two differ or are non-null.
     */
    public ChangePasswdInfo(
        String oldpasswd,
        String newpasswd
    ) {
        this.mOldpasswd = oldpasswd;
        this.mNewpasswd = newpasswd;
    }

    /** 旧密码 */
    public String getOldpasswd() {
        return mOldpasswd;
    }

    /** 新密码 */
    public String getNewpasswd() {
        return mNewpasswd;
    }
}
