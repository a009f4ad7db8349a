/*
 * Shows push history in two swipeable tabs, with a TangleViewPagerIndicator giving the tab titles
 * above a ViewCommonViewPager. Each tab is a PushHistryFragment told its type by constructor
 * argument. Resume and pause report the page and the session to MobclickAgent.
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
import com.sylarex.thinkernewview.fragment.PushHistryFragment;
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends FragmentActivity {

	private ArrayList<String> tabs = new ArrayList<>();
	private TangleViewPagerIndicator indicator;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments;
	private ViewCommonViewPager mViewpager;
	private PushHistryFragment pushfrag,sysfrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_acty_layout);
		super.onCreate(savedInstanceState);
		iniView();
	}

	private void iniView(){
		mViewpager = (ViewCommonViewPager) findViewById(R.id.hitory_viewpager);
		indicator = (TangleViewPagerIndicator) findViewById(R.id.history_indicator);
		tabs.add(getResources().getString(R.string.text_scene_push_message));
		tabs.add(getResources().getString(R.string.text_msg_system));

		indicator.setTabItemTitles(tabs);
		indicator.postInvalidate();
		indicator.setSaveEnabled(true);
		// 注意千万别忘了这条语句
		indicator.setViewPager(mViewpager, 0);

		// Type 1 backs the scene-push tab and type 2 the system-message tab, in the same order as
		// the titles in tabs.
		pushfrag = new PushHistryFragment(1);
		sysfrag = new PushHistryFragment(2);
		mFragments = new ArrayList<>();
		mFragments.add(pushfrag);
		mFragments.add(sysfrag);
		mViewpager.setScanScroll(true);
		// Returns the two fixed fragment instances from mFragments instead of creating new ones
		// per position.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
			                        Object object) {
				super.destroyItem(container, position, object);
			}
		};
		mViewpager.setAdapter(mAdapter);
		// The limit equals the page count, two, so both fragments stay loaded while swiping.
		mViewpager.setOffscreenPageLimit(mFragments.size());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen to the analytics under the page name "HistoryActivity", ended in
		// onPause.
		MobclickAgent.onPageStart("HistoryActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HistoryActivity");
		MobclickAgent.onPause(this);
	}

}
