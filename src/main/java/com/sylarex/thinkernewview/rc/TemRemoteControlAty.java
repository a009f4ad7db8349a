/*
 * A screen that shows an AC panel on a slave device of the current host and sends a changed state
 * back on each button press. stateInfo is shared: refreshView replaces it with a fresh read, and
 * onClick edits that object and passes it to thinkerAcPanelCtrl. onClick does not redraw; the
 * display changes only when the "onThinkerAcPanelResponse" broadcast arrives and refreshView reads
 * the state again. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.sylarex.thinkernewview.rc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.ShortcutAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.AcPanelStateInfo;

public class TemRemoteControlAty extends FragmentActivity implements View.OnClickListener {

    private AcPanelStateInfo stateInfo;
    /**
     * Re-reads and redraws on the panel-response action, so the screen shows what the device
     * reports rather than local edits.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onThinkerAcPanelResponse")) {
                refreshView();
            }
        }
    };
    private ViewBar viewBar;
    private TextView ctrTem;
    private TextView toomTem;
    private ImageView modeIcon;
    private ImageView speedIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The screen is built only on a normal start with no saved state. Otherwise the app
        // restarts from its launch activity and this process is killed, so a recreated instance
        // never runs on.
        if (GlobalVariable.isNormalStart && savedInstanceState == null) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.tem_control_aty);
            IntentFilter filter = new IntentFilter();
            filter.addAction("onThinkerAcPanelResponse");
            this.registerReceiver(mBroadcastReceiver,filter);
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
        viewBar.setrightImgIsvisible(true);

        findViewById(R.id.btn_switch).setOnClickListener(this);
        findViewById(R.id.btn_mode).setOnClickListener(this);
        findViewById(R.id.btn_speed).setOnClickListener(this);
        findViewById(R.id.btn_up).setOnClickListener(this);
        findViewById(R.id.btn_down).setOnClickListener(this);
        // The right bar button opens ShortcutAty with request code 8.
        viewBar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                Intent in = new Intent();
                in.setClass(TemRemoteControlAty.this, ShortcutAty.class);
                startActivityForResult(in, 8);
            }
        });

        // The first read also sets stateInfo, which onClick needs before any press.
        refreshView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Each call replaces stateInfo with the device's current state. When power is off, both
     * temperatures show "--" and the icons keep their previous images.
     */
    private void refreshView() {
        stateInfo = GlobalVariable.mSlaveHandle.thinkerGetAcPanelState(GlobalVariable.mCurrentHost.mDevId,
                GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonSlaveId);
        if (stateInfo.mPower) {
            toomTem.setText(stateInfo.mRoomTemperature + "");
            ctrTem.setText(stateInfo.mTemperature + "");
            // Mode 0 shows the cold icon; any other value shows the heat icon.
            if (stateInfo.mMode == 0) {
                modeIcon.setBackgroundResource(R.drawable.irlib_ac_model_cold);
            } else {
                modeIcon.setBackgroundResource(R.drawable.irlib_ac_model_heat);
            }
            // Only speeds 1 to 3 have icons; any other value leaves the icon unchanged.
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
     * Each branch edits stateInfo and falls through to the shared send at the end. The speed
     * branch sends on its own and returns. Up and down return without sending at their limits: at
     * 30, pressing up sends nothing, while 29 goes to 30 and is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_switch:
                stateInfo.mPower = !stateInfo.mPower;
                break;
            case R.id.btn_mode:
                if (stateInfo.mMode == 0) {
                    stateInfo.mMode = 1;
                } else {
                    stateInfo.mMode = 0;
                }
                break;
            case R.id.btn_speed:
                // Speed cycles 1→2→3→1; any other value is sent unchanged.
                switch (stateInfo.mSpeed) {
                    case 1:
                        stateInfo.mSpeed = 2;
                        GlobalVariable.mSlaveHandle.thinkerAcPanelCtrl(GlobalVariable.mCurrentHost.mDevId,
                                GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonSlaveId, stateInfo);
                        return;
                    case 2:
                        stateInfo.mSpeed = 3;
                        GlobalVariable.mSlaveHandle.thinkerAcPanelCtrl(GlobalVariable.mCurrentHost.mDevId,
                                GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonSlaveId, stateInfo);
                        return;
                    case 3:
                        stateInfo.mSpeed = 1;
                        GlobalVariable.mSlaveHandle.thinkerAcPanelCtrl(GlobalVariable.mCurrentHost.mDevId,
                                GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonSlaveId, stateInfo);
                        return;
                    default:
                        GlobalVariable.mSlaveHandle.thinkerAcPanelCtrl(GlobalVariable.mCurrentHost.mDevId,
                                GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonSlaveId, stateInfo);
                        return;
                }
            case R.id.btn_up:
                if (stateInfo.mTemperature < 30) {
                    stateInfo.mTemperature++;
                } else {
                    return;
                }
                break;
            case R.id.btn_down:
                if (stateInfo.mTemperature > 16) {
                    stateInfo.mTemperature--;
                } else {
                    return;
                }
                break;
        }
        // Sends the edited state; the new values appear only after the response broadcast triggers
        // refreshView.
        GlobalVariable.mSlaveHandle.thinkerAcPanelCtrl(GlobalVariable.mCurrentHost.mDevId,
                GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonSlaveId, stateInfo);
    }
}
