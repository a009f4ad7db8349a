/*
 * Pairs a device and its local link-alarm info with a chosen flag, each set and read through plain
 * accessors. Nothing checks that the two objects refer to the same device, and both stay null
 * until set.
 */
package com.sylarex.thinkernewview.data;

import com.gl.DevInfo;
import com.gl.LocalLinkAlarmDevInfo;

public class PartAlarmDevData {
    private boolean isChose;
    private DevInfo devInfo;

    public LocalLinkAlarmDevInfo getLocalLinkAlarmDevInfo() {
        return localLinkAlarmDevInfo;
    }

    public void setLocalLinkAlarmDevInfo(LocalLinkAlarmDevInfo localLinkAlarmDevInfo) {
        this.localLinkAlarmDevInfo = localLinkAlarmDevInfo;
    }

    private LocalLinkAlarmDevInfo localLinkAlarmDevInfo;

    public boolean isChose() {
        return isChose;
    }

    /**
     * The flag starts false, as a boolean field does, so an instance is unchosen until this is
     * called with true.
     */
    public void setIsChose(boolean isChose) {
        this.isChose = isChose;
    }


    public DevInfo getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(DevInfo devInfo) {
        this.devInfo = devInfo;
    }
}
