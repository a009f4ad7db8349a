/*
 * Second page of a password flow shared by registration and password reset; which constructor
 * builds it decides the path. The next button checks that both entries match and are 6 to 20
 * characters after trimming. When built with a FindPhonePWDFrg it resets the password using the
 * session from the verify-code ack. Otherwise it registers with the type, phone number and code
 * held by InputPhoneNumber. The back views move the pager to page 0, and the cancel icons empty
 * one field each.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RegisterInfo;

@SuppressLint("ValidFragment")
public class ConfirmPwdFrg extends Fragment {

	View view;
	private EditText psw;
	private EditText pswAgain;
	private View next;
	private ViewCommonViewPager viewpager;
	InputPhoneNumber inputPhoneNumber;
	private RegisterInfo rgInfo;
	private FindPhonePWDFrg findPhonePWDFrg;

	/**
	 * Registration constructor; findPhonePWDFrg stays null, which sends next down the register
	 * path.
	 */
	public ConfirmPwdFrg(ViewCommonViewPager viewpager,
			InputPhoneNumber inputPhoneNumber) {
		this.inputPhoneNumber = inputPhoneNumber;
		this.viewpager = viewpager;
	}

	/**
	 * Reset constructor; inputPhoneNumber stays null, so only the reset path can run.
	 */
	public ConfirmPwdFrg(ViewCommonViewPager viewpager,
			FindPhonePWDFrg findPhonePWDFrg) {
		this.viewpager = viewpager;
		this.findPhonePWDFrg = findPhonePWDFrg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.confirm_pwd_frg, null);
		psw = (EditText) view.findViewById(R.id.psw);
		pswAgain = (EditText) view.findViewById(R.id.psw_again);

		view.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});

		// 输完密码之后的下一步
		// 注册
		next = view.findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pasFirst = psw.getText().toString().trim();
				String pasSceond = pswAgain.getText().toString().trim();
				// The checks run in order: mismatch, then too short, then too long. For example,
				// "abc123" against "abc124" reports a mismatch, and "12345" in both fields reports
				// too short; " abc123 " trims to 6 characters and passes.
				if (!pasFirst.equals(pasSceond)) {
					ToastUtils.show(getActivity(),
							R.string.text_input_psw_no_difference);
				} else if ("".equals(pasFirst)
						|| pasFirst.length() < 6 || pasSceond.length() < 6) {
					ToastUtils.show(getActivity(),
							R.string.text_input_psw_length_small_);
				} else if (pasFirst.length() > 20
						|| pasSceond.length() > 20) {
					ToastUtils.show(getActivity(),
							R.string.text_input_psw_length_big_);
				} else {
					// A non-null findPhonePWDFrg picks reset; both fields are equal by this point,
					// so passing the second one is the same as passing the first.
					if (findPhonePWDFrg != null) {
						GlobalVariable.mUserHandle
								.userResetPasswd(
										pasSceond,
										GlobalVariable.mUserData.userVerifyPasswdvcAckInfo.mSession,
										GlobalVariable.companyType);
					} else {
						rgInfo = new RegisterInfo(
								inputPhoneNumber.type,
								inputPhoneNumber.getUser()
										.getText().toString(),
								pasSceond, inputPhoneNumber.Code,
								GlobalVariable.languageType,
								GlobalVariable.companyType);
						GlobalVariable.mUserHandle
								.userRegister(rgInfo);
					}
				}
			}
		});

		view.findViewById(R.id.rl_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewpager.setCurrentItem(0);
					}
				});
		// This replaces the finish listener set above on the same view, since a view holds one
		// click listener, so back moves the pager to page 0.
		view.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewpager.setCurrentItem(0);
					}
				});

		view.findViewById(R.id.login_psw_again_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pswAgain.setText("");
					}
				});

		view.findViewById(R.id.login_psw_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						psw.setText("");
					}
				});

		return view;
	}
}
