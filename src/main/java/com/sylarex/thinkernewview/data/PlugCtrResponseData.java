package com.sylarex.thinkernewview.data;

import com.gl.PlugActAck;
import com.gl.PlugActRecord;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugNoteName;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;

/**
 * Latest answer of each Wi-Fi socket request, written by PlugHandle before it broadcasts; the
 * screens read it when the broadcast arrives. Every field starts null.
 */
public class PlugCtrResponseData {
	public PlugActAck mPlugActAck;
	public ArrayList<PlugActRecord> mPlugActRecordList;
	public PlugCtrlBackInfo mPlugCtrlBackInfo;
	public ArrayList<PlugCycleArmInfo> mPlugCycleArmInfoList;
	public PlugCycleArmSetAck mPlugCycleArmSetAckInfo;
	public PlugDelayActAckInfo mPlugDelayActAckInfo;
	public PlugNoteName mPlugNoteName;
	public PlugTimerActionAckInfo mPlugTimerActInfo;
	public ArrayList<PlugTimerInfo> mPlugTimerInfoList;
}
