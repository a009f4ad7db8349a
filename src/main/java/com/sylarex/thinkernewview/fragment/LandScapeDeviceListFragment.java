/*
 * Landscape device list that shows three child fragments in a ViewPager, under a tab indicator
 * with matching titles. initView must run before initViewPager because it creates mViewPager and
 * mFragments. The indicator is wired up later, in a posted runnable. Both add buttons open
 * ConfigGuideAty, and camera-add results (request code 4) are passed on to the camera tab.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.indicator.LandScapeViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Landscape device list with three tabs: Sylarex devices, Wi-Fi sockets and cameras.
 */
@SuppressLint("ValidFragment")
public class LandScapeDeviceListFragment extends Fragment implements View.OnClickListener{


    private View view;

    private ViewPager mViewPager;

    private LandScapeViewPagerIndicator indicator;

    private ViewBar topbar;

    /**
     * ViewPager的adapter
     */
    private FragmentPagerAdapter mAdapter = null;

    /**
     * Order matches tabs, and index 2 must stay a DeviceCameraListFrg because onActivityResult
     * casts it.
     */
    public List<Fragment> mFragments;

    private ArrayList<String> tabs = new ArrayList<String>();


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so root layout params from the XML are not
        // applied against the container.
        view = inflater.inflate(R.layout.fragment_landscape_devicelist,null);

        topbar = (ViewBar) view.findViewById(R.id.topbar);
        topbar.setrightImgIsvisible(false);
        topbar.setLeftIsvisible(false);

        view.findViewById(R.id.right_add_btn).setOnClickListener(this);
        view.findViewById(R.id.add_btn_RL).setOnClickListener(this);

        // initView fills mFragments and finds mViewPager, which initViewPager reads, so this order
        // is required.
        initView();
        initViewPager();

        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 4 is passed to the camera tab. The result of the add-guide launch
        // (request code 20) is left to the default handling.
        int REQUEST_CODE_CAMERA_ADD = 4;
        if(requestCode == REQUEST_CODE_CAMERA_ADD)
        {
            ((DeviceCameraListFrg) mFragments.get(2)).onResult(requestCode, resultCode, data);
        }
    }

    private void initViewPager() {
        // The child fragment manager is used because the pages are nested in this fragment.
        // getItem returns the pre-built instances by position.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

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

        mViewPager.setAdapter(mAdapter);

        GlobalVariable.mCurrentPosition = 1;
        // The limit equals the page count (3), so once created, every page is kept alive while
        // swiping.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);

    }

    private void initView() {
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_devicelist_viewpager);
        indicator = (LandScapeViewPagerIndicator) view.findViewById(R.id.tangl_indicator);

        tabs.clear();
        // Titles are taken from the global application context, so they load even before this
        // fragment is attached.
        tabs.add(GlobalVariable.context.getResources().getString(R.string.text_sylarex_dev));
        tabs.add(GlobalVariable.context.getResources().getString(R.string.room_device_choose_wifiscoket));
        tabs.add(GlobalVariable.context.getResources().getString(R.string.main_camera));

        mFragments = new ArrayList<Fragment>();
        mFragments.add(new LandDeviceSylarexFragment());
        mFragments.add(new LandDeviceSocketFragment());
        mFragments.add(new DeviceCameraListFrg());

        // The posted runnable runs on the main thread after onCreateView returns, by which time
        // initViewPager has set the pager adapter that setViewPager needs.
        indicator.post(new Runnable() {
            @Override
            public void run() {
                indicator.setTabItemTitles(tabs);
                indicator.postInvalidate();
                indicator.setSaveEnabled(true);
                indicator.setViewPager(mViewPager, 0);

                // The listener methods are empty, so page changes cause no extra work here.
                indicator.setOnPageChangeListener(new LandScapeViewPagerIndicator.PageChangeListener() {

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
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DeviceListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DeviceListFragment");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.add_btn_RL:
            case R.id.right_add_btn:
                Intent intent = new Intent(GlobalVariable.context, ConfigGuideAty.class);
                // Both add controls start the guide with request code 20.
                startActivityForResult(intent, 20);

                break;
        }
    }
}
