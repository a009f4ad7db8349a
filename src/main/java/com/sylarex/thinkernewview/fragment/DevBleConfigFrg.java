/*
 * Collects the Wi-Fi password, sends the SSID and password to the device over the host activity's
 * BLE service, and then follows the binding through broadcasts. A confirm click sends the JSON and
 * starts a 90-second timeout. "BlueToothConfigOk" starts device discovery, and "getMD5CallBack"
 * stores the device MD5. "onFindNewDevice" binds the discovered device whose MD5 matches.
 * "onBindDevActionResponse" cancels the timeout and closes the activity according to the bind
 * state. getWifi must run before confirm so that wifiName is set; the receiver lives from
 * onCreateView until onDestroy.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.Activity.BindUserAty;
import com.sylarex.thinkernewview.Activity.BleConfigAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.BluetoothUtils;
import com.gl.BindDevAction;
import com.gl.BindDevInfo;
import com.gl.DevInfo;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class DevBleConfigFrg extends Fragment {
    private BleConfigAty context;
    private EditText pwd;
    private String wifiName;
    private View v;
    private int mLocalIp = -1;
    private byte[] devMd5;
    private TextView textWifiName;
    /**
     * String form of devMd5 from MD5Generator.bytes2String, compared with each discovered device's
     * MD5 in the same form, so matching depends on getMD5CallBack having arrived first.
     */
    private String strMd5;
    /**
     * Set on the first MD5 match and never reset here, so later discovery broadcasts cannot add or
     * bind a second device.
     */
    private boolean hasFound;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = (BleConfigAty) getActivity();
        v = inflater.inflate(R.layout.airkiss_frg, null);
        pwd = (EditText) v.findViewById(R.id.pwd);
        textWifiName = (TextView) v.findViewById(R.id.current_net);
        IntentFilter ifil = new IntentFilter();
        ifil.addAction("onBindDevActionResponse");
        ifil.addAction("BlueToothConfigOk");
        ifil.addAction("getMD5CallBack");
        ifil.addAction("onFindNewDevice");

        // Registered on the activity rather than the fragment, which is why onDestroy unregisters
        // it through the same context.
        context.registerReceiver(mBroadcastReceiver, ifil);

        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // wifiName is whatever getWifi last stored; the password is trimmed, so leading
                // and trailing spaces never reach the device.
                String json = BluetoothUtils.getWifiJson(wifiName, pwd.getText()
                        .toString().trim());
                context.bluetoothLeService.sendWifiConfiData(json);
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                // 90000 ms is 90 seconds; the onBindDevActionResponse branch removes this
                // callback, so the error shows only if no bind response arrives in time.
                handler.postDelayed(runnable, 90000);
            }
        });

        return v;
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // onDestroy nulls context, so a timeout that fires after the fragment is gone shows
            // nothing.
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getString(R.string.text_net_out_time), true);
            }
        }
    };

    public void getWifi() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        mLocalIp = wi.getIpAddress();
        String ssid = wi.getSSID();
        // Strips the surrounding quotes that WifiInfo puts on a readable SSID, e.g. "\"HomeNet\""
        // becomes HomeNet; an unquoted value is kept as is.
        if (ssid.substring(0, 1).equals("\"")
                && ssid.substring(ssid.length() - 1, ssid.length()).equals("\"")) {
            wifiName = ssid.substring(1, ssid.length() - 1);
        } else {
            wifiName = ssid;
        }
        textWifiName.setText(wifiName);
    }

    /**
     * The onReceive parameter named context hides the fragment field, hence the explicit
     * DevBleConfigFrg.this.context below.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onBindDevActionResponse")) {
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                // The state is read from the shared GlobalVariable.deviceData; any state not
                // listed leaves the activity open after the HUD is dismissed.
                switch (GlobalVariable.deviceData.bindDevState) {
                    case BIND_DEV_STATE_ERR:
                        // 服务器错误，请稍候重试
                        Intent intent2 = new Intent();
                        intent2.setClass(DevBleConfigFrg.this.context, BindUserAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("SEARCH", true);
                        bundle.putInt("id", GlobalVariable.mDeviceHost.getDevId());
                        intent2.putExtras(bundle);
                        // Request code 90; the host activity finishes right after, so this
                        // fragment does not stay around to receive the result.
                        startActivityForResult(intent2, 90);
                        DevBleConfigFrg.this.context.finish();
                        break;
                    case BIND_DEV_STATE_SESSION_ERR:
                        SimpleHUD.showInfoMessage(DevBleConfigFrg.this.context, (getString(R.string.text_session_error)), true);
                        DevBleConfigFrg.this.context.finish();
                        break;
                    case BIND_DEV_STATE_OK:
                        //绑定成功
                        DevBleConfigFrg.this.context.finish();
                        break;
                    case BIND_DEV_STATE_EXIST:
                        DevBleConfigFrg.this.context.finish();
                        break;
                }
            } else if (action.equals("BlueToothConfigOk")) {
                Log.e("DevBleConfigFrg","BlueToothConfigOk");
                // BLE provisioning finished, so discovery on the device handle begins and produces
                // the onFindNewDevice broadcasts handled below.
                GlobalVariable.mDeviceHandle.startDiscoverDevice();

            } else if(action.equals("getMD5CallBack")) {
                 devMd5 = intent.getExtras().getByteArray("devmd5");
                 strMd5 = MD5Generator.bytes2String(devMd5);
            } else  if(action.equals("onFindNewDevice")){
                if(hasFound){
                    return;
                }
                // Only the first device whose MD5 matches is added, bound and followed by stopping
                // discovery; the loop then breaks.
                ArrayList<DevInfo> devlist = GlobalVariable.mDeviceHandle.getDiscoverDevList();
                for (DevInfo dev : devlist) {
                    if(strMd5.equals(MD5Generator.bytes2String(dev.getDevMd5()))){
                        hasFound = true;
                        Log.e("DevBleConfigFrg","bind");
                        GlobalVariable.mDeviceHandle.addDev(dev.getDevId());
                        BindDevInfo bdevInfo = new BindDevInfo(dev.getDevId(), BindDevAction.BIND);
                        GlobalVariable.mDeviceHandle.bindDevAction(bdevInfo);
                        GlobalVariable.mDeviceHandle.stopDiscoverDevice();
                        break;
                    }

                }

            }
        }
    };


    @Override
    public void onDestroy() {
        // Undoes the registration from onCreateView; context is then nulled so the pending timeout
        // runnable does nothing.
        context.unregisterReceiver(mBroadcastReceiver);
        context = null;
        super.onDestroy();
    }
}
