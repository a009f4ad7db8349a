/*
 * Shows and edits the delay countdown of each outlet of GlobalVariable.mDeviceHost. onCreateView
 * adds one "no delay" row per getRowCount, registers for "onPlugDelayResponse" and sends a check.
 * The receiver overwrites rows with the reported states, and the adapter redraws each row and
 * starts a local CountDownTimer from the remaining seconds. The set and cancel actions only call
 * plugDelayAct, and rows change only when a response broadcast arrives. Subclasses change the
 * number and titles of rows through getRowCount and getRowName.
 */
package com.sylarex.thinkernewview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.DoubleClickStartDelayAty;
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
 * Delay tab of PlugSettingMainActivity for a one-outlet socket: the page form of
 * PlugTimeDelayActivity. Each row is one outlet's countdown (PlugDelayInfo number 1..n), asked for
 * with PLUG_DELAY_CHECK and redrawn from "onPlugDelayResponse"; a row's add button sets a delay
 * through PlugDelayTimeChooseDialog, its cancel button clears it. Power-metering sockets also get
 * the double-click power-off entry.
 */
public class TimeDelayOneFragment extends Fragment implements View.OnClickListener,
        PlugDelayTimeChooseDialog.OnStartListener {

    private PullToRefreshListView refreshListView;
    /**
     * Posts the 2000 ms end of the pull-to-refresh spinner.
     */
    private Handler handler = new Handler();
    private TimeDelayAdapter adapter;
    /**
     * The adapter holds this same list, so the receiver's in-place replacements show up on the
     * next redraw.
     */
    protected List<PlugDelayInfo> delayInfos = new ArrayList<PlugDelayInfo>();
    /**
     * Number of the outlet whose add button opened the time dialog.
     */
    private byte chooseNum = 1;

    /**
     * How many outlets have a delay row.
     */
    protected int getRowCount() {
        // Also sizes the adapter's timer array, so an override must return the same count for the
        // fragment's whole life.
        return 1;
    }

    /**
     * Row title of outlet num (1-based).
     */
    protected String getRowName(int num) {
        // A single outlet shows the device name, and num is not used.
        return GlobalVariable.mDeviceHost.mDevName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plug_time_delay_layout, container, false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onPlugDelayResponse");
        // Registered once per view and unregistered in onDestroyView; the two must stay paired.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshable_view);
        ListView lv = refreshListView.getRefreshableView();
        // Cleared so a recreated view doesn't add its rows twice. Each placeholder row is numbered
        // 1..n and off, so a four-outlet socket shows four "no delay" rows until the first reply.
        delayInfos.clear();
        for (int i = 1; i <= getRowCount(); i++) {
            delayInfos.add(new PlugDelayInfo((byte) i, false, 0, false));
        }
        adapter = new TimeDelayAdapter(getActivity(), delayInfos);
        lv.setAdapter(adapter);
        View btn = view.findViewById(R.id.start_delay);
        // Only a power-metering socket gets the double-click power-off entry.
        if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_PLUG_POWER) {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        } else {
            btn.setVisibility(View.GONE);
        }
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                checkDelay();
                // The spinner ends after 2000 ms whether or not a reply has come.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete();
                    }
                }, 2000);
            }
        });
        checkDelay();
        return view;
    }

    private void checkDelay() {
        // A single check numbered 1 is sent even when there are several rows; the receiver fills
        // every row from the reply.
        PlugDelayInfo plugDelay = new PlugDelayInfo((byte) 1, false, 0, false);
        GlobalVariable.mPlugHandle.plugDelayAct(GlobalVariable.mDeviceHost.getDevId(),
                PlugDelayAction.PLUG_DELAY_CHECK, plugDelay);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_delay) {
            startActivity(new Intent(getActivity(), DoubleClickStartDelayAty.class));
        }
    }

    @Override
    public void onDestroyView() {
        // Timers are cancelled before the view goes, so no later tick writes into released row
        // views.
        adapter.cancelTimers();
        // After this no broadcast reaches the adapter of a destroyed view.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    /**
     * The reply holds every outlet's state; each row takes the state with its own number.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onPlugDelayResponse")) {
                ArrayList<PlugDelayInfo> plugAllState =
                        GlobalVariable.mPlugCtrResponsedata.mPlugDelayActAckInfo.getPlugAllState();
                for (PlugDelayInfo state : plugAllState) {
                    // Outlet numbers are 1-based; a state numbered 0, or 5 on a four-row list, is
                    // outside the rows and is dropped.
                    int index = state.getPlugDelayNum() - 1;
                    if (index >= 0 && index < delayInfos.size()) {
                        delayInfos.set(index, state);
                    }
                }
                // Redraws every row, which restarts each running row's timer from its newly
                // reported remaining time.
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onStart(int hour, int min, int sec, int state) {
        // For example, 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723 seconds.
        int lastedtime = hour * 3600 + min * 60 + sec;
        // A nonzero state means the outlet ends up on; chooseNum was set by the add button before
        // the dialog opened.
        PlugDelayInfo plugDelay = new PlugDelayInfo(chooseNum, true, lastedtime, state != 0);
        GlobalVariable.mPlugHandle.plugDelayAct(GlobalVariable.mDeviceHost.mDevId,
                PlugDelayAction.PLUG_DELAY_SET, plugDelay);
    }

    /**
     * One countdown per row, kept by position so a redraw replaces the old one.
     */
    class TimeDelayAdapter extends CommonAdapter<PlugDelayInfo> {

        /**
         * convert indexes this by position, and the list has exactly getRowCount entries, so every
         * position fits.
         */
        private CountDownTimer[] timers = new CountDownTimer[getRowCount()];

        public TimeDelayAdapter(Context context, List<PlugDelayInfo> mDatas) {
            super(context, mDatas, R.layout.plug_time_delay_item);
        }

        /**
         * Entries are also nulled, so a later convert doesn't cancel a timer twice.
         */
        void cancelTimers() {
            for (int i = 0; i < timers.length; i++) {
                if (timers[i] != null) {
                    timers[i].cancel();
                    timers[i] = null;
                }
            }
        }

        /**
         * For example, 3723 gives hour 1, min (3723 − 3600) / 60 = 2 and sec 3, so "01:02:03"; 100
         * hours or more prints three hour digits.
         */
        private String format(long seconds) {
            long hour = seconds / 3600;
            long min = (seconds - hour * 3600) / 60;
            long sec = seconds - hour * 3600 - min * 60;
            return String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec);
        }

        /**
         * Shows the add button and hides cancel, the layout used both when no delay is set and
         * when a countdown ends.
         */
        private void showNoDelay(ViewHolder helper) {
            helper.getView(R.id.add_delay_btn).setVisibility(View.VISIBLE);
            helper.getView(R.id.btn_cancel).setVisibility(View.GONE);
            TextView delayTime = (TextView) helper.getView(R.id.delay_time);
            delayTime.setText(R.string.text_no_delay);
            delayTime.setTextColor(getResources().getColor(R.color.item_line_color));
            helper.setText(R.id.exe_state, "");
        }

        @Override
        public void convert(final ViewHolder helper, final PlugDelayInfo item, final int position) {
            // Rows are 0-based but outlet names are 1-based.
            helper.setText(R.id.plug_name, getRowName(position + 1));
            // The row's earlier timer is stopped first, or two timers would write to the same row.
            if (timers[position] != null) {
                timers[position].cancel();
                timers[position] = null;
            }
            if (item.mPlugDelayOnOff) {
                helper.getView(R.id.add_delay_btn).setVisibility(View.GONE);
                helper.getView(R.id.btn_cancel).setVisibility(View.VISIBLE);
                TextView delayTime = (TextView) helper.getView(R.id.delay_time);
                delayTime.setText(format(item.mPlugDelay));
                delayTime.setTextColor(getResources().getColor(R.color.plug_add_delay_noraml_color));
                helper.setText(R.id.exe_state, getString(item.mPlugStateAfterDelay ? R.string.action_on : R.string.action_off));
                // The countdown uses a long (1000L) for milliseconds and ticks each second. On
                // finish the row turns back to "no delay" locally, without a new check.
                timers[position] = new CountDownTimer(item.mPlugDelay * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole seconds are shown by dropping the remainder, so 3722.9 s left
                        // shows 01:02:02.
                        helper.setText(R.id.delay_time, format(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        showNoDelay(helper);
                    }
                };
                timers[position].start();
            } else {
                showNoDelay(helper);
            }
            helper.getView(R.id.add_delay_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers the outlet so the dialog's onStart sets the delay of this row.
                    chooseNum = (byte) (position + 1);
                    new PlugDelayTimeChooseDialog(getActivity(), TimeDelayOneFragment.this).showDialog();
                }
            });
            helper.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling is a SET for this outlet with the delay off and zero time.
                    PlugDelayInfo plugDelay = new PlugDelayInfo((byte) (position + 1), false, 0, false);
                    GlobalVariable.mPlugHandle.plugDelayAct(GlobalVariable.mDeviceHost.mDevId,
                            PlugDelayAction.PLUG_DELAY_SET, plugDelay);
                }
            });
        }
    }
}
