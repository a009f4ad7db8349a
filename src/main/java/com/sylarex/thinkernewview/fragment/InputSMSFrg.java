/*
 * Second page of a registration pager: it asks for a verification code for the account typed on
 * the phone page, then submits the typed code for checking. Requests go through
 * GlobalVariable.mUserHandle. Results come back as broadcasts, and mBroadcastReceiver reads their
 * status from GlobalVariable.mUserData rather than from the intent. After a successful send, a
 * 60-second CountDownTimer locks the get-code button through the sendAble and start flags. The
 * receiver is registered in onCreateView and unregistered in onDestroy. A verified code moves the
 * pager to index 2, and a successful registration finishes the activity.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RegisterType;
import com.gl.VerifyCodeActionType;

@SuppressLint("ValidFragment")
public class InputSMSFrg extends Fragment {

	/**
	 * Host pager. Both back controls select index 0, and a verified code selects index 2.
	 */
	private ViewCommonViewPager viewPager;
	private View view;
	private TextView getCode;
	private EditText codeText;
	/**
	 * Gates the get-code row. It becomes false when a send succeeds and the countdown starts, and
	 * true again in the timer's onFinish.
	 */
	private Boolean sendAble = true;
	private InputMethodManager manager;
	/**
	 * Source of the account string read on every request, and the holder that receives the parsed
	 * code in its Code field.
	 */
	private InputPhoneNumber inputPhoneNumber;

	public InputSMSFrg(ViewCommonViewPager viewPager,
			InputPhoneNumber inputPhoneNumber) {
		this.viewPager = viewPager;
		this.inputPhoneNumber = inputPhoneNumber;
	}

	@Override
	public void onDestroy() {
		// Matches the registration in onCreateView. Cancelling the timer stops further ticks that
		// would write to getCode.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, which is why InflateParams is suppressed; the pager attaches
		// the returned view.
		view = inflater.inflate(R.layout.register_sms__frg, null);
		getCode = (TextView) view.findViewById(R.id.code);
		codeText = (EditText) view.findViewById(R.id.code_text);
		// Three result actions are handled: the register result, the get-code result and the
		// verify-code result.
		IntentFilter filter = new IntentFilter();
		filter.addAction("onGreekLinkUserRegisterResponse");
		filter.addAction("onGreekLinkUserGetVcResponse");
		filter.addAction("onGreekLinkUserVerifyPasswdvcResponse");// 验证验证码的返回
		getActivity().registerReceiver(mBroadcastReceiver, filter);
		manager = ((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE));
		view.findViewById(R.id.back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(0);
					}
				});
		view.findViewById(R.id.rl_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				viewPager.setCurrentItem(0);
			}
		});
		view.findViewById(R.id.rl_code).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Taps are ignored while the countdown runs. The request uses the register
						// action type, and its outcome arrives only as a broadcast.
						if (sendAble) {
							String phoneNum = inputPhoneNumber.getUser()
									.getText().toString().trim();
							Log.e("InputSMSFrg", " phoneNum:" + phoneNum);
							GlobalVariable.mUserHandle
									.userGetVerifyCode(
											inputPhoneNumber.getUser().getText()
													.toString().trim(),
											VerifyCodeActionType.VERIFY_CODE_ACTION_REGISTER,
											GlobalVariable.languageType,GlobalVariable.companyType);
						}
					}
				});
		view.findViewById(R.id.next).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						// An empty field does nothing. Non-numeric text such as "12a4" shows the
						// code-error toast and returns. Leading zeros are lost by parsing, so
						// "0123" is sent as 123.
						if (codeText.getText().toString().length() != 0) {
							int code;
							try {
								code = Integer.valueOf(codeText.getText()
										.toString());
							} catch (NumberFormatException e) {
								ToastUtils.show(getActivity(), R.string.text_code_err);
								return;
							}
							// The code is stored on the phone page before verification is
							// requested, so it is already set when the OK response arrives.
							inputPhoneNumber.Code = code;
							GlobalVariable.mUserHandle.userVerifyVc(
									inputPhoneNumber.getUser().getText()
											.toString().trim(), code,
									VerifyCodeActionType.VERIFY_CODE_ACTION_REGISTER,GlobalVariable.companyType);
						}
					}
				});

		view.findViewById(R.id.register_code_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						codeText.setText("");

					}
				});

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		/**显示到用户**/
		super.setUserVisibleHint(isVisibleToUser);
		// When the page becomes visible, the code field takes focus and the soft keyboard is asked
		// to show.
		if (isVisibleToUser) {
			codeText.requestFocus();
			manager.showSoftInput(codeText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Dispatches on the intent action, then switches on the status field that matches that action
	 * in the shared user data.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onGreekLinkUserRegisterResponse")) {
				switch (GlobalVariable.mUserData.registerState) {
				case RG_STATE_CONTENT_ERR:
					ToastUtils.show(getActivity(), R.string.text_info_err);
					break;
				case RG_STATE_DUPBLE_ERR:
					ToastUtils.show(getActivity(),
							R.string.text_user_already_register);
					break;
				// On success, email registrations first show a hint to verify the email, then the
				// activity is closed.
				case RG_STATE_OK:
					if (inputPhoneNumber.type == RegisterType.RG_TYPE_EMAIL) {
						ToastUtils.show(getActivity(),
								R.string.text_hint_email_verify);
					}
					getActivity().finish();
					break;
				case RG_STATE_VCODE_ERR:
					ToastUtils.show(getActivity(), R.string.text_code_err);
					break;
				default:
					break;
				}
			} else if (action.endsWith("onGreekLinkUserGetVcResponse")) {
				switch (GlobalVariable.mUserData.getVerifycodeState) {
				case VC_STATE_OK:
					// The start flag keeps a second OK response during a running countdown from
					// restarting the timer. Starting the countdown also blocks new sends.
					if (start) {
						timer.start();
						start = false;
						sendAble = false;
					}
					if (inputPhoneNumber.type == RegisterType.RG_TYPE_EMAIL) {
						ToastUtils.show(getActivity(),
								R.string.text_email_set_psw);
					}
					if (inputPhoneNumber.type == RegisterType.RG_TYPE_PHONE) {
					}
					ToastUtils.show(getActivity(),
							R.string.text_please_look_msg_get_code);
					break;
				case VC_STATE_PHONE_ALREADY_RIGESTER:
					if (inputPhoneNumber.type == RegisterType.RG_TYPE_PHONE) {
						ToastUtils.show(getActivity(),
								R.string.text_phone_already_exist);
					}
					if (inputPhoneNumber.type == RegisterType.RG_TYPE_EMAIL) {
						ToastUtils.show(getActivity(),
								R.string.text_email_already_exist);
					}
					break;
				case VC_STATE_SERVER_ERR:
					ToastUtils.show(getActivity(), R.string.text_send_err);
					break;
				default:
					break;
				}
			} else if (action
					.equals("onGreekLinkUserVerifyPasswdvcResponse")) {
				switch (GlobalVariable.mUserData.userVerifyPasswdvcAckInfo
						.getStatus()) {
				case USERCMD_STATE_ERR:
					ToastUtils.show(getActivity(), R.string.text_code_err);
					break;
				// Only a verified code advances to the next page.
				case USERCMD_STATE_OK:
					viewPager.setCurrentItem(2);
					break;
				case USERCMD_STATE_SESSION_ERR:
					ToastUtils.show(getActivity(), R.string.text_code_lose);
					break;
				default:
					break;
				}

			}

		}
	};

	private boolean start = true;
	/**
	 * Counts down 60 s and ticks every second. A tick with 59000 ms left shows "59" followed by
	 * the retry suffix and keeps the button disabled. onFinish restores the label and resets both
	 * flags.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onFinish() {
			getCode.setEnabled(true);
			getCode.setText(R.string.text_register_get_code);
			start = true;
			sendAble = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCode.setEnabled(false);
			getCode.setText((millisUntilFinished / 1000) + getString(R.string.text_again_get_code));
		}
	};
}
