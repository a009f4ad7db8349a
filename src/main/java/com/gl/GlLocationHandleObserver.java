package com.gl;

import java.util.ArrayList;

/**
 * 定位器功能响应回调
 */

public abstract class GlLocationHandleObserver {
    /**
     * 定位器名称响应回调
     */
    public abstract void onLocationPartsNameResponse(int partsUserId, byte opcode, String partsName, boolean isValid);

    /**
     * 获取定位器位置的回调
     */
    public abstract void onLocationPartsPositionGetResponse(int partsUserId, int longitude, int latitude, byte baseStationType);

    /**
     * 定位器地理围栏信息回调
     */
    public abstract void onLocationPartsArriveResponse(int partsUserId, byte opcode, boolean isValid, ArrayList<LocationArriveInfo> arriveInfo);

    /**
     * 定位器异常警告回调
     */
    public abstract void onLocationPartsAlarmCallResponse(int partsUserId, byte opcode, byte alarmMode, boolean isValid);

    /**
     * 获取定位信号源回调
     */
    public abstract void onLocationPartsCollectBaseResponse(int partsUserId, ArrayList<DevInfo> devInfo, byte opcode);

    /**
     * 获取定位器记录回调
     */
    public abstract void onLocationPartsRecordGetResponse(int partsUserId, ArrayList<LocationRecordInfo> recordInfo);

    /**
     * 管理员信息同步请求反馈回调
     */
    public abstract void onLocationAdminShareResponse(byte opcode, boolean isValid, ArrayList<LocationShareInfo> adminInfo);

    /**
     * 用户信息同步请求反馈回调
     */
    public abstract void onLocationUserShareResponse(byte opcode, boolean isValid, ArrayList<LocationShareInfo> userInfo);

    /**
     * 基站信息设置响应回调
     */
    public abstract void onLocationBaseInfoSetResponse(int baseStationId, byte opcode, int longitude, int latitude, byte baseStationType, boolean isValid);

    /**
     * 基站地址信息响应回调
     */
    public abstract void onLocationBaseAddressSetResponse(byte[] baseStationMD5, byte opcode, String address, boolean isValid);

    /**
     * 定位器信号源信号告警回调
     */
    public abstract void onLocationPartsAlarmCallPush(int partsUserId, int function, int baseStationId, int sittingState);

    /**
     * 定位器信号源信号到基站告警回调
     */
    public abstract void onLocationPartsArrivePush(int partsUserId, int function, int baseStationId, int sittingState);
}
