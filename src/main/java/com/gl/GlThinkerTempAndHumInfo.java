/*
 * Holds one temperature and humidity reading that GlThinkerHandle.thinkerGetTempAndHum returns
 * directly.
 */
package com.gl;

public final class GlThinkerTempAndHumInfo {
    public GlThinkerTempAndHumInfo(
            /** 温度信息 */
            String thinkerTemperature,
            /** 湿度信息 */
            byte thinkerHumidity) {
        // The temperature is kept as the String it was given, with no numeric parsing, so callers
        // must convert it themselves.
        mThinkerTemperature = thinkerTemperature;
        mThinkerHumidity = thinkerHumidity;
    }

    /** 温度信息 */
    public String getThinkerTemperature() {
        return mThinkerTemperature;
    }

    /** 湿度信息 */
    public byte getThinkerHumidity() {
        // Humidity is a signed byte, so a value above 127 would read as negative unless masked
        // with 0xFF.
        return mThinkerHumidity;
    }

    /** 温度信息 */
    public String mThinkerTemperature;
    /** 湿度信息 */
    public byte mThinkerHumidity;
}
