/*
 * A guide ViewPager page for retrying a connection. The back arrow and the next button both return
 * to page 5, and next also calls getWifi(true) on the AirkissFrg given to the constructor; exit
 * closes the activity.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.LeftListener;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class AgainConnectFrg extends Fragment {

	View view;
	AirkissFrg mAirkissFrg;

	/**
	 * The no-argument constructor leaves mAirkissFrg null, and then next only changes the page.
	 */
	public AgainConnectFrg(AirkissFrg airkissFrg) {
		mAirkissFrg = airkissFrg;
	}

	public AgainConnectFrg() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.again_connect_frg, null);
		ViewBar topbar = (ViewBar) view.findViewById(R.id.viewbar);
		topbar.setLeftClick(new LeftListener() {
			@Override
			public void leftClick() {
				GlobalVariable.guideViewPager.setCurrentItem(5);
			}
		});
		view.findViewById(R.id.exit_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AgainConnectFrg.this.getActivity().finish();
			}
		});
		view.findViewById(R.id.next_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GlobalVariable.guideViewPager.setCurrentItem(5);
				if (mAirkissFrg != null) {
					mAirkissFrg.getWifi(true);
				}
			}
		});
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so MobclickAgent records each visit to this page from
		// start to end.
		MobclickAgent.onPageStart("AgainConnectFrg");

	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AgainConnectFrg");
	}

}
