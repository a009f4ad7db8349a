/*
 * Forwards location events from GlLocationHandleObserver to the app as broadcasts. Four callbacks,
 * for the part name, the alarm call, the base info set and the base address set, pack their
 * arguments into a Bundle. They send it under an action named after the callback through
 * GlobalVariable.context, which must be non-null. The other callbacks have empty bodies.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.GlLocationHandleObserver;
import com.gl.LocationArriveInfo;
import com.gl.LocationRecordInfo;
import com.gl.LocationShareInfo;

import java.util.ArrayList;

public class LocationHandle extends GlLocationHandleObserver {

	@Override
	public void onLocationPartsNameResponse(int partsID, byte action, String partsName, boolean doAck) {
		Intent intent = new Intent("onLocationPartsNameResponse");
		Bundle bundle = new Bundle();
		// Receivers must use the Bundle keys, not the parameter names: partsName is stored as
		// "name" and doAck as "isSuccess".
		bundle.putInt("partsID", partsID);
		bundle.putByte("action", action);
		bundle.putString("name", partsName);
		bundle.putBoolean("isSuccess", doAck);
		intent.putExtras(bundle);
		GlobalVariable.context.sendBroadcast(intent);
	}

	@Override
	public void onLocationPartsPositionGetResponse(int mPartsID, int x, int y,
			byte type) {
	}
	
	@Override
	public void onLocationPartsArriveResponse(int partsID, byte action,
			boolean isOper, ArrayList<LocationArriveInfo> arriveInfo) {
	}

	@Override
	public void onLocationPartsArrivePush(int partsID, int baseID, int longitude,
			int latitude) {
	}

	@Override
	public void onLocationPartsAlarmCallResponse(int partsID, byte action,
			byte alarmID, boolean isOper) {
		Intent intent = new Intent("onLocationPartsAlarmCallResponse");
		Bundle bundle = new Bundle();
		bundle.putInt("partsID", partsID);
		bundle.putByte("action", action);
		// The alarmID argument is stored under the key "mode", and isOper under "isSuccess".
		bundle.putByte("mode", alarmID);
		bundle.putBoolean("isSuccess", isOper);
		intent.putExtras(bundle);
		GlobalVariable.context.sendBroadcast(intent);
	}

	@Override
	public void onLocationPartsAlarmCallPush(int partsID, int baseID, int longitude,
			int latitude) {
	}

	@Override
	public void onLocationPartsCollectBaseResponse(int partsID,
			ArrayList<DevInfo> baseList,byte type) {
	}

	@Override
	public void onLocationPartsRecordGetResponse(int partsID,
			ArrayList<LocationRecordInfo> reocrdList) {
	}

	@Override
	public void onLocationBaseInfoSetResponse(int baseID, byte action, int x,
			int y, byte type,boolean isOper) {
		Intent intent = new Intent("onLocationBaseInfoSetResponse");
		Log.e("getLocation", " isSuccess:"+isOper);
		Bundle bundle = new Bundle();
		bundle.putInt("baseID", baseID);
		bundle.putByte("action", action);
		// The x and y arguments are stored as "longitude" and "latitude", so receivers read them
		// under those keys.
		bundle.putInt("longitude", x);
		bundle.putInt("latitude", y);
		bundle.putBoolean("isSuccess", isOper);
		intent.putExtras(bundle);
		GlobalVariable.context.sendBroadcast(intent);
	}

	@Override
	public void onLocationBaseAddressSetResponse(byte[] baseMD5, byte action,
			String address, boolean isOper) {
		Intent intent = new Intent("onLocationBaseAddressSetResponse");
		Log.e("AddressSetResponse", " isSuccess:"+isOper);
		Bundle bundle = new Bundle();
		bundle.putString("address", address);
		bundle.putByte("action", action);
		// The MD5 byte array goes into the Bundle under "baseMD5", so receivers can tell which
		// base the address belongs to.
		bundle.putByteArray("baseMD5", baseMD5);
		bundle.putBoolean("isSuccess", isOper);
		intent.putExtras(bundle);
		GlobalVariable.context.sendBroadcast(intent);
	}

	@Override
	public void onLocationAdminShareResponse(byte state, boolean isOper,
			ArrayList<LocationShareInfo> shareInfo) {
	}

	@Override
	public void onLocationUserShareResponse(byte state, boolean isOper,
			ArrayList<LocationShareInfo> shareInfo) {
	}

}
