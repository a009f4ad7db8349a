/*
 * Lists the timers of the plug device named by GlobalVariable.mDeviceHost in a pull-to-refresh
 * list that ends with an "add" footer. Requests go out through GlobalVariable.mPlugHandle, and
 * their results come back as the broadcasts "onGetPlugTimerListResponse" and
 * "onPlugTimerActionResponse", which the receiver reads from GlobalVariable.mPlugCtrResponsedata.
 * Tapping a row or the footer opens EditTimerFourActivity, long-pressing a row offers a delete,
 * and each row's switch sends a change action. The receiver is registered in onCreate and
 * unregistered in onDestroy, so the list can only be updated while the activity exists.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PlugSettingTimeActivity extends Activity implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshListView refreshListView;
    /**
     * The inner ListView that the pull-to-refresh widget wraps; the adapter, footer and click
     * listeners are attached to it.
     */
    private ListView lv;
    private PlugTimeAdapter adapter;
    /**
     * Starts empty and is replaced by the device's list on every list-response broadcast. The
     * click handlers index into it, so it must stay in step with what the adapter shows.
     */
    private List<PlugTimerInfo> settingtimelist;
    /**
     * Used only to close the refresh spinner after a timeout.
     */
    private Handler handler = new Handler();
    private Button top_btn;
    /**
     * Rebuilt by each showDelDialog call. onClick compares the clicked view against it to tell the
     * dialog's cancel button from the footer.
     */
    private Button cancel_btn;
    private Dialog dialog;
    private Context mcontext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_timer_list_layout);
        mcontext = PlugSettingTimeActivity.this;
        // The receiver is registered before the first getPlugTimerList call below, so the list
        // response has somewhere to arrive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onGetPlugTimerListResponse");
        filter.addAction("onPlugTimerActionResponse");
        registerReceiver(mBroadcastReceiver, filter);

        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        lv = refreshListView.getRefreshableView();
        lv.setDivider(null);
        settingtimelist = new ArrayList<PlugTimerInfo>();
        // The adapter starts on the empty list; rows appear once the list response swaps in the
        // device's data.
        adapter = new PlugTimeAdapter(this, settingtimelist);
        lv.setAdapter(adapter);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Clicks on the footer go to this activity's onClick, which opens EditTimerFourActivity
        // with no extras, to add a timer.
        View foot = inflater.inflate(R.layout.plug_timer_add_footer, null, false);
        lv.addFooterView(foot);
        foot.setOnClickListener(this);

        lv.setOnItemClickListener(this);
        // 获取定时列表
        GlobalVariable.mPlugHandle
                .getPlugTimerList(GlobalVariable.mDeviceHost.mDevId);

        // A pull re-requests the list. The spinner is closed either by the list-response broadcast
        // or by the 3000 ms runnable, whichever comes first, so it cannot spin forever when no
        // answer arrives.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    GlobalVariable.mPlugHandle
                            .getPlugTimerList(GlobalVariable.mDeviceHost.mDevId);
                } catch (IllegalAccessError e) {
                    e.printStackTrace();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete();
                    }
                }, 3000);
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The code treats list position 1 as the first timer, so it subtracts one to index
                // settingtimelist; onItemClick does the same.
                int position_ = position - 1;
                GlobalVariable.deleteId = settingtimelist.get(position_).getTimerId();
                showDelDialog(position_);
                // Returning true consumes the long press, so onItemClick does not also open the
                // editor.
                return true;
            }
        });
    }

    // 删除时会弹出对话框
    private void showDelDialog(final int position) {
        // A new dialog and new buttons are created on each long press, replacing the previous
        // field values.
        View view = getLayoutInflater().inflate(R.layout.common_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        top_btn = (Button) view.findViewById(R.id.top_btn);
        cancel_btn = (Button) view.findViewById(R.id.cancel_btn);

        top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a delete request is sent here. The row leaves the list when the
                // action-response broadcast reports TIMER_STATE_OK for PLUG_TIMER_ACTION_DEL.
                PlugTimerInfo plugTimerInfo = settingtimelist.get(position);
                PlugTimerActionInfo timerActionInfo = new PlugTimerActionInfo(
                        PlugTimerAction.PLUG_TIMER_ACTION_DEL, plugTimerInfo);
                GlobalVariable.mPlugHandle.plugTimerAction(GlobalVariable.mDeviceHost.mDevId,
                        timerActionInfo);

                dialog.dismiss();
            }
        });

        // The cancel button is routed to the activity's onClick, which dismisses the dialog.
        cancel_btn.setOnClickListener(this);

        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        // 设置window的动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置window的位置
        wl.x = 0;
        // Offsetting y by the full display height pushes the dialog toward the bottom edge of the
        // screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置宽高
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 设置生效
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // 获取定时列表返回
            if (action.equals("onGetPlugTimerListResponse")) {
                // A list response also ends any pull-to-refresh in progress.
                refreshListView.onRefreshComplete();
                // The list object from the response data replaces the local one and is handed to
                // the adapter, so later lookups by position read the new list.
                settingtimelist = GlobalVariable.mPlugCtrResponsedata.mPlugTimerInfoList;
                adapter.setmDatas(settingtimelist);
                adapter.notifyDataSetChanged();
            }
            // 操作定时返回状态
            if (action.equals("onPlugTimerActionResponse")) {
                // The acknowledgement carries the state, the timer id and the action.
                // TIMER_STATE_FULL only shows a toast, TIMER_STATE_OK is handled by action type,
                // and any other state is ignored.
                PlugTimerActionStateAck status = GlobalVariable.mPlugCtrResponsedata.mPlugTimerActInfo
                        .getStateAck();
                byte timerId = GlobalVariable.mPlugCtrResponsedata.mPlugTimerActInfo
                        .getTimerId();
                switch (status) {
                    case TIMER_STATE_FULL:
                        ToastUtils.show(mcontext, R.string.text_timer_full);
                        break;
                    case TIMER_STATE_OK:
                        PlugTimerAction onPlugTimerAction = GlobalVariable.mPlugCtrResponsedata.mPlugTimerActInfo
                                .getAction();
                        // Add and change fetch the whole list again, so the new or edited timer
                        // comes from the device. Delete edits the local list instead, without a
                        // round trip.
                        switch (onPlugTimerAction) {
                            case PLUG_TIMER_ACTION_ADD:
                                // 获取定时列表
                                GlobalVariable.mPlugHandle
                                        .getPlugTimerList(GlobalVariable.mDeviceHost.mDevId);
                                break;
                            case PLUG_TIMER_ACTION_CHANGE:
                                // 获取定时列表
                                GlobalVariable.mPlugHandle
                                        .getPlugTimerList(GlobalVariable.mDeviceHost.mDevId);
                                break;
                            case PLUG_TIMER_ACTION_DEL:
                                // Removes entries whose id equals the acknowledged timerId, then
                                // redraws the rows.
                                for (int i = 0; i < settingtimelist.size(); i++) {
                                    if (settingtimelist.get(i).getTimerId() == timerId) {
                                        settingtimelist.remove(i);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                break;
                        }
                        break;
                }
            }
        }
    };

    /**
     * Each of the low seven bits adds one day label followed by a comma: 0x01 is text_dot_mon, up
     * through 0x40 for text_dot_sun. For example, 0x05 gives the text_dot_mon and text_dot_wed
     * labels, each followed by a comma. The 0x80 bit is ignored, and with none of the seven bits
     * set the result is the empty string.
     */
    private String formatWeek(byte currentDayOfWeek) {
        String daysOfWeek = "";
        if ((byte) (currentDayOfWeek & 0X01) == 0X01) {
            daysOfWeek = daysOfWeek + getString(R.string.text_dot_mon) + ",";
        }
        if ((byte) (currentDayOfWeek & 0X02) == 0X02) {
            daysOfWeek = daysOfWeek + getString(R.string.text_dot_tues) + ",";
        }
        if ((byte) (currentDayOfWeek & 0X04) == 0X04) {
            daysOfWeek = daysOfWeek + getResources().getString(R.string.text_dot_wed) + ",";
        }
        if ((byte) (currentDayOfWeek & 0X08) == 0X08) {
            daysOfWeek = daysOfWeek + getString(R.string.text_dot_thur) + ",";
        }
        if ((byte) (currentDayOfWeek & 0X10) == 0X10) {
            daysOfWeek = daysOfWeek + getString(R.string.text_dot_fri) + ",";
        }
        if ((byte) (currentDayOfWeek & 0X20) == 0X20) {
            daysOfWeek = daysOfWeek + getString(R.string.text_dot_sat) + ",";
        }
        if ((byte) (currentDayOfWeek & 0X40) == 0X40) {
            daysOfWeek = daysOfWeek + getString(R.string.text_dot_sun) + ",";
        }
        return daysOfWeek;
    }

    /**
     * Maps false to text_timer_off and true to text_timer_on. The adapter appends the result to
     * the time and the delay text.
     */
    private String formatTimerState(Boolean chooseState) {
        String timerState;
        if (!chooseState) {
            timerState = getResources().getString(R.string.text_timer_off);
        } else {
            timerState = getResources().getString(R.string.text_timer_on);
        }
        return timerState;
    }

    class PlugTimeAdapter extends CommonAdapter<PlugTimerInfo> {

        public PlugTimeAdapter(Context context, List<PlugTimerInfo> mDatas) {
            super(context, mDatas, R.layout.plug_timer_list_item);
        }

        @Override
        @SuppressLint("NewApi")
        public void convert(ViewHolder helper, final PlugTimerInfo item, int position) {
            // With no weekday bits set, the row shows timer_today_tomorrow. Otherwise it shows
            // text_zhou followed by the day labels with the final comma cut off.
            byte currentDayOfWeek = item.getTimerWeek();
            String daysOfWeek = formatWeek(currentDayOfWeek);
            if (!daysOfWeek.equals("")) {
                helper.setText(R.id.text_repeat, getString(R.string.text_zhou)
                        + daysOfWeek.substring(0, daysOfWeek.length() - 1));
            } else {
                helper.setText(R.id.text_repeat, getString(R.string.timer_today_tomorrow));
            }

            // The shown state comes from the first controlled outlet, checked from one to four. If
            // no outlet is flagged as controlled, it stays false and the row reads as off.
            Boolean chooseState = false;
            if (item.getTimerState().getPlugCtrlOne()) {
                chooseState = item.getTimerState().getPlugOneState();
            } else if (item.getTimerState().getPlugCtrlTwo()) {
                chooseState = item.getTimerState().getPlugTwoState();
            } else if (item.getTimerState().getPlugCtrlThree()) {
                chooseState = item.getTimerState().getPlugThreeState();
            } else if (item.getTimerState().getPlugCtrlFour()) {
                chooseState = item.getTimerState().getPlugFourState();
            }
            String timerState = formatTimerState(chooseState);

            // The timer time is split into hours and minutes of the hour. For example, 485 gives
            // mHour 8 and mMin 5, shown as "08:05" followed by the on/off label.
            int mHour = (int) Math.floor(item.getTimerTime() / 60);
            int mMin = item.getTimerTime() - mHour * 60;
            StringBuilder sb1 = new StringBuilder();
            sb1.append(String.format("%02d", mHour)).append(":")
                    .append(String.format("%02d", mMin)).append(timerState);
            // The delay is split as seconds. For example, 3725 gives hour 1, min 2 and sec 5, and
            // zero parts are skipped in the text. A delay of 0 clears the field, because rows are
            // reused.
            int lastedTime = item.getTimerDelayTime();
            helper.setText(R.id.text_timer_name, item.getTimerName());
            helper.setText(R.id.text_timer, sb1.toString());
            if (lastedTime == 0) {
                helper.setText(R.id.text_keep_state_time, "");
            } else {
                int hour = lastedTime / (60 * 60);
                int min = (lastedTime % (60 * 60)) / 60;
                int sec = (lastedTime % (60 * 60)) % 60;

                StringBuffer sb = new StringBuffer();
                sb.append(timerState);
                if (hour != 0) {
                    sb.append(hour).append(getResources().getString(R.string.text_hour));
                }
                if (min != 0) {
                    sb.append(min).append(getResources().getString(R.string.text_minute));
                }
                if (sec != 0) {
                    sb.append(sec).append(getResources().getString(R.string.text_second));
                }

                TextView keep_time = (TextView) helper.getView(R.id.text_keep_state_time);
                keep_time.setText(sb.toString());
                // Rows whose delay includes hours are indented by 30 px; others get no left
                // padding.
                if (hour > 0) {
                    keep_time.setPadding(30, 0, 0, 0);
                } else {
                    keep_time.setPadding(0, 0, 0, 0);
                }
            }
            // getTimerOnoff 0 and 1 pick the two switch backgrounds; other values leave the
            // background as it was.
            switch (item.getTimerOnoff()) {
                case 0:
                    helper.getView(R.id.timer_switch).setBackgroundResource(
                            R.drawable.socket_manage16);

                    break;
                case 1:
                    helper.getView(R.id.timer_switch).setBackgroundResource(
                            R.drawable.acount_setkey_ios7);
                    break;
            }

            // The click sends a copy of the timer with only the on/off byte flipped. The switch
            // image changes only after the OK acknowledgement triggers a list re-fetch and the
            // rows are redrawn.
            helper.getView(R.id.timer_switch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mTimerOnoff;
                    if (item.getTimerOnoff() == 1) {
                        mTimerOnoff = 0;
                    } else {
                        mTimerOnoff = 1;
                    }
                    PlugTimerInfo plugTimerInfo = new PlugTimerInfo(
                            item.getTimerId(),
                            item.getTimerOrder(),
                            (byte) mTimerOnoff,
                            item.getTimerState(),
                            item.getTimerWeek(),
                            item.getTimerDelayOnoff(),
                            item.getTimerName(),
                            item.getTimerTime(),
                            item.getTimerDelayTime());
                    PlugTimerActionInfo timerActionInfo = new PlugTimerActionInfo(
                            PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, plugTimerInfo);
                    GlobalVariable.mPlugHandle.plugTimerAction(
                            GlobalVariable.mDeviceHost.mDevId, timerActionInfo);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the timer's fields under the keys EditTimerFourActivity reads. CHOOSESTATE is set
        // only when some outlet is controlled, using the same one-to-four priority as the adapter.
        PlugTimerInfo plugTimerInfo = settingtimelist.get(position - 1);
        Intent intent = new Intent(this, EditTimerFourActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("timerid", plugTimerInfo.mTimerId);
        bundle.putString("NAME", plugTimerInfo.getTimerName());
        bundle.putInt("TimerTime", plugTimerInfo.getTimerTime());
        bundle.putInt("DELAYEDTIME", plugTimerInfo.getTimerDelayTime());
        bundle.putByte("DAY_OF_WEEK", plugTimerInfo.getTimerWeek());
        bundle.putBoolean("CtrlOne", plugTimerInfo.getTimerState().getPlugCtrlOne());
        bundle.putBoolean("CtrlTwo", plugTimerInfo.getTimerState().getPlugCtrlTwo());
        bundle.putBoolean("CtrlThree", plugTimerInfo.getTimerState().getPlugCtrlThree());
        bundle.putBoolean("CtrlFour", plugTimerInfo.getTimerState().getPlugCtrlFour());
        if (plugTimerInfo.getTimerState().getPlugCtrlOne()) {
            bundle.putBoolean("CHOOSESTATE", plugTimerInfo.getTimerState().getPlugOneState());
        } else if (plugTimerInfo.getTimerState().getPlugCtrlTwo()) {
            bundle.putBoolean("CHOOSESTATE", plugTimerInfo.getTimerState().getPlugTwoState());
        } else if (plugTimerInfo.getTimerState().getPlugCtrlThree()) {
            bundle.putBoolean("CHOOSESTATE", plugTimerInfo.getTimerState().getPlugThreeState());
        } else if (plugTimerInfo.getTimerState().getPlugCtrlFour()) {
            bundle.putBoolean("CHOOSESTATE", plugTimerInfo.getTimerState().getPlugFourState());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // 删除对话框的取消按钮只关闭对话框
        if (v == cancel_btn) {
            dialog.dismiss();
            return;
        }

        Intent intent = new Intent(this, EditTimerFourActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; without it, the receiver would outlive
        // the activity.
        unregisterReceiver(mBroadcastReceiver);
    }
}
