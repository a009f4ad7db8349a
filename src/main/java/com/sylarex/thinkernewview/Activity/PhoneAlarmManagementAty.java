/*
 * Hosts two pages in a ViewCommonViewPager: a phone alarm manager page that is handed the pager,
 * followed by an add-phone-number page. The pager adapter serves pages from mFragments by index,
 * and the pager is also stored in GlobalVariable.guideViewPager, which makes it reachable from
 * outside this activity. Like the other screens, it relaunches the app and ends the process when
 * the main activity is not open or the service is null.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.AddAlarmPhoneNumFragment;
import com.sylarex.thinkernewview.fragment.PhoneAlarmManagerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class PhoneAlarmManagementAty extends FragmentActivity {

	ViewCommonViewPager viewPager;
	/**
	 * Page order is fixed: index 0 is the manager page and index 1 is the add-number page, and
	 * getItem and getCount read this list.
	 */
	List<Fragment> mFragments = new ArrayList<Fragment>();
	FragmentStatePagerAdapter mAdapter;
	public PhoneAlarmManagementAty activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_one_viewpager);

		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {

			activity = this;
			viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);

			// The manager page gets the pager itself, unlike the add-number page.
			mFragments.add(new PhoneAlarmManagerFragment(viewPager));
			mFragments.add(new AddAlarmPhoneNumFragment());

			mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int arg0) {
					return mFragments.get(arg0);
				}

				@Override
				public int getCount() {
					return mFragments.size();
				}
			};

			viewPager.setAdapter(mAdapter);
			// With two pages and a limit of 1, the page next to the current one is kept alive,
			// which here means both pages.
			viewPager.setOffscreenPageLimit(1);
			viewPager.setCurrentItem(0);
			viewPager.setScanScroll(false);

			GlobalVariable.guideViewPager = viewPager;
		} else {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only calls super, which in FragmentActivity forwards results to the hosted fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
