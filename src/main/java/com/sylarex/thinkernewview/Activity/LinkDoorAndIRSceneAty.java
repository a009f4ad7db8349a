/*
 * Hosts a two-page linkage wizard whose pages change only from code, passing the condition type
 * and part trigger from the extras to both page fragments. onCreate marks the shared
 * GlobalVariable.mLinkSceneData as a one-condition linkage before the pages are built. The
 * activity tracks which page is shown, so the bar's left button steps back from page 1 to page 0
 * instead of closing, except in a trigger-only edit.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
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
import com.sylarex.thinkernewview.fragment.DoorAndIRSceneSecondStepFrg;
import com.sylarex.thinkernewview.fragment.DoorAndIRScenenFirstStepFrg;

import java.util.ArrayList;
import java.util.List;

/**
 * Linkage condition set by a door sensor (conditionType 2), an infrared sensor (3), a location
 * part (8, "partTrigger" 1-4) or an FB1 road (9, "partTrigger" = road), built like
 * LinkPannelSceneAty: page 0 names the linkage and its time window, page 1 holds the trigger
 * states and actions. "BaseEdit" edits the first step of the linkage in
 * GlobalVariable.glNewLinkageInfo, "triggerEdit" opens straight on page 1. The pages set result
 * 201 when the linkage is complete.
 */
public class LinkDoorAndIRSceneAty extends FragmentActivity {

	private ViewBar viewBar;
	private ViewCommonViewPager viewPager;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Updated from onPageScrolled and read by the left button.
	 */
	private int currentPage;
	/**
	 * When true there is no way back to page 0: the left button closes the screen and reads Back.
	 */
	private boolean isTriggerEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_condition_tem_hum_aty);
		// The shared linkage data is touched only when the main screen and service are up;
		// otherwise the app relaunches and the process ends.
		if (MainActivity.mainIsOpen && null != GlobalVariable.mSmartService) {
			GlobalVariable.mLinkSceneData.oneCondition = true;
			initView();
		} else {
			Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(restartIntent);
			finish();
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}

	private void initView() {
		viewBar = (ViewBar) findViewById(R.id.condition_dev_topbar);
		boolean isBaseEdit = getIntent().getBooleanExtra("BaseEdit", false);
		isTriggerEdit = getIntent().getBooleanExtra("triggerEdit", false);
		// Defaults to the door sensor type 2, which also takes the default title.
		int type = getIntent().getIntExtra("conditionType", 2);
		int partTrigger = getIntent().getIntExtra("partTrigger", 0);
		switch (type) {
			case 3:
				viewBar.settilteText(R.string.text_slave_type_ir_sensor);
				break;
			case 8:
				viewBar.settilteText(R.string.text_more_condition_part);
				break;
			case 9:
				viewBar.settilteText(R.string.text_fb1);
				break;
			default:
				viewBar.settilteText(R.string.text_slave_type_door_sensor);
				break;
		}
		viewBar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				if (currentPage == 1 && !isTriggerEdit) {
					viewPager.setCurrentItem(0);
				} else {
					finish();
				}
			}
		});
		viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);
		// Both pages get the type and partTrigger; only page 0 gets the pager and the BaseEdit
		// flag, only page 1 the triggerEdit flag.
		mFragments.add(new DoorAndIRScenenFirstStepFrg(viewPager, isBaseEdit, type, partTrigger));
		mFragments.add(new DoorAndIRSceneSecondStepFrg(type, isTriggerEdit, partTrigger));
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		});
		// Keeps both pages built, so input on page 0 survives while page 1 is shown.
		viewPager.setOffscreenPageLimit(mFragments.size());
		// A trigger-only edit opens on page 1 unless BaseEdit is also set; e.g. triggerEdit true
		// and BaseEdit false gives page 1, both true gives page 0.
		viewPager.setCurrentItem(isTriggerEdit && !isBaseEdit ? 1 : 0);
		viewPager.setScanScroll(false);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Set on scroll rather than selection, so the value follows the pager as it moves;
				// page 1 shows Prev on the left unless this is a trigger-only edit, where there is
				// no page to go back to.
				currentPage = position;
				if (position == 1 && !isTriggerEdit) {
					viewBar.setLiftText(R.string.prev);
				} else {
					viewBar.setLiftText(R.string.text_back);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
