/*
 * Turns each callback of the com.gl library's GlThinkerHandleObserver into an app-wide broadcast
 * whose action string names the response. A callback stores its payload in static fields of
 * GlobalVariable, adds small values as Intent extras, or does both, and then sends the broadcast.
 * List payloads are never put in the Intent, so a receiver must read the matching GlobalVariable
 * field when its broadcast arrives. The air-code action callback also starts an upload for the
 * matching device when its state is 1, and a few callbacks only log or do nothing.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DevChangeUpLoadUtil;
import com.gl.DevInfo;
import com.gl.GlCalibrationAckInfo;
import com.gl.GlThinkerHandleObserver;
import com.gl.LocalLinkAlarmDevInfo;
import com.gl.OpenDevInfo;
import com.gl.SwitchDoubleCtrlInfo;
import com.gl.ThinkerAirCodeInfo;
import com.gl.ThinkerCheckMasterInfo;
import com.gl.ThinkerStudyData;

import java.util.ArrayList;

public class ThinkerHandle {

	/**
	 * The single observer instance; it keeps no state of its own, and every result it handles is
	 * written to GlobalVariable or carried in the broadcast Intent.
	 */
	public GlThinkerHandleObserver glThinkerHandleObserver = new GlThinkerHandleObserver() {
		
		@Override
		public void onThinkerStudyResponse(int hostId, ThinkerStudyData studyData) {
			// 智慧模块学习回调
			Log.i("test", "Thinker -------------->>>onThinkerStudyResponse");
		}

		/************ 主机查询在线状态回应 *********************/
		@Override
		public void onGetMasterStateResponse(int hostId, ThinkerCheckMasterInfo info){
			// The info is stored in shared device data before the broadcast, so a receiver reads
			// mDeviceData.masterInfo when the intent arrives; hostId is not recorded here, so
			// callId keeps whatever the last callback that sets it wrote.
			GlobalVariable.mDeviceData.masterInfo = info;
			Intent intent = new Intent();
			intent.setAction("onGetMasterStateResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}
		@Override
		public void onThinkerSetRouterInfoResponse(int hostId, String routerMac){
			// callId is overwritten by every callback that sets it, so after several responses it
			// holds only the most recent hostId.
			GlobalVariable.mDeviceData.callId = hostId;
			GlobalVariable.mDeviceData.routerInfo = routerMac;
			Intent intent = new Intent();
			intent.setAction("onThinkerSetRouterInfoResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}
		@Override
		public void onThinkerTempAndHumCalibrationResponse(int hostId, GlCalibrationAckInfo ackInfo){
			GlobalVariable.mDeviceData.callId = hostId;
			GlobalVariable.mDeviceData.glCalibrationAckInfo = ackInfo;
			Intent intent = new Intent();
			intent.setAction("onThinkerTempAndHumCalibrationResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}
		@Override
		public void onThinkerAirKissConfigDone(int hostId){
			GlobalVariable.mDeviceData.callId = hostId;
			Intent intent = new Intent();
			// The hostId goes out under the key "devId", not "hostId", so receivers of this action
			// must read that key.
			intent.putExtra("devId", hostId);
			intent.setAction("onThinkerAirKissConfigDone");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerOpenDevGetResponse(int hostId, ArrayList<OpenDevInfo> infoList) {
			Intent intent = new Intent();
			intent.putExtra("hostId", hostId);
			// The list is assigned to the global by reference, and the intent carries only hostId;
			// receivers read GlobalVariable.glOpenDevList.
			GlobalVariable.glOpenDevList = infoList;
			intent.setAction("onThinkerOpenDevGetResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerOpenDevAddResponse(int hostId, boolean isSuccess) {
			Intent intent = new Intent();
			intent.putExtra("hostId", hostId);
			intent.putExtra("isSuccess", isSuccess);
			intent.setAction("onThinkerOpenDevAddResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerOpenDevEditResponse(int hostId, boolean isSuccess) {
			Intent intent = new Intent();
			intent.putExtra("hostId", hostId);
			intent.putExtra("isSuccess", isSuccess);
			intent.setAction("onThinkerOpenDevEditResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerOpenDevDelResponse(int hostId, boolean isSuccess) {
			Intent intent = new Intent();
			intent.putExtra("hostId", hostId);
			intent.putExtra("isSuccess", isSuccess);
			intent.setAction("onThinkerOpenDevDelResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerOpenDevTestResponse(int hostId, boolean isSuccess) {
			Intent intent = new Intent();
			intent.putExtra("hostId", hostId);
			intent.putExtra("isSuccess", isSuccess);
			intent.setAction("onThinkerOpenDevTestResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerGSMCheckResponse(int hostId, byte GSMState,
				byte GSMMode, String phoneSIMNumber, String phoneCallNumber,
				byte phoneCallState) {
			// All six values go into one Bundle; the byte fields are stored with putByte, so
			// receivers must read them with getByte, or they get the default value.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("hostId", hostId);
			bundle.putByte("GSMState", GSMState);
			bundle.putByte("GSMMode", GSMMode);
			bundle.putString("phoneSIMNumber", phoneSIMNumber);
			bundle.putString("phoneCallNumber", phoneCallNumber);
			bundle.putByte("phoneCallState", phoneCallState);
			intent.putExtras(bundle);
			intent.setAction("onThinkerGSMCheckResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerGSMTestResponse(int hostId, byte state) {
			Log.e("onGSMTestResponse", " state:" + state);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("hostId", hostId);
			bundle.putByte("state", state);
			intent.putExtras(bundle);
			intent.setAction("onThinkerGSMTestResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerGSMModeSetResponse(int hostId, byte GSMMode,
				byte state) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("hostId", hostId);
			bundle.putByte("GSMMode", GSMMode);
			bundle.putByte("state", state);
			intent.putExtras(bundle);
			intent.setAction("onThinkerGSMModeSetResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerGSMCallPhoneSetResponse(int hostId,
				String phoneCallNumber, byte phoneCallState, byte state) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("hostId", hostId);
			bundle.putByte("state", state);
			bundle.putByte("phoneCallState", phoneCallState);
			bundle.putString("phoneCallNumber", phoneCallNumber);
			intent.putExtras(bundle);
			intent.setAction("onThinkerGSMCallPhoneSetResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerGSMMsgPhoneActResponse(int hostId, byte action,
				byte state, ArrayList<String> phoneList) {
			Log.e("ThinkerHandler", "onThinkerGSMMsgPhoneActResponse");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("hostId", hostId);
			bundle.putByte("action", action);
			bundle.putByte("state", state);
			// The phone list travels inside the intent as a string ArrayList, unlike the other
			// list responses here, which go through GlobalVariable.
			bundle.putStringArrayList("phoneList", phoneList);
			intent.putExtras(bundle);
			intent.setAction("onThinkerGSMMsgPhoneActResponse");
			GlobalVariable.context.sendBroadcast(intent);
		}

		@Override
		public void onThinkerAirCodeGetResponse(int hostId,
				ArrayList<ThinkerAirCodeInfo> airCodeList) {
			Intent intent = new Intent();
			intent.putExtra("hostId", hostId);
			// The code list is shared through GlobalVariable.airCodeInfos; only hostId is in the
			// intent.
			GlobalVariable.airCodeInfos = airCodeList;
			intent.setAction("onThinkerAirCodeGetResponse");
			GlobalVariable.context.sendBroadcast(intent);
			
		}

		@Override
		public void onThinkerAirCodeActResponse(int hostId, byte action,
				ThinkerAirCodeInfo thinkerAirCodeInfo, byte state) {
			Intent intent = new Intent();
			intent.putExtra("hostId", hostId);
			intent.putExtra("action", action);
			intent.putExtra("state", state);
			// thinkerAirCodeInfo is dereferenced without a check, and three of its fields are
			// copied into extras under the keys slaveId, devType and keyFile.
			intent.putExtra("slaveId", thinkerAirCodeInfo.mAirId);
			intent.putExtra("devType", thinkerAirCodeInfo.mDbDeviceType);
			intent.putExtra("keyFile", thinkerAirCodeInfo.mAirKeyFileId);
			intent.setAction("onThinkerAirCodeActResponse");
			GlobalVariable.context.sendBroadcast(intent);
			// The broadcast has already gone out whatever the state is; only state 1 goes on to
			// look for the device to upload.
			if (state == 1) { // 如果成功，则请求上传
				// Bound and temporary devices are searched for mDevId equal to hostId; break stops
				// at the first match, so at most one upload starts per response, and none starts
				// if no device matches.
				ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
				for (DevInfo devInfo : mCacheDev) {
					if (devInfo.mDevId == hostId) {
						// The device's MD5 bytes are turned into a string that identifies the
						// device to DevChangeUpLoadUtil, which is then started with an empty
						// string argument.
						DevChangeUpLoadUtil devChangeUpLoadUtil = new DevChangeUpLoadUtil(MD5Generator.bytes2String(devInfo.mDevMd5));
						devChangeUpLoadUtil.execute("");
						break;
					}
				}
			}
			
		}

		// Empty: no state is stored and no broadcast is sent for this response.
		@Override
		public void onThinkerHomeBridgeCleanResponse(int hostId, boolean isSuccess) {
		}

		@Override
		public void onThinkerHomeKitPinResponse(int hostId, byte[] pinArray) {
		}

		@Override
		public void onThinkerLocalPartsCheckResponse(int devId, ArrayList<LocalLinkAlarmDevInfo> infoList) {
			// infoList is dereferenced for the log before it is stored, then shared through
			// GlobalVariable.localLinkAlarmDevInfos.
			Log.e("LinkAlarmCheckResponse", " size:"+infoList.size());
			GlobalVariable.localLinkAlarmDevInfos = infoList;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("devId", devId);
			intent.putExtras(bundle);
			// The action string says LinkAlarm rather than the method's "Parts", so receivers must
			// register for this exact name.
			intent.setAction("onThinkerLocalLinkAlarmCheckResponse");
			GlobalVariable.context.sendBroadcast(intent);			
		}

		@Override
		public void onThinkerLocalPartsSetResponse(int devId, byte action,
				byte[] partsMD5, boolean linkAlarm, boolean isSuccess) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("devId", devId);
			bundle.putByte("action", action);
			// The MD5 goes out under the key "partsMd5", in lower case, and not in the parameter's
			// spelling.
			bundle.putByteArray("partsMd5", partsMD5);
			bundle.putBoolean("isSuccess", isSuccess);
			intent.putExtras(bundle);
			intent.setAction("onThinkerLocalLinkAlarmSetResponse");
			GlobalVariable.context.sendBroadcast(intent);			
		}

		@Override
		public void onThinkerLocalBaseCheckResponse(int devId, ArrayList<LocalLinkAlarmDevInfo> infoList) {
			// baseList is cleared and refilled in place, so the list object stays the same and any
			// holder of a reference sees the new contents. The other list callbacks instead
			// replace the global reference.
			GlobalVariable.baseList.clear();
			for (LocalLinkAlarmDevInfo localLinkAlarmDevInfo : infoList) {
				GlobalVariable.baseList.add(localLinkAlarmDevInfo);
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("devId", devId);
			intent.putExtras(bundle);
			intent.setAction("onThinkerLocalLinkAlarmBaseCheckResponse");
			GlobalVariable.context.sendBroadcast(intent);		
		}

		@Override
		public void onThinkerSwitchDoubleCtrlCheckResponse(int hostId,
				ArrayList<SwitchDoubleCtrlInfo> infoList) {
			Intent intent = new Intent();
			// No hostId is added to this intent; receivers read GlobalVariable.doubleCtrlInfos.
			GlobalVariable.doubleCtrlInfos = infoList;
			intent.setAction("onThinkerSwitchDoubleCtrlCheckResponse");
			GlobalVariable.context.sendBroadcast(intent);	
		}

		@Override
		public void onThinkerSwitchDoubleCtrlSetResponse(int hostId,
				byte state, SwitchDoubleCtrlInfo switchDoubleCtrlInfo) {
			Intent intent = new Intent();
			// Only the state byte is sent; receivers read it with the byte getter.
			intent.putExtra("state", state);
			intent.setAction("onThinkerSwitchDoubleCtrlSetResponse");
			GlobalVariable.context.sendBroadcast(intent);	
			
		}

	};

}
