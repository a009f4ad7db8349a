package com.sylarex.thinkernewview.util;

public class ACIRCodePointData {

    //控制开头和结尾
    public int cKey;
    //模式值
    public int cMode;
    //控制开关的代码点
    public int cOnoff;
    //温度的代码点
    public int cTemp;
    //风速的代码点
    public int cWind;
    //扫风的代码点
    public int cWinddir;
}
