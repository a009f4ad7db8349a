package com.gl;

/**
 * Firmware update hint of a device.
 */
public enum UpdateHintFlag {
    UPDATE_VERSION_NEWEST,
    UPDATE_DOWNLOAD_OK,
    UPDATE_DOWNLOAD_FAILED,
    UPDATE_HINT_DEV_NET_NOT_OK,
    UPDATE_HINT_USER_MAKE_SURE,
    ;
}
