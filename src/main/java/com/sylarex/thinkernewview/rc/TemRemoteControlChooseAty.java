/*
 * Reuses the AC panel layout to pick an AC action, working in one of two modes chosen by the
 * "isAddAction" intent extra. In add-action mode it edits a local AcPanelStateInfo built with
 * fixed starting values, redraws after each change, and the save button returns the fields in a
 * Bundle with result code 107. In the other mode, each button adds a quick key for that function
 * to the current room button and finishes with result code 6. Nothing here sends a command to the
 * device.
 */
package com.sylarex.thinkernewview.rc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.AcPanelStateInfo;
import com.gl.QuickKeyInfo;

public class TemRemoteControlChooseAty extends FragmentActivity implements View.OnClickListener {
    private ViewBar viewBar;
    private TextView ctrTem;
    private TextView toomTem;
    private ImageView modeIcon;
    private ImageView speedIcon;

    private boolean isAddAction;
    private AcPanelStateInfo stateInfo;
    private String[] airKeyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The screen is built only on a normal start with no saved state; otherwise the app
        // restarts from its launch activity and the process is killed.
        if (GlobalVariable.isNormalStart && savedInstanceState == null) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.tem_control_aty);
            isAddAction = getIntent().getBooleanExtra("isAddAction", false);
            // stateInfo exists only in add-action mode. In the other mode it stays unset,
            // refreshView is never called, and clicks only reach addQuickBtn.
            if (isAddAction) {
                stateInfo = new AcPanelStateInfo(true, (byte) 0, (byte) 1, (byte) 20, (byte) 0);
            }
            init();
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return;
        }
    }

    private void init() {
        viewBar = (ViewBar) findViewById(R.id.topbar);
        toomTem = (TextView) findViewById(R.id.text_tem);
        ctrTem = (TextView) findViewById(R.id.ctr_tem);
        modeIcon = (ImageView) findViewById(R.id.icon_mode);
        speedIcon = (ImageView) findViewById(R.id.icon_speed);

        findViewById(R.id.btn_switch).setOnClickListener(this);
        findViewById(R.id.btn_mode).setOnClickListener(this);
        findViewById(R.id.btn_speed).setOnClickListener(this);
        findViewById(R.id.btn_up).setOnClickListener(this);
        findViewById(R.id.btn_down).setOnClickListener(this);

        // Indexed by the GlobalVariable AIR_* constant of a button to name the quick key created
        // for it.
        airKeyName = GlobalVariable.context.getResources().getStringArray(R.array.air_key_name);
        // Only add-action mode draws the state and shows the save text and handler.
        if (isAddAction) {
            refreshView();
            viewBar.setrightText(R.string.text_save);
            viewBar.setrightTextIsvisible(true);
            viewBar.setRightClick(new ViewBar.RightListener() {
                @Override
                public void rightClick() {
                    // Copies each field under its own key, so the caller receives plain values
                    // rather than the object; result code 107 marks a saved state.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("power", TemRemoteControlChooseAty.this.stateInfo.mPower);
                    bundle.putByte("mMode", TemRemoteControlChooseAty.this.stateInfo.mMode);
                    bundle.putByte("mSpeed", TemRemoteControlChooseAty.this.stateInfo.mSpeed);
                    bundle.putByte("mTemperature", TemRemoteControlChooseAty.this.stateInfo.mTemperature);
                    bundle.putByte("mRoomTemperature", TemRemoteControlChooseAty.this.stateInfo.mRoomTemperature);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(107, intent);
                    finish();
                }
            });

        }
    }


    /**
     * Reads the panel from mSceneHost only to take the room temperature. Every other value shown
     * comes from the local stateInfo, so edits appear at once without a device round trip.
     */
    private void refreshView() {
        AcPanelStateInfo info = GlobalVariable.mSlaveHandle.thinkerGetAcPanelState(GlobalVariable.mSceneHost.mDevId,
                GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonSlaveId);
        stateInfo.mRoomTemperature = info.mRoomTemperature;
        if (stateInfo.mPower) {
            toomTem.setText(stateInfo.mRoomTemperature + "");
            ctrTem.setText(stateInfo.mTemperature + "");
            // Mode 0 shows the cold icon; any other value shows the heat icon.
            if (stateInfo.mMode == 0) {
                modeIcon.setBackgroundResource(R.drawable.irlib_ac_model_cold);
            } else {
                modeIcon.setBackgroundResource(R.drawable.irlib_ac_model_heat);
            }
            switch (stateInfo.mSpeed) {
                case 1:
                    speedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                    break;
                case 2:
                    speedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                    break;
                case 3:
                    speedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                    break;
            }
        } else {
            toomTem.setText("--");
            ctrTem.setText("--");
        }
    }

    /**
     * Creates a quick key named airKeyName[btnId] that carries btnId and adds it to the current
     * room's button, then returns result code 6 and closes. btnId must be a valid index into
     * air_key_name.
     */
    private void addQuickBtn(int btnId) {
        QuickKeyInfo quickKeyInfo = new QuickKeyInfo(0, (byte) 1, airKeyName[btnId], btnId, (byte) 0);
        GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.mRoomId,
                GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonId, quickKeyInfo);
        setResult(6);
        finish();
    }

    /**
     * Every button either edits the local state and redraws (add-action mode) or records a quick
     * key and closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_switch:
                if (isAddAction) {
                    stateInfo.mPower = !stateInfo.mPower;
                    refreshView();
                } else {
                    addQuickBtn(GlobalVariable.AIR_SWITCH);
                }
                break;
            case R.id.btn_mode:
                if (isAddAction) {
                    if (stateInfo.mMode == 0) {
                        stateInfo.mMode = 1;
                    } else {
                        stateInfo.mMode = 0;
                    }
                    refreshView();
                } else {
                    addQuickBtn(GlobalVariable.AIR_MODE);
                }
                break;
            case R.id.btn_speed:
                if (isAddAction) {
                    // Cycles speed 1→2→3→1. Any other value is left as it is but is still redrawn.
                    switch (stateInfo.mSpeed) {
                        case 1:
                            stateInfo.mSpeed = 2;
                            break;
                        case 2:
                            stateInfo.mSpeed = 3;
                            break;
                        case 3:
                            stateInfo.mSpeed = 1;
                            break;
                    }
                    refreshView();
                } else {
                    addQuickBtn(GlobalVariable.AIR_WIN_SPEED);
                }
                break;
            case R.id.btn_up:
                if (isAddAction) {
                    // The setpoint stays within 16 to 30. At a limit the press does nothing and
                    // does not redraw; for example, 30 stays 30 when up is pressed.
                    if (stateInfo.mTemperature < 30) {
                        stateInfo.mTemperature++;
                        refreshView();
                    }
                } else {
                    addQuickBtn(GlobalVariable.AIR_TEMP_PLUS);
                }
                break;
            case R.id.btn_down:
                if (isAddAction) {
                    if (stateInfo.mTemperature > 16) {
                        stateInfo.mTemperature--;
                        refreshView();
                    }
                } else {
                    addQuickBtn(GlobalVariable.AIR_TEMP_MINUS);
                }
                break;
        }
    }
}
