/*
 * Single-method callback interface that hands an int error code to its implementer.
 */
package com.sylarex.thinkernewview.util;

public interface OnBackupRestoreTaskFinish {
    public void onBackupRestoreTaskFinish(int errcode);
}
