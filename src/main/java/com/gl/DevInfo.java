/*
 * Central device record: identity (ID, type, name, IPv4 text), three byte arrays for identifier,
 * connection token and address, firmware version bytes, bind and discover switch flags, admin
 * relation, link state and server-binding flag. DebugDevInfo embeds it and DevInfoExt wraps it.
 */
package com.gl;

/** 设备信息 */
public final class DevInfo {
    /** 设备Id */
    public int mDevId;
    /** 设备类型 */
    public GlDevType mDevType;
    /** 设备名称 */
    public String mDevName;
    /** 局域网IPV4地址 */
    public String mDevIp;
    /** 设备标示，一般是MAC地址 */
    public byte[] mDevMd5;
    /** 连接密码 */
    public byte[] mDevToken;
    /** 设备地址 */
    public byte[] mDevMac;
    /** 主程序版本 */
    public byte mDevMainVersion;
    /** 子程序版本 */
    public byte mDevSubVersion;
    /** 设备绑定开关是否打开 */
    public boolean mDevIsBindOpen;
    /** 设备发现开关是否打开 */
    public boolean mDevIsDiscoverOpen;
    /** 设备管理类型 */
    public DeviceAdminFlagType mDevAdminFlag;
    /** 设备与局域网连接状态 */
    public DevConnectState mDevLinkState;
    /** 设备是否在服务器有绑定 */
    public boolean mDevHasBindToServer;

    /**
     * Takes all fourteen values in field order and assigns them one to one; byte arrays are stored
     * by reference, so the caller and this object share the same array contents.
     */
    public DevInfo(
        int dev_id,
        GlDevType dev_type,
        String dev_name,
        String dev_ip,
        byte[] dev_md5,
        byte[] dev_token,
        byte[] dev_mac,
        byte dev_main_version,
        byte dev_sub_version,
        boolean dev_is_bind_open,
        boolean dev_is_discover_open,
        DeviceAdminFlagType dev_admin_flag,
        DevConnectState dev_link_state,
        boolean dev_has_bind_to_server
    ) {
        this.mDevId = dev_id;
        this.mDevType = dev_type;
        this.mDevName = dev_name;
        // The IP is kept as text, not parsed or validated.
        this.mDevIp = dev_ip;
        this.mDevMd5 = dev_md5;
        this.mDevToken = dev_token;
        this.mDevMac = dev_mac;
        this.mDevMainVersion = dev_main_version;
        this.mDevSubVersion = dev_sub_version;
        this.mDevIsBindOpen = dev_is_bind_open;
        this.mDevIsDiscoverOpen = dev_is_discover_open;
        this.mDevAdminFlag = dev_admin_flag;
        // A null link state passed in stays null; nothing here substitutes a default.
        this.mDevLinkState = dev_link_state;
        this.mDevHasBindToServer = dev_has_bind_to_server;
    }

    /** 设备Id */
    public int getDevId() {
        return mDevId;
    }

    /** 设备类型 */
    public GlDevType getDevType() {
        return mDevType;
    }

    /** 设备名称 */
    public String getDevName() {
        return mDevName;
    }

    /** 局域网IPV4地址 */
    public String getDevIp() {
        return mDevIp;
    }

    /** 设备标示，一般是MAC地址 */
    public byte[] getDevMd5() {
        // Returns the stored array itself; modifying it alters this DevInfo and any other holder
        // of the same array.
        return mDevMd5;
    }

    /** 连接密码 */
    public byte[] getDevToken() {
        return mDevToken;
    }

    /** 设备地址 */
    public byte[] getDevMac() {
        return mDevMac;
    }

    /** 主程序版本 */
    public byte getDevMainVersion() {
        // Versions are signed bytes, so a version above 127 reads back negative; mask with 0xFF to
        // show it, e.g. (byte)200 reads as -56 and -56 & 0xFF gives 200.
        return mDevMainVersion;
    }

    /** 子程序版本 */
    public byte getDevSubVersion() {
        return mDevSubVersion;
    }

    /** 设备绑定开关是否打开 */
    public boolean getDevIsBindOpen() {
        return mDevIsBindOpen;
    }

    /** 设备发现开关是否打开 */
    public boolean getDevIsDiscoverOpen() {
        return mDevIsDiscoverOpen;
    }

    /** 设备管理类型 */
    public DeviceAdminFlagType getDevAdminFlag() {
        return mDevAdminFlag;
    }

    /** 设备与局域网连接状态 */
    public DevConnectState getDevLinkState() {
        return mDevLinkState;
    }

    /** 设备是否在服务器有绑定 */
    public boolean getDevHasBindToServer() {
        return mDevHasBindToServer;
    }
}
