/*
 * Holds one PM2.5 reading: temperature as separate integer and decimal bytes, humidity, and three
 * particle values. Fields are public and not final, so direct field writes change what the getters
 * return.
 */
package com.gl;

/**
  * 返回的Pm25状态信息
  * 
  */
public final class GlSinglePm25StateInfo {
	
    /**
     * Java bytes are signed (-128 to 127) and shorts top out at 32767. Raw values above those
     * limits read as negative unless masked, for example with & 0xFF.
     */
    public byte mTempDecimal;      //温度小数
    public byte mTempInt;          //温度整数
    public byte mHum;              //湿度
    public short mPm01;            //PM0.1 Value
    public short mPm25;            //PM2.5 Value
    public short mPm10;            //PM10 Value
    
    public GlSinglePm25StateInfo(byte tempDecimal, byte tempInt, byte hum, short pm01, short pm25, short pm10) {
        this.mTempDecimal=tempDecimal;
        this.mTempInt=tempInt;
        this.mHum=hum;
        this.mPm01=pm01;
        this.mPm25=pm25;
        this.mPm10=pm10;
    }

    public byte getTempDecimal() {
        return mTempDecimal;
    }

    public byte getTempInt() {
        return mTempInt;
    }
    public byte getHum() {
        return mHum;
    }

    public short getPm01() {
        return mPm01;
    }

    public short getPm25() {
        return mPm25;
    }

    public short getPm10() {
        return mPm10;
    }
}
