/*
 * Carries the latest device-level results from the com.gl library: door and device counts, the
 * current device id and info, and the state objects returned for user, timezone, naming,
 * security-number, binding and update operations. No field is initialized, so every reference,
 * including userlist and both discovery lists, starts null and must be set before it is read.
 */
package com.sylarex.thinkernewview.data;

import com.gl.BindDevAction;
import com.gl.BindDevState;
import com.gl.DevInfo;
import com.gl.DevOperateCommondState;
import com.gl.DiscoverBindInfo;
import com.gl.GlDxSecurityNumsState;
import com.gl.GlNameActionInfo;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateHintFlag;
import com.gl.UserInfo;
import com.gl.UserOperateCommonState;

import java.util.ArrayList;

public class DeviceData {
	public byte doorNums;
	public byte devNums;
	public int devId;
	public DevInfo devInfo;
	public UserOperateCommonState userOperateCommonState;
	public DiscoverBindInfo actionInfo;
	public DevInfo updateDevInfo;
	public TimezoneActionInfo timezoneActionInfo;
	public ArrayList<UserInfo> userlist;
	public DevOperateCommondState devOperateCommondState;
	public GlDxSecurityNumsState gldecurityNumsState;
	public GlNameActionInfo nameActionInfo;
	public BindDevAction bindAction;
	public BindDevState bindDevState;
	public UpdateHintFlag hintFlag;
	public ArrayList<DevInfo> mDiscoverDevList;
	public ArrayList<DevInfo> discoverDevList;
}
