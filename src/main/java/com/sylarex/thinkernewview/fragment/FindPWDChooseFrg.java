/*
 * Lets the user pick phone or email recovery. The choice is recorded in the public type field, and
 * the pager moves to page 1 for phone or page 2 for email. FindPhonePWDFrg reads this field when a
 * verification-code response arrives to decide which branch to take.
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
import com.sylarex.thinkernewview.util.OemUtils;
import com.gl.RegisterType;

@SuppressLint({"InflateParams", "ValidFragment"})
public class FindPWDChooseFrg extends Fragment {
	// Null until a choice button is pressed, unless email-only mode presets it when the view is
	// built.
	public RegisterType type;
	ViewCommonViewPager viewpager;
    View view;
	public FindPWDChooseFrg() {

	}

	public FindPWDChooseFrg(ViewCommonViewPager viewpager) {
		this.viewpager = viewpager;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.find_psw_choosefrg, null);
        view.findViewById(R.id.text_phone_user).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                type = RegisterType.RG_TYPE_PHONE;
                viewpager.setCurrentItem(1);
            }
        });
		view.findViewById(R.id.text_email_user).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				type = RegisterType.RG_TYPE_EMAIL;
                viewpager.setCurrentItem(2);
			}
		});
		// Back leaves the recovery flow entirely by closing the host activity, rather than
		// changing pages.
		view.findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});

        // The preset lets readers of type take the email branch even when the email button was
        // never pressed.
        if (OemUtils.isEmailReistOnly()){
            type = RegisterType.RG_TYPE_EMAIL;
            // email isOnly 默认是email
        }
		return view;
	}

}
