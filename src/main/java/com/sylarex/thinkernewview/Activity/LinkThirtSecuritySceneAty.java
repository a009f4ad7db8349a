/*
 * Runs a two-step pager wizard for a third-party arm and disarm scene trigger, and follows the
 * same flow as the temperature and humidity trigger screen. onCreate relaunches the app unless the
 * main screen is open and the shared service exists. Otherwise initView reads the two edit flags
 * and builds both steps, with the first step holding the pager. It then chooses the starting page,
 * and the page listener keeps currentPage current for the left button.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.ThirtSecuritySceneSecondStepFrg;
import com.sylarex.thinkernewview.fragment.ThirtSecurityScenenFirstStepFrg;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释：三方布放撤防触发器aty
 */
@SuppressLint("InflateParams") public class LinkThirtSecuritySceneAty extends FragmentActivity {
	//三方布放撤防触发器添加界面
	private int currentPage;
	private ViewCommonViewPager viewPager;
	private FragmentStatePagerAdapter mAdapter;
	private ViewBar viewBar;
	private boolean isTriggerEdit,isBaseEdit;

	private List<Fragment> mFragments = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView, or the window feature request is rejected.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_condition_tem_hum_aty);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			// Sets the shared oneCondition flag before initView builds the steps.
			GlobalVariable.mLinkSceneData.oneCondition = true;
			initView();
		} else {
			// Restart path: reopen the app through its launcher intent, finish this screen and end
			// the process.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
	
	private void initView(){
		viewBar = (ViewBar)findViewById(R.id.condition_dev_topbar);
		isBaseEdit = getIntent().getBooleanExtra("BaseEdit", false);
		isTriggerEdit = getIntent().getBooleanExtra("triggerEdit", false);
		viewBar.settilteText(R.string.text_dev_third_Security);
		viewBar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				// A trigger edit starts on step 1 and never shows step 0, so back closes the
				// screen instead of paging backwards.
				if (currentPage == 1 && !isTriggerEdit) {
					viewPager.setCurrentItem(0);
				} else {
					finish();
				}
			}
		});
		viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);
		mFragments.add(new ThirtSecurityScenenFirstStepFrg(viewPager, isBaseEdit));
		// Unlike the first step, the second step receives both edit flags.
		mFragments.add(new ThirtSecuritySceneSecondStepFrg(isTriggerEdit, isBaseEdit));
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager())
		{

			@Override
			public int getCount()
			{
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0)
			{
				return mFragments.get(arg0);
			}
		};
		viewPager.setAdapter(mAdapter);
		// With the limit set to the page count of 2, neither step fragment is torn down while the
		// other is on screen.
		viewPager.setOffscreenPageLimit(mFragments.size());
		// If both flags are set, the base-edit case wins and the wizard opens at step 0.
		if (isBaseEdit) {
			viewPager.setCurrentItem(0);
		} else if (isTriggerEdit) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
		viewPager.setScanScroll(false);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Each scroll callback refreshes currentPage and the left label: prev on step 1
				// unless this is a trigger edit, back otherwise.
				currentPage = position;
				if (position == 1 && !isTriggerEdit) {
					viewBar.setLiftText(R.string.prev);
				} else {
					viewBar.setLiftText(R.string.text_back);
				}
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	
	

}
