/*
 * Starts adding a door lock by sending a slave action to the current host, then waits for the
 * reply behind a loading dialog. Tapping the scan button sends the request, shows the dialog and
 * restarts a 6 second timer that hides it. Replies arrive as "onThinkerSlaveActionResponse"
 * broadcasts, but the state is read from GlobalVariable.mDeviceData rather than from the intent,
 * so that global must be updated before the broadcast goes out. Only a successful reply cancels
 * the timer, closes the dialog and finishes the activity.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.ThinkerSlaveAct;

public class AddDoorLockAty extends Activity {

    private ViewBar topbar;
    private Dialog waiting;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @SuppressWarnings("static-access")
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("onThinkerSlaveActionResponse")) {

                // Failure and reserve states only show a toast, and the dialog stays up until the
                // 6 second runnable hides it.
                switch (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.mAckState) {
                    case SLAVE_ACT_NOT_OK:
                        ToastUtils.show(AddDoorLockAty.this,
                                AddDoorLockAty.this.getResources().getString(R.string.text_add_slave_fail));
                        break;

                    case SLAVE_ACT_OK:
                        ToastUtils.show(AddDoorLockAty.this,
                                AddDoorLockAty.this.getResources().getString(R.string.text_add_slave_success));
                        // The timer is cancelled before finishing, so it cannot fire for a closed
                        // screen.
                        handler.removeCallbacks(runnable);
                        waiting.dismiss();
                        finish();
                        break;

                    case SLAVE_ACT_RESERVE:
                        ToastUtils.show(AddDoorLockAty.this,
                                AddDoorLockAty.this.getResources().getString(R.string.text_add_slave_unknown));
                        break;

                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The receiver is registered ahead of the main activity check and of any scan request, and
        // onDestroy removes it.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("onThinkerSlaveActionResponse");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
        setContentView(R.layout.add_doorlock_aty);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            topbar = (ViewBar) findViewById(R.id.topbar);
            topbar.settilteText(R.string.text_add_door_lock);
            topbar.setrightTextIsvisible(false);
            // One dialog instance is created here and reused for every scan attempt.
            waiting = CustomDialog.createLoadingDialog(this, getString(R.string.text_scanf_device),
                    true, false, true);
            findViewById(R.id.scanf_btn).setOnClickListener(new OnClickListener() {

                @SuppressWarnings("static-access")
                @Override
                public void onClick(View arg0) {
                    // Passes the host's device ID, a 0 byte and the add-door-lock action; the
                    // reply comes back through mBroadcastReceiver.
                    GlobalVariable.mSlaveHandle.thinkerSlaveAction
                            (GlobalVariable.mDeviceData.mDeviceId,
                                    (byte) 0, ThinkerSlaveAct.SLAVE_ACT_ADD_DOORLOCK);
                    waiting.show();
                    // Removing before posting restarts the window on repeated taps: taps at 0 s
                    // and 4 s hide the dialog at 10 s rather than 6 s.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 6000);
                }
            });
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Created during activity construction on the main thread, so the runnable runs on the UI
     * thread and can touch the dialog.
     */
    Handler handler = new Handler();
    // Hides the scanning dialog when no response arrives in time
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Dismisses only a dialog that exists and is still showing, so a dialog already closed
            // by a success reply is left alone.
            if (waiting != null && waiting.isShowing()) {
                waiting.dismiss();
            }
        }
    };
}
