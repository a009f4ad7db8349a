/*
 * Receives slave-device callbacks from the com.gl library and passes each on to the app as a
 * broadcast whose action string is the callback's own method name. Most callbacks first write the
 * device id and payload into the shared GlobalVariable.mDeviceData, so receivers must read those
 * fields from there. The road-name, curtain and switch-to-socket callbacks instead carry their
 * values as intent extras. showAlarmingView records an alarm through AlarmInfoUtil rather than
 * broadcasting. Road-name results that did not come from a server sync also start an upload of
 * device changes.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.CrashApplication;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.AlarmInfoUtil;
import com.sylarex.thinkernewview.util.DevChangeUpLoadUtil;
import com.gl.AcPanelStateInfo;
import com.gl.GlDoorlockInfo;
import com.gl.GlMacrokeyAckInfo;
import com.gl.GlRelateSignalInfo;
import com.gl.GlSensorStateInfo;
import com.gl.GlSlaveHandleObserver;
import com.gl.ThinkerCheckAllInfo;
import com.gl.ThinkerGetNameAllInfo;
import com.gl.ThinkerSalveActAckInfo;
import com.gl.ThinkerSlaveDataPassAckInfo;
import com.gl.ThinkerSlaveNameInfo;
import com.gl.ThinkerSoundlightAckInfo;

import java.util.ArrayList;

public class SlaveHandler extends GlSlaveHandleObserver {

    /**
     * Cached AlarmInfoUtil, fetched on the first alarm that passes both checks in showAlarmingView
     * and reused after that.
     */
    AlarmInfoUtil timer;


    @Override
    public void showAlarmingView(int devId) {
        // The alarm is recorded only when CrashApplication.mFinalCount is nonzero and the Api
        // reports a login; otherwise it is dropped with no record.
        if (CrashApplication.mFinalCount != 0) {
            // Reads mApi through GlobalVariable.mSmartService, which SmartService sets as the last
            // step of its init.
            if(!GlobalVariable.mSmartService.mApi.hasLogin()){
                return;
            }
            if (timer == null) {
                timer = AlarmInfoUtil.getInstance(GlobalVariable.context);
            }
            // Passes true with devId, marking that device as alarming.
            timer.updataAlarmInfo(devId, true);
            Log.e("SlaveHandler", " showAlarmingView");
        }
    }

    @Override
    public void onGetThinkerAllStateResponse(int devId, ThinkerCheckAllInfo checkAllInfo) {
        // Only the device id travels with this broadcast; checkAllInfo is neither stored nor
        // forwarded, and nothing is sent while GlobalVariable.context is null.
        Intent intent = new Intent();
        intent.setAction("onGetThinkerAllStateResponse");
        intent.putExtra("devId",devId);
        if(GlobalVariable.context != null){
            GlobalVariable.context.sendBroadcast(intent);
        }
    }

    @Override
    public void onGetThinkerAllNameResponse(int devId, ThinkerGetNameAllInfo allNameInfo) {
        // The id and payload go into mDeviceData before the broadcast so that receivers reading
        // those fields see this response; any later callback that sets callId replaces the value.
        GlobalVariable.mDeviceData.callId = devId;
        GlobalVariable.mDeviceData.thinkerGetNameAllInfo = allNameInfo;
        Intent intent = new Intent();
        intent.setAction("onGetThinkerAllNameResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }

    @Override
    public void onThinkerChangeNameResponse(int devId, ThinkerSlaveNameInfo slaveNameInfo) {
        // This handler and the slave-action one write responseDeviceId instead of callId, so
        // receivers of these two actions must read that field.
        GlobalVariable.mDeviceData.responseDeviceId = devId;
        GlobalVariable.mDeviceData.thinkerSlaveNameInfo = slaveNameInfo;
        Intent intent = new Intent();
        intent.setAction("onThinkerChangeNameResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }

    @Override
    public void onThinkerSlaveActionResponse(int devId, ThinkerSalveActAckInfo ackInfo) {
        GlobalVariable.mDeviceData.responseDeviceId = devId;
        GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo = ackInfo;
        Intent intent = new Intent();
        intent.setAction("onThinkerSlaveActionResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }

    @Override
    public void onThinkerSlaveDataPassResponse(int devId,
                                               ThinkerSlaveDataPassAckInfo dataPassAckInfo) {

    }

    @Override
    public void onThinkerSoundlightAlarmActResponse(int devId,
                                                    ThinkerSoundlightAckInfo ackInfo) {
        GlobalVariable.mDeviceData.callId = devId;
        GlobalVariable.mDeviceData.thinkerSoundlightAckInfo = ackInfo;
        Intent intent = new Intent();
        intent.setAction("onThinkerSoundlightAlarmActResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }

    @Override
    public void onThinkerMacrokeyActResponse(int devId, GlMacrokeyAckInfo ackInfo) {
        Log.e("MacrokeyActResponse", "ask");
        GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo = ackInfo;
        GlobalVariable.mDeviceData.callId = devId;
        Intent intent = new Intent();
        intent.setAction("onThinkerMacrokeyActResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }

    @Override
    public void onThinkerLightSwitchCtrlResponse(int devId, byte slaveId, byte curLight) {
    }

    @Override
    public void onThinkerGetRelateSignalResponse(int devId, GlRelateSignalInfo relateSignalInfo) {
        GlobalVariable.mDeviceData.callId = devId;
        GlobalVariable.mDeviceData.glRelateSignalInfo = relateSignalInfo;
        Intent intent = new Intent();
        intent.setAction("onThinkerGetRelateSignalResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }

    @Override
    public void onThinkerSensorStateChangeResponse(int devId, GlSensorStateInfo ackInfo) {
        GlobalVariable.mDeviceData.callId = devId;
        GlobalVariable.mDeviceData.glSensorStateInfo = ackInfo;
        Intent intent = new Intent();
        intent.setAction("onThinkerSensorStateChangeResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }

    @Override
    public void onThinkerControlDoorlockResponse(int devId, GlDoorlockInfo ackInfo) {
        GlobalVariable.mDeviceData.callId = devId;
        GlobalVariable.mDeviceData.glDoorlockInfo = ackInfo;
        Intent intent = new Intent();
        intent.setAction("onThinkerControlDoorlockResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }

    /**
     * 获取回路名的回调
     *
     * @param devId     设备ID
     * @param slaveId   从机ID
     * @param roadSum   回路总数
     * @param nameList  回路名列表
     * @param isCheck   是否为从服务器同步的数据
     * @param isSuccess 是否获取成功
     */
    @Override
    public void onThinkerFb1RoadNameResponse(int devId, byte slaveId, byte roadSum,
                                             ArrayList<String> nameList, boolean isSuccess, boolean isCheck) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Values go out as extras, so receivers read the bundle and not mDeviceData. roadSum is
        // widened from byte to int and needs getInt, while slaveId stays a byte and needs getByte.
        bundle.putInt("devId", devId);
        bundle.putByte("slaveId", slaveId);
        bundle.putInt("roadSum", roadSum);
        bundle.putStringArrayList("nameList", nameList);
        intent.putExtras(bundle);
        intent.setAction("onThinkerFb1RoadNameResponse");
        GlobalVariable.context.sendBroadcast(intent);
        // An isCheck of true means the names came from the server sync, so only other results
        // trigger an upload; isSuccess is not consulted.
        if (!isCheck) {
            if (GlobalVariable.mDeviceHost != null) {
                // The upload is keyed by the host device's MD5 bytes turned into a string, and is
                // skipped when no host device is set.
                DevChangeUpLoadUtil changeUpLoadUtil = new DevChangeUpLoadUtil(MD5Generator.bytes2String(GlobalVariable.mDeviceHost.mDevMd5));
                changeUpLoadUtil.execute("");
            }
        }
    }

    /**
     * 控制窗帘的回调
     *
     * @param devId   设备ID
     * @param slaveId 从机ID
     * @param action  窗帘动作
     */
    @Override
    public void onThinkerCurtainCtrlResponse(int devId, byte slaveId, byte action) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("devId", devId);
        bundle.putByte("slaveId", slaveId);
        // The curtain action byte is forwarded unchanged for receivers to interpret.
        bundle.putByte("action", action);
        intent.putExtras(bundle);
        intent.setAction("onThinkerCurtainCtrlResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }

    @Override
    public void onThinkerAcPanelResponse(int devId, byte slaveId, AcPanelStateInfo acPanelStateInfo) {
        // Sends only the action; neither the ids nor acPanelStateInfo reach receivers.
        Intent intent = new Intent();
        intent.setAction("onThinkerAcPanelResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }

    /**
     * 转换插座的回调
     */
    @Override
    public void onThinkerChangeSwitchToSocketResponse(int devId, byte slaveId, boolean success) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("devId", devId);
        bundle.putByte("slaveId", slaveId);
        // success travels as an extra alongside the ids, so receivers learn the outcome from the
        // bundle alone.
        bundle.putBoolean("success", success);
        intent.putExtras(bundle);
        intent.setAction("onThinkerChangeSwitchToSocketResponse");
        GlobalVariable.context.sendBroadcast(intent);
    }
}
