/*
 * Public mutable fields for one camera's remaining and allowed share counts, plus a flag telling
 * whether those counts were fetched.
 */
package com.sylarex.thinkernewview.data;

/**
 * Description :  乐橙摄像机 分享信息
 */
public class LcDevShareInfo {
    public String devId;
    public int leftShareCount;
    public int allowShareCount;
    public boolean hasGetShateInfo;
}
