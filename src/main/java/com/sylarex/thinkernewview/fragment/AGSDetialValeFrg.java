/*
 * Shows one device's gas readings in one of three layouts chosen by pageNum: 1 shows the LEL gas
 * gauge alone, 2 shows gas and CO side by side, and 3 shows CO alone. onCreateView registers for
 * state broadcasts and asks GlobalVariable.mSingleHandle for fresh data. It then configures the
 * gauges for the page and fills them from the cached state through setParameter. Each matching
 * "onSingleCheckCogasResponse" broadcast runs setParameter again.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.Pm25AndAgsView;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSingleCogasStateInfo;

@SuppressLint({ "InflateParams", "ValidFragment" })
public class AGSDetialValeFrg extends Fragment {
	private View view;
	// Only the one-argument constructor sets this; with the empty constructor it stays 0, and no
	// case in either switch matches.
	private int pageNum;
	private Pm25AndAgsView pm25AndAgsView1, pm25AndAgsView2;
	private LinearLayout llAlertorValue;
	private TextView batteryValue;

	public AGSDetialValeFrg() {
		
	}
	
	public AGSDetialValeFrg(int pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.aty_pm25_and_ags_parameter, null);
		// 注册广播
		IntentFilter filterSingle = new IntentFilter();
		filterSingle.addAction("onSingleCheckPm25Response");
		filterSingle.addAction("onSingleCheckCogasResponse");
		// DEV名称
		filterSingle.addAction("onDevnameActionResponse");

		// Registered before the request is sent, so a quick reply still reaches
		// mBroadcastReceiver; onReceive runs on the main thread after this method returns, when
		// the view fields below are already bound.
		this.getActivity().registerReceiver(mBroadcastReceiver, filterSingle);

		// 向服务器请求数据
		GlobalVariable.mSingleHandle.checkSingleCogasStateInfo(GlobalVariable.mDeviceHost.getDevId());

		pm25AndAgsView1 = (Pm25AndAgsView)view.findViewById(R.id.pm25AndAgsView1);
		pm25AndAgsView2 = (Pm25AndAgsView)view.findViewById(R.id.pm25AndAgsView2);
		llAlertorValue = (LinearLayout)view.findViewById(R.id.ll_alertor_value);
		batteryValue = (TextView)view.findViewById(R.id.text_battery);

		// Pages 1 and 3 hide the second gauge's container and use style 2 with white battery text;
		// page 2 keeps both gauges with style 1 and paints the alert strip white.
		switch(pageNum) {
		case 1: // LEL
			view.findViewById(R.id.rl_co_view).setVisibility(View.GONE);
			pm25AndAgsView1.initView("LEL", "GAS", 2);
			batteryValue.setTextColor(this.getResources().getColor(R.color.white));
			break;
		case 2: // LEL 和 CO
			pm25AndAgsView1.initView("LEL", "GAS", 1);
			pm25AndAgsView2.initView("PPM", "CO", 1);
			llAlertorValue.setBackgroundColor(this.getResources().getColor(R.color.white));
			break;
		case 3: // CO
			pm25AndAgsView1.initView("PPM", "CO", 2);
			view.findViewById(R.id.rl_co_view).setVisibility(View.GONE);
			batteryValue.setTextColor(this.getResources().getColor(R.color.white));
			break;
		}
		// 参数
		setParameter();

		return view;

	}

	// 设置参数
	private void setParameter() {
		GlSingleCogasStateInfo cogasStateInfo = GlobalVariable.mSingleHandle.getSingleCogasStateInfo(GlobalVariable.mDeviceHost.getDevId());
		// 电池值
		batteryValue.setText(this.getResources().getString(R.string.text_current_battery)+(int)cogasStateInfo.getBatteryValue()+"%");
		// CO
		int coValue = cogasStateInfo.getCoValue();
		// LEL
		int gasValue = cogasStateInfo.getGasValue();
		
		// Gas levels are up to 3 safe, 4 to 8 warn and above 8 danger; CO levels are up to 24
		// safe, 25 to 80 warn and above 80 danger. For example, a gasValue of 5 on page 1 shows
		// "5%" and paints the strip with warn_level_color.
		switch(pageNum) {
		case 1: // LEL
			pm25AndAgsView1.refreshPm25AndAgsValue(gasValue + "%");
			if(gasValue <= 3) {
				llAlertorValue.setBackgroundColor(this.getResources().getColor(R.color.safe_level_color));
			} else if(gasValue > 3 && gasValue <= 8) {
				llAlertorValue.setBackgroundColor(this.getResources().getColor(R.color.warn_level_color));
			} else {
				llAlertorValue.setBackgroundColor(this.getResources().getColor(R.color.danger_level_color));
			}
			break;
		// Page 2 shows each level through the gauge's icon rather than the strip colour: a coValue
		// of 30 shows "30" with the orange icon, and a gasValue of 2 shows "2%" with the green
		// one.
		case 2: // LEL 和 CO
			if(coValue <= 24) {
				pm25AndAgsView2.refreshImgStateAndValue(coValue+"", R.drawable.liandong_ranqi_green);
			} else if(coValue > 24 && coValue <= 80) {
				pm25AndAgsView2.refreshImgStateAndValue(coValue+"", R.drawable.liandong_ranqi_oringe);
			} else {
				pm25AndAgsView2.refreshImgStateAndValue(coValue+"", R.drawable.liandong_ranqi_red);
			}
			if(gasValue <= 3) {
				pm25AndAgsView1.refreshImgStateAndValue(gasValue+"%", R.drawable.liandong_ranqi_green);
			} else if(gasValue > 3 && gasValue <= 8) {
				pm25AndAgsView1.refreshImgStateAndValue(gasValue+"%", R.drawable.liandong_ranqi_oringe);
			} else {
				pm25AndAgsView1.refreshImgStateAndValue(gasValue+"%", R.drawable.liandong_ranqi_red);
			}
			break;
		case 3: // CO
			pm25AndAgsView1.refreshPm25AndAgsValue(coValue+"");
			if(coValue <= 24) {
				llAlertorValue.setBackgroundColor(this.getResources().getColor(R.color.safe_level_color));
			} else if(coValue > 24 && coValue <= 80) {
				llAlertorValue.setBackgroundColor(this.getResources().getColor(R.color.warn_level_color));
			} else {
				llAlertorValue.setBackgroundColor(this.getResources().getColor(R.color.danger_level_color));
			}
			break;
		}
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("onSingleCheckPm25Response")) {

			}
			if (action.equals("onSingleCheckCogasResponse")) {
				// A reply is applied only when its devId matches
				// GlobalVariable.mDeviceData.mDeviceId; a missing extra reads as 0.
				int devId = intent.getIntExtra("devId", 0);
				if (devId == GlobalVariable.mDeviceData.mDeviceId) {
					setParameter();
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		this.getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
