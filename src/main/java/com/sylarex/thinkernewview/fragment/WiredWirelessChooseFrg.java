/*
 * Guide page where the user picks a wired or a wireless setup, steering the shared guide pager.
 * Back goes to page 1, exit to page 0, the wired image to page 3 and the Wi-Fi image to page 5,
 * and the chosen page is kept in flag. Page start and end go to Umeng analytics in onResume and
 * onPause.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class WiredWirelessChooseFrg extends Fragment {
	ImageView wiredImg, wifiImg;
	/**
	 * Set by the one-argument constructor; null after the no-argument one.
	 */
	private AirkissFrg mAirKiss;

	public WiredWirelessChooseFrg(){
	}

	public WiredWirelessChooseFrg(AirkissFrg airkissFrg){
		mAirKiss = airkissFrg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wired_wireless_choose_guide, null);
		ViewBar topbar = (ViewBar) view.findViewById(R.id.viewbar);
		topbar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				GlobalVariable.guideViewPager.setCurrentItem(1);
			}
		});
		view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalVariable.guideViewPager.setCurrentItem(0);
			}
		});
		wiredImg = (ImageView) view.findViewById(R.id.wired_img);
		wifiImg = (ImageView) view.findViewById(R.id.wifi);

		wiredImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 3 is the wired setup page.
				flag = 3;
				GlobalVariable.guideViewPager.setCurrentItem(flag);
			}
		});
		wifiImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 5 is the wireless setup page, so page 4 is skipped on this path.
				flag = 5;
				GlobalVariable.guideViewPager.setCurrentItem(flag);
			}
		});
		return view;
	}
	/**
	 * Page index last chosen here; it starts at 3, and only the two image clicks write it.
	 */
	int flag = 3;

	/**
	 * Puts both choice images back on their normal background drawables.
	 */
	private void restView() {
		wiredImg.setBackgroundResource(R.drawable.guide_thinker_wire_normal);
		wifiImg.setBackgroundResource(R.drawable.guide_thinker_wireless_normal);
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WiredWirelessChooseFrg");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WiredWirelessChooseFrg");
	}
}
