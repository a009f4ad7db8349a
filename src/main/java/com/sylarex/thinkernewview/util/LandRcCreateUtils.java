/*
 * Builds default remote-control key layouts for several appliance kinds. It computes each key's
 * rectangle in integer pixels from GlobalVariable.REALSCREEN_WIDTH and REALSCREEN_HEIGHT and
 * registers it through GlobalVariable.mRoomsHandle.addOneRcKey under the given remote id and
 * button id. Every method is static and none calls another; each reads the shared screen size and
 * builds RcKeyInfo objects in a fixed order, so both globals and mRoomsHandle must be set before
 * any call. When iscopy is false, each method then registers a fixed set of QuickKeyInfo entries
 * with addQuickKeyToRoomButton; when it is true, only the layout keys are added.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.util.Log;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.QuickKeyInfo;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;

public class LandRcCreateUtils {

    /**
     * Lays out six equal square keys in a grid of three columns and two rows: power, heat and cool
     * on top, then wind, dry and auto below. Each key is labelled from a string resource and is
     * added row by row, left to right.
     */
    public static void createAirDefault(Context context, int mAirId, int mBtnId, boolean iscopy) {

        // kLeftMargin is about a quarter of the width; for a width of 1080, rint(269.79) gives
        // 270.
        int kLeftMargin = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.249801871);
        // Two key widths plus three kLeftMargin spans fill the width, so a width of 1080 gives
        // (1080 - 810) / 2 = 135, with the float result truncated by the cast.
        int BtnWidth = (int) ((GlobalVariable.REALSCREEN_WIDTH - 3.f * kLeftMargin) / 2.f);
        // The vertical gap is the height less one and a half key widths, split four ways. For a
        // height of 1920 and 135-pixel keys, rint((1920 - 202.5) / 4) = 429, so row one starts at
        // y = 429 and row two at 2 * 429 + 135 = 993.
        int kTopMargin = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - 1.5 * BtnWidth) / 4.0);
        // The left column sits one key width inside kLeftMargin, 270 - 135 = 135 in the example.
        // The three columns then start at 135, 473 (540 minus 135 / 2 = 67) and 810, which leaves
        // 135 pixels to the right of the last key as well.
        int appt = kLeftMargin - BtnWidth;
        // Width and height are both BtnWidth, so the keys are square. The empty string argument
        // before the state is the same for every key built in this file.
        RcKeyInfo pwr = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH, context.getResources().getString(R.string.text_default_tv_power)
                , appt, kTopMargin, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        // addOneRcKey takes the remote id first and the button id second, matching the parameter
        // order of the method.
        GlobalVariable.mRoomsHandle.addOneRcKey(mAirId, mBtnId, pwr);

        RcKeyInfo accessory = new RcKeyInfo(0, KeyCtlType.CTL_HEAT, context.getResources().getString(R.string.text_default_ac_heat)
                , kLeftMargin * 2 - BtnWidth / 2, kTopMargin, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mAirId, mBtnId, accessory);

        RcKeyInfo addrs = new RcKeyInfo(0, KeyCtlType.CTL_COOL, context.getResources().getString(R.string.text_default_ac_cool)
                , kLeftMargin * 3, kTopMargin, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mAirId, mBtnId, addrs);

        RcKeyInfo typeCode = new RcKeyInfo(0, KeyCtlType.CTL_COOL_WIND, context.getResources().getString(R.string.text_default_ac_wind)
                , appt, kTopMargin * 2 + BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mAirId, mBtnId, typeCode);

        RcKeyInfo applianceCode = new RcKeyInfo(0, KeyCtlType.CTL_DRY, context.getResources().getString(R.string.text_default_ac_dry)
                , kLeftMargin * 2 - BtnWidth / 2, kTopMargin * 2 + BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mAirId, mBtnId, applianceCode);

        RcKeyInfo index = new RcKeyInfo(0, KeyCtlType.CTL_AUTO, context.getResources().getString(R.string.text_default_ac_auto)
                , kLeftMargin * 3, kTopMargin * 2 + BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mAirId, mBtnId, index);

        // A copy skips this block and keeps only the layout keys added above; quick keys are
        // registered only when iscopy is false.
        if (!iscopy) {
            // btn, id and name are read together by index i, so the three arrays and the loop
            // bound of 4 must stay in step. Adding a quick key means extending all three.
            byte[] btn = {1, 2, 3, 4};
            int[] id = {6, 2, 1, 3};
            // The names run power, cool, heat, wind, which is not the order of the on-screen keys
            // (heat comes before cool there); each id value belongs to the name at the same
            // position.
            String[] name = {context.getString(R.string.text_default_tv_power), context.getString(R.string.text_default_ac_cool),
                    context.getString(R.string.text_default_ac_heat), context.getString(R.string.text_default_ac_wind)};
            for (int i = 0; i < 4; i++) {
                // Each id is narrowed to a byte, and the last argument is 0 for every air quick
                // key.
                QuickKeyInfo accessoryKey = new QuickKeyInfo(0, btn[i], name[i], (byte) id[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(mAirId, mBtnId, accessoryKey);
            }
        }
    }

    /**
     * Builds a TV remote. The top row holds mute, CTL_AVTV and power keys, with volume and channel
     * keys down the outer columns on either side of a square direction pad. Two rows of labelled
     * keys follow at the bottom of the first screen, and a numeric keypad of four rows by three
     * columns is placed one full screen height lower.
     */
    public static void createRCTVDefault(Context context, int mTvId, int mBtnId, boolean iscopy) {

        // For a width of 1080, rint(113.91) gives 114 pixels of horizontal spacing.
        int interval_horizontal = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.105471551);
        // Four keys and five spacings fill the width: (1080 - 570) / 4.0 = 127.5, which the cast
        // truncates to 127.
        int BtnWidth = (int) ((GlobalVariable.REALSCREEN_WIDTH - 5 * interval_horizontal) / 4.0);
        // Five key heights and six gaps fill the height. For a height of 1920, rint((1920 - 635) /
        // 6.0) = 214, so the upper rows start at 214, 555 and 896.
        int interval_vertical = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - 5 * BtnWidth) / 6.0);
        // This gap spaces the three-key top row: the width less both side spacings and three keys,
        // halved. (1080 - 228 - 381) / 2.0 = 235.5 truncates to 235, which puts the top row at x =
        // 114, 476 and 838.
        int interval_3s = (int) ((GlobalVariable.REALSCREEN_WIDTH - 2 * interval_horizontal - 3 * BtnWidth) / 2.0);


        // cx is the horizontal middle of the screen. cy falls halfway between the top of row two
        // (555) and the bottom of row three (1023): 2 * 127 + 2.5 * 214 = 789.
        int cx = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH / 2.0f);
        int cy = (int) Math.rint(2 * BtnWidth + 2.5f * interval_vertical);
        // sz is half the side of the pad: a third of the width left after three spacings and two
        // keys, rint(484 / 3) = 161. This keeps the pad between the volume column, which ends at
        // 241, and the channel column, which starts at 838.
        int sz = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - 3 * interval_horizontal - 2 * BtnWidth) / 3.0f);

        // The pad spans x 379..701 and y 628..950, a 322-pixel square.
        int padLeft = cx - sz;
        int padTop = cy - sz;
        // padBottom and padRight are derived from padTop and padLeft, so the pad is a square of
        // side 2 * sz whatever rounding produced cx and cy.
        int padBottom = padTop + sz * 2;
        int padRight = padLeft + sz * 2;

        // The top-row and side-column keys get empty labels; only the bottom rows take their
        // labels from string resources.
        RcKeyInfo mute = new RcKeyInfo(0, KeyCtlType.CTL_MUTE, "", interval_horizontal, interval_vertical, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, mute);

        RcKeyInfo setType = new RcKeyInfo(0, KeyCtlType.CTL_AVTV, "", interval_horizontal + BtnWidth + interval_3s,
                interval_vertical, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, setType);

        RcKeyInfo power = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH, "", 2 * BtnWidth + interval_horizontal + 2 * interval_3s,
                interval_vertical, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, power);

        // The volume keys share the mute key's column and the channel keys share the power key's
        // column, so both side columns line up with the outer keys of the top row.
        RcKeyInfo cody = new RcKeyInfo(0, KeyCtlType.CTL_VOL_UP, "", interval_horizontal, interval_vertical * 2 + BtnWidth,
                BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, cody);

        RcKeyInfo address = new RcKeyInfo(0, KeyCtlType.CTL_CH_UP, "", 2 * BtnWidth + interval_horizontal + 2 * interval_3s,
                interval_vertical * 2 + BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, address);

        RcKeyInfo size = new RcKeyInfo(0, KeyCtlType.CTL_VOL_DOWN, "", interval_horizontal, interval_vertical * 3 + 2 * BtnWidth,
                BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, size);

        RcKeyInfo ch = new RcKeyInfo(0, KeyCtlType.CTL_CH_DOWN, "", 2 * BtnWidth + interval_horizontal + 2 * interval_3s,
                interval_vertical * 3 + 2 * BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, ch);

        // The bottom rows use four columns spaced by interval_horizontal, at x = 114, 355, 596 and
        // 837. Row y values step by interval_vertical + BtnWidth, so these land at 1237 and 1578.
        RcKeyInfo list = new RcKeyInfo(0, KeyCtlType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                interval_horizontal, interval_vertical * 4 + 3 * BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        // The four keys of this row fill all four columns: menu, sleep, favourite and settings.
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, list);

        RcKeyInfo sleep = new RcKeyInfo(0, KeyCtlType.CTL_SLEEP, context.getResources().getString(R.string.text_default_tv_sleep),
                interval_horizontal * 2 + BtnWidth, interval_vertical * 4 + 3 * BtnWidth, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, sleep);

        RcKeyInfo signal = new RcKeyInfo(0, KeyCtlType.CTL_COLLECT, context.getResources().getString(R.string.text_default_tv_favourite),
                interval_horizontal * 3 + BtnWidth * 2, interval_vertical * 4 + 3 * BtnWidth, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, signal);

        RcKeyInfo nw = new RcKeyInfo(0, KeyCtlType.CTL_SET, context.getResources().getString(R.string.text_default_tv_setting),
                interval_horizontal * 4 + BtnWidth * 3, interval_vertical * 4 + 3 * BtnWidth, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, nw);

        // The last row uses only its first and fourth columns (exit and back), leaving the two
        // middle cells empty.
        RcKeyInfo ok = new RcKeyInfo(0, KeyCtlType.CTL_EXIT, context.getResources().getString(R.string.text_default_tv_exit),
                interval_horizontal, interval_vertical * 5 + BtnWidth * 4, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, ok);

        RcKeyInfo menu = new RcKeyInfo(0, KeyCtlType.CTL_RETURN, context.getResources().getString(R.string.text_default_tv_back),
                interval_horizontal * 4 + BtnWidth * 3, interval_vertical * 5 + BtnWidth * 4, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, menu);

        // Unlike the keys above, this one takes its size from sz rather than BtnWidth, and it
        // spans the area between the side columns.
        RcKeyInfo far = new RcKeyInfo(0, KeyCtlType.CTL_DIR, "", padLeft, padTop, padRight - padLeft, padBottom - padTop, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, far);

        // 数字键盘
        int nBtnSize = (int) Math.rint(0.1309f * GlobalVariable.REALSCREEN_WIDTH);  // 0.1309f
        // The keypad keys are squares of nBtnSize pixels, and x0 is used as the margin on all four
        // sides. For a width of 1080, nBtnSize = rint(141.37) = 141 and x0 = rint(101.25) = 101.
        int nBtnVSpace = nBtnSize;
        int x0 = (int) Math.rint(0.09375f * GlobalVariable.REALSCREEN_WIDTH); // 0.09375f
        int y0 = x0;
        // Here row holds the number of columns (3) and col the number of rows (4); the gap
        // formulas and loops below use them that way.
        int row = 3;
        int col = 4;
        // x is the horizontal gap between the three columns: (1080 - 202 - 423) / 2 = 227.5, which
        // Math.rint rounds to the even value 228. That gives columns at 101, 470 and 839.
        int x = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - x0 * 2 - nBtnSize * row) / (float) (row - 1));
        // y is the vertical gap between the four rows, spread over a full screen height:
        // rint((1920 - 202 - 564) / 3) = 385, so successive rows start 526 pixels apart.
        int y = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - x0 * 2 - nBtnVSpace * col) / (float) (col - 1));
        // The outer loop walks the four keypad rows and the inner loop the three columns, so i * 3
        // + j is the cell index 0..11 in reading order.
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                String drawableName = "";
                // Cells 0..8 are labelled 1..9 and cell 10, bottom middle, is labelled 0. Cells 9
                // and 11 get empty labels but are still added, so twelve round keys are created.
                if ((i * 3 + j) < 9) {
                    drawableName = String.format("%d", i * 3 + j + 1);
                } else if ((i * 3 + j) == 9) {
                    drawableName = "";
                } else if ((i * 3 + j) == 10) {
                    drawableName = "0";
                } else if ((i * 3 + j) == 11) {
                    drawableName = "";
                }
                // Every y adds REALSCREEN_HEIGHT, so the first keypad row starts x0 below one full
                // screen height: 1920 + 101 = 2021 in the example, then 2547, 3073 and 3599.
                RcKeyInfo btn = new RcKeyInfo(0, KeyCtlType.CTL_ROUND_BTN, drawableName, x0 + j * (nBtnSize + x), GlobalVariable.REALSCREEN_HEIGHT + y0 + i * (nBtnVSpace + y), nBtnSize, nBtnSize, "", KeyCtlState.CTL_STATE_NOTHING);
                GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, btn);
            }
        }

        // For a new TV remote the quick keys are power, mute, channel up and channel down, each
        // paired by index with keytypeid. The control-state byte is 0 for every one.
        if (!iscopy) {
            byte[] btn = {1, 2, 3, 4};
            int[] keytypeid = {3, 1, 5, 7};
            String[] name = {context.getResources().getString(R.string.text_default_tv_power),
                    context.getResources().getString(R.string.text_mute), context.getResources().getString(R.string.text_default_tv_ch_plus),
                    context.getResources().getString(R.string.text_default_tv_ch_minus)};
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo accessoryKey = new QuickKeyInfo(0, btn[i], name[i], (byte) keytypeid[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(mTvId, mBtnId, accessoryKey);
            }
        }
    }

    /**
     * This variant of createRCTVDefault uses the same upper layout and pad geometry but a
     * different lower key set. Sleep and a CTL_MODE key share one row, while menu and a CTL_SET
     * key use a larger y, and there are no exit or back keys. The keypad labels and quick-key
     * values also differ.
     */
    public static void createRCTVLibDefault(Context context, int mTvId, int mBtnId, boolean iscopy) {

        int interval_horizontal = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.105471551);
        int BtnWidth = (int) ((GlobalVariable.REALSCREEN_WIDTH - 5 * interval_horizontal) / 4.0);
        int interval_vertical = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - 5 * BtnWidth) / 6.0);
        int interval_3s = (int) ((GlobalVariable.REALSCREEN_WIDTH - 2 * interval_horizontal - 3 * BtnWidth) / 2.0);
        int cx = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH / 2.0f);
        int cy = (int) Math.rint(2 * BtnWidth + 2.5f * interval_vertical);
        int sz = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - 3 * interval_horizontal - 2 * BtnWidth) / 3.0f);

        int padLeft = cx - sz;
        int padTop = cy - sz;
        int padBottom = padTop + sz * 2;
        int padRight = padLeft + sz * 2;

        RcKeyInfo mute = new RcKeyInfo(0, KeyCtlType.CTL_MUTE, "", interval_horizontal, interval_vertical, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, mute);

        RcKeyInfo setType = new RcKeyInfo(0, KeyCtlType.CTL_AVTV, "", interval_horizontal + BtnWidth + interval_3s,
                interval_vertical, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, setType);

        RcKeyInfo power = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH, "", 2 * BtnWidth + interval_horizontal + 2 * interval_3s,
                interval_vertical, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, power);

        RcKeyInfo cody = new RcKeyInfo(0, KeyCtlType.CTL_VOL_UP, "", interval_horizontal, interval_vertical * 2 + BtnWidth,
                BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, cody);

        RcKeyInfo address = new RcKeyInfo(0, KeyCtlType.CTL_CH_UP, "", 2 * BtnWidth + interval_horizontal + 2 * interval_3s,
                interval_vertical * 2 + BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, address);

        RcKeyInfo size = new RcKeyInfo(0, KeyCtlType.CTL_VOL_DOWN, "", interval_horizontal, interval_vertical * 3 + 2 * BtnWidth,
                BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, size);

        RcKeyInfo ch = new RcKeyInfo(0, KeyCtlType.CTL_CH_DOWN, "", 2 * BtnWidth + interval_horizontal + 2 * interval_3s,
                interval_vertical * 3 + 2 * BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, ch);

        // Menu and the CTL_SET key below use interval_vertical * 9 + 3 * BtnWidth as their y, 9 *
        // 214 + 381 = 2307 for the example size. The sleep and CTL_MODE keys use interval_vertical
        // * 4 instead.
        RcKeyInfo list = new RcKeyInfo(0, KeyCtlType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                interval_horizontal, interval_vertical * 9 + 3 * BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, list);

        // Sleep sits at interval_horizontal + BtnWidth, 241 for the example width, rather than on
        // the two-spacing column used in createRCTVDefault.
        RcKeyInfo signal = new RcKeyInfo(0, KeyCtlType.CTL_SLEEP, context.getResources().getString(R.string.text_default_tv_sleep),
                interval_horizontal + BtnWidth, interval_vertical * 4 + 3 * BtnWidth, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, signal);

        // The CTL_MODE key's x is 4 * 114 + 2 * 127 = 710 in the example, and its label comes from
        // text_default_tv_screen.
        RcKeyInfo nw = new RcKeyInfo(0, KeyCtlType.CTL_MODE, context.getResources().getString(R.string.text_default_tv_screen),
                interval_horizontal * 4 + BtnWidth * 2, interval_vertical * 4 + 3 * BtnWidth, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, nw);

        // This key has type CTL_SET but takes its label from text_default_tv_mode, and it sits in
        // the fourth column, 4 * 114 + 3 * 127 = 837.
        RcKeyInfo ok = new RcKeyInfo(0, KeyCtlType.CTL_SET, context.getResources().getString(R.string.text_default_tv_mode),
                interval_horizontal * 4 + BtnWidth * 3, interval_vertical * 9 + 3 * BtnWidth, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, ok);

        RcKeyInfo far = new RcKeyInfo(0, KeyCtlType.CTL_DIR, "", padLeft, padTop, padRight - padLeft, padBottom - padTop, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, far);

        // 数字键盘
        int nBtnSize = (int) Math.rint(0.1309f * GlobalVariable.REALSCREEN_WIDTH);  // 0.1309f
        int nBtnVSpace = nBtnSize;
        int x0 = (int) Math.rint(0.09375f * GlobalVariable.REALSCREEN_WIDTH); // 0.09375f
        int y0 = x0;
        int row = 3;
        int col = 4;
        int x = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - x0 * 2 - nBtnSize * row) / (float) (row - 1));
        int y = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - x0 * 2 - nBtnVSpace * col) / (float) (col - 1));
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                String drawableName = "";
                // Here cell 9, bottom left, is labelled 0 and cell 10 is labelled "--".
                if ((i * 3 + j) < 9) {
                    drawableName = String.format("%d", i * 3 + j + 1);
                } else if ((i * 3 + j) == 9) {
                    drawableName = "0";
                } else if ((i * 3 + j) == 10) {
                    drawableName = "--";
                } else if ((i * 3 + j) == 11) {
                    // Cell 11 is the last inner iteration of the last outer iteration, so the
                    // break ends both loops without adding a key; only eleven round keys are
                    // created.
                    break;
                }
                RcKeyInfo btn = new RcKeyInfo(0, KeyCtlType.CTL_ROUND_BTN, drawableName, x0 + j * (nBtnSize + x), GlobalVariable.REALSCREEN_HEIGHT + y0 + i * (nBtnVSpace + y), nBtnSize, nBtnSize, "", KeyCtlState.CTL_STATE_NOTHING);
                GlobalVariable.mRoomsHandle.addOneRcKey(mTvId, mBtnId, btn);
            }
        }
        if (!iscopy) {
            byte[] btn = {1, 2, 3, 4};
            int[] keytypeid = {0, 37, 35, 36};
            String[] name = {context.getResources().getString(R.string.text_default_tv_power),
                    context.getResources().getString(R.string.text_mute), context.getResources().getString(R.string.text_default_tv_ch_plus),
                    context.getResources().getString(R.string.text_default_tv_ch_minus)};
            for (int i = 0; i < 4; i++) {
                // Unlike the other methods, this one passes the type id as both the type byte and
                // the state byte.
                QuickKeyInfo accessoryKey = new QuickKeyInfo(0, btn[i], name[i], (byte) keytypeid[i], (byte) keytypeid[i]);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(mTvId, mBtnId, accessoryKey);
            }
        }
    }

    /**
     * Builds a set-top-box remote from the TV grid without the CTL_AVTV key. Its lower part holds
     * a row of menu, favourite and settings, a last row with exit and back, the direction pad, and
     * the same keypad labels as createRCTVDefault (1..9, blank, 0, blank). mRcType affects only
     * the quick keys.
     */
    public static void createRCSTBLibDefault(Context context, int mRcId, int mBtnId, boolean iscopy, RcSubtype mRcType) {

        int interval_horizontal = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.105471551);
        int BtnWidth = (int) ((GlobalVariable.REALSCREEN_WIDTH - 5 * interval_horizontal) / 4.0);
        int interval_vertical = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - 5 * BtnWidth) / 6.0);
        int interval_3s = (int) ((GlobalVariable.REALSCREEN_WIDTH - 2 * interval_horizontal - 3 * BtnWidth) / 2.0);
        int cx = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH / 2.0f);
        int cy = (int) Math.rint(2 * BtnWidth + 2.5f * interval_vertical);
        int sz = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - 3 * interval_horizontal - 2 * BtnWidth) / 3.0f);

        int padLeft = cx - sz;
        int padTop = cy - sz;
        int padBottom = padTop + sz * 2;
        int padRight = padLeft + sz * 2;

        RcKeyInfo mute = new RcKeyInfo(0, KeyCtlType.CTL_MUTE, "", interval_horizontal, interval_vertical, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, mute);
        RcKeyInfo power = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH, "", 2 * BtnWidth + interval_horizontal + 2 * interval_3s,
                interval_vertical, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, power);
        RcKeyInfo cody = new RcKeyInfo(0, KeyCtlType.CTL_VOL_UP, "", interval_horizontal, interval_vertical * 2 + BtnWidth,
                BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, cody);
        RcKeyInfo address = new RcKeyInfo(0, KeyCtlType.CTL_CH_UP, "", 2 * BtnWidth + interval_horizontal + 2 * interval_3s,
                interval_vertical * 2 + BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, address);
        RcKeyInfo size = new RcKeyInfo(0, KeyCtlType.CTL_VOL_DOWN, "", interval_horizontal, interval_vertical * 3 + 2 * BtnWidth,
                BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, size);
        RcKeyInfo ch = new RcKeyInfo(0, KeyCtlType.CTL_CH_DOWN, "", 2 * BtnWidth + interval_horizontal + 2 * interval_3s,
                interval_vertical * 3 + 2 * BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, ch);

        RcKeyInfo list = new RcKeyInfo(0, KeyCtlType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                interval_horizontal, interval_vertical * 4 + 3 * BtnWidth, BtnWidth, BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, list);

        // Favourite uses the top row's middle x (476 in the example) rather than one of the four
        // bottom-row columns.
        RcKeyInfo signal = new RcKeyInfo(0, KeyCtlType.CTL_COLLECT, context.getResources().getString(R.string.text_default_tv_favourite),
                interval_horizontal + BtnWidth + interval_3s, interval_vertical * 4 + 3 * BtnWidth, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, signal);

        // Settings takes the fourth column, 4 * 114 + 3 * 127 = 837, leaving the second-column
        // slot of the TV layout empty.
        RcKeyInfo nw = new RcKeyInfo(0, KeyCtlType.CTL_SET, context.getResources().getString(R.string.text_default_tv_setting),
                interval_horizontal * 4 + BtnWidth * 3, interval_vertical * 4 + 3 * BtnWidth, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, nw);

        RcKeyInfo ok = new RcKeyInfo(0, KeyCtlType.CTL_EXIT, context.getResources().getString(R.string.text_default_tv_exit),
                interval_horizontal, interval_vertical * 5 + BtnWidth * 4, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, ok);

        RcKeyInfo menu = new RcKeyInfo(0, KeyCtlType.CTL_RETURN, context.getResources().getString(R.string.text_default_tv_back),
                interval_horizontal * 4 + BtnWidth * 3, interval_vertical * 5 + BtnWidth * 4, BtnWidth,
                BtnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, menu);

        RcKeyInfo far = new RcKeyInfo(0, KeyCtlType.CTL_DIR, "", padLeft, padTop, padRight - padLeft, padBottom - padTop, "",
                KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, far);

        // 数字键盘
        int nBtnSize = (int) Math.rint(0.1309f * GlobalVariable.REALSCREEN_WIDTH);  // 0.1309f
        int nBtnVSpace = nBtnSize;
        int x0 = (int) Math.rint(0.09375f * GlobalVariable.REALSCREEN_WIDTH); // 0.09375f
        int y0 = x0;
        int row = 3;
        int col = 4;
        int x = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - x0 * 2 - nBtnSize * row) / (float) (row - 1));
        int y = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - x0 * 2 - nBtnVSpace * col) / (float) (col - 1));
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                String drawableName = "";
                if ((i * 3 + j) < 9) {
                    drawableName = String.format("%d", i * 3 + j + 1);
                } else if ((i * 3 + j) == 9) {
                    drawableName = "";
                } else if ((i * 3 + j) == 10) {
                    drawableName = "0";
                } else if ((i * 3 + j) == 11) {
                    drawableName = "";
                }
                RcKeyInfo btn = new RcKeyInfo(0, KeyCtlType.CTL_ROUND_BTN, drawableName, x0 + j * (nBtnSize + x), GlobalVariable.REALSCREEN_HEIGHT + y0 + i * (nBtnVSpace + y), nBtnSize, nBtnSize, "", KeyCtlState.CTL_STATE_NOTHING);
                GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, btn);
            }
        }
        if (!iscopy) {
            byte[] btn = {1, 2, 3, 4};
            // For any subtype other than RC_SUBTYPE_STB_CODE this stays 0 for every quick key; for
            // that subtype it is overwritten on each pass before it is used.
            int keyCtrlState = 0;
            int[] keyTypeId;
            // RC_SUBTYPE_STB_CODE selects its own set of type ids; any other value, null included,
            // takes the else branch.
            if (mRcType == RcSubtype.RC_SUBTYPE_STB_CODE) {
                keyTypeId = new int[]{12, 23, 13, 14};
            } else {
                keyTypeId = new int[]{2, 7, 4, 6};
            }
            // The second quick key here is menu, where the TV methods use mute.
            String[] name = {context.getResources().getString(R.string.text_default_tv_power),
                    context.getResources().getString(R.string.text_default_tv_menu),
                    context.getResources().getString(R.string.text_default_tv_ch_plus),
                    context.getResources().getString(R.string.text_default_tv_ch_minus)};
            for (int i = 0; i < 4; i++) {
                // code-learned set-top boxes use the key type as control state too
                if (mRcType == RcSubtype.RC_SUBTYPE_STB_CODE) {
                    keyCtrlState = keyTypeId[i];
                }
                QuickKeyInfo accessoryKey = new QuickKeyInfo(0, btn[i], name[i], (byte) keyTypeId[i], (byte) keyCtrlState);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(mRcId, mBtnId, accessoryKey);
            }
        }
    }

    /**
     * Builds a generic remote on the same 3 x 2 grid as createAirDefault: mode, menu and favourite
     * on top, with settings, plug and light below. Its quick keys cover the top row plus settings.
     */
    public static void createRCCustomDefault(Context context, int mRcId, int mBtnId, boolean iscopy) {
        int kLeftMargin = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.249801871);
        // The formulas match the air layout, so a 1080 x 1920 screen again gives 135-pixel keys at
        // x = 135, 473 and 810 and y = 429 and 993.
        int btnWidth = (int) ((GlobalVariable.REALSCREEN_WIDTH - 3 * kLeftMargin) / 2.f);
        int kTopMargin = (int) Math.rint((GlobalVariable.REALSCREEN_HEIGHT - 1.5 * btnWidth) / 4.f);
        int leftMargin = kLeftMargin - btnWidth;
        // 空调模式 模式
        RcKeyInfo air_mode = new RcKeyInfo(0, KeyCtlType.CTL_MODE, context.getResources().getString(R.string.text_default_air_mode), leftMargin,
                kTopMargin, btnWidth, btnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, air_mode);
        // 菜单
        RcKeyInfo menu = new RcKeyInfo(0, KeyCtlType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu), kLeftMargin * 2 - btnWidth / 2,
                kTopMargin, btnWidth, btnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, menu);

        RcKeyInfo favouriteBtn = new RcKeyInfo(0, KeyCtlType.CTL_COLLECT, context.getResources().getString(R.string.text_default_tv_favourite), kLeftMargin * 3,
                kTopMargin, btnWidth, btnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, favouriteBtn);

        RcKeyInfo settingBtn = new RcKeyInfo(0, KeyCtlType.CTL_SET, context.getResources().getString(R.string.text_default_tv_setting), leftMargin, kTopMargin * 2 + btnWidth,
                btnWidth, btnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, settingBtn);

        RcKeyInfo plugBtn = new RcKeyInfo(0, KeyCtlType.CTL_PLUG, context.getResources().getString(R.string.text_default_others_plug), kLeftMargin * 2 - btnWidth / 2,
                kTopMargin * 2 + btnWidth, btnWidth, btnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, plugBtn);


        RcKeyInfo carrierBtn = new RcKeyInfo(0, KeyCtlType.CTL_LIGHT, context.getResources().getString(R.string.text_default_others_light), kLeftMargin * 3, kTopMargin * 2 + btnWidth,
                btnWidth, btnWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mRcId, mBtnId, carrierBtn);

        if (!iscopy) {
            byte[] btn = {1, 2, 3, 4};
            // Here the id values equal the btn values, one to one by index.
            int[] id = {1, 2, 3, 4};
            String[] name = {context.getResources().getString(R.string.text_default_air_mode), context.getResources().getString(R.string.text_default_tv_menu),
                    context.getResources().getString(R.string.text_default_tv_favourite), context.getResources().getString(R.string.text_default_tv_setting)};
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo customKey = new QuickKeyInfo(0, btn[i], name[i], (byte) id[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(mRcId, mBtnId, customKey);
            }
        }
    }

    /**
     * Builds a curtain remote: three square keys (open, stop, close) in one row centred on the
     * screen, followed by quick keys for the same three actions in that order.
     */
    public static void createRCCurtainDefault(Context context, int mCurtainId, int mBtnId, boolean iscopy) {

        // For a width of 1080, the key size is rint(169.78) = 170.
        int BtnSize = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.157201871); // 0.157201871

        // cx is the x of the centred middle key: rint((1080 - 170) / 2) = 455.
        int cx = (int) Math.rint((GlobalVariable.REALSCREEN_WIDTH - BtnSize) / 2.0f);
        // mDegree is half the height (960 for 1920). kLowerRead puts the row's top one key size
        // above it, so the row spans 790..960, just above the middle of the screen.
        int mDegree = (int) Math.rint(GlobalVariable.REALSCREEN_HEIGHT / 2.0f);
        // The side keys are two key sizes from the middle key's x, leaving a gap of one key on
        // each side. Open lands at 115 and close at 795, whose right edge of 965 leaves the same
        // 115 on the right.
        int kOpenRead = cx - 2 * BtnSize;
        int kLowerRead = mDegree - BtnSize;
        int kOpenLeft = cx + 2 * BtnSize;
        RcKeyInfo btn_open = new RcKeyInfo(0, KeyCtlType.CTL_CURTAIN_OPEN, context.getResources().getString(R.string.text_default_open_curtain), kOpenRead, kLowerRead, BtnSize, BtnSize, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mCurtainId, mBtnId, btn_open);

        RcKeyInfo btn_stop = new RcKeyInfo(0, KeyCtlType.CTL_CURTAIN_STOP, context.getResources().getString(R.string.text_default_stop_curtain), cx, kLowerRead, BtnSize, BtnSize, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mCurtainId, mBtnId, btn_stop);

        RcKeyInfo btn_close = new RcKeyInfo(0, KeyCtlType.CTL_CURTAIN_CLOSE, context.getResources().getString(R.string.text_default_close_curtain), kOpenLeft, kLowerRead, BtnSize, BtnSize, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mCurtainId, mBtnId, btn_close);

        if (!iscopy) {
            byte[] btn = {1, 2, 3};
            int[] keytypeid = {1, 2, 3};
            String[] name = {context.getResources().getString(R.string.text_default_open_curtain),
                    context.getResources().getString(R.string.text_default_stop_curtain),
                    context.getResources().getString(R.string.text_default_close_curtain)};
            // The loop bound is 3, matching the three-entry arrays.
            for (int i = 0; i < 3; i++) {
                QuickKeyInfo accessoryKey = new QuickKeyInfo(0, btn[i], name[i], (byte) keytypeid[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(mCurtainId, mBtnId, accessoryKey);
            }
        }

    }

    /**
     * Builds an audio remote. A top row holds power, repeat, random and CTL_MOVE_OUT. A cross in
     * the middle puts play/stop at the centre, forward above, backward below and previous and next
     * at the sides, with volume keys to the left and channel keys to the right.
     */
    public static void createRCSoundDefault(Context context, int mSoundId, int mBtnId, boolean iscopy) {
        // Several variables below hold the same 0.1065-of-width value (115 for a width of 1080),
        // and they are used interchangeably as key sizes and offsets.
        int kPwrLeft = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.1065f);

        int appt = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.1065f);
        int kNW = appt;

        // kMsIvr is the y of the play/stop key, about half the height: rint(1920 * 0.5095) = 978.
        int kMsIvr = (int) Math.rint(GlobalVariable.REALSCREEN_HEIGHT * 0.5095f);
        // This side margin is used for both the left and the right edges: rint(112.54) = 113.
        int kRewLeft = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.1042f);
        int kEqRight = kRewLeft;

        // kRewKnobLeft is the gap between the centre key and the four keys around it: rint(31.43)
        // = 31.
        int kRewKnobLeft = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.0291f);
        int kCenterStop = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.1065f);
        int kCenterKnob = kCenterStop;
        int kVolTop = kCenterKnob;

        int kCenterEtc = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.1065f);

        int kRewEtc = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.1065f);

        int kVolEtc = kRewEtc;
        int kT2sIvr = kRewEtc;

        // The top row's y is rint(1920 * 0.0972) = 187.
        int kRewTop = (int) Math.rint(GlobalVariable.REALSCREEN_HEIGHT * 0.0972f);
        Log.e("createRCSoundDefault", " topH:" + kRewTop);

        // kRewLeft4 is the gap when three key slots are spread between the side margins: (1080 -
        // 113 - 113 - 345) / 2 = 254. The channel keys use the third slot, 115 * 2 + 113 + 254 * 2
        // = 851.
        int kRewLeft4 = (GlobalVariable.REALSCREEN_WIDTH - kRewLeft - kEqRight - kRewEtc * 3) / 2;
        RcKeyInfo sound_pwr = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH, context.getResources().getString(R.string.text_default_tv_power)
                , kRewLeft, kRewTop, kPwrLeft, kPwrLeft, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, sound_pwr);

        // This key is right-aligned so that its right edge sits kEqRight from the screen edge:
        // 1080 - 113 - 115 = 852.
        RcKeyInfo btn2 = new RcKeyInfo(0, KeyCtlType.CTL_MOVE_OUT, context.getResources().getString(R.string.text_default_tv_moveout)
                , GlobalVariable.REALSCREEN_WIDTH - kEqRight - kNW, kRewTop, kNW, kNW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, btn2);

        // This is the even gap for four keys between the side margins: (1080 - 460 - 226) / 3 =
        // 131. Repeat then lands at 113 + 131 + 115 = 359 and random at 605.
        int kOvlDivRew = (GlobalVariable.REALSCREEN_WIDTH - kNW * 4 - kEqRight * 2) / 3;

        RcKeyInfo btn_repeat = new RcKeyInfo(0, KeyCtlType.CTL_REPEAT, context.getResources().getString(R.string.text_default_tv_repeat)
                , kRewLeft + kOvlDivRew + kNW, kRewTop, kRewEtc, kRewEtc, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, btn_repeat);

        RcKeyInfo btn_random = new RcKeyInfo(0, KeyCtlType.CTL_RANDOM, context.getResources().getString(R.string.text_default_tv_random)
                , kRewLeft + kOvlDivRew * 2 + kNW * 2, kRewTop, kT2sIvr, kT2sIvr, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, btn_random);

        // Play/stop is centred horizontally at (1080 - 115) / 2 = 482, with its top at kMsIvr.
        RcKeyInfo btn_ply = new RcKeyInfo(0, KeyCtlType.CTL_PLAY_STOP, "", (GlobalVariable.REALSCREEN_WIDTH - kCenterStop) / 2, kMsIvr, kCenterStop, kCenterStop, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, btn_ply);

        // Forward sits one gap plus one key above play, 978 - 31 - 115 = 832; backward mirrors it
        // below at 978 + 31 + 115 = 1124.
        RcKeyInfo btn_ffd = new RcKeyInfo(0, KeyCtlType.CTL_FORWARD, "", (GlobalVariable.REALSCREEN_WIDTH - kCenterKnob) / 2, kMsIvr - kRewKnobLeft - kVolTop, kCenterKnob, kCenterKnob, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, btn_ffd);

        RcKeyInfo btn_rew = new RcKeyInfo(0, KeyCtlType.CTL_BACKWARD, "", (GlobalVariable.REALSCREEN_WIDTH - kCenterKnob) / 2, kMsIvr + kRewKnobLeft + kCenterStop, kCenterKnob, kCenterKnob, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, btn_rew);

        // Previous shares the centre key's row; the (kCenterStop - kCenterKnob) / 2 term is 0
        // while the two sizes are equal. Its x is 482 - 31 - 115 = 336.
        RcKeyInfo btn_prev = new RcKeyInfo(0, KeyCtlType.CTL_PRE, "", (GlobalVariable.REALSCREEN_WIDTH - kCenterStop) / 2 - kRewKnobLeft - kCenterKnob, kMsIvr + (kCenterStop - kCenterKnob) / 2, kCenterKnob, kCenterKnob, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, btn_prev);

        // Next is measured from the screen middle rather than from play's left edge: 540 + 57 + 31
        // = 628, which is 31 past play's right edge at 597.
        RcKeyInfo btn_next = new RcKeyInfo(0, KeyCtlType.CTL_NEXT, "", GlobalVariable.REALSCREEN_WIDTH / 2 + kCenterStop / 2 + kRewKnobLeft, kMsIvr + (kCenterStop - kCenterKnob) / 2, kCenterKnob, kCenterKnob, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, btn_next);

        // d is two thirds of a key size, with the integer division done first: 115 / 3 = 38, times
        // 2 = 76. The volume and channel keys therefore sit at 978 - 76 = 902 and 978 + 76 = 1054.
        int d = kCenterStop / 3 * 2;
        RcKeyInfo volUp = new RcKeyInfo(0, KeyCtlType.CTL_VOL_UP, context.getResources().getString(R.string.text_default_tv_vol_plus),
                kRewLeft, kMsIvr - d, kVolEtc, kVolEtc, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, volUp);
        RcKeyInfo volDown = new RcKeyInfo(0, KeyCtlType.CTL_VOL_DOWN, context.getResources().getString(R.string.text_default_tv_vol_minus),
                kRewLeft, kMsIvr + d, kCenterEtc, kCenterEtc, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, volDown);
        RcKeyInfo chDown = new RcKeyInfo(0, KeyCtlType.CTL_CH_DOWN, context.getResources().getString(R.string.text_default_tv_ch_minus),
                kCenterEtc * 2 + kRewLeft + kRewLeft4 * 2, kMsIvr + d, kCenterEtc, kCenterEtc, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, chDown);
        RcKeyInfo chUp = new RcKeyInfo(0, KeyCtlType.CTL_CH_UP, context.getResources().getString(R.string.text_default_tv_ch_plus),
                kCenterEtc * 2 + kRewLeft + kRewLeft4 * 2, kMsIvr - d, kCenterEtc, kCenterEtc, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mSoundId, mBtnId, chUp);

        if (!iscopy) {
            byte[] btn = {1, 2, 3, 4};
            int[] keytypeid = {1, 2, 11, 9};
            // The quick keys use the labels for power, move out, channel up and channel down.
            String[] name = {context.getResources().getString(R.string.text_default_tv_power),
                    context.getResources().getString(R.string.text_default_tv_moveout),
                    context.getResources().getString(R.string.text_default_tv_ch_plus),
                    context.getResources().getString(R.string.text_default_tv_ch_minus)};
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo accessoryKey = new QuickKeyInfo(0, btn[i], name[i], (byte) keytypeid[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(mSoundId, mBtnId, accessoryKey);
            }
        }

    }

    /**
     * Builds a fan remote from square keys sized by the screen height. Power, wind speed and
     * CTL_O2 form the top row; wind direction, cool wind and timer form the second row; CTL_WIND
     * stands alone at the left of the third.
     */
    public static void createRCFanDefault(Context context, int mFanId, int mBtnId, boolean iscopy) {

        // appt is the top row's y: rint(1920 * 0.1099) = 211.
        int appt = (int) Math.rint(GlobalVariable.REALSCREEN_HEIGHT * 0.1099);
        // The key side comes from the height rather than the width, rint(1920 * 0.1802) = 346, and
        // the same value is reused as pwrWidth, centerWidth and kNormalW.
        int btnHeight = (int) Math.rint(GlobalVariable.REALSCREEN_HEIGHT * 0.1802);
        int pwrWidth = btnHeight;
        int centerWidth = (int) Math.rint(GlobalVariable.REALSCREEN_HEIGHT * 0.1802);
        int kNormalW = centerWidth;
        // eqWhite is the left and right margin, rint(1080 * 0.1153) = 125. The right column starts
        // at 1080 - 125 - 346 = 609 and the middle column at (1080 - 346) / 2 = 367.
        int eqWhite = (int) Math.rint(GlobalVariable.REALSCREEN_WIDTH * 0.1153);
        // rightWeight is a reserve at the bottom, rint(1920 * 0.0718) = 138, and it is used only
        // in vMargin.
        int rightWeight = (int) Math.rint(GlobalVariable.REALSCREEN_HEIGHT * 0.0718);
        // vMargin halves what is left after the top offset, four key heights and the bottom
        // reserve: (1920 - 211 - 346 - 1038 - 138) / 2 = 93. Rows therefore start at 211, 650 and
        // 1089.
        int vMargin = (GlobalVariable.REALSCREEN_HEIGHT - appt - btnHeight - centerWidth * 3 - rightWeight) / 2;

        RcKeyInfo btn_pwr = new RcKeyInfo(0, KeyCtlType.CTL_SWITCH, context.getResources().getString(R.string.text_default_tv_power)
                , eqWhite, appt, pwrWidth, btnHeight, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mFanId, mBtnId, btn_pwr);

        RcKeyInfo btn_wind = new RcKeyInfo(0, KeyCtlType.CTL_WIND_SPEED, context.getResources().getString(R.string.text_default_fan_speed)
                , (GlobalVariable.REALSCREEN_WIDTH - pwrWidth) / 2, appt, kNormalW, centerWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mFanId, mBtnId, btn_wind);

        RcKeyInfo btn_swin = new RcKeyInfo(0, KeyCtlType.CTL_O2, context.getResources().getString(R.string.text_default_fan_o2)
                , GlobalVariable.REALSCREEN_WIDTH - eqWhite - kNormalW, appt, kNormalW, centerWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mFanId, mBtnId, btn_swin);

        RcKeyInfo btn_ddr = new RcKeyInfo(0, KeyCtlType.CTL_WIND_DIR, context.getResources().getString(R.string.text_default_fan_dir)
                , eqWhite, appt + centerWidth + vMargin, kNormalW, centerWidth, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mFanId, mBtnId, btn_ddr);

        RcKeyInfo btn_time = new RcKeyInfo(0, KeyCtlType.CTL_TIME, context.getResources().getString(R.string.text_default_fan_timing)
                , GlobalVariable.REALSCREEN_WIDTH - eqWhite - kNormalW, appt + centerWidth + vMargin, kNormalW, kNormalW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mFanId, mBtnId, btn_time);

        RcKeyInfo btn_swh = new RcKeyInfo(0, KeyCtlType.CTL_WIND, context.getResources().getString(R.string.text_default_fan_wind)
                , eqWhite, appt + centerWidth * 2 + vMargin * 2, kNormalW, kNormalW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mFanId, mBtnId, btn_swh);

        // Cool wind fills the middle of the second row, at the same x as the wind-speed key.
        RcKeyInfo btn_natrual = new RcKeyInfo(0, KeyCtlType.CTL_COOL_WIND, context.getResources().getString(R.string.text_default_fan_coolwind)
                , (GlobalVariable.REALSCREEN_WIDTH - pwrWidth) / 2, appt + centerWidth + vMargin, kNormalW, kNormalW, "", KeyCtlState.CTL_STATE_NOTHING);
        GlobalVariable.mRoomsHandle.addOneRcKey(mFanId, mBtnId, btn_natrual);

        if (!iscopy) {
            byte[] btn = {1, 2, 3, 4};
            // Each type id is paired by index with the names below: power, speed, direction and
            // timing.
            int[] keytypeid = {1, 2, 4, 5};
            String[] name = {context.getResources().getString(R.string.text_default_tv_power),
                    context.getResources().getString(R.string.text_default_fan_speed),
                    context.getResources().getString(R.string.text_default_fan_dir),
                    context.getResources().getString(R.string.text_default_fan_timing)};
            for (int i = 0; i < 4; i++) {
                QuickKeyInfo accessoryKey = new QuickKeyInfo(0, btn[i], name[i], (byte) keytypeid[i], (byte) 0);
                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(mFanId, mBtnId, accessoryKey);
            }
        }


    }

}
