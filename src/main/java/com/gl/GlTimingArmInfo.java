/*
 * Describes one scheduled arming rule: an on/off switch, a day or night slot, the security state
 * to apply, a start and end time, and a week value. The getters return the public fields, which
 * can be changed after construction.
 */
package com.gl;

public final class GlTimingArmInfo {
    /**
     * Public constructor.
     */
    public GlTimingArmInfo(
            /** 定时布防时间类型 */
            GlTimingArmTimeType timeType,
            /** 定时布防开关 */
            boolean onOff,
            /** 定时布防安防类型 */
            GlTimingSecurityType securityType,
            /** 定时布防开启时间 */
            short timeStart,
            /** 定时布防结束时间 */
            short timeEnd,
            /** 定时布防警报周期 */
            byte week
    ) {
        // Values are stored without validation: timeStart may be later than timeEnd and null enums
        // are accepted, so code reading these fields must handle both cases.
        mTimeType = timeType;
        mOnOff = onOff;
        mSecurityType = securityType;
        mTimeStart = timeStart;
        mTimeEnd = timeEnd;
        mWeek = week;
    }

    public GlTimingArmTimeType getTimeType() {
        return mTimeType;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    public GlTimingSecurityType getSecurityType() {
        return mSecurityType;
    }

    public short getTimeStart() {
        return mTimeStart;
    }

    public short getTimeEnd() {
        return mTimeEnd;
    }

    public byte getWeek() {
        return mWeek;
    }

    /** 定时布防时间类型 */
    public GlTimingArmTimeType mTimeType;
    /** 定时布防开关 */
    public boolean mOnOff;
    /** 定时布防安防类型 */
    public GlTimingSecurityType mSecurityType;
    /** 定时布防开启时间 */
    public short mTimeStart;
    /** 定时布防结束时间 */
    public short mTimeEnd;
    /** 定时布防警报周期 */
    public byte mWeek;
}
