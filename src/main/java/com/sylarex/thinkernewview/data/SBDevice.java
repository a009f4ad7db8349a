/*
 * Parcelable device entry that nests an SBDeviceInfo with lists of plug owners and channels, and
 * sorts devices by the type string inside that info. writeToParcel and readFromParcel handle the
 * same nine values in the same order, so a change to one must be mirrored in the other.
 */
package com.sylarex.thinkernewview.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SBDevice implements Parcelable, Comparable<SBDevice>{
		
	public SBDevice() {
	}
	
	public static final Creator<SBDevice> CREATOR = new Creator<SBDevice>() {

		@Override
		public SBDevice createFromParcel(Parcel source) {
			return new SBDevice(source);
		}

		@Override
		public SBDevice[] newArray(int size) {
			return new SBDevice[size];
		}
	};

	public SBDeviceInfo mDevInfo;
	public String mRoomID;
	public String mDevAlias;
	public String mStatus;
	public boolean mIsEnable;
	public String mProId;
	// 设备所属，目前只适用于插座设备
	public ArrayList<SBPlugInfo> mBelongs;
	public ArrayList<SBChannel> mChannels;
	//表示设备所在房间的位置
	public int mDevImg;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mDevInfo, flags);
		dest.writeString(mRoomID);
		dest.writeString(mDevAlias);
		dest.writeString(mStatus);
		// The boolean goes out as one byte, 1 or 0, and reading treats any non-zero byte as true.
		dest.writeByte((byte) (mIsEnable ? 1 : 0));
		dest.writeString(mProId);
		// writeList stores each element with its class, so readArrayList needs a class loader that
		// can load SBPlugInfo and SBChannel to rebuild them.
		dest.writeList(mBelongs);
		dest.writeList(mChannels);
		dest.writeInt(mDevImg);
	}

	private SBDevice(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		mDevInfo = in.readParcelable(SBDeviceInfo.class.getClassLoader());
		mRoomID = in.readString();
		mDevAlias = in.readString();
		mStatus = in.readString();
		mIsEnable = in.readByte() != 0;
		mProId = in.readString();
		mBelongs = in.readArrayList(SBPlugInfo.class.getClassLoader());
		mChannels = in.readArrayList(SBChannel.class.getClassLoader());
		mDevImg = in.readInt();
	}

	@Override
	public int compareTo(SBDevice another) {
		// Sorts in descending sort index: "redstar" (1) first, the five plug types (0) next, every
		// other type (-1) last. For example, this "redstar" against another "wifi" gives 0 < 1, so
		// the result is -1 and this sorts first.
		return getSortIndex(another) > getSortIndex(this) ? 1 : ((getSortIndex(another) < getSortIndex(this)) ? -1 : 0);
	}
	
	/**
	 * Reads device.mDevInfo.mType, so a device with a null mDevInfo throws NullPointerException. A
	 * null or unlisted type falls through to -1.
	 */
	private int getSortIndex(SBDevice device){
			String type = device.mDevInfo.mType;
			return "redstar".equals(type) ? 1	// 主机：1
					: "infrared".equals(type) || "wifi".equals(type) || "proInfrared".equals(type) || 	// 插座：0
					"rf".equals(type) || "pro".equals(type) ? 0	: -1;	// 其它：-1

	}
}
