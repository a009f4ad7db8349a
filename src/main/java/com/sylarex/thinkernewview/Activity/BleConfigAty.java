/*
 * Hosts the two-step Bluetooth LE setup flow in a pager: the scan page is index 0 and the config
 * page is index 1. The scan fragment is built with a reference to the config fragment. Public
 * fields expose state such as devType and viewPager to code that holds this activity; only devType
 * and viewPager are assigned here. If the main activity isn't open or the service is null, the app
 * is relaunched and the process killed.
 */
package com.sylarex.thinkernewview.Activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.DevBleConfigFrg;
import com.sylarex.thinkernewview.fragment.DevBleScanFrg;
import com.sylarex.thinkernewview.socket.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;

public class BleConfigAty extends FragmentActivity {

    private FragmentStatePagerAdapter mAdapter;
    public ViewCommonViewPager viewPager;
    public List<Fragment> mFragments = new ArrayList<>();
    public int devType;
    public BluetoothLeService bluetoothLeService;

    public BluetoothDevice bluetoothDevice;
    private DevBleConfigFrg devBleConfigFrg;
    private DevBleScanFrg devBleScanFrg;
    public BluetoothAdapter mBluetoothAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);

        if(MainActivity.mainIsOpen&&GlobalVariable.mSmartService!=null) {
            Bundle bundle = getIntent().getExtras();
            // Expects the intent to carry extras. getInt returns 0 when "devType" is missing.
            devType = bundle.getInt("devType");
            viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);
            devBleConfigFrg = new DevBleConfigFrg();
            // The scan fragment receives the config fragment directly, so the scan step can reach
            // the config step's instance.
            devBleScanFrg =  new DevBleScanFrg(devBleConfigFrg);
            // Add order sets the page indices: the scan page comes first and is shown at start.
            mFragments.add(devBleScanFrg);
            mFragments.add(devBleConfigFrg);
            mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return mFragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

            };
            viewPager.setAdapter(mAdapter);
            // A limit equal to the page count keeps both pages attached, so the config fragment
            // isn't destroyed while the scan page is shown.
            viewPager.setOffscreenPageLimit(mFragments.size());
            viewPager.setCurrentItem(0);
            viewPager.setScanScroll(false);
        }else{
            // Same relaunch path as the other screens: start the launcher activity in a new task,
            // finish, then end the process.
            Intent mainintent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainintent);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }
}
