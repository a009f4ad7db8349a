/*
 * Binds or unbinds a device to the signed-in account. In normal mode it acts on the current host
 * in GlobalVariable.mDeviceHost. In search mode, id and title come from the intent extras and a
 * skip button is shown. A click sends the request through mDeviceHandle.bindDevAction, and
 * showActionInfo then shows a loading HUD and arms a five-second timeout. The outcome arrives
 * later as an "onBindDevActionResponse" broadcast: the receiver cancels the timeout, reads
 * GlobalVariable.deviceData, updates the button and sets a result code. If the main activity isn't
 * open or the service is null, the app is relaunched and this process is killed.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DevChangeUpLoadUtil;
import com.gl.BindDevAction;
import com.gl.BindDevInfo;
import com.gl.DeviceAdminFlagType;
import com.gl.GlDevType;

public class BindUserAty extends Activity implements View.OnClickListener {

    private ViewBar topbar;
    private TextView userType, userPhone;
    private Button bindBtn;
    /**
     * Whether the button currently means unbind. onCreate sets it, and the OK cases in the
     * receiver flip it, so a second click does the opposite action.
     */
    private boolean isHasBind;
    /**
     * True only when the intent carried SEARCH=true. It selects the extras' id over the host's in
     * both bind and unbind.
     */
    private boolean search = false;
    /**
     * Device id for bind requests. In search mode it comes from the "id" extra; otherwise onClick
     * copies the host's id just before binding.
     */
    private int id;

    /**
     * Timeout support: showActionInfo posts the runnable with a 5000 ms delay, and the broadcast
     * receiver or onDestroy removes it. It fires only if no response arrives in time.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            SimpleHUD.showInfoMessage(BindUserAty.this, getResources().getString(R.string.text_request_time_out), false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, so this runs first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_user_aty);
        bindBtn = (Button) findViewById(R.id.bindBtn);

        // Everything below reads global service and host state, so it only runs while the main
        // activity is up and the service exists.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            userPhone = (TextView) findViewById(R.id.user_phone);
            userType = (TextView) findViewById(R.id.user_type);
            topbar = (ViewBar) findViewById(R.id.viewbar);
            topbar.setrightTextIsvisible(false);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // getBoolean returns false when the key is absent, so a bundle without SEARCH
                // gives normal mode.
                search = bundle.getBoolean("SEARCH");
            }
            if (search) {
                findViewById(R.id.user_type).setVisibility(View.GONE);
                findViewById(R.id.skip).setVisibility(View.VISIBLE);
                findViewById(R.id.skip).setOnClickListener(this);
                // bundle can't be null here, because search becomes true only inside the bundle !=
                // null check.
                topbar.settilteText(bundle.getString("name"));
                id = bundle.getInt("id");
            }
            //广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("onBindDevActionResponse");
            // The receiver is registered only in this branch; onDestroy unregisters it.
            registerReceiver(broadcastReceiver, filter);
            userPhone.setText(GlobalVariable.mSmartService.mApi.getCurUsername());
            // 是否被绑定
            if (!search && GlobalVariable.mDeviceHost.mDevHasBindToServer) {
                isHasBind = true;
                bindBtn.setBackgroundResource(R.drawable.button_unlinking_normal);
                // The label depends on whether the host marks the current user as its admin
                // (IS_ME); any other flag shows the normal-user label.
                if (GlobalVariable.mDeviceHost.getDevAdminFlag() == DeviceAdminFlagType.IS_ME) {
                    userType.setText(R.string.text_super_user);
                } else {
                    userType.setText(R.string.text_normal_user);
                }
                bindBtn.setText(R.string.text_unbind_host_desc);
            } else {
                isHasBind = false;
                bindBtn.setBackgroundResource(R.drawable.green_button_selector);
                bindBtn.setText(getResources().getString(R.string.text_bind_host_desc));
            }
            bindBtn.setOnClickListener(this);
        } else {
            // Restarts the app from its launcher activity in a new task, then finishes and kills
            // the process so startup runs again with fresh global state.
            Intent mainIntent = getPackageManager()
                    .getLaunchIntentForPackage(this.getPackageName());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending timeout so its message can't show after this activity is gone.
        handler.removeCallbacks(runnable);
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindBtn:
                // Thinker host models ask for confirmation before unbinding. All other device
                // types are unbound at once. The searched device's type isn't known here, so in
                // search mode the unbind is always confirmed.
                if (isHasBind) {
                    //主机类设备解绑前先弹窗确认
                    switch (search ? GlDevType.GL_DEV_THINKER : GlobalVariable.mDeviceHost.mDevType) {
                        case GL_DEV_THINKER:
                        case GL_DEV_THINKER_MINI:
                        case GL_DEV_THINKER_PRO:
                            showdialog();
                            break;
                        default:
                            unbindDev();
                            break;
                    }
                } else {
                    // In normal mode the target is whatever host is current at click time.
                    if (!search) {
                        id = GlobalVariable.mDeviceHost.getDevId();
                    }
                    BindDevInfo bdevInfo = new BindDevInfo(id, BindDevAction.BIND);
                    // bindDevAction returns a byte. showActionInfo treats any value above 0 as an
                    // immediate failure; otherwise it waits for the broadcast.
                    byte result = GlobalVariable.mDeviceHandle.bindDevAction(bdevInfo);
                    showActionInfo(result);
                }
                break;
            case R.id.skip:
                // Result code 90 tells the caller the user skipped binding the searched device.
                setResult(90);
                finish();
                break;
            default:
                break;
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onBindDevActionResponse")) {
                handler.removeCallbacks(runnable);
                // deviceData.bindAction records which request the response belongs to; any value
                // other than BIND takes the unbind branch.
                if (GlobalVariable.deviceData.bindAction == BindDevAction.BIND) {
                    switch (GlobalVariable.deviceData.bindDevState) {
                        case BIND_DEV_STATE_ERR:
                            SimpleHUD.showInfoMessage(BindUserAty.this, getResources().getString(R.string.text_bind_error), false);
                            break;
                        case BIND_DEV_STATE_EXIST:
                            SimpleHUD.showInfoMessage(BindUserAty.this, getResources().getString(R.string.text_bind_exist), false);
                            break;
                        case BIND_DEV_STATE_OK:
                            if (GlobalVariable.mDeviceHost != null) {
                                // On success, when a host exists, its MD5 bytes are converted by
                                // MD5Generator.bytes2String and handed to DevChangeUpLoadUtil.
                                new DevChangeUpLoadUtil(MD5Generator.bytes2String(GlobalVariable.mDeviceHost.mDevMd5)).execute("");
                            }
                            SimpleHUD.showInfoMessage(BindUserAty.this, getString(R.string.text_bind_succeed), true);
                            bindBtn.setBackgroundResource(R.drawable.button_unlinking_normal);
                            // Result 49 reports a successful bind to the caller. A later unbind in
                            // the same visit replaces it with 30.
                            BindUserAty.this.setResult(49);
                            isHasBind = true;
                            break;
                        case BIND_DEV_STATE_SESSION_ERR:
                            SimpleHUD.showInfoMessage(BindUserAty.this, getString(R.string.text_session_error), false);
                            break;
                    }

                } else {
                    // States not listed in either switch show nothing, but the timeout has already
                    // been removed.
                    switch (GlobalVariable.deviceData.bindDevState) {
                        case BIND_DEV_STATE_ERR:
                            SimpleHUD.showInfoMessage(BindUserAty.this, getString(R.string.text_unbind_error), false);
                            break;
                        case BIND_DEV_STATE_EXIST:
                            SimpleHUD.showInfoMessage(BindUserAty.this, getString(R.string.text_unbind_exist), false);
                            break;
                        case BIND_DEV_STATE_OK:
                            if (GlobalVariable.mDeviceHost != null) {
                                new DevChangeUpLoadUtil(MD5Generator.bytes2String(GlobalVariable.mDeviceHost.mDevMd5)).execute("");
                            }
                            SimpleHUD.showInfoMessage(BindUserAty.this, getResources().getString(R.string.text_unbind_success), true);
                            bindBtn.setBackgroundResource(R.drawable.green_button_selector);
                            isHasBind = false;
                            // Result 30 reports a successful unbind to the caller.
                            BindUserAty.this.setResult(30);
                            break;
                        case BIND_DEV_STATE_SESSION_ERR:
                            SimpleHUD.showInfoMessage(BindUserAty.this, getResources().getString(R.string.text_session_error), false);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Shows the loading HUD and arms the timeout. If result > 0, the request already failed: the
     * timeout is cancelled, the HUD is dismissed and a failure message is shown. For example,
     * result 0 leaves the HUD up until the broadcast arrives or 5000 ms pass, while result 2 shows
     * the failure at once.
     */
    private void showActionInfo(byte result) {
        SimpleHUD.showLoadingMessage(BindUserAty.this, getResources().getString(R.string.text_requesting), true);
        handler.postDelayed(runnable, 5000);
        if (result > 0) {
            handler.removeCallbacks(runnable);
            SimpleHUD.dismiss();
            SimpleHUD.showInfoMessage(BindUserAty.this, getResources().getString(R.string.text_operate_fail), false);
        }
    }

    /**
     * Confirmation dialog for unbinding host-type devices. Only the positive button calls
     * unbindDev; the negative one just closes the dialog.
     */
    private void showdialog() {
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(R.string.warm_prompt).setMessage(R.string.text_unbind_tip);
        customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                unbindDev();
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    /**
     * Unbinding targets the current host, or in search mode the device this screen bound.
     */
    private void unbindDev() {
        byte result;
        BindDevInfo bdevInfo = new BindDevInfo(search ? id : GlobalVariable.mDeviceHost.getDevId(), BindDevAction.UNBIND);
        result = GlobalVariable.mDeviceHandle.bindDevAction(bdevInfo);
        showActionInfo(result);
    }


}
