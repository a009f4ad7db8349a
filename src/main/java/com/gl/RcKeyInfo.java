/*
 * Describes one key: its id, KeyCtlType, name, position and size as ints, a picture path and a
 * KeyCtlState.
 */
package com.gl;

public final class RcKeyInfo {
	public int mKeyId;
	public KeyCtlType mKeyType;
	public String mKeyName;
	/**
	 * Position and size are stored without checks, so zero or negative width and height pass
	 * through unchanged.
	 */
	public int mKeyX;
	public int mKeyY;
	public int mKeyWidth;
	public int mKeyHeight;
	/**
	 * Only the path string is kept; nothing here loads or checks the picture file.
	 */
	public String mKeyPicturePath;
	public KeyCtlState mKeyState;
	
	public RcKeyInfo(int keyId, KeyCtlType keyType, String keyName,
			int keyX, int keyY, int keyWidth, int keyHeight,
			String keyPicturePath, KeyCtlState keyState) {
		mKeyId = keyId;
		mKeyType = keyType;
		mKeyName = keyName;
		mKeyX = keyX;
		mKeyY = keyY;
		mKeyWidth = keyWidth;
		mKeyHeight = keyHeight;
		mKeyPicturePath = keyPicturePath;
		mKeyState = keyState;
	}

	public int getKeyId() {
		return mKeyId;
	}

	public KeyCtlType getKeyType() {
		return mKeyType;
	}
	
	public String getKeyName() {
		return mKeyName;
	}
	
	public int getKeyX() {
		return mKeyX;
	}

	public int getKeyY() {
		return mKeyY;
	}

	public int getKeyWidth() {
		return mKeyWidth;
	}

	public int getKeyHeight() {
		return mKeyHeight;
	}

	public String getKeyPicturePath() {
		return mKeyPicturePath;
	}

	public KeyCtlState getKeyState() {
		return mKeyState;
	}
}
