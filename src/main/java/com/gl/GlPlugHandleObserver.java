package com.gl;

import java.util.ArrayList;

/**
 * 智能插座操作类观察者
 */
public abstract class GlPlugHandleObserver {

    /**
     * 智能插座状态响应
     * @param plugId 智能插座 ID
     * @param state 智能插座返回数据
     */
    public abstract void onPlugCtrlResponse(int plugId, PlugCtrlBackInfo state);


    /**
     * 智能插座定时数据列表响应
     * @param plugId 智能插座 ID
     * @param timerList 智能插座定时数据列表
     */
    public abstract void onGetPlugTimerListResponse(int plugId, ArrayList<PlugTimerInfo> timerList);


    /**
     * 智能插座延时动作响应
     * @param plugId 智能插座 ID
     * @param ack 智能插座延时数据
     */
    public abstract void onPlugDelayResponse(int plugId, PlugDelayActAckInfo ack);


    /**
     * 智能插座定时数据动作响应
     * @param plugId 智能插座 ID
     * @param ack 智能插座定时动作数据
     */
    public abstract void onPlugTimerActionResponse(int plugId, PlugTimerActionAckInfo ack);


    /**
     * 获取智能插座动作记录响应
     * @param plugId 智能插座 ID
     * @param records 动作记录
     */
    public abstract void onPlugGetActRecord(int plugId, ArrayList<PlugActRecord> records);


    /**
     * 智能插座 - 延时、循环设定响应
     * @param plugId 智能插座 ID
     * @param ack 应答数据
     */
    public abstract void onPlugCycleArmSet(int plugId, PlugCycleArmSetAck ack);


    /**
     * 智能插座 - 延时、循环获取响应
     * @param plugId 智能插座 ID
     * @param cycleArmList 延时、循环数据列表
     */
    public abstract void onPlugCycleArmListGet(int plugId, ArrayList<PlugCycleArmInfo> cycleArmList);


    /**
     * 智能插座 - 按键绑定的设备名称动作响应
     * @param plugId 智能插座 ID
     * @param action 应答
     * @param noteName 名称和开关数量
     */
    public abstract void onPlugNoteNameActResponse(int plugId, PlugActAck action, PlugNoteName noteName);


    /**
     * 智能插座区分项目绑定的图标编号设置响应
     * @param plugId 智能插座 ID
     * @param iconId 图标 ID
     */
    public abstract void onPlugIconIdActResponse(int plugId, byte iconId);


    /**
     * 智能插座推送开关响应
     * @param plugId 智能插座 ID
     * @param action 动作
     * @param onOff 开或关
     */
    public abstract void onPlugPushSwitchResponse(int plugId, byte action, byte onOff);


    /**
     * 双击一键断电响应
     * @param plugId 智能插座 ID
     * @param action 动作
     * @param time 秒数
     */
    public abstract void onPlugDoubleClickResponse(int plugId, byte action, short time);


    /**
     * 插座电量查询响应
     * @param plugId 智能插座 ID
     * @param action 动作
     * @param year 查询起始时刻年
     * @param month 查询起始时刻月
     * @param day 查询起始时刻日
     * @param values 从起始时间开始的电量数据
     */
    public abstract void onPlugElectricConsumeCheckResponse(int plugId, byte action, short year, byte month, byte day, ArrayList<Integer> values);
}
