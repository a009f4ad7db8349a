/*
 * Receives the results of GlThinkerHandle requests. An implementation is passed to thinkerInit,
 * and the request comments pair each call with a callback, for example thinkerOpenDevGet with
 * onThinkerOpenDevGetResponse. Every callback starts with the devId of the controller it concerns,
 * so one observer can serve several controllers. The payloads are the package's data classes and
 * plain lists: ArrayLists for list queries, boolean success flags for box and HomeKit operations,
 * and byte result codes for GSM and air-code operations, whose values this API does not define.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Every method is abstract, so a subclass must implement all of them, even for features it never
 * uses. Nothing here fixes which thread a callback runs on, so handlers that touch shared state
 * need their own synchronization. Some list parameters, such as phoneList and partsInfo, are
 * declared NonNull, while others, such as deviceList and switchDoubleCtrlInfos, carry no marker
 * and may need a null check.
 */
public abstract class GlThinkerHandleObserver {
    /**
     * 智能控制器联网远程检测安全模式回调：devId-设备ID，thinkerCheckMasterInfo-联动报警模式检测信息
     */
    public abstract void onGetMasterStateResponse(int devId,
                                                  ThinkerCheckMasterInfo thinkerCheckMasterInfo);

    /**
     * 智能控制器送出红外学习模式，红外学习的数据回调：devId-设备ID，thinkerStudyData-远程红外学习数据
     */
    public abstract void onThinkerStudyResponse(int devId,
                                                ThinkerStudyData thinkerStudyData);

    /**
     * 空调码库列表回调：thinkerAirCodeInfo-空调码库信息列表
     */
    public abstract void onThinkerAirCodeGetResponse(int devId,
                                                     /* NonNull */ ArrayList<ThinkerAirCodeInfo> thinkerAirCodeInfo);

    /**
     * 开/闭盒设备列表返回: deviceList-设备列表
     */
    public abstract void onThinkerOpenDevGetResponse(int devId,
                                                     ArrayList<OpenDevInfo> deviceList);

    /**
     * 开/闭盒设备编辑回调:
     */
    public abstract void onThinkerOpenDevEditResponse(int devId, boolean success);

    /**
     * 开/闭盒设备添加回调:
     */
    public abstract void onThinkerOpenDevAddResponse(int devId, boolean success);

    /**
     * 开/闭盒设备删除回调:
     */
    public abstract void onThinkerOpenDevDelResponse(int devId, boolean success);

    /**
     * 开/闭盒设备测试回调:
     */
    public abstract void onThinkerOpenDevTestResponse(int devId, boolean success);

    /**
     * GSM检测回调: signalStrength-GSM网络信号强度, batteryPower-GSM电池电量
     * gsmAlarmPhoneLevel-GSM短信报警人员权限等级
     * gsmCallPhoneLevel-GSM拨打电话人员权限等级
     * mode-GSM模式： 0表示close，1表示SMS模式，2表示VOICE模式，3表示全部打开
     */
    public abstract void onThinkerGSMCheckResponse(int devId, byte signalStrength,
                                                   byte batteryPower, String gsmAlarmPhoneLevel, String gsmCallPhoneLevel,
                                                   byte mode);

    /**
     * GSM模式设置回调: mode-GSM模式：0表示关闭，1表示SMS模式，2表示VOICE模式，3表示全部打开
     */
    public abstract void onThinkerGSMModeSetResponse(int devId, byte mode,
                                                     byte result);

    /**
     * GSM设置拨打电话号码回调: phoneCallNumber-电话号码
     */
    public abstract void onThinkerGSMCallPhoneSetResponse(int devId,
                                                          String phoneCallNumber, byte phoneCallState, byte result);

    /**
     * GSM操作电话号码回调: opType-查询0，开关1，修改2， phoneList-电话名单
     */
    public abstract void onThinkerGSMMsgPhoneActResponse(int devId, byte opType,
                                                         byte admin, /* NonNull */ ArrayList<String> phoneList);

    /**
     * GSM测试回调:
     */
    public abstract void onThinkerGSMTestResponse(int devId, byte status);

    /**
     * WIFI配置成功回调
     */
    public abstract void onThinkerAirKissConfigDone(int devId);

    /**
     * 路由器信息设置回调: result-设置结果
     */
    public abstract void onThinkerSetRouterInfoResponse(int devId, String result);

    /**
     * 空调码库回调 type-空调码库操作码 0表示get，1表示set，2表示edit dbDevInfo-空调码库信息 result-请求结果
     */
    public abstract void onThinkerAirCodeActResponse(int devId, byte type, /* Nullable */ ThinkerAirCodeInfo dbDevInfo, byte result);

    /**
     * HOMEKIT相关信息清空回调
     */
    public abstract void onThinkerHomeBridgeCleanResponse(int devId, boolean success);

    /**
     * HOMEKIT二维码获取回调 bytes-二维码数据
     */
    public abstract void onThinkerHomeKitPinResponse(int devId, /* NonNull */ byte[] bytes);

    /**
     * 智能控制器和所有从设备间 联动报警检测回调
     */
    public abstract void onThinkerLocalPartsCheckResponse(int devId,
                                                          /* NonNull */ ArrayList<LocalLinkAlarmDevInfo> partsInfo);

    /**
     * 智能控制器和从设备间 联动报警添加回调
     */
    public abstract void onThinkerLocalPartsSetResponse(int devId, byte localPartsType,
                                                        /* NonNull */ byte[] deviceId, boolean isOnline, boolean type);

    /**
     * 智能控制器和其他基础板间 联动报警检测回调
     */
    public abstract void onThinkerLocalBaseCheckResponse(int devId,
                                                         /* NonNull */ ArrayList<LocalLinkAlarmDevInfo> baseInfo);

    /**
     * 双控模块设置查询回调
     */
    public abstract void onThinkerSwitchDoubleCtrlCheckResponse(int devId, ArrayList<SwitchDoubleCtrlInfo> switchDoubleCtrlInfos);

    /**
     * 双控模块设置回调
     */
    public abstract void onThinkerSwitchDoubleCtrlSetResponse(int devId, byte type, SwitchDoubleCtrlInfo switchDoubleCtrl);

    /**
     * 温湿度校正结果回调
     */
    public abstract void onThinkerTempAndHumCalibrationResponse(int devId,
                                                                /** 回调结果 */
                                                                GlCalibrationAckInfo result);
}
