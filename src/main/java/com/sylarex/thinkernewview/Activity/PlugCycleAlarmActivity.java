/*
 * Shows the cycle timer set on the current plug device as a pull-to-refresh list, and lets the
 * user toggle it or open it in EditCycFourActivity. Requests for the list and for changes go out
 * through GlobalVariable.mPlugHandle. Their results come back as the broadcasts
 * "onPlugCycleArmListGet" and "onPlugCycleArmSet", which the receiver handles by reading
 * GlobalVariable.mPlugCtrResponsedata. The list field is the same object the adapter holds, so the
 * receiver refills it in place and then notifies the adapter. A successful set triggers a fresh
 * list request, which is how a toggled switch shows its new state.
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
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.PlugCycleArmInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PlugCycleAlarmActivity extends Activity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView refreshListView;
    private ListView lv;
    private PlugCycAdapter plugCycAdapter;
    private Context mcontext;
    /**
     * Backing list shared by reference with plugCycAdapter; it is cleared and refilled rather than
     * replaced, so the adapter keeps seeing the current entries.
     */
    private List<PlugCycleArmInfo> cycTimelist;
    /**
     * Created on the UI thread, so runnables posted to it run on that thread.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_cycle_list_layout);
        mcontext = this;
        //注册广播监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onPlugCycleArmSet");
        intentFilter.addAction("onPlugCycleArmListGet");
        // Registered here and unregistered in onDestroy; both actions are answers to requests made
        // through mPlugHandle.
        registerReceiver(mBroadcastReceiver, intentFilter);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        lv = refreshListView.getRefreshableView();
        lv.setDivider(null);
        cycTimelist = new ArrayList<PlugCycleArmInfo>();
        plugCycAdapter = new PlugCycAdapter(mcontext,cycTimelist);
        lv.setAdapter(plugCycAdapter);
        // 刷新时间定时器
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // The reply arrives later through the broadcast receiver, not as a return
                    // value of this call.
                    GlobalVariable.mPlugHandle.plugCycleArmListGet(GlobalVariable.mDeviceHost.mDevId);
                } catch (IllegalAccessError e) {
                    e.printStackTrace();
                }
                // The refresh spinner is stopped after a fixed 3000 ms, whether or not a reply has
                // come in.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete();
                    }
                }, 3000);

            }
        });
        // Initial fetch; the list stays empty until the "onPlugCycleArmListGet" broadcast fills
        // it.
        GlobalVariable.mPlugHandle.plugCycleArmListGet(GlobalVariable.mDeviceHost.mDevId);
        lv.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the pull-to-refresh header as row 0, so the first data row has position
        // 1, which gives SwitchId 1 and list index 0.
        byte mSwitchId = (byte) position;
        PlugCycleArmInfo item = cycTimelist.get(position-1);
        Intent intent = new Intent(PlugCycleAlarmActivity.this, EditCycFourActivity.class);
        Bundle bundle = new Bundle();
        bundle.putByte("DAY_OF_WEEK", item.getWeek());
        bundle.putInt("StartTime", item.getStartTime());
        bundle.putInt("EndTime", item.getEndTime());
        bundle.putInt("mTimeO",item.getOnTimer());
        bundle.putInt("mTimef", item.getOffTimer());
        bundle.putByte("finalState",item.getFinalState());
        // The byte is widened to an int here, so the receiving activity must read "SwitchId" with
        // getInt.
        bundle.putInt("SwitchId",mSwitchId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Binds each PlugCycleArmInfo into a plug_cycle_list_item row.
     */
    class PlugCycAdapter extends CommonAdapter<PlugCycleArmInfo> {

        public PlugCycAdapter(Context context, List<PlugCycleArmInfo> mDatas) {
            super(context, mDatas, R.layout.plug_cycle_list_item);
        }

        /**
         * Fills one row with the repeat days, start and stop time, device name and on/off switch,
         * and wires the switch to send a toggled copy of the item.
         */
        @Override
        @SuppressLint("NewApi")
        public void convert(ViewHolder helper, final PlugCycleArmInfo item,
                final int position) {
            byte currentDayOfWeek = item.getWeek();
            String daysOfWeek = formatWeek(currentDayOfWeek);
            // formatWeek ends every day name with a comma, so the last character is cut off; with
            // no day bits set, the row shows the today/tomorrow text instead.
            if (!daysOfWeek.equals("")) {
                helper.setText(
                        R.id.text_repeat,
                        getString(R.string.text_zhou)
                                + daysOfWeek.substring(0, daysOfWeek
                                .length() - 1));
            } else {
                helper.setText(R.id.text_repeat,
                        getString(R.string.timer_today_tomorrow));
            }
            // Start and end times are minutes since midnight; for example 605 gives hour 10 and
            // minute 5, shown as "10 : 05".
            int mHour = (int) Math.floor(item.getStartTime() / 60);
            int mMin = item.getStartTime() - mHour * 60;
            String strHour = String.format("%02d", mHour);
            String strMinute = String.format("%02d", mMin);
            String mStartTimeString = strHour + " : "
                    + strMinute ;

            mHour = (int) Math.floor(item.getEndTime() / 60);
            mMin = item.getEndTime() - mHour * 60;
            String endHour = String.format("%02d", mHour);
            String endMinute = String.format("%02d", mMin);
            String mEndTimeString = endHour + " : "
                    + endMinute;
            byte cycTimerState = item.getOnOff();

            //设置设备信息
            switch (GlobalVariable.mDeviceHost.mDevType) {
                case GL_DEV_PLUG:
                case GL_DEV_PLUG_POWER:
                    // Only the row with switch id 1 gets the device name, and only for the two
                    // plug types; for other device types the name view is left untouched.
                    if(item.getSwitchId() == 1)
                        helper.setText(R.id.text_plug_name,GlobalVariable.mDeviceHost.getDevName());

            }

            helper.setText(R.id.start_time, mStartTimeString);
            helper.setText(R.id.stop_time, mEndTimeString);

            // States 0 and 1 pick the two switch images; any other value leaves the background as
            // it was.
            switch (cycTimerState) {
                case 0:
                    helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.socket_manage16);
                    break;
                case 1:
                    helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.acount_setkey_ios7);
                    break;
            }

            helper.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte state;
                    // The item itself is not changed; a new PlugCycleArmInfo with the flipped
                    // state is sent, and the row only updates once the success broadcast causes a
                    // refetch.
                    if (item.getOnOff() == 0){
                        state = 1;
                    } else{
                        state = 0;
                    }
                    PlugCycleArmInfo cycleArm = new PlugCycleArmInfo(item.getSwitchId(),state,item.getOnTimer()
                            ,item.getOffTimer(),item.getFinalState(),item.getWeek(),
                            item.getStartTime(),item.getEndTime(),item.getName());
                    GlobalVariable.mPlugHandle.plugCycleArmSet(GlobalVariable.mDeviceHost.mDevId,cycleArm);
                }
            });
        }
    }

    /** 根据RepeatValue显示周一，周二信息用逗号隔开 */
    private String formatWeek(byte currentDayOfWeek) {
        // Bit 0 means Monday through bit 6 for Sunday, and bit 7 is not read; for example
        // 0b0000101 (5) yields the Monday and Wednesday strings, each followed by a comma.
        String daysOfWeek = "";
        if ((byte) (currentDayOfWeek & 0b00000001) == 1)
            daysOfWeek += getString(R.string.text_mon) + ",";
        if ((byte) (currentDayOfWeek & 0b00000010) == 2)
            daysOfWeek += getString(R.string.text_tues) + ",";
        if ((byte) (currentDayOfWeek & 0b00000100) == 4)
            daysOfWeek += this.getResources().getString(R.string.text_wen)
                    + ",";
        if ((byte) (currentDayOfWeek & 0b00001000) == 8)
            daysOfWeek += getString(R.string.text_thur) + ",";
        if ((byte) (currentDayOfWeek & 0b00010000) == 16)
            daysOfWeek += getString(R.string.text_fri) + ",";
        if ((byte) (currentDayOfWeek & 0b00100000) == 32)
            daysOfWeek += getString(R.string.text_satur) + ",";
        if ((byte) (currentDayOfWeek & 0b01000000) == 64)
            daysOfWeek += getString(R.string.text_sun) + ",";
        return daysOfWeek;
    }

    /**
     * Handles replies to list and set requests; both read their data from
     * GlobalVariable.mPlugCtrResponsedata rather than from the intent.
     */
    BroadcastReceiver mBroadcastReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("onPlugCycleArmListGet")){
                cycTimelist.clear();
                // For device types other than the two plug types, the list stays empty after the
                // clear.
                switch (GlobalVariable.mDeviceHost.getDevType()){
                    case GL_DEV_PLUG:
                    case GL_DEV_PLUG_POWER:{
                        // Only the first cycle timer of the response is shown; when there is none,
                        // a placeholder with switch id 1, state 0 and the "no setting" name is
                        // listed so the row can still be tapped and edited.
                        if(GlobalVariable.mPlugCtrResponsedata.mPlugCycleArmInfoList.size() == 0){
                            PlugCycleArmInfo plugCycleArm = new PlugCycleArmInfo(
                                    (byte)1,(byte)0,(short)0,(short)0,(byte)0,(byte)0,0,0,getString(R.string.text_no_setting));
                            cycTimelist.add(plugCycleArm);
                        }else{
                            cycTimelist.add(GlobalVariable.mPlugCtrResponsedata.mPlugCycleArmInfoList.get(0));
                        }
                        break;
                    }

                }

                plugCycAdapter.notifyDataSetChanged();
            } else if(action.equals("onPlugCycleArmSet")){
              switch (GlobalVariable.mPlugCtrResponsedata.mPlugCycleArmSetAckInfo){
                  case CYCLE_ARM_SET_SUCCEED:{
                      ToastUtils.show(context,R.string.text_cyc_set_ok);
                      // Refetching makes the list, and with it the switch image, reflect the state
                      // just set.
                      GlobalVariable.mPlugHandle.plugCycleArmListGet(GlobalVariable.mDeviceHost.mDevId);
                      break;
                  }
                  case CYCLE_ARM_SET_FAIL:
                      ToastUtils.show(context,R.string.text_cyc_set_fial);
                      break;

                  case CYCLE_ARM_SET_FULL:
                      ToastUtils.show(context,R.string.text_cyc_set_full);
                      break;
              }
            }
        }
    };

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

}
