/*
 * Runs the step-by-step add-device guide as nine fragment pages inside a pager. The pages are
 * built once, in a fixed order, and the pager is also stored in GlobalVariable so other code can
 * reach it. On creation the activity first checks that the main screen is open and the smart
 * service exists. If either is missing, it relaunches the app's launch activity and kills the
 * process. Otherwise it asks for location permissions on API 23 and above, builds the pages, and
 * picks the first page from the "configThinker" extra. A child activity result code of 49 counts
 * as a finished setup: it shows a toast, broadcasts "updateUserDevlist" and closes.
 */
package com.sylarex.thinkernewview.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.AgainConnectFrg;
import com.sylarex.thinkernewview.fragment.AirkissFrg;
import com.sylarex.thinkernewview.fragment.BoxAndSocketGuideFrg;
import com.sylarex.thinkernewview.fragment.ConnectIsOKFrg;
import com.sylarex.thinkernewview.fragment.DeviceAddGuideFirstPageFrg;
import com.sylarex.thinkernewview.fragment.GuidePowerFrg;
import com.sylarex.thinkernewview.fragment.HostWifiConfigFrg;
import com.sylarex.thinkernewview.fragment.WiredConnectFrg;
import com.sylarex.thinkernewview.fragment.WiredWirelessChooseFrg;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager's touch listener below never calls performClick, which is what this lint suppression
 * covers.
 */
@SuppressLint("ClickableViewAccessibility")
public class ConfigGuideAty extends FragmentActivity {
    /**
     * Self-reference assigned only in the normal branch of onCreate, so it stays null when the
     * restart branch runs.
     */
    public ConfigGuideAty activity;
    ViewCommonViewPager viewPager;
    FragmentStatePagerAdapter mAdapter;
    /**
     * Becomes 1 only when the "configThinker" extra is 1; every other path leaves or sets it to 0.
     */
    public int addHostType = 0;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private AirkissFrg airkissFrg;
    /**
     * Page indexes are positional: setCurrentItem(1) lands on GuidePowerFrg and setCurrentItem(8)
     * on BoxAndSocketGuideFrg, so reordering these adds changes where each entry path starts.
     */
    public List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        if (MainActivity.mainIsOpen
                && GlobalVariable.mSmartService != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Both location permissions are requested together under one request code whenever
                // either is missing; the result is handled in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat
                        .checkSelfPermission(this,
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // 请求权限
                    requestPermissions(new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION},
                            PERMISSION_REQUEST_COARSE_LOCATION);
                }
            }

            activity = this;
            viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);
            // Returning true consumes every touch delivered to the pager view itself. ACTION_DOWN
            // also hides the soft keyboard of whichever view holds focus.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                private InputMethodManager manager;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    manager = (InputMethodManager) ConfigGuideAty.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            && getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    return true;
                }
            });

            // Created before the list because the same instance is both passed to WiredConnectFrg
            // and added as its own page.
            ConnectIsOKFrg connectIsOKFrg = new ConnectIsOKFrg();

            // One AirkissFrg instance is shared by five pages: it is passed to four constructors
            // and is also page 6.
            airkissFrg = new AirkissFrg();
            mFragments.add(new DeviceAddGuideFirstPageFrg());
            mFragments.add(new GuidePowerFrg());
            mFragments.add(new WiredWirelessChooseFrg(airkissFrg));

            mFragments.add(new WiredConnectFrg(connectIsOKFrg));
            mFragments.add(connectIsOKFrg);
            mFragments.add(new HostWifiConfigFrg(airkissFrg));
            mFragments.add(airkissFrg);
            mFragments.add(new AgainConnectFrg(airkissFrg)); /* 配置失败 */
            mFragments.add(new BoxAndSocketGuideFrg(airkissFrg));
            // getItem returns the prebuilt instances instead of creating new ones, so each page
            // object is the one other pages were given.
            mAdapter = new FragmentStatePagerAdapter(
                    this.getSupportFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    return ConfigGuideAty.this.mFragments.get(position);
                }

                @Override
                public int getCount() {
                    return ConfigGuideAty.this.mFragments.size();
                }
            };
            viewPager.setAdapter(mAdapter);
            // The offscreen limit equals the page count (nine), so no page falls outside it and
            // the shared fragment instances are kept rather than torn down while paging.
            viewPager.setOffscreenPageLimit(mFragments.size());
            viewPager.setScanScroll(false);
            GlobalVariable.guideViewPager = viewPager;

            // Extra 1 starts at page 1 with addHostType 1; extra 2 jumps to page 8 after 300 ms
            // without animation; anything else, including a missing extra, starts at page 0.
            switch (this.getIntent().getIntExtra("configThinker", 0)) {
                case 1:
                    addHostType = 1;
                    viewPager.setCurrentItem(1);
                    break;
                case 2: // 插座盒子
                    addHostType = 0;
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            viewPager.setCurrentItem(8, false);
                        }
                    }, 300);
                    break;
                default:
                    viewPager.setCurrentItem(0);
                    break;
            }

        } else {
            // 程序重启
            Intent i = getPackageManager().getLaunchIntentForPackage(
                    getPackageName());
            // Restart path: the launch intent starts in a new task, this activity finishes, and
            // the process is killed, so none of the pager setup above has run.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(i);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 49 is acted on; any other code leaves the guide open.
        if (resultCode == 49) {
            ToastUtils.show(this, R.string.text_config_success);
            Intent i = new Intent();
            i.setAction("updateUserDevlist");
            sendBroadcast(i);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public List<DevInfo> devInfos = new ArrayList<DevInfo>();

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION:
                // Only the first grant result, coarse location, is checked, and an empty result
                // array shows no warning.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    ToastUtils.show(ConfigGuideAty.this,
                            getString(R.string.text_need_location_perssiom));
                }
                break;
        }

    }
}
