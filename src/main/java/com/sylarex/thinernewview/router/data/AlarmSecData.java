/*
 * Serializable record of an alarm id, a 24-byte name buffer, secType, secId and a short delay.
 */
package com.sylarex.thinernewview.router.data;

import java.io.Serializable;

public class AlarmSecData implements Serializable {
	private static final long serialVersionUID = 4078101775803221035L;
	public byte alarmId;
	public byte[] name = new byte[24];
	public byte secType;
	public byte secId;
	public short delay;
}
