/*
 * Handles alarm-related intents: for showAlarmingView with a device id it shows a security alarm
 * dialog, and any other action is rebroadcast before the screen closes. The dialog offers three
 * ways out: confirm opens the camera list in alarm view mode, the close button keeps the pending
 * alarms and restarts the AlarmInfoUtil timer, and the cancel button silences the device's sound
 * alarm and drops its entries from GlobalVariable.alarmInfos. A finishActivity broadcast dismisses
 * the dialog and closes the screen from outside.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.CamerasListActivity;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.SecurityAlarmInfo;
import com.sylarex.thinkernewview.util.AlarmInfoUtil;
import com.gl.DevInfo;

import java.util.Iterator;

/**
 * @ClassName: DialogActivity
 * @Description: 保防报警弹窗的界面
 */
public class DialogActivity extends Activity {
    private CustomAlertDialog.Builder customBuilder;
    private DevInfo device;
    private CustomAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_aty);
        // Startup guard shared with the other screens: relaunch the app in a new task and kill
        // this process.
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            android.content.Intent intent2 = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("finishActivity");
            registerReceiver(mBroadcastReceiver, filter);

            String action = getIntent().getAction();
            customBuilder = new CustomAlertDialog.Builder(this);
            // Any non-null action other than showAlarmingView is forwarded unchanged as a
            // broadcast, and the screen then closes.
            if (action != null && !action.equals("showAlarmingView")) {
                Intent intentSms = new Intent();
                intentSms.setAction(action);
                sendBroadcast(intentSms);
            }
            if (action == null) {
                finish();
            } else if (action.equals("showAlarmingView")) {
                // Final so the cancel button's listener can capture it; -1 is the default for a
                // missing id and closes the screen.
                final int ID = getIntent().getIntExtra("id", -1);
                if (ID == -1) {
                    finish();
                } else {
                    Log.e("DialogActivity", " devID:" + ID);
                    customBuilder.setTitle(getResources().getString(R.string.text_tip)).setMessage(R.string.text_isclose_sound_alarm);

                    customBuilder.setPositiveButton(
                            getResources().getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // This listener neither cancels the dialog nor finishes the
                                    // activity.
                                    Intent intent = new Intent(DialogActivity.this, CamerasListActivity.class);
                                    intent.putExtra("isAlarmLook", true);
                                    startActivity(intent);
                                }
                            });

                    customBuilder.setCloseButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // Broadcasts showAlarmBtn only while alarms remain pending, then
                            // restarts the timer; alarmInfos itself is left untouched.
                            if(GlobalVariable.alarmInfos.size() >0){
                                Intent intent = new Intent("showAlarmBtn");
                                sendBroadcast(intent);
                            }
                            AlarmInfoUtil.getInstance(DialogActivity.this).startTimer();
                            dialog.cancel();
                            GlobalVariable.mDialogActivity = false;
                            finish();
                        }
                    });

                    customBuilder.setNegativeButton(
                            getResources().getString(R.string.cancle),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Silences the alarm of this device first, then removes every
                                    // queued alarm for the same devId, which may stop the timer.
                                    GlobalVariable.mSecurityHandle.soundAlarmClose(ID);
                                    delAlarmInfo(ID);
                                    dialog.cancel();
                                    GlobalVariable.mDialogActivity = false;
                                    finish();
                                }
                            });

                    dialog = customBuilder.create(DialogType.SecurityAlarm);
                    dialog.show();
                }
            } else {
                finish();
            }
        }
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismisses the dialog if it is still on screen before finishing, so its window does
            // not outlive the activity.
            if (intent.getAction().equals("finishActivity")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Removes every entry for devId through the iterator, which allows deleting during the loop
     * without a ConcurrentModificationException. Example: devIds [5, 7, 5] and devId 5 leave [7]
     * and the timer keeps running; a later call with 7 empties the list and stops the timer.
     */
    private void delAlarmInfo(int devId){
        for (Iterator<SecurityAlarmInfo> it = GlobalVariable.alarmInfos.iterator(); it.hasNext(); ){
            if(it.next().devId == devId){
                it.remove();
            }
        }
        if(GlobalVariable.alarmInfos.size() == 0){
            AlarmInfoUtil.getInstance(this).stopTimer();
        }
    }
}
