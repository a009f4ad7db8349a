/*
 * Builds a four-page pager for adding codes by manual choice: a relay control page, a code type
 * chooser, a brand list and a brand test page. onCreate runs initview only when the main activity
 * is open and the global service exists; otherwise it relaunches the app and ends the process.
 * initview fetches the relay list for the current host and wires the fragments together through
 * their constructors. It then picks the starting page from whether that list is empty.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.CodeAirBrandsListFrg;
import com.sylarex.thinkernewview.fragment.CodeAirBrandsTestFragment;
import com.sylarex.thinkernewview.fragment.CodeAirControlDevFrg;
import com.sylarex.thinkernewview.fragment.InnerCodeTypeChoose;
import com.gl.GlSlaveRelayDes;

import java.util.ArrayList;
import java.util.List;

public class AddCideAirByOwnAty extends FragmentActivity {
    public ViewCommonViewPager mViewPager;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    private InnerCodeTypeChoose innerCodeTypeChoose;
    private CodeAirBrandsListFrg brandsListFrg;
    private CodeAirBrandsTestFragment brandsTestFragment;
    private CodeAirControlDevFrg codeAirControlDevFrg;

    public int devType;

    public ArrayList<GlSlaveRelayDes> ctrSlaveList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, after which Android no longer accepts window feature
        // requests.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_room_device_choose);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            initview();
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    private void initview() {

        mViewPager = (ViewCommonViewPager) findViewById(R.id.room_device_choose_viewpager);
        GlobalVariable.mRemoteViewPager = mViewPager;

        // The relays of the current host are kept in the public ctrSlaveList, and its size also
        // decides the starting page below.
        ctrSlaveList = GlobalVariable.mSlaveHandle.thinkerGetRelayList(GlobalVariable.mDeviceHost.getDevId());
        mFragments = new ArrayList<Fragment>();
        // Fragments are built in dependency order. The test fragment comes first because both the
        // brand list and the control page take it in their constructors, and the brand list comes
        // before the type chooser that takes it.
        brandsTestFragment = new CodeAirBrandsTestFragment();
        brandsListFrg = new CodeAirBrandsListFrg(brandsTestFragment);
        innerCodeTypeChoose = new InnerCodeTypeChoose(brandsListFrg);
        codeAirControlDevFrg = new CodeAirControlDevFrg(brandsTestFragment);
        // Page indices follow the add order: 0 control page, 1 type chooser, 2 brand list, 3 brand
        // test.
        mFragments.add(codeAirControlDevFrg);
        mFragments.add(innerCodeTypeChoose);
        mFragments.add(brandsListFrg);
        mFragments.add(brandsTestFragment);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        // With four pages the limit is 4, so every page stays alive after it has been created.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(mAdapter);

        // Without controllable relays, start on the code type page
        if (ctrSlaveList.size() > 0) {
            // For example, two relays for the host give size 2, and the pager opens on page 0, the
            // control page.
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }

}
