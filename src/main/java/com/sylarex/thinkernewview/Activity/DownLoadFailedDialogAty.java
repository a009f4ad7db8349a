/*
 * Tells the user that a firmware download failed for the device in
 * GlobalVariable.deviceData.updateDevInfo, showing its name with a single confirm button. The
 * dialog appears only for the UPDATE_DOWNLOAD_FAILED action while GlobalVariable.DOWNLOAD_FAILED
 * is set, and that flag is cleared as soon as it is used; every other case finishes at once.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * @ClassName: DownLoadFailedDialogAty
 * @Function: 异常操作：下载固件失败
 */

public class DownLoadFailedDialogAty extends Activity {

    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_aty);

        // Stored before the startup guard, so the global reference is set even when the app is
        // about to be restarted.
        GlobalVariable.mDownLoadFailedDialogAty = this ;
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            String action = getIntent().getAction();
            customBuilder = new CustomAlertDialog.Builder(this);
            Log.i("test","xxxx diloag action = "+action);
            if (action == null) {
                finish();
            } else if (action.equals("UPDATE_DOWNLOAD_FAILED") && GlobalVariable.DOWNLOAD_FAILED) { //升级下载失败弹窗
                // Cleared before checking updateDevInfo, so the flag is consumed even when no
                // device is known and the screen closes.
                GlobalVariable.DOWNLOAD_FAILED = false ;
                if (GlobalVariable.deviceData.updateDevInfo == null) {
                    finish();
                } else {
                    customBuilder.setTitle(GlobalVariable.deviceData.updateDevInfo.getDevName()).setMessage(R.string.text_download_fail);

                    customBuilder.setPositiveButton(getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            DownLoadFailedDialogAty.this.finish();
                        }
                    });

                    dialog = customBuilder.create(DialogType.Common);
                    dialog.show();
                }
            }else {
                finish();
            }
        }
    }
}
