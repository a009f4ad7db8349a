/*
 * Collects an account name and password and checks them locally. It then sends a login request
 * through GlobalVariable.mUserHandle, with the app version, the phone's brand, model and OS
 * release, and the saved region. The result comes back as a broadcast; the receiver reads the
 * status from GlobalVariable.mUserData.userLoginAckInfo, closes the screen on success and shows a
 * message for each known failure. Links on the form open the register and forgotten-password
 * screens.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;

/**
 * The login screen. Opened after a logout in the more page and by UserHandle when the session
 * needs a new login (which sets GlobalVariable.isOpenLoginAty, cleared again in onDestroy). Sends
 * userLogin and closes when the "onUserGreekLinkLoginResponse" broadcast reports a login.
 */
public class MoreLoginAty extends Activity implements View.OnClickListener {

    /**
     * Assigned only past the relaunch check, the same path that registers the receiver; onDestroy
     * uses it to decide whether to unregister.
     */
    private ViewBar viewBar;
    private EditText etUsername;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_login_aty);
        // Without the main screen or the service the app relaunches from its launcher intent and
        // this process ends before anything is registered.
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("onUserGreekLinkLoginResponse");
        // Registered before any button can send a request, so no answer is missed.
        registerReceiver(mBroadcastReceiver, filter);

        viewBar = (ViewBar) findViewById(R.id.viewbar);
        viewBar.settilteText(R.string.text_login);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, MoreRegisterAty.class));
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPWDAty.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The same password bounds as registration (ConfirmPwdFrg): 6 to 20 characters.
        if (username.equals("")) {
            // The checks run in order and show one message per attempt; e.g. a 5-character
            // password gives the too-short message and a 21-character one the too-long message.
            ToastUtils.show(this, R.string.text_input_account_error);
        } else if (password.length() < 6) {
            ToastUtils.show(this, R.string.text_pass_too_short);
        } else if (password.length() > 20) {
            ToastUtils.show(this, R.string.text_pass_too_long);
        } else {
            // The region falls back to "CN" when none has been saved in the settings.
            LoginInfo info = new LoginInfo(username, password, "", "",
                    PhoneSystemType.PHONE_SYSTEM_TYPE_ANDROID, GlobalVariable.companyType, false,
                    GatherUtil.getAppversion(this), Build.BRAND, Build.MODEL, Build.VERSION.RELEASE,
                    GlobalVariable.settings.getString("region", "CN"), "");
            // The loading overlay stays until the response broadcast dismisses it.
            SimpleHUD.showLoadingMessage(this, getString(R.string.text_requesting), true);
            GlobalVariable.mUserHandle.userLogin(info);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared on every destroy, including the relaunch path, where the receiver was never
        // registered.
        GlobalVariable.isOpenLoginAty = false;
        if (viewBar != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onUserGreekLinkLoginResponse")) {
                // Dismissed before the status is read, for success and failure alike.
                SimpleHUD.dismiss();
                switch (GlobalVariable.mUserData.userLoginAckInfo.mStatus) {
                    // Either OK status closes the screen with no message.
                    case LG_STATE_OK:
                    case LG_STATE_OK_AND_KICK:
                        MoreLoginAty.this.finish();
                        break;
                    case LG_STATE_ERR:
                        ToastUtils.show(MoreLoginAty.this, R.string.text_login_err);
                        break;
                    case LG_STATE_USER_NOT_EXIST:
                        ToastUtils.show(MoreLoginAty.this, R.string.text_this_user_no_register);
                        break;
                    case LG_STATE_NOT_VER_EMAIL:
                        ToastUtils.show(MoreLoginAty.this, R.string.text_hint_email_verify);
                        break;
                    case LG_STATE_APP_MUST_UPDATE:
                        ToastUtils.show(MoreLoginAty.this, R.string.text_app_must_update);
                        break;
                    // Any status not listed above gets the generic failure message.
                    default:
                        ToastUtils.show(MoreLoginAty.this, R.string.text_operate_fail);
                        break;
                }
            }
        }
    };
}
