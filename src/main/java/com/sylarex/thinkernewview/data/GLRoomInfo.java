/*
 * Holds the room, macro and button context along with key-study state, plus the scene and key
 * names returned by those operations. Only roomButtonInfoList and macroCallBack are created up
 * front, and macroId is a boxed Byte that starts null.
 */
package com.sylarex.thinkernewview.data;

import com.gl.GlMacroInfo;
import com.gl.KeyStudyStateAck;
import com.gl.KeySubtype;
import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class GLRoomInfo {
	public RoomInfo roomInfo;
	public Byte macroId;
	public RoomButtonInfo roomButtonInfo;
	public GlMacroInfo glMacroInfo;
	public List<RoomButtonInfo> roomButtonInfoList = new ArrayList<>();
	public int roomId;
	public int roomDeviceID;
	/**
	 * 编辑场景返回的按键名字
	 */
	public String sceneName;
	/**
	 * Rckey返回的按键名字
	 */
	public ArrayList<RcKeyInfo> rcKeyInfoList;
	public MacroCallBack macroCallBack=new MacroCallBack();
	public KeySubtype studyType;
	public KeyStudyStateAck responseKeyStudyStateAck;
}
