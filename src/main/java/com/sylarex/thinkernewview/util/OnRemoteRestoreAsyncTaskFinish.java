/*
 * Single-method callback interface receiving one int error code on completion.
 */
package com.sylarex.thinkernewview.util;

public interface OnRemoteRestoreAsyncTaskFinish {
    public void onRemoteRestoreAsyncTaskFinish(int errcode);
}
