/*
 * Runs a chain of network diagnostics and shows each result on screen. A start click checks
 * connectivity, then pings a host on a new thread; the ping callback, on success or failure,
 * starts the php test, and that callback starts the device-list test through
 * GlobalVariable.mDebugHandle. From there the registered broadcasts set the order: device list,
 * then local discovery, then remote connect, then keep-alive. Each response updates its views and
 * starts the next step. The isTexting flag stays true from the start click until the keep-alive
 * response, and onDestroy uses it to stop a run still in progress.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.HostListDialog;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DeviceUuidFactory;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.GetNetWorkIpUtil;
import com.sylarex.thinkernewview.util.NetWorkCheckUtil;
import com.sylarex.thinkernewview.util.NetWortUtil;
import com.sylarex.thinkernewview.view.MyListView;
import com.gl.DebugDevInfo;

import java.util.List;

/**
 * 网络诊断的activity，修改界面从click事件开始
 * 得到诊断信息之后的操作在广播中处理
 */
public class NetWorkCheckAty extends Activity implements View.OnClickListener {
    private Button startBtn;
    private TextView realmNameAnalyze;
    private TextView realmNameAnalyzeDelayed;
    private TextView configurationFileAnalyze;
    private TextView configurationFileAnalyzeDelayed;
    private TextView serverConnectAnalyze;
    private TextView serverConnectDelayed;
    private TextView localDevFoundNum;
    private TextView hTextDelay;
    private TextView serverIp;
    private TextView phoneUid;
    private TextView localIp;
    private MyListView remoteTestList;
    private MyListView keepAliveTestList;
    private TestHostAdapter remoteAdapter;
    private TestHostAdapter keepAliveAdapter;
    /**
     * Created anew on each start click; the ping callbacks call getPhpTest on whichever instance
     * is current.
     */
    private NetWorkCheckUtil netWorkCheckUtil;
    private HostListDialog.Builder builder;
    private HostListDialog hostListDialog;
    /**
     * Set true when a run starts and false when the keep-alive response arrives, the last step of
     * the chain.
     */
    private boolean isTexting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_network_check);
        initView();
    }

    private void initView() {
        // The shared lists are emptied before the adapters wrap these same list objects. Each
        // later notifyDataSetChanged then shows whatever the lists hold at that moment, not rows
        // from an earlier visit.
        GlobalVariable.remoteConnectDevs.clear();
        GlobalVariable.keepAliveDevs.clear();

        // The four actions are the broadcast-driven steps of the diagnostic chain; the receiver
        // stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onNetworkDeviceListResponse");
        filter.addAction("onNetworkLocalDiscoverResponse");
        filter.addAction("onNetworkRemoteConnectResponse");
        filter.addAction("onNetworkKeepAliveResponse");
        registerReceiver(mBroadcastReceiver, filter);

        startBtn = (Button) findViewById(R.id.text_start_btn);

        realmNameAnalyze = (TextView) findViewById(R.id.realm_name_success_rate);
        realmNameAnalyzeDelayed = (TextView) findViewById(R.id.realm_name_dalay);
        configurationFileAnalyze = (TextView) findViewById(R.id.configuration_file_success_rate);
        configurationFileAnalyzeDelayed = (TextView) findViewById(R.id.configuration_file_dalay);

        serverConnectAnalyze = (TextView) findViewById(R.id.text_server_connect_rate);
        serverConnectDelayed = (TextView) findViewById(R.id.text_server_connect_dalay);
        localDevFoundNum = (TextView) findViewById(R.id.local_dev_found_count);
        hTextDelay = (TextView) findViewById(R.id.text_dalay);
        localIp = (TextView) findViewById(R.id.text_local_ip);
        serverIp = (TextView) findViewById(R.id.text_server_ip);
        phoneUid = (TextView) findViewById(R.id.text_uid);
        remoteTestList = (MyListView) findViewById(R.id.remote_test_list);
        keepAliveTestList = (MyListView) findViewById(R.id.keep_alive_test_list);
        remoteAdapter = new TestHostAdapter(GlobalVariable.remoteConnectDevs);
        keepAliveAdapter = new TestHostAdapter(GlobalVariable.keepAliveDevs);
        remoteTestList.setAdapter(remoteAdapter);
        keepAliveTestList.setAdapter(keepAliveAdapter);

        String[] Ip = GlobalVariable.settings.getString("IP", "203.0.113.101").split("\\.");
        String serviceIp = new StringBuffer().append("xxx.xxx.").append(Ip[2]).append(".").append(Ip[3]).toString();
        serverIp.setText("Server IP:" + serviceIp);

        phoneUid.setText("Phone Id:" + new DeviceUuidFactory(this).getUuid());

        // The local IP arrives later through this callback, so the label is filled in after
        // initView returns.
        GetNetWorkIpUtil getNetWorkIpUtil = new GetNetWorkIpUtil(new GetNetWorkIpUtil.GetNetWorkIpLlister() {
            @Override
            public void getGetNetWorkIpCallback(String result) {
                localIp.setText("Phone IP:" + result);
            }
        });
        getNetWorkIpUtil.execute("");
        startBtn.setOnClickListener(this);
        findViewById(R.id.btn_detial).setOnClickListener(this);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onNetworkDeviceListResponse")) {
                Bundle bundle = intent.getExtras();
                byte successCount = bundle.getByte("successCount");
                byte totalCount = bundle.getByte("totalCount");
                int successDelay = bundle.getInt("successDelay");
                // Integer percentage, e.g. 7 of 10 gives 70, which is at least 50 and so uses the
                // safe colour. A totalCount of zero would throw ArithmeticException here and in
                // the delay line.
                int successRate = successCount * 100 / totalCount;

                if (successRate < 50) {
                    serverConnectAnalyze.setTextColor(getResources().getColor(R.color.danger_level_color));
                    serverConnectDelayed.setTextColor(getResources().getColor(R.color.danger_level_color));
                } else {
                    serverConnectAnalyze.setTextColor(getResources().getColor(R.color.safe_level_color));
                    serverConnectDelayed.setTextColor(getResources().getColor(R.color.safe_level_color));
                }
                serverConnectAnalyze.setText(successRate + "%");
                // successDelay is divided by totalCount, so 450 over 10 shows "45ms".
                serverConnectDelayed.setText(successDelay / totalCount + "ms");

                GlobalVariable.mDebugHandle.networkStartLocalDiscoverTest();
            }
            if (action.equals("onNetworkLocalDiscoverResponse")) {
                // The found count is shown only when the host list exists, but the remote-connect
                // test starts either way.
                if (GlobalVariable.debugHostLists != null) {
                    localDevFoundNum.setText("" + GlobalVariable.debugHostLists.size());
                }
                GlobalVariable.mDebugHandle.networkStartRemoteConnectTest();
            }
            if (action.equals("onNetworkRemoteConnectResponse")) {
                remoteAdapter.notifyDataSetChanged();
                GatherUtil.setListViewHeight(remoteTestList);

                // The remote list is refreshed and resized first; then the last test step is
                // started.
                GlobalVariable.mDebugHandle.networkStartKeepAliveTest();
            }
            if (action.equals("onNetworkKeepAliveResponse")) {
                keepAliveAdapter.notifyDataSetChanged();
                GatherUtil.setListViewHeight(keepAliveTestList);

                // Ends the run: clearing the flag keeps onDestroy from stopping tests, and the
                // loading HUD from the start click is removed.
                isTexting = false;
                SimpleHUD.dismiss();
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        // Stops tests only when a run began and its keep-alive response has not arrived yet.
        if (isTexting) {
            GlobalVariable.mDebugHandle.networkStopAllTest();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detial:
                // The detail dialog opens only when at least one debug host is known; otherwise
                // the click does nothing.
                if (GlobalVariable.debugHostLists != null && GlobalVariable.debugHostLists.size() > 0) {
                    builder = new HostListDialog.Builder(this);
                    hostListDialog = builder.create(2);
                    hostListDialog.show();
                }
                break;
            case R.id.text_start_btn:
                //首先检测网络状态
                if (NetWortUtil.checkNetworkIsOK(NetWorkCheckAty.this)) {
                    netWorkCheckUtil = new NetWorkCheckUtil(this);
                    netWorkCheckUtil.setOnPingCallBackListener(new OnPingCallBack());
                    netWorkCheckUtil.setOnGetPhpCallListenner(new OnGetPhpCallBack());
                    // The ping runs off the UI thread. Its count of 10 matches the divisor of 10
                    // applied to the reported time in onPingSuccess.
                    new Thread() {
                        public void run() {
                            netWorkCheckUtil.ping("service.alibaba.com", 10);
                        }

                    }.start();
                    // The HUD shown here stays up until the keep-alive response dismisses it.
                    isTexting = true;
                    SimpleHUD.showLoadingMessage(this, getResources().getString(R.string.text_network_checking), false);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Both outcomes fill the domain-name row and then call getPhpTest, so a failed ping does not
     * stop the chain.
     */
    class OnPingCallBack implements NetWorkCheckUtil.OnPingCallBackListener {
        @Override
        public void onPingSuccess(String packageLost, long time) {
            // With a null loss value nothing is shown, and the php test still starts.
            if (packageLost != null) {
                // packageLost is a loss percentage in text form: "20" gives 80%, shown in the safe
                // colour, while "80" gives 20%, below 30, shown in the danger colour.
                int success = 100 - Integer.valueOf(packageLost);
                if (success < 30) {
                    realmNameAnalyze.setTextColor(getResources().getColor(R.color.danger_level_color));
                    realmNameAnalyzeDelayed.setTextColor(getResources().getColor(R.color.danger_level_color));
                } else {
                    realmNameAnalyze.setTextColor(getResources().getColor(R.color.safe_level_color));
                    realmNameAnalyzeDelayed.setTextColor(getResources().getColor(R.color.safe_level_color));
                }
                realmNameAnalyzeDelayed.setVisibility(View.VISIBLE);
                hTextDelay.setVisibility(View.VISIBLE);
                realmNameAnalyze.setText(success + "%");
                // The total time is divided by 10, so 350 shows "35ms".
                realmNameAnalyzeDelayed.setText(time / 10 + "ms");
            }

            //ping成功后就开始运行下一个测试网络状态
            netWorkCheckUtil.getPhpTest();
        }

        @Override
        public void onPingFial(String packageLost, String result) {
            realmNameAnalyze.setTextColor(getResources().getColor(R.color.danger_level_color));
            realmNameAnalyzeDelayed.setVisibility(View.GONE);
            hTextDelay.setVisibility(View.GONE);
            realmNameAnalyze.setText(R.string.connstus_connection_failed);

            //ping失败后就开始运行下一个测试网络状态
            netWorkCheckUtil.getPhpTest();
        }
    }

    /**
     * Uses the same 30% threshold as the ping row, then hands control to the broadcast chain by
     * starting the device-list test.
     */
    class OnGetPhpCallBack implements NetWorkCheckUtil.OnGetPhpCallListenner {
        @Override
        public void onResuylt(int success, long time) {
            if (success < 30) {
                configurationFileAnalyze.setTextColor(getResources().getColor(R.color.danger_level_color));
                configurationFileAnalyzeDelayed.setTextColor(getResources().getColor(R.color.danger_level_color));
            } else {
                configurationFileAnalyze.setTextColor(getResources().getColor(R.color.safe_level_color));
                configurationFileAnalyzeDelayed.setTextColor(getResources().getColor(R.color.safe_level_color));
            }
            configurationFileAnalyze.setText(success + "%");
            // As with the ping, the time is divided by 10, so 120 shows "12ms".
            configurationFileAnalyzeDelayed.setText(time / 10 + "ms");

            //php检测完成，开始设备列表测试
            GlobalVariable.mDebugHandle.networkStartDeviceListTest();
        }

    }

    /**
     * Binds one DebugDevInfo per row: device name, success rate and delay.
     */
    class TestHostAdapter extends CommonAdapter<DebugDevInfo> {

        public TestHostAdapter(List<DebugDevInfo> resultList) {
            super(NetWorkCheckAty.this, resultList, R.layout.test_list_item);
        }

        @Override
        public void convert(ViewHolder helper, DebugDevInfo item, int position) {
            helper.setText(R.id.host_name, item.getDebugDev().getDevName());
            // The rate is successCount * 100 / totalCount in integer math, e.g. 3 of 4 gives 75%.
            helper.setText(R.id.success_rate, getResources().getString(R.string.text_success_rate) + (item.getDebugSuccessCount() * 100 / item.getDebugTotalCount()) + "%");
            helper.setText(R.id.delay_time, getResources().getString(R.string.text_delayed) + item.getDebugDelay());
        }
    }

}
