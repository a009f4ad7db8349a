/*
 * Shows and edits which devices a room uses: the host whose MD5 the room stores, the IR/RF
 * controller, and the temperature-humidity source. The controller and the source can each be the
 * host or one of its slave relays. initData finds the host by MD5 match and fills the labels, then
 * loadData reads temperature and humidity from the host or from the slave the room names. Picks
 * made in chooser screens come back through onActivityResult, which sets HostId, irSlaveId,
 * rfSlaveId, envSlaveId, slaveIRRF and slaveENV; saveModify then writes these into the shared room
 * record in GlobalVariable and persists it.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.GlSlaveRelayDes;
import com.gl.GlThinkerTempAndHumInfo;
import com.gl.RoomButtonInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoreParameterActivity extends Activity implements View.OnClickListener {

    /**
     * On "onGetMasterStateResponse" it shows the host's live readings from mDeviceData.masterInfo
     * when the room's temp-hum id is 0, and the slave's readings otherwise. On
     * "onDeviceInfoChange" it reruns initData. The other actions registered in onCreate match
     * neither branch. The (int) cast drops the fraction, so 45.7 shows as "45%".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onGetMasterStateResponse")) {
                if (GlobalVariable.mCurrentRoomInfo.roomInfo.getTempHumDevId() == 0) {
                    humidityValue.setText((int) GlobalVariable.mDeviceData.masterInfo.getHumidity() + "%");
                    tempertureValue.setText(GlobalVariable.mDeviceData.masterInfo.getTemperature() + "°C");
                } else
                    setSlaveTemAndHumidity();
            }
            if (action.equals("onDeviceInfoChange")) {
                initData();
            }
        }

    };
    private TextView tv, control, gain, pm25, ags, pm25Value, pm01Value, pm10Value, fireValue, coValue, co2_value;
    private TextView pm_value;
    private TextView tempertureValue, humidityValue;
    private ViewBar paramenter_topbar;
    /**
     * Index of the room's host within hostList; it is passed to the IR/RF chooser and replaced by
     * the host chooser's "POS" result.
     */
    private int hostPos;
    /**
     * Filled by getThinker: thinker hosts, IR controllers and PM2.5 devices, in the order the
     * device list returns them.
     */
    private ArrayList<DevInfo> hostList = new ArrayList<>();
    /**
     * Relays of the current host; used to name the chosen slaves and to check that the temp-hum
     * slave is online before calibration.
     */
    private ArrayList<GlSlaveRelayDes> slaveRelayList;
    private ArrayList<DevInfo> pm25List = new ArrayList<>();
    private ArrayList<DevInfo> agsList = new ArrayList<>();
    private LinearLayout llPm25, llAGS;
    private ImageView status_img;
    /**
     * saveModify writes this as both mIrDevId and mRfDevId whenever slaveIRRF is not "IRRF"; it is
     * reset to 0 after a host change.
     */
    private byte HostId = 0;// 当前主机的id
    /**
     * A nonzero envSlaveId means a slave, not the host, supplies temperature and humidity;
     * startToAdject checks it.
     */
    int envSlaveId, rfSlaveId, irSlaveId;
    // 房间默认的从设备位置
    String slaveIRRF, slaveENV;
    /**
     * Set by every saveModify call; it decides whether leaving through the top bar broadcasts
     * "HostChange".
     */
    private boolean idHostchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Every step below reads GlobalVariable, so if the main screen is not open or the service
        // is null, the app's launch activity is started and this process is killed.
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent i = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
            return;
        }
        setContentView(R.layout.more_parameter_layout);
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("onGetMasterStateResponse");
        filter.addAction("onSingleCheckPm25Response");
        filter.addAction("onSingleCheckCogasResponse");
        filter.addAction("onDeviceInfoChange");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, filter);
        this.initview();
    }


    /**
     * Needs a current host. A temp-hum id of 0 means the host itself, read through
     * thinkerGetTempAndHum; a null reply leaves the labels unchanged.
     */
    private void loadData() {
        if (GlobalVariable.mCurrentHost != null) {
            if (GlobalVariable.mCurrentRoomInfo.roomInfo.getTempHumDevId() == 0) {
                GlThinkerTempAndHumInfo glThinkerTempAndHumInfo = GlobalVariable.mThinkerHandle.
                        thinkerGetTempAndHum(GlobalVariable.mCurrentHost.getDevId());
                if (glThinkerTempAndHumInfo != null) {
                    humidityValue.setText((int) glThinkerTempAndHumInfo.getThinkerHumidity() + "%");
                    tempertureValue.setText(
                            glThinkerTempAndHumInfo.getThinkerTemperature() + "°C");
                }
            } else
                setSlaveTemAndHumidity();
        }
    }

    /**
     * Looks up the relay by host dev id and the room's temp-hum id, keeps it in glSlaveRelayDes,
     * and shows its humidity and temperature.
     */
    private void setSlaveTemAndHumidity() {
        if (GlobalVariable.mCurrentHost != null) {
            glSlaveRelayDes = GlobalVariable.mSlaveHandle
                    .thinkerGetRelayById(GlobalVariable.mCurrentHost.getDevId(),
                            GlobalVariable.mCurrentRoomInfo.roomInfo.getTempHumDevId());
            humidityValue.setText((int) glSlaveRelayDes.getSlaveRelayHumidity() + "%");
            tempertureValue.setText(
                    glSlaveRelayDes.getSlaveRelayTemp() + "°C");
        }
    }


    private void initview() {
        findViewById(R.id.temperature_calibration).setOnClickListener(this);
        findViewById(R.id.humidity_calibration).setOnClickListener(this);
        findViewById(R.id.pm_calibration).setOnClickListener(this);
        findViewById(R.id.co2_calibration).setOnClickListener(this);
        findViewById(R.id.item_host).setOnClickListener(this);
        findViewById(R.id.item_irdevice).setOnClickListener(this);
        findViewById(R.id.item_envdevice).setOnClickListener(this);
        findViewById(R.id.item_pm25).setOnClickListener(this);
        findViewById(R.id.item_ags).setOnClickListener(this);
        llPm25 = (LinearLayout) findViewById(R.id.ll_pm25);
        llAGS = (LinearLayout) findViewById(R.id.ll_ags);
        pm_value = (TextView) findViewById(R.id.pm2_5_value);
        co2_value = (TextView) findViewById(R.id.co2_value);
        tempertureValue = (TextView) findViewById(R.id.temperture_value);
        humidityValue = (TextView) findViewById(R.id.humidity_value);
        status_img = (ImageView) findViewById(R.id.status_img);
        tv = (TextView) findViewById(R.id.item_tv_host);
        control = (TextView) findViewById(R.id.item_tv_irdev);
        gain = (TextView) findViewById(R.id.item_tv_envdev);
        pm25 = (TextView) findViewById(R.id.item_tv_pm25);
        ags = (TextView) findViewById(R.id.item_tv_ags);
        pm25Value = (TextView) findViewById(R.id.pm25_potency);
        pm01Value = (TextView) findViewById(R.id.value_pm01);
        pm10Value = (TextView) findViewById(R.id.pm10_potency);
        fireValue = (TextView) findViewById(R.id.fire_potency);
        coValue = (TextView) findViewById(R.id.co_potency);
        paramenter_topbar = (ViewBar) findViewById(R.id.paramenter_topbar);
        // Back from this screen: other screens are told of the change only if saveModify ran here.
        paramenter_topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                if (idHostchange)
                    sendBroadcast(new Intent().setAction("HostChange"));
                finish();
            }
        });
        // Must run after the views above are bound, because initData and loadData write to them.
        initData();
    }

    /**
     * Finds the room's host by comparing MD5 strings and makes it the current host, room device id
     * and source of slaveRelayList. Example: a match at index 2 sets hostPos to 2 and stops the
     * search. If nothing matches, the labels and mCurrentHost keep their previous values. loadData
     * runs in either case.
     */
    private void initData() {
        hostList = getThinker();
        if (GlobalVariable.mCurrentRoomInfo.roomInfo != null) {
            String roomMD5 = MD5Generator.bytes2String(GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5());
            for (int h = 0; h < hostList.size(); h++) {
                DevInfo devInfo = hostList.get(h);
                byte md5[] = devInfo.getDevMd5();
                String md5Str = MD5Generator.bytes2String(md5);
                // 找到房间绑定的主机
                if (md5Str.equals(roomMD5)) {
                    tv.setText(devInfo.getDevName());
                    GlobalVariable.mCurrentHost = devInfo;
                    setHostststus(devInfo);
                    GlobalVariable.mCurrentRoomInfo.roomDeviceID = devInfo.getDevId();
                    slaveRelayList = GlobalVariable.mSlaveHandle.
                            thinkerGetRelayList(GlobalVariable.mCurrentRoomInfo.roomDeviceID);
                    // An IR id of 0 means the host does IR, so HostId gets the host's id;
                    // otherwise the label shows the slave whose id matches, and no label is set if
                    // none does.
                    if (GlobalVariable.mCurrentRoomInfo.roomInfo.getIrDevId() == 0) {
                        control.setText(devInfo.getDevName());
                        HostId = (byte) devInfo.getDevId();
                    } else {
                        for (GlSlaveRelayDes slaveRelayDes : slaveRelayList) {
                            if (GlobalVariable.mCurrentRoomInfo.roomInfo.getIrDevId() == slaveRelayDes.getSlaveCommand()
                                    .getSlaveId()) {
                                control.setText(slaveRelayDes.getSlaveCommand().getSlaveName());
                            }
                        }
                    }
                    // Same pattern for the temp-hum source, except that envSlaveId is set only
                    // when a matching slave exists.
                    if (GlobalVariable.mCurrentRoomInfo.roomInfo.getTempHumDevId() == 0) {
                        gain.setText(devInfo.getDevName());
                    } else {
                        for (GlSlaveRelayDes slaveRelayDes : slaveRelayList) {
                            if (GlobalVariable.mCurrentRoomInfo.roomInfo.getTempHumDevId() == slaveRelayDes
                                    .getSlaveCommand().getSlaveId()) {
                                gain.setText(slaveRelayDes.getSlaveCommand().getSlaveName());
                                envSlaveId = GlobalVariable.mCurrentRoomInfo.roomInfo.getTempHumDevId();
                            }
                        }
                    }
                    hostPos = h;
                    break;
                }
            }
        }
        loadData();
    }

    /**
     * Builds the host list and, as a side effect, refills pm25List and agsList. Both are cleared
     * first, so repeated calls do not duplicate entries. PM2.5 devices go into both hostList and
     * pm25List. COGAS devices go only into agsList. A null device list gives empty lists.
     */
    private ArrayList<DevInfo> getThinker() {
        ArrayList<DevInfo> thinkerList = new ArrayList<>();
        ArrayList<DevInfo> list = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        pm25List.clear();
        agsList.clear();
        if (list != null) {
            for (DevInfo devInfo : list) {
                switch (devInfo.getDevType()) {
                    case GL_DEV_THINKER:
                    case GL_DEV_THINKER_MINI:
                    case GL_DEV_THINKER_PRO:
                    case GL_DEV_IR_CTRL:
                        thinkerList.add(devInfo);
                        break;
                    case GL_DEV_PM25:
                        thinkerList.add(devInfo);
                        pm25List.add(devInfo);
                        break;
                    case GL_DEV_COGAS:
                        agsList.add(devInfo);
                        break;
                    default:
                        break;
                }
            }
        }
        return thinkerList;
    }

    @Override
    public void onClick(View v) {
        // Request codes are 66 (host chooser), 92 (IR/RF chooser), 93 (environment chooser) and 83
        // (calibration). onActivityResult matches the host chooser by result code 66, not by
        // request code. Only the IR/RF chooser is given hostPos.
        switch (v.getId()) {
            case R.id.item_host:
                Intent i = new Intent();
                i.setClass(MoreParameterActivity.this, GLHostChooseAty.class);
                startActivityForResult(i, 66);
                break;
            case R.id.item_irdevice:
                if (GlobalVariable.mCurrentHost == null) {
                    ToastUtils.show(this,
                            getResources().getString(R.string.text_choose_host_first));
                } else {
                    i = new Intent();
                    i.putExtra("TYPE", "IRRF");
                    i.putExtra("hostPos", hostPos);
                    i.setClass(MoreParameterActivity.this, GLSlaveChooseAty.class);
                    startActivityForResult(i, 92);
                }
                break;
            case R.id.item_envdevice:
                if (GlobalVariable.mCurrentHost == null) {
                    ToastUtils.show(this,
                            getResources().getString(R.string.text_choose_host_first));
                } else {
                    i = new Intent();
                    i.putExtra("TYPE", "ENV");
                    i.setClass(MoreParameterActivity.this, GLSlaveChooseAty.class);
                    startActivityForResult(i, 93);
                }
                break;
            case R.id.temperature_calibration:
                startToAdject(false);
                break;
            case R.id.humidity_calibration:
                startToAdject(true);
                break;
            default:
                break;
        }
    }

    /**
     * isHumiture is true for humidity and false for temperature. This needs a current host that is
     * connected, and the host is stored as TemAndHumJudgeHost for the calibration screen. If a
     * temp-hum slave is chosen, it is checked for being online; a slave that is not in
     * slaveRelayList is not checked. Its id goes to mDeviceData.mSlaveId, and the "slaveType" flag
     * is sent.
     */
    private void startToAdject(boolean isHumiture) {
        if (GlobalVariable.mCurrentHost != null) {
            if (GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_NOT_YET) {
                ToastUtils.show(this, R.string.text_dev_not_connect);
                return;
            }
            GlobalVariable.TemAndHumJudgeHost = GlobalVariable.mCurrentHost;
            Bundle bundle = new Bundle();
            if (envSlaveId != 0) {
                // 温湿度从设备离线时不允许校准
                if (slaveRelayList != null)
                for (GlSlaveRelayDes slave : slaveRelayList) {
                    if (envSlaveId == slave.getSlaveCommand().getSlaveId()) {
                        if (!slave.getSlaveCommand().getSlaveOnline()) {
                            ToastUtils.show(this, R.string.text_evn_dev_offine);
                            return;
                        }
                    }
                }
                GlobalVariable.mDeviceData.mSlaveId = envSlaveId;
                bundle.putBoolean("slaveType", true);
            }
            bundle.putBoolean("humiture", isHumiture);
            Intent i = new Intent();
            i.putExtras(bundle);
            i.setClass(MoreParameterActivity.this, HumitureCalibrationAty.class);
            startActivityForResult(i, 83);
        }
    }

    /**
     * Picks the host icon by link state; any other state leaves the current image.
     */
    private void setHostststus(DevInfo devInfo) {
        switch (devInfo.getDevLinkState()) {
            case DEV_CONNECT_LOCAL: {
                status_img.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.facility_icon_thinker_local));
                break;
            }
            case DEV_CONNECT_NOT_YET: {
                status_img.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.facility_icon_thinker_offline));
                break;
            }
            case DEV_CONNECT_REMOTE: {
                status_img.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.facility_icon_thinker_remote));
                break;
            }

            default:
                break;
        }
    }

    /**
     * The relay last read by setSlaveTemAndHumidity.
     */
    private GlSlaveRelayDes glSlaveRelayDes;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of calibration: the "values" extra is shown with "%" when "humidity" is true and
        // with "°C" otherwise.
        if (requestCode == 83 || resultCode == 82) {
            if (data != null) {
                GlThinkerTempAndHumInfo glThinkerTempAndHumInfo = GlobalVariable.mThinkerHandle.
                        thinkerGetTempAndHum(GlobalVariable.mCurrentHost.getDevId());
                if (data.getExtras() != null) {
                    if (data.getExtras().getBoolean("humidity")) {
                        humidityValue.setText(data.getExtras().getString("values") + "%");
                    } else
                        tempertureValue.setText(data.getExtras().getString("values") + "°C");
                }
            }
        }
        // Host chooser result. An index inside hostList makes that device the room's host, and the
        // new MD5 is stored so the next initData finds it again. Both device labels then show the
        // host name, because the room is reset to use the host for IR/RF and for temp-hum.
        if (resultCode == 66) {
            hostPos = data.getExtras().getInt("POS", -1);
            if (hostList != null && hostList.size() > 0 && hostPos < hostList.size()) {
                DevInfo devInfo = hostList.get(hostPos);
                tv.setText(devInfo.getDevName());
                setHostststus(devInfo);
                control.setText(devInfo.getDevName());
                gain.setText(devInfo.getDevName());
                GlobalVariable.mCurrentRoomInfo.roomDeviceID = devInfo.getDevId();
                GlobalVariable.mCurrentRoomInfo.roomInfo.mHostDevMd5 = devInfo.getDevMd5();
                GlobalVariable.mCurrentHost = devInfo;
                slaveRelayList = GlobalVariable.mSlaveHandle.thinkerGetRelayList(devInfo.getDevId());
                // With these values saveModify writes mIrDevId = mRfDevId = 0 and mTempHumDevId =
                // 0, so the room falls back to the host for every role.
                envSlaveId = 0;
                HostId = 0;
                slaveENV = "HOST";
                slaveIRRF = "HOST";
                saveModify();
                Log.e("MoreParamter", " true: mRoomInfo:" + GlobalVariable.mCurrentRoomInfo.roomInfo + " roomMD5Str:" + MD5Generator.bytes2String(devInfo.getDevMd5()));
                //房间主机更换后，删除反馈开关、一键宏和反馈窗帘按钮，再重新排序剩余按钮
                for (RoomButtonInfo roomButtonInfo : GlobalVariable.mCurrentRoomInfo.roomButtonInfoList) {
                    switch (roomButtonInfo.getRoomButtonType()) {
                        case FEEDBACK_SWITCH:
                        case ONE_KEY_MACRO:
                        case FEEDBACK_CURTAIN:
                            // A return of 0 counts as deleted; only then is the button's custom
                            // picture file removed.
                            byte result = GlobalVariable.mRoomsHandle.deletRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButtonInfo.getRoomButtonId());
                            if (result == 0 && roomButtonInfo != null) {
                                if (roomButtonInfo.getRoomButtonHasCustomPicture()) {
                                    String path = roomButtonInfo.getRoomButtonPicturePath();
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Reloads the remaining buttons and numbers their order from 0 up, so orders 0, 3
                // and 5 become 0, 1 and 2. Each button is saved back, then the list replaces the
                // cached one.
                List<RoomButtonInfo> mRoomButtonInfos = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
                for (int i = 0; i < mRoomButtonInfos.size(); i++) {
                    mRoomButtonInfos.get(i).mRoomButtonOrder = (byte) i;
                    GlobalVariable.mRoomsHandle.changeRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), mRoomButtonInfos.get(i));
                }
                GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = mRoomButtonInfos;
                loadData();
            }
        } else if (requestCode == 92 && resultCode == 81) {
            TextView control = (TextView) findViewById(R.id.item_tv_irdev);
            // A HOST_ID extra marks the host entry and -1 means nothing was chosen. saveModify
            // and loadData still run in every case.
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                if (data.hasExtra("HOST_ID")) {
                    if (data.getByteExtra("HOST_ID", (byte) -1) != -1) {
                        HostId = data.getByteExtra("HOST_ID", (byte) -1);
                        control.setText(data.getStringExtra("HOST_NAME"));
                        slaveIRRF = "HOST";
                        irSlaveId = 0;
                        rfSlaveId = 0;
                    }
                } else {
                    // One slave serves as both the IR and the RF device. The label takes
                    // SLAVE_NAME even when SLAVE_ID is missing, in which case the ids stay
                    // unchanged.
                    byte slaveId = data.getByteExtra("SLAVE_ID", (byte) -1);
                    if (slaveId != -1) {
                        irSlaveId = slaveId;
                        rfSlaveId = slaveId;
                        slaveIRRF = "IRRF";
                    }
                    control.setText(data.getStringExtra("SLAVE_NAME"));
                }
            }
            saveModify();
            loadData();
        } else if (requestCode == 93 && resultCode == 81) {
            TextView gain = (TextView) findViewById(R.id.item_tv_envdev);
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                if (data.hasExtra("HOST_ID")) {
                    if (data.getByteExtra("HOST_ID", (byte) -1) != -1) {
                        HostId = data.getByteExtra("HOST_ID", (byte) -1);
                        gain.setText(data.getStringExtra("HOST_NAME"));
                        envSlaveId = 0;
                        slaveENV = "HOST";
                    }
                } else {
                    byte slaveId = data.getByteExtra("SLAVE_ID", (byte) -1);
                    if (slaveId != -1) {
                        envSlaveId = slaveId;
                        slaveENV = "ENV";
                    }
                    gain.setText(data.getStringExtra("SLAVE_NAME"));
                }
            }
            saveModify();
            loadData();
        }
    }

    /**
     * Example: slaveIRRF "IRRF" with irSlaveId 5 and slaveENV "HOST" gives mIrDevId = mRfDevId = 5
     * and mTempHumDevId = 0. The room record is then persisted through changeRoomAttr.
     */
    private void saveModify() {
        if (slaveIRRF != null) {
            if (slaveIRRF.equals("IRRF")) {
                GlobalVariable.mCurrentRoomInfo.roomInfo.mIrDevId = (byte) irSlaveId;
                GlobalVariable.mCurrentRoomInfo.roomInfo.mRfDevId = (byte) rfSlaveId;
            } else {
                GlobalVariable.mCurrentRoomInfo.roomInfo.mIrDevId = HostId;
                GlobalVariable.mCurrentRoomInfo.roomInfo.mRfDevId = HostId;
            }
        }
        if (slaveENV != null) {
            if (slaveENV.equals("ENV")) {
                GlobalVariable.mCurrentRoomInfo.roomInfo.mTempHumDevId = (byte) envSlaveId;
            } else {
                GlobalVariable.mCurrentRoomInfo.roomInfo.mTempHumDevId = 0;
            }
        }
        idHostchange = true;
        GlobalVariable.mRoomsHandle.changeRoomAttr(GlobalVariable.mCurrentRoomInfo.roomInfo);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
