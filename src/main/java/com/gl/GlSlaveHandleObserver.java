package com.gl;

import java.util.ArrayList;

/**
 * Callback set that GlSlaveHandle.init passes to native code. Every method is abstract, so a
 * subclass must implement all of them, including any it ignores.
 */
public abstract class GlSlaveHandleObserver {

    /**
     * 从量ACK反馈被关联的从机信息
     * @param deviceNo 设备号
     */
    public abstract void onThinkerSensorStateChangeResponse(int deviceNo,GlSensorStateInfo glSensorStateInfo);

    /**
     * Unlike the other callbacks, this one receives only the device number and no result object.
     */
    public abstract void showAlarmingView(int deviceNo);

    /**
     * 警戒声光从机警戒情况信息返回
     * @param deviceNo 设备号
     * @param soundlightAckInfo 警戒声光从机警戒信息
     */
    public abstract void onThinkerSoundlightAlarmActResponse(int deviceNo,ThinkerSoundlightAckInfo soundlightAckInfo);

    /**
     * 宏键收到警戒声光街控制反馈
     * @param deviceNo 设备号
     * @param macrokeyCtrlSlAckInfo 宏键收到警戒声光街控制后反馈的结构体
     */
    public abstract void onThinkerMacrokeyActResponse(int deviceNo,GlMacrokeyAckInfo macrokeyCtrlSlAckInfo);

    /**
     * 查看从机相关从量从机信息反馈
     * @param deviceNO 设备号
     * @param relateSignalInfo 查看从机或从量从机相同信息反馈的结构体
     */
    public abstract void onThinkerGetRelateSignalResponse(int deviceNO,GlRelateSignalInfo relateSignalInfo);

    /**
     * Fb1增加或删除按键名称信息反馈
     * 从机收到转发的FB1开关控制
     * @param slaveId 从机ID
     * @param isAdd 标志位，0添加，1删除
     * @param type fb1开关数量(对应的位置为1)，0xff表示查询
     * @param nameArrayList 所有按键名
     */
    public abstract void onThinkerFb1RoadNameResponse(int device, byte slaveId, byte type, ArrayList<String> nameArrayList, boolean isAdd, boolean isSuccess);

    /**
     * 窗帘从机收到主机控制反馈
     * @param deviceNo 主机动作信息数据头中的deviceType
     * @param slaveId 从机ID
     * @param state 0x01-开，0x02-关，0x03-停止
     */
    public abstract void onThinkerCurtainCtrlResponse(int deviceNo,byte slaveId,byte state);

    /**
     * 空调控制从机主动发送
     * @param deviceNo 模块编号
     * @param slaveId 从机ID
     */
    public abstract void onThinkerAcPanelResponse(int deviceNo,byte slaveId,AcPanelStateInfo acPanelFbInfo);

    /**
     * 从机收到主机反馈开关可换成prize插座通知
     * @param devceNo 设备号
     * @param slaveId 从机ID
     * @param isPrize 标志位，0不可改变，非0可以改变
     */
    public abstract void onThinkerChangeSwitchToSocketResponse(int devceNo, byte slaveId, boolean isPrize);

    /**
     *  收到应答
     * @param deviceNO 设备号
     */
    public abstract void onThinkerSlaveActionResponse(int deviceNO,ThinkerSalveActAckInfo actAckInfo);

    /**
     * 门锁状态反馈
     * @param deviceNo
     * @param doorlockInfo
     */
    public abstract void onThinkerControlDoorlockResponse(int deviceNo, GlDoorlockInfo doorlockInfo);

    /**
     * 同步所有从机信息
     * @param deviceStr
     * @param checkAllInfo
     */
    public abstract void onGetThinkerAllStateResponse(int deviceStr, ThinkerCheckAllInfo checkAllInfo);

    /**
     * 同步所有从机名称
     * @param deviceStr
     * @param nameAllInfo
     */
    public abstract void onGetThinkerAllNameResponse(int deviceStr, ThinkerGetNameAllInfo nameAllInfo);


    /**
     * 填充仿Linux协议
     * @param deviceStr
     * @param packet
     */
    public abstract void onThinkerSlaveDataPassResponse(int deviceStr, ThinkerSlaveDataPassAckInfo packet);

    /**
     * 从机改名
     * @param deviceNo
     * @param slaveNameInfo
     */
    public abstract void onThinkerChangeNameResponse(int deviceNo, ThinkerSlaveNameInfo slaveNameInfo);

    /**
     *
     * @param deviceNo
     * @param slaveId
     * @param action 0x01：开灯 0x02：关灯 0x03：停止
     */
    public abstract void onThinkerLightSwitchCtrlResponse(int deviceNo,byte slaveId,byte action);
}
