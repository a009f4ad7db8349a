/*
 * Control screen for the plug held in GlobalVariable.mDeviceHost. It offers a power toggle,
 * optional power readings and a grid of four tiles that open the delay, timing, cycle and history
 * screens. initView draws the off state, decides whether the plug reports power, then asks
 * GlobalVariable.mPlugHandle to check the plug's state. Each onPlugCtrlResponse broadcast for this
 * plug stores GlobalVariable.mPlugCtrResponsedata.mPlugCtrlBackInfo and redraws through
 * refreshBtnView. The toggle builds its plugCtrl request from that last stored state, and the
 * receiver is unregistered in onDestroy.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlDevType;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;

import java.util.ArrayList;
import java.util.List;

public class PlugCtrmainActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private GridView gridView;
    private List<Integer> itemIcons;
    private CommonAdapter<Integer> adapter;
    private ImageButton powerBtn;
    /**
     * Label ids in the same order as the icons added in initView and the positions handled in
     * onItemClick; the adapter indexes this array directly by position.
     */
    private int[] itemName = {R.string.time_delay,R.string.noopsyche_timing,R.string.time_recyle,R.string.history};
    /**
     * Last state reported for this plug; null until the first matching broadcast, and the power
     * button does nothing while it is null.
     */
    private PlugCtrlBackInfo mPlugCtrlBackInfo;
    private LinearLayout btnParent;
    private TextView powerState;
    private LinearLayout llPower;
    private LinearLayout lookPowerBtn;
    private TextView tWatts;
    private TextView tViltage;
    /**
     * GL_DEV_PLUG_POWER only when the device type says so and the plug reports a nonzero voltage.
     * It is GL_DEV_PLUG when the type says so but voltage is 0, and it stays null for any other
     * device type, which every later check treats like a plain plug.
     */
    private GlDevType devType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_ctr_main_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onPlugCtrlResponse");
        // Registered before initView, whose last step requests the state this receiver handles.
        registerReceiver(broadcastReceiver, intentFilter);

        initView();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        btnParent = (LinearLayout) findViewById(R.id.ll_btn_parent);
        powerBtn = (ImageButton) findViewById(R.id.btn_plug_switch);
        powerState = (TextView) findViewById(R.id.text_state);
        llPower = (LinearLayout) findViewById(R.id.ll_power);
        lookPowerBtn= (LinearLayout) findViewById(R.id.ll_power_detial_btn);
        TextView title = (TextView) findViewById(R.id.text_title);
        tWatts = (TextView) findViewById(R.id.text_watts);
        tViltage = (TextView) findViewById(R.id.text_viltage);

        title.setText(R.string.text_plug_ctr);
        itemIcons = new ArrayList<>();
        itemIcons.add(R.drawable.socket_yanshi);
        itemIcons.add(R.drawable.socket_dingshi);
        itemIcons.add(R.drawable.socket_dingshixunhuan);
        itemIcons.add(R.drawable.socket_lishi);
        adapter = new CommonAdapter<Integer>(this,itemIcons,R.layout.plug_ctr_item_layout) {
            @Override
            public void convert(ViewHolder helper, Integer item, int position) {
                helper.setBackground(R.id.item_icon,item);
                helper.setText(R.id.text_item_name,getResources().getString(itemName[position]));
            }
        };
        gridView.setAdapter(adapter);
        powerBtn.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        PlugCtrlBackInfo backInfo = null;
        // getPlugState is read synchronously here only to pick the layout and the first readings;
        // backInfo stays null for other device types, and the power branch below is reachable only
        // when it was set.
        if(GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_PLUG_POWER){
             backInfo = GlobalVariable.mPlugHandle.getPlugState(GlobalVariable.mDeviceHost.getDevId());
            if(backInfo.mVoltage != 0){
                devType = GlDevType.GL_DEV_PLUG_POWER;
            }else{
                devType = GlDevType.GL_DEV_PLUG;
            }

        }
        if(devType == GlDevType.GL_DEV_PLUG_POWER){
            llPower.setVisibility(View.VISIBLE);
            lookPowerBtn.setOnClickListener(this);
            powerBtn.setBackgroundResource(R.drawable.socket_off);
            btnParent.setBackgroundResource(R.drawable.socket_beijing2_off);
            powerState.setText(R.string.text_socket_close);
            lookPowerBtn.setBackgroundResource(R.drawable.plug_user_power_off_selector);
            // Readings are in tenths: mWatts 125 shows 12.5 and mVoltage 2203 shows 220.3.
            float watts = backInfo.mWatts / 10.0f;
            float v = backInfo.mVoltage / 10.0f;
            tWatts.setText(watts+"");
            tViltage.setText(v+"");
        }else{
            // Plain plug: llPower is not made visible and lookPowerBtn gets no click listener.
            powerBtn.setBackgroundResource(R.drawable.socket_off);
            btnParent.setBackgroundResource(R.drawable.socket_beijing_off);
            powerState.setText(R.string.text_socket_close);
            lookPowerBtn.setBackgroundResource(R.drawable.plug_user_power_off_selector);
        }

        gridView.setOnItemClickListener(this);

      // Requests a fresh state; the answer comes back as onPlugCtrlResponse and replaces the off
      // display set above.
      GlobalVariable.mPlugHandle.checkPlugState(GlobalVariable.mDeviceHost.getDevId());
    }

    /**
     * Redraws from mPlugCtrlBackInfo, so it must be set before calling. The background images
     * depend on devType as well as on the on/off state.
     */
    private void refreshBtnView(){
        if(mPlugCtrlBackInfo.getPlugOneState()){
            powerBtn.setBackgroundResource(R.drawable.socket_on);
            powerState.setText(R.string.text_socket_open);
            if(devType == GlDevType.GL_DEV_PLUG_POWER) {
                btnParent.setBackgroundResource(R.drawable.socket_beijing2_on);
                lookPowerBtn.setBackgroundResource(R.drawable.plug_user_power_on_selector);
            }else{
                btnParent.setBackgroundResource(R.drawable.socket_beijing_on);
            }
            // The on branch writes readings for either device type, while the off branch does so
            // only for the power plug.
            float watts = mPlugCtrlBackInfo.mWatts / 10.0f;
            float v = mPlugCtrlBackInfo.mVoltage / 10.0f;
            tWatts.setText(watts+"");
            tViltage.setText(v+"");

        }else{
            powerBtn.setBackgroundResource(R.drawable.socket_off);
            powerState.setText(R.string.text_socket_close);
            if(devType == GlDevType.GL_DEV_PLUG_POWER) {
                btnParent.setBackgroundResource(R.drawable.socket_beijing2_off);
                lookPowerBtn.setBackgroundResource(R.drawable.plug_user_power_off_selector);
                float watts = mPlugCtrlBackInfo.mWatts / 10.0f;
                float v = mPlugCtrlBackInfo.mVoltage / 10.0f;
                tWatts.setText(watts+"");
                tViltage.setText(v+"");
            }else{
                btnParent.setBackgroundResource(R.drawable.socket_beijing_off);
            }
        }
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the plugId extra before checking the action; the id check below drops
            // responses meant for other plugs.
            int devId = intent.getExtras().getInt("plugId");
            String action = intent.getAction();
            if(action.equals("onPlugCtrlResponse")){
                if(GlobalVariable.mDeviceHost.mDevId == devId){
                    mPlugCtrlBackInfo = GlobalVariable.mPlugCtrResponsedata.mPlugCtrlBackInfo;
                    refreshBtnView();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_plug_switch:
                if(mPlugCtrlBackInfo !=null){
                    PlugCtrlState mState;
                    // The two states differ only in the fifth flag, which is set when the last
                    // report says off, so the request is built from the last reported state.
                    if(!mPlugCtrlBackInfo.getPlugOneState()){
                         mState = new PlugCtrlState(true,false,false,false,true,false,false,false);
                    }else{
                         mState = new PlugCtrlState(true,false,false,false,false,false,false,false);

                    }
                    // The display is not changed here; it updates when the resulting
                    // onPlugCtrlResponse arrives.
                    GlobalVariable.mPlugHandle.plugCtrl(GlobalVariable.mDeviceHost.mDevId, mState);
                }
                break;
            case R.id.ll_power_detial_btn:
                // Reachable only for the power plug, the one case where this listener is attached.
                startActivity(new Intent(this,PowerStatisticsAty.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of itemIcons and itemName.
        switch (position){
            case 0:
                startActivity(new Intent(this,PlugTimeDelayActivity.class));
                break;
            case 1:
                startActivity(new Intent(this,PlugSettingTimeActivity.class));
                break;
            case 2:
                startActivity(new Intent(this,PlugCycleAlarmActivity.class));
                break;
            case 3:
                startActivity(new Intent(this,PlugCtrHistoryActivity.class));
                break;
            default:
                break;

        }
    }
}
