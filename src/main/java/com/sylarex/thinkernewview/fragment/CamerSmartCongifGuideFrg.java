/*
 * Shows a fixed camera set-up guide, reusing the boxandsocket_power_frg layout with its own image
 * and text. The next button moves SmartConfigCameraAndGuideAty's pager to item 1, then calls
 * wifiSetting(true) on the CameraSmartConfigFrg passed to the constructor. The exit button returns
 * GlobalVariable.guideViewPager to item 0, and the back arrow finishes the activity.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.SmartConfigCameraAndGuideAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * 生成指南的fragment
 *
 */
@SuppressLint("ValidFragment")
public class CamerSmartCongifGuideFrg extends Fragment {
	
	View view;
	private ViewBar topbar;
	private TextView guideText;
	private ImageView typeimg;
	private int type;
	private boolean isinit;
	private CameraSmartConfigFrg smartConfigFrg;
	private TextView textPower;
	public CamerSmartCongifGuideFrg() {
		
	}
	
	/**
	 * Supplies the fragment that the next button calls; the empty constructor leaves it null.
	 */
	public CamerSmartCongifGuideFrg(CameraSmartConfigFrg smartConfigFrg) {
		this.smartConfigFrg = smartConfigFrg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.boxandsocket_power_frg, null);
		view.findViewById(R.id.exit_btn).setOnClickListener(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					GlobalVariable.guideViewPager.setCurrentItem(0);
				}
			});
		view.findViewById(R.id.next_btn).setOnClickListener(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((SmartConfigCameraAndGuideAty)getActivity()).viewPager.setCurrentItem(1);
					// Runs after the pager has been switched to item 1, which is the page the next
					// button moves to.
					smartConfigFrg.wifiSetting(true);
				}
			});
		topbar= (ViewBar) view.findViewById(R.id.topbar);
		topbar.setLeftClick(new ViewBar.LeftListener() {
			
			@Override
			public void leftClick() {
				getActivity().finish();
			}
		});
		typeimg = (ImageView) view.findViewById(R.id.guide_img);
		guideText = (TextView) view.findViewById(R.id.text_box_guide);
		// Content is fixed here at view creation, so this page does not depend on any device type.
		typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.addcamera_pic));
		guideText.setText(R.string.text_smart_config_tip);
		isinit = true;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
