/*
 * Sends the phone's current Wi-Fi name, typed password and a detected security mode to a camera,
 * waiting up to one minute before opening the add-device screen. Each broadcast that Wi-Fi has
 * connected runs wifiSetting, which fills the SSID field and picks mAuthMode from the scan
 * results. Pressing confirm starts the smart connection with these values, shows a loading HUD and
 * starts the countdown. When the countdown ends, the flow moves on to AddDeviceActivity.
 * Dismissing the HUD stops the connection and the timer.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.AddDeviceActivity;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.util.NetWortUtil;
import com.hichip.HiSmartWifiSet;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@SuppressLint("ValidFragment")
public class CameraSmartConfigFrg extends Fragment {

    Handler handler = new Handler();
    View rootView;
    private EditText pwd;
    private EditText currentNet;
    /**
     * Assigned only inside wifiSetting, so it stays null until the first connected-state broadcast
     * has been handled.
     */
    private WifiManager mWifiManager;
    /**
     * Holds the current address with its last octet set to 255; it is only written in the code
     * shown.
     */
    private String ip;
    /**
     * Reacts only to NETWORK_STATE_CHANGED_ACTION in the CONNECTED state, refreshing SSID and auth
     * mode without the 5 GHz prompt.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        wifiSetting(false);
                    }
                }
            }
        }
    };
    private String mAuthString;
    private String mConnectedSsid;
    /**
     * Stays 0 when no scan entry matches the connected SSID, and that value is what gets sent on
     * confirm.
     */
    private byte mAuthMode;

    /**
     * Runs for 60000 ms and ticks every 1000 ms, so the HUD counts down from about 60 seconds.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {

        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; at 45000 ms remaining the message ends in "45S".
            SimpleHUD.setMessage(getResources().getString(R.string.text_excess_time) + millisUntilFinished / 1000 + "S");
        }

        public void onFinish() {

            // Records an analytics event before leaving, so the timeout counts as a completed
            // add-camera click.
            MobclickAgent.onEvent(getActivity(),"Dev_Add_Cam_Click");
            Intent intent = new Intent();
            intent.setClass(getActivity(), AddDeviceActivity.class);
            // Tells AddDeviceActivity that it was reached through the smart config flow.
            intent.putExtra("issmart", true);
            startActivity(intent);
            // Closes the host activity so that Back does not return to this config screen.
            getActivity().finish();

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.airkiss_frg, null);
        pwd = (EditText) rootView.findViewById(R.id.pwd);
        currentNet = (EditText) rootView.findViewById(R.id.current_net);

        rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is blocked on a 5 GHz connection; the dialog lets the user switch
                // networks or leave.
                if (NetWortUtil.isWifi5G(mWifiManager)) {
                    showdialog();
                }else {
                    String pwdStr = pwd.getText().toString();
                    // Reads the SSID from the field, so a name the user typed replaces the one
                    // detected by wifiSetting.
                    mConnectedSsid = currentNet.getText().toString();
                    Log.e("CameraSmartConfig"," mConnectedSsid:"+ mConnectedSsid);
                    HiSmartWifiSet.HiStartSmartConnection(mConnectedSsid, pwdStr, mAuthMode);
                    SimpleHUD.showLoadingMessage(getActivity(), getResources().getString(R.string.text_requesting), true, false);
                    // The timer is the only way forward to the add-device screen; no success
                    // callback is handled here.
                    timer.start();
                }
            }
        });
        // Replaces a shared static listener on SimpleHUD, so any dismissal of the loading HUD,
        // including a user cancel, stops sending and the countdown.
        SimpleHUD.dialogDismissListener = new SimpleHUD.DialogDismissListener() {

            @Override
            public void dialogDismissListener(DialogInterface dialog) {
                HiSmartWifiSet.HiStopSmartConnection();
                timer.cancel();
            }
        };

        ViewBar topbar = (ViewBar) rootView.findViewById(R.id.viewbar);
        topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                getActivity().finish();
            }
        });
        topbar.settilteText(R.string.text_smart_config);


        IntentFilter filter = new IntentFilter();
        // This string is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION, which matches the
        // check in the receiver.
        filter.addAction("android.net.wifi.STATE_CHANGE");
        // Registered on the activity and unregistered in onDestroy, so both calls need getActivity
        // to be non-null.
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        return rootView;
    }

    /**
     * Confirm opens the system Wi-Fi settings screen by explicit component. Cancel closes the
     * whole activity.
     */
    private void showdialog() {
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder
                .setTitle(getResources().getString(R.string.warm_prompt))
                .setMessage(R.string.text_wifi_tip);
        customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent it = new Intent();
                        ComponentName cn = new ComponentName("com.android.settings",
                                "com.android.settings.wifi.WifiSettings");
                        it.setComponent(cn);
                        startActivity(it);
                    }
                });
        customBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
        CustomAlertDialog dialogInput = customBuilder.create(DialogType.Common);
        dialogInput.show();
    }

    /**
     * Refreshes SSID, broadcast-style address and auth mode from the current connection. The
     * showTip flag only controls whether the 5 GHz warning may appear.
     */
    public void wifiSetting(boolean showTip) {
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = (ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." + 255;
            //得到当前连接的ssid
            mConnectedSsid = wifiInfo.getSSID();

            int iLen = mConnectedSsid.length();
            // getSSID wraps UTF-8 names in quotes, so "\"Home\"" is trimmed to Home to match the
            // scan results.
            if ((mConnectedSsid.startsWith("\"")) && (mConnectedSsid.endsWith("\""))) {
                mConnectedSsid = mConnectedSsid.substring(1, iLen - 1);
            }

            currentNet.setText(mConnectedSsid);
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            int len = scanResults.size();
            for (int i = 0; i < len; ++i) {
                ScanResult accessPoint = scanResults.get(i);
                // Only access points whose SSID matches the connected name decide the mode.
                if (accessPoint.SSID.equals(mConnectedSsid)) {
                    boolean WpaPsk = accessPoint.capabilities.contains("WPA-PSK");
                    boolean Wpa2Psk = accessPoint.capabilities.contains("WPA2-PSK");
                    boolean Wpa = accessPoint.capabilities.contains("WPA-EAP");
                    boolean Wpa2 = accessPoint.capabilities.contains("WPA2-EAP");
                    boolean Tkip = accessPoint.capabilities.contains("TKIP");
                    boolean AES = accessPoint.capabilities.contains("CCMP");
                    // The checks run from most to least specific. For
                    // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]", both PSK flags and AES are true and Tkip is
                    // false, so the first three tests fail and mode 12 is set. "WPA-PSK" does not
                    // match inside "WPA2-PSK".
                    if (accessPoint.capabilities.contains("WEP")) {
                        mAuthString = "OPEN-WEP";
                        mAuthMode = 1;
                        break;
                    } else if (WpaPsk && Wpa2Psk && AES && Tkip) {
                        mAuthString = "WPA-PSK WPA2-PSK TKIP AES";
                        mAuthMode = 14;
                        break;
                    } else if (WpaPsk && Wpa2Psk && Tkip) {
                        mAuthString = "WPA-PSK WPA2-PSK TKIP";
                        mAuthMode = 13;
                        break;
                    } else if (WpaPsk && Wpa2Psk && AES) {
                        mAuthString = "WPA-PSK WPA2-PSK AES";
                        mAuthMode = 12;
                        break;
                    } else if (Wpa2Psk && AES && Tkip) {
                        mAuthString = "WPA2-PSK TKIP";
                        mAuthMode = 11;
                        break;
                    } else if (Wpa2Psk && Tkip) {
                        mAuthString = "WPA2-PSK TKIP";
                        mAuthMode = 10;
                        break;
                    } else if (Wpa2Psk && AES) {
                        mAuthString = "WPA2-PSK AES";
                        mAuthMode = 9;
                        break;
                    } else if (WpaPsk && AES && Tkip) {
                        mAuthString = "WPA-PSK TKIP";
                        mAuthMode = 8;
                        break;
                    } else if (WpaPsk && Tkip) {
                        mAuthString = "WPA-PSK TKIP";
                        mAuthMode = 7;
                        break;
                    } else if (WpaPsk && AES) {
                        mAuthString = "WPA-PSK AES";
                        mAuthMode = 6;
                        break;
                    } else if (Wpa && Wpa2) {
                        mAuthString = "WPA-EAP WPA2-EAP";
                        mAuthMode = 5;
                        break;
                    } else if (Wpa2) {
                        mAuthString = "WPA2-EAP";
                        mAuthMode = 4;
                        break;
                    } else if (Wpa) {
                        mAuthString = "WPA-EAP";
                        mAuthMode = 3;
                        break;
                    } else {
                        mAuthString = "OPEN";
                        mAuthMode = 0;
                    }
                }
            }
        }

        // Only called with true from outside the code shown, since the receiver passes false.
        if (showTip&& NetWortUtil.isWifi5G(mWifiManager)) {
            showdialog();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onFinish cannot start an activity after this fragment is gone.
        timer.cancel();

        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
