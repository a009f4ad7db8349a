/*
 * Requests device operation authority with a work order number and a phone number, then waits for
 * the answer as a broadcast. The button checks both fields, calls getDevOperationAuthority on
 * GlobalVariable.mUserHandle, shows a loading HUD and posts a 5-second timeout. The receiver
 * registered in onCreate handles "onGetDevOperationAuthorityResponse". It removes the timeout and
 * reads the outcome from GlobalVariable.mUserData.mOperationAuthorityStatus rather than from the
 * intent. Success records the time, sends "ACCREDITY_SEND" and closes the screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

public class AccreditAty extends Activity {

    private EditText workOrder, telephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accredit_aty);

        workOrder = (EditText) findViewById(R.id.work_order);
        telephone = (EditText) findViewById(R.id.telephone_number);
        // With the istest flag set, both fields are prefilled so the form can be submitted at
        // once.
        if (GlobalVariable.istest) {
            workOrder.setText("ORD170914063167");
            telephone.setText("13000000000");
        }
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.mScrollView).setOnTouchListener(new View.OnTouchListener() {
            private InputMethodManager manager;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touching down on the scroll view hides the soft keyboard; the focus and token
                // checks skip this when no focused view is attached to a window.
                manager = (InputMethodManager) GlobalVariable.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (AccreditAty.this.getCurrentFocus() != null && AccreditAty.this.getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(AccreditAty.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves every touch to the scroll view's own touch handling.
                return false;
            }
        });
        findViewById(R.id.btn_accredit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone must be exactly 11 characters after trimming, so 13000000000 passes
                // and a 10-digit number shows the error toast. The work order is only checked,
                // untrimmed, for being non-empty.
                if (telephone.getText().toString().trim().length() == 11 && !workOrder.getText().toString().equals("")) {
                    GlobalVariable.mUserHandle.getDevOperationAuthority(workOrder.getText().toString(), telephone.getText().toString().trim());
                    SimpleHUD.showLoadingMessage(AccreditAty.this, "正在授权", false);
                    // Timeout of 5000 ms; the receiver removes it when the response arrives first.
                    handler.postDelayed(runnable, 5000);
                } else {
                    Toast.makeText(AccreditAty.this, R.string.text_word_order_err, Toast.LENGTH_SHORT).show();
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("onGetDevOperationAuthorityResponse");
        registerReceiver(broadcastReceiver, filter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onGetDevOperationAuthorityResponse")) {
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                // The HUD is already dismissed, so a status with no case here ends with no message
                // at all.
                switch (GlobalVariable.mUserData.mOperationAuthorityStatus) {
                    case OPERATION_AUTHORITY_SUCCEED:
                        // Seconds since the epoch; order type 3 stores it as the door-lock
                        // authorization time, any other type as the general one.
                        long time = System.currentTimeMillis() / 1000;
                        if (GlobalVariable.mUserData.orderType == 3) {
                            ToastUtils.show(AccreditAty.this, "门锁安防授权成功");
                            GlobalVariable.accreditDoorLockTime = time;
                        } else {
                            ToastUtils.show(AccreditAty.this, "授权成功");
                            GlobalVariable.accreditTime = time;
                        }
                        Intent intent1 = new Intent();
                        intent1.setAction("ACCREDITY_SEND");
                        sendBroadcast(intent1);
                        // Only success closes the screen; every failure leaves the form open for
                        // another try.
                        finish();
                        break;
                    case ORDER_NUM_NOT_EXISTED:
                        ToastUtils.show(AccreditAty.this, "工单号不存在");
                        break;
                    case ACCOUNT_NUM_NOT_EXISTED:
                        ToastUtils.show(AccreditAty.this, "操作人员账号不存在");
                        break;
                    case ACCOUNT_VALIDATION_FAILS:
                        ToastUtils.show(AccreditAty.this, "操作员身份验证失败");
                        break;
                    case SESSION_ERROR:
                        ToastUtils.show(AccreditAty.this, getResources().getString(R.string.text_net_out_time));
                        break;
                    case UNKNOW_ERROR:
                        ToastUtils.show(AccreditAty.this, "未知错误");
                        break;
                }
            }
        }
    };

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The timeout only shows an error HUD; the request is not withdrawn, so a later
            // response still reaches the receiver.
            SimpleHUD.showErrorMessage(AccreditAty.this, "授权超时", false);
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate and drops a pending timeout so it cannot show a
        // HUD for a destroyed screen.
        unregisterReceiver(broadcastReceiver);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
