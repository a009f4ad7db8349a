/*
 * Describes the trigger side of a linkage: two trigger types, two command conditions, a start
 * time, an end time and a week byte. All values are kept exactly as passed, and the getters return
 * them as they are.
 */
package com.gl;

/**
 * 联动触发属性
 */

public final class GlLinkageTriggerInfo {
    /**
     * Both trigger types and both command objects are stored independently, with no check that
     * they are non-null or that timeStart is below timeEnd. The times are signed shorts, so a
     * value above 32767 must be cast on the way in and reads back negative.
     */
    public GlLinkageTriggerInfo(GlLinkageTriggerType triggerType1, GlLinkageTriggerType triggerType2,
            GlLinkageTriggerCommandInfo triggerCommandInfo1,
            GlLinkageTriggerCommandInfo triggerCommandInfo2, short timeStart, short timeEnd,
            byte week) {
        this.mTriggerType1 = triggerType1;
        this.mTriggerType2 = triggerType2;
        this.mTriggerCommandInfo1 = triggerCommandInfo1;
        this.mTriggerCommandInfo2 = triggerCommandInfo2;
        this.mTimeStart = timeStart;
        this.mTimeEnd = timeEnd;
        this.mWeek = week;
    }

    public GlLinkageTriggerType getTriggerType1() {
        return mTriggerType1;
    }

    public GlLinkageTriggerType getTriggerType2() {
        return mTriggerType2;
    }

    public GlLinkageTriggerCommandInfo getTriggerCommandInfo1() {
        return mTriggerCommandInfo1;
    }

    public GlLinkageTriggerCommandInfo getTriggerCommandInfo2() {
        return mTriggerCommandInfo2;
    }

    public short getTimeStart() {
        return mTimeStart;
    }

    public short getTimeEnd() {
        return mTimeEnd;
    }

    /**
     * The week value is one signed byte, so with all eight bits set it reads back as -1; mask with
     * & 0xFF to test its bits as an unsigned value.
     */
    public byte getWeek() {
        return mWeek;
    }

    public GlLinkageTriggerType mTriggerType1;

    public GlLinkageTriggerType mTriggerType2;

    public GlLinkageTriggerCommandInfo mTriggerCommandInfo1;

    public GlLinkageTriggerCommandInfo mTriggerCommandInfo2;

    public short mTimeStart;

    public short mTimeEnd;

    public byte mWeek;
}
