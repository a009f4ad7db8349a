/*
 * Turns infrared code-library entries into raw code bytes for remote controls. An air-conditioner
 * state in ACIRCodePointData is folded into a 1-based position in a 3000- or 15000-entry sequence,
 * or into a 14-slot key layout. A TV, set-top-box or IPTV key is instead mapped through a lookup
 * table in IRLibDBManager. Either way, the resulting row is read from an IRLibRCDBManager, and
 * codeTranslate patches that rule data into the comma-separated hex template. getID separately
 * ranks stored match rows against a captured dump and returns at most five.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IntelligentMatchBeen;
import com.gl.RcCodeInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;

import java.io.File;
import java.util.ArrayList;

public class LibRcCodeUtil {
    public static final int AC_KVALUE_SW = 0;
    public static final int AC_KVALUE_MODE = 1;
    public static final int AC_KVALUE_TEMP = 2;
    public static final int AC_KVALUE_WIND = 3;
    public static final int AC_KVALUE_WIND_DIR = 4;

    public static final int AC_SW_OPEN = 0;
    public static final int AC_SW_CLOSE = 1;

    public static final int AC_MODE_AUTO = 0; // 自动模式
    public static final int AC_MODE_COLD = 1; // 制冷模式
    public static final int AC_MODE_CLEARWET = 2; // 除湿模式
    public static final int AC_MODE_WIND = 3; // 送风模式
    public static final int AC_MODE_HEAT = 4;    //制热模式

    public static final int AC_WIND_SPEED_AUTO = 0; // 自动风速
    public static final int AC_WIND_SPEED_1 = 1; // 风速1级
    public static final int AC_WIND_SPEED_2 = 2; // 风速2级
    public static final int AC_WIND_SPEED_3 = 3; // 风速3级

    public static final int AC_WIND_DIR_AUTO = 0; // 自动扫风
    public static final int AC_WIND_DIR_1 = 1; // 扫风方式1级
    public static final int AC_WIND_DIR_2 = 2; // 扫风方式2级
    public static final int AC_WIND_DIR_3 = 3; // 扫风方式3级
    public static final int AC_WIND_DIR_4 = 4; // 扫风方式4级

    /**
     * Mixed-radix position: wind direction steps by 1 (5 values), wind by 5, temperature from 16
     * by 20, mode by 300 and on/off by 1500, plus 1 so the first state is 1. Example: on/off 0,
     * mode 1, temp 26, wind 2, direction 0 gives 300 + 200 + 10 + 0 + 1 = 511. Fields outside
     * these ranges land on another state's number, since nothing is checked.
     */
    public static int getP3000ACIndex(ACIRCodePointData pointer){
        int index = -1;

        index = pointer.cOnoff * 1500 + pointer.cMode * 300 + (pointer.cTemp - 16) * 20 + pointer.cWind * 5 + pointer.cWinddir + 1;

        return index;
    }

    /**
     * Same scheme with the pressed key as the lowest digit (5 values), so direction steps by 5,
     * wind by 25, temperature by 100, mode by 1500 and on/off by 7500. Example: on/off 1, mode 4,
     * temp 30, wind 3, direction 4, key 4 gives 7500 + 6000 + 1400 + 75 + 20 + 4 + 1 = 15000, the
     * last position.
     */
    public static int getP15000ACIndex(ACIRCodePointData pointer){
        int index = -1;

        index = pointer.cOnoff * 7500 + pointer.cMode * 1500 + (pointer.cTemp - 16) * 100 + pointer.cWind * 25 + pointer.cWinddir * 5 + pointer.cKey + 1;

        return index;
    }

    /**
     * 码库转换
     *
     * @param modual
     * @param ruleData
     * @param rule
     * @return
     */
    public static byte[] codeTranslate(String modual, String ruleData, String rule) {
        // modual is the comma-separated hex template, rule lists "start-amount" pairs split by
        // '|', and ruleData supplies replacement hex values consumed in order across all pairs.
        // Example: template "01,02,03,04", rule "1-2|" and ruleData "AA,BB" replace positions 1
        // and 2, giving 01, AA, BB, 04.
        String[] moduals = modual.split(",");

        byte[] data = null;
        Log.e("codeTranslate", " rule:" + rule);
        // Rule "0-0|" means the rule data already is the whole code, so it is parsed as-is and the
        // template is ignored.
        if (rule.equals("0-0|") && ruleData != null) {
            String[] ruleDatas = ruleData.split(",");
            Log.e("codeTranslate", " here:notChange");
            data = new byte[ruleDatas.length];
            for (int i = 0; i < data.length; i++){
                // The cast to byte turns hex values above 7F into negative Java bytes.
                data[i] = (byte) Integer.parseInt(ruleDatas[i],16);
            }
        } else {
            data = new byte[moduals.length];
            // Java's split drops trailing empty pieces, so a rule ending in '|' yields only its
            // pairs.
            String[] rules = rule.split("\\|");
            if (rules.length > 0) {
                int pos = 0;

                for (int i = 0; i < rules.length; i++) {
                    String[] rs = rules[i].split("\\-");
                    // A pair without a dash ends parsing and returns the array still all zeros,
                    // even if earlier pairs patched the template.
                    if (rs.length < 2) {
                        return data;
                    }

                    // With null ruleData the pairs are read but nothing is replaced, so the
                    // template comes back unchanged.
                    if (ruleData != null) {
                        String[] ruleDatas = ruleData.split(",");
                        int startIndex = Integer.parseInt(rs[0]);
                        int amount = Integer.parseInt(rs[1]);

                        // pos + (j - startIndex) walks ruleData continuously; pos then advances by
                        // amount so the next pair starts where this one stopped.
                        for (int j = startIndex; j < startIndex + amount; j++) {
                            moduals[j] = ruleDatas[pos + j - startIndex];
                        }

                        pos += amount;
                    }
                }

                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) Integer.parseInt(moduals[i], 16);
                }
            } else {
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) Integer.parseInt(moduals[i], 16);
                }
            }
        }

        return data;
    }

    /**
     * Opens a new IRLibDBManager on the global context each call; callers subtract 1 from the
     * returned value before using it as a row.
     */
    public static int getP38AndP64RealIndex(int key,int tableType){
        int index = -1;
        IRLibDBManager mIRLibDBManager = new IRLibDBManager(GlobalVariable.context);
        // 1: p38, 2: p64, otherwise p12
        switch(tableType){
            case 1:
                index = mIRLibDBManager.getP38Index(key);
                break;
            case 2:
                index = mIRLibDBManager.getP64Index(key);
                break;
            default:
                index = mIRLibDBManager.getP12Index(key);
                break;
        }
        return index;
    }

    /**
     * The key goes through the P38, P64 or P12 table (IPTV passes 3, which takes the default
     * branch), then that row is read from the subtype's code database and translated with the
     * button's model and rules. Returns null when the database file does not exist.
     */
    public static byte[] getTVSTBLibRealCode(RcCodeInfo mRoomButtonRcCodeInfo,int key,RcSubtype rcSubtype){
        byte[] codeData = null;
        String fileName = "";
        switch(rcSubtype){
            case RC_SUBTYPE_TV_CODE:
                fileName = "";
                fileName += String.format("",mRoomButtonRcCodeInfo.mRcCodeKeyFile);
                fileName += "";
                break;
            case RC_SUBTYPE_STB_CODE:
                fileName = "";
                fileName += String.format("",mRoomButtonRcCodeInfo.mRcCodeKeyFile);
                fileName += "";
                break;
            case RC_SUBTYPE_IPTV_CODE:
                fileName = "";
                fileName += String.format("",mRoomButtonRcCodeInfo.mRcCodeKeyFile);
                fileName += "";
                break;
        }
        File irLibFile = GlobalVariable.context.getDatabasePath(fileName);

        if (irLibFile.exists()) {
            com.sylarex.thinkernewview.data.IRLibRCDBManager mIRLibRCDBManager = new com.sylarex.thinkernewview.data.IRLibRCDBManager(GlobalVariable.context, fileName);
            String ruleData = null;
            int realIndex = 0;
            switch(rcSubtype){
                case RC_SUBTYPE_TV_CODE:
                    realIndex = getP38AndP64RealIndex(key,1) - 1;
                    break;
                case RC_SUBTYPE_STB_CODE:
                    realIndex = getP38AndP64RealIndex(key,2) - 1;
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    realIndex = getP38AndP64RealIndex(key,3) - 1;
                    break;
            }
            ruleData = mIRLibRCDBManager.getIRLibKeyCode(realIndex);
            codeData = LibRcCodeUtil.codeTranslate(mRoomButtonRcCodeInfo.mRcCodeModel, ruleData, mRoomButtonRcCodeInfo.mRcCodeRules);
        }
        return codeData;
    }

    /**
     * 获取真实码值
     * @param rcTemplate
     * @param key  遥控器code值
     * @param libType    p38=2,p64=3,p12=7
     * @return
     */
    public static byte[] getIRLibRealCode(Context context, RCTemplate rcTemplate, int key, int libType) {
        // libType 2, 3 and 7 select tables 1, 2 and 3, that is P38, P64 and P12. The context and
        // template come from the caller. Returns null when the database file does not exist.
        byte[] codeData = null;

        String fileName = "";
        switch(libType){
            case 2:
                fileName = "";
                fileName += String.format("",rcTemplate.file);
                fileName += "";
                break;
            case 3:
                fileName = "";
                fileName += String.format("",rcTemplate.file);
                fileName += "";
                break;
            case 7:
                fileName = "";
                fileName += String.format("",rcTemplate.file);
                fileName += "";
                break;
        }

        File irLibFile = context.getDatabasePath(fileName);

        if (irLibFile.exists()) {
            IRLibRCDBManager mIRLibRCDBManager = new IRLibRCDBManager(context, fileName);
            String ruleData = null;
            int realIndex = 0;
            switch(libType){
                case 2:
                    realIndex = getP38AndP64RealIndex(key,1) - 1;
                    break;
                case 3:
                    realIndex = getP38AndP64RealIndex(key,2) - 1;
                    break;
                case 7:
                    realIndex = getP38AndP64RealIndex(key,3) - 1;
                    break;
            }
            ruleData = mIRLibRCDBManager.getIRLibKeyCode(realIndex);
            codeData = LibRcCodeUtil.codeTranslate(rcTemplate.model, ruleData, rcTemplate.rules);
        }
        return codeData;
    }

    public static byte[] getIRLibRealCode(RoomButtonInfo mRoomButtonInfo, com.sylarex.thinkernewview.data.IRLibRCDBManager mIRLibRCDBManager, ACIRCodePointData pointer, int index) {
        // The caller passes an opened IRLibRCDBManager. Sequence 15000 or 3000 computes a state
        // position and looks it up in its table. Sequence 14 uses the key layout with index as the
        // temperature direction. Any other sequence leaves realIndex at -1, which is still passed
        // to getIRLibKeyCode.
        byte[] codeData = null;
        RcCodeInfo mRoomButtonRcCodeInfo = mRoomButtonInfo.getRoomButtonRcCodeInfo();

        int id = -1;
        if(mRoomButtonRcCodeInfo.mRcCodeSquency == 15000){
            id = getP15000ACIndex(pointer);
        }else if(mRoomButtonRcCodeInfo.mRcCodeSquency == 3000){
            id = getP3000ACIndex(pointer);
        }
        com.sylarex.thinkernewview.data.IRLibDBManager mIRLibDBManager = new com.sylarex.thinkernewview.data.IRLibDBManager(GlobalVariable.context);
        //p15000
        int realIndex = -1;
        if (mRoomButtonRcCodeInfo.mRcCodeSquency == 15000) {
            realIndex = mIRLibDBManager.getP15000Index(id);
        }//p3000
        else if (mRoomButtonRcCodeInfo.mRcCodeSquency == 3000) {
            realIndex = mIRLibDBManager.getP3000Index(id);
        }
        //p14
        else if (mRoomButtonRcCodeInfo.mRcCodeSquency == 14) {
            realIndex = getP14RealIndex(pointer, index);
        }
        Log.e("getIRLibRealCode", " squency:" + mRoomButtonRcCodeInfo.mRcCodeSquency + " realIndex:" + realIndex);
        String ruleData = mIRLibRCDBManager.getIRLibKeyCode(realIndex);
        codeData = LibRcCodeUtil.codeTranslate(mRoomButtonRcCodeInfo.mRcCodeModel, ruleData, mRoomButtonRcCodeInfo.getRcCodeRules());


        return codeData;
    }

    /**
     * get P14 RealCode index
     * @param pointer
     * @param tempUp
     * @return
     */
    public static int getP14RealIndex(ACIRCodePointData pointer, int tempUp) {
        // Maps the pressed key to one of 14 slots: power 0, mode 1 to 5, temperature 6 when tempUp
        // is positive and 7 otherwise, wind speed 8 to 11, direction 12 for auto and 13 for any
        // other. An unmatched key or sub-value leaves index at -1.
        int index = -1;
        char[] table = {};

        switch (pointer.cKey) {
            case AC_KVALUE_SW:
                index = 0;
                break;

            case AC_KVALUE_MODE:
                switch (pointer.cMode) {
                    case AC_MODE_AUTO:
                        index = 1;
                        break;

                    case AC_MODE_COLD:
                        index = 2;
                        break;

                    case AC_MODE_CLEARWET:
                        index = 3;
                        break;

                    case AC_MODE_WIND:
                        index = 4;
                        break;

                    case AC_MODE_HEAT:
                        index = 5;
                        break;
                }
                break;

            case AC_KVALUE_TEMP:
                if (tempUp > 0) {
                    index = 6;
                } else {
                    index = 7;
                }
                break;

            case AC_KVALUE_WIND:
                switch(pointer.cWind){
                    case AC_WIND_SPEED_AUTO:
                        index = 8;
                        break;

                    case AC_WIND_SPEED_1:
                        index = 9;
                        break;

                    case AC_WIND_SPEED_2:
                        index = 10;
                        break;

                    case AC_WIND_SPEED_3:
                        index = 11;
                        break;
                }
                break;

            case AC_KVALUE_WIND_DIR:
                if(pointer.cWinddir == AC_WIND_DIR_AUTO){
                    index = 12;
                }else{
                    index = 13;
                }
                break;
        }

        return table[index];
    }

    /**
     * c code match表
     * @param dumpinput
     * @param infraredLibDBManager
     * @param fidMark
     * @return
     */
    public static ArrayList<IntelligentMatchBeen> getID(ArrayList<String> dumpinput, com.sylarex.thinkernewview.data.IRLibDBManager infraredLibDBManager, int fidMark) {

        // Every row and dumpinput must hold at least 34 entries, and dumpinput's entries must be
        // decimal strings; the score table has room for 500 rows.
        String[][] score = new String[500][2];
        int number = 0;
        ArrayList<IntelligentMatchBeen> io = new ArrayList<IntelligentMatchBeen>();
        ArrayList<IntelligentMatchBeen> ios = infraredLibDBManager.getAllMatchs(fidMark);
        for (int s = 0; s < ios.size(); s++) {
            String match = ios.get(s).getMatch();
            String[] matchs = match.split(",");
            for (int i = 0; i < matchs.length; i++) {
                // Rows are stored as hex, so each entry is rewritten in decimal to compare as text
                // with dumpinput.
                matchs[i] = Integer.toString(Integer.parseInt(matchs[i], 16));
            }
            number = 0;

            // Bytes 32 and 33 form one 16-bit value; an exact match there adds 1600, outweighing
            // the other checks.
            if (matchs[32].equals(dumpinput.get(32)) && matchs[33].equals(dumpinput.get(33))) {
                number = number + 1600;
            }

            // Bytes 0 to 29 are read as 15 big-endian 16-bit values. Both zero adds 100 and stops
            // the loop; one zero is skipped; otherwise smaller over larger above 0.6 adds 50.
            // Example: 1000 against 1500 gives 0.67 and scores, 1000 against 2000 gives 0.5 and
            // does not.
            for (int i = 0; i < 15; i++) {
                int dp = Integer.parseInt(dumpinput.get(i * 2)) * 256 + Integer.parseInt(dumpinput.get(i * 2 + 1));
                int mm = Integer.parseInt(matchs[i * 2]) * 256 + Integer.parseInt(matchs[i * 2 + 1]);
                if ((dp + mm) == 0) {
                    number = number + 100;
                    break;
                }
                if (dp == 0 || mm == 0) {
                    continue;
                }
                float data;
                data = dp / (mm * 1.0f);
                if (data > 1) {
                    data = 1 / data;
                }

                if (data > 0.6) {
                    number = number + 50;
                }
            }

            // The smaller of the two 16-bit values at bytes 32 and 33 limits how many bytes the
            // nibble pass compares.
            int dw = Integer.parseInt(dumpinput.get(32)) * 256 + Integer.parseInt(dumpinput.get(33));
            int mw = Integer.parseInt(matchs[32]) * 256 + Integer.parseInt(matchs[33]);
            if ((dw) > mw) {
                dw = mw;
            }

            // each byte holds two nibbles, so the nibble count grows by 2 per byte
            int count = 1;
            int i = 1;
            // From byte 1, each byte adds 20 per matching high nibble and 20 per matching low
            // nibble, and the do-while compares at least one byte. Example: dw 6 compares bytes 1,
            // 2 and 3 as count goes 3, 5, 7.
            do {
                if (Integer.parseInt(dumpinput.get(i)) / 16 == Integer.parseInt(matchs[i]) / 16) {
                    number = number + 20;
                }
                if (Integer.parseInt(dumpinput.get(i)) % 16 == Integer.parseInt(matchs[i]) % 16) {
                    number = number + 20;
                }
                i++;
                count = count + 2;
            } while ((dw) > count);

            score[s][0] = String.valueOf(number);
            score[s][1] = ios.get(s).getFid();
        }


        // max 5
        for (int u = 0; u < ios.size() - 1; u++) {
            // Exchange sort puts the highest scores first.
            for (int v = u + 1; v < ios.size(); v++) {
                if (Integer.parseInt(score[u][0]) < Integer.parseInt(score[v][0])) {
                    String m = score[u][0];
                    String n = score[u][1];

                    score[u][0] = score[v][0];
                    score[u][1] = score[v][1];

                    score[v][0] = m;
                    score[v][1] = n;
                }
            }
        }
        // Each top fid adds the first row carrying that fid, so rows sharing a fid add that first
        // row again.
        for (int i = 0; i < 5 && i < ios.size(); i++) {
            for (IntelligentMatchBeen ima : ios) {
                if (score[i][1].equals(ima.getFid())) {
                    io.add(ima);
                    break;
                }
            }
        }
        return io;
    }
}
