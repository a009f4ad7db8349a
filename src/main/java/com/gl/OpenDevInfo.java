/*
 * Holds one device record as a short id, two byte values and six text fields, filled by the
 * constructor and read back through matching getters.
 */
package com.gl;

public final class OpenDevInfo {
	/**
	 * A short, so a device id above 32767 wraps to a negative value when narrowed into it.
	 */
	public short mOpenDevId;
	/**
	 * All fields are public and writable after construction, so each getter returns whatever was
	 * last assigned, not necessarily the constructor value.
	 */
	public byte mOpenDevActive;
	public byte mOpenDevValue;
	public String mOpenDevFloor;
	public String mOpenDevRoom;
	public String mOpenDevName;
	public String mOpenDevType;
	public String mOpenDevOperation;
	public String mOpenDevParameter;
	
	/**
	 * Stores each argument as given, with no copying or checks, so null or empty strings pass
	 * straight through to the getters.
	 */
	public OpenDevInfo(short openDevId, byte openDevActive, byte openDevValue, 
			String openDevFloor, String openDevRoom, String openDevName, 
			String openDevType, String openDevOperation,  String openDevParameter) {
		mOpenDevId = openDevId;
		mOpenDevActive = openDevActive;
		mOpenDevValue = openDevValue;
		mOpenDevFloor = openDevFloor;
		mOpenDevRoom = openDevRoom;
		mOpenDevName = openDevName;
		mOpenDevType = openDevType;
		mOpenDevOperation = openDevOperation;
		mOpenDevParameter = openDevParameter;
	}

	public short getOpenDevId() {
		return mOpenDevId;
	}

	public byte getOpenDevActive() {
		return mOpenDevActive;
	}

	public byte getOpenDevValue() {
		return mOpenDevValue;
	}

	public String getOpenDevFloor() {
		return mOpenDevFloor;
	}

	public String getOpenDevRoom() {
		return mOpenDevRoom;
	}

	public String getOpenDevName() {
		return mOpenDevName;
	}

	public String getOpenDevType() {
		return mOpenDevType;
	}

	public String getOpenDevOperation() {
		return mOpenDevOperation;
	}

	public String getOpenDevParameter() {
		return mOpenDevParameter;
	}
}
