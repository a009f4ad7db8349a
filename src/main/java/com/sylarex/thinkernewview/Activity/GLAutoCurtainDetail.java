/*
 * Shows one curtain slave device: its online status, a seek bar for its position, open/stop/close
 * buttons, and a menu to rename, open settings or delete it. Commands go out through
 * GlobalVariable.mSlaveHandle. Results come back as broadcasts handled by mBroadcastReceiver,
 * which is registered in onCreate and removed in onDestroy. Each curtain command shows a loading
 * HUD and arms a 5-second timeout, which the next curtain response cancels. The seek bar shows 100
 * minus the device's reported value, and a drag is converted back the same way before sending.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.ThinkerSlaveAct;
import com.gl.ThinkerSlaveActState;
import com.gl.ThinkerSlaveNameInfo;

import java.util.ArrayList;

public class GLAutoCurtainDetail extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    private Context context;

    private SeekBar seekBar;
    private ViewBar topbar;
    private TextView devStatus;

    /**
     * curtainProgress is the last confirmed position in seek-bar terms (100 minus the device
     * value). changeProgress is the latest seek-bar value seen by onProgressChanged, compared
     * against curtainProgress when the finger lifts.
     */
    private int curtainProgress;
    private int changeProgress;

    private ArrayList<DialogItem> mItems;
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;

    Handler handler = new Handler();
    /**
     * Fires 5 s after a command if no curtain response has arrived. It resets the seek bar to the
     * last confirmed curtainProgress, undoing an unconfirmed drag, and shows a timeout message.
     */
    Runnable timeOutRunnable = new Runnable() {

        @Override
        public void run() {
            seekBar.setProgress(curtainProgress);
            SimpleHUD.showInfoMessage(context, getString(R.string.text_net_out_time), false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_curtain_info_aty);
        // Without the main screen or the shared service, this restarts the app from its launch
        // intent and ends the process. In that case the receiver is never registered and initView
        // never runs.
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(
                    getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            //注册广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("onThinkerCurtainCtrlResponse");
            filter.addAction("onThinkerChangeNameResponse");
            filter.addAction("onThinkerSlaveActionResponse");
            registerReceiver(mBroadcastReceiver, filter);
            initView();
        }
    }

    private void initView() {
        seekBar = (SeekBar) findViewById(R.id.curtain_progress);
        topbar = (ViewBar) findViewById(R.id.viewbar);
        devStatus = (TextView) findViewById(R.id.item_io_online);

        topbar.setrightImgIsvisible(true);
        if(GlobalVariable.mDeviceData.mCurrentSlave != null){
            topbar.settilteText(GlobalVariable.mDeviceData.mCurrentSlave.getSlaveName());
        }
        topbar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                // The menu is built from mItems, so setDialogItem must have filled it before the
                // right button is tapped. initView calls it further down.
                Tools.createCustomDialog(context, mItems, R.style.CustomDialogNewT);
            }
        });

        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnTouchListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.btn_stop).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        setDialogItem();
        //初始化当前设备状态
        if (GlobalVariable.mDeviceData.mCurrentSlave.getSlaveOnline()) {
            devStatus.setText(getResources().getString(R.string.text_online));
        } else {
            devStatus.setText(getResources().getString(R.string.text_offline));
        }
        // Converts the device value into seek-bar terms. For example, a device state of 30 shows
        // the bar at 70.
        curtainProgress = 100 - GlobalVariable.mSlaveHandle.thinkerGetCurtainStateById(GlobalVariable.mDeviceHost.getDevId(), GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId);
        seekBar.setProgress(curtainProgress);

    }

    /**
     * Builds four menu entries in order: rename, settings, delete, cancel. The cancel entry
     * overrides nothing, so tapping it runs only DialogItem's default onClick.
     */
    private void setDialogItem() {
        mItems = new ArrayList<>();
        mItems.add(new DialogItem(R.string.text_rechristen, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                super.onClick();
                initDialog(GlobalVariable.mDeviceData.mCurrentSlave.getSlaveName());
            }
        });
        mItems.add(new DialogItem(R.string.action_settings, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                super.onClick();
                startActivity(new Intent(context, AutoCurtainSetAty.class));
            }
        });

        mItems.add(new DialogItem(R.string.text_delete, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                super.onClick();
                // Deletion is only requested when the host is linked locally. Any other link state
                // shows a notice instead (type 1).
                DevConnectState linkState = GlobalVariable.mDeviceHost.getDevLinkState();
                if (linkState != DevConnectState.DEV_CONNECT_LOCAL) {
                    showOerateDialog(R.string.text_no_del_salave, 1);
                } else {
                    showOerateDialog(R.string.text_delete_this_device, 2);
                }
            }
        });
        mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Type 1 shows a notice with only a confirm button, which just dismisses. Type 2 adds a cancel
     * button, and its confirm sends SLAVE_ACT_DEL. The outcome arrives later as
     * onThinkerSlaveActionResponse.
     */
    private void showOerateDialog(int tip, final int type) {
        customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(R.string.warm_prompt).setMessage(tip);
        customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                switch (type) {
                    case 2:
                        GlobalVariable.mSlaveHandle.thinkerSlaveAction(GlobalVariable.mDeviceData.mDeviceId, GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, ThinkerSlaveAct.SLAVE_ACT_DEL);
                        break;
                }
                dialog.dismiss();
            }
        });
        if (type != 1) {
            customBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    private void initDialog(String name) {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(R.string.text_input_new_name);
        // The button roles here are reversed from showOerateDialog. The positive button carries
        // the cancel label and only dismisses. The negative button carries the confirm label and
        // performs the rename.
        customBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Checks run in order. An empty name after trimming gives one toast, and a
                // ByteUtil.Stringlength above 24 gives a limit toast. Otherwise a
                // ThinkerSlaveNameInfo is sent, and success comes back as
                // onThinkerChangeNameResponse.
                String name = customBuilder.getEditString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_scene_no_empty);
                } else if (ByteUtil.Stringlength(name) > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                } else {
                    ThinkerSlaveNameInfo thinkerSlaveNameInfo = new ThinkerSlaveNameInfo(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, name);
                    GlobalVariable.mSlaveHandle.thinkerChangeName(GlobalVariable.mDeviceData.mDeviceId, thinkerSlaveNameInfo);
                }
            }
        });
        dialog = customBuilder.create(DialogType.InputDialog);
        // Requests the keyboard once the dialog is showing, pointed at the builder's edit field.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                // 自动弹出键盘
                InputMethodManager imm = (InputMethodManager) GLAutoCurtainDetail.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Prefills the field with the current slave name, so the user edits it rather than
        // retyping it.
        customBuilder.setEditString(name);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                // Open sends 100 and close sends 0, passed straight to setCurtainProgress. Stop
                // sends 0xf0, the same value the receiver leaves unapplied.
                setCurtainProgress(100);
                break;
            case R.id.btn_stop:
                setCurtainProgress(0xf0);
                break;
            case R.id.btn_close:
                setCurtainProgress(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("GLAutoCurtainDetail", " progress:" + progress);
        // Only records the value. Nothing is sent until the finger lifts in onTouch, so a drag
        // produces at most one command.
        changeProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if (act.equals("onThinkerCurtainCtrlResponse")) {
                // Any curtain response removes every pending timeout post and the loading HUD,
                // whichever command it answers.
                handler.removeCallbacks(timeOutRunnable);
                SimpleHUD.dismiss();
                byte action_res = intent.getExtras().getByte("action");
                // Responses of 0xf0 or 0xfa leave the bar and curtainProgress unchanged. Any other
                // value is taken as a position: for example, action 40 sets the bar to 60 and
                // stores 60 as the new confirmed curtainProgress.
                switch (action_res) {
                    case (byte) 0xf0:// actionstop
                    case (byte) 0xfa:
                        break;
                    default:
                        Log.e("GLAutoCurtainDetail", " action_res:" + action_res);
                        curtainProgress = 100 - action_res;
                        seekBar.setProgress(curtainProgress);
                        break;
                }
            } else if (act.equals("onThinkerSlaveActionResponse")) {
                // The result is read from the shared GlobalVariable.mDeviceData, not from the
                // intent. On success the screen closes, because the slave has been removed.
                if (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.getAckState() == ThinkerSlaveActState.SLAVE_ACT_OK) {
                    ToastUtils.show(context, getResources().getString(R.string.text_deleting_ok));
                    GLAutoCurtainDetail.this.finish();
                } else {
                    ToastUtils.show(context, getResources().getString(R.string.text_deleting_notok));
                }
            } else if (act.equals("onThinkerChangeNameResponse")) {
                ToastUtils.show(context, getResources().getString(R.string.text_slave_changename_success));
                // The new title is taken from the shared thinkerSlaveNameInfo, not from the name
                // typed in the dialog.
                topbar.settilteText(GlobalVariable.mDeviceData.thinkerSlaveNameInfo.getSlaveName());
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // On finger-up, sends only if the bar moved from the last confirmed position. For
                // example, confirmed 70 and dragged to 55 sends 100 - 55 = 45. Returning false
                // lets the SeekBar still handle the touch, so the thumb keeps moving.
                if (changeProgress != curtainProgress) {
                    Log.e("GLAutoCurtainDetail", " 最终进度:" + changeProgress + " 原来:" + curtainProgress);
                    setCurtainProgress(100 - changeProgress);
                }
                break;
        }
        return false;
    }

    /**
     * Sends the value as a byte to the current slave of the current host. Each call also arms
     * another 5000 ms timeout and shows the loading HUD, which the next curtain response clears.
     */
    private void setCurtainProgress(int progress) {
        GlobalVariable.mSlaveHandle.thinkerCurtainCtrl(GlobalVariable.mDeviceHost.getDevId(), GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, (byte) progress);
        handler.postDelayed(timeOutRunnable, 5000);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), false);
    }

    @Override
    protected void onDestroy() {
        // Removing pending timeouts here stops timeOutRunnable from touching the seek bar or
        // showing a HUD after the activity is gone.
        unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(timeOutRunnable);
        super.onDestroy();
    }
}
