/*
 * Builds the default key layouts for a room button's remote-control page and stores every key
 * through GlobalVariable.mRoomsHandle. Each static method reads GlobalVariable.REALSCREEN_WIDTH
 * and REALSCREEN_HEIGHT, turns fixed fractions of them into margins, gaps and key sizes, and
 * creates RcKeyInfo objects in a fixed order. Each key is passed to addOneRcKey for the given
 * roomId and buttonId. When iscopy is false, a method also attaches a short, method-specific list
 * of QuickKeyInfo entries through addQuickKeyToRoomButton, in slots numbered from 1. The two
 * screen fields must already hold their values before any call, because every coordinate is
 * computed from them at call time and nothing is cached.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.graphics.Rect;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.QuickKeyInfo;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;

/**
 * Holds no state of its own: all methods are static and work only through the shared
 * GlobalVariable fields, so no instance is needed and calls for different rooms or buttons do not
 * affect each other here.
 */
public class RcCreateUtils {

    /**
     * Places a centered square switch key at the top, then three rows of two square keys in a left
     * and a right column. The leftover height is spread between the rows, so with a 1080 by 1920
     * area the rows start at y 423, 929 and 1435.
     */
    public static void createRCFanDefault(Context mContext, int roomId, int buttonId,
                                          boolean iscopy) {
        // Vertical sizes come from the height. For 1920 pixels, topH is rint(76.608) = 77 and swH
        // is rint(345.984) = 346. Because swW copies swH, the switch is square, and comW copying
        // comH makes the row keys square too.
        int topH = (int) Math.rint(0.0399 * GlobalVariable.REALSCREEN_HEIGHT);
        int swH = (int) Math.rint(0.1802 * GlobalVariable.REALSCREEN_HEIGHT);

        int swW = swH;
        int comH = (int) Math.rint(0.1802 * GlobalVariable.REALSCREEN_HEIGHT);
        int comW = comH;
        // The column inset comes from the width: rint(0.1153 * 1080) = 125. This gives a left
        // column at x 125 and a right column at 1080 - 125 - 346 = 609, so both sit 125 pixels
        // from their own edge.
        int leftW = (int) Math.rint(0.1153 * GlobalVariable.REALSCREEN_WIDTH);
        int rightW = leftW;

        int bottomH = (int) Math.rint(0.0718 * GlobalVariable.REALSCREEN_HEIGHT);

        // Height left after the top margin, the switch, three key rows and the bottom margin,
        // split into the two gaps between the rows. Example: 1920 - 77 - 346 - 1038 - 138 = 321,
        // and integer division gives 160, dropping one pixel.
        int deltaH = (GlobalVariable.REALSCREEN_HEIGHT - topH - swH - comH * 3 - bottomH) / 2;

        // Centered horizontally at (1080 - 346) / 2 = 367. Every key in this method passes 0
        // first, an empty string before the state and CTL_STATE_NOTHING, so only the type, label
        // and rectangle tell the keys apart.
        RcKeyInfo rckey1 = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH,
                mContext.getResources().getString(R.string.text_default_tv_power),
                (GlobalVariable.REALSCREEN_WIDTH - swW) / 2, topH, swW, swH, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey1);

        // The first row starts directly under the switch at topH + swH = 423, with no gap; only
        // the later rows add deltaH.
        RcKeyInfo rckey2 =
                new RcKeyInfo(0, KeyCtlType.CTL_WIND_SPEED,
                        mContext.getResources().getString(R.string.text_default_fan_speed), leftW,
                        topH + swH, comW, comH, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey2);

        RcKeyInfo rckey3 =
                new RcKeyInfo(0, KeyCtlType.CTL_O2,
                        mContext.getResources().getString(R.string.text_default_fan_o2),
                        GlobalVariable.REALSCREEN_WIDTH - rightW - comW, topH + swH, comW, comH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey3);

        // The second row is one key height plus one gap below the first: 423 + 346 + 160 = 929.
        RcKeyInfo rckey4 =
                new RcKeyInfo(0, KeyCtlType.CTL_WIND_DIR,
                        mContext.getResources().getString(R.string.text_default_fan_dir), leftW,
                        topH + swH + comH + deltaH, comW, comH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey4);

        RcKeyInfo rckey5 =
                new RcKeyInfo(0, KeyCtlType.CTL_TIME,
                        mContext.getResources().getString(R.string.text_default_fan_timing),
                        GlobalVariable.REALSCREEN_WIDTH - rightW - comW, topH + swH + comH + deltaH,
                        comW, comH, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey5);

        // The third row adds two key heights and two gaps: 423 + 692 + 320 = 1435. It ends at
        // 1781, which leaves the 138-pixel bottomH margin down to 1919.
        RcKeyInfo rckey6 =
                new RcKeyInfo(0, KeyCtlType.CTL_WIND,
                        mContext.getResources().getString(R.string.text_default_fan_wind), leftW,
                        topH + swH + comH * 2 + deltaH * 2, comW, comH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey6);

        RcKeyInfo rckey7 =
                new RcKeyInfo(0, KeyCtlType.CTL_COOL_WIND,
                        mContext.getResources().getString(R.string.text_default_fan_coolwind),
                        GlobalVariable.REALSCREEN_WIDTH - rightW - comW,
                        topH + swH + comH * 2 + deltaH * 2, comW, comH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey7);

        // Quick keys are added only for a fresh button. With iscopy true the method ends after the
        // layout keys and attaches no quick keys itself.
        if (!iscopy) {
            //快捷键
            int[] type = new int[]{1, 2, 4, 5};
            // The labels pair by index with the type values above, which are passed through
            // unchanged as the quick key's type byte. Both arrays must keep the loop's length of
            // four and the same order.
            String[] name = new String[]{mContext.getResources().getString(R.string.text_default_tv_power),
                    mContext.getResources().getString(R.string.text_default_fan_speed),
                    mContext.getResources().getString(R.string.text_default_fan_dir),
                    mContext.getResources().getString(R.string.text_default_fan_timing)};
            // Slot numbers come from i + 1 and run 1 to 4. The fifth QuickKeyInfo argument is 0
            // for every quick key this method adds.
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo key =
                        new QuickKeyInfo(0, (byte) (i + 1), name[i], (byte) type[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, key);
            }
        }
    }

    /**
     * Stacks three square keys in one centered column, with equal gaps above, between and below
     * them.
     */
    public static void createRCCurtainDefault(Context mContext, int roomId, int buttonId,
                                              boolean iscopy) {

        // The key size scales with the width, not the height. For width 1080, elementW =
        // rint(331.778) = 332, and the same value is used as the height, so the keys are square.
        int elementW = (int) Math.rint(0.307201871 * GlobalVariable.REALSCREEN_WIDTH);
        // Centers the column: rint((1080 - 332) / 2) = 374.
        int hDelta = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - elementW) / 2.0f);
        // Divides the free height into four gaps around three keys: (1920 - 996) / 4 = 231. The
        // tops fall at 231, 794 and 1357, and the last key ends at 1689, leaving 231 below.
        int vDelta = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - elementW * 3) / 4.0f);

        // Each Rect only carries bounds. The keys below turn each one back into left, top, width
        // and height, so the width is right - left = 332.
        Rect[][] rect = new Rect[3][1];
        rect[0][0] = new Rect(hDelta, vDelta, hDelta + elementW, vDelta + elementW);
        rect[1][0] =
                new Rect(hDelta, vDelta * 2 + elementW, hDelta + elementW, vDelta * 2 + elementW + elementW);
        rect[2][0] =
                new Rect(hDelta, vDelta * 3 + elementW * 2, hDelta + elementW,
                        vDelta * 3 + elementW * 2 + elementW);

        // The first key takes the top rectangle. The second and third keys follow the rect rows in
        // the same top-to-bottom order.
        RcKeyInfo rckey1 = new RcKeyInfo(0, KeyCtlType.CTL_CURTAIN_OPEN,
                mContext.getResources().getString(R.string.text_default_open_curtain),
                rect[0][0].left, rect[0][0].top, rect[0][0].right - rect[0][0].left,
                rect[0][0].bottom - rect[0][0].top, "", KeyCtlState.CTL_STATE_NOTHING);

        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey1);
        RcKeyInfo rckey2 = new RcKeyInfo(0, KeyCtlType.CTL_CURTAIN_STOP,
                mContext.getResources().getString(R.string.text_default_stop_curtain),
                rect[1][0].left, rect[1][0].top, rect[1][0].right - rect[1][0].left,
                rect[1][0].bottom - rect[1][0].top, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey2);

        RcKeyInfo rckey3 = new RcKeyInfo(0, KeyCtlType.CTL_CURTAIN_CLOSE,
                mContext.getResources().getString(R.string.text_default_close_curtain),
                rect[2][0].left, rect[2][0].top, rect[2][0].right - rect[2][0].left,
                rect[2][0].bottom - rect[2][0].top, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey3);

        // Three quick keys fill slots 1 to 3, with labels in the same order as the three layout
        // keys; the last byte is always 0.
        if (!iscopy) {
            //快捷键
            int[] type = new int[]{1, 2, 3};
            String[] name = new String[]{
                    mContext.getResources().getString(R.string.text_default_open_curtain),
                    mContext.getResources().getString(R.string.text_default_stop_curtain),
                    mContext.getResources().getString(R.string.text_default_close_curtain)};
            for (int i = 0; i < 3; i++) {
                QuickKeyInfo key =
                        new QuickKeyInfo(0, (byte) (i + 1), name[i], (byte) type[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, key);
            }
        }
    }

    /**
     * Places two corner keys at the top, a cross of five keys around a center key, and a block of
     * two rows by three columns below the cross.
     */
    public static void createRCSoundDefault(Context mContext, int roomId, int buttonId,
                                            boolean iscopy) {
        // widthTemp is scratch space. The corner, center and cross-arm sizes all use the 0.1965
        // fraction, so they are equal: rint(212.22) = 212 for width 1080.
        int widthTemp = (int) Math.rint(0.1965f * GlobalVariable.REALSCREEN_WIDTH);
        int lefttopW = widthTemp;
        int lefttopH = widthTemp;

        widthTemp = (int) Math.rint(0.1965f * GlobalVariable.REALSCREEN_WIDTH);
        int centerW = widthTemp;
        int centerH = widthTemp;
        // The top of the center key comes from the height: rint(0.2595 * 1920) = 498.
        int centerY = (int) Math.rint(0.2595f * GlobalVariable.REALSCREEN_HEIGHT);

        widthTemp = (int) Math.rint(0.1042f * GlobalVariable.REALSCREEN_WIDTH);
        // This inset is shared by the top corner keys and the bottom block: rint(0.1042 * 1080) =
        // 113.
        int centerToBottom = widthTemp;

        widthTemp = (int) Math.rint(0.0291f * GlobalVariable.REALSCREEN_WIDTH);
        // The gap between the center key and each arm of the cross: rint(31.428) = 31.
        int centerChildDelta = widthTemp;

        widthTemp = (int) Math.rint(0.1965f * GlobalVariable.REALSCREEN_WIDTH);
        int centerChildW = widthTemp;
        int centerChildH = widthTemp;

        // The bottom block keys reuse the arm size, so they are also 212 pixels square.
        int bottomW = centerChildW;
        int bottomH = centerChildW;

        // The top margin of the two corner keys: rint(0.0272 * 1920) = 52.
        int bottomTemp = (int) Math.rint(0.0272f * GlobalVariable.REALSCREEN_HEIGHT);
        int bottomY = bottomTemp;

        // Splits the height under the center key and arms into three equal parts, each used as the
        // gap above a bottom row. Example: (1920 - 498 - 212 - 31 - 636) / 3 = 181.
        bottomTemp = (int) Math
                .rint((GlobalVariable.REALSCREEN_HEIGHT - centerY - centerH - centerChildDelta - centerChildH * 3) / 3.0f);
        int bottomDeltaH = bottomTemp;

        // Two gaps between three bottom columns once both insets are removed: (1080 - 113 - 113 -
        // 636) / 2 = 109. This gives column x values of 113, 434 and 755.
        bottomTemp = (GlobalVariable.REALSCREEN_WIDTH - centerToBottom - centerToBottom - bottomW * 3) / 2;
        int bottomDeltaW = bottomTemp;

        RcKeyInfo rckey1 = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH,
                mContext.getResources().getString(R.string.text_default_tv_power), centerToBottom,
                bottomY, lefttopW, lefttopH, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey1);
        // Mirrors the first corner key against the right edge: 1080 - 212 - 113 = 755.
        RcKeyInfo rckey2 = new RcKeyInfo(0, KeyCtlType.CTL_MOVE_OUT,
                mContext.getResources().getString(R.string.text_default_tv_moveout),
                GlobalVariable.REALSCREEN_WIDTH - lefttopW - centerToBottom, bottomY, lefttopW, lefttopH,
                "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey2);

        // The center key sits at x (1080 - 212) / 2 = 434. It and the four arms around it pass an
        // empty label.
        RcKeyInfo rckey3 =
                new RcKeyInfo(0, KeyCtlType.CTL_PLAY_STOP, "",
                        (GlobalVariable.REALSCREEN_WIDTH - centerW) / 2, centerY, centerW, centerH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey3);

        // The upper arm ends one gap above the center key: 498 - 31 - 212 = 255.
        RcKeyInfo rckey4 =
                new RcKeyInfo(0, KeyCtlType.CTL_FORWARD, "",
                        (GlobalVariable.REALSCREEN_WIDTH - centerChildW) / 2,
                        centerY - centerChildDelta - centerChildH, centerChildW, centerChildH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey4);
        // The lower arm starts one gap below the center key's bottom, measured with centerH: 498 +
        // 212 + 31 = 741.
        RcKeyInfo rckey5 =
                new RcKeyInfo(0, KeyCtlType.CTL_BACKWARD, "",
                        (GlobalVariable.REALSCREEN_WIDTH - centerChildW) / 2,
                        centerY + centerChildDelta + centerH, centerChildW, centerChildH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey5);
        // The left arm is centered vertically on the center key. (centerH - centerChildH) / 2 is 0
        // while both sizes are equal, giving x = 434 - 31 - 212 = 191 and y = 498.
        RcKeyInfo rckey6 =
                new RcKeyInfo(0, KeyCtlType.CTL_PRE, "",
                        (GlobalVariable.REALSCREEN_WIDTH - centerW) / 2 - centerChildDelta - centerChildW,
                        centerY + (centerH - centerChildH) / 2, centerChildW, centerChildH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey6);
        // The right arm is measured from the screen midpoint plus half the center width: 540 + 106
        // + 31 = 677, which is the center key's right edge (646) plus the gap.
        RcKeyInfo rckey7 =
                new RcKeyInfo(0, KeyCtlType.CTL_NEXT, "",
                        GlobalVariable.REALSCREEN_WIDTH / 2 + centerW / 2 + centerChildDelta,
                        centerY + (centerH - centerChildH) / 2, centerChildW, centerChildH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey7);

        // The first bottom row begins one gap below the lower arm's bottom at 953: 498 + 212 + 31
        // + 212 + 181 = 1134.
        RcKeyInfo rckey8 = new RcKeyInfo(0, KeyCtlType.CTL_VOL_UP,
                mContext.getResources().getString(R.string.text_default_tv_vol_plus), centerToBottom,
                centerY + centerH + centerChildDelta + centerChildH + bottomDeltaH, bottomW, bottomH, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey8);
        // The second bottom row adds another gap and a key height: 1134 + 181 + 212 = 1527. It
        // ends at 1739.
        RcKeyInfo rckey9 = new RcKeyInfo(0, KeyCtlType.CTL_CH_DOWN,
                mContext.getResources().getString(R.string.text_default_tv_ch_minus), centerToBottom,
                centerY + centerH + centerChildDelta + centerChildH + bottomDeltaH * 2
                        + bottomH, bottomW, bottomH, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey9);

        // The middle column sits at 113 + 212 + 109 = 434, the same x as the center key.
        RcKeyInfo rckey10 = new RcKeyInfo(0, KeyCtlType.CTL_REPEAT,
                mContext.getResources().getString(R.string.text_default_tv_repeat),
                centerToBottom + bottomW + bottomDeltaW,
                centerY + centerH + centerChildDelta + centerChildH + bottomDeltaH, bottomW, bottomH, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey10);
        RcKeyInfo rckey11 = new RcKeyInfo(0, KeyCtlType.CTL_CH_UP,
                mContext.getResources().getString(R.string.text_default_tv_ch_plus),
                centerToBottom + bottomW + bottomDeltaW,
                centerY + centerH + centerChildDelta + centerChildH + bottomDeltaH * 2
                        + bottomH, bottomW, bottomH, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey11);

        // The right column sits at 424 + 113 + 218 = 755, lined up with the right corner key.
        RcKeyInfo rckey12 = new RcKeyInfo(0, KeyCtlType.CTL_VOL_DOWN,
                mContext.getResources().getString(R.string.text_default_tv_vol_minus),
                bottomW * 2 + centerToBottom + bottomDeltaW * 2,
                centerY + centerH + centerChildDelta + centerChildH + bottomDeltaH, bottomW, bottomH, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey12);
        RcKeyInfo rckey13 =
                new RcKeyInfo(0, KeyCtlType.CTL_RANDOM,
                        mContext.getResources().getString(R.string.text_default_tv_random),
                        bottomW * 2 + centerToBottom + bottomDeltaW * 2,
                        centerY + centerH + centerChildDelta + centerChildH + bottomDeltaH * 2
                                + bottomH, bottomW, bottomH, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey13);

        // Four quick keys are built from the corner keys' labels and the two channel labels. Their
        // type values differ from the other methods' and are passed through as bytes, with 0 as
        // the last byte.
        if (!iscopy) {
            //快捷键
            int[] type = new int[]{1, 2, 11, 9};
            String[] name = new String[]{mContext.getResources().getString(R.string.text_default_tv_power),
                    mContext.getResources().getString(R.string.text_default_tv_moveout),
                    mContext.getResources().getString(R.string.text_default_tv_ch_plus),
                    mContext.getResources().getString(R.string.text_default_tv_ch_minus)};
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo key =
                        new QuickKeyInfo(0, (byte) (i + 1), name[i], (byte) type[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, key);
            }
        }
    }

    /**
     * Places six square keys in a grid of two columns and three rows. The outer margins and the
     * gutter between columns all equal hDelta.
     */
    public static void createRCCustomDefault(Context mContext, int roomId, int buttonId,
                                             boolean iscopy) {
        // Three horizontal gaps surround two keys. hDelta = rint(158.98) = 159 for width 1080, and
        // after truncation elementW = (int)((1080 - 477) / 2.0) = 301.
        int hDelta = (int) Math.rint(0.147201871 * GlobalVariable.REALSCREEN_WIDTH);
        int elementW = (int) ((GlobalVariable.REALSCREEN_WIDTH - hDelta * 3.0) / 2.0);
        // Four vertical gaps surround three rows: rint((1920 - 903) / 4.0) = 254. Rows start at
        // 254, 809 and 1364, and the right column's x is 159 * 2 + 301 = 619.
        int vDelta = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - elementW * 3.0) / 4.0);

        RcKeyInfo rckey1 = new RcKeyInfo(0, KeyCtlType.CTL_MODE,
                mContext.getResources().getString(R.string.text_default_air_mode), hDelta, vDelta,
                elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey1);
        RcKeyInfo rckey2 =
                new RcKeyInfo(0, KeyCtlType.CTL_MENU,
                        mContext.getResources().getString(R.string.text_default_tv_menu), hDelta * 2
                        + elementW, vDelta, elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey2);
        RcKeyInfo rckey3 =
                new RcKeyInfo(0, KeyCtlType.CTL_COLLECT,
                        mContext.getResources().getString(R.string.text_default_tv_favourite), hDelta,
                        vDelta * 2 + elementW, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey3);
        RcKeyInfo rckey4 =
                new RcKeyInfo(0, KeyCtlType.CTL_SET,
                        mContext.getResources().getString(R.string.text_default_tv_setting), hDelta * 2
                        + elementW, vDelta * 2 + elementW, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey4);
        RcKeyInfo rckey5 =
                new RcKeyInfo(0, KeyCtlType.CTL_PLUG,
                        mContext.getResources().getString(R.string.text_default_others_plug), hDelta,
                        vDelta * 3 + elementW * 2, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey5);
        RcKeyInfo rckey6 =
                new RcKeyInfo(0, KeyCtlType.CTL_LIGHT,
                        mContext.getResources().getString(R.string.text_default_others_light), hDelta * 2
                        + elementW, vDelta * 3 + elementW * 2, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey6);
        // The four quick keys take the labels of the first four layout keys in order, with types 1
        // to 4 and 0 as the last byte.
        if (!iscopy) {
            //快捷键
            int[] type = new int[]{1, 2, 3, 4};
            String[] name = new String[]{mContext.getResources().getString(R.string.text_default_air_mode),
                    mContext.getResources().getString(R.string.text_default_tv_menu),
                    mContext.getResources().getString(R.string.text_default_tv_favourite),
                    mContext.getResources().getString(R.string.text_default_tv_setting)};
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo key =
                        new QuickKeyInfo(0, (byte) (i + 1), name[i], (byte) type[i],
                                (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, key);
            }
        }
    }

    /**
     * Places a grid of four columns and five rows of square keys, a square direction pad over rows
     * two and three, and a numeric keypad one screen height lower. btntype changes only the quick
     * key values.
     */
    public static void createRCSTBLibDefault(Context mContext, int roomId, int buttonId,
                                             boolean iscopy, RcSubtype btntype) {
        // hDelta = rint(70.71) = 71 for width 1080. Five gaps around four keys give elementW =
        // (int)((1080 - 355) / 4.0) = 181.
        int hDelta = (int) Math.rint(0.065471551 * GlobalVariable.REALSCREEN_WIDTH);
        int elementW = (int) ((GlobalVariable.REALSCREEN_WIDTH - hDelta * 5.0) / 4.0);
        // Six vertical gaps surround five rows: rint((1920 - 905) / 6.0) = 169. Rows start at 169,
        // 519, 869, 1219 and 1569.
        int vDelta = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - elementW * 5.0) / 6.0);

        // The gap used when three keys span the width between the margins: (int)((1080 - 142 -
        // 543) / 2.0) = 197. The middle column is at 71 + 181 + 197 = 449 and the right column at
        // 71 + 362 + 394 = 827.
        int hDelta_3es = (int) ((GlobalVariable.REALSCREEN_WIDTH - hDelta * 2.0 - elementW * 3.0) / 2.0);

        int dirRx = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH / 2.0f);

        // The vertical midpoint of rows two and three, since 2.5 * vDelta + 2 * elementW averages
        // row two's top and row three's bottom. Example: 422.5 + 362 = 784.5, which Math.rint
        // rounds to the even 784.
        int dirRy = (int) Math.rint((vDelta * 2.5f) + elementW * 2);

        // Half of the width left after two side columns and three gaps: (1080 - 213 - 362) / 2 =
        // 252.5, which rint rounds to the even 252. The pad is then a 504 by 504 square.
        int dirR0 = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - hDelta * 3
                - elementW * 2) / 2.0f);

        // The pad's bounds around its center. For the example, x runs from 288 to 792 and y from
        // 532 to 1036, and the key below passes right - left and bottom - top, both 2 * dirR0.
        int dirLeft = dirRx - dirR0;
        int dirTop = dirRy - dirR0;
        int dirRight = dirRx + dirR0;
        int dirBottom = dirRy + dirR0;

        // In rows one to three only the outer columns are used, and those keys pass an empty
        // label.
        RcKeyInfo rckey1 = new RcKeyInfo(0, KeyCtlType.CTL_MUTE, "", hDelta,
                vDelta, elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey1);
        // The right column's x is built from hDelta_3es. After truncation it is 827, while width -
        // hDelta - elementW would give 828.
        RcKeyInfo rckey2 = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH, "",
                hDelta + elementW * 2 + hDelta_3es * 2, vDelta, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey2);

        RcKeyInfo rckey3 = new RcKeyInfo(0, KeyCtlType.CTL_VOL_UP, "", hDelta,
                vDelta * 2 + elementW, elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey3);
        RcKeyInfo rckey4 = new RcKeyInfo(0, KeyCtlType.CTL_CH_UP, "",
                hDelta + elementW * 2 + hDelta_3es * 2, vDelta * 2 + elementW, elementW, elementW,
                "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey4);

        RcKeyInfo rckey5 = new RcKeyInfo(0, KeyCtlType.CTL_VOL_DOWN, "",
                hDelta, vDelta * 3 + elementW * 2, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey5);
        RcKeyInfo rckey6 = new RcKeyInfo(0, KeyCtlType.CTL_CH_DOWN, "",
                hDelta + elementW * 2 + hDelta_3es * 2, vDelta * 3 + elementW * 2, elementW,
                elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey6);

        // Row four has three keys, at x 71, 449 and 827. The next key uses hDelta_3es to land in
        // the middle column.
        RcKeyInfo rckey7 = new RcKeyInfo(0, KeyCtlType.CTL_MENU,
                mContext.getResources().getString(R.string.text_default_tv_menu), hDelta,
                vDelta * 4 + elementW * 3, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey7);
        RcKeyInfo rckey8 = new RcKeyInfo(0, KeyCtlType.CTL_COLLECT,
                mContext.getResources().getString(R.string.text_default_tv_favourite),
                hDelta + elementW + hDelta_3es, vDelta * 4 + elementW * 3, elementW, elementW,
                "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey8);
        // hDelta * 4 + elementW * 3 = 284 + 543 = 827, the same x as the right column's other
        // formula gives here.
        RcKeyInfo rckey9 = new RcKeyInfo(0, KeyCtlType.CTL_SET,
                mContext.getResources().getString(R.string.text_default_tv_setting),
                hDelta * 4 + elementW * 3, vDelta * 4 + elementW * 3, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey9);

        RcKeyInfo rckey10 = new RcKeyInfo(0, KeyCtlType.CTL_EXIT,
                mContext.getResources().getString(R.string.text_default_tv_exit), hDelta,
                vDelta * 5 + elementW * 4, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey10);
        RcKeyInfo rckey11 = new RcKeyInfo(0, KeyCtlType.CTL_RETURN,
                mContext.getResources().getString(R.string.text_default_tv_back), hDelta * 4
                + elementW * 3, vDelta * 5 + elementW * 4, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey11);

        // Between rows two and three, the side columns hold only the volume and channel keys. The
        // pad spans x 288 to 792 inside the 252 to 827 space between them, so it covers no other
        // key.
        RcKeyInfo rckey12 = new RcKeyInfo(0, KeyCtlType.CTL_DIR, "",
                dirLeft, dirTop, (dirRight - dirLeft), (dirBottom - dirTop), "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey12);

        // The keypad is sized apart from the main grid. For width 1080, roundW = rint(249.372) =
        // 249, and the key is square because roundH copies it.
        int roundW, roundH;
        roundW = (int) Math.rint(0.2309f * GlobalVariable.REALSCREEN_WIDTH);
        roundH = roundW;

        int roundPad;
        // Edge padding around the keypad: rint(101.25) = 101.
        roundPad = (int) (Math.rint(0.09375f * GlobalVariable.REALSCREEN_WIDTH));
        // Two gaps between three columns: rint((1080 - 202 - 747) / 2) = rint(65.5) = 66. Columns
        // start at 101, 416 and 731.
        int roundDeltaW = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - roundPad * 2 - roundW * 3) / 2.0f);
        // Three gaps between four rows, taken from the height: rint((1920 - 202 - 996) / 3) =
        // rint(240.67) = 241.
        int roundDeltaH = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - roundPad * 2 - roundH * 4) / 3.0f);

        String name = "";
        // Walks twelve positions in row-major order, where cur = i * 3 + j runs from 0 to 11.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                int cur = i * 3 + j;
                // Positions 0 to 8 get labels "1" to "9". Position 10 gets "0", and positions 9
                // and 11 get an empty label, so the bottom row reads blank, 0, blank.
                if (cur < 9) {
                    name = String.format("%d", (cur + 1));
                } else if (cur == 9) {
                    name = "";
                } else if (cur == 10) {
                    name = "0";
                } else if (cur == 11) {
                    name = "";
                }
                // Adding REALSCREEN_HEIGHT moves the whole keypad one screen height below the main
                // keys. For a 1920 height the rows start at y 2021, 2511, 3001 and 3491.
                RcKeyInfo rckey = new RcKeyInfo(0, KeyCtlType.CTL_ROUND_BTN, name,
                        roundPad + j * roundW + j * roundDeltaW,
                        roundPad + i * roundH + i * roundDeltaH + GlobalVariable.REALSCREEN_HEIGHT, roundW, roundH,
                        "", KeyCtlState.CTL_STATE_NOTHING);

                GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey);
            }
        }

        if (!iscopy) {
            //快捷键
            int[] type;
            // The subtype picks the type values. For RC_SUBTYPE_STB_CODE the loop also copies each
            // type into the last byte; for any other subtype that byte stays 0.
            if (btntype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                type = new int[]{12, 23, 13, 14};
            } else {
                type = new int[]{2, 7, 4, 6};
            }
            // The labels are the same for both subtypes, namely power, menu, channel up and
            // channel down; only the numbers change.
            String[] name1 = new String[]{mContext.getResources().getString(R.string.text_default_tv_power),
                    mContext.getResources().getString(R.string.text_default_tv_menu),
                    mContext.getResources().getString(R.string.text_default_tv_ch_plus),
                    mContext.getResources().getString(R.string.text_default_tv_ch_minus)};
            for (int i = 0; i < 4; i++) {
                int ctrlstate = 0;
                if (btntype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                    ctrlstate = type[i];
                }
                QuickKeyInfo key =
                        new QuickKeyInfo(0, (byte) (i + 1), name1[i], (byte) type[i],
                                (byte) ctrlstate);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, key);
            }
        }
    }

    /**
     * Uses the same grid, direction pad and keypad geometry as createRCSTBLibDefault. This layout
     * adds a middle key in row one and fills row four with four keys.
     */
    public static void createRCTVDefault(Context mContext, int roomId, int buttonId,
                                         boolean iscopy) {
        // The derivation matches createRCSTBLibDefault, giving 71, 181, 169 and 197 for 1080 by
        // 1920. Keys that share a slot with that layout get the same coordinates.
        int hDelta = (int) Math.rint(0.065471551 * GlobalVariable.REALSCREEN_WIDTH);
        int elementW = (int) ((GlobalVariable.REALSCREEN_WIDTH - hDelta * 5.0) / 4.0);
        int vDelta = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - elementW * 5.0) / 6.0);

        int hDelta_3es = (int) ((GlobalVariable.REALSCREEN_WIDTH - hDelta * 2.0 - elementW * 3.0) / 2.0);

        int dirRx = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH / 2.0f);

        int dirRy = (int) Math.rint((vDelta * 2.5f) + elementW * 2);

        int dirR0 = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - hDelta * 3
                - elementW * 2) / 2.0f);

        int dirLeft = dirRx - dirR0;
        int dirTop = dirRy - dirR0;
        int dirRight = dirRx + dirR0;
        int dirBottom = dirRy + dirR0;

        RcKeyInfo rckey1 = new RcKeyInfo(0, KeyCtlType.CTL_MUTE, "", hDelta,
                vDelta, elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey1);

        // The middle of the top row is at x 71 + 181 + 197 = 449, between the keys at 71 and 827.
        RcKeyInfo rckey2 = new RcKeyInfo(0, KeyCtlType.CTL_AVTV, "",
                hDelta + elementW + hDelta_3es, vDelta, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey2);

        RcKeyInfo rckey3 = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH, "",
                hDelta + elementW * 2 + hDelta_3es * 2, vDelta, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey3);
        RcKeyInfo rckey4 = new RcKeyInfo(0, KeyCtlType.CTL_VOL_UP, "", hDelta,
                vDelta * 2 + elementW, elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey4);
        RcKeyInfo rckey5 = new RcKeyInfo(0, KeyCtlType.CTL_CH_UP, "",
                hDelta + elementW * 2 + hDelta_3es * 2, vDelta * 2 + elementW, elementW, elementW,
                "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey5);

        RcKeyInfo rckey6 = new RcKeyInfo(0, KeyCtlType.CTL_VOL_DOWN, "",
                hDelta, vDelta * 3 + elementW * 2, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey6);
        RcKeyInfo rckey7 = new RcKeyInfo(0, KeyCtlType.CTL_CH_DOWN, "",
                hDelta + elementW * 2 + hDelta_3es * 2, vDelta * 3 + elementW * 2, elementW,
                elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey7);

        // Row four spaces four keys with hDelta gaps at x 71, 323, 575 and 827, starting at y
        // 1219.
        RcKeyInfo rckey8 = new RcKeyInfo(0, KeyCtlType.CTL_MENU,
                mContext.getResources().getString(R.string.text_default_tv_menu), hDelta,
                vDelta * 4 + elementW * 3, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey8);
        RcKeyInfo rckey9 = new RcKeyInfo(0, KeyCtlType.CTL_SLEEP,
                mContext.getResources().getString(R.string.text_default_tv_sleep), hDelta * 2
                + elementW, vDelta * 4 + elementW * 3, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey9);
        RcKeyInfo rckey10 = new RcKeyInfo(0, KeyCtlType.CTL_COLLECT,
                mContext.getResources().getString(R.string.text_default_tv_favourite), hDelta * 3
                + elementW * 2, vDelta * 4 + elementW * 3, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey10);
        RcKeyInfo rckey11 = new RcKeyInfo(0, KeyCtlType.CTL_SET,
                mContext.getResources().getString(R.string.text_default_tv_setting), hDelta * 4
                + elementW * 3, vDelta * 4 + elementW * 3, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey11);

        // Row five has only its outer columns, at x 71 and 827, with y = 845 + 724 = 1569.
        RcKeyInfo rckey12 = new RcKeyInfo(0, KeyCtlType.CTL_EXIT,
                mContext.getResources().getString(R.string.text_default_tv_exit), hDelta,
                vDelta * 5 + elementW * 4, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey12);
        RcKeyInfo rckey13 = new RcKeyInfo(0, KeyCtlType.CTL_RETURN,
                mContext.getResources().getString(R.string.text_default_tv_back), hDelta * 4
                + elementW * 3, vDelta * 5 + elementW * 4, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey13);

        // The pad square repeats the set-top box one: 504 pixels wide from (288, 532) in the
        // example.
        RcKeyInfo rckey14 = new RcKeyInfo(0, KeyCtlType.CTL_DIR, "",
                dirLeft, dirTop, (dirRight - dirLeft), (dirBottom - dirTop), "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey14);

        int roundW, roundH;
        roundW = (int) Math.rint(0.2309f * GlobalVariable.REALSCREEN_WIDTH);
        roundH = roundW;

        int roundPad;
        roundPad = (int) (Math.rint(0.09375f * GlobalVariable.REALSCREEN_WIDTH));
        int roundDeltaW = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - roundPad * 2 - roundW * 3) / 2.0f);
        int roundDeltaH = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - roundPad * 2 - roundH * 4) / 3.0f);

        // The keypad labels follow the same rule as the set-top box keypad: "1" to "9", then
        // blank, "0", blank.
        String name = "";
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                int cur = i * 3 + j;
                if (cur < 9) {
                    name = String.format("%d", (cur + 1));
                } else if (cur == 9) {
                    name = "";
                } else if (cur == 10) {
                    name = "0";
                } else if (cur == 11) {
                    name = "";
                }
                // roundH is passed as both width and height. It equals roundW because roundH
                // copies it, so the keys match the set-top box keypad.
                RcKeyInfo rckey15 = new RcKeyInfo(0, KeyCtlType.CTL_ROUND_BTN, name,
                        roundPad + j * roundW + j * roundDeltaW,
                        roundPad + i * roundH + i * roundDeltaH + GlobalVariable.REALSCREEN_HEIGHT, roundH,
                        roundH, "", KeyCtlState.CTL_STATE_NOTHING);
                GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey15);
            }
        }
        // The quick key labels are power, mute, channel up and channel down, with type bytes 3, 1,
        // 5 and 7; the last byte is always 0.
        if (!iscopy) {
            //快捷键
            int[] type = new int[]{3, 1, 5, 7};
            String[] name1 = new String[]{mContext.getResources().getString(R.string.text_default_tv_power),
                    mContext.getResources().getString(R.string.text_mute),
                    mContext.getResources().getString(R.string.text_default_tv_ch_plus),
                    mContext.getResources().getString(R.string.text_default_tv_ch_minus)};
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo key =
                        new QuickKeyInfo(0, (byte) (i + 1), name1[i], (byte) type[i],
                                (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, key);
            }
        }
    }

    /**
     * Shares the top three rows, the direction pad and the keypad grid with createRCTVDefault. Its
     * lower keys and keypad labels differ.
     */
    public static void createRCTVLibDefault(Context mContext, int roomId, int buttonId,
                                            boolean iscopy) {
        int hDelta = (int) Math.rint(0.065471551 * GlobalVariable.REALSCREEN_WIDTH);
        int elementW = (int) ((GlobalVariable.REALSCREEN_WIDTH - hDelta * 5.0) / 4.0);
        int vDelta = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - elementW * 5.0) / 6.0);

        int hDelta_3es = (int) ((GlobalVariable.REALSCREEN_WIDTH - hDelta * 2.0 - elementW * 3.0) / 2.0);

        int dirRx = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH / 2.0f);

        int dirRy = (int) Math.rint((vDelta * 2.5f) + elementW * 2);

        int dirR0 = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - hDelta * 3
                - elementW * 2) / 2.0f);

        int dirLeft = dirRx - dirR0;
        int dirTop = dirRy - dirR0;
        int dirRight = dirRx + dirR0;
        int dirBottom = dirRy + dirR0;

        RcKeyInfo rckey1 = new RcKeyInfo(0, KeyCtlType.CTL_MUTE, "", hDelta,
                vDelta, elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey1);

        RcKeyInfo rckey2 = new RcKeyInfo(0, KeyCtlType.CTL_AVTV, "",
                hDelta + elementW + hDelta_3es, vDelta, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey2);

        RcKeyInfo rckey3 = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH, "",
                hDelta + elementW * 2 + hDelta_3es * 2, vDelta, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey3);

        RcKeyInfo rckey4 = new RcKeyInfo(0, KeyCtlType.CTL_VOL_UP, "", hDelta,
                vDelta * 2 + elementW, elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey4);
        RcKeyInfo rckey5 = new RcKeyInfo(0, KeyCtlType.CTL_CH_UP, "",
                hDelta + elementW * 2 + hDelta_3es * 2, vDelta * 2 + elementW, elementW, elementW,
                "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey5);

        RcKeyInfo rckey6 = new RcKeyInfo(0, KeyCtlType.CTL_VOL_DOWN, "",
                hDelta, vDelta * 3 + elementW * 2, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey6);
        RcKeyInfo rckey7 = new RcKeyInfo(0, KeyCtlType.CTL_CH_DOWN, "",
                hDelta + elementW * 2 + hDelta_3es * 2, vDelta * 3 + elementW * 2, elementW,
                elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey7);

        // Menu uses vDelta * 6 instead of 4. For a 1920 height its top is 1014 + 543 = 1557, below
        // the sleep and screen keys at 1219.
        RcKeyInfo rckey8 = new RcKeyInfo(0, KeyCtlType.CTL_MENU,
                mContext.getResources().getString(R.string.text_default_tv_menu), hDelta,
                vDelta * 6 + elementW * 3, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey8);

        // hDelta * 1 + elementW = 252, which puts this key right at the left column's right edge,
        // at y 1219.
        RcKeyInfo rckey9 = new RcKeyInfo(0, KeyCtlType.CTL_SLEEP,
                mContext.getResources().getString(R.string.text_default_tv_sleep),
                hDelta * 1 + elementW, vDelta * 4 + elementW * 3, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey9);

        // x = 284 + 362 = 646, on the same 1219 row as the previous key.
        RcKeyInfo rckey10 = new RcKeyInfo(0, KeyCtlType.CTL_MODE,
                mContext.getResources().getString(R.string.text_default_tv_screen),
                hDelta * 4 + elementW * 2, vDelta * 4 + elementW * 3, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey10);

        // The right column at x 827, on the same 1557 top as the menu key.
        RcKeyInfo rckey11 = new RcKeyInfo(0, KeyCtlType.CTL_SET,
                mContext.getResources().getString(R.string.text_default_tv_mode),
                hDelta * 4 + elementW * 3, vDelta * 6 + elementW * 3, elementW, elementW, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey11);


        RcKeyInfo rckey14 = new RcKeyInfo(0, KeyCtlType.CTL_DIR, "",
                dirLeft, dirTop, (dirRight - dirLeft), (dirBottom - dirTop), "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey14);

        int roundW, roundH;
        roundW = (int) Math.rint(0.2309f * GlobalVariable.REALSCREEN_WIDTH);
        roundH = roundW;

        int roundPad;
        roundPad = (int) (Math.rint(0.09375f * GlobalVariable.REALSCREEN_WIDTH));
        int roundDeltaW = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - roundPad * 2 - roundW * 3) / 2.0f);
        int roundDeltaH = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - roundPad * 2 - roundH * 4) / 3.0f);

        String name = "";
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                int cur = i * 3 + j;
                // Positions 0 to 8 get labels "1" to "9", position 9 gets "0" and position 10 gets
                // "--".
                if (cur < 9) {
                    name = String.format("%d", (cur + 1));
                } else if (cur == 9) {
                    name = "0";
                } else if (cur == 10) {
                    name = "--";
                } else if (cur == 11) {
                    // At position 11 the loop breaks before a key is built, so eleven keypad keys
                    // are added. This is the last j of the last i, so both loops end here.
                    break;
                }
                RcKeyInfo rckey15 = new RcKeyInfo(0, KeyCtlType.CTL_ROUND_BTN, name,
                        roundPad + j * roundW + j * roundDeltaW,
                        roundPad + i * roundH + i * roundDeltaH + GlobalVariable.REALSCREEN_HEIGHT, roundW,
                        roundH, "", KeyCtlState.CTL_STATE_NOTHING);
                GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey15);
            }
        }
        if (!iscopy) {
            //快捷键
            int[] type = new int[]{0, 37, 35, 36};
            String[] name1 = new String[]{mContext.getResources().getString(R.string.text_default_tv_power),
                    mContext.getResources().getString(R.string.text_mute),
                    mContext.getResources().getString(R.string.text_default_tv_ch_plus),
                    mContext.getResources().getString(R.string.text_default_tv_ch_minus)};
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo key =
                        new QuickKeyInfo(0, (byte) (i + 1), name1[i], (byte) type[i],
                                (byte) type[i]);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, key);
            }
        }
    }

    /**
     * Uses the same two-column, three-row grid and sizes as createRCCustomDefault: keys 301 pixels
     * wide at x 159 and 619, in rows at y 254, 809 and 1364 for 1080 by 1920.
     */
    public static void createAirDefault(Context mContext, int roomId, int buttonId, boolean iscopy) {
        int hDelta = (int) Math.rint(0.147201871 * GlobalVariable.REALSCREEN_WIDTH);
        int elementW = (int) ((GlobalVariable.REALSCREEN_WIDTH - hDelta * 3.0) / 2.0);
        int vDelta = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - elementW * 3.0) / 4.0);
        RcKeyInfo rckey1 = new RcKeyInfo(0, KeyCtlType.CTL_HEAT,
                mContext.getResources().getString(R.string.text_default_ac_heat), hDelta, vDelta,
                elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey1);
        RcKeyInfo rckey2 =
                new RcKeyInfo(0, KeyCtlType.CTL_COOL,
                        mContext.getResources().getString(R.string.text_default_ac_cool), hDelta * 2
                        + elementW, vDelta, elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey2);
        RcKeyInfo rckey3 =
                new RcKeyInfo(0, KeyCtlType.CTL_COOL_WIND,
                        mContext.getResources().getString(R.string.text_default_ac_wind), hDelta,
                        vDelta * 2 + elementW, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey3);
        RcKeyInfo rckey4 =
                new RcKeyInfo(0, KeyCtlType.CTL_DRY,
                        mContext.getResources().getString(R.string.text_default_ac_dry), hDelta * 2
                        + elementW, vDelta * 2 + elementW, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey4);
        RcKeyInfo rckey5 =
                new RcKeyInfo(0, KeyCtlType.CTL_AUTO,
                        mContext.getResources().getString(R.string.text_default_ac_auto), hDelta,
                        vDelta * 3 + elementW * 2, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey5);
        // The switch key takes the bottom-right cell.
        RcKeyInfo rckey6 =
                new RcKeyInfo(0, KeyCtlType.CTL_SWITCH,
                        mContext.getResources().getString(R.string.text_default_tv_power), hDelta * 2
                        + elementW, vDelta * 3 + elementW * 2, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey6);
        if (!iscopy) {
            //快捷键
            int[] type = new int[]{6, 2, 1, 3};
            String[] name = new String[]{mContext.getString(R.string.text_default_tv_power),
                    mContext.getString(R.string.text_default_ac_cool),
                    mContext.getString(R.string.text_default_ac_heat),
                    mContext.getString(R.string.text_default_ac_wind)};
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo key =
                        new QuickKeyInfo(0, (byte) (i + 1), name[i], (byte) type[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, key);
            }
        }
    }

    /**
     * Uses the same geometry as createRCFanDefault, with a centered switch and three rows of two
     * keys, but a different set of key types and labels.
     */
    public static void createRCAirClearDefault(Context mContext, int roomId, int buttonId,
                                               boolean iscopy) {
        int topH = (int) Math.rint(0.0399 * GlobalVariable.REALSCREEN_HEIGHT);
        int swH = (int) Math.rint(0.1802 * GlobalVariable.REALSCREEN_HEIGHT);

        int swW = swH;
        int comH = (int) Math.rint(0.1802 * GlobalVariable.REALSCREEN_HEIGHT);
        int comW = comH;
        int leftW = (int) Math.rint(0.1153 * GlobalVariable.REALSCREEN_WIDTH);
        int rightW = leftW;
        int bottomH = (int) Math.rint(0.0718 * GlobalVariable.REALSCREEN_HEIGHT);
        // For 1080 by 1920 this gives the same 160-pixel gap as the fan layout, so rows start at
        // 423, 929 and 1435.
        int deltaH = (GlobalVariable.REALSCREEN_HEIGHT - topH - swH - comH * 3 - bottomH) / 2;

        RcKeyInfo rckey1 = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH,
                mContext.getResources().getString(R.string.text_default_tv_power),
                (GlobalVariable.REALSCREEN_WIDTH - swW) / 2, topH, swW, swH, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey1);

        RcKeyInfo rckey2 =
                new RcKeyInfo(0, KeyCtlType.CTL_TIME,
                        mContext.getResources().getString(R.string.text_default_fan_timing), leftW,
                        topH + swH, comW, comH, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey2);

        RcKeyInfo rckey3 =
                new RcKeyInfo(0, KeyCtlType.CTL_SLEEP,
                        mContext.getResources().getString(R.string.text_default_tv_sleep),
                        GlobalVariable.REALSCREEN_WIDTH - rightW - comW, topH + swH, comW, comH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey3);

        RcKeyInfo rckey4 =
                new RcKeyInfo(0, KeyCtlType.CTL_WIND_SPEED,
                        mContext.getResources().getString(R.string.text_default_fan_speed), leftW,
                        topH + swH + comH + deltaH, comW, comH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey4);

        RcKeyInfo rckey5 =
                new RcKeyInfo(0, KeyCtlType.CTL_O2,
                        mContext.getResources().getString(R.string.text_default_air_anion),
                        GlobalVariable.REALSCREEN_WIDTH - rightW - comW, topH + swH + comH + deltaH,
                        comW, comH, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey5);

        RcKeyInfo rckey6 =
                new RcKeyInfo(0, KeyCtlType.CTL_REPEAT,
                        mContext.getResources().getString(R.string.text_default_air_cleansing), leftW,
                        topH + swH + comH * 2 + deltaH * 2, comW, comH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey6);

        RcKeyInfo rckey7 =
                new RcKeyInfo(0, KeyCtlType.CTL_AUTO,
                        mContext.getResources().getString(R.string.text_default_air_smart),
                        GlobalVariable.REALSCREEN_WIDTH - rightW - comW,
                        topH + swH + comH * 2 + deltaH * 2, comW, comH, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey7);

        // The four quick keys are power, sleep, cleansing and smart, with type bytes 1, 36, 16 and
        // 24 and 0 as the last byte.
        if (!iscopy) {
            //快捷键
            int[] type = new int[]{1, 36, 16, 24};
            String[] name = new String[]{
                    mContext.getResources().getString(R.string.text_default_tv_power),
                    mContext.getResources().getString(R.string.text_default_tv_sleep),
                    mContext.getResources().getString(R.string.text_default_air_cleansing),
                    mContext.getResources().getString(R.string.text_default_air_smart)};
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo key =
                        new QuickKeyInfo(0, (byte) (i + 1), name[i], (byte) type[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, key);
            }
        }
    }

    /**
     * Places a switch and a setting key in the top corners, the direction pad, a row of three keys
     * and a row of two keys. btntype changes only the quick key values.
     */
    public static void createRCIpTvDefault(Context mContext, int roomId, int buttonId,
                                           boolean iscopy, RcSubtype btntype) {
        int hDelta = (int) Math.rint(0.065471551 * GlobalVariable.REALSCREEN_WIDTH);
        int elementW = (int) ((GlobalVariable.REALSCREEN_WIDTH - hDelta * 5.0) / 4.0);
        // Subtracts six key heights, not five, so the gap is smaller: rint((1920 - 1086) / 6.0) =
        // 139. Keys land at y 139, 1099 and 1419.
        int vDelta = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - elementW * 6.0) / 6.0);

        int hDelta_3es = (int) ((GlobalVariable.REALSCREEN_WIDTH - hDelta * 2.0 - elementW * 3.0) / 2.0);

        int dirRx = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH / 2.0f);

        // With vDelta 139, 347.5 + 362 = 709.5, which rint rounds to the even 710. With radius 252
        // the pad spans y 458 to 962.
        int dirRy = (int) Math.rint((vDelta * 2.5f) + elementW * 2);

        int dirR0 = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - hDelta * 3
                - elementW * 2) / 2.0f);

        int dirLeft = dirRx - dirR0;
        int dirTop = dirRy - dirR0;
        int dirRight = dirRx + dirR0;
        int dirBottom = dirRy + dirR0;

        // The switch sits at the top-left (71, 139), and the next key mirrors it at x 827 on the
        // same row.
        RcKeyInfo rckey1 = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH,
                mContext.getResources().getString(R.string.text_switch), hDelta, vDelta,
                elementW, elementW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey1);

        RcKeyInfo rckey2 =
                new RcKeyInfo(0, KeyCtlType.CTL_SET,
                        mContext.getResources().getString(R.string.text_default_tv_setting),
                        hDelta + elementW * 2 + hDelta_3es * 2, vDelta, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey2);

        RcKeyInfo rckey12 = new RcKeyInfo(0, KeyCtlType.CTL_DIR, "",
                dirLeft, dirTop, (dirRight - dirLeft), (dirBottom - dirTop), "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey12);

        // Row four places three keys at x 71, 449 and 827, with y = 556 + 543 = 1099.
        RcKeyInfo rckey7 =
                new RcKeyInfo(0, KeyCtlType.CTL_EXIT,
                        mContext.getResources().getString(R.string.text_default_tv_home), hDelta,
                        vDelta * 4 + elementW * 3, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey7);
        RcKeyInfo rckey8 =
                new RcKeyInfo(0, KeyCtlType.CTL_RETURN,
                        mContext.getResources().getString(R.string.text_default_tv_back), hDelta
                        + elementW + hDelta_3es, vDelta * 4 + elementW * 3, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey8);

        RcKeyInfo rckey9 =
                new RcKeyInfo(0, KeyCtlType.CTL_MENU,
                        mContext.getResources().getString(R.string.text_default_tv_menu),
                        hDelta * 4 + elementW * 3, vDelta * 4 + elementW * 3, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey9);

        // Row five uses only the outer columns, with y = 695 + 724 = 1419; it ends at 1600.
        RcKeyInfo rckey10 =
                new RcKeyInfo(0, KeyCtlType.CTL_VOL_UP,
                        mContext.getResources().getString(R.string.text_default_tv_vol_plus), hDelta,
                        vDelta * 5 + elementW * 4, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey10);
        RcKeyInfo rckey11 =
                new RcKeyInfo(0, KeyCtlType.CTL_VOL_DOWN,
                        mContext.getResources().getString(R.string.text_default_tv_vol_minus),
                        hDelta * 4 + elementW * 3, vDelta * 5 + elementW * 4, elementW, elementW, "",
                        KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, rckey11);

        if (!iscopy) {
            //快捷键
            int[] type;
            // RC_SUBTYPE_IPTV_CODE picks one set of type bytes and also copies each into the last
            // byte. Any other subtype uses the second set with 0 as the last byte.
            if (btntype == RcSubtype.RC_SUBTYPE_IPTV_CODE) {
                type = new int[]{0, 8, 9, 10};
            } else {
                type = new int[]{1, 5, 7, 8};
            }
            String[] name = new String[]{
                    mContext.getResources().getString(R.string.text_default_tv_power),
                    mContext.getResources().getString(R.string.text_default_tv_back),
                    mContext.getResources().getString(R.string.text_default_tv_vol_plus),
                    mContext.getResources().getString(R.string.text_default_tv_vol_minus)};
            for (int i = 0; i < 4; i++) {
                int ctrlstate = 0;
                if (btntype == RcSubtype.RC_SUBTYPE_IPTV_CODE) {
                    ctrlstate = type[i];
                }
                QuickKeyInfo key =
                        new QuickKeyInfo(0, (byte) (i + 1), name[i], (byte) type[i],
                                (byte) ctrlstate);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, key);
            }
        }
    }
}
