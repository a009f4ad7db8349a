/*
 * Lets the user pick the trigger state of a second scene-link condition for the security
 * sub-device held in GlobalVariable.glSecurityDevInfo. The picked values are written straight into
 * the shared GlobalVariable.mLinkSceneData. onCreate first checks that MainActivity is open and
 * the service exists. If so, initView relabels the screen for the device type, sets the trigger
 * value to 1 by default and wires four option rows. Row A stores trigger 1, row B stores 0, and
 * rows C and D only move the highlight. The right bar button returns result code 76 and sets
 * twoCondition; the left button just closes the screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlCompareType;

public class ExtraAddGLDevAty extends Activity {

    private RelativeLayout AKeyRL, BKeyRL, CKeyRL, DKeyRL;
    /**
     * Set only when the device type is MACRO_KEY_1, which also reveals the board_state view.
     */
    private boolean SCENE_BORAD_FLAG = false;
    /**
     * Set only for DOOR_SENSOR; while it is true, rows A and B also write mOnOff on the shared
     * device info.
     */
    private boolean DoorFlag = false;

    private ViewBar topbar;
    private TextView hint, text1, text2;
    private TextView img1, img2, img3, img4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gldev_state_choose);

        // The screen depends on state that MainActivity and the service set up. Without them it
        // starts the app's launch intent in a new task, then finishes and kills its own process,
        // so that state is rebuilt from the start.
        if ((MainActivity.mainIsOpen) && (GlobalVariable.mSmartService != null)) {
            initView();
        } else {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    protected void initView() {
        this.findViewById(R.id.time_rl).setVisibility(View.GONE);
        // The compare type of the second condition is fixed to GL_COMPARE_RESERVE as soon as this
        // screen opens, before the user picks anything.
        GlobalVariable.mLinkSceneData.mCompareType2 = GlCompareType.GL_COMPARE_RESERVE;

        topbar = (ViewBar) findViewById(R.id.topbar);
        topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                ExtraAddGLDevAty.this.finish();
            }
        });

        topbar.setRightClick(new ViewBar.RightListener() {

            @Override
            public void rightClick() {
                // The trigger value is already in mLinkSceneData from the row clicks. Result code
                // 76 and twoCondition only tell the caller that a second condition is now set.
                setResult(76);
                GlobalVariable.mLinkSceneData.twoCondition = true;
                ExtraAddGLDevAty.this.finish();
            }
        });

        img1 = (TextView) findViewById(R.id.img1);
        img2 = (TextView) findViewById(R.id.img2);
        img3 =
                (TextView) findViewById(R.id.img3);
        img4 =
                (TextView) findViewById(R.id.img4);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        hint = (TextView) findViewById(R.id.hint);
        // 添加分机类型
        if (GlobalVariable.glSecurityDevInfo != null) {

            // Stores the enum ordinal of the device type, not the enum itself, so the reader must
            // map it back using the same enum order.
            GlobalVariable.mLinkSceneData.glAlarmSlaveType2 = (byte) GlobalVariable.glSecurityDevInfo.getGlDevType().ordinal();
            Log.i("test","分机的类型是"+GlobalVariable.glSecurityDevInfo.getGlDevType());
            // Only the listed types change the labels; any other type keeps the layout's default
            // text and icons. The FB1 variants differ only in which hint string they show.
            switch (GlobalVariable.glSecurityDevInfo.getGlDevType()) {
                case DOOR_SENSOR:
                    DoorFlag = true;
                    topbar.settilteText(R.string.text_door_reaction);
                    text1.setText(R.string.text_open_door);
                    text2.setText(R.string.text_close_door);

                    break;
                case FB1_1:
                    hint.setText(R.string.text_please_choose_signal_fb1_state);

                    break;
                case FB1_2:
                    hint.setText(R.string.text_please_choose_signal_fb1_state);

                    break;
                case FB1_3:
                    hint.setText(R.string.text_please_zero_fb1_state);

                    break;
                case FB1_NEUTRAL_1:
                    hint.setText(R.string.text_please_zero_fb1_state);

                    break;
                case FB1_NEUTRAL_2:
                    hint.setText(R.string.text_please_zero_fb1_state);

                    break;
                case FB1_NEUTRAL_3:
                    hint.setText(R.string.text_please_zero_fb1_state);

                    break;
                case IR_SENSOR:
                    hint.setText(R.string.text_please_choose_infrared_detector_state);
                    img1.setBackgroundResource(R.drawable.scene_icon_people);
                    img2.setBackgroundResource(R.drawable.scene_icon_nopeople);
                    text1.setText(R.string.text_people);
                    text2.setText(R.string.text_no_people);
                    topbar.settilteText(R.string.text_infrared);
                    break;
                case MACRO_KEY_1:
                    hint.setText(R.string.text_please_choose_borad_state);
                    findViewById(R.id.board_state).setVisibility(View.VISIBLE);
                    SCENE_BORAD_FLAG = true;
                    break;
            }
        }

        //trigger value default  On
        GlobalVariable.mLinkSceneData.mTriggerValue2 = (byte) 1;

        // The rows are looked up only after the type switch, so the device-type labels apply to
        // rows A and B.
        AKeyRL = (RelativeLayout) findViewById(R.id.open_rl);
        BKeyRL = (RelativeLayout) findViewById(R.id.close_rl);
        CKeyRL = (RelativeLayout) findViewById(R.id.open_C_rl);
        DKeyRL = (RelativeLayout) findViewById(R.id.close_D_rl);

        AKeyRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every row goes back to gray before the tapped one turns green, so exactly one
                // row is highlighted at a time.
                restColor();
                AKeyRL.setBackgroundColor(Color.parseColor("#4cbb43"));
                // DoorFlag is true only if glSecurityDevInfo was non-null in initView, which
                // guards the dereference below.
                if (DoorFlag) {

                    GlobalVariable.glSecurityDevInfo.mOnOff = true;


                }

                // Row A means "on" (1), the same as the default set before the rows were wired.
                GlobalVariable.mLinkSceneData.mTriggerValue2 = (byte) 1;

            }
        });

        BKeyRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restColor();
                BKeyRL.setBackgroundColor(Color.parseColor("#4cbb43"));
                if (DoorFlag) {

                    GlobalVariable.glSecurityDevInfo.mOnOff = false;

                }

                if (SCENE_BORAD_FLAG) {

                }

                // Checked for null because, unlike the DoorFlag branch above, this line runs for
                // every device type.
                if (GlobalVariable.glSecurityDevInfo != null) {
                    Log.i("test", "分机的状态是" + GlobalVariable.glSecurityDevInfo.getOnOff());
                }


                // Row B means "off" (0). Choosing A and then B leaves 0 as the saved trigger
                // value.
                GlobalVariable.mLinkSceneData.mTriggerValue2 = (byte) 0;
            }
        });


        // Rows C and D only change the highlight, so mTriggerValue2 keeps whatever row A or B, or
        // the default, last wrote.
        CKeyRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restColor();
                CKeyRL.setBackgroundColor(Color.parseColor("#4cbb43"));
            }
        });

        DKeyRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restColor();
                DKeyRL.setBackgroundColor(Color.parseColor("#4cbb43"));
            }
        });
    }

    /**
     * All four rows share one gray reset, so the click handlers stay symmetric.
     */
    private void restColor() {
        AKeyRL.setBackgroundColor(Color.parseColor("#999999"));
        BKeyRL.setBackgroundColor(Color.parseColor("#999999"));
        CKeyRL.setBackgroundColor(Color.parseColor("#999999"));
        DKeyRL.setBackgroundColor(Color.parseColor("#999999"));
    }

}
