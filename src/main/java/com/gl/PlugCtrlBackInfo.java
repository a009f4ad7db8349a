/*
 * Carries a plug reading: on/off booleans for four outlets plus voltage, watts, electricity and
 * temperature values, copied field by field from the constructor arguments.
 */
package com.gl;

public final class PlugCtrlBackInfo {
	public boolean mPlugOneState; 
	public boolean mPlugTwoState;
	public boolean mPlugThreeState;
	public boolean mPlugFourState;
	/**
	 * Voltage and watts are signed shorts, so values above 32767 appear negative, and temperature
	 * as a signed byte spans only -128 to 127.
	 */
	public short mVoltage;
	public short mWatts;
	public int mElectricity;
	public byte mTemperature;
	
	public PlugCtrlBackInfo(boolean plugOneState, boolean plugTwoState,
			boolean plugThreeState, boolean plugFourState, short voltage,
			short watts, int electricity, byte temperature) {
		mPlugOneState = plugOneState;
		mPlugTwoState = plugTwoState;
		mPlugThreeState = plugThreeState;
		mPlugFourState = plugFourState;
		mVoltage = voltage;
		mWatts = watts;
		mElectricity = electricity;
		mTemperature = temperature;
	}

	public boolean getPlugOneState() {
		return mPlugOneState;
	}

	public boolean getPlugTwoState() {
		return mPlugTwoState;
	}

	public boolean getPlugThreeState() {
		return mPlugThreeState;
	}

	public boolean getPlugFourState() {
		return mPlugFourState;
	}

	public short getVoltage() {
		return mVoltage;
	}

	public short getWatts() {
		return mWatts;
	}

	public int getElectricity() {
		return mElectricity;
	}

	public byte getTemperature() {
		return mTemperature;
	}
	
}
