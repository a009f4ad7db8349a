/*
 * Mutable working state for a linkage scene, grouped into a first trigger condition and a second
 * one, plus action, macro and device references and a name. Every field is public and written
 * directly by callers. Nothing here ties the two conditions together or checks that they agree.
 */
package com.sylarex.thinkernewview.data;

import com.gl.DevInfo;
import com.gl.GlActionType;
import com.gl.GlCompareType;
import com.gl.GlLinkageActionType;
import com.gl.GlLinkageTriggerType;
import com.gl.GlMacroInfo;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNewLinkageTriggerInfo;
import com.gl.SecurityThirdDevInfo;

import java.util.ArrayList;

public class LinkSceneData {
    //第一个条件
    public GlLinkageActionType glLinkageActionType;
    public GlActionType glActionType;
    public GlLinkageTriggerType triggerType1;
    public int devId1;
    public LinkGLDevChoose linkGLDevChoose;
    public DevInfo pm25AndAGSDev;
    public GlMacroInfo glMacroInfo;

    public SecurityThirdDevInfo securityThirdDevInfo1;
    public byte glAlarmSlaveType1 = 0;    //报警子设备类型
    public byte glAlarmSlaveType2;    //报警子设备类型

    /**
     * One declaration creates both mTriggerValue1 and week; only mTriggerValue1 gets an explicit
     * 0, but week also starts at 0 as a byte field.
     */
    public byte mTriggerValue1 = 0, week;//触发的数值;星期
    public GlCompareType mCompareType1 = GlCompareType.GL_COMPARE_RESERVE;//比较方法;

    //第二个条件
    public ArrayList<GlNewLinkageTriggerInfo> glNewLinkageTriggerList,
            editglNewLinkageTriggerList;
    public GlLinkageTriggerType triggerType2 = GlLinkageTriggerType.RESERVE;//触发类型
    public byte mTriggerValue2 = 0;                    //触发的数值
    public short timeStart, timeEnd;
    public GlCompareType mCompareType2 = GlCompareType.GL_COMPARE_RESERVE;    //比较方法;

    public String linkageActionName = "";

    /**
     * A fixed 256-byte buffer is allocated with every instance; its size is not tied to any other
     * field here.
     */
    public byte[] data = new byte[256];
    public byte glMacroId = 0;
    public int mDeviceId, devId2 = 0;

    /**
     * These Boolean wrappers are set to false so that unboxing them in a condition cannot throw
     * NullPointerException, as it would with their default null.
     */
    public Boolean oneCondition = false;
    public Boolean twoCondition = false;
    public Boolean threeCondition = false;

    public Boolean isHaveTwoCondition = false;

    public Boolean isMessage = false;

    /**
     * Starts with a placeholder built from zero bytes, a RESERVE trigger, an empty name and a
     * 16-byte array, so this field is never null on a new instance.
     */
    public GlNewLinkageInfo mGlNewLinkageInfo = new GlNewLinkageInfo((byte) 0, (byte) 0, (byte) 0, GlLinkageTriggerType.RESERVE, (byte) 0, "", (short) 0, (short) 0, (byte) 0, (byte) 0, new byte[16], (byte) 0);
}
