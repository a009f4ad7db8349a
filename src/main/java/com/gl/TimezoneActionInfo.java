/*
 * Holds a device id, a TimezoneAction and two short codes for timezone and language, stored
 * unchanged by the constructor.
 */
package com.gl;

public final class TimezoneActionInfo {
	public int mDevId;
	public TimezoneAction mAction;
	/**
	 * Raw short codes; no range or mapping is applied here.
	 */
	public short mTimezone;
	public short mLanguage;
	
	public TimezoneActionInfo(int devId, final TimezoneAction action, final short timezone, final short language) {
		this.mDevId = devId;
		this.mAction = action;
		this.mTimezone = timezone;
		this.mLanguage = language;
	}
	
	public int getDevId() {
		return this.mDevId;
	}
	
	public TimezoneAction getAction() {
		return this.mAction;
	}
	
	public short getTimezone() {
		return this.mTimezone;
	}
	
	public short getLanguage() {
		return this.mLanguage;
	}
}
