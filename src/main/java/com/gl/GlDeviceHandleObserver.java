package com.gl;

import java.util.ArrayList;

/**
 * An instance is handed to native code through GlDeviceHandle.init(). Keep method names and
 * signatures unchanged so the native side can still call them.
 */
public abstract class GlDeviceHandleObserver {

    /**
     * 当发现新设备时更新设备列表
     */
    public abstract void onFindNewDevice(ArrayList<DevInfo> userDevList);

    /**
     DevInfo change notify and userDevList should be updated.
     param devInfo, the DevInfo that changed.
     */
    public abstract void onDeviceInfoChange(DevInfo devInfo);

    /**
     Dev user list response.
     param userList, the User array in a array list.
     */
    public abstract void onGetDevUserlistResponse(
            int devId,
            DevOperateCommondState state,
            ArrayList<UserInfo> userList
    );

    /**
     Current Dev botified that need to Update
     Params: DevInfo
     */
    public abstract void onDeviceNeedUpdate(
            DevInfo deviceInfo,
            UpdateHintFlag hintFlag
    );


    /**
     * Takes no arguments, so an implementation has to fetch the current lists itself, for example
     * through getGlDevList().
     */
    public abstract void updateUserDevlist();


    /**
     * shortRandomMD5 arrives as a String, while deviceBindDevFromMd5 takes an md5 as a byte array.
     */
    public abstract void onBindDevActionResponse(
            BindDevState bindState, BindDevAction response, String shortRandomMD5);

    public abstract void onAdminActionResponse(UserOperateCommonState state);


    /**
     * return user local language to create home
     * @return 0 means english, 1 means chinese
     */
    public abstract byte onPhoneCheckLanguage();

    /**
     * 设备测试结果回调
     */
    public abstract void onDeviceNetworkTestResponse(
            int devid,
            byte action,
            boolean auto,
            int ip,
            byte signal_interval,
            byte signal_strength,
            byte wifi_channel,
            byte router_disconnect_num,
            byte network_mode,
            byte network_state,
            boolean is_test_ip,
            boolean is_connect_server_now);




    /**
     设备的布防撤防功能实现，由产测界面发到局域网内指定fd设备
     @param actInfo 局域网设备回复的验证包和布防撤防消息
     */
    public abstract void onGlSecurityAlarmActResponse(GlSecurityAlarmActAckInfo actInfo);



    /**
     * Like onPhoneCheckLanguage, this returns a value to its caller instead of reporting an event.
     */
    public abstract boolean onPhoneCheckWifiConnectState();


    public abstract boolean onPhoneCheckRemoteConnectState();

    /**
     * 修改设备和用户名
     @param nameActionInfo 发送名字包
     */
    public abstract void onDevnameActionResponse(GlNameActionInfo nameActionInfo);


    //-----------------ZheJianDianXin Dev Callback

    /**
     ZheJianDianXin dev the fd pointed to the dev which is targetedFail with errorcode.
     @param devid the fd pointed to the dev which is targeted.
     @param errorcode the reason of fail errorcode._
     */
    public abstract void onZhejianDianxinDevFaildResponse(byte devid, byte errorcode);


    /**
     监控模块回调当前的布防数目
     Params: 成功与否，布防数目，已报警数目
     */
    public abstract void onGlGetDevSecurityNumsResponse(
            byte devid,
            GlDxSecurityNumsState state,
            byte dxSecurityNum,
            byte dxAlarmingNum
    );

    // 设备时区通知界面
    public abstract void onDeviceServerTimezoneResponse(int devid, byte timezone_signal, byte timezone);

    // 主人设置时区通知设备
    public abstract void onDevTimezoneAction(TimezoneActionInfo actInfo);


    /**
     * Receives the same DiscoverBindInfo type that discoverBindSwitchAction sends.
     */
    public abstract void onDiscoverBindSwitchAction(DiscoverBindInfo actionInfo);

}
