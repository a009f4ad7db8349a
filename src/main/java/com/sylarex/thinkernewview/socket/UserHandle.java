/*
 * Turns GlUserHandleObserver callbacks for login, registration, password reset, verify codes, user
 * level, logout, operation authority and voice-alarm settings into broadcasts. Most callbacks
 * first store their result in GlobalVariable.mUserData or GlobalVariable.phoneList, and some add
 * small values as extras. Every broadcast is sent only when GlobalVariable.context is non-null,
 * but the global fields are written before that check, so they are updated even when no broadcast
 * goes out. userNeedGoLoginPage also logs out and opens MoreLoginAty at most once, gated by
 * GlobalVariable.isOpenLoginAty.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GetVerifycodeState;
import com.gl.GlUserHandleObserver;
import com.gl.OperationAuthorityStatus;
import com.gl.RegisterState;
import com.gl.UserLevelInfo;
import com.gl.UserLoginAckInfo;
import com.gl.UserOperateCommonState;
import com.gl.UserVerifyPasswdvcAckInfo;

import java.util.ArrayList;

public class UserHandle {
	
	/**
	 * The single observer instance; all results go to GlobalVariable or to the Intent, and nothing
	 * is kept on this object.
	 */
	public GlUserHandleObserver glUserHandleObserver = new GlUserHandleObserver() {
		
		@Override
		public void onUserVerifyPasswdvcResponse(UserVerifyPasswdvcAckInfo ackInfo) {
			Log.e("test", "用戶 -------------->>>onGreekLinkUserVerifyPasswdvcResponse");
			// Stored before the broadcast, so a receiver that reads
			// mUserData.userVerifyPasswdvcAckInfo on receipt sees this new value.
			GlobalVariable.mUserData.userVerifyPasswdvcAckInfo = ackInfo;
			Intent intent = new Intent();
			intent.setAction("onGreekLinkUserVerifyPasswdvcResponse");
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}
		
		@Override
		public void onUserResetPaaswdResponse(UserOperateCommonState status) {
			Log.i("test", "用戶 -------------->>>onGreekLinkUserResetPaaswdResponse");
			// Reset and logout both write userOperateCommonState, so receivers must tell them
			// apart by the action string.
			GlobalVariable.mUserData.userOperateCommonState = status;
			Intent intent = new Intent();
			intent.setAction("onGreekLinkUserResetPaaswdResponse");
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}
		
		@Override
		public void onUserRegisterResponse(RegisterState status) {
			Log.i("test", "用戶 -------------->>>onGreekLinkUserRegisterResponse");
			GlobalVariable.mUserData.registerState = status;
			Intent intent = new Intent();
			intent.setAction("onGreekLinkUserRegisterResponse");
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}
		
		@Override
		public void onUserLoginResponse(UserLoginAckInfo loginAckInfo) {
			// loginAckInfo is dereferenced for the log before it is stored.
			Log.e("LoginResponse", "state:"+loginAckInfo.getStatus());
			GlobalVariable.mUserData.userLoginAckInfo = loginAckInfo;
			Intent intent = new Intent();
			// The action spells "onUserGreekLink..." and not "onGreekLinkUser...", like the logout
			// action, and receivers must match it exactly.
			intent.setAction("onUserGreekLinkLoginResponse");
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}
		
		@Override
		public void onUserLoginJuantaiResponse(byte status) {
			Log.e("test", "用戶 -------------->>>onUserLoginJuantaiResponse");
			Intent intent = new Intent();
			intent.setAction("onUserLoginJuantaiResponse");
			// The status is sent only as an extra and is not stored in mUserData.
			intent.putExtra("status", status);
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}
		
		@Override
		public void onUserGetVcResponse(GetVerifycodeState status) {
			Log.i("test", "用戶 -------------->>>onGreekLinkUserGetVcResponse");
			GlobalVariable.mUserData.getVerifycodeState = status;
			Intent intent = new Intent();
			intent.setAction("onGreekLinkUserGetVcResponse");
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}
		
		@Override
		public void onUserGetUserLevel(UserLevelInfo levelInfo) {
			Log.i("test", "用戶 -------------->>>onGreekLinkUserGetUserLevel");
			GlobalVariable.mUserData.userLevelInfo = levelInfo;
			Intent intent = new Intent();
			intent.setAction("onGreekLinkUserGetUserLevel");
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}
		
		@Override
		public void onUserLogoutResponse(UserOperateCommonState status) {
			GlobalVariable.mUserData.userOperateCommonState = status;
			Intent intent = new Intent();
			intent.setAction("onUserGreekLinkLogoutResponse");
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}
		
		@Override
		public void userNeedGoLoginPage() {
			// This broadcast is sent on every call, while the logout and the login screen below
			// happen only once.
			Intent intent = new Intent();
			intent.setAction("userGreekLinkNeedGoLoginPage");
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
				
				
				// The flag is set before the logout and the launch. Nothing here clears it, so
				// after the first call later calls only broadcast.
				if (!GlobalVariable.isOpenLoginAty) {
					GlobalVariable.isOpenLoginAty = true;
					
					// The user is logged out through the service, with a false argument, before
					// the login activity is started.
					GlobalVariable.mSmartService.userSerive.userLogOut(false);
					GlobalVariable.context.startActivity(new Intent(GlobalVariable.context, MoreLoginAty.class));
					// A text_ReLogin message is shown over the new screen; the false argument is
					// passed through to SimpleHUD.
					SimpleHUD.showInfoMessage(GlobalVariable.context, GlobalVariable.context.getResources().getString(R.string.text_ReLogin), false);
				}
			}
		}

		@Override
		public void onGetDevOperationAuthorityResponse(
				OperationAuthorityStatus status, byte devNums, byte orderType) {
			// All three values are written to mUserData, so receivers read them there, since the
			// intent carries no extras.
			GlobalVariable.mUserData.mOperationAuthorityStatus = status;
			GlobalVariable.mUserData.devNums = devNums;
			GlobalVariable.mUserData.orderType = orderType;
			Intent intent = new Intent();
			intent.setAction("onGetDevOperationAuthorityResponse");
			// As in the other callbacks here, this broadcast is sent only when context is not
			// null.
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}

		@Override
		public void voiceAlarmSwitchResponse(byte action, boolean alarmStatus,
				byte status) {
			Intent intent = new Intent();
			intent.setAction("voiceAlarmSwitchResponse");
			// Only alarmStatus and action are sent as extras.
			intent.putExtra("alarmStatus", alarmStatus);
			intent.putExtra("action", action);

			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}
		
		
		@Override
		public void voiceAlarmBalanceResponse(boolean isCheckRest, byte status,
				byte chargeType, int value, int consume) {
			Intent intent = new Intent();
			intent.setAction("voiceAlarmBalanceResponse");
			
			// The value parameter is sent under the key "balance", beside "consume"; receivers use
			// getInt for both.
			Bundle bunlde = new Bundle();
			bunlde.putInt("balance", value);
			bunlde.putInt("consume", consume);
			intent.putExtras(bunlde);
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}

		@Override
		public void voiceAlarmDevPhoneActionResponse(boolean isAdd,
				byte status) {
			Intent intent = new Intent();
			intent.setAction("voiceAlarmDevPhoneActionResponse");
			intent.putExtra("isAdd", isAdd);
			intent.putExtra("status", status);

			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}

		@Override
		public void voiceAlarmDevPhoneGetResponse(byte status,
				ArrayList<String> phoneList) {
			Intent intent = new Intent();
			intent.setAction("voiceAlarmDevPhoneGetResponse");
			// The phone list is assigned to the global before the context check, so it is updated
			// even when no broadcast goes out.
			GlobalVariable.phoneList = phoneList;
			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}
		}

		@Override
		public void voiceAlarmDevSwitchResponse(boolean isCheck,
				boolean alarmStatus, byte status) {
			Log.e("voiceAlarmDevSwitchRes", "isCheck:"+isCheck+" alarmStatus:"+alarmStatus);
			Intent intent = new Intent();
			intent.setAction("voiceAlarmDevSwitchResponse");
			
			Bundle bunlde = new Bundle();
			// The three values go into a Bundle; status is a byte and must be read with getByte.
			bunlde.putBoolean("isCheck", isCheck);
			bunlde.putBoolean("alarmStatus", alarmStatus);
			bunlde.putByte("status", status);
			intent.putExtras(bunlde);

			if(GlobalVariable.context != null){
				GlobalVariable.context.sendBroadcast(intent);
			}		
		}
	};
}
