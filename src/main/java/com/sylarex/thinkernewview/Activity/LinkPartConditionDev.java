/*
 * Lists the local alarm link entries held in GlobalVariable.localLinkAlarmDevInfos and lets the
 * user pick one entry, or an all/any trigger mode, as the condition for a linked scene. onCreate
 * registers a broadcast receiver, collects the location-part devices into partInfos, and then
 * sends thinkerLocalPartsCheck to the scene host. When the response broadcast arrives, the
 * receiver names each entry after the part device with the same MD5. ReSetLayout then switches
 * between the list and the empty "add part" panel. Every choice opens LinkDoorAndIRSceneAty with
 * conditionType 8 and a partTrigger code, and a 201 result is passed back up before this screen
 * closes.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.view.MyListView;
import com.gl.DevInfo;
import com.gl.LocalLinkAlarmDevInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :本地报警器触发子设备Activity
 */

public class LinkPartConditionDev extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private LinkSlaveAdapter mAdapter;
    private MyListView mListview;
    private ImageView slaveImg;
    private TextView textAddSlave;
    private LinearLayout addPart;
    private LinearLayout llShowPart;
    private PullToRefreshScrollView refreshScrollView;
    private RelativeLayout allPart;
    private RelativeLayout oneOfPart;
    /**
     * Filled once in onCreate by getDevInfoList; the receiver compares these devices' MD5s against
     * each alarm entry so it can copy a name across.
     */
    public List<DevInfo> partInfos;

    /**
     * Entries with no matching part device keep their previous mBaseName. If several parts share
     * an MD5, the name of the last match in partInfos wins.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals("onThinkerLocalLinkAlarmCheckResponse")) {
                for (LocalLinkAlarmDevInfo info : GlobalVariable.localLinkAlarmDevInfos) {
                    for (DevInfo devInfo : partInfos) {
                        // Both MD5 byte arrays are turned into strings before comparing, because
                        // equals on two arrays only matches the same array object.
                        if (MD5Generator.bytes2String(devInfo.getDevMd5()).equals(
                                MD5Generator.bytes2String(info.getDeviceMD5()))) {
                            info.mBaseName = devInfo.mDevName;
                        }
                    }
                }
                // The layout follows the size of the global list, not how many names matched.
                ReSetLayout(GlobalVariable.localLinkAlarmDevInfos.size());
            }
        }

    };
    int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_part_condition_dev);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onThinkerLocalLinkAlarmCheckResponse");
        // Registering before partInfos exists still works, because this receiver is delivered on
        // the main thread and cannot run until onCreate returns.
        registerReceiver(mBroadcastReceiver, intentFilter);
        slaveImg = (ImageView) findViewById(R.id.slave_img);
        textAddSlave = (TextView) findViewById(R.id.tip);
        addPart = (LinearLayout) findViewById(R.id.rl_add_slave);
        llShowPart = (LinearLayout) findViewById(R.id.ll_show_part_list);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.Refresh_link_dev);
        allPart = (RelativeLayout) findViewById(R.id.rl_all_part);
        oneOfPart = (RelativeLayout) findViewById(R.id.rl_one_of_part);
        mListview = (MyListView) findViewById(R.id.part_lisr);
        textAddSlave.setText(R.string.text_add_part);
        slaveImg.setBackgroundResource(R.drawable.sence_local_parts_none);
        // The adapter starts on the shared global list, and ReSetLayout hands the same list back
        // to it before each refresh.
        mAdapter = new LinkSlaveAdapter(GlobalVariable.localLinkAlarmDevInfos);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(this);
        allPart.setOnClickListener(this);
        oneOfPart.setOnClickListener(this);
        findViewById(R.id.no_slave_show).setOnClickListener(this);
        findViewById(R.id.rl_one_or_all_part).setOnClickListener(this);

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // Pull-to-refresh re-sends the parts check for the scene host. The spinner closes
                // after a fixed 3000 ms whether or not the response broadcast has arrived.
                GlobalVariable.mThinkerHandle.thinkerLocalPartsCheck(GlobalVariable.mSceneHost
                        .getDevId());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 3000);
            }
        });
        // partInfos must be filled before the check below is sent, so the receiver has names to
        // match when the answer comes back.
        partInfos = new ArrayList<DevInfo>();
        getDevInfoList();
        GlobalVariable.mThinkerHandle.thinkerLocalPartsCheck(GlobalVariable.mSceneHost.getDevId());
    }

    /**
     * A positive size shows the list and refreshes it from the global list; zero or less shows the
     * add-part panel. Each panel is swapped in only while it is GONE, so repeated calls with the
     * same sign leave visibility alone. Size 0 does not touch the adapter, so rows from an earlier
     * refresh stay in it while hidden.
     */
    private void ReSetLayout(int size) {
        if (size > 0) {
            if (llShowPart.getVisibility() == View.GONE) {
                llShowPart.setVisibility(View.VISIBLE);
                addPart.setVisibility(View.GONE);

            }
            mAdapter.setmDatas(GlobalVariable.localLinkAlarmDevInfos);
            mAdapter.notifyDataSetChanged();
        } else {
            if (addPart.getVisibility() == View.GONE) {
                addPart.setVisibility(View.VISIBLE);
                llShowPart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A 201 result from a child screen is forwarded with setResult before finishing.
        // LinkSceneMainConditionAty finishes on the same code, so the whole chain closes.
        if (resultCode == 201) {
            setResult(201);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry is stored in GlobalVariable before the next screen opens, since only
        // the two codes travel in the intent. partTrigger 3 marks a single chosen entry;
        // addLinkScene uses 1, 2 and 4 for the grouped choices.
        GlobalVariable.localLinkAlarmDevInfo = GlobalVariable.localLinkAlarmDevInfos.get(position);
        Intent intent = new Intent(LinkPartConditionDev.this, LinkDoorAndIRSceneAty.class);
        intent.putExtra("conditionType", 8);
        intent.putExtra("partTrigger", 3);
        startActivityForResult(intent, 108);
    }

    @Override
    public void onClick(View v) {
        // Tapping the all-parts view sends partTrigger 1, one-of-parts sends 2, and one-or-all
        // sends 4. The empty-state view instead makes the scene host the security device and opens
        // PositionAlarmAty.
        switch (v.getId()) {
            case R.id.rl_all_part:
                addLinkScene(1);
                break;
            case R.id.rl_one_of_part:
                addLinkScene(2);
                break;
            case R.id.rl_one_or_all_part:
                addLinkScene(4);

                break;
            case R.id.no_slave_show:
                GlobalVariable.mSecurityData.mDevInfo = GlobalVariable.mSceneHost;
                startActivity(new Intent(this, PositionAlarmAty.class));
                break;
            default:
                break;
        }

    }

    /**
     * Uses request code 108, the same as row taps; onActivityResult checks only the result code.
     */
    private void addLinkScene(int partTrigger) {
        Intent intent = new Intent(LinkPartConditionDev.this, LinkDoorAndIRSceneAty.class);
        intent.putExtra("conditionType", 8);
        intent.putExtra("partTrigger", partTrigger);
        startActivityForResult(intent, 108);
    }

    /**
     * Keeps only devices of type GL_DEV_LOCATION_PARTS. It appends without clearing, so it is
     * called once per activity.
     */
    private void getDevInfoList() {
        ArrayList<DevInfo> devInfos = GlobalVariable.mDeviceHandle.getGlDevList();
        for (DevInfo info : devInfos) {
            switch (info.getDevType()) {
                case GL_DEV_LOCATION_PARTS:
                    partInfos.add(info);
                    break;
                default:
                    break;
            }
        }
    }

    class LinkSlaveAdapter extends CommonAdapter<LocalLinkAlarmDevInfo> {

        public LinkSlaveAdapter(List<LocalLinkAlarmDevInfo> mDatas) {
            super(LinkPartConditionDev.this, mDatas, R.layout.room_device_choose_item);
        }

        @Override
        public void convert(ViewHolder helper, LocalLinkAlarmDevInfo item, int position) {
            // An entry whose name the receiver never filled, or filled empty, shows the
            // unbound-part label.
            if (TextUtils.isEmpty(item.getBaseName())) {
                helper.setText(R.id.devName, getString(R.string.text_unbind_part));
            } else {
                helper.setText(R.id.devName, item.getBaseName());
            }
            // Every row gets the same arrow and part icon and hides the view with id linear; only
            // the name differs between entries.
            helper.getView(R.id.img_remote_chose).setBackgroundResource(R.drawable.arrow_next);
            helper.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.icon, R.drawable.part_dev_icon);
            helper.getView(R.id.linear).setVisibility(View.GONE);
        }
    }

}
