/*
 * Shows the first password-recovery page, whose only action is a Next button that moves the
 * supplied pager to page 1.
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
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;

@SuppressLint({"InflateParams", "ValidFragment"})
public class FindPSWFrg extends Fragment {
	ViewCommonViewPager viewpager;

	public FindPSWFrg(ViewCommonViewPager viewpager) {
		this.viewpager = viewpager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_passwd_frg, null);
		view.findViewById(R.id.next).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The target is a fixed index, so the pager must keep the next step at position 1.
				viewpager.setCurrentItem(1);
			}
		});
		return view;
	}

}
