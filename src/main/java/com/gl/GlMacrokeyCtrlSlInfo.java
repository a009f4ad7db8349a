/*
 * Describes how one bound wireless button key drives a sound-and-light device: the control way,
 * the target device ID, the play time and the custom play action. The constructor stores these and
 * the getters return them as they are.
 */
package com.gl;

/**
 * 绑定无线按钮按键控制声光信息
 */
public final class GlMacrokeyCtrlSlInfo {

    /** 该键的控制方式 */
    public MacroKeyWayDefine mKeyControlWay;
    /** 控制的声光 ID */
    public byte mSountlightId;
    /** 播放的时间 */
    public byte mVoicePlayTime;
    /** 自定义播放动作 */
    public MacrokeyCtrlSlAction mPlayAction;

    /**
     * Values are stored without checks; play time is a signed byte, so it spans -128 to 127 unless
     * it is read back with & 0xFF.
     */
    public GlMacrokeyCtrlSlInfo(MacroKeyWayDefine keyControlWay,
                                byte sountlightId,
                                byte voicePlayTime,
                                MacrokeyCtrlSlAction playAction) {
        this.mKeyControlWay = keyControlWay;
        this.mSountlightId = sountlightId;
        this.mVoicePlayTime = voicePlayTime;
        this.mPlayAction = playAction;
    }

    public MacroKeyWayDefine getKeyControlWay() {
        return mKeyControlWay;
    }

    public byte getSountlightId() {
        return mSountlightId;
    }

    public byte getVoicePlayTime() {
        return mVoicePlayTime;
    }

    public MacrokeyCtrlSlAction getPlayAction() {
        return mPlayAction;
    }
}
