/*
 * Runs a smart-config pass that sends the phone's current Wi-Fi SSID, BSSID and password to a
 * device through an EsptouchTask on a background AsyncTask, then sends a discover packet to the IP
 * address the device reports. A broadcast receiver then handles the config-done, bind-response and
 * Wi-Fi state broadcasts. A config-done broadcast triggers a delayed bind request, and the bind
 * response either uploads the device change and returns result 101, or opens BindUserAty. One
 * Handler carries the 150 s config timeout, the 3 s delay before binding and the 3 s bind timeout,
 * and all of them are cleared in onDestroy.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.Interface.IEsptouchResult;
import com.sylarex.thinkernewview.Interface.IEsptouchTask;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DevChangeUpLoadUtil;
import com.sylarex.thinkernewview.util.EspWifiAdminSimple;
import com.sylarex.thinkernewview.util.EsptouchTask;
import com.sylarex.thinkernewview.util.NetWortUtil;
import com.gl.BindDevAction;
import com.gl.BindDevInfo;
import com.gl.DevInfo;

import java.util.List;

/**
 * Demo activity of esptouch
 *
 */
public class EsptouchDemoActivity extends Activity implements View.OnClickListener {

    /**
     * Supplies the SSID and BSSID of the connected Wi-Fi for the form and for the config task.
     */
    private EspWifiAdminSimple mWifiAdmin;
    private EditText mEdtApPassword;
    /**
     * Holds the SSID text; onClick reads the SSID to send from here, not directly from the Wi-Fi
     * manager.
     */
    private EditText mTvApSsid;
    private Button mBtnConfirm;

    private Handler handler = new Handler();

    private Activity context;

    private ViewBar viewbar;

    /**
     * Device id taken from the "devId" extra of the config-done broadcast, default 0; it is cast
     * to a byte when the bind request is built.
     */
    private int configDevId;
    /**
     * Only ever set to true, so a second config-done broadcast during this activity's life does
     * not send a second bind request.
     */
    private boolean isBinding;

    /**
     * Dotted IPv4 text of the device found by the config task; notificationPhp matches device
     * entries against it.
     */
    private String socketConfigIp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esptouch_main_activity);
        context = this;

        IntentFilter filter = new IntentFilter();
        filter.addAction("onThinkerAirKissConfigDone");
        filter.addAction("onBindDevActionResponse");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(mBroadcastReceiver, filter);

        mWifiAdmin = new EspWifiAdminSimple(this);
        mTvApSsid = (EditText) findViewById(R.id.current_net);
        mEdtApPassword = (EditText) findViewById(R.id.pwd);
        mBtnConfirm = (Button) findViewById(R.id.confirm);
        viewbar = (ViewBar) findViewById(R.id.viewbar);
        mBtnConfirm.setOnClickListener(this);
        viewbar.settilteText(R.string.text_smart_config);

    }

    /**
     * Refreshes the SSID each time the screen returns, for example after the Wi-Fi settings
     * screen, and enables confirm only when an SSID is known.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String apSsid = mWifiAdmin.getWifiConnectedSsid();
        if (TextUtils.isEmpty(apSsid)) {
            mTvApSsid.setText("");
            mBtnConfirm.setEnabled(false);
        } else {
            mTvApSsid.setText(apSsid);
            mBtnConfirm.setEnabled(true);
        }

        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // On a 5 GHz network the prompt is shown again on every resume; its cancel button closes
        // the activity.
        if (NetWortUtil.isWifi5G(wifiManager)) {
            showdialog();
        }
    }

    /**
     * Scans the bound and temporary device list for the first entry whose IP equals
     * socketConfigIp. With needSend it uploads that device's MD5 as a string; otherwise it stores
     * the device as mDeviceHost. If nothing matches, or socketConfigIp is still null, it does
     * nothing.
     */
    private void notificationPhp(boolean needSend) {
        Log.e("EsptouchDemoActivity", "socketConfigIp:" + socketConfigIp);
        List<DevInfo> devs = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        for (DevInfo devInfo : devs) {
            if (!devInfo.getDevIp().equals(socketConfigIp)) {
                continue;
            }
            if (needSend) {
                new DevChangeUpLoadUtil(MD5Generator.bytes2String(devInfo.mDevMd5)).execute("");
            } else {
                GlobalVariable.mDeviceHost = devInfo;
            }
            break;
        }
    }

    /**
     * Records the configured device as host, then opens BindUserAty with SEARCH=true, the device
     * id and a title, and closes this screen with result 101.
     */
    private void startBindActivity() {
        notificationPhp(false);
        Intent intent = new Intent(context, BindUserAty.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("SEARCH", true);
        bundle.putInt("id", configDevId);
        bundle.putString("name", context.getString(R.string.text_bing_dev));
        intent.putExtras(bundle);
        startActivity(intent);
        setResult(101);
        finish();
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            // Config done: the 150 s timeout is cancelled at once, even if a bind is already in
            // progress.
            if (action.equals("onThinkerAirKissConfigDone")) {
                handler.removeCallbacks(timeout);
                if (!isBinding) {
                    isBinding = true;
                    configDevId = intent.getIntExtra("devId", 0);
                    // Waits 3 s, then sends the BIND action and starts a 3 s bindTimeout. If no
                    // bind response arrives within that time, bindTimeout falls back to
                    // startBindActivity.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            com.sylarex.thinkernewview.custom.SimpleHUD.dismiss();
                            BindDevInfo bdevInfo = new BindDevInfo((byte) configDevId, BindDevAction.BIND);
                            GlobalVariable.mDeviceHandle.bindDevAction(bdevInfo);
                            com.sylarex.thinkernewview.custom.SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_config_bind_tip), true);
                            handler.postDelayed(bindTimeout, 3000);
                        }
                    }, 3000);
                }
            } else if (action.equals("onBindDevActionResponse")) {
                // A bind response cancels bindTimeout, so startBindActivity runs at most once from
                // this path.
                com.sylarex.thinkernewview.custom.SimpleHUD.dismiss();
                handler.removeCallbacks(bindTimeout);
                switch (GlobalVariable.deviceData.bindAction) {
                    case BIND:
                        // A bind error sends the user to the manual bind screen. Any other state
                        // counts as success: the device change is uploaded and the screen closes
                        // with result 101.
                        switch (GlobalVariable.deviceData.bindDevState) {
                            case BIND_DEV_STATE_ERR:
                                Log.e("EsptouchDemoActivity", "BIND_DEV_STATE_ERR:");
                                startBindActivity();
                                break;
                            default:
                                notificationPhp(true);
                                context.setResult(101);
                                finish();
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;

                    // Only the CONNECTED state refreshes the form; a disconnect leaves the last
                    // SSID and button state unchanged.
                    if (isConnected) {
                        String apSsid = mWifiAdmin.getWifiConnectedSsid();
                        if (TextUtils.isEmpty(apSsid)) {
                            mTvApSsid.setText("");
                            mBtnConfirm.setEnabled(false);
                        } else {
                            mTvApSsid.setText(apSsid);
                            mBtnConfirm.setEnabled(true);
                        }
                    }
                }
            }
        }
    };

    /**
     * Fires 150 s after confirm unless it is cancelled first. It sets isTimeOut so a later failed
     * task result shows no second failure dialog, and skips the dialog while the activity is
     * finishing.
     */
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            if (!context.isFinishing()) {
                SimpleHUD.dismiss();
                showFialDialog();
            }
        }
    };

    /**
     * Falls back to the manual bind screen when the device does not answer the bind request within
     * 3 s.
     */
    private Runnable bindTimeout = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            startBindActivity();
        }
    };

    private boolean isTimeOut;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // The 5 GHz check is repeated here because the network can change between resume
                // and tap.
                if (NetWortUtil.isWifi5G(wifiManager)) {
                    showdialog();
                    break;
                }
                // Cleared for each new attempt so a failure from this run can still show its
                // dialog.
                isTimeOut = false;

                String apSsid = mTvApSsid.getText().toString();
                Log.e("EspActivity", " apSsid:" + apSsid);
                String apPassword = mEdtApPassword.getText().toString();
                String apBssid = mWifiAdmin.getWifiConnectedBssid();
                String isSsidHiddenStr = "NO";

                // Passed as a string and parsed in doInBackground; "1" makes the task return after
                // the first device that answers.
                String taskResultCountStr = "1";
                Log.e("EspActivity", " apSsid:" + apSsid + " apBssid:" + apBssid);
                // Parameter order is fixed: 0 SSID, 1 BSSID, 2 password, 3 hidden flag, 4 result
                // count; doInBackground reads them by index.
                new EsptouchAsyncTask3().execute(apSsid, apBssid, apPassword,
                        isSsidHiddenStr, taskResultCountStr);
                SimpleHUD.showLoadingMessage(context, context.getResources()
                        .getString(R.string.text_requesting), true, false);
                // 150000 ms is 150 s. This is cancelled by the config-done broadcast or a failed result.
                handler.postDelayed(timeout, 150000);
                break;
        }
    }


    /**
     * Runs the blocking executeForResults off the UI thread and handles the result on the UI
     * thread in onPostExecute.
     */
    private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {
        private IEsptouchTask mEsptouchTask;
        /**
         * Guards creation of mEsptouchTask; the blocking execute call runs outside the lock.
         */
        private final Object mLock = new Object();
        /**
         * Device IPv4 address packed little-endian, with the first octet in the lowest byte.
         */
        private int intIp = 0;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount;
            synchronized (mLock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                String taskResultCountStr = params[4];
                taskResultCount = Integer.parseInt(taskResultCountStr);
                Log.e("thinkersocketconfig", " apSsid:" + apSsid + " apBssid:" + apBssid);
                // The activity is passed as the Context, so the task holds a reference to it while
                // it runs.
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, null, context);
            }
            return mEsptouchTask.executeForResults(taskResultCount);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Only the first entry decides cancel or success; the list is expected to have at
            // least one entry.
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled
            if (!firstResult.isCancelled()) {
                // A cancelled task takes neither branch, so the timeout stays pending and still
                // ends the attempt.
                int count = 0;
                Log.e("EsptouchDemoActivity", " success:" + firstResult.isSuc());
                // check whether the result is success
                if (firstResult.isSuc()) {
                    for (IEsptouchResult resultInList : result) {
                        count++;
                        byte[] ip = resultInList.getInetAddress().getAddress();
                        intIp = ((ip[0] & 0xff) | ((ip[1] & 0xff) << 8) | ((ip[2] & 0xff) << 16) | ((ip[3] & 0xff) << 24));
                        if (count >= 5) {
                            break;
                        }
                    }
                    StringBuilder ipBuilder = new StringBuilder();
                    ipBuilder.append(intIp & 0xff).append(".")
                            .append(intIp >> 8 & 0xff).append(".")
                            .append(intIp >> 16 & 0xff).append(".")
                            .append(intIp >> 24 & 0xff);
                    socketConfigIp = ipBuilder.toString();
                    // After success the screen keeps its loading HUD and the 150 s timeout until
                    // the config-done broadcast arrives.
                    GlobalVariable.mDeviceHandle.glSentDiscoverToIp(intIp);
                } else {
                    // Failure cancels the timeout. The isTimeOut check stops a second dialog when
                    // the timeout has already shown one.
                    handler.removeCallbacks(timeout);
                    if (!context.isFinishing() && !isTimeOut) {
                        SimpleHUD.dismiss();
                        showFialDialog();
                    }
                }
            }
        }
    }


    /**
     * Warns about the 5 GHz network: confirm opens the system Wi-Fi settings, and cancel closes
     * this activity.
     */
    private void showdialog() {
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
                context);
        customBuilder.setTitle(getResources().getString(R.string.warm_prompt)).setMessage(
                R.string.text_wifi_tip);
        customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                        startActivity(wifiSettingsIntent);
                    }
                });
        customBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        CustomAlertDialog dialogInput = customBuilder.create(DialogType.Common);
        dialogInput.show();
    }

    /**
     * Shows the configuration failure guide; confirming closes the activity without a result.
     */
    private void showFialDialog() {
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
                context);
        customBuilder.setTitle(getResources().getString(R.string.warm_prompt)).setMessage(
                R.string.text_socket_config_fial_guide);
        customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
        CustomAlertDialog dialogInput = customBuilder.create(DialogType.Common);
        dialogInput.show();

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable (the config timeout, the delayed bind and
        // bindTimeout), so none of them runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
