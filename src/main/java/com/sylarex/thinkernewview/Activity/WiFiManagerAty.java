/*
 * Lets the user view and change a device's Wi-Fi settings by sending JSON commands through
 * GlobalVariable.mThinkerHandle.thinkerSetRouterInfo and reacting to the
 * "onThinkerSetRouterInfoResponse" broadcast. onCreate sends a GetWifiSetting query, registers the
 * receiver, and wires the enable checkbox and the confirm button. The receiver parses
 * GlobalVariable.mDeviceData.routerInfo and updates the views according to its "action" field. A
 * shared Handler runs two delayed tasks that dismiss the single dialog held in waiting, and
 * isFinish links a save request to tipTask so that a later tip dialog also closes the screen. If
 * the app's main state is absent, the screen restarts the app instead.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.StaticConfigFrg;

import org.json.JSONException;
import org.json.JSONObject;

public class WiFiManagerAty extends Activity {
    private ViewBar topbar;
    private CheckBox wifiAbleBox;
    private LinearLayout wifiSetting;
    private Button confrimBtn;
    private EditText ssidEt;
    private EditText key1Et;
    private EditText key2Et;

    private final int TIP_TIMEOUT = 1000;
    /**
     * Milliseconds a failure tip stays up before tipTask dismisses it.
     */
    private final int TIP_TIMEOUT2 = 1600;
    /**
     * Milliseconds the save-progress dialog stays up if no response arrives; task dismisses it
     * when this runs out.
     */
    private final int WAIT_TIMEOUT = 9000;

    /**
     * Set once a SettingWifi request is sent; tipTask checks and clears it to decide whether to
     * close the activity.
     */
    private boolean isFinish;

    /**
     * The one dialog on screen at a time; each show method dismisses the previous dialog before
     * replacing this reference.
     */
    private Dialog waiting;

    //1、注册广播
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        //2、重写onRecive方法
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Handles only router-info responses whose callId matches the current host device id,
            // so replies meant for other devices are ignored.
            if (arg1.getAction().equals("onThinkerSetRouterInfoResponse")
                    && GlobalVariable.mDeviceData.callId == GlobalVariable.mDeviceHost.getDevId()) {
                try {
                    // The payload is read from shared global state, not from the intent's extras.
                    String jsonStr = GlobalVariable.mDeviceData.routerInfo;
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String actionJson = jsonObj.getString("action");
                    if (actionJson.equals("GetWifiSetting")) {
                        String disabled = jsonObj.getString("disabled");
                        String ssid = jsonObj.getString("ssid");
                        ssidEt.setText(ssid);
                        // Any value other than "1", for example "0", counts as enabled and shows
                        // the settings panel and the confirm button.
                        if (disabled.equals("1")) {
                            wifiAbleBox.setChecked(false);
                            wifiSetting.setVisibility(View.GONE);
                            confrimBtn.setVisibility(View.GONE);
                        } else {
                            wifiSetting.setVisibility(View.VISIBLE);
                            confrimBtn.setVisibility(View.VISIBLE);
                            wifiAbleBox.setChecked(true);
                        }
                    } else if (actionJson.equals("SettingWifi")) {
                        // A result of 1 means success; any other value shows the failure toast and
                        // leaves the waiting dialog up until task fires after WAIT_TIMEOUT.
                        int result = jsonObj.getInt("result");
                        if (1 == result) {
                            Toast.makeText(WiFiManagerAty.this,
                                    R.string.text_config_success,
                                    Toast.LENGTH_SHORT).show();
                            // Queues task to dismiss the waiting dialog; onDestroy also dismisses
                            // it as the activity closes.
                            handler.post(task);
                            finish();
                        } else {
                            Toast.makeText(WiFiManagerAty.this,
                                    R.string.text_config_fail,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (actionJson.equals("DisableWifi")) {
                        // This is the reply to the checkbox command, so the response, not the
                        // click, sets the final checkbox and panel state.
                        wifiAbleBox.setChecked(false);
                        wifiSetting.setVisibility(View.GONE);
                        confrimBtn.setVisibility(View.GONE);
                    } else if (actionJson.equals("EnableWifi")) {
                        wifiSetting.setVisibility(View.VISIBLE);
                        confrimBtn.setVisibility(View.VISIBLE);
                        wifiAbleBox.setChecked(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Runs after a failure tip's timeout: it dismisses the tip and, if a save was sent earlier,
     * closes the screen. For example, after saving, a mismatched-password tip closes the activity
     * 1600 ms later.
     */
    private Runnable tipTask = new Runnable() {
        public void run() {
            hideWaitingDialog();
            if (isFinish) {
                isFinish = false;
                finish();
            }
        }
    };

    private Handler handler = new Handler();
    /**
     * Timeout for the waiting dialog; it is also posted to clear that dialog after a successful
     * save.
     */
    private Runnable task = new Runnable() {
        public void run() {
            hideWaitingDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot run after destruction; dismissing the dialog keeps
        // its window from outliving the activity.
        handler.removeCallbacks(task);
        hideWaitingDialog();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_manager);
        // Both static values must be set; otherwise the else branch relaunches the app.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            // The command is passed as a quoted JSON string with escaped inner quotes, including
            // the outer quote characters.
            String action = "\"{\\\"action\\\":\\\"GetWifiSetting\\\"}\"";
            // The query goes out before the receiver is registered. The receiver runs on the main
            // thread, so it cannot touch the views until onCreate has finished binding them.
            GlobalVariable.mThinkerHandle.thinkerSetRouterInfo(GlobalVariable.mDeviceHost.getDevId(), action);
            //3、注册IntentFilter
            IntentFilter filter = new IntentFilter();
            filter.addAction("onThinkerSetRouterInfoResponse");
            //4、使用IntentFilter和BroadcastReceiver注册
            registerReceiver(mBroadcastReceiver, filter);

            wifiAbleBox = (CheckBox) findViewById(R.id.item_wifi_disable);
            wifiSetting = (LinearLayout) findViewById(R.id.wifiSetting);
            confrimBtn = (Button) findViewById(R.id.confrimBtn);
            ssidEt = (EditText) findViewById(R.id.item_et_ssid);
            key1Et = (EditText) findViewById(R.id.item_et_password);
            key2Et = (EditText) findViewById(R.id.item_et_confirm);

            isFinish = false;
            topbar = (ViewBar) findViewById(R.id.topbar);
            topbar.setLeftClick(new ViewBar.LeftListener() {

                @Override
                public void leftClick() {
                    finish();
                }
            });

            wifiAbleBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });

            wifiAbleBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String action;
                    // The checkbox has already toggled when onClick runs, so isChecked gives the
                    // new state to request.
                    if (wifiAbleBox.isChecked()) {
                        action = "\"{\\\"action\\\":\\\"EnableWifi\\\"}\"";
                    } else {
                        action = "\"{\\\"action\\\":\\\"DisableWifi\\\"}\"";
                    }
                    Log.i("test", "wifiAbleBox.isChecked() = " + wifiAbleBox.isChecked());
                    GlobalVariable.mThinkerHandle.thinkerSetRouterInfo(GlobalVariable.mDeviceHost.getDevId(), action);
                }
            });

            confrimBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String ssid = ssidEt.getText().toString();
                    String key1 = key1Et.getText().toString();
                    String key2 = key2Et.getText().toString();

                    // Checks run in order: mismatch, then length under 8, then empty SSID. For
                    // example, "abcd1234" entered twice with an empty SSID reaches the blank-SSID
                    // tip.
                    if (!key1.equals(key2)) {
                        showFailureDialog(getResources().getString(R.string.text_wifi_passwd_notsame),
                                TIP_TIMEOUT2);
                    } else if (key1.length() < 8
                            || key2.length() < 8) {
                        showFailureDialog(getResources().getString(R.string.text_wifi_passwd_tooshort),
                                TIP_TIMEOUT2);
                    } else {
                        if (ssid.equals("")) {
                            showFailureDialog(getResources().getString(R.string.text_wifi_ssid_blank),
                                    TIP_TIMEOUT2);
                        } else {
                            // Only a form that passes every check shows the cancelable waiting
                            // dialog; its task dismisses it after 9000 ms if no reply arrives.
                            showWaitingDialog(getResources().getString(R.string.text_change_setting),
                                    true,
                                    WAIT_TIMEOUT);
                            // Only key1 is sent, since it equals key2 at this point; both values
                            // go through StaticConfigFrg.escape before being placed in the quoted
                            // JSON.
                            String action = "\"{\\\"action\\\":\\\"SettingWifi\\\",\\\"ssid\\\":\\\"" + StaticConfigFrg.escape(ssid) +
                                    "\\\",\\\"key\\\":\\\""+ StaticConfigFrg.escape(key1) +"\\\"}\"";
                            GlobalVariable.mThinkerHandle.thinkerSetRouterInfo(GlobalVariable.mDeviceHost.getDevId(), action);
                            // Marks the save so that a later tipTask run closes the screen.
                            isFinish = true;
                        }
                    }
                }
            });

        } else {
            // Restarts the app from its launch intent in a new task, then ends this process so all
            // static state is rebuilt.
            Intent intent = getPackageManager().
                    getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 显示等待窗口
     */
    private void showWaitingDialog(String text, boolean cancelable,
                                   int timeout) {
        // Dismisses any previous dialog before replacing the reference, so only one dialog is
        // shown at a time.
        hideWaitingDialog();
        waiting = CustomDialog.createLoadingDialog(this, text, true, false,
                cancelable);
        waiting.show();
        // Reposting resets the timer, so only the latest timeout applies.
        handler.removeCallbacks(task);
        handler.postDelayed(task, timeout);
    }

    /**
     * 显示失败访问窗口
     */
    private void showFailureDialog(String text, int timeout) {
        hideWaitingDialog();
        // Cancels the waiting dialog's timeout because that dialog is being replaced; tipTask
        // closes the tip instead.
        handler.removeCallbacks(task);
        waiting = CustomDialog.createLoadingDialog(this, text, true, false,
                false);
        waiting.show();
        handler.postDelayed(tipTask, timeout);
    }

    /**
     * 隐藏等待窗口
     */
    private void hideWaitingDialog() {
        // Null until the first dialog is shown; a dismissed dialog stays referenced and may be
        // dismissed again.
        if (waiting != null) {
            waiting.dismiss();
        }
    }


}
