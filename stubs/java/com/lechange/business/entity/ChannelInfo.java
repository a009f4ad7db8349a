// Stand-in for the LeChange demo app's ChannelInfo: one channel (camera) of a LeChange device.
package com.lechange.business.entity;

public class ChannelInfo {

    private final String deviceCode;
    private final int index;
    private final String name;
    private final String uuid;
    private final int alarmStatus;
    private final int cloudMealStates;

    public ChannelInfo(String deviceCode, int index, String name, String uuid, int alarmStatus,
                       int cloudMealStates) {
        this.deviceCode = deviceCode;
        this.index = index;
        this.name = name;
        this.uuid = uuid;
        this.alarmStatus = alarmStatus;
        this.cloudMealStates = cloudMealStates;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public int getCloudMealStates() {
        return cloudMealStates;
    }
}
