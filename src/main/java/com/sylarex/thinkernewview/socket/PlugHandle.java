/*
 * Receives a smart plug's replies, such as timers, action records, cycle settings, names, delays,
 * control results, button presses and electricity readings, and turns each one into a broadcast.
 * Most callbacks store their payload in GlobalVariable.mPlugCtrResponsedata, then send an intent
 * named after the callback, with the plug id as the int extra "plugId". Receivers get the event
 * from the intent and the details from the shared holder. The button and electricity callbacks
 * instead put all their data in the Bundle and store nothing.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlPlugHandleObserver;
import com.gl.PlugActAck;
import com.gl.PlugActRecord;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugNoteName;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;

public class PlugHandle {
    /**
     * Single observer instance. Each stored reply overwrites the previous one of the same kind in
     * mPlugCtrResponsedata, whichever plug it came from.
     */
    public GlPlugHandleObserver glPlugHandleObserver = new GlPlugHandleObserver() {
        // Stores the timer ack, then broadcasts with the plug id so receivers can tell which plug
        // replied.
        @Override
        public void onPlugTimerActionResponse(int plugId,
                                              PlugTimerActionAckInfo plugTimerActInfo) {
            Log.i("test", "插座 -------------->>>onPlugTimerActionResponse");
            GlobalVariable.mPlugCtrResponsedata.mPlugTimerActInfo = plugTimerActInfo;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("plugId", plugId);
            intent.putExtras(bundle);
            intent.setAction("onPlugTimerActionResponse");
            // With no context set, the reply is still stored but no broadcast is sent.
            if (GlobalVariable.context != null) {
                GlobalVariable.context.sendBroadcast(intent);
            }
        }

        // Stores the action-record list for the plug and broadcasts "onPlugGetActRecord".
        @Override
        public void onPlugGetActRecord(int plugId,
                                       ArrayList<PlugActRecord> plugActRecordList) {
            Log.i("test", "插座 -------------->>>onPlugGetActRecord");
            GlobalVariable.mPlugCtrResponsedata.mPlugActRecordList = plugActRecordList;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("plugId", plugId);
            intent.putExtras(bundle);
            intent.setAction("onPlugGetActRecord");
            if (GlobalVariable.context != null) {
                GlobalVariable.context.sendBroadcast(intent);
            }
        }

        // Stores the plug's timer list. The same store-then-guarded-broadcast pattern follows.
        @Override
        public void onGetPlugTimerListResponse(int plugId,
                                               ArrayList<PlugTimerInfo> glPlugTimerInfoList) {
            Log.i("test", "插座 -------------->>>onGetPlugTimerListResponse");
            GlobalVariable.mPlugCtrResponsedata.mPlugTimerInfoList = glPlugTimerInfoList;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("plugId", plugId);
            intent.putExtras(bundle);
            intent.setAction("onGetPlugTimerListResponse");
            if (GlobalVariable.context != null) {
                GlobalVariable.context.sendBroadcast(intent);
            }
        }

        // Stores the cycle-setting ack. Receivers read it from
        // mPlugCtrResponsedata.mPlugCycleArmSetAckInfo.
        @Override
        public void onPlugCycleArmSet(int plugId,
                                      PlugCycleArmSetAck plugCycleArmSetAckInfo) {
            Log.i("test", "插座 -------------->>>onPlugCycleArmSet");
            GlobalVariable.mPlugCtrResponsedata.mPlugCycleArmSetAckInfo = plugCycleArmSetAckInfo;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("plugId", plugId);
            intent.putExtras(bundle);
            intent.setAction("onPlugCycleArmSet");
            if (GlobalVariable.context != null) {
                GlobalVariable.context.sendBroadcast(intent);
            }
        }

        // Stores the cycle-setting list for the plug.
        @Override
        public void onPlugCycleArmListGet(int plugId,
                                          ArrayList<PlugCycleArmInfo> cyclList) {
            Log.i("test", "插座 -------------->>>onPlugCycleArmListGet");
            GlobalVariable.mPlugCtrResponsedata.mPlugCycleArmInfoList = cyclList;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("plugId", plugId);
            intent.putExtras(bundle);
            intent.setAction("onPlugCycleArmListGet");
            if (GlobalVariable.context != null) {
                GlobalVariable.context.sendBroadcast(intent);
            }
        }

        // Icon-id replies are neither stored nor broadcast.
        @Override
        public void onPlugIconIdActResponse(int plugId, byte iconId) {

        }

        // Stores both the new name and its ack, so receivers can check the ack before using the
        // name.
        @Override
        public void onPlugNoteNameActResponse(int plugId, PlugActAck actAck,
                                              PlugNoteName plugName) {
            Log.i("test", "插座 -------------->>>onPlugNoteNameActResponse");
            GlobalVariable.mPlugCtrResponsedata.mPlugNoteName = plugName;
            GlobalVariable.mPlugCtrResponsedata.mPlugActAck = actAck;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("plugId", plugId);
            intent.putExtras(bundle);
            intent.setAction("onPlugNoteNameActResponse");
            if (GlobalVariable.context != null) {
                GlobalVariable.context.sendBroadcast(intent);
            }
        }

        // Stores the delay-action ack and broadcasts with the plug id.
        @Override
        public void onPlugDelayResponse(int plugId,
                                        PlugDelayActAckInfo glPlugDelayActAckInfo) {

            Log.i("test", "插座 -------------->>>onPlugDelayResponse");
            GlobalVariable.mPlugCtrResponsedata.mPlugDelayActAckInfo = glPlugDelayActAckInfo;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("plugId", plugId);
            intent.putExtras(bundle);
            intent.setAction("onPlugDelayResponse");
            if (GlobalVariable.context != null) {
                GlobalVariable.context.sendBroadcast(intent);
            }
        }

        // Stores the control result and broadcasts with the plug id.
        @Override
        public void onPlugCtrlResponse(int plugId,
                                       PlugCtrlBackInfo glPlugCtrlBackInfo) {
            Log.i("test", "插座 -------------->>>onPlugCtrlResponse");
            GlobalVariable.mPlugCtrResponsedata.mPlugCtrlBackInfo = glPlugCtrlBackInfo;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("plugId", plugId);
            intent.putExtras(bundle);
            intent.setAction("onPlugCtrlResponse");
            if (GlobalVariable.context != null) {
                GlobalVariable.context.sendBroadcast(intent);
            }
        }

        // Stores nothing, so all the data is in the Bundle, and the button number sits under the
        // key "action". Unlike the handlers above, there is no context null check here.
        @Override
        public void onPlugPushSwitchResponse(int plugId, byte button,
                                             byte onOff) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("plugId", plugId);
            bundle.putByte("action", button);
            bundle.putByte("onOff", onOff);
            intent.putExtras(bundle);
            intent.setAction("onPlugPushSwitchResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Same keys as the push reply, except the short value goes under "time" instead of
        // "onOff".
        @Override
        public void onPlugDoubleClickResponse(int plugId, byte button,
                                              short time) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("plugId", plugId);
            bundle.putByte("action", button);
            bundle.putShort("time", time);
            intent.putExtras(bundle);
            intent.setAction("onPlugDoubleClickResponse");
            GlobalVariable.context.sendBroadcast(intent);

        }

        // Only the readings list, under "electricity", and ctrAction, under "action", are put in
        // the intent. The plug id and start date are not passed on.
        @Override
        public void onPlugElectricConsumeCheckResponse(int plugId,
                                                       byte ctrAction, short startYear, byte startMonth,
                                                       byte startDay, ArrayList<Integer> eleList) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("electricity", eleList);
            bundle.putByte("action", ctrAction);
            intent.putExtras(bundle);
            intent.setAction("onPlugElectricConsumeCheckResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }
    };
}
