/*
 * Lets the user pick a PM2.5 monitor or a gas sensor as the condition device of a linked scene.
 * The conditionType extra decides which: 8 lists GL_DEV_PM25 devices, and any other value lists
 * GL_DEV_COGAS devices. getDevList filters the global bound-and-temporary device list into
 * mDevInfos, and ReSetLayout switches between the list and an empty-state panel; both run again on
 * pull-to-refresh and on device-change broadcasts. Picking a row stores the device in
 * GlobalVariable.mLinkSceneData and opens LinkPannelSceneAty; a 201 result from there is passed
 * back and this screen closes.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.view.MyGridView;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class Pm25AndAGSLinkSceneDev extends Activity implements AdapterView.OnItemClickListener {

    private ListView mListview;
    private TextView textAddSlave;
    private ViewBar viewBar;
    private LinearLayout rlsocketadd;
    private PullToRefreshScrollView Scrollrefresh;
    private Handler mHandler = new Handler();

    private ArrayList<DevInfo> mDevInfos = new ArrayList<DevInfo>();
    private SocketAdapter socketadapter;
    private MyGridView gridView;

    /**
     * Read from the conditionType extra, defaulting to 7 when the extra is absent. Only the value
     * 8 selects PM2.5; every other value means gas sensor.
     */
    private int devType;

    /**
     * Must be set before SocketAdapter is constructed, because the constructor passes it to the
     * CommonAdapter super call.
     */
    private int adapterLayout;

    private ImageView slaveImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        adapterLayout = R.layout.room_device_choose_item;
        setContentView(R.layout.link_sylarex_condition_dev);
        // The same devType drives the empty-state text, the title, the device filter and the extra
        // passed on when a row is chosen.
        devType = getIntent().getIntExtra("conditionType", 7);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("onDeviceInfoChange");
        mFilter.addAction("updateUserDevlist");
        // Both actions lead to the same reload, so the list follows changes to the global device
        // list while this screen is open.
        this.registerReceiver(mBroadcastReceiver, mFilter);

        Scrollrefresh = (PullToRefreshScrollView) findViewById(R.id.Refresh_link_dev);
        textAddSlave = (TextView) findViewById(R.id.tip);
        viewBar = (ViewBar) findViewById(R.id.viewbar);
        rlsocketadd = (LinearLayout) findViewById(R.id.rl_add_slave);
        slaveImg = (ImageView) findViewById(R.id.slave_img);
        slaveImg.setBackgroundResource(R.drawable.sence_relate_gas_none);
        if (devType == 8) {
            textAddSlave.setText(R.string.text_air_monitor_empty);
            viewBar.settilteText(getResources().getString(R.string.text_scene_pm25));

        } else {
            textAddSlave.setText(R.string.text_gas_sensor_empty);
            viewBar.settilteText(getResources().getString(R.string.text_scene_ags));

        }
        // The adapter wraps mDevInfos itself, so refilling that list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        socketadapter = new SocketAdapter(mDevInfos);
        mListview = (ListView) findViewById(R.id.link_dev_list);
        mListview.setDivider(null);
        mListview.setAdapter(socketadapter);
        mListview.setOnItemClickListener(this);
        getDevList();
        Scrollrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            // The spinner is closed right away, and the reload runs 250 ms later on the
            // main-thread handler.
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //刷新动画完成
                Scrollrefresh.onRefreshComplete();
                //获取最新的数据

                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getDevList();
                    }
                }, 250);
            }
        });

        findViewById(R.id.no_slave_show).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The guide is started from GlobalVariable.context with request code 20, so its
                // result goes to that activity, not to this one's onActivityResult.
                Intent aty = new Intent(GlobalVariable.context,
                        ConfigGuideAty.class);
                GlobalVariable.context.startActivityForResult(aty, 20);
            }
        });

    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onDeviceInfoChange")) {
                getDevList();
            } else if (action.equals("updateUserDevlist")) {
                getDevList();
            }
        }
    };

    /**
     * 获取所选类型的全部设备
     *
     */
    private void getDevList() {
        // Cleared first, so repeated reloads do not add the same devices twice.
        mDevInfos.clear();
        ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle
                .getBindAndTempDevList();
        // Gas sensor is the default filter; only devType 8 switches it to PM2.5.
        GlDevType glDevType = GlDevType.GL_DEV_COGAS;
        if (devType == 8) {
            glDevType = GlDevType.GL_DEV_PM25;
        }
        for (DevInfo devInfo : mCacheDev) {
            if (devInfo.getDevType() == glDevType) {
                mDevInfos.add(devInfo);
            }
        }

        // The count decides whether the list or the empty-state panel is shown.
        ReSetLayout(mDevInfos.size());
    }


    /**
     * 设置为的布局(有设备，没有设备显示)
     *
     */
    private void ReSetLayout(int size) {

        if (size ==0) {
            // Visibility is changed only when it differs from the wanted state. The adapter is
            // notified only when there are devices, because the list is hidden when the count is
            // 0.
            if (mListview.getVisibility() != View.GONE) {
                mListview.setVisibility(View.GONE);
                rlsocketadd.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (mListview.getVisibility() != View.VISIBLE) {
                mListview.setVisibility(View.VISIBLE);
                rlsocketadd.setVisibility(View.GONE);
            }
            socketadapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 201 from the scene panel, whatever the request code, is passed up via setResult and
        // this screen finishes, so the selection flow closes back to its caller.
        if (resultCode == 201) {
            //联动选择设备
            this.setResult(201);
            finish();
        }

    }

    /**
     * 设备选择
     *
     */
    class SocketAdapter extends CommonAdapter<DevInfo> {

        public SocketAdapter(List<DevInfo> mDatas) {
            super(Pm25AndAGSLinkSceneDev.this, mDatas, adapterLayout);
        }

        @Override
        public void convert(ViewHolder helper, DevInfo item, int position) {
            helper.setText(R.id.devName, item.getDevName());
            if (position == getCount() - 1) {
                helper.getView(R.id.linear).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.linear).setVisibility(View.GONE);
            }
            if (item.getDevType() == GlDevType.GL_DEV_PM25) {
                helper.setImageResource(R.id.icon, R.drawable.pm25_local);
            }else if (item.getDevType() == GlDevType.GL_DEV_COGAS){
                helper.setImageResource(R.id.icon, R.drawable.gas_local);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position indexes mDevInfos directly. The chosen device is shared through a global
        // that the next screen reads.
        GlobalVariable.mLinkSceneData.pm25AndAGSDev = mDevInfos.get(position);
        Intent intent = new Intent();
        // devType is passed on, so the scene panel knows whether the condition is PM2.5 or gas.
        intent.putExtra("conditionType", devType);
        intent.setClass(this, LinkPannelSceneAty.class);
        this.startActivityForResult(intent, 108);

    }

}
