/*
 * Tells the user that a firmware download finished for GlobalVariable.deviceData.updateDevInfo,
 * using its name as title and text_firmware_hint_3 as message, with one confirm button that closes
 * the dialog and the screen. Unlike the failure screen, no global flag gates it: each
 * UPDATE_DOWNLOAD_OK intent with a known device shows the dialog.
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
 * @ClassName: DownLoadOkDialogAty
 * @Function: 异常操作：下载固件成功
 */

public class DownLoadOkDialogAty extends Activity {

    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_aty);

        // Set before the startup guard, so the global field refers to this instance on every path,
        // including the restart one.
        GlobalVariable.mDownLoadOkDialogAty = this ;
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
            // A null action, an unknown action or a null updateDevInfo each end the screen without
            // showing anything.
            if (action == null) {
                finish();
            } else if (action.equals("UPDATE_DOWNLOAD_OK")) { //升级下载成功弹窗
                if (GlobalVariable.deviceData.updateDevInfo == null) {
                    finish();
                } else {
                    customBuilder.setTitle(GlobalVariable.deviceData.updateDevInfo.getDevName()).setMessage(R.string.text_firmware_hint_3);

                    customBuilder.setPositiveButton(getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancels the dialog before finishing so it is closed before the
                            // activity goes away.
                            dialog.cancel();
                            DownLoadOkDialogAty.this.finish();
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
