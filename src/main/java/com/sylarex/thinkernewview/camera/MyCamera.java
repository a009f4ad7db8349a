package com.sylarex.thinkernewview.camera;

import com.tutk.IOTC.Camera;

import java.util.UUID;

/**
 * One TUTK camera of the host's camera list (CameraUtils.getCameras). Keeps its UID and a
 * per-instance UUID that pairs it with its DeviceInfo; the name and view credentials used to
 * connect are read from that DeviceInfo.
 */
public class MyCamera extends Camera {

	/**
	 * Audio mode last used with this camera; CameraUtils sets it to 1 when the camera is loaded.
	 */
	public int LastAudioMode;

	private String mUID;
	private String mUUID;

	public MyCamera(String name, String uid, String acc, String pwd) {
		mUID = uid;
		mUUID = UUID.randomUUID().toString();
	}

	public String getUID() {
		return mUID;
	}

	public String getUUID() {
		return mUUID;
	}
}
