/*
 * Parcelable room record with six strings and an int count. mRoomId is written and read first even
 * though it is declared fifth. writeToParcel and readFromParcel must keep that same order, or
 * every field after a mismatch is read into the wrong place.
 */
package com.sylarex.thinkernewview.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SBRoom implements Parcelable{
	public String mRoomName;
	public String mType;
	public String mProId;
	public String mRoomAlias;
	public String mRoomId;
	public String mRedstarId;
	public int mInfraredNum;
	
	public SBRoom() {
	}
	
	public static final Parcelable.Creator<SBRoom> CREATOR = new Creator<SBRoom>() {
		
		@Override
		public SBRoom[] newArray(int size) {
			return new SBRoom[size];
		}
		
		@Override
		public SBRoom createFromParcel(Parcel source) {
			return new SBRoom(source);
		}
	};
	
	/**
	 * Unlike the Parcel constructors of the other Parcelable classes here, this one is public, so
	 * an SBRoom can also be built straight from a Parcel without going through CREATOR.
	 */
	public SBRoom(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRoomId);
		dest.writeString(mRoomName);
		dest.writeString(mType);
		dest.writeString(mProId);
		dest.writeString(mRoomAlias);
		dest.writeString(mRedstarId);
		dest.writeInt(mInfraredNum);
	}
	
	private void readFromParcel(Parcel in) {
		mRoomId = in.readString();
		mRoomName = in.readString();
		mType = in.readString();
		mProId = in.readString();
		mRoomAlias = in.readString();
		mRedstarId = in.readString();
		mInfraredNum = in.readInt();
	}
}
