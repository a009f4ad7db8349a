/*
 * Lists the devices that need a firmware update and lets the user start the update for one of
 * them. The list is reloaded from GlobalVariable.mDeviceHandle.getNeedUpdateDevList() on create,
 * on pull-to-refresh and when the receiver gets UPDATE_VERSION_NEWEST or UPDATE_DOWNLOAD_OK. An
 * empty list hides the ListView and shows the newest-version panel instead. Tapping a row or its
 * update image opens a dialog with the old and new versions. Confirming sends the update command,
 * shows a loading HUD and arms a 10-second timeout that UPDATE_DOWNLOAD_OK or onDestroy cancels.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.NeedUpDevInfo;
import com.gl.UpdateActionType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 固件升级
 */
public class FirmwareUpdataActivity extends Activity {

    private ListView updataList;
    private UpdataListAdapter adapter;
    private RelativeLayout newestShow;
    /**
     * Backing list shared with the adapter; it is refilled in place, so the adapter keeps the same
     * reference.
     */
    private ArrayList<NeedUpDevInfo> needUpDevInfos = new ArrayList<>();
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;
    /**
     * Runs the delayed refresh-complete task and the request-timeout task.
     */
    public Handler handler = new Handler();

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A finished version check only reloads the list.
            if (action.equals("UPDATE_VERSION_NEWEST")) {
                getUpdataList();
            }
            if (action.equals("UPDATE_DOWNLOAD_OK")) {
                // A finished download cancels the pending timeout before it can show its message,
                // hides the loading HUD and reloads the list.
                handler.removeCallbacks(timeOutRunnable);
                SimpleHUD.dismiss();
                getUpdataList();
            }
        }
    };
    private PullToRefreshScrollView Refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aty_firmare_updata);
        super.onCreate(savedInstanceState);
        iniView();
    }

    private void iniView() {
        newestShow = (RelativeLayout) findViewById(R.id.rl_newest_show);
        updataList = (ListView) findViewById(R.id.firmware_updata_list);
        Refresh = (PullToRefreshScrollView) findViewById(R.id.Refresh_firmware_updata);
        adapter = new UpdataListAdapter(needUpDevInfos);
        updataList.setAdapter(adapter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_DOWNLOAD_OK");
        intentFilter.addAction("UPDATE_VERSION_NEWEST");
        // The receiver is registered here and unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, intentFilter);
        Refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 检查设备固件更新
                GlobalVariable.mDeviceHandle.checkAllDevHaveUpdate();
                // getUpdataList reads whatever the handle holds at this moment; the broadcasts
                // reload the list again later.
                getUpdataList();
                // The pull indicator closes after a fixed 3 seconds, not when the check finishes.
                handler.postDelayed(runnable1, 3000);
            }
        });
        updataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes needUpDevInfos directly, since this ListView has no header or
                // footer.
                updataFirmwera(needUpDevInfos.get(position));
            }
        });
        // Initial check and load, so the page opens with the current list or the newest panel.
        GlobalVariable.mDeviceHandle.checkAllDevHaveUpdate();
        getUpdataList();
    }


    Runnable runnable1 = new Runnable() {

        @Override
        public void run() {
            Refresh.onRefreshComplete();
        }
    };
    /**
     * Builds a two-line message from the dotted version triples, e.g. current 1.2.3 and new 1.2.4,
     * then asks for confirmation.
     */
    private void updataFirmwera(NeedUpDevInfo item) {
        final DevInfo devInfo = item.getDevInfo();
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.text_current_firmware_version))
                .append(item.getOldVerPart1()).append(".").append(item.getOldVerPart2()).append(".").append(item.getOldVerPart3())
                .append("\n").append(getResources().getString(R.string.text_updata_firmware_version))
                .append(item.getNewVerPart1()).append(".").append(item.getNewVerPart2()).append(".").append(item.getNewVerPart3());
        showdialog(sb.toString(), devInfo);
    }

    /**
     * Copies the handle's list into needUpDevInfos and treats null as empty, then switches between
     * the list and the newest panel.
     */
    private void getUpdataList() {
        ArrayList<NeedUpDevInfo> needList = GlobalVariable.mDeviceHandle.getNeedUpdateDevList();
        needUpDevInfos.clear();
        if (needList != null) {
            for (NeedUpDevInfo needUpDevInfo : needList) {
                needUpDevInfos.add(needUpDevInfo);
            }
        }


        if (needUpDevInfos.size() > 0) {
            updataList.setVisibility(View.VISIBLE);
            newestShow.setVisibility(View.GONE);
            // Only the non-empty branch notifies; when the list is empty it is hidden, and the
            // next non-empty load notifies again.
            adapter.notifyDataSetChanged();
        } else {
            updataList.setVisibility(View.GONE);
            newestShow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Umeng page tracking, paired with the calls in onPause.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FirmwareUpdataActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FirmwareUpdataActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(mBroadcastReceiver);
        // Cancels a pending timeout so its message cannot appear after the activity is destroyed.
        handler.removeCallbacks(timeOutRunnable);
        super.onDestroy();
    }

    /**
     * 显示对话框
     */
    private void showdialog(String message, final DevInfo devInfo) {
        // The device name is the title and the version text is the message.
        customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(devInfo.getDevName())
                .setMessage(message);
        customBuilder.setPositiveButton(getResources().getString(R.string.text_comfir_updata_firmvare),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Sends the update command, then arms the 10-second timeout and shows a
                        // loading HUD that is not cancelable.
                        GlobalVariable.mDeviceHandle.deviceGoUpdate(devInfo.getDevId(), UpdateActionType.UPDATE_ACTION_GO_UPDATE);
                        handler.postDelayed(timeOutRunnable, 10000);
                        SimpleHUD.showLoadingMessage(FirmwareUpdataActivity.this,
                                getResources().getString(R.string.text_requesting), true);
                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // The created dialog is kept in a field.
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    /**
     * Shows a timeout message when no UPDATE_DOWNLOAD_OK arrived within 10 seconds of confirming.
     */
    Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showInfoMessage(FirmwareUpdataActivity.this, getResources().getString(R.string.text_request_time_out), false);
        }
    };

    /**
     * Binds each device to the device-choose row layout, with an icon picked by device type.
     */
    class UpdataListAdapter extends CommonAdapter<NeedUpDevInfo> {

        public UpdataListAdapter(List<NeedUpDevInfo> mDatas) {
            super(FirmwareUpdataActivity.this, mDatas, R.layout.room_device_choose_item);
        }

        @Override
        public void convert(ViewHolder helper, final NeedUpDevInfo item, int position) {
            final DevInfo devInfo = item.getDevInfo();
            helper.setText(R.id.devName, devInfo.getDevName());
            // drawable stays 0 for device types not listed below.
            int drawable = 0;
            switch (devInfo.getDevType()) {
                case GL_DEV_THINKER:
                case GL_DEV_THINKER_MINI:
                case GL_DEV_THINKER_PRO:
                    drawable = R.drawable.facility_icon_thinker_local;
                    break;
                case GL_DEV_PLUG:
                case GL_DEV_PLUG_FOUR:
                case GL_DEV_PLUG_POWER:
                    drawable = R.drawable.socket_local150;
                    break;
                case GL_DEV_PM25:
                    drawable = R.drawable.pm25_local;
                    break;
                case GL_DEV_COGAS:
                    drawable = R.drawable.gas_local;
                    break;
                default:
                    break;
            }
            helper.setBackground(R.id.icon, drawable);
            // The row's right-hand image becomes an update button that opens the same confirmation
            // as tapping the row.
            helper.setBackground(R.id.img_remote_chose,R.drawable.frimwera_updata_selector);
            helper.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_remote_chose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updataFirmwera(item);
                }
            });
        }
    }
}
