/*
 * Shows manual, timing and global scene lists as three fragment pages under a tab indicator.
 * onCreate builds the tabs, pages and receiver only when MainActivity.mainIsOpen is set and
 * GlobalVariable.mSmartService exists; otherwise it relaunches the app and kills the process. A
 * receiver for the "onMacroListGetResponse" broadcast reads GlobalVariable.mMacroCallBack and,
 * when its devId matches the scene host, passes the macro list to the manual and timing fragments.
 * onResume and onPause report page start and end to MobclickAgent.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.LeftListener;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.LinkGlobalFrg;
import com.sylarex.thinkernewview.fragment.LinkManualFrg;
import com.sylarex.thinkernewview.fragment.LinkTimingFrg;
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SceneLinkAty extends FragmentActivity {

    private ArrayList<Fragment> mFragmentList;
    private ViewPager mViewPager;
    private FragmentStatePagerAdapter mAdapter;
    private ViewBar topbar;
    /**
     * These flags index both mFragmentList and the tab titles, so the add order in onCreate
     * (manual, timing, global) must stay in step with them.
     */
    final int ManualSceneFlag = 0, TimingSceneFlag = 1, GlobalSceneFlag = 2;
    private ArrayList<String> tabs = new ArrayList<String>();
    private TangleViewPagerIndicator indicator;
    private IntentFilter filter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the receiver is registered only in the
        // guarded branch.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_link_aty);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            indicator = (TangleViewPagerIndicator) findViewById(R.id.tangl_indicator);
            tabs.add(getResources().getString(R.string.text_manual_scene));
            tabs.add(getResources().getString(R.string.text_timing_scene));
            tabs.add(getResources().getString(R.string.text_global_scene));
            filter = new IntentFilter();
            // This filter delivers only the macro-list response action, which onReceive checks
            // again before acting.
            filter.addAction("onMacroListGetResponse");
            registerReceiver(mBroadcastReceiver, filter);
            mFragmentList = new ArrayList<Fragment>();
            mFragmentList.add(new LinkManualFrg());
            mFragmentList.add(new LinkTimingFrg());
            mFragmentList.add(new LinkGlobalFrg());
            mViewPager = (ViewPager) findViewById(R.id.viewPager);
            indicator.setTabItemTitles(tabs);
            indicator.postInvalidate();
            indicator.setSaveEnabled(true);
            // The indicator starts on the manual tab, position 0.
            indicator.setViewPager(mViewPager, ManualSceneFlag);
            // A limit equal to the page count (3) keeps every page within reach of the current
            // one, so the pager retains all three fragments instead of destroying off-screen ones.
            mViewPager.setOffscreenPageLimit(mFragmentList.size());
            mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

                @Override
                public int getCount() {
                    return mFragmentList.size();
                }

                @Override
                public android.support.v4.app.Fragment getItem(int position) {
                    // Returns the prebuilt instances, so the fragments the receiver casts and
                    // calls are the ones the pager first adds.
                    return mFragmentList.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    Log.i("destroyItem", "test");
                    super.destroyItem(container, position, object);
                }
            };
            mViewPager.setAdapter(mAdapter);
            topbar = (ViewBar) findViewById(R.id.topbar);
            // 点击返回
            topbar.setLeftClick(new LeftListener() {

                @Override
                public void leftClick() {
                    finish();
                }
            });
            // This screen has no right-hand action, so both the image and the text on the right of
            // the bar are hidden.
            topbar.setrightImgIsvisible(false);
            topbar.setrightTextIsvisible(false);
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so start and end are paired in the
        // analytics report.
        MobclickAgent.onPageStart("SceneLinkAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SceneLinkAty");
        MobclickAgent.onPause(this);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("onMacroListGetResponse")) {
                // Responses for any other device are ignored; the global fragment never receives
                // the list, only the manual and timing ones, cast by their fixed index.
                if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.mSceneHost.getDevId()) {
                    ((LinkManualFrg) mFragmentList.get(ManualSceneFlag)).loadScene(GlobalVariable.mMacroCallBack.glMacroInfoList);
                    ((LinkTimingFrg) mFragmentList.get(TimingSceneFlag)).loadScene(GlobalVariable.mMacroCallBack.glMacroInfoList);
                }
            }

        }
    };
}
