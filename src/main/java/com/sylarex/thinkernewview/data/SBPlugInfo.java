/*
 * Parcelable wrapper around one name string, used as the element type of SBDevice.mBelongs; its
 * Parcel form is just that single string.
 */
package com.sylarex.thinkernewview.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SBPlugInfo implements Parcelable {

	/**
	 * 区分子设备所属的父设备名字
	 */
	public String	mName;

	public SBPlugInfo() {
	}

	public static final Creator<SBPlugInfo> CREATOR = new Creator<SBPlugInfo>() {

		@Override
		public SBPlugInfo[] newArray(int size) {
			return new SBPlugInfo[size];
		}

		@Override
		public SBPlugInfo createFromParcel(Parcel source) {
			return new SBPlugInfo(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
	}

	/**
	 * Rebuilding from a Parcel goes through CREATOR, since this constructor is private. The public
	 * no-argument constructor leaves mName null.
	 */
	private SBPlugInfo(Parcel in){
		readFromParcel(in);
	}
	
	private void readFromParcel(Parcel in){
		mName = in.readString();
	}
}
