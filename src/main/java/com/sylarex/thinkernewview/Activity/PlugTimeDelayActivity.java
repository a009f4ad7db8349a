/*
 * Shows the delay timer of one plug device and lets the user set, cancel or refresh it. Requests
 * go out through GlobalVariable.mPlugHandle.plugDelayAct with a CHECK or SET action. Replies
 * arrive as the "onPlugDelayResponse" broadcast, whose first PlugDelayInfo replaces the single
 * list entry and makes the adapter redraw. The adapter starts a CountDownTimer for an active delay
 * so the remaining time ticks down on screen, and onDestroy cancels those timers. The add button
 * opens PlugDelayTimeChooseDialog, whose onStart callback comes back to this activity and becomes
 * a SET request.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.PlugDelayTimeChooseDialog;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlDevType;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the start-delay button and as the OnStartListener that the
 * time-choice dialog reports the chosen delay to.
 */
public class PlugTimeDelayActivity extends Activity implements View.OnClickListener,
        PlugDelayTimeChooseDialog.OnStartListener {

    private PullToRefreshListView refreshListView;
    private ListView lv;
    /**
     * Created on the main thread, so the delayed runnable that ends the pull-to-refresh runs on
     * the UI thread.
     */
    private Handler handler = new Handler();
    private TimeDelayAdapter adapter;
    private List<PlugDelayInfo> delayInfos;
    /**
     * Kept so the adapter's click listener can hand this activity to the dialog, both as its
     * Context and as its OnStartListener.
     */
    private PlugTimeDelayActivity context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or the no-title flag has no
        // effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.plug_time_delay_layout);
        // The receiver is registered before the CHECK request at the end of onCreate, so the reply
        // broadcast to that request can be received.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onPlugDelayResponse");
        registerReceiver(broadcastReceiver, intentFilter);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        lv = refreshListView.getRefreshableView();
        delayInfos = new ArrayList<>();
        // The loop runs once, for i = 1, and seeds one placeholder entry for channel 1 with delay
        // off and 0 seconds, so the row shows "no delay" until the device answers.
        for (int i = 1; i < 2; i++) {
            PlugDelayInfo delayInfo = new PlugDelayInfo((byte) i, false, 0, false);
            delayInfos.add(delayInfo);
        }
        adapter = new TimeDelayAdapter(this,delayInfos);
        lv.setAdapter(adapter);
        // The start-delay button is shown and wired only when the host device type is
        // GL_DEV_PLUG_POWER; for other types it keeps its layout visibility.
        if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_PLUG_POWER) {
            View btn = findViewById(R.id.start_delay);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        }
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull only re-sends the CHECK request; the list itself is updated later by the
                // broadcast receiver.
                PlugDelayInfo plugDelay = new PlugDelayInfo((byte) 1, false, 0, false);
                GlobalVariable.mPlugHandle.plugDelayAct(GlobalVariable.mDeviceHost.getDevId(), PlugDelayAction.PLUG_DELAY_CHECK, plugDelay);
                //获取延时数据,延时2秒时结束刷新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner stops after a fixed 2000 ms, whether or not a reply has
                        // arrived by then.
                        refreshListView.onRefreshComplete();
                    }
                },2000);
            }
        });
        // Initial CHECK request; its reply fills the placeholder row through the receiver.
        PlugDelayInfo plugDelay = new PlugDelayInfo((byte) 1, false, 0, false);
        GlobalVariable.mPlugHandle.plugDelayAct(GlobalVariable.mDeviceHost.getDevId(), PlugDelayAction.PLUG_DELAY_CHECK, plugDelay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_delay:
                startActivity(new Intent(this,DoubleClickStartDelayAty.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        // timers is created only when a row with an active delay is bound, so it can still be null
        // here.
        if (adapter != null && adapter.timers != null) {
            for (CountDownTimer timer : adapter.timers) {
                timer.cancel();
            }
            adapter.timers.clear();
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onPlugDelayResponse")) {
                // The reply data is read from a shared global response object, not from the
                // intent's extras.
                PlugDelayAction plugAction = GlobalVariable.mPlugCtrResponsedata.mPlugDelayActAckInfo.getPlugAction();
                ArrayList<PlugDelayInfo> plugAllState = GlobalVariable.mPlugCtrResponsedata.mPlugDelayActAckInfo.getPlugAllState();
                // SET and CHECK replies are handled alike, because both carry the full delay
                // state. Only the first entry is kept, since the list holds one row, and an empty
                // state list leaves the current row unchanged.
                switch (plugAction) {
                    case PLUG_DELAY_SET:
                    case PLUG_DELAY_CHECK:
                        if (plugAllState.size() > 0) {
                            delayInfos.clear();
                            delayInfos.add(plugAllState.get(0));
                             adapter.notifyDataSetChanged();
                        }
                        break;
                        default:break;
                }
            }
        }
    };

    @Override
    public void onStart(int hour, int min, int sec, int state) {
        // Converts the dialog's time to seconds; for example 1 h 2 min 3 s gives 3600 + 120 + 3 =
        // 3723.
        int lastedtime = hour * 3600 + min * 60 + sec;
        // Any nonzero state becomes true, and zero becomes false.
        PlugDelayInfo plugDelay = new PlugDelayInfo((byte) 1, true, lastedtime, state!=0);
        GlobalVariable.mPlugHandle.plugDelayAct(GlobalVariable.mDeviceHost.mDevId, PlugDelayAction.PLUG_DELAY_SET, plugDelay);
    }
    class TimeDelayAdapter extends CommonAdapter<PlugDelayInfo> {

        /**
         * Running countdowns, indexed by list position. The list stays null until the first row
         * with an active delay is bound.
         */
        private List<CountDownTimer> timers;

        public TimeDelayAdapter(Context context, List<PlugDelayInfo> mDatas) {
            super(context, mDatas, R.layout.plug_time_delay_item);
        }

        @Override
        public void convert(final ViewHolder helper, final PlugDelayInfo item, final int position) {
            helper.setText(R.id.plug_name, GlobalVariable.mDeviceHost.mDevName);
            // Delay active: show the cancel button, the remaining time, the after-delay action and
            // a live countdown. Otherwise the row is reset to the no-delay look.
            if (item.mPlugDelayOnOff){
                if (timers == null) {
                    timers = new ArrayList<>();
                }else if (timers.size() > position) {
                    timers.get(position).cancel();
                    timers.remove(position);
                }
                helper.getView(R.id.add_delay_btn).setVisibility(View.GONE);
                helper.getView(R.id.btn_cancel).setVisibility(View.VISIBLE);
                // Splits seconds into h:m:s; for mPlugDelay = 3723, hour = 1, min = (3723 - 3600)
                // / 60 = 2 and seconds = 3, which gives "01:02:03".
                int hour = item.mPlugDelay / 3600;
                int min = (item.mPlugDelay  - hour * 3600) / 60;
                int seconds = item.mPlugDelay - hour*3600 -min*60;
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("%02d",hour)).append(":").append(String.format("%02d",min)).append(":").append(String.format("%02d",seconds));
                TextView delayTime = (TextView) helper.getView(R.id.delay_time);
                delayTime.setText(sb.toString());
                delayTime.setTextColor(PlugTimeDelayActivity.this.getResources().getColor(R.color.plug_add_delay_noraml_color));
                TextView exeState = (TextView) helper.getView(R.id.exe_state);
                if (item.mPlugStateAfterDelay){
                    exeState.setText(R.string.action_on);
                }else {
                    exeState.setText(R.string.action_off);
                }
                // Runs for mPlugDelay seconds converted to milliseconds and ticks once a second.
                // The product is computed in int before being widened to long.
                CountDownTimer timer = new CountDownTimer(item.mPlugDelay*1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same split in milliseconds; for 3723000 ms left, hour = 1, min = 123000
                        // / 60000 = 2 and seconds = 3000 / 1000 = 3.
                        long hour = millisUntilFinished / (60 * 60 * 1000);
                        long min = (millisUntilFinished - 60 * 60 * 1000 * hour) / (60 * 1000);
                        long seconds = (millisUntilFinished - 60 * 60 * 1000 * hour - 60 * 1000 * min )/1000;
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.format("%02d",hour)).append(":").append(String.format("%02d",min)).append(":").append(String.format("%02d",seconds));
                        helper.setText(R.id.delay_time, sb.toString());
                    }
                    @Override
                    public void onFinish() {
                        helper.getView(R.id.add_delay_btn).setVisibility(View.VISIBLE);
                        helper.getView(R.id.btn_cancel).setVisibility(View.GONE);
                        TextView delayTime = (TextView) helper.getView(R.id.delay_time);
                        delayTime.setText(R.string.text_no_delay);
                        delayTime.setTextColor(PlugTimeDelayActivity.this.getResources().getColor(R.color.item_line_color));
                        helper.setText(R.id.exe_state, "");
                    }
                };
                timer.start();
                // Stored at the row's position so that a later rebind, or onDestroy, can find and
                // cancel it.
                timers.add(position,timer);
            }else {
                // Delay off: any countdown still running for this row is stopped before the views
                // are reset.
                if (timers != null && timers.size() > position) {
                    timers.get(position).cancel();
                    timers.remove(position);
                }
                helper.getView(R.id.add_delay_btn).setVisibility(View.VISIBLE);
                helper.getView(R.id.btn_cancel).setVisibility(View.GONE);
                TextView delayTime = (TextView) helper.getView(R.id.delay_time);
                delayTime.setText(R.string.text_no_delay);
                delayTime.setTextColor(PlugTimeDelayActivity.this.getResources().getColor(R.color.item_line_color));
                helper.setText(R.id.exe_state, "");
            }
            helper.getView(R.id.add_delay_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is passed twice, as the Context and as the listener whose
                    // onStart sends the SET request.
                    PlugDelayTimeChooseDialog chooseDialog = new PlugDelayTimeChooseDialog(PlugTimeDelayActivity.this.context, PlugTimeDelayActivity.this.context);
                    chooseDialog.showDialog();
                }
            });
            helper.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling sends SET with delay off and 0 seconds; the reply broadcast then
                    // redraws the row through the receiver.
                    PlugDelayInfo plugDelay = new PlugDelayInfo((byte) 1, false, 0, false);
                    GlobalVariable.mPlugHandle.plugDelayAct(GlobalVariable.mDeviceHost.mDevId, PlugDelayAction.PLUG_DELAY_SET, plugDelay);
                }
            });
        }

    }
}
