/*
 * Collects the most recent replies and selections for the master and its slave devices: sensor,
 * sound-light, door lock, FB1 and macro-key acknowledgements, calibration after a LAN drop, the
 * current slave, and the ids of the device and slave being acted on. Nothing is initialized, so
 * each reference starts null and each int starts at zero until something assigns it.
 */
package com.sylarex.thinkernewview.data;

import com.gl.Fb1StateInfo;
import com.gl.GlCalibrationAckInfo;
import com.gl.GlDoorlockInfo;
import com.gl.GlMacrokeyAckInfo;
import com.gl.GlRelateSignalInfo;
import com.gl.GlSensorStateInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveDoorlockDes;
import com.gl.GlSlaveFb1Des;
import com.gl.GlSlaveSecuritySoundDes;
import com.gl.ThinkerCheckMasterInfo;
import com.gl.ThinkerGetNameAllInfo;
import com.gl.ThinkerSalveActAckInfo;
import com.gl.ThinkerSlaveNameInfo;
import com.gl.ThinkerSoundlightAckInfo;

public class GLDeviceData {
	public ThinkerCheckMasterInfo masterInfo;

	// thinker控制声光，光感，人体控制
	public ThinkerSoundlightAckInfo thinkerSoundlightAckInfo;
	public GlSensorStateInfo glSensorStateInfo;
	public ThinkerSalveActAckInfo responseThinkerSalveActAckInfo;
	public GlSlaveSecuritySoundDes doorbell;
	public GlSlaveFb1Des fb1;
	public GlSlaveFb1Des chooseStateFB1;
	public GlSlaveDoorlockDes doorLock;
	public GlMacrokeyAckInfo responseGLGlMacrokeyAckInfo;
	public Fb1StateInfo responseFb1StateInfo;
	// 局域网断线重新校准
	public GlCalibrationAckInfo glCalibrationAckInfo;
	/**
	 * callId, mSlaveId and mDeviceId are plain ints defaulting to zero, so a zero value cannot be
	 * told apart from an unset one.
	 */
	public int callId;
	public int mSlaveId;
	public int mDeviceId;
	/**
	 * Thinker控制的设备Id和子设备Id,重启thinker显示正在重启界面
	 */
	public int responseDeviceId;
	public int responseSlaveId;
	/**
	 * thinker控制重启时的页面id
	 */
	public int showAlarmingViewId;
	public GlSlaveBaseDes mCurrentSlave;
	/**
	 * 寻址和绑定时用到
	 */
	public ThinkerSlaveNameInfo thinkerSlaveNameInfo;
	/**
	 * 按键设置里面的名字
	 */
	public ThinkerGetNameAllInfo thinkerGetNameAllInfo;
	/**
	 * 联动时触发子设备
	 */
	public GlDoorlockInfo glDoorlockInfo;
	public GlRelateSignalInfo glRelateSignalInfo;
	public int macroKeyPos;
	public String routerInfo;

}
