/*
 * Relays room-level SDK callbacks to the rest of the app. Key-study, Fb1 and smart-match results
 * are published as broadcasts whose action string equals the callback name. Key-study and Fb1
 * results travel through GlobalVariable.mCurrentRoomInfo or GlobalVariable.mDeviceData, not the
 * Intent, so receivers read those fields. Smart match puts its data in Intent extras instead, and
 * a send-key result only shows a toast.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.util.Log;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.Fb1StateInfo;
import com.gl.GlRoomsHandleObserver;
import com.gl.KeySendStateAck;
import com.gl.KeyStudyStateAck;
import com.gl.KeySubtype;

import java.util.ArrayList;

public class RoomsHandle {

    /**
     * Every callback except onControlFb1Response uses GlobalVariable.context without a null check,
     * so it must be set before any response arrives.
     */
    public GlRoomsHandleObserver glRoomsHandleObserver = new GlRoomsHandleObserver() {

        @Override
        public void onKeyStudyBackResponse(int roomId, int switchId, int keyId, KeyStudyStateAck keyStudyStateAck, KeySubtype keySubtype) {
            // The ack and subtype are stored before the broadcast, so a receiver reading
            // mCurrentRoomInfo sees this response rather than an earlier one.
            GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck = keyStudyStateAck;
            GlobalVariable.mCurrentRoomInfo.studyType = keySubtype;
            Intent intent = new Intent();
            intent.setAction("onKeyStudyBackResponse");
            GlobalVariable.context.sendBroadcast(intent);
            //获取房间红外按键
            if (roomId != 0 && switchId != 0){
                // The list is refetched only when both ids are non-zero. Otherwise the previous
                // rcKeyInfoList stays in place, and this runs only after the broadcast has been
                // sent.
                GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, switchId);
            }
        }

        @Override
        public void onSendKeyResponse(KeySendStateAck keySendStateAck) {
            Log.e("RoomsHandle", "onSendKeyResponse");
            // Each toast shows for 500 ms, and any other ack value shows nothing.
            switch (keySendStateAck) {
                case KEY_SEND_STATE_NOT_OK:
                    ToastUtils.show(GlobalVariable.context, R.string.text_remote_fail, 500);
                    break;
                case KEY_SEND_STATE_OK:
                    ToastUtils.show(GlobalVariable.context, R.string.text_remote_success, 500);
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onControlFb1Response(byte deviceId, byte slaveId, Fb1StateInfo fb1StateInfo) {
            Intent intent1 = new Intent();
            intent1.setAction("onControlFb1Response");
            if (GlobalVariable.context != null) {
                GlobalVariable.context.sendBroadcast(intent1);
            }
            // These fields are assigned after the broadcast is sent. The Intent has no extras, so
            // receivers must read the id, slave id and state from mDeviceData.
            GlobalVariable.mDeviceData.responseDeviceId = deviceId;
            GlobalVariable.mDeviceData.responseSlaveId = slaveId;
            GlobalVariable.mDeviceData.responseFb1StateInfo = fb1StateInfo;
        }

        @Override
        public void onSmartMatchResponse(byte hostId, ArrayList<String> matchNameList) {
            Intent intent = new Intent();
            // hostId is a byte, so this is a byte extra and must be read with getByteExtra.
            intent.putExtra("hostId", hostId);
            intent.putStringArrayListExtra("matchList", matchNameList);
            intent.setAction("onSmartMatchResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

    };

}
