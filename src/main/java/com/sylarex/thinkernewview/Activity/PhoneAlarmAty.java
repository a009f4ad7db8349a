/*
 * Lists the Thinker hosts found among the bound and temporary devices, with each one's link state,
 * and shows the voice alarm balance. onCreate fills mDevInfos once through getDevList, registers a
 * receiver for the balance reply, asks for the balance and binds the list to an adapter over the
 * same list. The receiver formats the balance into the money text, and tapping a host stores it in
 * GlobalVariable.mSecurityData and opens PhoneAlarmManagementAty with the host's id, name and
 * admin flag. When the main activity is not open or the service is null, the app relaunches itself
 * and ends the process.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.DeviceAdminFlagType;

import java.util.ArrayList;

public class PhoneAlarmAty extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mListview;
    private TextView money;

    private CommonAdapter<DevInfo> mAdapter;
    private GridView gridView;
    /**
     * Backing list of mAdapter, filled once in onCreate; nothing shown here refreshes it later.
     */
    public ArrayList<DevInfo> mDevInfos = new ArrayList<DevInfo>();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_alarm);

        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            // Runs before the adapter is built, and the adapter wraps this same list, so the
            // filtered hosts are shown without a separate notify.
            getDevList();

            IntentFilter filter = new IntentFilter();
            filter.addAction("voiceAlarmBalanceResponse");
            registerReceiver(mBroadcastReceiver, filter);

            money = (TextView) findViewById(R.id.text_money);
            // The reply arrives as a voiceAlarmBalanceResponse broadcast and is handled by
            // mBroadcastReceiver.
            GlobalVariable.mUserHandle.voiceAlarmBalance(true, 50, (byte) 1);

            mAdapter = new CommonAdapter<DevInfo>(this, mDevInfos, R.layout.comm_listview_item_tv) {

                @Override
                public void convert(ViewHolder helper, DevInfo item, int position) {
                    // Each link-state case sets the status text, the name and status colours and
                    // the icon; any other state leaves the holder's views as they already were.
                    helper.getView(R.id.status).setVisibility(View.VISIBLE);
                    TextView name = (TextView) helper.getView(R.id.name);
                    name.setText(item.getDevName());
                    switch (item.getDevLinkState()) {
                        case DEV_CONNECT_LOCAL:
                            helper.setText(R.id.status, getResources().getString(R.string.text_local));
                            helper.setBackground(R.id.icon, R.drawable.facility_icon_thinker_local);
                            helper.setTextColor(R.id.name, getResources().getColor(R.color.black));
                            helper.setTextColor(R.id.status, getResources().getColor(R.color.black));
                            break;
                        case DEV_CONNECT_NOT_YET:
                            helper.setText(R.id.status, getResources().getString(R.string.text_offline));
                            helper.setTextColor(R.id.name, getResources().getColor(R.color.ios7_red));
                            helper.setTextColor(R.id.status, getResources().getColor(R.color.ios7_red));
                            helper.setBackground(R.id.icon, R.drawable.facility_icon_thinker_offline);
                            break;
                        case DEV_CONNECT_REMOTE:
                            helper.setTextColor(R.id.name, getResources().getColor(R.color.black));
                            helper.setTextColor(R.id.status, getResources().getColor(R.color.black));
                            helper.setText(R.id.status, getResources().getString(R.string.text_remote));
                            helper.setBackground(R.id.icon, R.drawable.facility_icon_thinker_remote);
                            break;
                        // This case shows the status text with the offline icon and colours.
                        case DEV_NEED_BIND_AGAIN:
                            helper.setText(R.id.status, "???");
                            helper.setTextColor(R.id.name, getResources().getColor(R.color.ios7_red));
                            helper.setTextColor(R.id.status, getResources().getColor(R.color.ios7_red));
                            helper.setBackground(R.id.icon, R.drawable.facility_icon_thinker_offline);
                            break;
                        default:
                            break;
                    }
                }
            };

            mListview = (ListView) findViewById(R.id.alarm_hosts);
            mListview.setAdapter(mAdapter);
            mListview.setOnItemClickListener(this);

            findViewById(R.id.ll_money_value).setOnClickListener(this);
            findViewById(R.id.rl_back_img).setOnClickListener(this);
            findViewById(R.id.back_img).setOnClickListener(this);
            findViewById(R.id.show_protoco).setOnClickListener(this);
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration made in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void getDevList() {
        mDevInfos.clear();
        // A null result leaves mDevInfos empty, so the list shows no rows.
        ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        if (mCacheDev != null) {
            for (DevInfo devInfo : mCacheDev) {
                // The three Thinker types fall through to one add; every other device type is
                // skipped.
                switch (devInfo.getDevType()) {
                    case GL_DEV_THINKER_MINI:
                    case GL_DEV_THINKER_PRO:
                    case GL_DEV_THINKER:
                        mDevInfos.add(devInfo);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("voiceAlarmBalanceResponse")) {
                // The balance is divided by 100 for display, so 1250 shows as ¥12.5 and 1200 as
                // ¥12.0, because the value is appended as a float.
                int balance = intent.getExtras().getInt("balance");
                Log.e("money", " balance:" + balance);
                StringBuffer buffer = new StringBuffer();
                buffer.append("¥").append(balance / 100.0f);
                money.setText(buffer.toString());
            }

        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both back views close the screen.
        switch (v.getId()) {
            case R.id.rl_back_img:
            case R.id.back_img:
                this.finish();
                break;
            case R.id.ll_money_value:
                intent = new Intent(this, AccountManagementAty.class);
                startActivity(intent);
                break;
            case R.id.show_protoco:
                // Opens FeedbackAty and passes it a fixed page address under the "url" extra.
                intent = new Intent();
                intent.setClass(this, FeedbackAty.class);
                intent.putExtra("url", "http://www.vendor.example/thinker/voiceAlarm.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PhoneAlarmManagementAty.class);
        // The position indexes mDevInfos directly, which matches the rows because the adapter
        // shows that same list.
        DevInfo devInfo = mDevInfos.get(position);
        // The chosen host is kept globally as well as passed in the bundle.
        GlobalVariable.mSecurityData.mDevInfo = devInfo;
        Bundle bundle = new Bundle();
        bundle.putInt("devId", devInfo.getDevId());
        bundle.putString("devName", devInfo.getDevName());
        // isAdmin is true only when the device's admin flag is IS_ME.
        bundle.putBoolean("isAdmin", devInfo.mDevAdminFlag == DeviceAdminFlagType.IS_ME);
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
