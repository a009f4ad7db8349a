/*
 * Runs phone-based password recovery. It requests a verification code for a validated mobile
 * number, then submits the entered code for checking, and reacts to server answers through a
 * broadcast receiver that is registered while the fragment lives. Each code request arms a
 * six-second timeout and sets the start flag. A successful code response cancels the timeout and,
 * for phone users, starts a 60-second countdown on the Get code button. A verified code moves the
 * pager to page 3, and a successful password reset logs out and closes the activity.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RegisterType;
import com.gl.VerifyCodeActionType;

@SuppressLint({"InflateParams", "ValidFragment"})
public class FindPhonePWDFrg extends Fragment {

    private ViewCommonViewPager viewpager;
    private TextView getCode;
    private EditText code;
    private EditText Number;
    // The receiver checks this fragment's recovery type when a code response arrives.
    private FindPWDChooseFrg findPWDChooseFrg;
    private InputMethodManager manager;
    // Set by a code request and cleared when that request's successful response starts the
    // countdown or when the countdown ends, so one request starts the timer at most once.
    private boolean start = false;

    public FindPhonePWDFrg(ViewCommonViewPager viewpager, FindPWDChooseFrg findPWDChooseFrg) {
        this.viewpager = viewpager;
        this.findPWDChooseFrg = findPWDChooseFrg;
    }

    @Override
    public void onDestroy() {
        // Unregistering the receiver, removing the pending timeout and cancelling the countdown
        // stops their callbacks, which call getActivity() and getResources(), from running after
        // the fragment is destroyed.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(timeOutRunnable);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_passwd_frg, null);
        getCode = (TextView) view.findViewById(R.id.getcode);

        Log.e("FindPhonePWDFrg", "here");
        // The three actions are the code, code-check and password-reset responses. The
        // registration made here is undone in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onGreekLinkUserGetVcResponse");
        filter.addAction("onGreekLinkUserVerifyPasswdvcResponse");
        filter.addAction("onGreekLinkUserResetPaaswdResponse");
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        code = (EditText) view.findViewById(R.id.code);
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.findViewById(R.id.back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Number is assigned later in this method, which works because clicks only arrive
                // after onCreateView returns.
                manager.hideSoftInputFromWindow(Number.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                viewpager.setCurrentItem(0);
            }
        });
        view.findViewById(R.id.next).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty code does nothing. A non-numeric one such as 12a4 makes Integer.valueOf
                // throw, shows text_code_err and skips the request. Leading zeros are lost, so
                // 0123 is sent as 123.
                if (code.getText().toString().length() != 0) {
                    int vcode;
                    try {
                        vcode = Integer.valueOf(code.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        ToastUtils.show(getActivity(), R.string.text_code_err);
                        return;
                    }
                    GlobalVariable.mUserHandle.userVerifyVc(Number.getText().toString().trim(), vcode,
                            VerifyCodeActionType.VERIFY_CODE_ACTION_GET_PASSWD, GlobalVariable.companyType);
                }
            }
        });
        Number = (EditText) view.findViewById(R.id.telephone_number);
        getCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only a number accepted by GatherUtil.isMobileNO is sent. The timeout is posted
                // after the request and removed when any code response arrives.
                if (GatherUtil.isMobileNO(Number.getText().toString().trim())) {
                    GlobalVariable.mUserHandle.userGetVerifyCode(Number.getText().toString().trim(),
                            VerifyCodeActionType.VERIFY_CODE_ACTION_GET_PASSWD,
                            GlobalVariable.languageType, GlobalVariable.companyType);
                    handler.postDelayed(timeOutRunnable, 6000);
                    start = true;
                } else {
                    ToastUtils.show(getActivity(), R.string.text_input_phone_error);
                }
            }
        });
        view.findViewById(R.id.find_telephone_numbercancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Number.setText("");
            }
        });
        view.findViewById(R.id.find_code_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                code.setText("");
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Focuses the phone field and raises the keyboard each time this page becomes visible.
            Number.requestFocus();
            manager.showSoftInput(Number, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            // Any code response, whatever its state, cancels the pending timeout message.
            if (action.endsWith("onGreekLinkUserGetVcResponse")) {
                handler.removeCallbacks(timeOutRunnable);
                Log.e("FindPhonePWDFrg", " state:" + GlobalVariable.mUserData.getVerifycodeState);
                switch (GlobalVariable.mUserData.getVerifycodeState) {
                    case VC_STATE_OK:
                        // The same response serves both recovery types. Email users get
                        // text_email_reset_pwd and page 4, and phone users get the countdown only
                        // if start shows this fragment made the request.
                        if (findPWDChooseFrg.type == RegisterType.RG_TYPE_EMAIL) {
                            ToastUtils.show(getActivity(), R.string.text_email_reset_pwd);
                            viewpager.setCurrentItem(4);
                        }
                        if (findPWDChooseFrg.type == RegisterType.RG_TYPE_PHONE) {
                            if (start) {
                                timer.start();
                                start = false;
                            }
                            ToastUtils.show(getActivity(), R.string.text_please_look_msg_get_code);
                        }
                        break;
                    case VC_STATE_PHONE_NOT_RIGESTER:
                        ToastUtils.show(getActivity(), R.string.text_this_user_no_register);
                        break;
                    case VC_STATE_SERVER_ERR:
                        ToastUtils.show(getActivity(), R.string.text_send_err);
                        break;

                    default:
                        break;
                }
            } else if (action.equals("onGreekLinkUserVerifyPasswdvcResponse")) {
                // A correct code moves to page 3, and a session error is reported with
                // text_code_lose.
                switch (GlobalVariable.mUserData.userVerifyPasswdvcAckInfo.getStatus()) {
                    case USERCMD_STATE_ERR:
                        ToastUtils.show(getActivity(), R.string.text_code_err);
                        break;
                    case USERCMD_STATE_OK:
                        viewpager.setCurrentItem(3);
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        ToastUtils.show(getActivity(), R.string.text_code_lose);
                        break;

                    default:
                        break;
                }
            } else if (action.equals("onGreekLinkUserResetPaaswdResponse")) {
                switch (GlobalVariable.mUserData.userOperateCommonState) {
                    case USERCMD_STATE_ERR:
                        ToastUtils.show(getActivity(), R.string.text_change_psw_fail);
                        break;
                    case USERCMD_STATE_OK:
                        // The current login is dropped with userLogOut(false) before the success
                        // message and the activity close.
                        GlobalVariable.mUserHandle.userLogOut(false);
                        ToastUtils.show(getActivity(), R.string.text_change_psw_success);
                        getActivity().finish();
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        ToastUtils.show(getActivity(), R.string.text_control_out_time);
                        break;

                    default:
                        break;
                }
            }
        }
    };
    
	// Posted six seconds after a code request. If no code response has removed it by then, it
	// shows the network-timeout error.
	Runnable timeOutRunnable = new Runnable() {
		
		@Override
		public void run() {
			SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_net_out_time), false);
		};
	};
	
    // Built with the creating thread's looper, so the timeout runs on that thread.
    Handler handler = new Handler();

    // Counts 60 seconds in one-second ticks. Each tick keeps the button disabled and shows the
    // whole seconds left; for example, 59400 ms becomes 59 followed by the text_again_get_code
    // string.
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            getCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.text_again_get_code));
        }

        @Override
        public void onFinish() {
            // Re-enables the button, restores its label and clears start, so a new request is
            // needed before the next countdown.
            getCode.setEnabled(true);
            getCode.setText(R.string.text_register_get_code);
            start = false;
        }
    };
}
