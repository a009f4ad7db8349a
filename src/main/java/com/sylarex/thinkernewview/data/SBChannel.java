/*
 * Parcelable pair of channel name and number strings. writeToParcel and readFromParcel must keep
 * the same field order, since a Parcel is read back in sequence with no field tags.
 */
package com.sylarex.thinkernewview.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SBChannel implements Parcelable {

	public String mChannelName;
	public String mChannelNum;
	
	public SBChannel() {
	}

	/**
	 * Android uses this static CREATOR to rebuild instances and arrays from a Parcel; it delegates
	 * to the private Parcel constructor.
	 */
	public static final Creator<SBChannel> CREATOR = new Creator<SBChannel>() {
		@Override
		public SBChannel[] newArray(int size) {
			return new SBChannel[size];
		}
		
		@Override
		public SBChannel createFromParcel(Parcel source) {
			return new SBChannel(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mChannelName);
		dest.writeString(mChannelNum);
	}

	private SBChannel(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		mChannelName = in.readString();
		mChannelNum = in.readString();
	}

}
