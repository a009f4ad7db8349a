/*
 * Shows security devices on two swipeable pages, each a SylarexThirdSecurityFrg built for one
 * security type, with a tab indicator bound to the pager. iniView builds the tab titles, the
 * fragments and a FragmentPagerAdapter that serves them from mFragments. onResume and onPause
 * report the page to Umeng analytics.
 */
package com.sylarex.thinkernewview.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.view.Window;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.SylarexThirdSecurityFrg;
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;
import com.gl.DevInfoExt;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page pager of security devices. The first tab is titled Sylarex and the second third-party,
 * and the indicator tracks the pager.
 */
public class SeurityDeviceAty extends FragmentActivity {
    private ViewCommonViewPager mViewpager;
    private TangleViewPagerIndicator indicator;
    private SylarexThirdSecurityFrg sylarexThirdSecurityFrg1;
    private SylarexThirdSecurityFrg sylarexThirdSecurityFrg2;
    List<DevInfoExt> mDatas = new ArrayList<DevInfoExt>();
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    /**
     * Tab titles in page order; index 0 holds the Sylarex title.
     */
    private ArrayList<String> tabs = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.seurity_frg);
        iniView();
        super.onCreate(savedInstanceState);
    }

    private void iniView() {

        mViewpager = (ViewCommonViewPager) findViewById(R.id.security_viewpager);
        indicator = (TangleViewPagerIndicator) findViewById(R.id.seurity_indicator);
        tabs.add(getResources().getString(R.string.text_Sylarex));
        tabs.add(getResources().getString(R.string.text_third_device));
        indicator.setTabItemTitles(tabs);
        indicator.postInvalidate();
        indicator.setSaveEnabled(true);
        // Binds the indicator to the pager, starting on page 0; the pager gets its adapter at the
        // end of iniView.
        indicator.setViewPager(mViewpager, 0);

        // Frg1 is built with the third-party type and Frg2 with the Sylarex type.
        sylarexThirdSecurityFrg1 = new SylarexThirdSecurityFrg(
                GlobalVariable.SECURITY_TYPE_3THPARTY);
        sylarexThirdSecurityFrg2 = new SylarexThirdSecurityFrg(
                GlobalVariable.SECURITY_TYPE_SYLAREX);
        mFragments = new ArrayList<Fragment>();
        // The page order must match the tab titles: page 0 is Sylarex (Frg2) and page 1 is
        // third-party (Frg1).
        mFragments.add(sylarexThirdSecurityFrg2);
        mFragments.add(sylarexThirdSecurityFrg1);
        mViewpager.setScanScroll(true);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // The page count comes from mFragments, so adding a fragment there adds a page.
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances rather than creating new ones, so each page keeps
                // the security type it was constructed with.
                return mFragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                super.destroyItem(container, position, object);
            }

        };
        indicator
                .setOnPageChangeListener(new TangleViewPagerIndicator.PageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        mViewpager.setAdapter(mAdapter);
        // A limit equal to the page count keeps both fragments alive while swiping instead of
        // recreating them.
        mViewpager.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same name for Umeng to pair the
        // page visit.
        MobclickAgent.onPageStart("SeurityDeviceAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SeurityDeviceAty");
        MobclickAgent.onPause(this);
    }
}
