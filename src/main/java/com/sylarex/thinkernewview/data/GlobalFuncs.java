/*
 * Answers whether a device or camera with the same UID is already present in the shared lists of
 * GlobalVariable.mDeviceCameraData. Both helpers scan by index and stop at the first match.
 */
package com.sylarex.thinkernewview.data;

import com.sylarex.thinkernewview.camera.DeviceInfo;
import com.sylarex.thinkernewview.camera.MyCamera;

public class GlobalFuncs {

	// 判断mDeviceCameraData.DeviceList 中是否存在该设备信息
	public static boolean isDeviceListExist(DeviceInfo deviceInfo) {
		// Matches on UID alone with equals, ignoring every other field; an empty list returns
		// false.
		boolean isExist = false;

		for (int j = 0; j < GlobalVariable.mDeviceCameraData.DeviceList.size(); j++) {
			DeviceInfo ele = GlobalVariable.mDeviceCameraData.DeviceList.get(j);
			if (ele.UID.equals(deviceInfo.UID)) {
				isExist = true;
				break;
			}
		}

		return isExist;
	}

	// 判断mDeviceCameraData.CameraList 中是否存在该设备信息
	public static boolean isCameraListExist(MyCamera myCamera) {
		boolean isExist = false;

		for (int j = 0; j < GlobalVariable.mDeviceCameraData.CameraList.size(); j++) {
			MyCamera ele = GlobalVariable.mDeviceCameraData.CameraList.get(j);
			if (ele.getUID().equals(myCamera.getUID())) {
				isExist = true;
				break;
			}
		}

		return isExist;
	}

}
