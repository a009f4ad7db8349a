/*
 * Hosts a single settings fragment in a pager: ClothRemovalFrg when the launching intent's action
 * is "IsSecurity", otherwise SoundAlarmFrg, with the top bar title set to match. When the main
 * screen or the service is gone, it relaunches the app instead, and it reports resume and pause to
 * Umeng analytics.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.ClothRemovalFrg;
import com.sylarex.thinkernewview.fragment.SoundAlarmFrg;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class KeySeuritySetting extends FragmentActivity {
    private ViewBar topbar;

    private List<Fragment> mFragments;
    private FragmentStatePagerAdapter mAdapter;
    ViewCommonViewPager mViewPager;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_seurity_aty);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            mViewPager = (ViewCommonViewPager) findViewById(R.id.setting_security_viewpager);
            mViewPager.setScanScroll(false);
            topbar = (ViewBar) findViewById(R.id.viewbar);
            topbar.setLeftClick(new ViewBar.LeftListener() {

                @Override
                public void leftClick() {

                    finish();
                }
            });
            // iniView uses topbar and mViewPager, so it runs after both are bound.
            iniView();
        } else {
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private void iniView() {
        mFragments = new ArrayList<Fragment>();
        // The action is compared against a literal, so the launching intent must carry an action.
        if (getIntent().getAction().equals("IsSecurity")) {
            mFragments.add(new ClothRemovalFrg());
            topbar.settilteText(R.string.text_cloth_removal);
        } else {
            mFragments.add(new SoundAlarmFrg());
            topbar.settilteText(R.string.text_sound_alarm);
        }
        // Pages come straight from mFragments by position, so the count and order follow that
        // list.
        mAdapter = new FragmentStatePagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                super.destroyItem(container, position, object);
            }

        };
        mViewPager.setAdapter(mAdapter);

        mViewPager.setCurrentItem(0, false);
        // The offscreen limit equals the page count, so every page stays attached.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }


    /**
     * Shows or hides the "alarm exists" hint.
     */
    public void setAlarmExistVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden hint takes no layout space.
        if (visible)
            findViewById(R.id.text_alarm_exist).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.text_alarm_exist).setVisibility(View.GONE);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below for Umeng session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
