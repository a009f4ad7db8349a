/*
 * First page of a registration pager: the account typed here is checked and the pager moves on,
 * page 1 for a phone number or page 2 for an email. When OemUtils.isEmailReistOnly is true, only
 * an email is accepted. The chosen RegisterType is left in the public type field for the other
 * pages to read. Next also requires the protocol checkbox, which starts checked.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.sylarex.thinkernewview.Activity.UserProtocoAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RegisterType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @category 输入账号（手机号或邮箱）
 */
@SuppressLint("ValidFragment")
public class InputPhoneNumber extends Fragment {

	private EditText user;
	ViewCommonViewPager viewPager;
	/**
	 * Null until Next accepts an account.
	 */
	public RegisterType type;
	public int Code;
	private InputMethodManager manager;
	
	private Button next;
	private CheckBox protocolCheckBox;

	public InputPhoneNumber(ViewCommonViewPager viewPager) {
		this.viewPager = viewPager;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.input_phone_num, null);
		user = (EditText) view.findViewById(R.id.user);
		
		// The checkbox is still set checked below, so Next passes its check when the row is
		// hidden.
		if( !OemUtils.isUserProtocol() ){
			view.findViewById(R.id.rl_user_protocol).setVisibility( View.GONE );
		}
		
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		manager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		next = (Button) view.findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unchecked stops here, whatever the account text is.
				if (!protocolCheckBox.isChecked())
				{
					ToastUtils.show(getActivity(), R.string.text_is_no_agree);
				}else {
					String userStr = user.getText().toString().trim();
					if (OemUtils.isEmailReistOnly()){
						checkEmail( userStr );
					} else {
						if (isEmail(userStr)) {
							viewPager.setCurrentItem(2);
							type = RegisterType.RG_TYPE_EMAIL;
						} else {
						    if (GatherUtil.isMobileNO(userStr)) {
						        viewPager.setCurrentItem(1);
						        type = RegisterType.RG_TYPE_PHONE;
						    } else {
						        ToastUtils.show(getActivity(), R.string.text_input_account_error);
						    }
						}
					}
				}
			}
		});
		
		// A view keeps one click listener, so this replaces the one set above; both finish the
		// activity.
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        		getActivity().finish();
        		}
        });
		
		view.findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		view.findViewById(R.id.user_protocol_rl).setOnClickListener( new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				startActivity( new Intent( getActivity(), UserProtocoAty.class ) );
			}
		});
		
		view.findViewById(R.id.login_phone_num_cancel).setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user.setText( "" );
			}
		});
		
		protocolCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
		// Checked before the listener is attached, so the initial state does not trigger a
		// background change.
		protocolCheckBox.setChecked(true);
		protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					// Only the look changes; Next stays clickable and rechecks the box on click.
					next.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_button_selector));
				}else {
					next.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_unclick));
				}
			}
		});
		
		return view;
	}

	public EditText getUser() {
		return user;
	}
	
	/**
	 * 检测是否是邮箱
	 */
	public static boolean isEmail(String strEmail){
		String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		// The pattern is compiled again on every call.
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	private void checkEmail(String userStr) {
		if (isEmail(userStr)) {
			viewPager.setCurrentItem(2);
			type = RegisterType.RG_TYPE_EMAIL;
		} else {
			ToastUtils.show(getActivity(), R.string.text_input_email_error);
		}
	}

	@Override
	public void onStart() {
		// Focus is requested first because the input method shows its keyboard for the focused
		// view.
		user.requestFocus(); 
		manager.showSoftInput(user, InputMethodManager.SHOW_IMPLICIT); 
		super.onStart();
	}
	
	
}
