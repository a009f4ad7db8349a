/*
 * Shows the second step of a PM2.5 scene as two Pm25SceneActionFrg pages, built with action codes
 * 1 and 2, in a ViewCommonViewPager. A TangleViewPagerIndicator above the pager has the PM2.5
 * alarm and recover strings as its tab titles. initView binds the indicator, the pager and a
 * FragmentPagerAdapter over the shared page list. Activity results are passed on to both pages. On
 * destroy, a "hasDelAction" broadcast is sent if either page has set hasDelAction.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because of the argument constructor; when the framework recreates this fragment
 * it uses the empty constructor, so type and isTriggetEdit keep their defaults.
 */
@SuppressLint("ValidFragment")
public class Pm25SceneSecondStepFrg extends Fragment {
	// 顶部指示条
	private TangleViewPagerIndicator indicator;
	// viewpager
	private ViewCommonViewPager mViewpager;
	private FragmentPagerAdapter mAdapter;
	private View view;
	// viewpager fragment
	private List<Pm25SceneActionFrg> mFragments;
	private ArrayList<String> tabs = new ArrayList<String>();
	private int type ;
	private boolean isTriggetEdit;

	public Pm25SceneSecondStepFrg(){
		
	}
	public Pm25SceneSecondStepFrg(int type,boolean isTriggEdit){
		this.type=type;
		this.isTriggetEdit=isTriggEdit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tem_and_humscene_second_step_frg, null);
		initView();
		return view;
	}

	private void initView(){
		mViewpager = (ViewCommonViewPager) view.findViewById(R.id.link_viewpager);
		indicator = (TangleViewPagerIndicator) view.findViewById(R.id.link_indicator);
		// Clearing first stops a recreated view from adding the two titles a second time.
		tabs.clear();
		tabs.add(getResources().getString(R.string.text_pm25_alarm));
		tabs.add(getResources().getString(R.string.text_recover));
		indicator.setTabItemTitles(tabs);
		indicator.postInvalidate();
		indicator.setSaveEnabled(true);
		// The indicator is bound to the pager at page 0 before the adapter is set further down.
		indicator.setViewPager(mViewpager, 0);
		// The page list is built once, so a recreated view reuses the same two page instances.
		if (mFragments == null) {
			mFragments = new ArrayList<Pm25SceneActionFrg>();
			mFragments.add(new Pm25SceneActionFrg(getActivity(),(byte)1));
			mFragments.add(new Pm25SceneActionFrg(getActivity(),(byte)2));
		}

		mViewpager.setScanScroll(true);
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
		indicator.setOnPageChangeListener(new TangleViewPagerIndicator.PageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mViewpager.setAdapter(mAdapter);
		// The limit equals the page count (2), so both pages stay loaded while the user swipes
		// between them.
		mViewpager.setOffscreenPageLimit(mFragments.size());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to both pages whatever the request code; index 0 is the alarm page and
		// index 1 is the recover page.
		mFragments.get(0).onresult(requestCode, resultCode, data);
		mFragments.get(1).onresult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// The host activity is told through a broadcast if either page deleted an action.
		if(mFragments.get(0).hasDelAction||mFragments.get(1).hasDelAction){
			getActivity().sendBroadcast(new Intent("hasDelAction"));
		}
		super.onDestroy();
	}
}
