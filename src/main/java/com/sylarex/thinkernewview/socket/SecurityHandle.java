/*
 * Receives security SDK callbacks and publishes them to the UI. Most handlers copy the payload
 * into GlobalVariable.mSecurityData, then broadcast an Intent whose action equals the callback
 * name, and receivers pull the data back from mSecurityData. Only a few handlers also add extras.
 * Several handlers overwrite the same fields, such as callDevId, mGlSecurityAck and
 * physicsOnekeyAlarmAck, so a receiver sees whichever response arrived last.
 * onSoundAlarmSignalCloseResponse is the exception: it shows a toast and neither stores nor
 * broadcasts anything.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlAlarmInfo;
import com.gl.GlSecurityAck;
import com.gl.GlSecurityDevInfo;
import com.gl.GlSecurityHandleObserver;
import com.gl.GlSecurityTrigInfo;
import com.gl.GlTimingArmInfo;
import com.gl.OnekeyAlarmState;
import com.gl.PhysicsOnekeyAlarmAck;
import com.gl.PhysicsOnekeyAlarmActionAck;
import com.gl.PhysicsOnekeyAlarmInfo;
import com.gl.SecurityGlDevActionAck;
import com.gl.SecurityThirdDevActionAck;
import com.gl.SecurityThirdDevInfo;
import com.gl.SoundAlarmActionAck;
import com.gl.SoundAlarmCloseAck;

import java.util.ArrayList;

public class SecurityHandle {

    /**
     * None of these callbacks null-checks GlobalVariable.context, so it has to be set before the
     * observer receives anything.
     */
    public GlSecurityHandleObserver glSecurityHandleObserver = new GlSecurityHandleObserver() {

        @Override
        public void onSoundAlarmSignalActionResponse(int callDevId, SoundAlarmActionAck soundAlarmActionAck) {
            Log.i("test", "安防 -------------->>>onSoundAlarmSignalActionResponse");
            // Both the ack and callDevId are stored, because the broadcast carries no extras and
            // receivers need both to tell which device answered.
            GlobalVariable.mSecurityData.soundAlarmActionAck = soundAlarmActionAck;
            GlobalVariable.mSecurityData.callDevId = callDevId;
            Intent intent = new Intent();
            intent.setAction("onSoundAlarmSignalActionResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onSecurityThirdDevActResponse(int callDevId, SecurityThirdDevActionAck securityThirdDevActionAck) {
            Log.i("test", "安防 -------------->>>onSecurityThirdDevActResponse:" + securityThirdDevActionAck.getActionState());
            Intent intent = new Intent();
            // "TYPE" holds the ordinal of the action-state enum, so receivers compare against enum
            // positions. Reordering that enum changes the number sent.
            intent.putExtra("TYPE", securityThirdDevActionAck.getActionState().ordinal());
            intent.setAction("onSecurityThirdDevActResponse");
            GlobalVariable.mSecurityData.securityThirdDevActionAck = securityThirdDevActionAck;
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onSecurityGetThirdDevListResponse(int callDevId, ArrayList<SecurityThirdDevInfo> securityThirdDevList) {
            // The list replaces any previous one by reference. Unlike the GL device list, this
            // handler does not record callDevId.
            GlobalVariable.mSecurityData.m3thPartyDevInfoList = securityThirdDevList;
            Intent intent = new Intent();
            intent.setAction("onSecurityGetThirdDevListResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onPhysicsOnekeyAlarmListGetResponse(int callDevId, ArrayList<PhysicsOnekeyAlarmInfo> physicsOnekeyAlarmInfoList) {
            // The list must be non-null, since size() is called in the log before anything is
            // stored.
            Log.i("test", "安防 -------------->>>onPhysicsOnekeyAlarmListGetResponse:" + physicsOnekeyAlarmInfoList.size());
            GlobalVariable.mSecurityData.physicsKeyList = physicsOnekeyAlarmInfoList;
            Intent intent = new Intent();
            intent.setAction("onPhysicsOnekeyAlarmListGetResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onPhysicsOnekeyAlarmKeyActResponse(int callDevId, PhysicsOnekeyAlarmActionAck physicsOnekeyAlarmActionAck) {
            Log.i("test", "安防 -------------->>>onPhysicsOnekeyAlarmKeyActResponse:" + physicsOnekeyAlarmActionAck.getActionState());
            // Only the ack is kept. callDevId keeps the value set by whichever handler wrote it
            // last.
            GlobalVariable.mSecurityData.physicsOnekeyAlarmActionAck = physicsOnekeyAlarmActionAck;
            Intent intent = new Intent();
            intent.setAction("onPhysicsOnekeyAlarmKeyActResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }


        @Override
        public void onOneKeyAlarmSetResponse(int callDevId, PhysicsOnekeyAlarmAck physicsOnekeyAlarmAck) {
            Log.i("test", "安防 -------------->>>onOneKeyAlarmSetResponse");
            // The device id is kept in mSecurityData and also sent as the "DEV_ID" extra, so
            // receivers can use either.
            GlobalVariable.mSecurityData.physicsOnekeyAlarmAck = physicsOnekeyAlarmAck;
            GlobalVariable.mSecurityData.callDevId = callDevId;
            Intent intent = new Intent();
            intent.putExtra("DEV_ID", callDevId);
            intent.setAction("onOneKeyAlarmSetResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onGlSecurityDevChangeResponse(int callDevId, SecurityGlDevActionAck securityGlDevActionAck) {
            Log.i("test", "安防 -------------->>>onGlSecurityDevChangeResponse:" + securityGlDevActionAck.getActionState());
            Intent intent = new Intent();
            intent.setAction("onGlSecurityDevChangeResponse");
            // The ack and device id are stored before the broadcast, so receivers see this
            // change's result.
            GlobalVariable.mSecurityData.securityGlDevActionAck = securityGlDevActionAck;
            GlobalVariable.mSecurityData.callDevId = callDevId;
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onAlarmInfoGetResponse(int callDevId, GlAlarmInfo glAlarmInfo) {
            Log.i("test", "安防 -------------->>>onAlarmInfoGetResponse");
            GlobalVariable.mSecurityData.callDevId = callDevId;
            // The alarm info is kept in mSecurityData, because the Intent carries no extras.
            GlobalVariable.mSecurityData.alarmInfo = glAlarmInfo;
            Intent intent = new Intent();
            intent.setAction("onAlarmInfoGetResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onSecurityGetGlDevListResponse(int callDevId, ArrayList<GlSecurityDevInfo> glSecurityDevInfoList) {
            Log.i("test", "安防 -------------->>>onSecurityGetGlDevListResponse:" + glSecurityDevInfoList.size());
            GlobalVariable.mSecurityData.callDevId = callDevId;
            // The list is kept by reference together with the reporting device id, and the
            // broadcast only signals that it changed.
            GlobalVariable.mSecurityData.mGLPartyDevInfoList = glSecurityDevInfoList;
            Intent intent = new Intent();
            intent.setAction("onSecurityGetGlDevListResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onOneKeyAlarmGetResponse(int callDevId, PhysicsOnekeyAlarmAck physicsOnekeyAlarmAck) {
            // This maps the alarm state to an int extra. ONEKEY_ALARM_STATE_ON gives 1,
            // ONEKEY_ALARM_STATE_OFF gives 0, and any other state keeps the initial 0. The same
            // physicsOnekeyAlarmAck field is written by onOneKeyAlarmSetResponse.
            int onoff = 0;
            if (physicsOnekeyAlarmAck.mAlarmState == OnekeyAlarmState.ONEKEY_ALARM_STATE_OFF) {
                onoff = 0;
            } else if (physicsOnekeyAlarmAck.mAlarmState == OnekeyAlarmState.ONEKEY_ALARM_STATE_ON) {
                onoff = 1;
            }
            GlobalVariable.mSecurityData.callDevId = callDevId;
            GlobalVariable.mSecurityData.physicsOnekeyAlarmAck = physicsOnekeyAlarmAck;
            Intent intent = new Intent();
            intent.putExtra("ON_OFF", onoff);
            intent.putExtra("DEV_ID", callDevId);
            intent.setAction("onOneKeyAlarmGetResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onSoundAlarmSignalCloseResponse(int callDevId, SoundAlarmCloseAck soundAlarmCloseAck) {
            Log.i("test", "安防 -------------->>>onSoundAlarmSignalCloseResponse");
            // Feedback is given only for the device whose alarm view is currently shown, and
            // responses for other devices are dropped. An action state not listed in the switch
            // shows no toast.
            if (GlobalVariable.mDeviceData.showAlarmingViewId == callDevId) {
                switch (soundAlarmCloseAck.getActionState()) {
                    case ACTION_STATE_ERR:
                        Toast.makeText(GlobalVariable.context, R.string.text_operate_fail, Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_STATE_OK:
                        Toast.makeText(GlobalVariable.context, R.string.text_operate_success, Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_STATE_TIMEOUT:
                        Toast.makeText(GlobalVariable.context, R.string.text_request_time_out, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }

        @Override
        public void onGetSecurityTrigRecordResponse(int callDevId, ArrayList<GlSecurityTrigInfo> recordInfo) {
            Log.i("test", "安防 -------------->>>onGetSecurityTrigRecordResponse");
            // Trigger records replace the previous list, and the reporting device id is not
            // recorded here.
            GlobalVariable.mSecurityData.recordInfo = recordInfo;
            Intent intent = new Intent();
            intent.setAction("onGetSecurityTrigRecordResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onGlTempDisarmResponse(int callDevId, GlSecurityAck glSecurityAck) {
            Log.i("test", "安防 -------------->>>onGlTempDisarmResponse");
            // mGlSecurityAck is shared with the timing-arm response, so receivers must rely on the
            // broadcast action to know which request it answers.
            GlobalVariable.mSecurityData.mGlSecurityAck = glSecurityAck;
            GlobalVariable.mSecurityData.callDevId = callDevId;
            Intent intent = new Intent();
            intent.setAction("onGlTempDisarmResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onGlTimingArmActResponse(int callDevId, GlSecurityAck glSecurityAck, GlTimingArmInfo glTimeingArmInfo) {
            Log.i("test", "安防 -------------->>>onGlTimingArmActResponse");
            GlobalVariable.mSecurityData.mGlSecurityAck = glSecurityAck;
            GlobalVariable.mSecurityData.callDevId = callDevId;
            // The timing-arm info is stored with the ack, so a receiver reads both from
            // mSecurityData.
            GlobalVariable.mSecurityData.mGlTimingArmInfo = glTimeingArmInfo;
            Intent intent = new Intent();
            intent.setAction("onGlTimingArmActResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }


    };

}
