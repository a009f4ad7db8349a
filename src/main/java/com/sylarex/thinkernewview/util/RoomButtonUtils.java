/*
 * Static helpers over the current room's button list held in GlobalVariable. Two lookups scan that
 * list for an existing button, one by type and slave id and one by device MD5 bytes.
 * addRoomCodeButton reloads the list from the rooms handle and builds a remote-code button placed
 * after the last one. It also syncs a device record for every tag except 3, and returns the result
 * of adding the button.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.ThinkerAirCodeInfo;

/**
 * 主页面按钮工具类
 */
public class RoomButtonUtils {
	/**
	 * Linear scan that stops at the first match; an empty list returns false.
	 */
	public static boolean isSameButton(byte mRoomButtonDevId,
			RoomButtonTypeDefine typeDefine) {
		boolean ret = false;
		for (RoomButtonInfo roomButtonInfo : GlobalVariable.mCurrentRoomInfo.roomButtonInfoList) {
			if (roomButtonInfo.getRoomButtonType() == typeDefine 
					&& roomButtonInfo.getRoomButtonSlaveId() == mRoomButtonDevId) {
				ret = true;
				break;
			}
		}

		return ret;
	}
	
	/**
	 * Compares the string form of each MD5, so byte arrays match by content rather than by
	 * identity.
	 */
	public static boolean isSameSocketButton(byte[] md5) {
		boolean ret = false;
		String smd5 = MD5Generator.bytes2String(md5);
		for (RoomButtonInfo roomButtonInfo : GlobalVariable.mCurrentRoomInfo.roomButtonInfoList) {
			if (MD5Generator.bytes2String(roomButtonInfo.getRoomButtonDevMd5()).equals(smd5)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * tag picks the device kind: 0 air conditioner, 1 TV, 2 set-top box, 3 IPTV. Any other value
	 * keeps the initial name and devType 1 but leaves the subtype and page count at 0.
	 */
	public static int addRoomCodeButton(Context context,int tag,
			String EBrandtxt, String format_string, String crv3,
			ModelTableData currentModelTableData) {

		byte roomButtonSubtype = 0;
		int mRoomButtonRcPages = 0;
		String name = "空调";
		byte devType = 1;
		switch (tag) {
	    	case 0:
	    		name = "空调";
	    		devType = 1;
	    		roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_AIR_CODE.ordinal();
	    		mRoomButtonRcPages = 1;
				break;
	    	case 1:
	    		name = "电视";
	    		devType = 2;
	    		mRoomButtonRcPages = 2;
	    		roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_TV_CODE.ordinal();
				break;
	    	case 2:
	    		name = "机顶盒";
	    		devType = 3;
	    		mRoomButtonRcPages = 2;
	    		// For tag 2 the caller's brand text is replaced by the text_stb string resource.
	    		EBrandtxt = context.getResources().getString(R.string.text_stb);
	    		roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_STB_CODE.ordinal();
				break;
	    	case 3:
	    		name = "iptv";
	    		devType = 7;
	    		mRoomButtonRcPages = 1;
	    		roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_IPTV_CODE.ordinal();
				break;

			default:
				break;
		}

		RcCodeInfo rcCodeInfo = new RcCodeInfo(format_string, currentModelTableData.m_keyfile,
				currentModelTableData.m_key_sequence, crv3);

		// The list is reloaded before the order is worked out, so the new button goes after the
		// last stored one, not after the last one in a stale cached list.
		GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle
				.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo
						.getRoomId());

		// Order is the last button's order plus one, or 0 for an empty room, e.g. last order 4
		// gives 5; the byte cast wraps, so 127 plus one becomes -128.
		byte order = 0;
		if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
			order = (byte) (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList
					.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList
							.size() - 1).getRoomButtonOrder() + 1);
		}

		int rcType = tag;
		RoomButtonInfo roomButton = new RoomButtonInfo(0,
				order, // order
				RoomButtonTypeDefine.DB_CODE_RC, // 遥控码
				roomButtonSubtype, // 遥控码子类型
				EBrandtxt, false,
				"",
				false,
				(byte) 0,
				(byte) 0,
				new byte[16], // md5
				(byte) mRoomButtonRcPages, // 遥控码页数
				RcIrCarrier.CARRIER_38, // 载频
				true,
				rcCodeInfo);
		//同步更新数据库
		if(rcType != 3){
			// Skipped only for tag 3. The record uses the room's IR device id and the key file
			// from rcCodeInfo, and is sent to the current host.
			ThinkerAirCodeInfo airCodeInfo = new ThinkerAirCodeInfo((byte) 0, 
					GlobalVariable.mCurrentRoomInfo.roomInfo.getIrDevId(), 
					(short)rcCodeInfo.getRcCodeKeyFile(), 
					name, devType);
			GlobalVariable.mThinkerHandle.thinkerDbDevAct(GlobalVariable.mCurrentHost.getDevId(), 
					airCodeInfo, (byte)1);
		}
		

		// Returns whatever addRoomButton returns; the device sync above has already run whatever
		// this result is.
		return GlobalVariable.mRoomsHandle
				.addRoomButton(
						GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
						roomButton);
	}
	
}
