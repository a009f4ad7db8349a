/*
 * Shows the first screen for choosing how to add a device. The constructor flag selects socket
 * mode. In socket mode the second button gets a different background and title, and it opens
 * EsptouchDemoActivity instead of moving the guide pager to page 1. The main button starts
 * SearchHostAty with the flag as an extra, and this fragment finishes its activity when that
 * screen returns result code 103.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.EsptouchDemoActivity;
import com.sylarex.thinkernewview.Activity.SearchHostAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class GuideWiFiChooseFrg extends Fragment {
	private View view;
	private boolean issocket = false;
	private TextView confighost;

	/**
	 * The flag is only set here; with no argument-less constructor, the system cannot rebuild this
	 * fragment by itself.
	 */
	public GuideWiFiChooseFrg(boolean issocket) {
		this.issocket = issocket;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_host_frg, null);
		// Only socket mode changes the second button's background and the title text; otherwise
		// the layout's own values stay.
		if (issocket) {
			view.findViewById(R.id.btn1).setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_add_dev));
			confighost = (TextView) view.findViewById(R.id.text_config_host);
			confighost.setText(getResources().getString(R.string.start_configure_title));
		}
		view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchHostAty.class);
				intent.putExtra("Socket", issocket);
				// The search screen is started for a result so that onActivityResult can close
				// this flow.
				startActivityForResult(intent, 103);
			}
		});
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button either leaves for ESP-Touch configuration or moves to the next
				// guide page, depending on the mode.
				if (issocket) {
					Intent intent = new Intent(getActivity(), EsptouchDemoActivity.class);
					startActivity(intent);
				} else {
					GlobalVariable.guideViewPager.setCurrentItem(1);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check is on resultCode, not requestCode: any result of 103 reaching this fragment
		// finishes the activity.
		if (103 == resultCode) {
			getActivity().finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GuideWiFiChooseFrg");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuideWiFiChooseFrg");
	}
}
