/*
 * Serializable alarm record of byte flags, a week byte and short start and end times, with a name
 * buffer preallocated to 24 bytes.
 */
package com.sylarex.thinernewview.router.data;

import java.io.Serializable;

public class AlarmData implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte alarmId;
	public byte thirdId;
	public byte[] name = new byte[24];
	public byte OnOff;
	public byte week;
	public short timeStart;
	public short timeEnd;
	public byte isRunning;
	public byte alarmState;
	public byte clickEnable;
}
