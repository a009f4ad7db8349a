/*
 * An Activity with a blank view that advances the stored wind speed of the current room's AC
 * button by one step and sends the matching IR library code in a single pass, then closes.
 * onCreate loads the saved AC state into pointer through setLibViewsLayout, changes cWind, writes
 * it back through mRoomsHandle and calls sendIRLibCode. sendIRLibCode calls getIRLibRealCode,
 * which picks a database row from the button's code sequence and the state, reads its hex rule
 * string and turns it into bytes that are wrapped and sent to the current host. setLibViewsLayout
 * must run before sendIRLibCode, because sending reads pointer.
 */
package com.sylarex.thinkernewview.rc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.data.IRLibRCDBManager;
import com.sylarex.thinkernewview.util.ACIRCodePointData;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.gl.AcStateInfo;
import com.gl.RcCodeInfo;
import com.gl.RoomButtonInfo;

import java.io.File;

public class ShortCutLibControl extends Activity {
    /**
     * The AC state (switch, mode, temperature, wind, wind direction) plus the key being pressed.
     * It is created by setLibViewsLayout and read by sendIRLibCode.
     */
    private ACIRCodePointData pointer;

    /**
     * Maps the pressed key and current state to a slot, then reads that slot from p14 and returns
     * it as the row index. For example, cKey 3 with cWind 2 gives slot 10, and cKey 1 with cMode 4
     * gives slot 5.
     */
    public int getP14RealIndex(ACIRCodePointData aPointer,int aUp) {
        int index = -1;
        final char[] p14 = {};
        switch (aPointer.cKey) {
            case 0:
                index = 0;
                break;
            case 1:
                switch (aPointer.cMode) {
                    case 0:
                        index = 1;
                        break;
                    case 1:
                        index = 2;
                        break;
                    case 2:
                        index = 3;
                        break;
                    case 3:
                        index = 4;
                        break;
                    case 4:
                        index = 5;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                // A positive aUp selects slot 6; zero or a negative value selects slot 7.
                if (aUp > 0) {
                    index = 6;
                } else {
                    index = 7;
                }
                break;
            case 3:
                switch (aPointer.cWind) {
                    case 0:
                        index = 8;
                        break;
                    case 1:
                        index = 9;
                        break;
                    case 2:
                        index = 10;
                        break;
                    case 3:
                        index = 11;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                // Wind direction 0 selects slot 12; any other value selects slot 13.
                if (aPointer.cWinddir == 0) {
                    index = 12;
                } else {
                    index = 13;
                }
                break;
            default:
                break;
        }
        return p14[index];

    }

    /**
     * Gets the row in two stages for sequences 15000 and 3000: LibRcCodeUtil computes an AC index
     * from the state, and IRLibDBManager maps it to the real row. For sequence 14 the row comes
     * straight from getP14RealIndex. The row's hex string is then translated with the button's
     * code model and rules.
     */
    public byte[] getIRLibRealCode(RoomButtonInfo aButtonInfo,
                                   IRLibRCDBManager aDbManager, ACIRCodePointData aPointer,int aUp) {
        RcCodeInfo info = aButtonInfo.getRoomButtonRcCodeInfo();

        int index = -1;
        if (info.mRcCodeSquency == 15000) {
            index = LibRcCodeUtil.getP15000ACIndex(aPointer);
        } else if (info.mRcCodeSquency == 3000) {
            index = LibRcCodeUtil.getP3000ACIndex(aPointer);
        }

        IRLibDBManager manager = new IRLibDBManager(this);

        int realIndex = -1;

        // The same sequence value chooses both stages, so the index and its mapping come from one
        // scheme.
        if (info.mRcCodeSquency == 15000) {
            realIndex = manager.getP15000Index(index);
        } else if (info.mRcCodeSquency == 3000) {
            realIndex = manager.getP3000Index(index);
        } else if (info.mRcCodeSquency == 14) {
            realIndex = getP14RealIndex(aPointer,aUp);
        }
        String ruleData = aDbManager.getIRLibKeyCode(realIndex);//16进制数据
        byte[] code = LibRcCodeUtil.codeTranslate(info.mRcCodeModel, ruleData,
                info.getRcCodeRules());
        return code;
    }

    public void sendIRLibCode(short aCode, byte aType, int aUp,
                              RoomButtonInfo aButtonInfo) {
        byte selectId = 0;
        // A nonzero RF device id on the current room overrides aType as the target id passed to
        // sendTestIrCode.
        if (GlobalVariable.mCurrentRoomInfo.roomInfo.getRfDevId() != 0) {
            selectId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRfDevId();
        } else {
            selectId = aType;
        }

        RcCodeInfo info = aButtonInfo.getRoomButtonRcCodeInfo();

        String fileName = String.format("",
                info.mRcCodeKeyFile);
        File irLibFile = getDatabasePath(fileName);

        // A code is sent only when this database file exists; otherwise the call returns without
        // sending or reporting anything.
        if (irLibFile.exists()) {// irlib control
            IRLibRCDBManager manager = new IRLibRCDBManager(this, fileName);
            byte[] data = getIRLibRealCode(aButtonInfo, manager, pointer,aUp);
            byte temp[] = GLUtilsFunc.sendTestIrCode(data, selectId,
                    aButtonInfo.mRoomButtonType);
            GlobalVariable.mThinkerHandle.thinkerSendButtonCode(
                    GlobalVariable.mCurrentHost.getDevId(), temp,
                    (byte) 41);

        }
    }


    /**
     * Replaces pointer with a new object filled from the AC state stored for the current room and
     * this button.
     */
    public void setLibViewsLayout(RoomButtonInfo aButtonInfo) {

        pointer = new ACIRCodePointData();
        AcStateInfo panelInfo = GlobalVariable.mRoomsHandle.getAcState(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), aButtonInfo.getRoomButtonId());
        pointer.cOnoff = panelInfo.mAcStateSwitch;
        pointer.cMode = panelInfo.mAcStateMode;
        pointer.cTemp = panelInfo.mAcStateTemp;
        pointer.cWind = panelInfo.mAcStateWind;
        pointer.cWinddir = panelInfo.mAcStateWindDir;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        setContentView(view);

        // The order matters: load the state, step the wind, store it, set the key, then send, so
        // the code sent carries the new speed. Wind 1 becomes 2, and wind 3 wraps to 0.
        setLibViewsLayout(GlobalVariable.mCurrentRoomInfo.roomButtonInfo);
        // cycle the wind speed, wrapping from 3 back to 0
        if(pointer.cWind==3){
            pointer.cWind=0;
        }else{
            pointer.cWind++;
        }
        int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
        int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();

        GlobalVariable.mRoomsHandle.updateAcWind(roomId,buttonId,(byte) pointer.cWind);
        // In getP14RealIndex, key 3 selects slots 8 to 11 by cWind.
        pointer.cKey=3;
        sendIRLibCode((short) 0, (byte) 0, 0,
                GlobalVariable.mCurrentRoomInfo.roomButtonInfo);
        // Closes at once; the screen exists only to run this one action.
        finish();
    }
}
