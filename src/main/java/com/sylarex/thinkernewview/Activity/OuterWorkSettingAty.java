/*
 * Runs the WAN setup screen for the current host device, using an outer pager with a wired
 * fragment and a wireless fragment. The wired fragment has its own inner pager for the static and
 * dynamic setups. On create it registers for "onThinkerSetRouterInfoResponse" broadcasts and asks
 * the device for its WAN setting. The receiver reads the JSON stored in
 * GlobalVariable.mDeviceData.routerInfo and moves the pagers or fills fragment fields to match.
 * GlobalVariable.mCurrentPosition is shared state: page changes set it to 0, 1 or 2, and the top
 * bar's right button reads it to pick the fragment that submits.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.WifiElement;
import com.sylarex.thinkernewview.custom.CustomDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.DynamicConfigFrg;
import com.sylarex.thinkernewview.fragment.StaticConfigFrg;
import com.sylarex.thinkernewview.fragment.WiredConnectionFrg;
import com.sylarex.thinkernewview.fragment.WirelessConnectionsFrg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OuterWorkSettingAty extends FragmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private FragmentStatePagerAdapter mAdapter;
    private LinearLayout link, wifiLink;
    private List<Fragment> mFragments;
    private TextView textLink, textWifi;
    private WiredConnectionFrg wiredConnectionFrg;
    private WirelessConnectionsFrg wirelessConnectionsFrg;
    private ViewBar topbar;
    private IntentFilter filter;
    /**
     * Reused list of scanned networks, cleared on every GetWifiList reply and handed to the
     * wireless fragment once it is refilled.
     */
    private List<WifiElement> results = new ArrayList<>();

    /**
     * Acts only when the reply's callId equals the host's device id, so replies for another device
     * are ignored. The payload is read from GlobalVariable.mDeviceData.routerInfo, not from the
     * intent. Any JSONException, such as a missing key, is printed and the rest of that reply is
     * dropped.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (GlobalVariable.mDeviceData.callId == GlobalVariable.mDeviceHost.getDevId() && action.equals("onThinkerSetRouterInfoResponse")) {
                String jsonStr = GlobalVariable.mDeviceData.routerInfo;
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String actionJson = jsonObj.getString("action");
                    // A GetWanSetting reply mirrors the device's current mode: roto picks the
                    // page, and for static or station mode the stored values are loaded into the
                    // fields.
                    if (actionJson.equals("GetWanSetting")) {
                        String roto = jsonObj.getString("roto");
                        // 设置成动态连接
                        if (roto.equals("dhcp")) {
                            // Index 1 of the inner wired pager is the dynamic page.
                            wiredConnectionFrg.viewPager.setCurrentItem(1);

                        }// 有线连接静态
                        else if (roto.equals("static")) {
                            wiredConnectionFrg.viewPager.setCurrentItem(0);
                            // The static page is entry 0 of the wired fragment's list; it is
                            // filled with the device's address, mask, gateway and DNS array.
                            StaticConfigFrg s = (StaticConfigFrg) wiredConnectionFrg.mFragments
                                    .get(0);
                            String strIP = jsonObj.getString("ipaddr");
                            String strMask = jsonObj.getString("netmask");
                            String strGw = jsonObj.getString("gwaddr");
                            JSONArray strDns = jsonObj.getJSONArray("dns");
                            s.loadOldData(strIP, strMask, strGw, strDns);

                        }// 无线连接
                        else if (roto.equals("sta")) {
                            // The outer pager holds two pages, and ViewPager clamps an index past
                            // the end to the last page, so 2 lands on the wireless page.
                            viewPager.setCurrentItem(2);
                            String ssid = jsonObj.getString("ssid");
                            String key = jsonObj.getString("key");
                            wirelessConnectionsFrg.setSsid(ssid, key);
                        }

                    } else if (actionJson.equals("SettingWan")) {
                        String proto = jsonObj.getString("proto");
                        int result = jsonObj.getInt("result");
                        handler.post(task);
                        if (proto.equals("dhcp")) {

                        } else if (proto.equals("static")) {

                        } else if (proto.equals("sta")) {

                        }
                        if (result == 1) {
                            Toast.makeText(OuterWorkSettingAty.this, R.string.text_config_success, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(OuterWorkSettingAty.this, R.string.text_config_fail, Toast.LENGTH_SHORT).show();
                        }

                    } else if (actionJson.equals("GetWifiList")) {
                        // Clearing first stops repeated scans from stacking duplicates; each array
                        // entry becomes a WifiElement built from its string form.
                        results.clear();
                        handler.post(task);
                        JSONArray wifiList = jsonObj.getJSONArray("data");
                        for (int i = 0; i < wifiList.length(); i++) {
                            WifiElement wifi = new WifiElement();
                            wifi.setData(wifiList.get(i).toString());
                            results.add(wifi);
                        }
                        wirelessConnectionsFrg.setWifiResultAdapter(results);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outer_work_setting_aty);
        // Setup runs only when the main screen is open and the smart service exists; otherwise the
        // app relaunches from its launcher entry and this process is killed.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            // Both pagers start on index 0, the static wired page, so the shared position starts
            // at 0 to match.
            GlobalVariable.mCurrentPosition = 0;
            topbar = (ViewBar) findViewById(R.id.topbar);
            topbar.setLeftClick(new ViewBar.LeftListener() {

                @Override
                public void leftClick() {
                    finish();
                }
            });
            topbar.setRightClick(new ViewBar.RightListener() {
                @Override
                public void rightClick() {
                    // 0 is the static wired page, 1 the dynamic wired page, 2 the wireless page.
                    if (GlobalVariable.mCurrentPosition == 0) {
                        StaticConfigFrg s = (StaticConfigFrg) wiredConnectionFrg.mFragments
                                .get(0);
                        s.staticSetting();
                    } else if (GlobalVariable.mCurrentPosition == 1) {
                        DynamicConfigFrg d = (DynamicConfigFrg) wiredConnectionFrg.mFragments
                                .get(1);
                        d.dynamicSetting();
                    } else if (GlobalVariable.mCurrentPosition == 2) {
                        wirelessConnectionsFrg.settingSta();
                    }
                }
            });
            // The receiver is registered before the request goes out so that a fast reply is not
            // missed.
            filter = new IntentFilter();
            filter.addAction("onThinkerSetRouterInfoResponse");
            registerReceiver(mBroadcastReceiver, filter);
            // The request is a JSON object whose action is GetWanSetting, wrapped in an extra pair
            // of quotes with its inner quotes escaped.
            String action = "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\"";
            GlobalVariable.mThinkerHandle.thinkerSetRouterInfo(
                    GlobalVariable.mDeviceHost.getDevId(), action);
            wifiLink = (LinearLayout) findViewById(R.id.wifi_link_ly);
            link = (LinearLayout) findViewById(R.id.link_ly);
            textLink = (TextView) findViewById(R.id.link);
            textWifi = (TextView) findViewById(R.id.wifi_link);
            link.setOnClickListener(this);
            wifiLink.setOnClickListener(this);
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            mFragments = new ArrayList<>();
            // Both fragments are built once, and the adapter returns these same instances, which
            // the receiver and the top bar call into directly.
            wiredConnectionFrg = new WiredConnectionFrg(this);
            wirelessConnectionsFrg = new WirelessConnectionsFrg(this);
            mFragments.add(wiredConnectionFrg);
            mFragments.add(wirelessConnectionsFrg);

            mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return mFragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    super.destroyItem(container, position, object);
                }
            };

            // On a page change the tab highlight moves and the shared position updates: the wired
            // page takes its inner pager's index (0 static, 1 dynamic), and the wireless page sets
            // 2.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    restView();
                    switch (position) {
                        case 0:
                            GlobalVariable.mCurrentPosition = wiredConnectionFrg.viewPager.getCurrentItem();
                            link.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                            break;
                        case 1:
                           GlobalVariable.mCurrentPosition=2;
                            wifiLink.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            viewPager.setAdapter(mAdapter);
            // With the limit equal to the page count, both pages stay attached, so neither
            // fragment is torn down while the receiver or the top bar uses it.
            viewPager.setOffscreenPageLimit(mFragments.size());
        } else {
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
    }

    /**
     * Clears both tab backgrounds so that only the tab chosen afterward in onPageSelected stays
     * highlighted.
     */
    private void restView() {
        link.setBackgroundDrawable(null);
        wifiLink.setBackgroundDrawable(null);
    }

    @Override
    public void onClick(View v) {

        // The tabs only move the outer pager; the page-change listener then updates the highlight
        // and the shared position.
        switch (v.getId()) {
            case R.id.link_ly:
                viewPager.setCurrentItem(0);
                break;
            case R.id.wifi_link_ly:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }

    }

    /**
     * Only the latest dialog is kept, and each show method dismisses the previous one first.
     */
    private Dialog waiting;
    private Handler handler = new Handler();
    /**
     * Hides the waiting dialog when its timeout runs out or when a SettingWan or GetWifiList reply
     * arrives.
     */
    private Runnable task = new Runnable() {
        public void run() {
            hideWaitingDialog();
        }
    };
    /**
     * When this is set, the next success or failure tip also closes the activity once it hides. It
     * is reset first so a later tip does not finish again.
     */
    boolean isFinish = false;
    private Runnable tipTask = new Runnable() {
        public void run() {
            hideWaitingDialog();
            if (isFinish) {
                isFinish = false;
                finish();
            }
        }
    };

    /**
     * Shows a loading dialog and schedules task to hide it after timeout milliseconds. For
     * example, 5000 hides it five seconds later unless a reply hides it sooner.
     */
    public void showWaitingDialog(String text, boolean showImage, int timeout) {
        hideWaitingDialog();
        waiting = CustomDialog.createLoadingDialog(this, text, true, false, showImage);
        waiting.show();
        handler.postDelayed(task, timeout);
    }

    /**
     * Cancels any pending waiting timeout so it cannot close the tip early, then schedules tipTask
     * after timeout milliseconds.
     */
    public void showSuccessDialog(String text, int timeout) {
        hideWaitingDialog();
        handler.removeCallbacks(task);
        waiting = CustomDialog.createLoadingDialog(this, text, true, false, false);
        waiting.show();
        handler.postDelayed(tipTask, timeout);
    }

    public void showFailureDialog(String text, int timeout) {
        hideWaitingDialog();
        handler.removeCallbacks(task);
        waiting = CustomDialog.createLoadingDialog(this, text, true, false, false);
        waiting.show();
        handler.postDelayed(tipTask, timeout);
    }

    public void hideWaitingDialog() {
        if (waiting != null) {
            waiting.dismiss();
        }
    }
}
