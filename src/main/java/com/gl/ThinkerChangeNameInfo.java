/*
 * Holds the result of renaming a slave device. It has the local and remote connection counts after
 * the change, and the new name as a ThinkerSlaveNameInfo object.
 */
package com.gl;

/**
 * 该类用于存储修改从设备名称信息.
 */
public final class ThinkerChangeNameInfo {
    public byte mLocalConnectIpSum;
    public byte mRemoteConnectIpSum;
    /**
     * Stored by reference, so the caller and this object share the same name info instance.
     */
    public ThinkerSlaveNameInfo mSlaveName;

    public ThinkerChangeNameInfo (byte localConnectIpSum, byte remoteConnectIpSum, ThinkerSlaveNameInfo slaveName) {
        mLocalConnectIpSum = localConnectIpSum;
        mRemoteConnectIpSum = remoteConnectIpSum;
        mSlaveName = slaveName;
    }

    /**
     * 获取修改之后从设备的本地连接数.
     * @return 修改之后从设备的本地连接数
     */
    public byte getLocalConnectIpSum () {
        return mLocalConnectIpSum;
    }

    /**
     * 获取修改之后从设备的远程连接数.
     * @return 修改之后从设备的远程连接数
     */
    public byte getRemoteConnectIpSum () {
        return mRemoteConnectIpSum;
    }

    /**
     * 获取修改的从设备名称.
     * @return 修改的从设备名称
     */
    public ThinkerSlaveNameInfo getSlaveName () {
        return mSlaveName;
    }

}
