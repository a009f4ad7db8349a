/*
 * Shows the voice-alarm account balance and spending, and moves the host's ViewPager to other
 * pages. onCreateView registers for "voiceAlarmBalanceResponse", and initView then asks
 * GlobalVariable.mUserHandle for the balance; the receiver writes both amounts into the text
 * views. The recharge button opens a dialog, and its text and buttons depend on whether the user
 * administers a Thinker-type device.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.DeviceAdminFlagType;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AccountBalancefrg extends Fragment implements OnClickListener{
	private ViewPager viewPager;
	private View view;
	private TextView moneyValue, consumeValue;
	
	private CustomAlertDialog.Builder customBuilder;
	private CustomAlertDialog dialog;
	/**
	 * Reset on each recharge tap; it becomes true once a bound or temporary Thinker, Thinker Mini
	 * or Thinker Pro device has the admin flag IS_ME.
	 */
	private boolean canRecharge;
	
	public AccountBalancefrg() {
		
	}
	
	public AccountBalancefrg(ViewPager viewPager) {
		this.viewPager = viewPager;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.account_balance_frg_layout, null);
		IntentFilter filter = new IntentFilter();
		filter.addAction("voiceAlarmBalanceResponse");
		this.getActivity().registerReceiver(mBroadcastReceiver, filter);
		initView();
		return view;
	}

	@SuppressLint("DefaultLocale")
	private void initView() {
		// 交易记录
		view.findViewById(R.id.ll_recharge_history).setOnClickListener(this);
		// 使用记录
		view.findViewById(R.id.ll_expenses_record).setOnClickListener(this);
		// 立即充值
		view.findViewById(R.id.text_recharge).setOnClickListener(this);
		// 退出当前帐号
		view.findViewById(R.id.rl_exit_account).setOnClickListener(this);
		// 退出当前帐号
		view.findViewById(R.id.img_exit_account).setOnClickListener(this);
		
		moneyValue = (TextView)view.findViewById(R.id.text_money);
		consumeValue = (TextView)view.findViewById(R.id.text_consume);
		
		// The reply arrives later as the broadcast handled by mBroadcastReceiver; until then the
		// text views keep their layout text.
		GlobalVariable.mUserHandle.voiceAlarmBalance(true, 50, (byte)1);
	}

	@Override
	public void onDestroy() {
		this.getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Page indexes are 1 for recharge history and 2 for the expense record; page 3 is opened
		// from the recharge dialog.
		switch(v.getId()) {
		// 交易记录
		case R.id.ll_recharge_history:
			viewPager.setCurrentItem(1);
			break;
		// 使用记录
		case R.id.ll_expenses_record:
			viewPager.setCurrentItem(2);
			break;
		// 立即充值
		case R.id.text_recharge:
			canRecharge = false;
			// The loop stops at the first qualifying device; a null list, or one with no
			// qualifying device, leaves canRecharge false.
			ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
			if(mCacheDev != null) {
				for(DevInfo devInfo : mCacheDev) {
					switch(devInfo.getDevType()) {
					case GL_DEV_THINKER:
					case GL_DEV_THINKER_MINI:
					case GL_DEV_THINKER_PRO:
						if(devInfo.getDevAdminFlag() == DeviceAdminFlagType.IS_ME) {
							canRecharge = true;
						}
						break;
					}
					if(canRecharge) break;
				}
			}
			if(canRecharge) {
				showdialog(true, R.string.text_tip_phone_alarm, R.string.confirm);
			} else {
				showdialog(false, R.string.text_no_need_recharge, R.string.confirm);
			}
			break;
		// 退出当前帐号
		case R.id.rl_exit_account:
		case R.id.img_exit_account:
			this.getActivity().finish();
			break;
		}
	}
	/**
	 * When reCharge is true, the dialog has confirm and cancel, and confirm moves the pager to
	 * page 3. When it is false, there is only confirm, which just closes the dialog.
	 */
	private void showdialog(final boolean reCharge, int tipId, int ensureId) {
		customBuilder = new CustomAlertDialog.Builder(this.getActivity());
		customBuilder.setTitle(R.string.warm_prompt).setMessage(tipId);
	    customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	if(reCharge) {
					viewPager.setCurrentItem(3);
	        	}
	            dialog.dismiss();
	        }
	    });
	    if(reCharge) {
		    customBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
	    }
		dialog = customBuilder.create(DialogType.Common);
		dialog.show();
	}
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			if (action.equals("voiceAlarmBalanceResponse")) {
				Bundle bundle = arg1.getExtras();
				int balance = bundle.getInt("balance");
				int consume = bundle.getInt("consume");
				StringBuffer sb = new StringBuffer();
				// Both amounts are divided by 100 as floats: a balance of 1250 shows "¥12.5", and
				// a consume of 300 appends "3.0".
				sb.append("¥").append((float)balance/100);
				moneyValue.setText(sb.toString());
				StringBuffer sb1 = new StringBuffer();
				sb1.append(getResources().getString(R.string.text_use_for_alarm)).append((float)consume/100);
				consumeValue.setText(sb1.toString());
			}
		}
		
	};
}
