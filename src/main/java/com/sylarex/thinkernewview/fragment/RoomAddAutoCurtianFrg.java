package com.sylarex.thinkernewview.fragment;

import com.sylarex.thinkernewview.R;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveType;
import com.gl.RoomButtonTypeDefine;

/**
 * Page 11 of RoomDeviceChooseAty: RoomAddFB1Frg for the host's motor curtains, which become
 * FEEDBACK_CURTAIN buttons; the add icon opens the curtain scan (AddFB1ScanfAty type 4).
 */
public class RoomAddAutoCurtianFrg extends RoomAddFB1Frg {

    @Override
    protected byte getSubtype(GlSlaveBaseDes slave) {
        return slave.getSlaveType() == GlSlaveType.CURTAIN ? (byte) 1 : (byte) 0;
    }

    /**
     * A motor curtain is no remote: subtype 0, so the room page adds no default keys to it.
     */
    @Override
    protected byte getButtonSubtype(GlSlaveBaseDes slave) {
        return 0;
    }

    @Override
    protected RoomButtonTypeDefine getButtonType() {
        return RoomButtonTypeDefine.FEEDBACK_CURTAIN;
    }

    @Override
    protected int getTitle() {
        return R.string.text_slave_curtain;
    }

    @Override
    protected int getIcon(byte subtype) {
        return R.drawable.motor_curtain_5;
    }

    @Override
    protected int getDefaultName() {
        return R.string.text_slave_curtain;
    }

    @Override
    protected int getScanType() {
        return 4;
    }
}
