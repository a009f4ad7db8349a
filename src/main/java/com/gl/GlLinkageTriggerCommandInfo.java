/*
 * Describes one command condition with four signed bytes: device id, device type, trigger value
 * and compare type. The constructor stores them, and the getters return them unchanged, so a value
 * of 0xFF reads back as -1.
 */
package com.gl;

/**
 * 命令触发条件
 */

public final class GlLinkageTriggerCommandInfo {
    public GlLinkageTriggerCommandInfo(byte devId, byte devType, byte triggerValue,
            byte compareType) {
        this.mDevId = devId;
        this.mDevType = devType;
        this.mTriggerValue = triggerValue;
        this.mCompareType = compareType;
    }

    public byte getDevId() {
        return mDevId;
    }

    public byte getDevType() {
        return mDevType;
    }

    public byte getTriggerValue() {
        return mTriggerValue;
    }

    public byte getCompareType() {
        return mCompareType;
    }

    public byte mDevId;

    public byte mDevType;

    public byte mTriggerValue;

    public byte mCompareType;
}
