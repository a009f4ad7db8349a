/*
 * Groups the camera-related collections read through GlobalVariable.mDeviceCameraData: the app's
 * own DeviceInfo and MyCamera entries, plus EZDeviceInfo and ChannelInfo beans from the imported
 * SDKs. Every list starts empty and non-null, and only DeviceList is wrapped as a synchronized
 * list.
 */
package com.sylarex.thinkernewview.data;

import com.sylarex.thinkernewview.camera.DeviceInfo;
import com.sylarex.thinkernewview.camera.MyCamera;
import com.lechange.business.entity.ChannelInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceCameraData {
    public DeviceInfo mDeviceInfo;
    public List<MyCamera> CameraList = new ArrayList<MyCamera>();
    public List<EZDeviceInfo> ezDeviceInfos = new ArrayList<EZDeviceInfo>();
    public List<ChannelInfo> leChangeDevs = new ArrayList<ChannelInfo>();
    public List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
}
