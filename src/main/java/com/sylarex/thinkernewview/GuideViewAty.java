/*
 * Shows a three-page setup guide. onCreate builds one SettingGuideFragment per guide layout into
 * listFragments, hands each the same pager, and serves the list through an inline
 * FragmentPagerAdapter whose count and items come straight from that list.
 */
package com.sylarex.thinkernewview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Window;

import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.fragment.SettingGuideFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideViewAty extends FragmentActivity {

    private ViewCommonViewPager mViewPager;
    List<Fragment> listFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or the platform throws, so
        // this precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_guideview);


        mViewPager = (ViewCommonViewPager) findViewById(R.id.guide_viewpager);
        // Pages are at most two positions apart, so a limit of 3 keeps every guide page alive once
        // created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setScanScroll(true);
        listFragments = new ArrayList<Fragment>();

        listFragments.add(new SettingGuideFragment(R.layout.setting_guide_first, mViewPager));
        listFragments.add(new SettingGuideFragment(R.layout.setting_guide_second, mViewPager));
        listFragments.add(new SettingGuideFragment(R.layout.setting_guide_three, mViewPager));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return listFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for an item only when the FragmentManager holds none
                // for that position, so the prebuilt instance is used just on first display.
                return listFragments.get(position);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
