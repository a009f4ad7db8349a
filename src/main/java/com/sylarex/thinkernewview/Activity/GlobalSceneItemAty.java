/*
 * Shows the actions of one global macro grouped by host device, and lets the user run the macro,
 * open the action editor, pull to re-query, and drag actions to reorder them within one host. A
 * check request goes to the shared macro handle, a broadcast reports back, and the receiver
 * rebuilds the grouped lists from the handle and refreshes the adapter. The adapter is built once
 * over the same four list objects, so each reload clears and refills them in place rather than
 * replacing them. A reorder sends a move request, waits up to three seconds for its response
 * broadcast, and then asks for the list again.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.GlobalActionAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevInfo;
import com.gl.GlGlobalMacroActionInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView1;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GlobalSceneItemAty extends Activity {
    private ViewBar topbar;
    private LinearLayout addRl;
    private String name;
    private Button onOff;
    private DragSortListView1 mlistview;
    private GlobalActionAdapter globalAdapter;
    private PullToRefreshScrollView refreshscroll;
    /**
     * Created while the activity is constructed on the main thread, so the pull-to-refresh close
     * and the reorder timeout both run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Id of the macro on screen, first read from the "id" extra; each handle call casts it to
     * byte, which keeps only its low 8 bits.
     */
    private int globalMacroId;
    /**
     * One inner list per host that owns at least one action, in the order of hosts; hostId holds
     * that host's device id at the same index, so typeList.get(i) belongs to hostId.get(i).
     */
    private ArrayList<ArrayList<GlGlobalMacroActionInfo>> typeList = new ArrayList<>();
    private ArrayList<Integer> hostId = new ArrayList<>();
    private ArrayList<DevInfo> hosts = new ArrayList<>();
    /**
     * The groups of typeList joined in order. The drop listener maps a row position back to its
     * group by summing typeList sizes, which only works while rows follow this order.
     */
    private ArrayList<GlGlobalMacroActionInfo> glGlobalMacroActionInfos = new ArrayList<>();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showErrorMessage(
                    GlobalSceneItemAty.this,
                    getResources().getString(R.string.text_net_out_time), false);
            refreshscroll.onRefreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, otherwise the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.click_secene_item);
        topbar = (ViewBar) findViewById(R.id.topbar);
        // Without the main activity open or the shared service, the handles used below are not
        // usable, so the app's launch activity is started in a new task and this process is ended
        // instead of building the screen.
        if (!MainActivity.mainIsOpen||GlobalVariable.mSmartService==null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return;
        }
        // Hosts must be collected before loadGlobleActionInfos, which files actions only under
        // these hosts.
        getHosts();
        topbar.setrightImgIsvisible(true);
        IntentFilter stateFilter = new IntentFilter();
        onOff = (Button) findViewById(R.id.on_off);
        addRl = (LinearLayout) findViewById(R.id.add_Rl);
        name = this.getIntent().getExtras().getString("name");
        topbar.settilteText(name);
        this.findViewById(R.id.rl_association).setVisibility(View.GONE);
        this.findViewById(R.id.text_set_title).setVisibility(View.GONE);
        topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                Intent intent = new Intent();
                // Tells other screens that the global macro may have changed before this one
                // closes.
                intent.setAction("GlobalIsUpdate");
                sendBroadcast(intent);
                finish();
            }
        });
        refreshscroll = (PullToRefreshScrollView) findViewById(R.id.refresh_scrollView);
        mlistview = (DragSortListView1) findViewById(R.id.action_list);
        mlistview.setDivider(null);
        mlistview.setDropListener(onDrop);
        stateFilter.addAction("onGlobalMacroActionListUpdate");
        stateFilter.addAction("GloadIsChange");
        stateFilter.addAction("onGlobalMacroActionMoveResponse");
        stateFilter.addAction("GL_NORMAL_ACTION_START");
        registerReceiver(mBroadcastReceiver, stateFilter);
        globalMacroId = this.getIntent().getExtras().getInt("id");
        // The check only starts a query. The first load below shows what the handle already holds,
        // and the receiver reloads when an update or change broadcast arrives.
        GlobalVariable.mMacroHandle.globalMacroActionListCheck((byte) globalMacroId);
        mlistview.setVisibility(View.GONE);
        loadGlobleActionInfos();
        // The adapter keeps references to these lists, so later reloads reach it through
        // notifyDataSetChanged without a new adapter.
        globalAdapter = new GlobalActionAdapter(this, typeList, hostId, glGlobalMacroActionInfos, hosts);
        mlistview.setAdapter(globalAdapter);
        topbar.setRightClick(new ViewBar.RightListener() {

            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.setClass(GlobalSceneItemAty.this, GlobleEditActionAty.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", globalMacroId);
                bundle.putBoolean("GLOBAL", true);
                intent.putExtras(bundle);
                // Both the top bar button and the empty-list prompt open the editor the same way,
                // with request code 75.
                startActivityForResult(intent, 75);
            }
        });
        addRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(GlobalSceneItemAty.this, GlobleEditActionAty.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", globalMacroId);
                bundle.putBoolean("GLOBAL", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 75);
            }
        });

        onOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                int id = GlobalSceneItemAty.this.getIntent().getExtras()
                        .getInt("id");
                // Starts the macro using the id from the launch intent; the outcome comes back as
                // a GL_NORMAL_ACTION_START broadcast.
                GlobalVariable.mMacroHandle.globalMacroStart((byte) id);
            }
        });
        /* Add Listeners */
        refreshscroll
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                GlobalSceneItemAty.this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // Re-queries the list. The spinner closes after two seconds whether or not
                        // an answer has arrived.
                        GlobalVariable.mMacroHandle.globalMacroActionListCheck((byte) globalMacroId);
                        // 两秒钟之后关闭下拉刷新的动画
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshscroll.onRefreshComplete();
                            }
                        }, 2000);
                    }
                });
    }

    /**
     * Keeps only bound and temporary devices of the three Thinker host types. Their order decides
     * the order of the groups on screen. Hosts are appended, not cleared, so this runs once.
     */
    private void getHosts() {

        ArrayList<DevInfo> tempDevs = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        if (tempDevs != null) {
            for (DevInfo temp : tempDevs) {
                switch (temp.mDevType) {
                    case GL_DEV_THINKER:
                    case GL_DEV_THINKER_PRO:
                    case GL_DEV_THINKER_MINI:
                        hosts.add(temp);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds the grouped lists from the handle's current action list and toggles between the
     * list and the add prompt.
     */
    private void loadGlobleActionInfos() {
        ArrayList<GlGlobalMacroActionInfo> infos = GlobalVariable.mMacroHandle.globalMacroActionListGet((byte) globalMacroId);
        typeList.clear();
        hostId.clear();
        glGlobalMacroActionInfos.clear();
        // A null or empty result leaves all three lists empty, so the add prompt is shown.
        if (infos != null && infos.size() > 0) {
            for (DevInfo dev : hosts) {
                ArrayList<GlGlobalMacroActionInfo> list = new ArrayList<>();
                for (GlGlobalMacroActionInfo info : infos) {
                    // An action whose device id matches no collected host lands in no group and is
                    // not shown.
                    if (info.getGlobalMacroDevId() == dev.getDevId()) {
                        list.add(info);
                    }
                }
                if (list.size() > 0) {
                    typeList.add(list);
                    int key = dev.getDevId();
                    hostId.add(key);
                }
            }
            for (ArrayList<GlGlobalMacroActionInfo> list : typeList) {
                for (GlGlobalMacroActionInfo info : list) {
                    glGlobalMacroActionInfos.add(info);
                }
            }
        }
        if (glGlobalMacroActionInfos.size() > 0) {
            addRl.setVisibility(View.GONE);
            mlistview.setVisibility(View.VISIBLE);
        } else {
            addRl.setVisibility(View.VISIBLE);
            mlistview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to the editor's result code 75, not the request code. The returned id replaces
        // globalMacroId before the list is queried again.
        if (resultCode == 75) {
            globalMacroId = data.getExtras().getInt(
                    "id");
            GlobalVariable.mMacroHandle.globalMacroActionListCheck((byte) globalMacroId);
        }
    }

    @SuppressLint("ResourceAsColor")
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("GloadIsChange")) {

                loadGlobleActionInfos();
                globalAdapter.notifyDataSetChanged();
            }

            if (action.equals("GL_NORMAL_ACTION_START")) {
                // The ack state is read from the shared callback object, not from the intent. Any
                // state other than OK or ERR shows nothing.
                switch (GlobalVariable.mMacroCallBack.glGlobalMacroActAckInfo.getAckState()) {
                    case OK:
                        ToastUtils.show(GlobalSceneItemAty.this, R.string.text_send_data_success);
                        break;

                    case ERR:
                        ToastUtils.show(GlobalSceneItemAty.this, R.string.text_send_data_fail);
                        break;

                    default:
                        break;
                }
            }
            if (action.equals("onGlobalMacroActionMoveResponse")) {
                // The response arrived, so the pending timeout must not fire and show a timeout
                // message over the result.
                handler.removeCallbacks(rankrunnable);
                SimpleHUD.dismiss();
                boolean isMoveSuccess = intent.getBooleanExtra("isMoveSuccess", false);
                if (!isMoveSuccess) {
                    ToastUtils.show(GlobalSceneItemAty.this, R.string.text_rank_fail);
                } else {
                    ToastUtils.show(GlobalSceneItemAty.this, R.string.text_rank_succ);
                }
                // Re-queries the list whether or not the move succeeded, so the screen shows the
                // device's order.
                GlobalVariable.mMacroHandle.globalMacroActionListCheck((byte) globalMacroId);
            }
            if (action.equals("onGlobalMacroActionListUpdate")) {
                loadGlobleActionInfos();
                globalAdapter.notifyDataSetChanged();
            }
        }
    };

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // Dropping a row back onto its own place sends nothing.
            if (from != to) {
                GlGlobalMacroActionInfo fromItem = globalAdapter.getItem(from);
                GlGlobalMacroActionInfo toItem = globalAdapter.getItem(to);
                // Only moves within one host are allowed, since the move request names a single
                // device.
                if (fromItem.getGlobalMacroDevId() == toItem.getGlobalMacroDevId()) {
                    globalAdapter.remove(fromItem);
                    globalAdapter.notifyDataSetChanged();
                    // The row is moved locally first so the list shows the new order while the
                    // request is pending.
                    globalAdapter.insert(fromItem, to);
                    globalAdapter.notifyDataSetChanged();
                    int id = toItem.getGlobalMacroDevId();
                    int index = hostId.indexOf(id);
                    // Sums the sizes of the groups before this host to get the host's first row.
                    // Example: groups of sizes 3 and 2, dropping to row 4 in the second group
                    // gives count 3 and position 1.
                    int count = 0;
                    for (int i = 0; i < index; i++) {
                        count += typeList.get(i).size();
                    }
                    int position = to - count;
                    // When the row lands last in its group, no following action exists and 0 is
                    // sent. In the example, position 1 equals size 2 minus 1, so 0 is sent.
                    if (position == typeList.get(index).size() - 1) {
                        GlobalVariable.mMacroHandle.globalMacroActionMove((byte) globalMacroId, fromItem.getGlobalMacroDevId(),
                                fromItem.getGlobalMacroActionId(), (byte) 0);
                    } else {
                        // Otherwise the action now just below the dropped row is sent, so the
                        // device places the moved action before it.
                        GlGlobalMacroActionInfo temp = globalAdapter.getItem(to + 1);
                        GlobalVariable.mMacroHandle.globalMacroActionMove((byte) globalMacroId, fromItem.getGlobalMacroDevId(),
                                fromItem.getGlobalMacroActionId(), temp.getGlobalMacroActionId());
                    }
                    SimpleHUD.showLoadingMessage(GlobalSceneItemAty.this, getResources().getString(R.string.text_ranking), true);
                    // If no move response arrives within three seconds, rankrunnable replaces the
                    // loading message with a timeout notice.
                    handler.postDelayed(rankrunnable, 3000);
                } else {
                    ToastUtils.show(GlobalSceneItemAty.this, getResources().getString(R.string.text_not_sort_def_host));
                }
            }
        }
    };
    /**
     * Runs only when the move response did not arrive in time; the response handler and onDestroy
     * remove it.
     */
    Runnable rankrunnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            SimpleHUD.showInfoMessage(GlobalSceneItemAty.this, getResources().getString(R.string.text_control_out_time),false);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timeout from touching the HUD after the activity is gone.
        handler.removeCallbacks(rankrunnable);
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Starts page and duration tracking under this page name; onPause ends both with the same
     * name.
     */
    public void onResume() {
        super.onResume();
        // 统计页面
        MobclickAgent.onPageStart("ClickOrGlobalSceneItemAty");
        // 统计时长
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClickOrGlobalSceneItemAty");
        MobclickAgent.onPause(this);
    }

}
