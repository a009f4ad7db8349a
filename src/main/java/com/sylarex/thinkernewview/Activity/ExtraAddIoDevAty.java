/*
 * Lets the user choose one of four channels of the current FB1 slave and an on/off state as the
 * second scene-link condition. onClick records both choices in Onoff and road and moves the green
 * highlight. The right bar button copies the slave's type ordinal and id from
 * GlobalVariable.mDeviceData.mCurrentSlave into mLinkSceneData. It then returns the choices as
 * extras with result code 50 and sets twoCondition. The two choices are made separately and can
 * come in any order.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class ExtraAddIoDevAty extends Activity implements View.OnClickListener {

    private ViewBar topbar;
    private RelativeLayout rlswitcha, rlswitchb, rlswitchc, rlswitchd;
    private TextView statusOn, statusOff;
    private TextView textA, textB, textC, textD;
    /**
     * 1 means on and 0 means off; it stays 1 unless the off text is tapped.
     */
    private int Onoff = 1;
    /**
     * Zero-based channel index: A is 0, B 1, C 2 and D 3. It defaults to 0 (channel A) even though
     * nothing is highlighted at first.
     */
    private int road = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extra_add_iodev_aty);

        // The same guard as the other link screens: if the main screen or the service is missing,
        // the app relaunches and this process is killed.
        if ((MainActivity.mainIsOpen) && (GlobalVariable.mSmartService != null)) {
            initview();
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

    private void initview() {
        topbar = (ViewBar) findViewById(R.id.topbar);
        rlswitcha = (RelativeLayout) findViewById(R.id.rl_fb1_a);
        rlswitchb = (RelativeLayout) findViewById(R.id.rl_fb1_b);
        rlswitchc = (RelativeLayout) findViewById(R.id.rl_fb1_c);
        rlswitchd = (RelativeLayout) findViewById(R.id.rl_fb1_d);

        rlswitcha.setOnClickListener(this);
        rlswitchb.setOnClickListener(this);
        rlswitchc.setOnClickListener(this);
        rlswitchd.setOnClickListener(this);

        textA = (TextView) findViewById(R.id.fb1_a_status_set);
        textB = (TextView) findViewById(R.id.fb1_b_status_set);
        textC = (TextView) findViewById(R.id.fb1_c_status_set);
        textD = (TextView) findViewById(R.id.fb1_d_status_set);
        statusOn = (TextView) findViewById(R.id.text_status_on);
        statusOff = (TextView) findViewById(R.id.text_status_off);
        statusOn.setOnClickListener(this);
        statusOff.setOnClickListener(this);
        topbar.settilteText(this.getResources().getString(R.string.text_fb1));
        topbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                ExtraAddIoDevAty.this.finish();
            }
        });
        topbar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                // Reads mCurrentSlave when confirm is pressed, so the caller must have set it
                // before opening this screen.
                GlobalVariable.mLinkSceneData.glAlarmSlaveType2 = (byte) GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType.ordinal();
                GlobalVariable.mLinkSceneData.devId2 = GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // For example, tapping "off" and then row C returns isFb1 true, Onoff 0 and road
                // 2.
                bundle.putBoolean("isFb1", true);
                bundle.putInt("Onoff", Onoff);
                bundle.putInt("road", road);
                intent.putExtras(bundle);
                // Result code 50 is what the caller watches for to read these extras.
                setResult(50, intent);
                GlobalVariable.mLinkSceneData.twoCondition = true;
                ExtraAddIoDevAty.this.finish();
            }
        });
    }

    /**
     * 重置按钮文字的颜色
     *
     */
    private void resetTextcolor() {
        // Resets only the four channel labels; the on/off pair is recoloured in its own cases in
        // onClick.
        textA.setTextColor(this.getResources().getColor(
                R.color.dark_gray));
        textB.setTextColor(this.getResources().getColor(
                R.color.dark_gray));
        textC.setTextColor(this.getResources().getColor(
                R.color.dark_gray));
        textD.setTextColor(this.getResources().getColor(
                R.color.dark_gray));
    }

    @Override
    public void onClick(View view) {
        // Status taps and channel taps are independent, so one value can change without resetting
        // the other.
        switch (view.getId()) {
            case R.id.text_status_on:
                statusOn.setTextColor(Color.parseColor("#4cbb43"));
                statusOff.setTextColor(this.getResources().getColor(
                        R.color.dark_gray));
                Onoff = 1;
                break;
            case R.id.text_status_off:
                statusOff.setTextColor(Color.parseColor("#4cbb43"));
                statusOn.setTextColor(this.getResources().getColor(
                        R.color.dark_gray));
                Onoff = 0;
                break;
            // Each channel case resets all labels first, so only the chosen channel stays green.
            case R.id.rl_fb1_a:
                resetTextcolor();
                textA.setTextColor(Color.parseColor("#4cbb43"));
                road = 0;
                break;
            case R.id.rl_fb1_b:
                resetTextcolor();
                textB.setTextColor(Color.parseColor("#4cbb43"));
                road = 1;
                break;
            case R.id.rl_fb1_c:
                resetTextcolor();
                textC.setTextColor(Color.parseColor("#4cbb43"));
                road = 2;
                break;
            case R.id.rl_fb1_d:
                resetTextcolor();
                textD.setTextColor(Color.parseColor("#4cbb43"));
                road = 3;
                break;
            default:
                break;
        }
    }
}
