/*
 * Describes one quick key: an int id, a byte order, a name, and an int button id with a byte
 * button state, each stored as passed.
 */
package com.gl;

public final class QuickKeyInfo {
	public int mQuickKeyId;
	/**
	 * Order is a signed byte, so positions above 127 would wrap to negative values, for example
	 * 130 reads back as -126.
	 */
	public byte mQuickKeyOrder;
	public String mQuickKeyName;
	public int mQuickKeyButtonId;
	public byte mQuickKeyButtonState;
	
	public QuickKeyInfo(int quickKeyId, byte quickKeyOrder,
			String quickKeyName, int quickKeyButtonId, byte quickKeyButtonState) {
		mQuickKeyId = quickKeyId;
		mQuickKeyOrder = quickKeyOrder;
		mQuickKeyName = quickKeyName;
		mQuickKeyButtonId = quickKeyButtonId;
		mQuickKeyButtonState = quickKeyButtonState;
	}

	public int getQuickKeyId() {
		return mQuickKeyId;
	}

	public byte getQuickKeyOrder() {
		return mQuickKeyOrder;
	}

	public String getQuickKeyName() {
		return mQuickKeyName;
	}

	public int getQuickKeyButtonId() {
		return mQuickKeyButtonId;
	}

	public byte getQuickKeyButtonState() {
		return mQuickKeyButtonState;
	}
}
