/*
 * Keeps the editing state for a room's buttons and actions: the button list, action names, the
 * chosen position, the current room, check flags keyed by integer, views keyed by integer, all
 * rooms and one RcKeyInfo list per entry. Every collection starts empty, and the getters hand out
 * these live objects rather than copies, so changes made through them show up here. Each setter
 * swaps in a new reference, so a caller still holding the old collection no longer sees later
 * updates.
 */
package com.sylarex.thinkernewview.data;

import com.sylarex.thinkernewview.views.BaseView;
import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecuteData {
	public List<RoomButtonInfo> mButtonInfos = new ArrayList<>();
	/**
	 * Package-private with a getter but no setter, so outside code changes it only through the
	 * list that getmActionNameList returns.
	 */
	List<String> mActionNameList = new ArrayList<>();
	int CurrentPosition;
	public RoomInfo mRoomInfo;
	public Map<Integer,Boolean> isCheckMap=new HashMap<Integer, Boolean>();
	public BaseView	base;
	public Map<Integer, BaseView> baseViewMap=new HashMap<Integer, BaseView>();
	public List<RoomInfo> roomInfoList = new ArrayList<>();;
	public List<ArrayList<RcKeyInfo>> allRckeyArrayLists=new ArrayList<>();
	public List<String> getmActionNameList() {
		return mActionNameList;
	}
	public int getCurrentPosition() {
		return CurrentPosition;
	}
	public void setCurrentPosition(int currentPosition) {
		CurrentPosition = currentPosition;
	}
	public RoomInfo getmRoomInfo() {
		return mRoomInfo;
	}
	public void setmRoomInfo(RoomInfo mRoomInfo) {
		this.mRoomInfo = mRoomInfo;
	}
	public List<RoomButtonInfo> getmButtonInfos() {
		return mButtonInfos;
	}
	public void setmButtonInfos(List<RoomButtonInfo> mButtonInfos) {
		this.mButtonInfos = mButtonInfos;
	}
	public Map<Integer, Boolean> getIsCheckMap() {
		return isCheckMap;
	}
	public void setIsCheckMap(Map<Integer, Boolean> isCheckMap) {
		this.isCheckMap = isCheckMap;
	}
	public BaseView getBase() {
		return base;
	}
	public void setBase(BaseView base) {
		this.base = base;
	}
	public Map<Integer, BaseView> getBaseViewMap() {
		return baseViewMap;
	}
	public void setBaseViewMap(Map<Integer, BaseView> baseViewMap) {
		this.baseViewMap = baseViewMap;
	}
	public List<RoomInfo> getRoomInfoList() {
		return roomInfoList;
	}
	public void setRoomInfoList(List<RoomInfo> roomInfoList) {
		this.roomInfoList = roomInfoList;
	}
	public List<ArrayList<RcKeyInfo>> getAllRckeyArrayLists() {
		return allRckeyArrayLists;
	}
	public void setAllRckeyArrayLists(List<ArrayList<RcKeyInfo>> allRckeyArrayLists) {
		this.allRckeyArrayLists = allRckeyArrayLists;
	}
}
