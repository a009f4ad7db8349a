/*
 * Shows the sub-devices of the current host device, keeps the list in step with device responses,
 * and opens a screen for the tapped sub-device based on its type. onCreate builds the screen only
 * when MainActivity.mainIsOpen is set and the smart service exists. Otherwise it relaunches the
 * app's launch activity and ends the process. Once set up, the screen is driven by broadcasts.
 * Pull-to-refresh asks for all state and starts a 5-second timeout, which a later name-list
 * response cancels when it swaps in fresh data. Action and rename responses upload a change record
 * and ask for state again.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.SylaRexSlaveAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DevChangeUpLoadUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.GlSlaveBaseDes;
import com.gl.ThinkerSlaveAct;
import com.gl.ThinkerSlaveActState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 开智子设备列表界面
 *
 */
public class SylarexSlaveAty extends Activity implements View.OnClickListener {

    /**
     * Pull-to-refresh wrapper whose inner ListView holds the sub-device rows, with a pull header
     * at position 0 and an "add" footer after the last row.
     */
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListview;
    private ViewBar topbar;
    /**
     * Counts name-list responses; the first two only advance this counter, and from the second on
     * firstCome is false so later ones reload the list.
     */
    private int num = 0;
    private boolean firstCome = true;
    private Handler mHandler = new Handler();
    /**
     * Holds the list the adapter shows. The name-list receiver replaces this reference and passes
     * the new list to the adapter with setmDatas.
     */
    private List<GlSlaveBaseDes> mDatas = new ArrayList<GlSlaveBaseDes>();
    private RelativeLayout add;
    private SylaRexSlaveAdapter mAdapter;
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;

    private PullToRefreshGridView refreshGridView;// 横屏时的刷新控件
    private GridView gridView;// 横屏时的gridview

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call inside the guarded branch of onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //竖屏
        int layoutId = R.layout.sylarex_slave_aty;
        int adapterLayout = R.layout.device_sylarex_listview;
        setContentView(layoutId);

        // The screen reads everything from GlobalVariable, so it needs the main activity and the
        // service to be up first.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("onGetThinkerAllStateResponse");
            filter.addAction("onThinkerSlaveActionResponse");
            filter.addAction("onThinkerChangeNameResponse");
            filter.addAction("onGetThinkerAllNameResponse");
            filter.addAction("onControlFb1Response");
            filter.addAction("onThinkerSensorStateChangeResponse");
            registerReceiver(mBroadcastReceiver, filter);
            topbar = (ViewBar) findViewById(R.id.topbar);
            topbar.setrightTextIsvisible(true);
            topbar.setrightText(R.string.text_double_ctrl);
            topbar.setRightClick(new ViewBar.RightListener() {
                @Override
                public void rightClick() {
                    Intent intent = new Intent(SylarexSlaveAty.this, SwitchDoubleSlaveAty.class);
                    SylarexSlaveAty.this.startActivity(intent);

                }
            });
            // The adapter must be built here, before initView, because initView attaches it to the
            // ListView.
            mDatas = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mDeviceData.mDeviceId);
            // The answer comes back as broadcasts, not as a return value; mBroadcastReceiver
            // handles them.
            GlobalVariable.mSlaveHandle.thinkerGetAllState(GlobalVariable.mDeviceData.mDeviceId);
            mAdapter = new SylaRexSlaveAdapter(SylarexSlaveAty.this, mDatas, adapterLayout);
            initView();
        } else {

            // Without the main activity or the service, the app restarts from its launch activity
            // and this process is killed.
            Intent i = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            SylarexSlaveAty.this.finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        mListview = mPullRefreshListView.getRefreshableView();
        mListview.setDivider(null);
        // The add button is a list footer, so it sits at position mDatas.size() + 1, after the
        // header and the rows.
        add = (RelativeLayout) LayoutInflater.from(SylarexSlaveAty.this).inflate(R.layout.common_listview_add_btn, null);
        mListview.addFooterView(add);
        add.findViewById(R.id.add).setOnClickListener(this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(SylarexSlaveAty.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // With a delay of 0, the state request still runs on the main thread after
                // onRefresh returns. The 5-second timeout is posted next; the name-list receiver
                // removes it and ends the refresh if a response comes first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlobalVariable.mSlaveHandle.thinkerGetAllState(GlobalVariable.mDeviceData.mDeviceId);

                    }
                }, 0);

                // Set the finish timer to 5 seconds
                mHandler.postDelayed(timeOutRunnable, 5 * 1000);
            }
        });
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull-to-refresh header
                if (position <= mDatas.size()) {
                    // Subtracting 1 skips the header. With 3 slaves, rows are positions 1–3 and
                    // the footer is 4. Tapping 3 opens mDatas index 2, and tapping 4 is filtered
                    // out because 4 > 3.
                    startSalveDetial(position - 1);
                }
            }
        });
    }

    private void initLandView() {
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.refreshgridview);
        gridView = refreshGridView.getRefreshableView();
        gridView.setNumColumns(5);
        gridView.setHorizontalSpacing(20);
        gridView.setVerticalSpacing(20);
        gridView.setGravity(Gravity.CENTER);
        gridView.setSelector(new ColorDrawable(0));
        mAdapter.setListener(new SylaRexSlaveAdapter.OnAddSlaveClickListener() {
            @Override
            public void addSlave() {
                addSlve();
            }
        });

        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mDatas.size()) {
                    // 跳转到所点击的子设备详情页面
                    startSalveDetial(position);
                } else {
                    addSlve();
                }
            }
        });
    }

    /**
     * 网络超时
     */
    Runnable timeOutRunnable = new Runnable() {
        // Runs only if no later name-list response removed it within 5 seconds. It shows a timeout
        // toast and stops the refresh spinner.
        @Override
        public void run() {
            ToastUtils.show(SylarexSlaveAty.this, R.string.text_net_out_time);
            mPullRefreshListView.onRefreshComplete();
        }
    };

    /**
     * 跳转到指定位置的子设备详情界面
     *
     * @param position
     */
    private void startSalveDetial(int position) {
        // The detail screens get the chosen slave from these global fields, not from intent
        // extras, so the fields must be set before any startActivity call.
        GlobalVariable.mDeviceData.mSlaveId = mDatas.get(position).getSlaveId();
        GlobalVariable.mDeviceData.mCurrentSlave = mDatas.get(position);
        // RESERVE slaves open no screen; they get a confirm dialog that can delete them. Types not
        // listed here go to the generic detail screen.
        switch (GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType) {
            case SECURITY_RC:
                Intent i = new Intent(SylarexSlaveAty.this, SecurityRemoteAty.class);
                startActivity(i);

                break;
            case RESERVE:
                showdialog(true, R.string.text_dele_reserve);
                break;
            case CURTAIN:
                Intent curtainIntent = new Intent(SylarexSlaveAty.this, GLAutoCurtainDetail.class);
                startActivity(curtainIntent);
                break;
            case AC_PANEL:
                Intent acPanelIntent = new Intent(SylarexSlaveAty.this, TemControlDetialAty.class);
                startActivity(acPanelIntent);
                break;
            default:
                Intent slaveintent = new Intent(SylarexSlaveAty.this, GLSlaveDetail.class);
                startActivity(slaveintent);
                break;
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ArrayList<GlSlaveBaseDes> GlSlaveList = GlobalVariable.mSlaveHandle
                    .thinkerGetAllSlaveList(GlobalVariable.mDeviceData.mDeviceId);
            mDatas.clear();
            for (GlSlaveBaseDes des : GlSlaveList) {
                mDatas.add(des);
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * When delereserve is true, confirming sends a delete action for the slave in
     * mDeviceData.mSlaveId. When it is false, the dialog only shows a message, as addSlve does.
     */
    private void showdialog(final boolean delereserve, int string) {
        customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder
                .setTitle(getResources().getString(R.string.warm_prompt))
                .setMessage(getResources().getString(string));
        customBuilder.setPositiveButton(getString(R.string.confirm),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (delereserve) {
                            // The slave id is narrowed to a byte for the action call. The result
                            // comes back as onThinkerSlaveActionResponse.
                            GlobalVariable.mSlaveHandle.thinkerSlaveAction(GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId,
                                    ThinkerSlaveAct.SLAVE_ACT_DEL);
                        }
                        dialog.dismiss();
                    }
                });

        dialog = customBuilder.create(DialogType.Common);
        dialog.show();

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onGetThinkerAllNameResponse")) {
                // The first two responses are skipped. For example, responses 1 and 2 bring num to
                // 1 and then 2, and only response 3 onward reloads the list and ends any refresh
                // in progress.
                if (!firstCome) {
                    mHandler.removeCallbacks(timeOutRunnable);
                    mPullRefreshListView.onRefreshComplete();
                    mDatas = GlobalVariable.mSlaveHandle
                            .thinkerGetAllSlaveList(GlobalVariable.mDeviceData.mDeviceId);
                    // mDatas now points to a new list, so the adapter has to be handed it;
                    // notifyDataSetChanged alone would keep showing the old list.
                    mAdapter.setmDatas(mDatas);
                    mAdapter.notifyDataSetChanged();
                }
                num++;
                if (num == 2) {
                    firstCome = false;
                }

            } else if (action.equals("onThinkerSlaveActionResponse")) {
                // A change record is uploaded only when the action is acknowledged as OK. State is
                // asked for again either way.
                if (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.mAckState == ThinkerSlaveActState.SLAVE_ACT_OK) {
                    new DevChangeUpLoadUtil(MD5Generator.bytes2String(GlobalVariable.mDeviceHost.mDevMd5)).execute("");

                }
                GlobalVariable.mSlaveHandle.thinkerGetAllState(GlobalVariable.mDeviceData.mDeviceId);

            } else if (action.equals("onThinkerChangeNameResponse")) {
                // A rename always uploads a change record, with no check of an ack state.
                new DevChangeUpLoadUtil(MD5Generator.bytes2String(GlobalVariable.mDeviceHost.mDevMd5)).execute("");
                GlobalVariable.mSlaveHandle.thinkerGetAllState(GlobalVariable.mDeviceData.mDeviceId);
            } else if (action.equals("onThinkerSensorStateChangeResponse")) {
                // Redraws the rows from the adapter's current list without asking the device for
                // anything.
                mAdapter.notifyDataSetChanged();

            } else if (action.equals("onControlFb1Response")) {

                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking, paired with the onPageEnd call in onPause.
        MobclickAgent.onPageStart("SylarexSlaveAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SylarexSlaveAty");
        MobclickAgent.onPause(this);
    }

    /**
     * 添加子设备
     */
    private void addSlve() {
        // Sub-devices can only be added over a local connection. Any other link state shows an
        // information dialog that sends no action.
        if (GlobalVariable.mDeviceHost.getDevLinkState() != DevConnectState.DEV_CONNECT_LOCAL) {
            showdialog(false, R.string.text_canont_add);
        } else {
            // Opens the add screen with request code 48.
            startActivityForResult(new Intent(SylarexSlaveAty.this, AddOtherDevAty.class), 48);
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 添加子设备按钮
            case R.id.add:
                addSlve();
                break;
            default:
                break;
        }
    }

}
