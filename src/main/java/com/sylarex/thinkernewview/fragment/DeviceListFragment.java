/*
 * Hosts a three-page device screen: a pager with a tab indicator holding the host-device list, a
 * Wi-Fi socket page and a camera list page, plus a top bar whose right button opens the
 * configuration guide. onCreateView wires the bar, then initView builds the page list and tab
 * titles, and only then can initViewPager put an adapter over that list, so the two init calls
 * must stay in this order. Results for the camera page's request codes are forwarded to the camera
 * fragment, and analytics page events bracket resume and pause.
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
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DeviceListFragment extends Fragment {
	private TangleViewPagerIndicator indicator;
    private ViewBar topbar;
    private ViewPager mViewPager;
	private View view;
	/**
	 * Pages in pager order; onActivityResult casts index 2 to the camera list directly, so
	 * inserting or reordering pages shifts that index.
	 */
	public List<Fragment> mFragments;
	private FragmentPagerAdapter mAdapter = null;
	/**
	 * Tab titles, cleared and rebuilt in initView; their order must match mFragments page for
	 * page.
	 */
	private ArrayList<String> tabs = new ArrayList<String>();

    @SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_devicelist,null);
        topbar=(ViewBar) view.findViewById(R.id.topbar);
		topbar.setrightImgIsvisible(true);
		topbar.setLeftIsvisible(false);
		topbar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
                Intent intent = new Intent(GlobalVariable.context, ConfigGuideAty.class);
                // The result for request code 20 comes back to onActivityResult here, which only
                // acts on the camera page's request codes.
                startActivityForResult(intent, 20);
			}
		});
		initView();
		initViewPager();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera page starts its live view (1), edit (2) and add (4) screens through this
		// fragment, so their results are forwarded to it. The constant 27 matches none of the
		// cases, so the default branch always runs and the camera page is at index 2.
		int REQUEST_CODE_CAMERA_VIEW = 1, REQUEST_CODE_CAMERA_EDIT = 2, REQUEST_CODE_CAMERA_ADD = 4;
		if (requestCode == REQUEST_CODE_CAMERA_VIEW || requestCode == REQUEST_CODE_CAMERA_EDIT
				|| requestCode == REQUEST_CODE_CAMERA_ADD) {
			// 设备标志为固定值 27
			switch (27) {
				case 30:
				case 32:
				case 41:
				case 42:
					((DeviceCameraListFrg) mFragments.get(1)).onResult(requestCode, resultCode, data);
					break;
				default:
					((DeviceCameraListFrg) mFragments.get(2)).onResult(requestCode, resultCode, data);
					break;
			}
		}
	}

	private void initViewPager() {
		// Uses the child fragment manager, so the pages are owned by this fragment rather than by
		// the activity.
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);
			}
		};
		mViewPager.setAdapter(mAdapter);
		GlobalVariable.mCurrentPosition = 1;
		// The limit equals the page count (3), so every page stays created while swiping instead
		// of being destroyed and rebuilt.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.setCurrentItem(0);
	}

	private void initView() {
		mViewPager = (ViewPager) view.findViewById(R.id.fragment_devicelist_viewpager);
		mFragments = new ArrayList<>();
		mFragments.add(new DeviceSylarexFragment());
		indicator = (TangleViewPagerIndicator) view.findViewById(R.id.tangl_indicator);
		tabs.clear();
		tabs.add(getString(R.string.text_sylarex_dev));
		// The constant 27 reaches the default branch, so the socket tab is added and the titles
		// read device, socket, camera.
		switch (27) {
            case 30:
            case 32:
            case 41:
            case 42:
                break;
            default:
                tabs.add(getString(R.string.room_device_choose_wifiscoket));
                break;
		}
		tabs.add(getString(R.string.main_camera));
		indicator.setTabItemTitles(tabs);
		indicator.postInvalidate();
		indicator.setSaveEnabled(true);
		// Bound before the socket and camera pages are appended and before initViewPager sets the
		// adapter; the titles list already holds all three entries at this point.
		indicator.setViewPager(mViewPager, 0);

		// Same constant choice as the tab switch, so the pages become device, socket, camera and
		// line up with the three titles.
		switch (27) {
            case 30:
            case 32:
            case 41:
            case 42:
                break;
            default:
                mFragments.add(new DeviceSocketFragment());
                break;
		}
		mFragments.add(new DeviceCameraListFrg());
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with onPageEnd in onPause so analytics records time spent on this page.
		MobclickAgent.onPageStart("DeviceListFragment");
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("DeviceListFragment");
	}
}
