/*
 * Lets the user pick one road (a, b or c) of the current FB1 slave and an on or off state as the
 * second condition of a linked scene. Taps only update local fields and highlights. The right
 * top-bar button writes the slave type and id into the shared link-scene data, marks it as
 * two-condition, and returns result 50 with isFb1, Onoff and road. Like the other screens, it
 * restarts the app when the main activity or the smart service is not ready.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlCompareType;
import com.gl.GlSlaveType;

public class ExtraAddFb1AevAty extends Activity implements View.OnClickListener {

    private ViewBar topbar;
    private RelativeLayout rlswitcha;
    private RelativeLayout rlswitchb;
    private RelativeLayout rlswitchc;
    private ImageView imga, imgb, imgc;
    private TextView statusOn, statusOff;
    /**
     * Chosen state: 1 for on (the default), 0 for off.
     */
    private int Onoff = 1;
    /**
     * Chosen road index: 0 for a (the default), 1 for b, 2 for c.
     */
    private int road = 0;
    private boolean isOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extra_add_fb1dev_aty);
        //如果APP非正常状态则重新启动应用
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            // The app is relaunched and the process killed, so initview never runs in this case.
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            initview();

        }
    }

    private void initview() {
        topbar = (ViewBar) findViewById(R.id.topbar);

        rlswitcha = (RelativeLayout) findViewById(R.id.rl_fb1_a);
        rlswitchb = (RelativeLayout) findViewById(R.id.rl_fb1_b);
        rlswitchc = (RelativeLayout) findViewById(R.id.rl_fb1_c);
        rlswitcha.setOnClickListener(this);
        rlswitchb.setOnClickListener(this);
        rlswitchc.setOnClickListener(this);
        imga = (ImageView) findViewById(R.id.fb1_a_status_set);
        imgb = (ImageView) findViewById(R.id.fb1_b_status_set);
        imgc = (ImageView) findViewById(R.id.fb1_c_status_set);
        statusOn = (TextView) findViewById(R.id.text_status_on);
        statusOff = (TextView) findViewById(R.id.text_status_off);
        statusOn.setOnClickListener(this);
        statusOff.setOnClickListener(this);
        // Marks the second comparison as the reserve type before the user makes any choice.
        GlobalVariable.mLinkSceneData.mCompareType2 = GlCompareType.GL_COMPARE_RESERVE;

        // Two-road models hide road c; one-road models, below, hide both b and c, so only the
        // visible roads can be picked.
        if (GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType == GlSlaveType.FB1_2 ||
                GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType == GlSlaveType.FB1_NEUTRAL_2) {

            rlswitchc.setVisibility(View.GONE);
        }
        if (GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType == GlSlaveType.FB1_1 ||
                GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType == GlSlaveType.FB1_NEUTRAL_1) {

            rlswitchb.setVisibility(View.GONE);
            rlswitchc.setVisibility(View.GONE);
        }

        topbar.settilteText(getResources().getString(R.string.text_fb1));
        topbar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                // Stores the slave type as its enum ordinal narrowed to a byte; this depends on
                // the order of the GlSlaveType constants.
                GlobalVariable.mLinkSceneData.glAlarmSlaveType2 = (byte) GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType.ordinal();
                GlobalVariable.mLinkSceneData.devId2 = GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFb1", true);
                bundle.putInt("Onoff", Onoff);
                bundle.putInt("road", road);
                intent.putExtras(bundle);
                // Result code 50 together with the isFb1 extra tells the caller how to read the
                // Onoff and road values.
                setResult(50, intent);
                GlobalVariable.mLinkSceneData.twoCondition = true;
                finish();
            }
        });

    }

    /**
     * Puts all three road buttons back to their default images, so only the one set next shows as
     * selected.
     */
    private void resetimg() {
        imga.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.liandong_a_button_def));
        imgb.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.liandong_b_button_def));
        imgc.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.liandong_c_button_def));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fb1_a:
                resetimg();
                imga.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.liandong_a_button_sel));
                road = 0;
                break;
            case R.id.rl_fb1_b:
                resetimg();
                imgb.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.liandong_b_button_sel));
                road = 1;
                break;
            case R.id.rl_fb1_c:
                resetimg();
                imgc.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.liandong_c_button_sel));
                road = 2;
                break;
            case R.id.text_status_on:
                // The chosen state is drawn in green and the other in dark gray; Onoff alone
                // records the choice.
                statusOn.setTextColor(Color.parseColor("#4cbb43"));
                statusOff.setTextColor(getResources().getColor(
                        R.color.dark_gray));
                Onoff = 1;
                break;
            case R.id.text_status_off:
                statusOff.setTextColor(Color.parseColor("#4cbb43"));
                statusOn.setTextColor(getResources().getColor(
                        R.color.dark_gray));
                Onoff = 0;
                break;
        }
    }

}
