/*
 * Groups a master name, a slave count and a list of slave id and name pairs with two connection
 * counts, each stored unchanged by the constructor.
 */
package com.gl;

import java.util.ArrayList;

public final class ThinkerGetNameAllInfo {
	public byte mLocalConnectIpSum;
	public byte mRemoteConnectIpSum;
	public String mMasterName;
	/**
	 * Set independently of mSlaveNameList; the constructor does not compare the two.
	 */
	public byte mSlaveNums;
	/**
	 * The list reference is stored and returned as is, so changes made through getSlaveNameList()
	 * show up here.
	 */
	public ArrayList<ThinkerSlaveNameInfo> mSlaveNameList;
	
	public ThinkerGetNameAllInfo(byte localConnectIpSum, byte remoteConnectIpSum, String masterName,
			byte slaveNums, ArrayList<ThinkerSlaveNameInfo> slaveNameList) {
		this.mLocalConnectIpSum = localConnectIpSum;
		this.mRemoteConnectIpSum = remoteConnectIpSum;
		this.mMasterName = masterName;
		this.mSlaveNums = slaveNums;
		this.mSlaveNameList = slaveNameList;
	}
	
	public byte getLocalConnectIpSum() {
		return this.mLocalConnectIpSum;
	}
	
	public byte getRemoteConnectIpSum() {
		return this.mRemoteConnectIpSum;
	}
	
	public String getMasterName() {
		return this.mMasterName;
	}
	
	public byte getSlaveNums() {
		return this.mSlaveNums;
	}
	
	public ArrayList<ThinkerSlaveNameInfo> getSlaveNameList() {
		return this.mSlaveNameList;
	}
}
