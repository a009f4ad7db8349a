/*
 * Lists the sound-pickup sub-devices of one device and either opens the chosen one's settings or
 * hands it back to the caller. The device is the bound doorbell device when the "doorbell" extra
 * equals "doorbell", and otherwise the current security device. The "issoundAlarm" extra decides
 * what a tap does. Like the sub-device list screen, onCreate relaunches the app and kills the
 * process when the main activity or the service is missing. A registered receiver handles
 * sound-alarm action results by showing a toast, setting result 98 and finishing.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSlaveSecuritySoundDes;
import com.gl.SoundAlarmType;

import java.util.ArrayList;

public class SylarexSoundAlarmAty extends Activity implements AdapterView.OnItemClickListener {
    private ViewBar topbar;
    private ListView mListView;
    /**
     * The device id is cast to a byte, both for the sound-list lookup and for the security
     * device-list request.
     */
    private byte devID;
    private ArrayList<GlSlaveSecuritySoundDes> glSlaveSecuritySoundDes;
    private CommonAdapter<GlSlaveSecuritySoundDes> commonAdapter;
    private GridView gridView;//拾音器设备条目
    /**
     * When this is true, a tap opens the detail screen. When it is false, the screen works as a
     * picker that returns the chosen device with result 77.
     */
    private boolean isSoundAlarm = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        int itemlayoutid;
        //竖屏
        itemlayoutid = R.layout.device_sylarex_listview;
        setContentView(R.layout.sylarex_sound_alarm_aty);

        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            Intent intent = getIntent();
            // The flag is read before anything else is set up, because onItemClick decides its
            // whole path from it.
            isSoundAlarm = intent.getBooleanExtra("issoundAlarm", false);
            IntentFilter filter = new IntentFilter();
            filter.addAction("onSecurityGetGlDevListResponse");
            filter.addAction("onSoundAlarmSignalActionResponse");
            registerReceiver(mBroadcastReceiver, filter);
            topbar = (ViewBar) findViewById(R.id.viewbar);

            //判断是否是可视门铃
            if (intent.getExtras() != null && intent.getExtras().getString("doorbell") != null
                    && intent.getExtras().getString("doorbell").equals("doorbell")) {
                // 查找可视门铃下拾音器设备  因为是绑定设备的
                devID = (byte) (GlobalVariable.mDeviceData.mDeviceId);
            } else {
                // 普通查找安防
                devID = (byte) GlobalVariable.mSecurityData.mDevInfo.getDevId();
            }
            // 查找拾音器子设备
            glSlaveSecuritySoundDes = GlobalVariable.mSlaveHandle.thinkerGetSecuritySoundList(
                    devID);

            //竖屏
            commonAdapter = new CommonAdapter<GlSlaveSecuritySoundDes>(this, glSlaveSecuritySoundDes, itemlayoutid) {

                // Binds one row: the slave name, a hidden origin label, a fixed alarm icon, and
                // online or offline text from the slave's online flag.
                @Override
                public void convert(ViewHolder helper, GlSlaveSecuritySoundDes item, int position) {
                    helper.setText(R.id.name, item.getSlaveCommand().getSlaveName());

                    helper.getView(R.id.come_from).setVisibility(View.INVISIBLE);

                    int imageResId = R.id.imageView1;
                    int viewId = R.id.text_ip_value;
                    helper.setBackground(imageResId, R.drawable.alertaplily_alerting);
                    if (item.getSlaveCommand().getSlaveOnline()) {
                        helper.setText(viewId, getResources().getString(R.string.text_online));
                    } else {
                        helper.setText(viewId, getResources().getString(R.string.text_offline));
                    }
                }
            };

            // 获取安防联动列表返回
            GlobalVariable.mSecurityHandle.glSecurityDevListGet(devID);

            // The adapter has no header, so a list position is used as the index into
            // glSlaveSecuritySoundDes.
            mListView = (ListView) findViewById(R.id.listView);
            mListView.setAdapter(commonAdapter);
            mListView.setOnItemClickListener(this);
        } else {
            Intent i = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            SylarexSoundAlarmAty.this.finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }

    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only when the current security device is the one the response is for, and
            // only for Sylarex-type alarms.
            if (intent.getAction().equals("onSoundAlarmSignalActionResponse")
                    && GlobalVariable.mSecurityData.mDevInfo.getDevId() ==
                    GlobalVariable.mSecurityData.callDevId) {
                // Only SOUND_ALARM_TYPE_SYLAREX results are handled; other alarm types leave the
                // screen open. BUSY and TIMEOUT show the same timeout message.
                if (GlobalVariable.mSecurityData.soundAlarmActionAck.getAlarmType() == SoundAlarmType.SOUND_ALARM_TYPE_SYLAREX) {
                    switch (GlobalVariable.mSecurityData.soundAlarmActionAck.mActionState) {
                        case ACTION_STATE_BUSY:
                            Toast.makeText(SylarexSoundAlarmAty.this, R.string.text_study_time_out, Toast.LENGTH_SHORT).show();
                            break;
                        case ACTION_STATE_ERR:
                            Toast.makeText(SylarexSoundAlarmAty.this, R.string.text_study_control_err, Toast.LENGTH_SHORT).show();
                            break;
                        case ACTION_STATE_EXIST:
                            Toast.makeText(SylarexSoundAlarmAty.this, R.string.text_study_code_exist, Toast.LENGTH_SHORT).show();
                            break;
                        case ACTION_STATE_FULL:
                            Toast.makeText(SylarexSoundAlarmAty.this, R.string.text_study_code_fill, Toast.LENGTH_SHORT).show();
                            break;
                        case ACTION_STATE_OK:
                            Toast.makeText(SylarexSoundAlarmAty.this, R.string.text_operate_success, Toast.LENGTH_SHORT).show();
                            break;
                        case ACTION_STATE_TIMEOUT:
                            Toast.makeText(SylarexSoundAlarmAty.this, R.string.text_study_time_out, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    // Every handled Sylarex result, including an unlisted state, ends the screen
                    // with result 98.
                    SylarexSoundAlarmAty.this.setResult(98);
                    SylarexSoundAlarmAty.this.finish();
                }
            }

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GlSlaveSecuritySoundDes des = glSlaveSecuritySoundDes.get(position);
        if (isSoundAlarm) {
            // GLSlaveDetail reads the slave from these globals. mDeviceHost is replaced by the
            // security gateway device, so screens opened afterwards see that gateway as the host.
            GlobalVariable.mDeviceData.mCurrentSlave = des.mSlaveCommand;
            GlobalVariable.mDeviceHost = GlobalVariable.mSecurityData.mDevInfo;// 网关设备
            GlobalVariable.mDeviceData.mSlaveId = (int) des.mSlaveCommand.getSlaveId();
            Intent intent = new Intent();
            intent.setClass(SylarexSoundAlarmAty.this, GLSlaveDetail.class);
            intent.putExtra("soundAlarm", "soundAlarm");
            intent.putExtra("isSeurity", true);
            // Opens the detail screen with request code 98, the same code this screen sets as its
            // result after an alarm action.
            startActivityForResult(intent, 98);// 跳转到拾音器子设备的设置界面
        } else {
            // In picker mode, the chosen device is put in a global field for the caller to read
            // once it gets result 77.
            GlobalVariable.mDeviceData.doorbell = glSlaveSecuritySoundDes.get(position);
            setResult(77);
            finish();
        }

    }
}
