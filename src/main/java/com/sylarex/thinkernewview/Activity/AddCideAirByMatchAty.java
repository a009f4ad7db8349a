/*
 * Hosts a three-page pager that walks through code matching: a code type chooser, the intelligent
 * match page and its result page, in that order. onCreate builds the pages through initview only
 * when the main activity is open and the global service exists. Otherwise it relaunches the app
 * from its launch intent and ends this process. The pager is also stored in
 * GlobalVariable.mRemoteViewPager, so code holding that global reaches the same pager instance.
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
import com.sylarex.thinkernewview.fragment.CodeAirIntelligentMatchFrg;
import com.sylarex.thinkernewview.fragment.CodeAirIntelligentMatchResultFrg;
import com.sylarex.thinkernewview.fragment.MatchCodeTypeChoose;

import java.util.ArrayList;
import java.util.List;

public class AddCideAirByMatchAty extends FragmentActivity {

    public ViewCommonViewPager mViewPager;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    private CodeAirIntelligentMatchFrg intelligentMatchFrg;
    private CodeAirIntelligentMatchResultFrg matchResultFrg;

    public int devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call stays ahead of the
        // layout being set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_room_device_choose);
        // If either the main activity flag or the global service is missing, the else branch
        // restarts the app, finishes and kills the current process instead of building the pages.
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
        mFragments = new ArrayList<Fragment>();
        intelligentMatchFrg = new CodeAirIntelligentMatchFrg();
        matchResultFrg = new CodeAirIntelligentMatchResultFrg();

        // The match fragment is created before the chooser because the chooser takes it in its
        // constructor.
        Fragment codeTypeChoose = new MatchCodeTypeChoose(intelligentMatchFrg);
        mFragments.add(codeTypeChoose);
        mFragments.add(intelligentMatchFrg);
        mFragments.add(matchResultFrg);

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

        // A limit equal to the page count (3 here) keeps every page alive once it has been
        // created, so swiping does not destroy and rebuild fragments.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
    }


}
