/*
 * Holds two PlugTimerInfo references, one under a "chang" name and one under an "add" name. They
 * are public fields that also have getters and setters. Both are null until set, and nothing
 * relates one to the other.
 */
package com.sylarex.thinkernewview.data;

import com.gl.PlugTimerInfo;

public class PlugTimerActionInfo_backup {
    public PlugTimerInfo mTimerInfo_chang;
    public PlugTimerInfo mTimerInfo_add;

    public PlugTimerInfo getmTimerInfo_chang() {
        return mTimerInfo_chang;
    }
    public void setmTimerInfo_chang(PlugTimerInfo mTimerInfo_chang) {
        this.mTimerInfo_chang = mTimerInfo_chang;
    }

    public PlugTimerInfo getmTimerInfo_add() {
        return mTimerInfo_add;
    }
    public void setmTimerInfo_add(PlugTimerInfo mTimerInfo_add) {
        this.mTimerInfo_add = mTimerInfo_add;
    }
}
