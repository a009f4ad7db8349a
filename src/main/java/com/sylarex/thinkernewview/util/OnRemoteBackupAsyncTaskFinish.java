/*
 * Single-method callback interface that passes one int error code when invoked.
 */
package com.sylarex.thinkernewview.util;

public interface OnRemoteBackupAsyncTaskFinish {
    public void onRemoteBackupAsyncTaskFinish(int errcode);
}
