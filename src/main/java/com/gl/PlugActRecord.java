/*
 * Records one plug action as an int time, an action number, a plug state, a control type and a
 * controlling user name, each stored as passed and exposed through public fields and getters.
 */
package com.gl;

public final class PlugActRecord {
	public int mActTime;
	public byte mActNum;
	public byte mPlugState;
	public byte mCtrlType;
	public String mCtrlUser;
	
	public PlugActRecord(int actTime, byte actNum, byte plugState, byte ctrlType,
			String ctrlUser) {
		mActTime = actTime;
		mActNum = actNum;
		mPlugState = plugState;
		mCtrlType = ctrlType;
		mCtrlUser = ctrlUser;
	}

	public int getActTime() {
		return mActTime;
	}

	public byte getActNum() {
		return mActNum;
	}

	public byte getPlugState() {
		return mPlugState;
	}

	public byte getCtrlType() {
		return mCtrlType;
	}

	public String getCtrlUser() {
		return mCtrlUser;
	}
}
