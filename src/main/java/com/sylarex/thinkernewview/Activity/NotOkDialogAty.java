/*
 * Shows a firmware hint dialog for a device whose update was blocked by the network. The dialog
 * appears only for the "UPDATE_HINT_DEV_NET_NOT_OK" action while the main activity is open and the
 * service exists. A null or other action closes the screen at once. When the main activity or the
 * service is missing, the app is relaunched and the current process is ended.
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

public class NotOkDialogAty extends Activity {

    private CustomAlertDialog dialog;
    private CustomAlertDialog.Builder customBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_aty);
        GlobalVariable.mNotOkDialogAty = this;

        // Both the open main activity and a live service are required; otherwise the else branch
        // restarts the app.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            String action = getIntent().getAction();
            customBuilder = new CustomAlertDialog.Builder(this);
            Log.i("test", "xxxx diloag action = " + action);
            if (action == null) {
                finish();
            } else if (action.equals("UPDATE_HINT_DEV_NET_NOT_OK")) {
                // The flag is cleared as soon as this action is handled, even when no device info
                // is present and no dialog is shown.
                GlobalVariable.NET_NOT_OK = false;
                if (GlobalVariable.deviceData.updateDevInfo == null) {
                    finish();
                } else {
                    customBuilder.setTitle(
                            GlobalVariable.deviceData.updateDevInfo.getDevName()).setMessage(
                            R.string.text_firmware_hint_1);
                    customBuilder.setPositiveButton(getResources().getString(R.string.text_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Confirming cancels the dialog and also finishes this
                                    // dialog-only activity.
                                    dialog.cancel();
                                    finish();
                                }
                            });
                    dialog = customBuilder.create(DialogType.Common);
                    dialog.show();
                }
            } else {
                finish();
            }

        } else {
            // Relaunches the app through its launch intent in a new task, then finishes this
            // screen and kills the current process.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());	// 当前进程的ID
            System.exit(0);
        }
    }
}
