/*
 * Hosts a three-step setup guide in a pager, showing the power, phone Wi-Fi and finish fragments
 * in that order. The adapter serves the fragment instances built once in mFragments, and the pager
 * is stored in GlobalVariable.guideViewPager so other code can move between pages. As on the other
 * screens, the app is relaunched and the process killed when MainActivity is not open or the smart
 * service is missing.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.YKB3sConfigFinishFrg;
import com.sylarex.thinkernewview.fragment.YKB3sPhoneWiFiFrg;
import com.sylarex.thinkernewview.fragment.YKB3sPowerFrg;

import java.util.ArrayList;
import java.util.List;

public class YKB3sConfigGuide extends FragmentActivity {
	ViewCommonViewPager viewPager;
	FragmentStatePagerAdapter mAdapter;

	List<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_one_viewpager);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);

			mFragments.add(new YKB3sPowerFrg());
			mFragments.add(new YKB3sPhoneWiFiFrg());
			mFragments.add(new YKB3sConfigFinishFrg());

			mAdapter = new FragmentStatePagerAdapter(
					getSupportFragmentManager()) {
				@Override
				public int getCount() {
					return mFragments.size();
				}

				@Override
				public Fragment getItem(int arg0) {
					// Returns the pre-built instance at that index rather than creating a new
					// fragment.
					return mFragments.get(arg0);
				}
			};

			viewPager.setAdapter(mAdapter);
			// A limit equal to the page count (3) keeps every step's fragment alive while paging.
			viewPager.setOffscreenPageLimit(mFragments.size());
			// The guide always starts at the power step.
			viewPager.setCurrentItem(0);
			viewPager.setScanScroll(false);
			GlobalVariable.guideViewPager = viewPager;
		} else {
			// Same fallback as the other screens: relaunch in a new task, then end the process.
			Intent intent = getPackageManager().
					getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

}
