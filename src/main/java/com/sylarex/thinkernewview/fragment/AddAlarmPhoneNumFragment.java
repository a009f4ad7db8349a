/*
 * Adds a phone number that will receive voice alarms for a device, in two steps. Tapping the code
 * button checks the number and asks GlobalVariable.mUserHandle for a verification code; a
 * successful reply starts a 60-second countdown on that button. Tapping next sends the typed code.
 * A successful verification reply submits the number for the devId taken from the host activity's
 * intent, together with the session returned by the verification. Replies arrive as broadcasts
 * registered in onCreateView; onDestroy unregisters them and cancels the timer.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.gl.VerifyCodeActionType;

@SuppressLint("ValidFragment")
public class AddAlarmPhoneNumFragment extends Fragment implements OnClickListener{

	private View view;
	private EditText phone, codeText;
	private TextView code, codeHasSendTip;
	/**
	 * Re-read from the input on each tap, so the number submitted is whatever was in the field
	 * when next was last pressed.
	 */
	private String PhoneNum;
	/**
	 * True while no countdown runs; it stops a repeated code reply from restarting the timer, and
	 * onFinish sets it back.
	 */
	private boolean start = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.add_phone_alarm_num_frg, null);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("onGreekLinkUserRegisterResponse");
		filter.addAction("onGreekLinkUserGetVcResponse");
		filter.addAction("onGreekLinkUserVerifyPasswdvcResponse");
		this.getActivity().registerReceiver(mBroadcastReceiver, filter);
		code = (TextView)view.findViewById(R.id.code);
		codeHasSendTip = (TextView)view.findViewById(R.id.text_code_sended);
		phone = (EditText)view.findViewById(R.id.phone_num);
		codeText = (EditText)view.findViewById(R.id.code_text);
		
		view.findViewById(R.id.next).setOnClickListener(this);
		code.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.code:
			PhoneNum = phone.getText().toString().trim();
			// An empty number, or one GatherUtil.isMobileNO rejects, gets a toast and no request.
			if(!TextUtils.isEmpty(PhoneNum) && GatherUtil.isMobileNO(PhoneNum)) {
				GlobalVariable.mUserHandle.userGetVerifyCode(PhoneNum, VerifyCodeActionType.VERIFY_CODE_ACTION_VOICE_ALARM, GlobalVariable.languageType, GlobalVariable.companyType);
			} else {
				Toast.makeText(getActivity(), R.string.text_input_phone_error, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.next:
			// An empty code field does nothing; a non-numeric code shows an error toast, and the
			// break leaves the switch without sending anything.
			if (codeText.getText().toString().length() != 0) {
				int code;
				try {
					code = Integer.valueOf(codeText.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(getActivity(), R.string.text_code_err, Toast.LENGTH_SHORT).show();
					break;
				}
				PhoneNum = phone.getText().toString().trim();
				GlobalVariable.mUserHandle.userVerifyVc(PhoneNum, code, VerifyCodeActionType.VERIFY_CODE_ACTION_VOICE_ALARM, GlobalVariable.companyType);
			}
			break;
		}
	}

	/**
	 * Counts down 60 s in 1 s steps with the button disabled; at 45000 ms left it shows "45"
	 * followed by the retry text. When done, it re-enables the button with its original label.
	 */
	private CountDownTimer timer = new CountDownTimer(60000L, 1000L) {
		@Override
		public void onTick(long millsUntilFinished) {
			code.setEnabled(false);
			code.setText(millsUntilFinished / 1000 + getResources().getString(R.string.text_again_get_code));
		}

		@Override
		public void onFinish() {
			code.setEnabled(true);
			code.setText(R.string.text_register_get_code);
			start = true;
		}
	};
	
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			if(action.endsWith("onGreekLinkUserGetVcResponse")) {
				// Reads the result from the shared GlobalVariable.mUserData rather than from the
				// intent; other states are ignored.
				switch (GlobalVariable.mUserData.getVerifycodeState) {
				case VC_STATE_OK:
					if (start) {
						timer.start();
						start = false;
					}
					codeHasSendTip.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), R.string.text_please_look_msg_get_code, Toast.LENGTH_SHORT).show();
					break;
				case VC_STATE_SERVER_ERR:
					Toast.makeText(getActivity(), R.string.text_send_err, Toast.LENGTH_SHORT).show();
					break;
				}
			}  else if (action.equals("onGreekLinkUserVerifyPasswdvcResponse")) {
				switch (GlobalVariable.mUserData.userVerifyPasswdvcAckInfo.getStatus()) {
				case USERCMD_STATE_OK:
					// The device id comes from the extras of the activity hosting this fragment.
					int devId = AddAlarmPhoneNumFragment.this.getActivity().getIntent().getExtras().getInt("devId");
					Log.e("addAlarm", " devId:" + devId);
					GlobalVariable.mUserHandle.voiceAlarmDevPhoneAction(true,
							devId, PhoneNum, GlobalVariable.mUserData.userVerifyPasswdvcAckInfo.getSession());
					break;
				case USERCMD_STATE_ERR:
					Toast.makeText(getActivity(), R.string.text_code_err, Toast.LENGTH_SHORT).show();
					break;
				case USERCMD_STATE_SESSION_ERR:
					Toast.makeText(getActivity(), R.string.text_code_lose, Toast.LENGTH_SHORT).show();
					break;
				}
			}

		}
	};

	@Override
	public void onDestroy() {
		this.getActivity().unregisterReceiver(mBroadcastReceiver);
		if(timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {//每次切换Frg时判断是否设为不可见
		// This can be called before onCreateView has bound the view, hence the null check; the
		// sent-code tip is hidden each time the page becomes visible.
		if (isVisibleToUser && codeHasSendTip != null) {
            codeHasSendTip.setVisibility(View.INVISIBLE);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
