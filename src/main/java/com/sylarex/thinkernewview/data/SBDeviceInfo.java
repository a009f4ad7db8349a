/*
 * Parcelable device descriptor holding an id, brand, password flag and type strings. The Parcel
 * order is mId, mBrandID, mBrandName, mIsNeedPsw, then the four remaining strings, which differs
 * from the declaration order. readFromParcel follows the write order, and both methods must change
 * together.
 */
package com.sylarex.thinkernewview.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class SBDeviceInfo implements Parcelable {
	
	public SBDeviceInfo() {
	}
	
	private SBDeviceInfo(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Most strings start empty but mDevID starts null. SBDevice.getSortIndex reads mType from
	 * here, where an empty or null type sorts last.
	 */
	public String mId = "";
	public int mBrandID;
	public boolean mIsNeedPsw;
	public String mBrandName = "";
	public String mDevID;
	public String mDevType = "";
	public String mDevName = "";
	public String mType = "";

	public static final Creator<SBDeviceInfo> CREATOR = new Creator<SBDeviceInfo>() {

		@Override
		public SBDeviceInfo[] newArray(int size) {
			return new SBDeviceInfo[size];
		}

		@Override
		public SBDeviceInfo createFromParcel(Parcel source) {
			return new SBDeviceInfo(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeInt(mBrandID);
		dest.writeString(mBrandName);
		// The flag travels as one byte, 1 for true and 0 for false, and is read back as true for
		// any non-zero byte.
		dest.writeByte((byte) (mIsNeedPsw ? 1 : 0));
		dest.writeString(mDevID);
		dest.writeString(mDevType);
		dest.writeString(mDevName);
		dest.writeString(mType);
	}

	private void readFromParcel(Parcel in) {
		mId = in.readString();
		mBrandID = in.readInt();
		mBrandName = in.readString();
		mIsNeedPsw = in.readByte() != 0;
		mDevID = in.readString();
		mDevType = in.readString();
		mDevName = in.readString();
		mType = in.readString();
	}
	Comparator<SBDeviceInfo> comp = new Comparator<SBDeviceInfo>() {

		@Override
		public int compare(SBDeviceInfo lhs, SBDeviceInfo rhs) {
			return 0;
		}
	};

}
