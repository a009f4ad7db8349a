/*
 * Runs a two-step wizard in a pager for adding or editing a humidity or temperature scene trigger,
 * with one fragment for each step. onCreate first checks that the main screen is open and the
 * shared service exists, and relaunches the app if either is missing. initView then reads the
 * intent extras, builds both steps and picks the starting page. The page listener records
 * currentPage, and the title bar's left button reads it to choose between stepping back and
 * closing.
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
import com.sylarex.thinkernewview.fragment.TemAndHumSceneSecondStepFrg;
import com.sylarex.thinkernewview.fragment.TemAndHumScenenFirstStepFrg;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释：温湿度触发器添加界面
 */
@SuppressLint("InflateParams") public class LinkTemAndTumSceneAty extends FragmentActivity {

	FragmentStatePagerAdapter mAdapter;
	ViewCommonViewPager viewPager;
	private ViewBar viewBar;
	//传进来的类型
	private int type = -1;
	private int currentPage;
	private boolean isBaseEdit, isTriggerEdit;

	List<Fragment> mFragments = new ArrayList<Fragment>();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_condition_tem_hum_aty);
		if (MainActivity.mainIsOpen &&
				GlobalVariable.mSmartService != null) {
			// Sets the shared oneCondition flag before the step fragments are created.
			GlobalVariable.mLinkSceneData.oneCondition = true;
			initView();
		} else {
			// Restart path: the launcher intent reopens the app from its entry point, then this
			// screen finishes and the process is ended.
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
		// A missing conditionType yields 0, so the humidity title is the default, and any non-zero
		// value shows the temperature title.
		type = getIntent().getIntExtra("conditionType", 0);
		isBaseEdit = getIntent().getBooleanExtra("BaseEdit", false);
		isTriggerEdit = getIntent().getBooleanExtra("triggerEdit", false);
		if(type == 0){
			viewBar.settilteText(R.string.text_hum);
		}else{
			viewBar.settilteText(R.string.text_tem);
		}
		viewBar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				// Editing an existing trigger opens on step 1 by itself, so back closes the screen
				// there instead of showing step 0.
				if (currentPage == 1 && !isTriggerEdit) {
					viewPager.setCurrentItem(0);
				} else {
					finish();
				}
			}
		});
		viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);
		mFragments.add(new TemAndHumScenenFirstStepFrg(viewPager, type, isBaseEdit));
		mFragments.add(new TemAndHumSceneSecondStepFrg(type, isTriggerEdit));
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
		// A limit equal to the page count (2) keeps both step fragments alive, so entries on one
		// step survive while the other is shown.
		viewPager.setOffscreenPageLimit(mFragments.size());
		// When both flags are set, base editing wins and the wizard starts at step 0; trigger
		// editing alone starts at step 1.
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
				// Updated on every scroll callback, so the left label reads prev on step 1 of a
				// new or base edit and back otherwise.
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
