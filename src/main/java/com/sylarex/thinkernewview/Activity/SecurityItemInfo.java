/*
 * Shows and edits the alarm settings of one security device, either a SYLAREX device or a
 * third-party one, as chosen by the TYPE extra. On create, loadData copies the matching cached
 * entry in GlobalVariable.mSecurityData into private fields and the checkboxes. Each checkbox
 * click, or a new alarm time, builds a full device info from those fields and sends it through
 * GlobalVariable.mSecurityHandle. Replies come back as broadcasts: a confirmed change writes the
 * fields back into the cached entries, and a confirmed third-party action fetches the device list
 * again so the cached entry can be replaced. A top bar menu opens rename and delete dialogs, which
 * send their own requests.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.gl.GlSecurityDevInfo;
import com.gl.SecurityThirdDevInfo;
import com.gl.ThinkerSlaveAct;
import com.gl.ThinkerSlaveNameInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener itself, so one onClick switch serves all six checkboxes, the
 * history row and the timeout row.
 */
public class SecurityItemInfo extends Activity implements View.OnClickListener {

    private ViewBar topbar;
    /**
     * Entries for the top bar menu. onCreate clears this list and fills it with rename, delete and
     * cancel, and the right-click listener passes the same list to Tools.createCustomDialog each
     * time.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    private CheckBox checkAPPPush;
    private CheckBox checkWXPush;
    private CheckBox checkBindArmDisarm;
    private CheckBox checkGlobal;
    private CheckBox check_open_alarm_sound;
    private CheckBox checkPhoneAlarm;
    private TextView text_sound_show;
    /**
     * Read from the TYPE extra and compared with SECURITY_TYPE_3THPARTY and SECURITY_TYPE_SYLAREX
     * to choose which cached entry and which handle calls are used. Any other value, including the
     * default -1, matches neither branch, so loadData and changeSecurityInfo do nothing
     * type-specific.
     */
    private int securityType;
    /**
     * Builder for the delete dialog only; setTime and initDialog declare local builders with the
     * same name, which shadow this field.
     */
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialogDelete;
    private TextView timeout;
    /**
     * Error dialog shared by setTime and initDialog; the error buttons dismiss whichever instance
     * was stored here last.
     */
    private CustomAlertDialog dialogCancel;
    /**
     * Input dialog shared by setTime and initDialog. Each method assigns it before showing it, and
     * their Yes listeners close it through this field.
     */
    private CustomAlertDialog dialogInput;
    /**
     * Local copy of the device settings. loadData fills these from the cache, onClick and setTime
     * change them, and changeSecurityInfo sends all of them together, so a single click resends
     * every setting.
     */
    private boolean bAPPPush;
    private boolean bWechatPush;
    private boolean bsoundopen;
    private boolean bGlobalWarn;
    private boolean bRegionWarn;
    private boolean bRelateOneKey;
    /**
     * Alarm sound time. It is a short, so setTime only accepts typed values from 0 to 32767.
     */
    private short iWarnTime;
    private boolean phoneAlarmOpen;
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Created during field initialisation, which runs on the main thread for an Activity, so
     * runnables posted to it run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    private ImageView rightIcon;

    /**
     * Set by loadData when the screen is opened for a SYLAREX device; only then does the receiver
     * act on the SYLAREX list reply.
     */
    protected boolean gl = false;
    /**
     * Set by loadData for a third-party device; gates the third-party list reply in the receiver
     * in the same way that gl gates the SYLAREX one.
     */
    private boolean third = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.security_item_info_aty);
        // Everything below reads caches and handles in GlobalVariable that are filled by the main
        // screen and the service, so this screen is set up only while both exist.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            // The four actions match the branches in mBroadcastReceiver. The receiver is
            // registered before any request can be sent from this screen, so a reply is not
            // missed.
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction("onGlSecurityDevChangeResponse");
            myIntentFilter.addAction("onSecurityThirdDevActResponse");
            myIntentFilter.addAction("onSecurityGetGlDevListResponse");
            myIntentFilter.addAction("onSecurityGetThirdDevListResponse");
            registerReceiver(mBroadcastReceiver, myIntentFilter);
            topbar = (ViewBar) findViewById(R.id.viewbar);
            topbar.setrightImgIsvisible(true);
            mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh);
            // Pull-to-refresh sends no request. After 2000 ms it stamps the current date and time
            // as the last-updated label and ends the refresh animation.
            mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                @Override
                public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            String label = DateUtils.formatDateTime(SecurityItemInfo.this,
                                                                    System.currentTimeMillis(),
                                                                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                            // Update the LastUpdatedLabel
                            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                            mPullRefreshScrollView.onRefreshComplete();
                        }
                    }, 2000);
                }
            });
            // PULL_FROM_START allows only pulling down from the top of the scroll view.
            mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // getExtras() must not be null here, so callers have to start this activity with an
            // extras bundle; a missing TYPE key yields -1.
            securityType = this.getIntent().getExtras().getInt("TYPE", -1);
            // The result of OemUtils.needPhoneAlarm goes straight into setVisibility, so it is a
            // View visibility value that shows or hides the phone alarm row.
            this.findViewById(R.id.rl_phone_alarm).setVisibility(OemUtils.needPhoneAlarm());
            text_sound_show = (TextView) findViewById(R.id.text_sound_show);
            checkAPPPush = (CheckBox) findViewById(R.id.check_app_push);
            checkWXPush = (CheckBox) findViewById(R.id.check_wx_push);
            checkBindArmDisarm = (CheckBox) findViewById(R.id.check_bind_armdisarm);
            checkGlobal = (CheckBox) findViewById(R.id.check_global_alarm);
            check_open_alarm_sound = (CheckBox) findViewById(R.id.check_open_alarm_sound);
            checkPhoneAlarm = (CheckBox) findViewById(R.id.check_phone_alarm);
            // The six checkboxes, and the history and timeout rows set just below, all route
            // clicks to this activity's onClick.
            checkAPPPush.setOnClickListener(this);
            checkWXPush.setOnClickListener(this);
            checkBindArmDisarm.setOnClickListener(this);
            checkGlobal.setOnClickListener(this);
            check_open_alarm_sound.setOnClickListener(this);
            checkPhoneAlarm.setOnClickListener(this);
            findViewById(R.id.record).setOnClickListener(this);
            findViewById(R.id.et_alarm_timeout).setOnClickListener(this);
            // loadData must run after the views above are looked up, because it sets their text
            // and checked state. It also sets gl or third, which the receiver checks.
            loadData();
            // The right icon opens the menu built from mItems. The list is filled just after this
            // listener is set, which is still before any tap can be handled.
            topbar.setRightClick(new ViewBar.RightListener() {

                @Override
                public void rightClick() {
                    Tools.createCustomDialog(SecurityItemInfo.this, mItems, R.style.CustomDialogNewT);
                }
            });
            // Cleared first so the menu holds exactly the three entries added below: rename,
            // delete and cancel.
            mItems.clear();
            mItems.add(new DialogItem(R.string.text_rechristen,
                                      R.layout.custom_dialog_flat_top_normal_no_linear) {
                @Override
                public void onClick() {
                    super.onClick();
                    // Opens the rename dialog after the base click handling.
                    initDialog();
                }
            });
            mItems.add(new DialogItem(R.string.text_delete,
                                      R.layout.custom_dialog_flat_bottom_normal) {
                @Override
                public void onClick() {
                    super.onClick();
                    // Opens the delete confirmation after the base click handling.
                    deleteDialog();
                }
            });
            mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
                @Override
                public void onClick() {
                    // Cancel only runs the base DialogItem click and starts no dialog of its own.
                    super.onClick();
                }
            });
        } else {
            // Main screen or service is gone: relaunch the app and kill this process
            Intent intent =
                    this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            // NEW_TASK lets the launch intent start a fresh task, since this process is killed
            // right after it is sent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Each checkbox case copies the new checked state into its field and then calls
        // changeSecurityInfo, which sends all settings and not just the one that changed.
        switch (v.getId()) {
            case R.id.record:
                // Opens the history record screen; no setting is changed.
                startActivity(new Intent(this, DeviceHistroyRecordAty.class));
                break;
            case R.id.check_app_push:
                if (checkAPPPush.isChecked()) {
                    bAPPPush = true;
                } else {
                    bAPPPush = false;
                }

                changeSecurityInfo();
                break;
            case R.id.check_wx_push:
                if (checkWXPush.isChecked()) {
                    bWechatPush = true;
                } else {
                    bWechatPush = false;
                }

                changeSecurityInfo();
                break;
            case R.id.check_bind_armdisarm:
                if (checkBindArmDisarm.isChecked()) {
                    bRelateOneKey = true;
                } else {
                    bRelateOneKey = false;
                }

                changeSecurityInfo();
                break;
            case R.id.check_open_alarm_sound:
                if (check_open_alarm_sound.isChecked()) {
                    bsoundopen = true;
                    // The label follows the sound switch: checked shows the SYLAREX sound text and
                    // unchecked shows the phone sound text, the same choice loadData makes when
                    // the screen opens.
                    text_sound_show.setText(this.getResources().getString(R.string.text_sylarex_sound));
                } else {
                    bsoundopen = false;
                    text_sound_show.setText(this.getString(R.string.text_phone_sound));
                }

                changeSecurityInfo();
                break;
            case R.id.check_global_alarm:
                // One checkbox drives both the global and the region sound switch. For example, if
                // the cache held global true and region false, a single uncheck sends false for
                // both.
                if (checkGlobal.isChecked()) {
                    bGlobalWarn = true;
                    bRegionWarn = true;
                } else {
                    bGlobalWarn = false;
                    bRegionWarn = false;
                }

                changeSecurityInfo();
                break;

            // Opens the numeric input dialog; the setting is sent only after a valid value is
            // confirmed there.
            case R.id.et_alarm_timeout:
                setTime();
                break;
            case R.id.check_phone_alarm:
                if (checkPhoneAlarm.isChecked()) {
                    phoneAlarmOpen = true;
                } else {
                    phoneAlarmOpen = false;
                }

                changeSecurityInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Handles replies for this screen. The outcome of each reply is read from the ack objects and
     * lists stored in GlobalVariable.mSecurityData, not from the intent's extras.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Change reply: ERR and TIMEOUT only show a toast, while OK also writes the local
            // fields into the cached entries.
            if (action.equals("onGlSecurityDevChangeResponse")) {
                switch (GlobalVariable.mSecurityData.securityGlDevActionAck.getActionState()) {
                    case ACTION_STATE_ERR:
                        Toast.makeText(SecurityItemInfo.this,
                                       R.string.text_setting_fail,
                                       Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case ACTION_STATE_OK:
                        Toast.makeText(SecurityItemInfo.this,
                                       R.string.text_setting_success,
                                       Toast.LENGTH_SHORT)
                                .show();
                        // Each cached entry that is not null is updated, whatever securityType is,
                        // so the cache matches the values just confirmed and a later opening of
                        // this screen shows them.
                        if (GlobalVariable.mSecurityData.securityThirdDevInfoEle != null) {
                            GlobalVariable.mSecurityData.securityThirdDevInfoEle.mAppPush =
                                    bAPPPush;
                            GlobalVariable.mSecurityData.securityThirdDevInfoEle.mWechatPush =
                                    bWechatPush;
                            GlobalVariable.mSecurityData.securityThirdDevInfoEle.mAlarmSoundeffect =
                                    bsoundopen;
                            GlobalVariable.mSecurityData.securityThirdDevInfoEle.mOneKeyAlarmRelate =
                                    bRelateOneKey;
                            GlobalVariable.mSecurityData.securityThirdDevInfoEle.mSelfSoundSwitch =
                                    bRegionWarn;
                            GlobalVariable.mSecurityData.securityThirdDevInfoEle.mGlobalSoundSwitch =
                                    bGlobalWarn;
                            GlobalVariable.mSecurityData.securityThirdDevInfoEle.mSecuritySoundTime =
                                    iWarnTime;
                            GlobalVariable.mSecurityData.securityThirdDevInfoEle.mVoiceAlarmSwitch =
                                    phoneAlarmOpen;
                        }
                        if (GlobalVariable.mSecurityData.glSecurityDevInfoEle != null) {
                            GlobalVariable.mSecurityData.glSecurityDevInfoEle.mAppPush = bAPPPush;
                            GlobalVariable.mSecurityData.glSecurityDevInfoEle.mWechatPush =
                                    bWechatPush;
                            GlobalVariable.mSecurityData.glSecurityDevInfoEle.mAlarmSoundeffect =
                                    bsoundopen;
                            GlobalVariable.mSecurityData.glSecurityDevInfoEle.mOneKeyAlarmRelate =
                                    bRelateOneKey;
                            GlobalVariable.mSecurityData.glSecurityDevInfoEle.mSelfSoundSwitch =
                                    bRegionWarn;
                            GlobalVariable.mSecurityData.glSecurityDevInfoEle.mGlobalSoundSwitch =
                                    bGlobalWarn;
                            GlobalVariable.mSecurityData.glSecurityDevInfoEle.mSecuritySoundTime =
                                    iWarnTime;
                            GlobalVariable.mSecurityData.glSecurityDevInfoEle.mVoiceAlarmSwitch =
                                    phoneAlarmOpen;
                        }
                        break;
                    case ACTION_STATE_TIMEOUT:
                        Toast.makeText(SecurityItemInfo.this,
                                       R.string.text_control_out_time,
                                       Toast.LENGTH_SHORT)
                                .show();
                        break;
                    default:
                        break;
                }
            } else if (action.equals("onSecurityThirdDevActResponse")) {
                // Action reply for a third-party device. On OK the device list is requested again,
                // and the list reply is handled by the branches below, which refresh the cached
                // entry.
                switch (GlobalVariable.mSecurityData.securityThirdDevActionAck.getActionState()) {
                    case ACTION_STATE_ERR:
                        Toast.makeText(SecurityItemInfo.this,
                                       R.string.text_setting_fail,
                                       Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case ACTION_STATE_OK:
                        Toast.makeText(SecurityItemInfo.this,
                                       R.string.text_setting_success,
                                       Toast.LENGTH_SHORT)
                                .show();
                        // The list that is requested follows securityType: the third-party list
                        // for SECURITY_TYPE_3THPARTY, and the SYLAREX list for any other value.
                        if (securityType == GlobalVariable.SECURITY_TYPE_3THPARTY) {
                            GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                        } else {
                            GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                        }
                        break;
                    case ACTION_STATE_TIMEOUT:
                        Toast.makeText(SecurityItemInfo.this,
                                       R.string.text_control_out_time,
                                       Toast.LENGTH_SHORT)
                                .show();
                        break;
                    default:
                        break;
                }
            } else if (action.equals("onSecurityGetGlDevListResponse")) {
                // Only a screen opened for a SYLAREX device replaces the cached SYLAREX entry.
                // gl is set in loadData.
                if (gl == true) {
                    // Scans the new list for the entry whose UID equals the cached one and stores
                    // that entry as the cached one. If several match, the last one wins; if none
                    // match, the old entry stays.
                    for (int i = 0;
                         i < GlobalVariable.mSecurityData.mGLPartyDevInfoList.size();
                         i++) {
                        GlSecurityDevInfo glSecurityDevInfo =
                                GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i);
                        if (glSecurityDevInfo.getGlSecurityDevUid() ==
                            GlobalVariable.mSecurityData.glSecurityDevInfoEle.mGlSecurityDevUid) {
                            GlobalVariable.mSecurityData.glSecurityDevInfoEle = glSecurityDevInfo;
                            Log.i("tests", "onSecurityGetGlDevListResponse GlobalVariable.mSecurityData.glSecurityDevInfoEle = info");
                        }
                    }
                }
            } else if (action.equals("onSecurityGetThirdDevListResponse")) {
                // Third-party counterpart of the SYLAREX scan. The null check skips the scan when
                // no third-party entry is cached.
                if (third == true && null != GlobalVariable.mSecurityData.securityThirdDevInfoEle) {
                    for (int i = 0;
                         i < GlobalVariable.mSecurityData.m3thPartyDevInfoList.size();
                         i++) {
                        SecurityThirdDevInfo info =
                                GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i);
                        if (info.getThirdDevUid() ==
                            GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevUid) {
                            GlobalVariable.mSecurityData.securityThirdDevInfoEle
                                    = info;
                        }
                    }
                }
            }
        }
    };

    /**
     * Both branches read the same eight settings from their cached entry and set the title, the
     * timeout text and the sound label. With an unknown securityType no branch runs, so the fields
     * keep their defaults, false and 0, and every checkbox ends up unchecked.
     */
    private void loadData() {
        // Copies the cached info for this type into the fields first, then the checkboxes are set
        // from those fields.
        if (securityType == GlobalVariable.SECURITY_TYPE_3THPARTY) {
            topbar.settilteText(GlobalVariable.mSecurityData.securityThirdDevInfoEle.getThirdDevName());
            third = true;
            TextView et = (TextView) findViewById(R.id.et_alarm_timeout_context);
            // The timeout row shows the cached sound time as a decimal number; setTime later
            // replaces this text with what the user typed.
            iWarnTime = GlobalVariable.mSecurityData.securityThirdDevInfoEle.getSecuritySoundTime();
            et.setText(String.format("%d", iWarnTime));

            bAPPPush = GlobalVariable.mSecurityData.securityThirdDevInfoEle.mAppPush;
            bWechatPush = GlobalVariable.mSecurityData.securityThirdDevInfoEle.mWechatPush;
            bRelateOneKey = GlobalVariable.mSecurityData.securityThirdDevInfoEle.mOneKeyAlarmRelate;
            bsoundopen = GlobalVariable.mSecurityData.securityThirdDevInfoEle.mAlarmSoundeffect;
            if (bsoundopen) {
                text_sound_show.setText(this.getResources().getString(R.string.text_sylarex_sound));
            } else {
                text_sound_show.setText(this.getResources().getString(R.string.text_phone_sound));
            }
            // The global and region switches are read separately here, although only the global
            // one has a checkbox; the region value is kept until checkGlobal is clicked.
            bGlobalWarn = GlobalVariable.mSecurityData.securityThirdDevInfoEle.mGlobalSoundSwitch;
            bRegionWarn = GlobalVariable.mSecurityData.securityThirdDevInfoEle.mSelfSoundSwitch;
            phoneAlarmOpen = GlobalVariable.mSecurityData.securityThirdDevInfoEle.mVoiceAlarmSwitch;
        } else if (securityType == GlobalVariable.SECURITY_TYPE_SYLAREX) {
            topbar.settilteText(GlobalVariable.mSecurityData.glSecurityDevInfoEle.getGlSecurityDevName());
            gl = true;
            TextView et = (TextView) findViewById(R.id.et_alarm_timeout_context);
            iWarnTime = GlobalVariable.mSecurityData.glSecurityDevInfoEle.getSecuritySoundTime();
            et.setText(String.format("%d", iWarnTime));
            bAPPPush = GlobalVariable.mSecurityData.glSecurityDevInfoEle.mAppPush;
            bWechatPush = GlobalVariable.mSecurityData.glSecurityDevInfoEle.mWechatPush;
            bRelateOneKey = GlobalVariable.mSecurityData.glSecurityDevInfoEle.mOneKeyAlarmRelate;
            bsoundopen = GlobalVariable.mSecurityData.glSecurityDevInfoEle.mAlarmSoundeffect;
            if (bsoundopen) {
                text_sound_show.setText(this.getResources().getString(R.string.text_sylarex_sound));
            } else {
                text_sound_show.setText(this.getResources().getString(R.string.text_phone_sound));
            }
            bGlobalWarn = GlobalVariable.mSecurityData.glSecurityDevInfoEle.mGlobalSoundSwitch;
            bRegionWarn = GlobalVariable.mSecurityData.glSecurityDevInfoEle.mSelfSoundSwitch;
            phoneAlarmOpen = GlobalVariable.mSecurityData.glSecurityDevInfoEle.mVoiceAlarmSwitch;
        }
        // The checkboxes reflect the fields and not the cache directly, and checkGlobal shows only
        // bGlobalWarn.
        checkAPPPush.setChecked(bAPPPush);
        checkWXPush.setChecked(bWechatPush);
        checkBindArmDisarm.setChecked(bRelateOneKey);
        check_open_alarm_sound.setChecked(bsoundopen);
        checkGlobal.setChecked(bGlobalWarn);
        checkPhoneAlarm.setChecked(phoneAlarmOpen);
    }

    /**
     * Builds a complete info object in which the identity, name and on/off state come from the
     * cached entry and every setting comes from the local fields. It is sent with the gateway id
     * from mDevInfo, and the call's return value is ignored here. Keep the argument order when
     * editing: the sound switch comes before WeChat push, and region comes before global.
     */
    private void changeSecurityInfo() {
        if (securityType == GlobalVariable.SECURITY_TYPE_3THPARTY) {
            SecurityThirdDevInfo securityThirdDevInfo =
                    new SecurityThirdDevInfo(GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevId,
                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevUid,
                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevType,
                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevName,
                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mOnOff,
                                             bAPPPush,
                                             bsoundopen,
                                             bWechatPush,
                                             bRelateOneKey,
                                             bRegionWarn,
                                             bGlobalWarn,
                                             iWarnTime,
                                             phoneAlarmOpen
                    );
            GlobalVariable.mSecurityHandle.securityThirdDevChange(GlobalVariable.mSecurityData.mDevInfo.getDevId(),
                                                                  securityThirdDevInfo);
        } else if (securityType == GlobalVariable.SECURITY_TYPE_SYLAREX) {
            GlSecurityDevInfo glSecurityDevInfo =
                    new GlSecurityDevInfo(GlobalVariable.mSecurityData.glSecurityDevInfoEle.mGlSecurityDevId,
                                          GlobalVariable.mSecurityData.glSecurityDevInfoEle.mGlSecurityDevUid,
                                          GlobalVariable.mSecurityData.glSecurityDevInfoEle.mGlDevType,
                                          GlobalVariable.mSecurityData.glSecurityDevInfoEle.mGlSecurityDevName,
                                          GlobalVariable.mSecurityData.glSecurityDevInfoEle.mOnOff,
                                          bAPPPush,
                                          bsoundopen,
                                          bWechatPush,
                                          bRelateOneKey,
                                          bRegionWarn,
                                          bGlobalWarn,
                                          iWarnTime,
                                          phoneAlarmOpen
                    );
            GlobalVariable.mSecurityHandle.glSecurityDevChange(GlobalVariable.mSecurityData.mDevInfo.getDevId(),
                                                               glSecurityDevInfo);
        }
    }

    /**
     * Asks for confirmation before removing the device. Confirming sends the request and finishes
     * the activity at once, without waiting for a reply.
     */
    private void deleteDialog() {
        customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(R.string.text_tip);
        customBuilder.setMessage(R.string.text_delete_this_device);
        // The positive slot carries the No label and only dismisses the dialog; the negative slot
        // carries Yes and performs the delete.
        customBuilder.setPositiveButton(R.string.text_no,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }
        );
        customBuilder.setNegativeButton(R.string.text_yes,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Both paths send mThirdId narrowed to a byte, so
                                                // only its low 8 bits reach the gateway. A SYLAREX
                                                // device is removed as a slave; a third-party device
                                                // is removed through the security handle.
                                                if (securityType == GlobalVariable.SECURITY_TYPE_SYLAREX) {
                                                    GlobalVariable.mSlaveHandle.thinkerSlaveAction(
                                                            GlobalVariable.mSecurityData.mDevInfo.getDevId(),
                                                            (byte) GlobalVariable.mSecurityData.mThirdId,
                                                            ThinkerSlaveAct.SLAVE_ACT_DEL);
                                                } else if (securityType == GlobalVariable.SECURITY_TYPE_3THPARTY) {
                                                    GlobalVariable.mSecurityHandle.securityThirdDevDel(
                                                            GlobalVariable.mSecurityData.mDevInfo.getDevId(),
                                                            (byte) GlobalVariable.mSecurityData.mThirdId);
                                                }
                                                // The screen closes right after the request is sent,
                                                // so any reply is not shown here.
                                                SecurityItemInfo.this.finish();
                                                dialog.dismiss();
                                            }
                                        }
        );
        // DialogType.Common gives a message dialog with the title, message and two buttons set
        // above.
        dialogDelete = customBuilder.create(DialogType.Common);
        dialogDelete.show();
    }

    /**
     * Opens a number-only input dialog for the alarm sound time. On Yes it checks the text and
     * then either shows an error or stores the value and sends all settings.
     */
    private void setTime() {
        // The local timeout and customBuilder shadow the fields with the same names, and the
        // listeners below capture these locals.
        final TextView timeout = (TextView) findViewById(R.id.et_alarm_timeout_context);
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(R.string.text_setting_time);
        customBuilder.setPositiveButton(R.string.text_no,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }
        );
        customBuilder.setNegativeButton(R.string.text_yes,
                                        new DialogInterface.OnClickListener() {
                                            private CustomAlertDialog.Builder customBuilderCancel;

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // A new error builder is made on each confirm, so
                                                // one error dialog carries nothing over to the next.
                                                customBuilderCancel =
                                                        new CustomAlertDialog.Builder(SecurityItemInfo.this);
                                                // The input dialog is closed before the check, and
                                                // the error dialog here does not reopen it, so after
                                                // bad input the user has to tap the timeout row
                                                // again.
                                                dialogInput.dismiss();
                                                String input = customBuilder.getEditString();
                                                // Input is accepted only if it is not empty, is all
                                                // digits and parses as a short, which gives a range
                                                // of 0 to 32767. For example, "45" passes, "-5"
                                                // fails the digit test and "40000" fails fitsShort.
                                                if (!TextUtils.isDigitsOnly(input) ||
                                                        TextUtils.isEmpty(input) ||
                                                        !fitsShort(input)) {
                                                    customBuilderCancel.setTitle(R.string.text_tip);
                                                    customBuilderCancel.setMessage(R.string.text_input_num_error);
                                                    customBuilderCancel.setPositiveButton(R.string.cancel,
                                                                                          new DialogInterface.OnClickListener() {
                                                                                              @Override
                                                                                              public void onClick(DialogInterface dialog, int id) {
                                                                                                  dialogCancel.dismiss();
                                                                                              }
                                                                                          }
                                                    );
                                                    dialogCancel = customBuilderCancel.create(DialogType.Common);
                                                    dialogCancel.show();
                                                } else {
                                                    // The row shows the string as typed, e.g. "007",
                                                    // while iWarnTime stores the parsed value 7.
                                                    timeout.setText(customBuilder.getEditString());
                                                    // The typed value is parsed as a short; values
                                                    // outside that range were rejected above.
                                                    iWarnTime = Short.parseShort(customBuilder.getEditString());
                                                    changeSecurityInfo();
                                                }
                                            }
                                        }
        );
        // The InputDialog type supplies the edit field returned by getEdit, which is configured
        // after create and before show.
        dialogInput = customBuilder.create(DialogType.InputDialog);
        EditText mEditext = customBuilder.getEdit();
        // TYPE_CLASS_NUMBER asks for a numeric keyboard; the text is still checked when Yes is
        // pressed.
        mEditext.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This limits visible lines, not the number of digits; the value's range is checked on
        // confirm.
        mEditext.setMaxLines(4);
        // Once the dialog is visible, the soft keyboard is requested for its edit field so the
        // user can type at once; SHOW_IMPLICIT makes this a request rather than a forced show.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) SecurityItemInfo.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(),
                                  InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialogInput.show();
    }


    /**
     * Returns whether s parses as a Java short, -32768 to 32767. Any NumberFormatException,
     * including for an empty string or one with letters, gives false. For example, "32767" gives
     * true and "32768" gives false.
     */
    private static boolean fitsShort(String s) {
        try {
            Short.parseShort(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Rename dialog. Yes checks the length of the name, sends the new name by the path for the
     * current type, and closes the screen only when that call returns 0.
     */
    private void initDialog() {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(R.string.tip);
        customBuilder.setMessage(R.string.text_change_device_name);
        customBuilder.setPositiveButton(R.string.text_no,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }
        );
        customBuilder.setNegativeButton(R.string.text_yes,
                                        new DialogInterface.OnClickListener() {
                                            private CustomAlertDialog.Builder customBuilderCancel;

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                customBuilderCancel =
                                                        new CustomAlertDialog.Builder(SecurityItemInfo.this);
                                                dialogInput.dismiss();
                                                // A name that is null, empty, or longer than 24
                                                // bytes in the default charset is rejected with the
                                                // empty-name message. On Android that charset is
                                                // UTF-8, so nine Chinese characters take 27 bytes
                                                // and are rejected, while 24 ASCII letters pass.
                                                if (customBuilder.getEditString() == null ||
                                                        customBuilder.getEditString().equals("") ||
                                                        customBuilder.getEditString().toString().getBytes().length >
                                                                24) {
                                                    customBuilderCancel.setTitle(R.string.text_name_no_empty);
                                                    customBuilderCancel.setPositiveButton(R.string.cancel,
                                                                                          new DialogInterface.OnClickListener() {
                                                                                              @Override
                                                                                              public void onClick(DialogInterface dialog, int id) {
                                                                                                  dialogCancel.dismiss();
                                                                                                  // Unlike the error in setTime, both rename errors
                                                                                                  // reopen the input dialog after closing, so the user
                                                                                                  // can correct the name.
                                                                                                  dialogInput.show();
                                                                                              }
                                                                                          }
                                                    );
                                                    dialogCancel = customBuilderCancel.create(DialogType.Common);
                                                    dialogCancel.show();
                                                } else {
                                                    // A second limit of 24, this time measured by
                                                    // ByteUtil.Stringlength and reported with the
                                                    // number-limit message.
                                                    if (ByteUtil.Stringlength(customBuilder.getEditString()) >
                                                            24) {
                                                        customBuilderCancel.setMessage(R.string.text_number_limit);
                                                        customBuilderCancel.setPositiveButton(R.string.cancel,
                                                                                              new DialogInterface.OnClickListener() {
                                                                                                  @Override
                                                                                                  public void onClick(DialogInterface dialog, int id) {
                                                                                                      dialogCancel.dismiss();
                                                                                                      dialogInput.show();
                                                                                                  }
                                                                                              }
                                                        );
                                                        dialogCancel =
                                                                customBuilderCancel.create(DialogType.Common);
                                                        dialogCancel.show();
                                                    } else {
                                                        // Only the name is new. Every other value, including
                                                        // the push and sound settings, is taken from the
                                                        // cached entry, except the phone alarm switch, which
                                                        // comes from the local field.
                                                        if (securityType == GlobalVariable.SECURITY_TYPE_3THPARTY) {
                                                            SecurityThirdDevInfo securityThirdDevInfo =
                                                                    new SecurityThirdDevInfo(GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevId,
                                                                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevUid,
                                                                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevType,
                                                                                             customBuilder.getEditString().toString(),
                                                                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mOnOff,
                                                                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mAppPush,
                                                                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mAlarmSoundeffect,
                                                                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mWechatPush,
                                                                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mOneKeyAlarmRelate,
                                                                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mSelfSoundSwitch,
                                                                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mGlobalSoundSwitch,
                                                                                             GlobalVariable.mSecurityData.securityThirdDevInfoEle.mSecuritySoundTime,
                                                                                             phoneAlarmOpen
                                                            );
                                                            byte code = GlobalVariable.mSecurityHandle
                                                                    .securityThirdDevChange(GlobalVariable.mSecurityData.mDevInfo.getDevId(),
                                                                                            securityThirdDevInfo);
                                                            // The byte code returned by securityThirdDevChange
                                                            // decides what happens next: 0 closes the screen,
                                                            // and any other code leaves it open with the input
                                                            // dialog already dismissed.
                                                            if (code == 0) {
                                                                finish();
                                                            }
                                                        } else if (securityType == GlobalVariable.SECURITY_TYPE_SYLAREX) {
                                                            // For a SYLAREX device only the id and the new name
                                                            // are sent, through the slave handle rather than the
                                                            // security handle.
                                                            ThinkerSlaveNameInfo slaveNameInfo =
                                                                    new ThinkerSlaveNameInfo(GlobalVariable.mSecurityData.glSecurityDevInfoEle.mGlSecurityDevId,
                                                                                             customBuilder.getEditString().toString());
                                                            // thinkerChangeName's result is treated the same
                                                            // way: 0 finishes the activity, and anything else
                                                            // leaves the screen open.
                                                            if (GlobalVariable.mSlaveHandle.thinkerChangeName(
                                                                    GlobalVariable.mSecurityData.mDevInfo.getDevId(),
                                                                    slaveNameInfo) == 0) {
                                                                finish();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
        );
        dialogInput = customBuilder.create(DialogType.InputDialog);
        // Same keyboard request as in setTime, so the name can be typed as soon as the dialog
        // appears.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) SecurityItemInfo.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(),
                                  InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialogInput.show();
    }
}
