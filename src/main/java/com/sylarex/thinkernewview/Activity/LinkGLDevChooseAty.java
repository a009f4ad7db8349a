/*
 * Hosts a two-page chooser: the first page picks a device and the second sets that device's state.
 * The state page is built first and the same object is both handed to the first page and placed as
 * the second page, so the two share it. The pager always starts on the device list.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.LinKGLDevStateChooseFrg;
import com.sylarex.thinkernewview.fragment.LinkSylarexDevChooseFrg;

import java.util.ArrayList;
import java.util.List;

/**
 * Trigger device chooser of the older linkage screens (LinkConditionDevAty): page 0 lists the
 * host's keys, remotes and security devices, page 1 sets the chosen one's state, weekdays and time
 * window. Page 1 closes the screen with result 70 and the choice.
 */
public class LinkGLDevChooseAty extends FragmentActivity {

	private List<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_one_viewpager);
		// Without the main screen or the service the app relaunches from its launcher intent and
		// this process ends; the return skips building the pages.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			Process.killProcess(Process.myPid());
			System.exit(0);
			return;
		}
		ViewCommonViewPager viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);
		// One instance is used twice: as the argument to page 0 and as page 1 itself.
		LinKGLDevStateChooseFrg stateChooseFrg = new LinKGLDevStateChooseFrg();
		mFragments.add(new LinkSylarexDevChooseFrg(viewPager, stateChooseFrg));
		mFragments.add(stateChooseFrg);
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		});
		// Both pages stay built while the other is shown, so neither loses its state when the
		// pager moves.
		viewPager.setOffscreenPageLimit(mFragments.size());
		viewPager.setScanScroll(false);
		viewPager.setCurrentItem(0);
	}
}
