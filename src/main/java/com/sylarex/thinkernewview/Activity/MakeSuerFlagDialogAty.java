/*
 * Asks the user to confirm a firmware update for the device held in
 * GlobalVariable.deviceData.updateDevInfo, but only when started with the action
 * "UPDATE_HINT_USER_MAKE_SURE". A null or other action just finishes. Confirming sends the
 * go-update command and shows a downloading HUD guarded by a timer; cancelling closes the
 * activity. The activity publishes itself in GlobalVariable.mMakeSuerFlagDialogAty.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.UpdateActionType;

/*
 * 确认是否升级设备固件
 */
public class MakeSuerFlagDialogAty extends Activity {

    private CustomAlertDialog dialog;
    private CustomAlertDialog.Builder customBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_aty);
        // Stored globally before any check, so other code can reach this activity even on the
        // paths that finish at once.
        GlobalVariable.mMakeSuerFlagDialogAty = this;
        // The dialog is built only when MainActivity is open and the smart service exists.
        // Otherwise the app is relaunched from its launch intent and the process is killed.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            String action = this.getIntent().getAction();
            customBuilder = new CustomAlertDialog.Builder(MakeSuerFlagDialogAty.this);
            // A null action is checked first, because calling equals on it would throw.
            if (action == null) {
                this.finish();
            } else if (action.equals("UPDATE_HINT_USER_MAKE_SURE")) {
                customBuilder.setTitle(GlobalVariable.deviceData.updateDevInfo.getDevName()).setMessage(R.string.text_firmware_hint_2);
                customBuilder.setPositiveButton(this.getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        GlobalVariable.mDeviceHandle.deviceGoUpdate(GlobalVariable.deviceData.updateDevInfo.getDevId(), UpdateActionType.UPDATE_ACTION_GO_UPDATE);
                        SimpleHUD.showLoadingMessage(MakeSuerFlagDialogAty.this, MakeSuerFlagDialogAty.this.getResources().getString(R.string.text_downloading), true);
                        // Confirming starts the update and allows 120 seconds. The timer is
                        // cancelled at destroy; otherwise after that the error HUD shows and the
                        // activity finishes.
                        handler.postDelayed(runnable, 120000);
                    }
                });
                customBuilder.setNegativeButton(this.getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        MakeSuerFlagDialogAty.this.finish();
                    }
                });
                dialog = customBuilder.create(DialogType.Common);
                dialog.show();
            } else {
                this.finish();
            }
        } else {
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout here keeps it from showing an error HUD or calling finish
        // on a destroyed activity.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {
        public void run() {
            SimpleHUD.showErrorMessage(MakeSuerFlagDialogAty.this, MakeSuerFlagDialogAty.this.getResources().getString(R.string.text_net_out_time), true);
            MakeSuerFlagDialogAty.this.finish();
        }
    };
}
