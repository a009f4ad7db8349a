/*
 * Describes one executable action for a device, scene or macro: the target device id, a delay,
 * curtain progress, the button, remote key and room it concerns, and status flags. The constructor
 * fills most fields with neutral defaults so they can be read at once. glGlobalMacroActionInfo,
 * glMacroInfo, baseView, glMacroActionInfo, ShowName and mButtonInfo are left null, and the int
 * and byte fields it does not touch start at zero.
 */
package com.sylarex.thinkernewview.data;

import com.sylarex.thinkernewview.views.BaseView;
import com.gl.AcPanelStateInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlGlobalMacroActionInfo;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroInfo;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;
import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;

public class ExecuteItem {
	public GlGlobalMacroActionInfo glGlobalMacroActionInfo;
	public GlMacroInfo glMacroInfo;
	public BaseView baseView;
	public PlugCtrlState plugState;
	public Fb1ControlInfo fb1CtlInfo;
	public byte[] data;
	public int ActionFlag;
	public boolean isSceneAction;
	public int devId;
	public int delatTime;
	public byte curtainProgress;
	public boolean mFb1Rollback;
	public GlMacroActionInfo glMacroActionInfo;
	public String ShowName;
	public RoomButtonInfo mButtonInfo;
	public RcKeyInfo keyInfo;
	public ArrayList<RcKeyInfo> rckeyArrayList;
	public RoomInfo mRoomInfo;
    public AcPanelStateInfo mAcPanelState;
	public String mActionName;
	public int edit;
	/**
	 * These boxed Booleans are set to false in the constructor, so unboxing them on a fresh item
	 * does not fail.
	 */
	public Boolean isOk;
	public Boolean successIconFlag;
	public Boolean carryOutIconFlag;
	public Boolean failIconFlag;
	public Boolean oldDataFlag;
	public byte actionId;

	public ExecuteItem() {
		rckeyArrayList=new ArrayList<>();
		// Placeholder key of type CTL_TYPE_NONE and state CTL_STATE_NOTHING, which getKeyInfo
		// returns until the field is replaced.
		keyInfo=new RcKeyInfo(0, KeyCtlType.CTL_TYPE_NONE, "", 0, 0, 0, 0, "",
				KeyCtlState.CTL_STATE_NOTHING);
		mActionName="";
		edit=0;
		isOk=false;
		successIconFlag=false;
		carryOutIconFlag=false;
		failIconFlag=false;
		oldDataFlag=false;
		fb1CtlInfo = new Fb1ControlInfo(false, false, false, false,(byte)0, (byte)0, (byte)0, (byte)0);
		plugState = new PlugCtrlState(false, false, false,
				false, false, false,
				false, false);
		// Zero-filled 256-byte buffer; getData returns this same array, so writes through it
		// change the item.
		data = new byte[256];
		// Placeholder room with zero ids, an empty 15-byte array and empty strings; getRoomInfo
		// and getmRoomInfo both return this field, so neither starts null.
		mRoomInfo=new RoomInfo(0, 0, (byte)0, new byte[15], (byte)0, (byte)0, (byte)0, false,0,"","",(byte)0," ");
		mAcPanelState=new AcPanelStateInfo(false, (byte)0,(byte)1,(byte)16,(byte)30);
	}
	public byte[] getData() {
		return data;
	}
	public RoomInfo getRoomInfo() {
		return mRoomInfo;
	}
	public BaseView getBaseView() {
		return baseView;
	}
	public PlugCtrlState getPlugState() {
		return plugState;
	}
	public Fb1ControlInfo getFb1CtlInfo() {
		return fb1CtlInfo;
	}
	public GlMacroInfo getGlMacroInfo() {
		return glMacroInfo;
	}
	public RoomInfo getmRoomInfo() {
		return mRoomInfo;
	}
	public RoomButtonInfo getmButtonInfo() {
		return mButtonInfo;
	}
	public RcKeyInfo getKeyInfo() {
		return keyInfo;
	}
	public int getDevId() {
		return devId;
	}
	public void setDevId(int devId) {
		this.devId = devId;
	}

	public void setmButtonInfo(RoomButtonInfo mButtonInfo) {
		this.mButtonInfo = mButtonInfo;
	}
	public String getmActionName() {
		return mActionName;
	}
	public void setmActionName(String mActionName) {
		this.mActionName = mActionName;
	}
	public int getEdit() {
		return edit;
	}
	public void setEdit(int edit) {
		this.edit = edit;
	}

}
