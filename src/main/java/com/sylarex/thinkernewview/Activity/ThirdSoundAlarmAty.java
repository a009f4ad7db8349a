/*
 * Lets the user teach the current security device the "open" and "close" signals of a third-party
 * sound alarm, and clear what it has learned. onCreate registers a receiver for two broadcast
 * actions, asks the device for its alarm info and wires the buttons, which send requests through
 * GlobalVariable.mSecurityHandle. The flags open, close and clear record which request is pending.
 * The receiver reads those flags to decide which button to repaint and then resets them, while
 * openExist and closeExist record what the device has already learned. If the main activity or the
 * service is not available, the app is relaunched and the current process is killed.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.DottedProgressBar;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.SoundAlarmAction;
import com.gl.SoundAlarmType;
import com.gl.ThirdSoundSignalInfo;
import com.gl.ThirdSoundSignalType;

import java.util.ArrayList;

public class ThirdSoundAlarmAty extends Activity {

    private CustomAlertDialog.Builder customBuilder;
    /**
     * Learning dialog built by initDialog; it stays null until the first learn click, so every
     * dismiss path checks it for null first.
     */
    private CustomAlertDialog progress;
    private View viewLayout;
    private DottedProgressBar bar;
    /**
     * Only one of these is true while a learn request is outstanding, so the response marks just
     * the button that was pressed.
     */
    private boolean open = false,close = false;
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    /**
     * Set by either clear path, so that an ACTION_STATE_OK response resets both buttons instead of
     * marking one.
     */
    private boolean clear = false;
    /**
     * True once the device reports that signal as learned; while true, that button's click sends
     * no new learn request.
     */
    private Boolean openExist = false,closeExist = false;
    int currentPosition = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this has to run ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_sound_alarm_aty);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("onSoundAlarmSignalActionResponse");
            filter.addAction("onAlarmInfoGetResponse");
            // The receiver is registered before soundAlarmInfoGet below is sent, so the info
            // response cannot arrive unheard.
            registerReceiver(mBroadcastReceiver, filter);
            ViewBar viewBar = (ViewBar) this.findViewById(R.id.viewbar);
            viewBar.setrightImgIsvisible(false);
            viewBar.setrightTextIsvisible(true);
            viewBar.setRightClick(new ViewBar.RightListener() {
                @Override
                public void rightClick() {
                    // A clear request is sent with RESERVE as the signal type and
                    // SOUND_ALARM_CLEAR as the action; the buttons are only reset when the OK
                    // response arrives.
                    clear = true;
                    ThirdSoundSignalInfo portInfo = new ThirdSoundSignalInfo(
                            ThirdSoundSignalType.RESERVE, SoundAlarmAction.SOUND_ALARM_CLEAR);
                    GlobalVariable.mSecurityHandle.thirdSoundAlarmSignalAction(GlobalVariable.mSecurityData.mDevInfo.getDevId(),portInfo);
                }
            });
            viewBar.setrightText(R.string.text_clear_config);
            // The answer arrives as onAlarmInfoGetResponse and pre-marks the buttons whose signals
            // are already learned.
            GlobalVariable.mSecurityHandle.soundAlarmInfoGet(GlobalVariable.mSecurityData.mDevInfo.getDevId());
            viewBar.setLeftClick(new ViewBar.LeftListener() {
                @Override
                public void leftClick() {
                    // Result code 99 tells the calling activity that this screen was left through
                    // the back control.
                    ThirdSoundAlarmAty.this.setResult(99);
                    ThirdSoundAlarmAty.this.finish();
                }
            });
            this.findViewById(R.id.record_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the close signal is already learned, the click does nothing; otherwise
                    // open is cleared so that a late response cannot be applied to the open
                    // button.
                    if(!closeExist) {
                        close = true;
                        open = false;
                        initDialog();
                        ThirdSoundSignalInfo portInfo = new ThirdSoundSignalInfo(
                                ThirdSoundSignalType.THIRD_SOUND_SIGNAL_CLOSE, SoundAlarmAction.SOUND_ALARM_SET);
                     GlobalVariable.mSecurityHandle.thirdSoundAlarmSignalAction(GlobalVariable.mSecurityData.mDevInfo.getDevId(), portInfo);
                    }
                }
            });
            this.findViewById(R.id.record_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unlearned open signal starts learning; a learned one opens a menu built
                    // from mItems, which offers clearing the configuration or cancelling.
                    if(!openExist) {
                        open = true;
                        close = false;
                        initDialog();
                        ThirdSoundSignalInfo portInfo = new ThirdSoundSignalInfo(
                                ThirdSoundSignalType.THIRD_SOUND_SIGNAL_OPEN, SoundAlarmAction.SOUND_ALARM_SET);
                        GlobalVariable.mSecurityHandle.thirdSoundAlarmSignalAction(GlobalVariable.mSecurityData.mDevInfo.getDevId(),portInfo);
                    } else {
                        Tools.createCustomDialog(ThirdSoundAlarmAty.this, mItems, R.style.CustomDialogNewT);
                    }
                }
            });
            // The menu is rebuilt from empty, so it always holds exactly the clear item followed
            // by the cancel item.
            mItems.clear();
            mItems.add(new DialogItem(R.string.text_clear_config, R.layout.custom_dialog_flat_top_normal) {
                @Override
                public void onClick() {
                    clear = true;
                    ThirdSoundSignalInfo portInfo = new ThirdSoundSignalInfo(
                            ThirdSoundSignalType.RESERVE, SoundAlarmAction.SOUND_ALARM_CLEAR);
                    GlobalVariable.mSecurityHandle.thirdSoundAlarmSignalAction(
                            GlobalVariable.mSecurityData.mDevInfo.getDevId(), portInfo);
                    super.onClick();
                }
            });
            mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
                @Override
                public void onClick() {
                    super.onClick();
                }
            });
        } else {
            // Without the main activity or service this screen cannot work, so the app is
            // restarted from its launcher intent in a new task and the current process ends.
            Intent intent = this.getPackageManager()
                    .getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * A new dialog is built on every call, replacing the previous progress reference; its cancel
     * button only dismisses it and leaves open and close as they are.
     */
    private void initDialog() {
        customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setCustomLayout(R.layout.third_scanf_code);
        progress = customBuilder.create(DialogType.CustomDialog);
        viewLayout = customBuilder.getLayoutView();
        TextView message = (TextView) viewLayout.findViewById(R.id.message);
        message.setText(getResources().getString(R.string.text_record_physics_key_ag));
        viewLayout.findViewById(R.id.negativeButton).setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        Log.i("test", "progress.OnClickListener");
                        progress.dismiss();
                    }
                });
        bar = (DottedProgressBar) viewLayout.findViewById(R.id.progress);
        bar.startProgress();
        progress.show();
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 学习结果处理
            if (action.equals("onSoundAlarmSignalActionResponse")) {
                // Responses for any device other than the one shown here are ignored.
                if (GlobalVariable.mSecurityData.callDevId == GlobalVariable.mSecurityData.mDevInfo.getDevId()) {
                    Log.i("test",
                            "学习的 码是 "
                                    + GlobalVariable.mSecurityData.soundAlarmActionAck.getActionState());
                    switch (GlobalVariable.mSecurityData.soundAlarmActionAck.getActionState()) {
                        // Example: after a close click, close is true, so OK paints record_close,
                        // sets closeExist and dismisses the dialog; later close clicks then send
                        // nothing.
                        case ACTION_STATE_OK:
                            Toast.makeText(ThirdSoundAlarmAty.this, R.string.text_operate_success, Toast.LENGTH_SHORT).show();
                            if (close) {
                                close = false;
                                closeExist = true;
                                ThirdSoundAlarmAty.this
                                        .findViewById(R.id.record_close)
                                        .setBackgroundResource(
                                                R.drawable.security_button_signal_pressed);
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            }
                            if (open) {
                                ThirdSoundAlarmAty.this
                                        .findViewById(R.id.record_open)
                                        .setBackgroundResource(
                                                R.drawable.security_button_signal_pressed);
                                open = false;
                                openExist = true;
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            }
                            // After a clear, both buttons return to the normal selector and both
                            // exist flags are reset, so both signals can be learned again.
                            if(clear){
                                ThirdSoundAlarmAty.this.findViewById(R.id.record_open).setBackgroundResource(
                                        R.drawable.tuhao_gold_btn_selector);
                                ThirdSoundAlarmAty.this.findViewById(R.id.record_close).setBackgroundResource(
                                        R.drawable.tuhao_gold_btn_selector);
                                clear = false;
                                closeExist = false;
                                openExist = false;
                            }
                            break;
                        // FULL, BUSY and TIMEOUT only show a toast; the pending flag and the
                        // learning dialog are left as they are.
                        case ACTION_STATE_FULL:
                            Toast.makeText(ThirdSoundAlarmAty.this, R.string.text_study_code_fill, Toast.LENGTH_SHORT).show();
                            break;
                        case ACTION_STATE_BUSY:
                            Toast.makeText(ThirdSoundAlarmAty.this, R.string.text_study_time_out, Toast.LENGTH_SHORT).show();
                            break;
                        case ACTION_STATE_TIMEOUT:
                            Toast.makeText(ThirdSoundAlarmAty.this, R.string.text_study_time_out, Toast.LENGTH_SHORT).show();
                            break;
                        // This case marks the pressed button and clears its pending flag but,
                        // unlike OK, leaves openExist and closeExist unchanged and does not
                        // dismiss the dialog.
                        case ACTION_STATE_EXIST:
                            if (close) {
                                close = false;
                                ThirdSoundAlarmAty.this
                                        .findViewById(R.id.record_close)
                                        .setBackgroundResource(
                                                R.drawable.security_button_signal_pressed);
                            }
                            if (open) {
                                ThirdSoundAlarmAty.this
                                        .findViewById(R.id.record_open)
                                        .setBackgroundResource(
                                                R.drawable.security_button_signal_pressed);
                                open = false;
                            }
                            Toast.makeText(ThirdSoundAlarmAty.this, R.string.text_study_code_exist, Toast.LENGTH_SHORT).show();
                            break;
                        case ACTION_STATE_ERR:
                            Toast.makeText(ThirdSoundAlarmAty.this,
                                    R.string.text_study_control_err, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            }
            //获取服务意义通道是否已经学习过
            if (action.equals("onAlarmInfoGetResponse")) {
                // Only a third-party sound alarm type is reflected; this path can set the exist
                // flags but never resets them.
                if (GlobalVariable.mSecurityData.alarmInfo.getSoundInfo().getAlarmType() == SoundAlarmType.SOUND_ALARM_TYPE_THIRD) {
                    if (GlobalVariable.mSecurityData.alarmInfo.getSoundInfo().getHasThirdSoundCloseStudy()) {
                        ThirdSoundAlarmAty.this.findViewById(R.id.record_close)
                                .setBackgroundResource(R.drawable.security_button_signal_pressed);
                        closeExist = true;
                    }
                    if (GlobalVariable.mSecurityData.alarmInfo.getSoundInfo().getHasThirdSoundOpenStudy()) {
                        ThirdSoundAlarmAty.this.findViewById(R.id.record_open)
                                .setBackgroundResource(R.drawable.security_button_signal_pressed);
                        openExist = true;
                    }
                }
            }
        }
    };

    Handler handler = new Handler();
    /**
     * If the learning dialog is still showing, it is closed and both pending learn flags are
     * dropped.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // 学习对话框仍在显示时关闭它并重置学习状态
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
                open = false;
                close = false;
            }
        }
    };

}
