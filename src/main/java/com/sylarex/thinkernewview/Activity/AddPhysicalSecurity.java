/*
 * Records a new security trigger on the security host: a physical arm signal, a physical disarm
 * signal or a third-party security device, chosen by the IS_PHYSICS extra. onCreate sets the title
 * and button text for the mode and registers for two reply broadcasts. The record button checks
 * the name, opens a progress dialog with a cancel button and sends the add request for the device
 * in GlobalVariable.mSecurityData.mDevInfo. The receiver closes that dialog and reports the
 * outcome, finishing the screen on success. A third-party success also sets result 0x39.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.DottedProgressBar;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.PhysicsOnekeyAlarmInfo;
import com.gl.PhysicsOnekeyAlarmType;
import com.gl.PhysicsOnekeyMainType;
import com.gl.SecurityActionState;
import com.gl.SecurityThirdDevInfo;
import com.gl.SecurityThirdDevType;

public class AddPhysicalSecurity extends Activity {
    private ViewBar topbar;
    private TextView name;
    /**
     * Index from the "type" extra; the third-party request uses the SecurityThirdDevType constant
     * one past it.
     */
    private int securityType;
    /**
     * Progress dialog for the running request; the record button creates it, and the reply
     * handlers and the cancel button dismiss it, so those handlers expect a request to have been
     * started.
     */
    private CustomAlertDialog progress;
    protected View viewLayout;
    /**
     * Mode from the IS_PHYSICS extra: 1 records an arm signal, 2 records a disarm signal, and any
     * other value (default -1) adds a third-party device.
     */
    private int isPhysics;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The state arrives as an ordinal in the TYPE extra and is mapped back through
            // SecurityActionState.values(); an ordinal outside that range throws.
            if (action.equals("onSecurityThirdDevActResponse")) {
                int type = intent.getExtras().getInt("TYPE");
                SecurityActionState state = SecurityActionState.values()[type];
                // Only this success sets result 0x39 before closing, so the caller can tell an
                // added device from leaving the screen without adding.
                if (state == SecurityActionState.ACTION_STATE_OK) {
                    progress.dismiss();
                    Toast.makeText(AddPhysicalSecurity.this,
                            getResources().getString(R.string.text_add_success), Toast.LENGTH_SHORT)
                            .show();
                    AddPhysicalSecurity.this.setResult(0x39);
                    AddPhysicalSecurity.this.finish();
                } else {
                    if (state == SecurityActionState.ACTION_ENTER_STUDY_STATE) {
                        // still learning, keep the progress dialog open
                    } else {
                        // Exists and every other state close the dialog but keep the screen, so
                        // the user can rename or retry.
                        if (state == SecurityActionState.ACTION_STATE_EXIST) {
                            progress.dismiss();
                            Toast.makeText(
                                    AddPhysicalSecurity.this,
                                    getResources().getString(
                                            R.string.text_add_3th_exist),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            progress.dismiss();
                            Toast.makeText(AddPhysicalSecurity.this,
                                    getResources().getString(R.string.text_add_3th_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (action.equals("onPhysicsOnekeyAlarmKeyActResponse")) {
                // For signal recording the state is read from the shared ack in GlobalVariable,
                // not from the intent.
                switch (GlobalVariable.mSecurityData.physicsOnekeyAlarmActionAck
                        .getActionState()) {
                    // Success closes the screen without setting a result, unlike the third-party
                    // path.
                    case ACTION_STATE_OK:
                        progress.dismiss();
                        Toast.makeText(AddPhysicalSecurity.this,
                                getResources().getString(R.string.text_record_signal_success), Toast.LENGTH_SHORT).show();
                        AddPhysicalSecurity.this.finish();
                        break;
                    // Each other known state dismisses the dialog and shows its own message,
                    // leaving the screen open; unlisted states leave the dialog showing.
                    case ACTION_STATE_FULL:
                        progress.dismiss();
                        Toast.makeText(AddPhysicalSecurity.this,
                                getResources().getString(R.string.text_record_signal_full), Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_STATE_EXIST:
                        progress.dismiss();
                        Toast.makeText(AddPhysicalSecurity.this,
                                getResources().getString(R.string.text_record_signal_exist), Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_STATE_BUSY:
                        progress.dismiss();
                        Toast.makeText(AddPhysicalSecurity.this,
                                getResources().getString(R.string.text_record_signal_busy), Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_STATE_ERR:
                        progress.dismiss();
                        Toast.makeText(AddPhysicalSecurity.this,
                                getResources().getString(R.string.text_record_signal_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_STATE_TIMEOUT:
                        progress.dismiss();
                        Toast.makeText(AddPhysicalSecurity.this,
                                getResources().getString(R.string.text_record_signal_timeout), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Undoes the registration made in onCreate so replies stop once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_physical_security_aty);

        // A missing extra gives -1, which selects the third-party mode.
        isPhysics = getIntent().getIntExtra("IS_PHYSICS", -1);
        Log.e("AddPhysicalSecurity", " isPhysics:" + isPhysics);

        if (MainActivity.mainIsOpen
                && GlobalVariable.mSmartService != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("onSecurityThirdDevActResponse");
            filter.addAction("onPhysicsOnekeyAlarmKeyActResponse");
            registerReceiver(mBroadcastReceiver, filter);
            // Without a chosen security device the scene host is used, so every add and cancel
            // request below addresses that host's device id.
            if (GlobalVariable.mSecurityData.mDevInfo == null) {
                GlobalVariable.mSecurityData.mDevInfo = GlobalVariable.mSceneHost;
            }
            topbar = (ViewBar) findViewById(R.id.viewbar);
            // The title follows the mode: arm, disarm, or the general security title for any other
            // value.
            if (isPhysics == 1) {
                topbar.settilteText(R.string.text_add_physical_arm);
            } else if (isPhysics == 2) {
                topbar.settilteText(R.string.text_add_physical_disarm);
            } else {
                topbar.settilteText(R.string.text_add_security);
            }

            topbar.setLeftClick(new ViewBar.LeftListener() {
                @Override
                public void leftClick() {
                    AddPhysicalSecurity.this.finish();
                }
            });
            name = (TextView) findViewById(R.id.security_name);
            // Name and type are optional; without extras the name field keeps its layout text and
            // securityType stays 0.
            if (getIntent().getExtras() != null) {
                name.setText(getIntent().getExtras().getString("name"));
                securityType = getIntent().getExtras().getInt("type");
            }

            Button recordBtn = (Button) findViewById(R.id.record_code_btn);
            // Both signal modes use the record-signal label; the third-party mode asks the user to
            // record a code.
            if (isPhysics == 1) {
                recordBtn.setText(getResources().getString(R.string.text_record_signal));
            } else if (isPhysics == 2) {
                recordBtn.setText(getResources().getString(R.string.text_record_signal));
            } else {
                recordBtn.setText(getResources().getString(R.string.text_record_code));
            }
            findViewById(R.id.record_code_btn).setOnClickListener(
                    new View.OnClickListener() {
                        private CustomAlertDialog.Builder customBuilder;
                        private DottedProgressBar bar;
                        private TextView message;

                        @Override
                        public void onClick(View arg0) {
                            // An empty name, or one longer than 24 bytes, only shows a tip dialog
                            // and sends nothing.
                            if (TextUtils.isEmpty(name.getText().toString())) {
                                CustomAlertDialog.Builder tipBuilder = new CustomAlertDialog.Builder(
                                        AddPhysicalSecurity.this);
                                tipBuilder.setTitle(getResources().getString(R.string.text_tip))
                                        .setMessage(getResources().getString(R.string.text_input_blank));
                                tipBuilder.setPositiveButton(getResources().getString(R.string.text_confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                tipBuilder.create(DialogType.Common).show();
                            } else if (name.getText().toString().getBytes().length > 24) {
                                CustomAlertDialog.Builder tipBuilder = new CustomAlertDialog.Builder(
                                        AddPhysicalSecurity.this);
                                tipBuilder.setTitle(getResources().getString(R.string.text_tip))
                                        .setMessage(getResources().getString(R.string.text_number_limit));
                                tipBuilder.setPositiveButton(getResources().getString(R.string.text_confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                tipBuilder.create(DialogType.Common).show();
                            } else {
                                // The dialog is created before getLayoutView is read; the message,
                                // the cancel button and the progress bar are then looked up in
                                // that layout.
                                customBuilder = new CustomAlertDialog.Builder(
                                        AddPhysicalSecurity.this);
                                customBuilder
                                        .setCustomLayout(R.layout.third_scanf_code);
                                progress = customBuilder
                                        .create(DialogType.CustomDialog);
                                viewLayout = customBuilder.getLayoutView();
                                message = (TextView) viewLayout
                                        .findViewById(R.id.message);

                                viewLayout.findViewById(R.id.negativeButton)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View arg0) {
                                                        // Cancel sends the third-party cancel for the device
                                                        // in every mode, then closes the dialog at once
                                                        // without waiting for a reply.
                                                        GlobalVariable.mSecurityHandle.securityThirdDevCancel(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                                                        progress.dismiss();
                                                    }
                                                });
                                // Both signal modes send the same study request and differ only in
                                // the on or off alarm type.
                                if (isPhysics == 2) {
                                    message.setText(getResources().getString(R.string.text_record_signal_desc));
                                    PhysicsOnekeyAlarmInfo phy = new PhysicsOnekeyAlarmInfo(
                                            PhysicsOnekeyMainType.PHYSICS_SIGNAL_STUDY,
                                            PhysicsOnekeyAlarmType.ONEKEY_ALARM_TYPE_THIRD_ALARM_OFF,
                                            (byte) 0, (byte) 0, (byte) 0,
                                            name.getText().toString());
                                    GlobalVariable.mSecurityHandle.physicsOnekeyAlarmKeyAdd(GlobalVariable.mSecurityData.mDevInfo.getDevId(), phy);
                                } else if (isPhysics == 1) {
                                    message.setText(getResources().getString(R.string.text_record_signal_desc));
                                    PhysicsOnekeyAlarmInfo phy = new PhysicsOnekeyAlarmInfo(
                                            PhysicsOnekeyMainType.PHYSICS_SIGNAL_STUDY,
                                            PhysicsOnekeyAlarmType.ONEKEY_ALARM_TYPE_THIRD_ALARM_ON,
                                            (byte) 0, (byte) 0, (byte) 0,
                                            name.getText().toString());
                                    GlobalVariable.mSecurityHandle.physicsOnekeyAlarmKeyAdd(GlobalVariable.mSecurityData.mDevInfo.getDevId(), phy);
                                } else {
                                    message.setText(getResources().getString(
                                            R.string.text_3th_party_recode_desc));
                                    // Type 0 selects the second SecurityThirdDevType constant; a
                                    // type whose value plus one is past the last constant throws
                                    // here.
                                    SecurityThirdDevInfo thirdDevInfo = new SecurityThirdDevInfo(
                                            (byte) 0, 0,
                                            SecurityThirdDevType.values()[securityType + 1],
                                            name.getText().toString(), true,
                                            true, true, true, true, true,
                                            true, (short) 100, true);
                                    GlobalVariable.mSecurityHandle
                                            .securityThirdDevAdd(
                                                    GlobalVariable.mSecurityData.mDevInfo
                                                            .getDevId(),
                                                    thirdDevInfo);
                                }

                                // The bar starts and the dialog shows only after the request is
                                // sent; a reply broadcast or the cancel button then dismisses it.
                                bar = (DottedProgressBar) viewLayout
                                        .findViewById(R.id.progress);
                                bar.startProgress();
                                progress.show();
                            }
                        }
                    });

        } else {
            // Same restart path as AddOtherDevAty: relaunch from the launch activity and end this
            // process when the main screen or the service is gone.
            Intent intent = getPackageManager().getLaunchIntentForPackage(
                    this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }
}
