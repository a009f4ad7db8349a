package com.sylarex.thinkernewview.host;

import struct.StructClass;
import struct.StructField;

/**
 * IR send frame given to thinkerSendButtonCode: the port that sends, the password, the code type,
 * a control byte (repeat flag and carrier) and the code bytes with their length. Packed in field
 * order, big endian.
 */
@StructClass
public class GLRSendCode {

	/**
	 * IR/RF device (port) of the host that sends the code.
	 */
	@StructField(order = 0)
	public byte devId;
	@StructField(order = 1)
	public int passwd;
	/**
	 * (byte) 0xF0 (-16) for a library or learned code, 0 for a fixed remote's code.
	 */
	@StructField(order = 2)
	public byte studyType;
	/**
	 * Bit 7 repeat, bits 0-6 the carrier (RcIrCarrier ordinal).
	 */
	@StructField(order = 3)
	public byte control;
	@StructField(order = 4)
	public short length;
	@StructField(order = 5)
	public byte[] data;

	public GLRSendCode(byte[] data) {
		this.length = (short) data.length;
		this.data = data;
	}

	/**
	 * e.g. (false, CARRIER_38 ordinal 7) gives 0x07, (true, 7) gives 0x87.
	 */
	public void setControl(boolean repeat, byte carrier) {
		this.control = (byte) ((repeat ? 0x80 : 0x00) | (carrier & 0x7f));
	}
}
