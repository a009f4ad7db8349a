/*
 * Guide page for the wired connection step, which moves the shared guide pager between steps. Back
 * returns to page 2, exit finishes the host activity, and next sets GlobalVariable.isAddOne,
 * starts device discovery and advances to page 4. Page start and end are reported to Umeng
 * analytics in onResume and onPause.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.umeng.analytics.MobclickAgent;

/**
 * The ConnectIsOKFrg constructor stores a reference. The no-argument one leaves connectIsOKFrg
 * null, and the next button then starts the discovery itself.
 */
@SuppressLint("ValidFragment")
public class WiredConnectFrg extends Fragment {
	View view;
	/**
	 * Null when the no-argument constructor was used; the next button then calls the device
	 * handle's discovery directly.
	 */
	private ConnectIsOKFrg connectIsOKFrg;

	public WiredConnectFrg(ConnectIsOKFrg connectIsOKFrg) {
		this.connectIsOKFrg = connectIsOKFrg;
	}

	public WiredConnectFrg() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wired_connect_frg, null);
		ViewBar topbar = (ViewBar) view.findViewById(R.id.viewbar);
		topbar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				GlobalVariable.guideViewPager.setCurrentItem(2);
			}
		});
		view.findViewById(R.id.exit_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		view.findViewById(R.id.next_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Set on every press of next, before either discovery path runs.
						GlobalVariable.isAddOne=true;
						if (connectIsOKFrg != null) {
							connectIsOKFrg.startDiscovery();
						} else {
							GlobalVariable.mDeviceHandle.startDiscoverDevice();
						}
						// Page 4 is entered right after discovery starts, without waiting for any
						// result.
						GlobalVariable.guideViewPager.setCurrentItem(4);
					}
				});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same page name as onPageEnd in onPause, so the two calls match up.
		MobclickAgent.onPageStart("WiredConnectFrg");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WiredConnectFrg");
	}
}
