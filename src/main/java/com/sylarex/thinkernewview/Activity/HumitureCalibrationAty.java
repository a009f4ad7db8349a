/*
 * Lets the user read and adjust the temperature or humidity calibration offset of either the host
 * device or a slave relay, chosen by the intent extras "humiture" and "slaveType". initData sends
 * a CAL_CHECK_INFO query through GlobalVariable.mThinkerHandle. The reply arrives as the
 * "onThinkerTempAndHumCalibrationResponse" broadcast, whose receiver loads the signed offset into
 * hTvalue and updates the display. The add and sub buttons move hTvalue one step at a time, and a
 * second release of the calibrate button sends the offset back as a direction plus a magnitude.
 * The handler runs a 5 second timeout after each refresh query, which the receiver cancels when a
 * matching reply arrives.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlCalibrationInfo;
import com.gl.GlCalibrationObject;
import com.gl.GlCalibrationWay;
import com.gl.GlSlaveRelayDes;
import com.gl.GlThinkerTempAndHumInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class HumitureCalibrationAty extends Activity implements View.OnClickListener {

    /**
     * Number of add/sub presses since the screen opened, added to valueOfTemp to form the shown
     * reading; unlike hTvalue it is never reset from a device reply.
     */
    private int temperature = 0;
    /**
     * Base reading taken once in onCreate, from either the host's temperature/humidity info or the
     * slave relay.
     */
    private Float valueOfTemp = Float.valueOf(0);
    private Button cbt;
    private TextView value, valueShow, unit;
    private Button addBtn, subBtn;
    private ViewBar topbar;
    private Boolean humidity = false;
    private GlCalibrationWay calWay;
    private Bundle bundle = new Bundle();
    Intent intent = new Intent();
    private GlSlaveRelayDes batteryRelay;
    private boolean slave = false;//默认为主机 true为子机
    /**
     * Signed calibration offset: negative means CAL_WAY_DOWN and positive means CAL_WAY_UP; set
     * from each reply and stepped by add/sub.
     */
    private int hTvalue = 0;
    private byte slavaId;
    Handler handler = new Handler();
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Set by a pull-to-refresh so that the next successful reply shows the refresh-finished toast
     * once.
     */
    private Boolean refresh = false;
    /**
     * True while the next successful reply only answers the CAL_CHECK_INFO query, so no success
     * toast is shown for it.
     */
    private boolean firstCome;
    GlThinkerTempAndHumInfo tempAndHumInfo;
    private LinearLayout cLy;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending refresh and timeout runnables so that none of them runs against a
        // finished activity.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.humiture_calibration_aty);
        // Everything below needs the main screen to be open and the service to be present;
        // otherwise the else branch relaunches the app.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("onThinkerTempAndHumCalibrationResponse");
            // Registered before initData sends its query so that the reply is not missed; it is
            // unregistered in onDestroy.
            registerReceiver(mBroadcastReceiver, intentFilter);
            cLy = (LinearLayout) findViewById(R.id.cLy);
            firstCome = true;
            topbar = (ViewBar) findViewById(R.id.topbar);
            humidity = getIntent().getExtras().getBoolean("humiture");
            valueShow = (TextView) findViewById(R.id.valueShow);
            cLy.setVisibility(View.GONE);
            cbt = (Button) findViewById(R.id.cbtn);
            addBtn = (Button) findViewById(R.id.add);
            subBtn = (Button) findViewById(R.id.sub);
            unit = (TextView) findViewById(R.id.unit);
            value = (TextView) findViewById(R.id.value);
            topbar.setLeftClick(new ViewBar.LeftListener() {

                @Override
                public void leftClick() {
                    // Result code 82 returns the intent whose extras the receiver fills after a
                    // successful calibration.
                    setResult(82, intent);
                    finish();
                }
            });
            if (humidity) {
                findViewById(R.id.RelativeLayout).setBackgroundResource(R.drawable.facility_backgr_humanity);
                unit.setText("%");
                topbar.settilteText(R.string.text_humidity);
            }
            mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh);
            mPullRefreshScrollView
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                        @Override
                        public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                            // After a 2 second delay, marks the coming reply as a refresh answer
                            // and re-sends the query. firstCome suppresses the success toast and
                            // refresh triggers the finished toast.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    firstCome = true;
                                    refresh = true;
                                    String label = DateUtils.formatDateTime(
                                            HumitureCalibrationAty.this, System.currentTimeMillis(),
                                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                                    | DateUtils.FORMAT_ABBREV_ALL);
                                    // Update the LastUpdatedLabel
                                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                                    initData();
                                    // Timeout if no calibration response arrives
                                    handler.postDelayed(runnable, 5000);
                                }
                            }, 2000);
                        }
                    });
            mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            initData();
            // The calibrate button works in two steps: the first release only reveals the
            // adjustment panel cLy, and a release while cLy is already visible sends the offset.
            // Returning false leaves the touch to the button's normal handling.
            cbt.setOnTouchListener(new View.OnTouchListener() {
                GlCalibrationObject glCalibrationObject;
                private GlCalibrationInfo calibrationInfo;

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            cbt.setText(R.string.text_calibration);
                            findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                            break;
                        case MotionEvent.ACTION_UP:
                            cbt.setText(R.string.text_confirm);
                            // A zero offset counts as CAL_WAY_DOWN and is sent with magnitude 0.
                            if (hTvalue > 0) {
                                calWay = GlCalibrationWay.CAL_WAY_UP;
                            } else {
                                calWay = GlCalibrationWay.CAL_WAY_DOWN;
                            }
                            if (humidity) {
                                glCalibrationObject = GlCalibrationObject.CAL_HUMIDIYT;
                            } else {
                                glCalibrationObject = GlCalibrationObject.CAL_TEMPERATURE;
                            }
                            if (cLy.getVisibility() == View.VISIBLE) {
                                // setTemAndHumValue builds a fresh GlCalibrationInfo itself, so
                                // the value passed in is not read.
                                setTemAndHumValue(calibrationInfo, glCalibrationObject);
                            }
                            cLy.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;

                    }
                    return false;
                }
            });

            // In host mode, humidity is read as a number, and temperature is read as a string
            // parsed to float, falling back to 0 when empty. In slave mode, the relay fetched by
            // initData is read, and the value stays 0 if there is none.
            if (slave == false) {
                if (humidity) {
                    valueOfTemp = (float) tempAndHumInfo
                            .getThinkerHumidity();
                } else {
                    if (tempAndHumInfo.getThinkerTemperature() != null && !tempAndHumInfo.getThinkerTemperature().equals("")) {
                        valueOfTemp = Float.valueOf(tempAndHumInfo
                                .getThinkerTemperature());
                    } else {
                        valueOfTemp = Float.valueOf(0);
                    }
                }
            } else {
                if (humidity && batteryRelay != null) {
                    valueOfTemp = (float) batteryRelay.getSlaveRelayHumidity();
                } else if (batteryRelay != null) {
                    valueOfTemp = Float.valueOf(batteryRelay.getSlaveRelayTemp());
                }
            }
            // Float concatenation, so 25 prints as "25.0".
            value.setText(valueOfTemp + "");
            findViewById(R.id.cancel).setOnClickListener(this);
            addBtn.setOnClickListener(this);
            subBtn.setOnClickListener(this);

        } else {
            // Relaunches the app's start screen, then kills this process so that the app starts
            // again from scratch.
            Intent intent = this.getPackageManager()
                    .getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Sends hTvalue as a direction in calWay plus its absolute value; for example, hTvalue -3 with
     * CAL_WAY_DOWN goes out as magnitude 3. A slave is addressed by mDeviceData.mSlaveId and the
     * host by id 0, and both go to TemAndHumJudgeHost's device id.
     */
    private void setTemAndHumValue(GlCalibrationInfo calibrationInfo, GlCalibrationObject glCalibrationObject) {
        if (slave) {
            calibrationInfo = new GlCalibrationInfo((byte) GlobalVariable.mDeviceData.mSlaveId, glCalibrationObject,
                    calWay, (byte) Math.abs(hTvalue));
            GlobalVariable.mThinkerHandle.thinkerTempAndHumCalibration(GlobalVariable.TemAndHumJudgeHost.getDevId(), calibrationInfo);
        } else {
            calibrationInfo = new GlCalibrationInfo((byte) 0, glCalibrationObject,
                    calWay, (byte) Math.abs(hTvalue));
            // The host path sends only when a target device is set.
            if (GlobalVariable.TemAndHumJudgeHost != null) {
                GlobalVariable.mThinkerHandle.thinkerTempAndHumCalibration(GlobalVariable.TemAndHumJudgeHost.getDevId(), calibrationInfo);
            }
        }
    }

    /**
     * Timeout posted 5 seconds after a refresh query unless the receiver removes it first: it
     * stops the refresh spinner and shows the network timeout toast.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mPullRefreshScrollView.onRefreshComplete();
            Toast.makeText(HumitureCalibrationAty.this, R.string.text_net_out_time, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Re-reads slaveType on every call from onCreate and each refresh, so slave and slavaId always
     * follow the intent.
     */
    private void initData() {
        slave = getIntent().getExtras().getBoolean("slaveType");
        Log.e("initData()", " slave:" + slave);
        if (getIntent().getExtras().getBoolean("slaveType")) {
            // Fetches this slave's relay from the target device; onCreate reads its temperature or
            // humidity from it.
            batteryRelay = GlobalVariable.mSlaveHandle.thinkerGetRelayById(GlobalVariable.TemAndHumJudgeHost.getDevId(), (byte) GlobalVariable.mDeviceData.mSlaveId);
            slavaId = (byte) GlobalVariable.mDeviceData.mSlaveId;
        } else {
            if (GlobalVariable.TemAndHumJudgeHost != null) {
                tempAndHumInfo = GlobalVariable.mThinkerHandle.thinkerGetTempAndHum(GlobalVariable.TemAndHumJudgeHost.getDevId());
            }
            slavaId = 0;
        }
        // 发送查询
        GlCalibrationInfo glCalibrationInfo = new GlCalibrationInfo(slavaId,
                GlCalibrationObject.CAL_CHECK_INFO, GlCalibrationWay.CAL_WAY_DOWN,
                (byte) 0);
        // The query uses CAL_CHECK_INFO with magnitude 0, so its direction carries no adjustment.
        GlobalVariable.mThinkerHandle.thinkerTempAndHumCalibration(GlobalVariable.TemAndHumJudgeHost.getDevId(),
                glCalibrationInfo);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onThinkerTempAndHumCalibrationResponse")) {
                Log.e("HumitureCalibrationAty", "here");
                // Replies for other devices are ignored by comparing the reply's callId with the
                // target device id.
                if (GlobalVariable.mDeviceData.callId == GlobalVariable.TemAndHumJudgeHost.getDevId()) {
                    if (humidity) {
                        // Rebuilds the signed offset from the reply; for example, CAL_WAY_DOWN
                        // with value 2 gives hTvalue -2 and shows "-2%".
                        if (GlobalVariable.mDeviceData.glCalibrationAckInfo.mHumCalWay == GlCalibrationWay.CAL_WAY_DOWN) {
                            hTvalue = -GlobalVariable.mDeviceData.glCalibrationAckInfo.getHumCalValue();
                        } else {
                            hTvalue = GlobalVariable.mDeviceData.glCalibrationAckInfo.getHumCalValue();
                        }
                        valueShow.setText(hTvalue + "%");
                    } else {
                        if (GlobalVariable.mDeviceData.glCalibrationAckInfo.mTemCalWay ==
                                GlCalibrationWay.CAL_WAY_DOWN) {
                            hTvalue = -GlobalVariable.mDeviceData.
                                    glCalibrationAckInfo.getTemCalValue();
                        } else {
                            hTvalue = GlobalVariable.mDeviceData.
                                    glCalibrationAckInfo.getTemCalValue();
                        }
                        valueShow.setText(hTvalue + "\u00B0C");
                    }
                    // Any matching reply ends a pull-to-refresh and cancels its timeout, whatever
                    // its state.
                    mPullRefreshScrollView.onRefreshComplete();
                    handler.removeCallbacks(runnable);
                    switch (GlobalVariable.mDeviceData.glCalibrationAckInfo.getStateAck()) {
                        case SLAVE_ACT_OK:
                            // Skips the toast for the query reply, then clears firstCome so that
                            // the next OK, from a real calibration, shows it.
                            if (!firstCome) {
                                Toast.makeText(HumitureCalibrationAty.this, R.string.text_calibration_success, Toast.LENGTH_SHORT).show();
                            }
                            firstCome = false;
                            if (humidity) {
                                bundle.putBoolean("humidity", true);
                            } else {
                                bundle.putBoolean("humidity", false);
                            }
                            if (refresh) {
                                Toast.makeText(HumitureCalibrationAty.this, R.string.text_refresh_finish, Toast.LENGTH_SHORT).show();
                                refresh = false;
                            }
                            // Stores the shown reading in the activity's result intent, which the
                            // back button returns with result code 82.
                            bundle.putString("values", value.getText().toString());
                            HumitureCalibrationAty.this.intent.putExtras(bundle);
                            // Resets the button text and hides the cancel button and the panel, so
                            // the next release starts the two-step flow again.
                            cbt.setText(R.string.text_calibration);
                            findViewById(R.id.cancel).setVisibility(View.GONE);
                            cLy.setVisibility(View.GONE);
                            break;
                        // A failed reply leaves the panel open so the user can try again.
                        case SLAVE_ACT_NOT_OK:

                            Toast.makeText(HumitureCalibrationAty.this, R.string.text_calibration_fail, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // add and sub step temperature and hTvalue together by one; for example, base 25.0 with
        // two adds shows 27.0. hTvalue starts from the last reply, so it can differ from
        // temperature.
        switch (v.getId()) {
            case R.id.add:
                temperature++;
                ++hTvalue;
                value.setText((valueOfTemp + temperature) + "");
                if (humidity) {
                    valueShow.setText(hTvalue + "%");
                } else {
                    valueShow.setText(hTvalue + "\u00B0C");
                }
                break;
            case R.id.sub:
                temperature--;
                --hTvalue;
                value.setText((valueOfTemp + temperature) + "");
                if (humidity) {
                    valueShow.setText(hTvalue + "%");
                } else {
                    valueShow.setText(hTvalue + "\u00B0C");
                }
                break;
            // Closes the panel without sending anything; hTvalue and the shown reading keep their
            // adjusted values.
            case R.id.cancel:
                cLy.setVisibility(View.GONE);
                findViewById(R.id.cancel).setVisibility(View.GONE);
                cbt.setText(R.string.text_calibration);
            default:
                break;
        }
    }


}
