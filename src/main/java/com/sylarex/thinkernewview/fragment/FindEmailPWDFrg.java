/*
 * Collects an email address for password recovery, checks it against a local pattern, and asks the
 * shared user handle to send a verification code by email. OemUtils.isEmailReistOnly() decides the
 * focus and Back behaviour. In that mode the field gets focus as soon as the view is built, and
 * Back closes the activity. Otherwise the field gets focus each time the page becomes visible, and
 * Back returns the pager to page 0.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.OemUtils;
import com.gl.VerifyCodeActionType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class FindEmailPWDFrg extends Fragment {
    View view;
    ViewCommonViewPager viewpager;
    private EditText user;
    private InputMethodManager manager;

    public FindEmailPWDFrg(ViewCommonViewPager viewpager) {
        this.viewpager = viewpager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.input_email_address, null);
        user = (EditText) view.findViewById(R.id.user);
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.findViewById(R.id.back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Email-only mode closes the whole activity. The other mode hides the keyboard
                // first so it does not stay open over page 0.
                if (OemUtils.isEmailReistOnly()) {
                    getActivity().finish();
                } else {
                    manager.hideSoftInputFromWindow(user.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    viewpager.setCurrentItem(0);
                }
            }
        });
        view.findViewById(R.id.next).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The text is trimmed before both the pattern check and the request, so
                // surrounding spaces are neither rejected nor sent.
                if (isEmail(user.getText().toString().trim()) && user.getText().toString().trim().length() > 0) {
                    GlobalVariable.mUserHandle.userGetVerifyCode(user.getText().toString().trim(), VerifyCodeActionType.VERIFY_CODE_ACTION_BY_EMAIL,
                            GlobalVariable.languageType, GlobalVariable.companyType);
                } else {
                    Toast.makeText(getActivity(), R.string.text_input_email_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.findemail_user_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                user.setText("");
            }
        });

        if (OemUtils.isEmailReistOnly()) {
            user.requestFocus();
            manager.showSoftInput(user, InputMethodManager.SHOW_IMPLICIT);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Email-only mode already focused the field in onCreateView, so here the keyboard is
            // raised only in the other mode, each time the page becomes visible.
            if (!OemUtils.isEmailReistOnly()) {
                user.requestFocus();
                manager.showSoftInput(user, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }


    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }


}
