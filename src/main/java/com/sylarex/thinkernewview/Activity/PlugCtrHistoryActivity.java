/*
 * Shows the switching history of the selected plug as a pull-to-refresh list, newest first.
 * onCreate registers a receiver, binds an adapter over mPlugActRecordList, and asks
 * GlobalVariable.mPlugHandle for the records of GlobalVariable.mDeviceHost. The answer arrives
 * later as an onPlugGetActRecord broadcast. Its handler copies
 * GlobalVariable.mPlugCtrResponsedata.mPlugActRecordList into the local list, sorts it and
 * redraws. A pull sends the same request again, and the receiver stays registered from onCreate
 * until onDestroy.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.PlugActRecord;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlugCtrHistoryActivity extends Activity {

    private PullToRefreshListView refreshListView;
    private ListView lv;
    /**
     * Backing list given to the adapter; the receiver refills this same instance in place rather
     * than reassigning it, so the adapter always works over the object it was built with.
     */
    private List<PlugActRecord> mPlugActRecordList = new ArrayList<>();
    private CommonAdapter<PlugActRecord> histoyAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_ctr_history_layout);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onPlugGetActRecord");
        intentFilter.addAction("onPlugCtrlResponse");
        // Registered before the first request at the end of onCreate, so the reply broadcast is
        // not missed.
        registerReceiver(mBroadcastReceiver, intentFilter);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        lv = refreshListView.getRefreshableView();
        histoyAdapter = new CommonAdapter<PlugActRecord>(this, mPlugActRecordList, R.layout.plug_history_list_item) {
            @Override
            public void convert(ViewHolder helper, PlugActRecord item, int position) {
                // getActTime() is in seconds. The formatted string has a fixed width, so
                // substring(0, 10) is the date part and substring(11) skips the space to give the
                // time part.
                String time = TimeStamp2Date(Integer.toString(item.getActTime()), "yyyy-MM-dd HH:mm:ss");
                helper.setText(R.id.tv_datetime,time.substring(0, 10));
                helper.setText(R.id.tv_hour,time.substring(11));
                // plug off =0   on = 1
                TextView stateText = (TextView) helper.getView(R.id.tv_power_state);
                // Any state other than 0 is shown as on.
                if (item.getPlugState() == 0) {
                    stateText.setText(R.string.action_off);
                    stateText.setTextColor(getResources().getColor(R.color.item_line_color));
                } else {
                    stateText.setText(R.string.action_on);
                    stateText.setTextColor(getResources().getColor(R.color.gl_blue_normal));
                }
                // Type 1 shows the user name stored in the record and types 2 to 9 map to fixed
                // strings; any other value sets nothing on text_ctr_who in this call.
                switch (item.getCtrlType()) {
                    case 1:
                        helper.setText(R.id.text_ctr_who, item.getCtrlUser());
                        break;
                    case 2:
                        helper.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_btn));
                        break;
                    case 3:
                        helper.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_delay));
                        break;
                    case 4:
                        helper.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_recyle));
                        break;
                    case 5:
                        helper.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_timing));
                        break;
                    case 6:
                        helper.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_thinker));
                        break;
                    case 7:
                        helper.setText(R.id.text_ctr_who, getResources().getString(R.string.text_power_overload));
                        break;
                    case 8:
                        helper.setText(R.id.text_ctr_who, getResources().getString(R.string.text_tem_to_hight));
                        break;
                    case 9:
                        helper.setText(R.id.text_ctr_who, getResources().getString(R.string.text_server_ctr));
                        break;
                }
                // Every row shows the same name, taken from the selected device rather than from
                // the record.
                helper.setText(R.id.plug_name, GlobalVariable.mDeviceHost.getDevName());
            }
        };
        lv.setAdapter(histoyAdapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Repeats the request; the reply is handled by mBroadcastReceiver, which also ends
                // the refresh.
                GlobalVariable.mPlugHandle.plugGetActRecord(GlobalVariable.mDeviceHost.getDevId());
                // Ends the spinner after 3000 ms even if no reply arrives; when the reply came
                // first, the receiver has already ended it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshListView.onRefreshComplete();
                                        }
                                    }
                        , 3000);
            }
        });
        // Initial load; the list stays empty until the onPlugGetActRecord broadcast arrives.
        GlobalVariable.mPlugHandle.plugGetActRecord(GlobalVariable.mDeviceHost.getDevId());
    }

    /**
     * 转换传来的unix时间戳为指定格式的时间格式
     *
     * @param formats         设定为："yyyy-MM-dd HH:mm:ss"结果为2016-04-24 10:18:30
     */
    private String TimeStamp2Date(String timestampString, String formats) {
        // Seconds to milliseconds, e.g. 1461464310 becomes 1461464310000. SimpleDateFormat then
        // formats it in the device's default time zone and locale.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat(formats).format(new Date(timestamp));
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // onPlugCtrlResponse is also registered, but nothing is done for it here.
            if (action.equals("onPlugGetActRecord")) {
                // Cleared before copying so each reply replaces the shown records instead of
                // appending to them.
                mPlugActRecordList.clear();
                refreshListView.onRefreshComplete();
                for (PlugActRecord item : GlobalVariable.mPlugCtrResponsedata.mPlugActRecordList) {
                    mPlugActRecordList.add(item);
                }
                sortRecord();
                histoyAdapter.notifyDataSetChanged();
            } else if (action.equals("onPlugCtrlResponse")) {
            }
        }
    };

    /**
     * 将mPlugActRecordList中的mPlugActRecord按时间从大到小依次排列
     */
    private void sortRecord() {
        // Compares every pair (i, j) and swaps whenever record i is newer than record j, which
        // leaves the list in descending time order. Example with times [3, 1, 2]: i=0,j=1 gives
        // [1,3,2]; i=1,j=0 gives [3,1,2]; i=2,j=1 gives [3,2,1]. Equal times are never swapped,
        // and the cost is n² comparisons.
        PlugActRecord temp = null;
        for (int i = 0; i < mPlugActRecordList.size(); i++) {
            for (int j = 0; j < mPlugActRecordList.size(); j++) {
                if (mPlugActRecordList.get(i).getActTime() > mPlugActRecordList.get(j).getActTime()) {
                    temp = mPlugActRecordList.get(i);
                    PlugActRecord twoNum = mPlugActRecordList.get(j);
                    // Swap done by remove/add at the same indices; i equal to j never gets here
                    // because the comparison is strict.
                    mPlugActRecordList.remove(i);
                    mPlugActRecordList.add(i, twoNum);
                    mPlugActRecordList.remove(j);
                    mPlugActRecordList.add(j, temp);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }
}
