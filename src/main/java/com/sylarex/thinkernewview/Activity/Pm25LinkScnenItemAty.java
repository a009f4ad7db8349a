/*
 * Shows and toggles the PM2.5 linkage of the current host. onCreate either relaunches the app when
 * the main activity or service is missing, or registers the receiver and calls initView. initView
 * builds two action-detail fragment tabs in a pager and requests the linkage with
 * singleNewLinkageGet, under a 4-second timeout. When "onSingleNewLinkageGetResponse" arrives, the
 * receiver cancels the timeout and, if GlobalVariable.glNewLinkageInfo is set, setBaseData renders
 * the on/off state, push setting, time window and weekdays from it. The on/off button sends a copy
 * of that info with the state flipped, and "onSingleNewLinkageSetResponse" triggers a fresh get,
 * so the display follows the device's answer.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.Pm25LinkActionDetailFrg;
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNormalAction;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Pm25LinkScnenItemAty extends FragmentActivity implements View.OnClickListener {

	private TextView startTime;
	private TextView endTime;
	private TangleViewPagerIndicator indicator;
	private ViewCommonViewPager viewPager;
	private FragmentPagerAdapter mAdapter;
	private Handler handler = new Handler();
	private ArrayList<String> tabs = new ArrayList<String>();
	private ArrayList<Pm25LinkActionDetailFrg> actionFrgs = new ArrayList<Pm25LinkActionDetailFrg>();
	private Button onOFFBtn;
	/**
	 * Holds the on/off value as a byte: ON (1) or 0.
	 */
	private byte state;
	private RelativeLayout onOffRl;
	private RelativeLayout baseConditon;
	private RelativeLayout triggerCondition;
	private TextView actionMessage;
	private TextView actiontime;
	private String[] weekStr;
	private byte week;
	private StringBuffer weekBuffer;
	private IntentFilter filter;
	final int ON = 1;
	private ViewBar topbar;
	/**
	 * Posted only by initView for the first get, and removed when the get response arrives.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.showErrorMessage(Pm25LinkScnenItemAty.this,
					getString(R.string.text_request_time_out),false);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm25_link_scene_item_aty);
		
		// When the main activity is not open or the service is null, this screen opens the app's
		// launch activity in a new task and kills its own process, so the code below never runs
		// without the shared state it reads.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			Process.killProcess(Process.myPid());
			System.exit(0);
		} else {
			filter = new IntentFilter();
			filter.addAction("addActionIdOk");
			filter.addAction("onSingleNewLinkageSetResponse");
			filter.addAction("onSingleNewLinkageGetResponse");
			registerReceiver(mBroadcastReceiver, filter);
			// Clears the shared device choice each time this screen opens.
			GlobalVariable.mLinkSceneData.linkGLDevChoose = null;
			initView();

		}
	
	}
		

	private void initView(){
		topbar = (ViewBar) findViewById(R.id.topbar);
		topbar.setrightImgIsvisible(true);
		startTime = (TextView) findViewById(R.id.text_start_time);
		endTime = (TextView) findViewById(R.id.text_end_time);
		indicator = (TangleViewPagerIndicator) findViewById(R.id.link_detail_indicator);
		viewPager = (ViewCommonViewPager) findViewById(R.id.link_detail_viewpager);
		indicator.setSaveEnabled(true);
		indicator.setViewPager(viewPager, 0);
		// The fragments are added in the same order as the tab titles below, so the first is shown
		// under the alarm title and the second under the recover title.
		actionFrgs.add(new Pm25LinkActionDetailFrg(1));
		actionFrgs.add(new Pm25LinkActionDetailFrg(2));
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The same instances from actionFrgs are returned, so getItem and getCount always
				// agree with that list.
				return actionFrgs.get(position);
			}

			@Override
			public int getCount() {
				return actionFrgs.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);
			}
		};
		viewPager.setAdapter(mAdapter);
		// The offscreen limit equals the fragment count (2), so both pages stay loaded while
		// switching.
		viewPager.setOffscreenPageLimit(actionFrgs.size());
		tabs.add((String) getText(R.string.text_pm25_alarm));
		tabs.add((String) getText(R.string.text_recover));
		indicator.setTabItemTitles(tabs);
		indicator.postInvalidate();
		viewPager.setScanScroll(true);
		onOFFBtn = (Button) findViewById(R.id.on_off);
		onOFFBtn.setOnClickListener(this);
		onOffRl = (RelativeLayout) findViewById(R.id.on_off_rl);
		baseConditon = (RelativeLayout) findViewById(R.id.rl_base_condition);
		triggerCondition = (RelativeLayout) findViewById(R.id.rl_trigger_condition);
		baseConditon.setOnClickListener(this);
		triggerCondition.setOnClickListener(this);
		actionMessage = (TextView) findViewById(R.id.text_action_message);
		actiontime = (TextView) findViewById(R.id.text_action_time);
		// The answer comes back only as a broadcast; the loading message stays until the receiver
		// dismisses it or the 4-second timer shows an error.
		GlobalVariable.mSingleHandle.singleNewLinkageGet(GlobalVariable.mDeviceHost.getDevId());
		SimpleHUD.showLoadingMessage(Pm25LinkScnenItemAty.this,
				getResources().getString(R.string.text_get_scene), true);
				handler.postDelayed(runnable, 4000);
}

	private void setBaseData() {
		// Also requests the linkage's trigger, but its answer is not among the actions this
		// screen's filter registers.
		GlobalVariable.mMacroHandle.macroNewLinkageTriggerGet(GlobalVariable.mDeviceHost.getDevId(),
				GlobalVariable.glNewLinkageInfo.getLinkageId());
		state = GlobalVariable.glNewLinkageInfo.getLinkageOnOff();
		if (state == ON) {
			onOFFBtn.setBackgroundResource(R.drawable.scene_button_on);
			onOffRl.setBackgroundResource(R.drawable.scene_backgr_on);
		} else {
			onOFFBtn.setBackgroundResource(R.drawable.scene_button_off);
			onOffRl.setBackgroundResource(R.drawable.scene_backgr_off);

		}
		// A push value of 1 appends text_NO; any other value appends text_OFF.
		if (GlobalVariable.glNewLinkageInfo.getLinkagePush() == 1) {
			actionMessage.setText(getResources()
					.getString(R.string.text_message_to_me)
					+ getResources().getString(R.string.text_NO));
		} else {
			actionMessage.setText(getResources()
					.getString(R.string.text_message_to_me)
					+ getResources().getString(R.string.text_OFF));
		}
		topbar.settilteText(GlobalVariable.mDeviceHost.getDevName());
		weekStr = getResources().getStringArray(R.array.week);
		// Times are split with /60 and %60 and zero-padded, e.g. 545 gives 9 and 5 and shows
		// "09:05", while 1230 shows "20:30".
		int timeEnd = GlobalVariable.glNewLinkageInfo.getLinkageTimeEnd();
		int timeStart = GlobalVariable.glNewLinkageInfo.getLinkageTimeStart();
		String timeEndStr;
		if (timeEnd / 60 < 10) {
			if (timeEnd % 60 < 10) {
				timeEndStr = "0" + timeEnd / 60 + ":0" + timeEnd % 60;
			} else {
				timeEndStr = "0" + timeEnd / 60 + ":" + timeEnd % 60;
			}
		} else {
			if (timeEnd % 60 < 10) {
				timeEndStr = timeEnd / 60 + ":0" + timeEnd % 60;
			} else {
				timeEndStr = timeEnd / 60 + ":" + timeEnd % 60;
			}
		}
		endTime.setText(getString(R.string.text_end_time) + timeEndStr);

		String timeStartStr;
		// Uses the same padding rules as the end time.
		if (timeStart / 60 < 10) {
			if (timeStart % 60 < 10) {
				timeStartStr = "0" + timeStart / 60 + ":0" + timeStart % 60;
			} else {
				timeStartStr = "0" + timeStart / 60 + ":" + timeStart % 60;
			}
		} else {
			if (timeStart % 60 < 10) {
				timeStartStr = timeStart / 60 + ":0" + timeStart % 60;
			} else {
				timeStartStr = timeStart / 60 + ":" + timeStart % 60;
			}
		}
		startTime.setText(getResources().getString(R.string.text_start_time)
				+ timeStartStr);

		// The week is a bitmask: 0 shows "once", 127 (all seven low bits) shows the whole week,
		// and otherwise each set bit n appends weekStr[n]. For example, 0x05 appends weekStr[0]
		// and weekStr[2], so the array needs at least seven entries.
		week = GlobalVariable.glNewLinkageInfo.getLinkageWeek();
		weekBuffer = new StringBuffer();
		weekBuffer.append(getResources().getString(R.string.text_repeat_days));
		if (week == 0) {
			weekBuffer.append(getResources().getString(R.string.text_once));
		} else if (week == 127) {
			weekBuffer.append(getResources().getString(R.string.text_all_week));
		} else {
			if ((week & 0x01) == 0x01)
				weekBuffer.append(weekStr[0]+" ");
			if ((week & 0x02) == 0x02)
				weekBuffer.append(weekStr[1]+" ");
			if ((week & 0x04) == 0x04)
				weekBuffer.append(weekStr[2]+" ");
			if ((week & 0x08) == 0x08)
				weekBuffer.append(weekStr[3]+" ");
			if ((week & 0x10) == 0x10)
				weekBuffer.append(weekStr[4]+" ");
			if ((week & 0x20) == 0x20)
				weekBuffer.append(weekStr[5]+" ");
			if ((week & 0x40) == 0x40)
				weekBuffer.append(weekStr[6]+" ");
		}
		actiontime.setText(weekBuffer.toString());
	}
	
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			// If the response leaves glNewLinkageInfo null, the HUD still closes but the views
			// keep their previous text.
			if (action.equals("onSingleNewLinkageGetResponse")) {
				handler.removeCallbacks(runnable);
				SimpleHUD.dismiss();
				if (GlobalVariable.glNewLinkageInfo != null) {
					setBaseData();
				}

			}else if(action.equals("onSingleNewLinkageSetResponse")){
			
				// After a set, the linkage is fetched again without a loading message or timeout,
				// and the get branch above then re-renders it.
				GlobalVariable.mSingleHandle.singleNewLinkageGet(GlobalVariable.mDeviceHost.getDevId());
		
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 72 is passed on to this screen's caller, and this screen closes as well.
		if(resultCode == 72){
			setResult(72);
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics
		// start/end calls pair up.
		MobclickAgent.onPageStart("LinkScnenItemAty");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LinkScnenItemAty");
		MobclickAgent.onPause(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.on_off:
			//ON/OFF按键
			if(GlobalVariable.glNewLinkageInfo != null){
				// The toggle starts from the last fetched value, not the state field: 0 becomes
				// ON, and any other value becomes 0.
				state = GlobalVariable.glNewLinkageInfo.getLinkageOnOff();
				if (state == 0x00) {
					state = ON;
				} else {
					state = 0x00;
				}
				// A new object copies every field except on/off, so the shared info is not changed
				// here; the screen updates only after the set response and the follow-up get.
				GlNewLinkageInfo glNewLinkageInfo = new GlNewLinkageInfo(GlobalVariable.glNewLinkageInfo.getLinkageId(),
						GlobalVariable.glNewLinkageInfo.getLinkageOrder(),
						GlobalVariable.glNewLinkageInfo.getLinkageDevId(),
						GlobalVariable.glNewLinkageInfo.getLinkageType(),
						GlobalVariable.glNewLinkageInfo.getLinkagePush(),
						GlobalVariable.glNewLinkageInfo.getLinkageName(),
						GlobalVariable.glNewLinkageInfo.getLinkageTimeStart(),
						GlobalVariable.glNewLinkageInfo.getLinkageTimeEnd(),
						GlobalVariable.glNewLinkageInfo.getLinkageWeek(),
						state,
						GlobalVariable.glNewLinkageInfo.getLinkageMD5(),
						GlobalVariable.glNewLinkageInfo.getLinkageDevType());
				GlobalVariable.mSingleHandle.singleNewLinkageSet(GlobalVariable.mDeviceHost.getDevId(),GlNormalAction.CHANGE,glNewLinkageInfo);
			}
		
			break;
		case R.id.rl_base_condition:
			// Base conditions can be edited without checking the connection or whether a linkage
			// was fetched.
			Intent intent = new Intent(this, LinkPm25SceneAty.class);
			intent.putExtra("BaseEdit", true);
			startActivity(intent);
			break;
		case R.id.rl_trigger_condition:
			// Trigger editing needs a local connection to the host and a fetched linkage;
			// otherwise only a toast is shown.
			if(GlobalVariable.mDeviceHost.getDevLinkState() != DevConnectState.DEV_CONNECT_LOCAL){
				ToastUtils.show(this,getText(R.string.text_need_local_connect));
			}else{
				if(GlobalVariable.glNewLinkageInfo != null){
					Intent intenttrigger = new Intent(this, LinkPm25SceneAty.class);
					intenttrigger.putExtra("triggerEdit", true);
					startActivity(intenttrigger);
				}else{
					ToastUtils.show(this,getText(R.string.text_no_link));
				}
			}
			break;
		default:
			break;
		}
	}

}
