/*
 * Shows a setup guide chosen by the host's devType, makes sure Bluetooth is on, and scans for BLE
 * devices whose advertised record contains "9d14" and a matching type character. The first
 * accepted device is stored on the host activity, and a message to the handler connects a new
 * BluetoothLeService to it. The handler is also given to that service, and its message 3 brings up
 * the config page: it calls getWifi on DevBleConfigFrg and moves the view pager to page 1. The
 * BleConfigAty host holds the shared state: adapter, device, service, devType and pager.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.Activity.BleConfigAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.socket.BluetoothLeService;
import com.sylarex.thinkernewview.util.BluetoothUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.young.imagecropper.GifMovieView;

@SuppressLint("ValidFragment")
public class DevBleScanFrg extends Fragment {
    private boolean mScanning;

    /**
     * 1 * 60 * 1000 ms, so every scan is stopped after one minute even if nothing matched.
     */
    private static final long SCAN_PERIOD = 1 * 60 * 1000;
    private static final int REQUEST_ENABLE_BT = 1;
    private BleConfigAty context;
    private DevBleConfigFrg devBleConfigFrg;
    private GifMovieView gif1;
    private int devType;

    /**
     * Keeps the config page so message 3 can fill its SSID; the no-argument constructor leaves it
     * null, and message 3 then finds it in the fragment manager.
     */
    public DevBleScanFrg(DevBleConfigFrg devBleConfigFrg) {
        this.devBleConfigFrg = devBleConfigFrg;
    }

    public DevBleScanFrg() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_ble_dev_tip_layout, null);
        context = (BleConfigAty) getActivity();

        IntentFilter ifil = new IntentFilter();
        ifil.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(mBroadcastReceiver, ifil);
        // devType 2 shows the animated clever-host guide; every other type shows the base-host
        // guide.
        if (context.devType == 2) {
            view.findViewById(R.id.ll_clever_host).setVisibility(View.VISIBLE);
            gif1 = (GifMovieView) view.findViewById(R.id.gif);
            gif1.setMovieResource(R.drawable.fac_gif);

        } else {
            view.findViewById(R.id.ll_add_base_host_guide).setVisibility(View.VISIBLE);

        }
        initBlueTooth();
        return view;

    }

    public void initBlueTooth() {

        // Use this check to determine whether BLE is supported on the device.
        // Then you can
        // selectively disable BLE-related features.
        if (!context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show(context, R.string.ble_not_supported);
        } else {
            // Initializes a Bluetooth adapter. For API level 18 and above, get
            // a reference to
            // BluetoothAdapter through
            // BluetoothManager.
            final BluetoothManager bluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            context.mBluetoothAdapter = bluetoothManager.getAdapter();

            // Checks if Bluetooth is supported on the device.
            if (context.mBluetoothAdapter == null) {
                ToastUtils.show(context, R.string.error_bluetooth_not_supported);

            } else {


                // When Bluetooth is off the user is asked to enable it, and scanning starts only
                // when mBroadcastReceiver later sees STATE_ON.
                if (!context.mBluetoothAdapter.isEnabled()) {
                    // 判断当前的蓝牙状态，如果没打开则打开
                    if (!context.mBluetoothAdapter.isEnabled()) {
                        // 打开弹出框，询问用户是否开启蓝牙
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }

                } else {
                    scanLeDevice(true);
                }
            }
        }

    }

    public void scanLeDevice(final boolean enable) {

        if (enable) {
            // Stops scanning after a pre-defined scan period.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    context.mBluetoothAdapter.stopLeScan(mLeScanCallback);

                }
            }, SCAN_PERIOD);
            mScanning = true;
            context.mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            context.mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {

            // A position of 0 fails the index > 0 test, so only a "9d14" found after the first
            // character counts.
            String struuid = BluetoothUtils.getRecordInfo(scanRecord);
            int index = struuid.indexOf("9d14");


            if (index > 0) {

                switch (context.devType) {
                    case 2:

                        // The type is the single character five positions after the start of
                        // "9d14"; for type 2 it must be "a", otherwise the device is ignored.
                        if (!struuid.substring(index + 5, index + 6).equals("a")) {

                            return;
                        }

                        break;
                    case 8:


                        // The type character is parsed as hex, e.g. "8" gives 8 and matches
                        // devType 8, while "a" gives 10 and is rejected; other devTypes accept any
                        // record containing "9d14".
                        Log.e("DevConfig1", " struuid" + struuid + " type:" + (Integer.valueOf(struuid.substring(index + 5, index + 6), 16)) + " index:" + index);

                        if(Integer.valueOf(struuid.substring(index + 5, index + 6), 16) != context.devType){
                            return;
                        }

                        break;
                }
            } else {
                return;
            }
            // The first accepted device ends the scan and is stored on the host; message 0 moves
            // the connection onto the thread that created the handler.
            mScanning = false;
            context.mBluetoothAdapter.stopLeScan(mLeScanCallback);

                context.bluetoothDevice = device;
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);


        }

    };

    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    // Any earlier service is disconnected and closed before it is replaced, so
                    // only one GATT connection is held.
                    stopConnect();
                    context.bluetoothLeService = new BluetoothLeService(context, handler);
                    // connect is skipped when initialize fails, leaving the user on the guide
                    // page.
                    if (context.bluetoothLeService.initialize()) {
                        context.bluetoothLeService.connect(context.bluetoothDevice.getAddress());
                    }


                    break;

                case 3:
                    // After a recreation the config page is the one the fragment manager restored.
                    if (devBleConfigFrg == null) {
                        for (Fragment f : getFragmentManager().getFragments()) {
                            if (f instanceof DevBleConfigFrg) devBleConfigFrg = (DevBleConfigFrg) f;
                        }
                    }
                    // getWifi fills in the current SSID before the pager shows the config page at
                    // index 1.
                    devBleConfigFrg.getWifi();
                    context.viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }

    };
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            String action = intent.getAction();

            // 查明当前蓝牙的状态

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as 0; only STATE_ON is acted on, which restarts the scan
                // after the enable request.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {

                    case BluetoothAdapter.STATE_ON:

                        scanLeDevice(true);
                        break;


                }
            }
        }
    };


    public void stopConnect() {
        if (context.bluetoothLeService != null) {
            context.bluetoothLeService.disconnect();
            context.bluetoothLeService.close();
        }
    }

    /**
     * The mScanning flag avoids calling stopLeScan when the timeout or a match has already stopped
     * the scan.
     */
    public void stopScane() {
        if (mScanning) {
            mScanning = false;
            context.mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    public void onDestroy() {
        if (gif1 != null) {
            gif1.destroyDrawingCache();
            gif1 = null;
            System.gc();
        }

        // Unregisters the receiver registered in onCreateView, then stops any scan and closes the
        // BLE connection held on the host activity.
        context.unregisterReceiver(mBroadcastReceiver);
        stopScane();
        stopConnect();
        super.onDestroy();
    }
}
