/*
 * Holds one scene record as plain data: the constructor copies each of its ten arguments into a
 * public field, and each getter returns that field unchanged. Because the fields are public and
 * not final, code can read or overwrite them directly as well as through the getters, and both
 * ways see the same value.
 */
package com.gl;

/**
 * 场景信息
 */
public final class GlMacroInfo {

    /** 场景 ID */
    public byte mMacroId;

    /** 场景顺序 */
    public byte mMacroOrder;

    /** 场景类型 */
    public GlMacroType mMacroType;

    /** 场景名称 */
    public String mMacroName;

    /** 场景执行后是否发送推送 */
    public byte mMacroPush;

    /** 场景开启标志 */
    public byte mMacroOnoff;

    /** 场景时间 */
    public short mMacroTime;

    /** 一周中的哪几天 */
    public byte mMacroWeek;

    /** 场景关联的报警类型 */
    public GlMacroLinkAlarmType mMacroLinkAlarm;

    /** 场景图标 */
    public byte mMacroIcon;

    /**
     * No argument is checked, so a null type, name or link alarm is stored as given. Byte fields
     * are signed in Java: a stored bit pattern 0xC8 reads back as -56, and getMacroId() & 0xFF
     * turns it back into 200.
     */
    public GlMacroInfo (byte macroId, byte macroOrder,
                        GlMacroType macroType, String macroName,
                        byte macroPush, byte macroOnoff,
                        short macroTime, byte macroWeek,
                        GlMacroLinkAlarmType macroLinkAlarm,
                        byte macroIcon) {
        this.mMacroId = macroId;
        this.mMacroOrder = macroOrder;
        this.mMacroType = macroType;
        this.mMacroName = macroName;
        this.mMacroPush = macroPush;
        this.mMacroOnoff = macroOnoff;
        this.mMacroTime = macroTime;
        this.mMacroWeek = macroWeek;
        this.mMacroLinkAlarm = macroLinkAlarm;
        this.mMacroIcon = macroIcon;
    }

    public byte getMacroId() {
        return mMacroId;
    }

    public byte getMacroOrder() {
        return mMacroOrder;
    }

    public GlMacroType getMacroType() {
        return mMacroType;
    }

    public String getMacroName() {
        return mMacroName;
    }

    public byte getMacroPush() {
        return mMacroPush;
    }

    public byte getMacroOnoff() {
        return mMacroOnoff;
    }

    public short getMacroTime() {
        return mMacroTime;
    }

    public byte getMacroWeek() {
        return mMacroWeek;
    }

    public GlMacroLinkAlarmType getMacroLinkAlarm() {
        return mMacroLinkAlarm;
    }

    public byte getMacroIcon() {
        return mMacroIcon;
    }
}
