package com.sylarex.thinkernewview.camera;

import android.graphics.Bitmap;

/**
 * What the camera lists show for one TUTK camera. DBID is the host's camera id (com.gl.CameraInfo
 * mId) and UUID the one of the matching MyCamera; the public fields are read and written by the
 * lists and the edit and live-view screens.
 */
public class DeviceInfo {

	public long DBID;
	public String UUID;
	public String NickName;
	public String UID;
	public String View_Account;
	public String View_Password;
	public String Status;
	public int EventNotification;
	public int ChannelIndex;
	public Bitmap Snapshot;

	public DeviceInfo(long dbId, String uuid, String nickName, String uid, String viewAccount,
			String viewPassword, String status, int eventNotification, int channelIndex,
			Bitmap snapshot) {
		DBID = dbId;
		UUID = uuid;
		NickName = nickName;
		UID = uid;
		View_Account = viewAccount;
		View_Password = viewPassword;
		Status = status;
		EventNotification = eventNotification;
		ChannelIndex = channelIndex;
		Snapshot = snapshot;
	}

	public String getUID() {
		return UID;
	}
}
