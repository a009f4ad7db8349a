package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;

/**
 * Page 4 of ForgetPWDAty, shown once the reset mail has gone out (FindPhonePWDFrg moves here on
 * the email answer): tells the user to reset the password from the mail. Finish closes the
 * screen; back returns to the email page (2) to send again.
 */
@SuppressLint("ValidFragment")
public class FindEmailVerifyFrg extends Fragment {

	private ViewCommonViewPager viewpager;

	public FindEmailVerifyFrg(ViewCommonViewPager viewpager) {
		this.viewpager = viewpager;
	}

	public FindEmailVerifyFrg() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (viewpager == null && container instanceof ViewCommonViewPager) viewpager = (ViewCommonViewPager) container;
		View view = inflater.inflate(R.layout.find_email_verify_frg, null);
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(2);
			}
		});
		view.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}
}
