/*
 * Hosts two list fragments, part list first and base list second, in a pager whose swiping is
 * turned off. When GlobalVariable.isNormalStart is false or saved state exists, it relaunches the
 * app's launch activity and kills its own process instead of building any UI. On a normal start it
 * collects the location-part devices from the global device list.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Window;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.PositionAlarmBaseListFrg;
import com.sylarex.thinkernewview.fragment.PositionAlarmPartListFrg;
import com.gl.DevInfo;

import java.util.ArrayList;
import java.util.List;

//定位报警机列表
public class PositionAlarmAty extends FragmentActivity{

	public List<Fragment> mFragments = new ArrayList<Fragment>();
	public FragmentStatePagerAdapter mAdapter;
	public List<DevInfo> partInfos = new ArrayList<DevInfo>();

	public ViewCommonViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Only a fresh, normal start builds the screen; process recreation or state restore falls
		// through to the restart branch.
		if (GlobalVariable.isNormalStart && savedInstanceState== null) {
			super.onCreate(savedInstanceState);
			
			//设置布局
			setContentView(R.layout.common_one_viewpager);
			
			getDevInfoList();
			
			initView();
		} else {
			// A new task is started from the launch entry before the current process exits, so the
			// user lands back at the app's start.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());  
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);  
	        finish();  
	        android.os.Process.killProcess(android.os.Process.myPid());  
	        System.exit(0); 
		}
		
	}

	
	private void initView() {
		
		viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);
		
		mFragments.add(new PositionAlarmPartListFrg());
		mFragments.add(new PositionAlarmBaseListFrg());//主端

		
		// getItem hands back the same prebuilt fragment instances instead of creating new ones.
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		viewPager.setAdapter(mAdapter);
		// Keeps every page alive offscreen, here both fragments.
		viewPager.setOffscreenPageLimit(mFragments.size());
		viewPager.setCurrentItem(0);
		// Disables swipe paging on this custom pager, so pages change only through setCurrentItem.
		viewPager.setScanScroll(false);

	}
	
	private void getDevInfoList() {
		ArrayList<DevInfo> devInfos = GlobalVariable.mDeviceHandle.getGlDevList();
		// Cleared first so repeated calls do not duplicate entries.
		partInfos.clear();
		for (DevInfo devInfo : devInfos) {
			switch (devInfo.getDevType()) {
			      //主控后台定位报警器的子部件
				  case GL_DEV_LOCATION_PARTS: {
					  partInfos.add(devInfo);
					  break;
				  }
			}
		}
	}
}
