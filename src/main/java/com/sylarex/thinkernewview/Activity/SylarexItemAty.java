/*
 * Shows and manages the settings screen for the currently selected host device, reading that
 * device from GlobalVariable.mDeviceHost and sending requests through the shared device and
 * thinker handles. loadData fires the queries (router Wi-Fi and WAN settings, timezone, master
 * state) and fills in what is already known, such as name, version, IP and MAC. The
 * BroadcastReceiver then fills in the answers as the matching broadcasts arrive. Row clicks open
 * sub-screens, and onActivityResult re-queries or updates labels when some of them return. The
 * receiver must be registered before loadData runs so that early responses are not missed, and it
 * is unregistered in onDestroy.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.SocketAndTinkerTimer;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.BindDevAction;
import com.gl.BindDevState;
import com.gl.DevConnectState;
import com.gl.DeviceAdminFlagType;
import com.gl.GlDevType;
import com.gl.GlNameAction;
import com.gl.GlNameActionInfo;
import com.gl.GlThinkerTempAndHumInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity serves every host type; loadData hides or swaps rows, icons and timer
 * behaviour according to mDevType, the link state and OemUtils flags.
 */
@SuppressLint("SimpleDateFormat")
@SuppressWarnings("deprecation")
public class SylarexItemAty extends Activity implements OnClickListener {

    private ImageView hostIcon;
    private TextView hostName;
    private TextView ip_addr;
    private TextView mac_addr;
    private TextView managerAdmin;
    private TextView netWorkSettingTv;
    private TextView time;
    private TextView wifiName;
    private TextView humidityValue;
    private TextView tempertureValue;
    /**
     * Last timezone request sent; it is rebuilt with TIMEZONE_ACTION_GET and zero offsets on every
     * load and whenever request or result code 84 comes back.
     */
    private TimezoneActionInfo actInfo;
    private TextView version;
    /**
     * Builder for the error dialogs raised by the rename dialog; it is recreated on every confirm
     * click so that old titles and messages do not carry over.
     */
    private CustomAlertDialog.Builder customBuilderCancel;
    /**
     * The rename input dialog, kept as a field so the error dialogs' buttons can show it again
     * after the user dismisses them.
     */
    private CustomAlertDialog dialogInput;
    /**
     * Clock runnable that drives the time label; it is created once in loadData and later receives
     * the host timezone from the onDevTimezoneAction broadcast.
     */
    private SocketAndTinkerTimer timeRunnable;
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Main-thread handler shared by the clock runnable and the pull-to-refresh completion delay;
     * onDestroy removes only timeRunnable from it.
     */
    Handler handler = new Handler();

    /**
     * Dispatches on the broadcast action string; each action registered in onCreate has its own
     * independent if-block, so one intent can update only its own labels.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The name is shown for every name action, but the success toast appears only for
            // GL_NAME_ACTION_CHANGE, the action that initDialog sends.
            if (action.equals("onDevnameActionResponse")) {
                hostName.setText(GlobalVariable.deviceData.nameActionInfo.getName());
                switch (GlobalVariable.deviceData.nameActionInfo.getAction()) {
                    case GL_NAME_ACTION_CHANGE:
                        ToastUtils.show(SylarexItemAty.this, R.string.text_change_name_success);
                        break;
                    default:
                        break;
                }
            }
            // Router responses are handled only when their callId equals the current host's id, so
            // replies meant for another device do not overwrite this screen.
            if (action.equals("onThinkerSetRouterInfoResponse")
                    && GlobalVariable.mDeviceData.callId == GlobalVariable.mDeviceHost.getDevId()) {
                // routerInfo holds a JSON object whose "action" field echoes one of the two
                // requests sent in loadData, GetWifiSetting or GetWanSetting.
                String jsonStr = GlobalVariable.mDeviceData.routerInfo;
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String actionJson = jsonObj.getString("action");
                    if (actionJson.equals("GetWifiSetting")) {
                        String ssid = jsonObj.getString("ssid");
                        wifiName.setText(ssid);
                    }
                    if (actionJson.equals("GetWanSetting")) {
                        String roto = jsonObj.getString("roto");
                        // The three known "roto" values each map to a label; any other value
                        // leaves netWorkSettingTv unchanged.
                        if (roto.equals("dhcp")) {
                            netWorkSettingTv.setText(R.string.text_dyn_ip);
                        } else if (roto.equals("static")) {
                            netWorkSettingTv.setText(R.string.text_static_ip);
                        } else if (roto.equals("sta")) {
                            netWorkSettingTv.setText(R.string.text_sta);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed or incomplete JSON reply is only logged, so the Wi-Fi and
                    // network labels keep their previous text.
                    e.printStackTrace();
                }
            }

            if (action.equals("onDevTimezoneAction")) {
                // Only GET replies feed the clock. Setting the call flag after the timezone lets
                // timeRunnable know a device timezone is now available.
                if (GlobalVariable.deviceData.timezoneActionInfo.getAction() == TimezoneAction.TIMEZONE_ACTION_GET) {
                    timeRunnable.setTimezone(GlobalVariable.deviceData.timezoneActionInfo.getTimezone());
                    timeRunnable.setCallFlag(true);
                }
            }

            if (action.equals("onBindDevActionResponse")) {
                // The cached bind flag changes only on BIND_DEV_STATE_OK; a failed bind or unbind
                // leaves both the flag and the label as they were.
                if (GlobalVariable.deviceData.bindDevState == BindDevState.BIND_DEV_STATE_OK) {
                    if (GlobalVariable.deviceData.bindAction == BindDevAction.BIND) {
                        GlobalVariable.mDeviceHost.mDevHasBindToServer = true;
                    } else if (GlobalVariable.deviceData.bindAction == BindDevAction.UNBIND) {
                        GlobalVariable.mDeviceHost.mDevHasBindToServer = false;
                    }
                    TextView tvBindToServer = (TextView) findViewById(R.id.tv_bind_to_server);
                    if (GlobalVariable.mDeviceHost.mDevHasBindToServer) {
                        tvBindToServer.setText(getResources().getString(R.string.text_bind_to_server));
                    } else {
                        tvBindToServer.setText(getResources().getString(R.string.text_not_bind_to_server));
                    }
                }
            }
            if (action.equals("onGetMasterStateResponse")) {
                if (GlobalVariable.mDeviceHost.mDevType != GlDevType.GL_DEV_IR_CTRL) {
                    // For non-IR hosts this replaces the two-part version written by loadData with
                    // main.sub.mcu, for example 1, 2 and MCU 7 show as "1.2.7"; IR hosts keep the
                    // "main.0" text.
                    version.setText(String.format("%d.%d.%d",
                            GlobalVariable.mDeviceHost.getDevMainVersion(),
                            GlobalVariable.mDeviceHost.getDevSubVersion(),
                            GlobalVariable.mDeviceData.masterInfo.getMcuVersion()));
                }
                // The (int) cast truncates toward zero, so a humidity of 45.7 would be shown as
                // "45%". The temperature is shown as returned.
                humidityValue.setText((int) GlobalVariable.mDeviceData.masterInfo.getHumidity() + "%");
                tempertureValue.setText(GlobalVariable.mDeviceData.masterInfo.getTemperature() + "°C");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing timeRunnable from handler keeps the clock from touching views of the destroyed
        // activity.
        unregisterReceiver(broadcastReceiver);
        handler.removeCallbacks(timeRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView adds content, otherwise the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sylarex_item_aty);


        // The screen works only while the main activity is open and the smart service exists,
        // because every handle and device field used below is global state they set up.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            ip_addr = (TextView) findViewById(R.id.ip_show);
            mac_addr = (TextView) findViewById(R.id.mac_show);
            wifiName = (TextView) findViewById(R.id.wifiName);
            time = (TextView) findViewById(R.id.time);
            hostIcon = (ImageView) findViewById(R.id.host_icon);
            hostName = (TextView) findViewById(R.id.text_host_name);
            netWorkSettingTv = (TextView) findViewById(R.id.network_setting_tv);

            mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh);
            mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                    // A pull re-runs loadData, which sends all the queries again; the answers come
                    // back through the receiver, not through this callback.
                    loadData();
                    // The refresh spinner is closed after a fixed 2000 ms delay, not when
                    // responses arrive, and the last-updated label shows that moment's date and
                    // time.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String label = DateUtils.formatDateTime(SylarexItemAty.this, System.currentTimeMillis(),
                                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                            // Update the LastUpdatedLabel
                            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                            mPullRefreshScrollView.onRefreshComplete();
                        }
                    }, 2000);
                }
            });
            mPullRefreshScrollView.setMode(Mode.PULL_FROM_START);

            // The bind_user row is not registered here; loadData registers it only when binding
            // applies to the host.
            findViewById(R.id.temperature).setOnClickListener(this);
            findViewById(R.id.humidity).setOnClickListener(this);
            findViewById(R.id.outside_net_setting).setOnClickListener(this);
            findViewById(R.id.wifi_manager).setOnClickListener(this);
            findViewById(R.id.hostTime).setOnClickListener(this);
            findViewById(R.id.check_update).setOnClickListener(this);
            findViewById(R.id.set_language).setOnClickListener(this);
            findViewById(R.id.host_name_all).setOnClickListener(this);
            findViewById(R.id.text_config_btn).setOnClickListener(this);
            findViewById(R.id.open_interface).setOnClickListener(this);
            findViewById(R.id.GSM_Model).setOnClickListener(this);
            findViewById(R.id.rl_network_test).setOnClickListener(this);
            findViewById(R.id.rl_code_air).setOnClickListener(this);

            //注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction("onDevnameActionResponse");
            filter.addAction("onThinkerSetRouterInfoResponse");
            filter.addAction("onDevTimezoneAction");
            filter.addAction("onBindDevActionResponse");
            filter.addAction("onGetMasterStateResponse");
            registerReceiver(broadcastReceiver, filter);

            loadData();
        } else {
            // Without the required global state, the app is restarted from its launcher intent in
            // a new task, and this process is then killed and exited.
            Intent intent = getPackageManager().getLaunchIntentForPackage(
                    getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Fills the screen from the cached host fields and sends the device queries; it runs once from
     * onCreate and again on each pull-to-refresh.
     */
    private void loadData() {
        //主机绑定用户
        if (!GlobalVariable.mDeviceHost.getDevIsBindOpen() && !GlobalVariable.mDeviceHost.mDevHasBindToServer) {
            findViewById(R.id.bind_user).setVisibility(View.GONE);

        } else {
            findViewById(R.id.bind_user).setOnClickListener(this);
        }


        // 获取主机名称
        hostName.setText(GlobalVariable.mDeviceHost.getDevName());

        // The literal produces a JSON string value: outer double quotes with backslash-escaped
        // inner quotes, not a bare JSON object. The receiver matches its reply by the same action
        // name.
        String action = "\"{\\\"action\\\":\\\"GetWifiSetting\\\"}\"";
        GlobalVariable.mThinkerHandle.thinkerSetRouterInfo(
                GlobalVariable.mDeviceHost.getDevId(), action);
        action = "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\"";
        GlobalVariable.mThinkerHandle.thinkerSetRouterInfo(
                GlobalVariable.mDeviceHost.getDevId(), action);
        // 获取主机时间
        actInfo = new TimezoneActionInfo(GlobalVariable.mDeviceHost.getDevId(), TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalVariable.mDeviceHandle.devTimezoneAction(actInfo);
        // These three views are looked up here rather than in onCreate, so anything using them
        // must run after loadData.
        humidityValue = (TextView) findViewById(R.id.humidityValue);
        tempertureValue = (TextView) findViewById(R.id.tempertureValue);
        version = (TextView) findViewById(R.id.version);
        findViewById(R.id.set_language).setVisibility(OemUtils.pushLanguageSetVisible());
        findViewById(R.id.open_interface).setVisibility(OemUtils.openInterfaceVisible());
        if (OemUtils.needGsmModel()) {
            findViewById(R.id.GSM_Model).setVisibility(View.VISIBLE);
        }
        if (!OemUtils.needCodeAir()) {
            findViewById(R.id.rl_code_air).setVisibility(View.GONE);
        }

        // The master-state reply arrives as onGetMasterStateResponse and overwrites the version,
        // humidity and temperature set below.
        GlobalVariable.mThinkerHandle.thinkerGetMasterState(GlobalVariable.mDeviceHost.getDevId());

        // IR hosts show a fixed ".0" sub-version, for example main 3 gives "3.0". Other hosts show
        // "main.sub" until the master state adds the MCU part.
        if (GlobalVariable.mDeviceHost.mDevType == GlDevType.GL_DEV_IR_CTRL) {
            version.setText(String.format("%d.%d", GlobalVariable.mDeviceHost.getDevMainVersion(), 0));
        } else {
            version.setText(String.format("%d.%d", GlobalVariable.mDeviceHost.getDevMainVersion(), GlobalVariable.mDeviceHost.getDevSubVersion()));
        }

        // IP and MAC rows appear only for local connections, otherwise both rows are hidden.
        if (GlobalVariable.mDeviceHost.getDevLinkState() == DevConnectState.DEV_CONNECT_LOCAL) {

            ip_addr.setText(GlobalVariable.mDeviceHost.mDevIp);

            byte[] mac = GlobalVariable.mDeviceHost.getDevMac();
            // Formatting a byte with %02X prints it as unsigned hex, so -85 prints as "AB". This
            // line reads the first six bytes of the MAC array.
            String macString = String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
            mac_addr.setText(macString);

        } else {
            findViewById(R.id.host_ip).setVisibility(View.GONE);
            findViewById(R.id.host_mac).setVisibility(View.GONE);
        }

        // Mini and IR hosts have no router functions, so Wi-Fi, WAN and open-interface rows are
        // hidden even if the OEM flags above showed them.
        if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_THINKER_MINI ||
                GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_IR_CTRL) {
            findViewById(R.id.wifi_manager).setVisibility(View.GONE);
            findViewById(R.id.outside_net_setting).setVisibility(View.GONE);
            findViewById(R.id.open_interface).setVisibility(View.GONE);
        }

        if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_IR_CTRL) {
            findViewById(R.id.rl_tem_data).setVisibility(View.GONE);
            findViewById(R.id.rl_hum_data).setVisibility(View.GONE);
            findViewById(R.id.GSM_Model).setVisibility(View.GONE);
            findViewById(R.id.rl_network_test).setVisibility(View.GONE);
            // The null check keeps one timer instance across refreshes, and its IR flag is fixed
            // by the host type at first load.
            if (timeRunnable == null) {
                timeRunnable = new SocketAndTinkerTimer(true, time, handler);
            }
        } else if (timeRunnable == null) {
            timeRunnable = new SocketAndTinkerTimer(false, time, handler);
        }
        handler.postDelayed(timeRunnable, 1000);

        // The icon is chosen by link state, then by type. THINKER and THINKER_PRO share an icon,
        // IR has its own, and every other type takes the mini icon.
        switch (GlobalVariable.mDeviceHost.getDevLinkState()) {
            case DEV_CONNECT_LOCAL:
                switch (GlobalVariable.mDeviceHost.getDevType()) {
                    case GL_DEV_THINKER:
                    case GL_DEV_THINKER_PRO:
                        hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.facility_icon_thinker_local));
                        break;
                    case GL_DEV_IR_CTRL:
                        hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ir_ykb_mini_local));
                        break;
                    default:
                        hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.thinker_mini_local));
                        break;
                }
                break;
            case DEV_CONNECT_REMOTE:
                switch (GlobalVariable.mDeviceHost.getDevType()) {
                    case GL_DEV_THINKER:
                    case GL_DEV_THINKER_PRO:
                        hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.facility_icon_thinker_remote));
                        break;
                    case GL_DEV_IR_CTRL:
                        hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ir_ykb_mini_remote));
                        break;
                    default:
                        hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.thinker_mini_remote));
                        break;
                }
                break;
            // An offline host cannot answer time, update, language or sensor queries, so those
            // rows are hidden and the re-configure bar is offered instead.
            case DEV_CONNECT_NOT_YET:
                switch (GlobalVariable.mDeviceHost.getDevType()) {
                    case GL_DEV_THINKER:
                    case GL_DEV_THINKER_PRO:
                        hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.facility_icon_thinker_offline));
                        break;
                    case GL_DEV_IR_CTRL:
                        hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ir_ykb_mini_offline));
                        break;
                    default:
                        hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.thinker_mini_offline));
                        break;
                }
                findViewById(R.id.hostTime).setVisibility(View.GONE);
                findViewById(R.id.check_update).setVisibility(View.GONE);
                findViewById(R.id.set_language).setVisibility(View.GONE);
                findViewById(R.id.rl_tem_data).setVisibility(View.GONE);
                findViewById(R.id.rl_hum_data).setVisibility(View.GONE);
                final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_re_config);
                // 重新配置栏从底部滑入
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Y offset goes from 1.0 to 0 of the bar's own height, so the bar
                        // slides up from one full height below its place over 500 ms.
                        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.f);
                        mShowAction.setDuration(500);
                        relativeLayout.startAnimation(mShowAction);
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }, 500);
                break;
            default:
        }

        // When the thinker handle has cached sensor values, they are shown at once. A null result
        // leaves the labels for the master-state reply to fill.
        GlThinkerTempAndHumInfo glThinkerTempAndHumInfo = GlobalVariable.mThinkerHandle.thinkerGetTempAndHum(GlobalVariable.mDeviceHost.getDevId());
        if (glThinkerTempAndHumInfo != null) {

            humidityValue.setText((int) glThinkerTempAndHumInfo.getThinkerHumidity() + "%");
            tempertureValue.setText(glThinkerTempAndHumInfo.getThinkerTemperature() + "°C");
        }

        // 控制绑定主机云端操作
        TextView tvBindToServer = (TextView) this.findViewById(R.id.tv_bind_to_server);
        if (GlobalVariable.mDeviceHost.mDevHasBindToServer) {
            tvBindToServer.setText(getResources().getString(R.string.text_bind_to_server));
        } else {
            tvBindToServer.setText(getResources().getString(R.string.text_not_bind_to_server));
        }

        // 权限管理
        findViewById(R.id.manager_admin_setting).setVisibility(View.GONE);
        if (GlobalVariable.mDeviceHost.getDevAdminFlag() == DeviceAdminFlagType.IS_ME) {
            ((RelativeLayout) findViewById(R.id.manager_admin_setting)).setVisibility(View.VISIBLE);
        }
        managerAdmin = (TextView) this.findViewById(R.id.manager_admin);
        managerAdmin.setText(R.string.text_super_user);
        // The listener is set again on every load; setOnClickListener replaces the previous one
        // rather than adding to it.
        findViewById(R.id.manager_admin_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SylarexItemAty.this, PermissionManagerAty.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.host_name_all:
                initDialog();
                break;
            case R.id.bind_user:
                // Binding needs a logged-in account. Request code 90 lets onActivityResult close
                // this screen when the bind screen returns result 30.
                if (GlobalVariable.mSmartService.mApi.hasLogin()) {
                    startActivityForResult(new Intent(this, BindUserAty.class), 90);
                } else {
                    ToastUtils.show(this, R.string.text_please_login);
                }

                break;
            case R.id.hostTime:
                // Both timezone screens use request code 84, so onActivityResult re-queries the
                // timezone whichever screen was opened.
                if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_IR_CTRL) {
                    startActivityForResult(new Intent(this, PropertySocket_TimezoneAty.class), 84);
                } else {
                    startActivityForResult(new Intent(this, TimezoneAty.class), 84);
                }
                break;

            case R.id.set_language://语言设置
                startActivity(new Intent(this, LanguageSetAty.class));
                break;
            case R.id.outside_net_setting:
                startActivity(new Intent(this, OuterWorkSettingAty.class));
                break;

            case R.id.temperature:
                // The calibration screen gets its host through GlobalVariable.TemAndHumJudgeHost
                // rather than the intent. "humiture" false means temperature; the humidity branch
                // below passes true.
                GlobalVariable.TemAndHumJudgeHost = GlobalVariable.mDeviceHost;
                Bundle bundle = new Bundle();
                bundle.putBoolean("humiture", false);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(SylarexItemAty.this, HumitureCalibrationAty.class);
                startActivityForResult(intent, 83);
                break;
            case R.id.wifi_manager:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("SETTING", 1);
                startActivity(new Intent(this, WiFiManagerAty.class));
                // Overrides the default transition with a slide-up enter animation and a fade-out
                // exit.
                overridePendingTransition(R.anim.activity_up, R.anim.fade_out);
                break;
            case R.id.open_interface:
                Intent intentOpen = new Intent(SylarexItemAty.this, OpenInterfaceAty.class);
                startActivity(intentOpen);
                break;
            case R.id.rl_code_air:
                startActivity(new Intent(SylarexItemAty.this, SylarexCodeAirListAty.class));
                break;
            case R.id.rl_network_test:
                startActivity(new Intent(SylarexItemAty.this, NetWorkTestAty.class));
                break;
            case R.id.GSM_Model:
                Intent intentGSM = new Intent(SylarexItemAty.this, GsmModelAty.class);
                startActivity(intentGSM);
                break;
            case R.id.humidity:
                GlobalVariable.TemAndHumJudgeHost = GlobalVariable.mDeviceHost;
                Bundle bundle1ll = new Bundle();
                bundle1ll.putBoolean("humiture", true);
                Intent intentll = new Intent();
                intentll.putExtras(bundle1ll);
                intentll.setClass(SylarexItemAty.this, HumitureCalibrationAty.class);
                startActivityForResult(intentll, 83);
                break;
            case R.id.other_device:
                startActivity(new Intent(SylarexItemAty.this, OtherDeviceListAty.class));
                break;
            case R.id.text_config_btn:
                // THINKER and MINI both open ConfigGuideAty, with configThinker 1 or 2. Other
                // types that reach the default case open it with no extra.
                Intent configIntent = new Intent(SylarexItemAty.this, ConfigGuideAty.class);
                switch (GlobalVariable.mDeviceHost.getDevType()){
                    case GL_DEV_THINKER:
                        configIntent.putExtra("configThinker", 1);

                        break;
                    case GL_DEV_THINKER_PRO:
                        // THINKER_PRO configures over Bluetooth LE. Without that hardware feature
                        // the method returns before starting any activity.
                        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                            ToastUtils.show(this, R.string.ble_not_supported);
                            return;
                        }
                        // The same intent is retargeted to BleConfigAty, with devType 2 in its
                        // extras.
                        configIntent.setClass(SylarexItemAty.this, BleConfigAty.class);
                        Bundle data = new Bundle();
                        data.putInt("devType", 2);
                        configIntent.putExtras(data);
                        break;
                    case GL_DEV_THINKER_MINI:
                        configIntent.putExtra("configThinker", 2);
                        break;
                    default:
                        break;
                }
                startActivity(configIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows the rename dialog prefilled with the current label. The reply comes back as
     * onDevnameActionResponse, where the receiver updates the label.
     */
    private void initDialog() {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(SylarexItemAty.this);
        customBuilder.setTitle(R.string.text_change_name);
        String name = hostName.getText().toString();

        // The positive slot carries the cancel label and only dismisses; the negative slot carries
        // the confirm label and does the validation.
        customBuilder.setPositiveButton(R.string.text_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton(R.string.text_confirm,
                new DialogInterface.OnClickListener() {
                    private GlNameActionInfo nameActionInfo;
                    private CustomAlertDialog dialogCancel;

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        customBuilderCancel = new CustomAlertDialog.Builder(
                                SylarexItemAty.this);
                        // The input dialog is closed before validation; each error dialog's button
                        // shows the same dialogInput instance again so the user can retry.
                        dialogInput.dismiss();
                        String name = customBuilder.getEditString();
                        if (TextUtils.isEmpty(name)) {
                            customBuilderCancel.setTitle(R.string.text_name_no_empty);
                            customBuilderCancel.setPositiveButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialogCancel.dismiss();
                                            dialogInput.show();
                                        }
                                    });
                            dialogCancel = customBuilderCancel.create(DialogType.Common);
                            dialogCancel.show();

                        } else if (ByteUtil.Stringlength(name) > 24) {
                            customBuilderCancel.setMessage(R.string.text_number_limit);
                            customBuilderCancel.setPositiveButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialogCancel.dismiss();
                                            dialogInput.show();
                                        }
                                    });
                            dialogCancel = customBuilderCancel.create(DialogType.Common);
                            dialogCancel.show();
                        } else {
                            // An unchanged name closes the dialog without sending a request, so no
                            // success toast appears.
                            if (name.equals(GlobalVariable.mDeviceHost.getDevName())) {
                                dialog.dismiss();
                            } else {
                                nameActionInfo = new GlNameActionInfo(GlobalVariable.mDeviceHost.getDevId(), GlNameAction.GL_NAME_ACTION_CHANGE, name);
                                GlobalVariable.mDeviceHandle.devnameAction(nameActionInfo);
                            }
                        }
                    }
                });
        dialogInput = customBuilder.create(DialogType.InputDialog);
        // Once the dialog is shown, the soft keyboard is requested for its edit field so typing
        // can start at once.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);

            }
        });

        customBuilder.setEditString(name);
        dialogInput.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either code 84 triggers a new timezone GET; the reply reaches timeRunnable through
        // onDevTimezoneAction.
        if (84 == resultCode || 84 == requestCode) {
            // 获取主机时间
            actInfo = new TimezoneActionInfo(GlobalVariable.mDeviceHost.getDevId(), TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalVariable.mDeviceHandle.devTimezoneAction(actInfo);
        }
        // Results need request 83 or result 82 plus an intent. The "humidity" extra picks the
        // label to update with the "values" string, for example "23.5" becomes "23.5°C".
        if ((requestCode == 83 || resultCode == 82) && data != null) {
            // The return value is not used here; the labels are set from the returned extras
            // instead.
            GlobalVariable.mThinkerHandle.thinkerGetTempAndHum(GlobalVariable.mDeviceHost.getDevId());
            if (data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                if (bundle.getBoolean("humidity")) {
                    humidityValue.setText(data.getExtras().getString("values") + "%");
                } else {
                    tempertureValue.setText(data.getExtras().getString("values") + "°C");
                }
            }
        }
        // Result 30 from the bind screen closes this screen as well.
        if (90 == requestCode && 30 == resultCode) {
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: onPageStart and onResume here, onPageEnd and onPause in
        // onPause, under the same page name.
        MobclickAgent.onPageStart("SylarexItemAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SylarexItemAty");
        MobclickAgent.onPause(this);
    }

}
