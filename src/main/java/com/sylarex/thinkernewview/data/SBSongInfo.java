/*
 * Parcelable record of one song: source identifiers, title and artist, audio format details, a
 * suggested volume, collection state and three long timestamps. writeToParcel and readFromParcel
 * handle all twenty fields in declaration order. toString prints them in that same order.
 */
package com.sylarex.thinkernewview.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SBSongInfo implements Parcelable {

	public String	mUniqueId;				// 扫描音源时的一个独有属性
	public int		mSongId;					// 扫描音源时的一个独有属性，媒体文件索引，ID3索引
	public String	mSourceType;
	public String	mSourceAddr;				// 扫描音源时的一个独有属性
	public String	mSongName;
	public String	mArtist;
	public String	mFormat;
	/**
	 * Duration, stream size, bit rate and sampling rate are plain ints with no unit fixed in this
	 * class, and nothing here converts or range-checks them.
	 */
	public int		mDuration;
	public int		mStreamSize;
	public String	mBitRateMode;
	public int		mBitRate;
	public String	mChannels;
	public int		mSamplingRate;
	public String	mCompressionMode;
	/**
	 * The suggested volume is a bare int; no range is enforced here.
	 */
	public int		mSutableVolume;
	public boolean	mIsCollected;
	public String	mCollectionListName;
	/**
	 * The collection and play times are longs whose unit this class does not fix, so writers and
	 * readers must agree on it elsewhere.
	 */
	public long		mCollectedTime;
	public long		mCancleCollectedTime;
	public long		mLastPlayTime;

	public SBSongInfo() {
	}

	public static final Creator<SBSongInfo> CREATOR = new Creator<SBSongInfo>() {

		@Override
		public SBSongInfo createFromParcel(Parcel source) {
			return new SBSongInfo(source);
		}

		@Override
		public SBSongInfo[] newArray(int size) {
			return new SBSongInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each field is written with the typed call matching its Java type. A Parcel keeps no field
	 * names, so adding a field means inserting it at the same position here and in readFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUniqueId);
		dest.writeInt(mSongId);
		dest.writeString(mSourceType);
		dest.writeString(mSourceAddr);
		dest.writeString(mSongName);
		dest.writeString(mArtist);
		dest.writeString(mFormat);
		dest.writeInt(mDuration);
		dest.writeInt(mStreamSize);
		dest.writeString(mBitRateMode);
		dest.writeInt(mBitRate);
		dest.writeString(mChannels);
		dest.writeInt(mSamplingRate);
		dest.writeString(mCompressionMode);
		dest.writeInt(mSutableVolume);
		// The collected flag goes out as one byte, 1 or 0, and reading treats any non-zero byte as
		// true.
		dest.writeByte((byte) (mIsCollected ? 1 : 0));
		dest.writeString(mCollectionListName);
		dest.writeLong(mCollectedTime);
		dest.writeLong(mCancleCollectedTime);
		dest.writeLong(mLastPlayTime);
	}

	private SBSongInfo(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads must run in exactly the write order. A skipped or swapped read shifts every later
	 * field; for example, skipping mSongId would make mSourceType read the bytes written for that
	 * int.
	 */
	private void readFromParcel(Parcel in) {
		mUniqueId = in.readString();
		mSongId = in.readInt();
		mSourceType = in.readString();
		mSourceAddr = in.readString();
		mSongName = in.readString();
		mArtist = in.readString();
		mFormat = in.readString();
		mDuration = in.readInt();
		mStreamSize = in.readInt();
		mBitRateMode = in.readString();
		mBitRate = in.readInt();
		mChannels = in.readString();
		mSamplingRate = in.readInt();
		mCompressionMode = in.readString();
		mSutableVolume = in.readInt();
		mIsCollected = in.readByte() != 0;
		mCollectionListName = in.readString();
		mCollectedTime = in.readLong();
		mCancleCollectedTime = in.readLong();
		mLastPlayTime = in.readLong();
	}

	@Override
	public String toString() {
		return "SBSongInfo [mUniqueId=" + mUniqueId + ", mSongId=" + mSongId + ", mSourceType=" + mSourceType + ", mSourceAddr=" + mSourceAddr + ", mSongName=" + mSongName + ", mArtist=" + mArtist + ", mFormat=" + mFormat + ", mDuration=" + mDuration + ", mStreamSize=" + mStreamSize + ", mBitRateMode=" + mBitRateMode + ", mBitRate=" + mBitRate
				+ ", mChannels=" + mChannels + ", mSamplingRate=" + mSamplingRate + ", mCompressionMode=" + mCompressionMode + ", mSutableVolume=" + mSutableVolume + ", mIsCollected=" + mIsCollected + ", mCollectionListName=" + mCollectionListName + ", mCollectedTime=" + mCollectedTime + ", mCancleCollectedTime=" + mCancleCollectedTime
				+ ", mLastPlayTime=" + mLastPlayTime + "]";
	}
}
