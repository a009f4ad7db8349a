package com.sylarex.thinkernewview.data;

/**
 * Reordering the constants changes their ordinal() values.
 */
public enum ScanType {
    ADD_TUTK,    //添加摄像机
    ADD_EZ_CAMERA,      //添加ezviz摄像机
    ADD_LECHRNG,        //添加乐橙摄像机
    LOGIN     //登录
}
