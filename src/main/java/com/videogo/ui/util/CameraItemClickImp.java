/*
 * Routes a camera picked in the camera selection dialog to either live view or remote playback
 * through one shared handler instance. Callers must call setListennerInfo with a context and click
 * type before a click arrives, because onCameraItemClick reads both fields. The values stay on the
 * shared instance until the next call replaces them. A click type other than the two constants
 * does nothing.
 */
package com.videogo.ui.util;

import android.content.Context;
import android.content.Intent;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.remoteplayback.list.PlayBackListActivity;
import com.videogo.ui.cameralist.SelectCameraDialog;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.videogo.util.DateTimeUtil;

public class CameraItemClickImp implements SelectCameraDialog.CameraItemClick {
	public static final int TAG_CLICK_PLAY = 1;
	public static final int TAG_CLICK_REMOTE_PLAY_BACK = 2;
	
	private int mClickType;
	private Context context;
	/**
	 * The field is volatile so that the double-checked locking in getInstance never lets another
	 * thread see a partly built instance.
	 */
	private static volatile CameraItemClickImp instance = null;
	
	public static CameraItemClickImp getInstance() {
		if (instance == null) {
			synchronized (CameraItemClickImp.class) {
				if (instance == null) {
					instance = new CameraItemClickImp();
				}
			}
		}
		return instance;
	}
	
	public void setListennerInfo(Context context, int clickType){
		this.context = context;
		this.mClickType = clickType;
	}

	@Override
	public void onCameraItemClick(EZDeviceInfo deviceInfo, int camera_index) {
		EZCameraInfo cameraInfo;
		// In both cases a null result from EZUtils.getCameraInfoFromDevice means the index found
		// no camera, and no activity is started.
		switch (mClickType) {
		case TAG_CLICK_PLAY:
			cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, camera_index);
            if (cameraInfo != null) {
                Intent intent = new Intent(context, EZRealPlayActivity.class);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                context.startActivity(intent);
            }
			break;
		case TAG_CLICK_REMOTE_PLAY_BACK:
			cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, camera_index);
            if (cameraInfo != null) {
                Intent intent = new Intent(context, PlayBackListActivity.class);
                // The playback list is opened with the current time from DateTimeUtil as its query
                // date.
                intent.putExtra("queryDate", DateTimeUtil.getNow());
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                context.startActivity(intent);
            }
			break;
		default:
			break;
		}
		
	}

}
