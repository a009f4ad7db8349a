/*
 * Edits the first step of a PM2.5 linkage: push on or off, a start and end time, and the days of
 * the week. If GlobalVariable.glNewLinkageInfo is set, the form is filled from it and the button
 * saves it; otherwise whole-day, every-day defaults are used. The time fields open a wheel dialog
 * that writes into start or end, chosen by TimeFlag. The day checkboxes keep the Week bitmask up
 * to date. newLinkSet sends the linkage through mSingleHandle, shows a loading HUD and starts a
 * 3-second timeout. The "onSingleNewLinkageSetResponse" receiver cancels that timeout and either
 * finishes the activity or shows a failure message.
 */
package com.sylarex.thinkernewview.fragment;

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
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinernewview.router.data.AlarmData;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlDevType;
import com.gl.GlLinkageTriggerType;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNormalAction;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

@SuppressLint("ValidFragment")
public class Pm25ScenenFirstStepFrg extends Fragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private View view;
	private Context context;
	private int linkType;
	private CheckBox message;
	private TextView startTime;
	private TextView endTime;

	/**
	 * True while the dialog is editing the start time and false while it edits the end time; set
	 * by onClick before the dialog opens.
	 */
	private boolean TimeFlag;
	/**
	 * A new linkage starts switched on; when editing, newLinkSet replaces this with the stored
	 * value.
	 */
	private byte mLinkageOnOff = 1;
	private byte mLinkageOrder;
	private byte mLinkageId;
	public AlarmData alarmData = new AlarmData();
	private Button nextOrSave;

	private String timeStr;
	private int currentHour;
	private int currentMinute;
	private byte week;
	private CheckBox Monday, Tuesday, Wendy, Thursday, Friday, Saturday, Sunday;
	/**
	 * Minutes since midnight, so 23:59 is 23*60+59 = 1439.
	 */
	private short start, end;// 开始时间，结束时间
	/**
	 * Bitmask sent in newLinkSet: bit 0 is Monday through bit 6 is Sunday, and it is the sum of
	 * the seven day values below.
	 */
	private int Week;// 星期day
	/**
	 * Each day holds either its own bit value (Monday 1 through Sunday 64) or 0.
	 */
	private int MondayByte, TuesdayByte, WendyByte, ThursdayByte, FridayByte,SaturdayByte, SundayByte;
	private boolean pushMessage;
	/**
	 * Runs the request timeout on the main thread; the response receiver and onDestroy cancel it.
	 */
	private Handler handler=new Handler();

	public Pm25ScenenFirstStepFrg(){
		
	}
	public Pm25ScenenFirstStepFrg(int linkType){
		this.linkType=linkType;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.condition_pm25_first_frg, null);
		context = getActivity();
		initview();
		return view;
	}

	private void initview(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("onSingleNewLinkageSetResponse");
		// The receiver is registered on the activity context and removed in onDestroy.
		context.registerReceiver(mBroadcastReceiver, filter);
		message = (CheckBox) view.findViewById(R.id.message);
		message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The push choice is written both to the shared scene data and to pushMessage,
				// which newLinkSet reads.
				GlobalVariable.mLinkSceneData.isMessage = isChecked;
				pushMessage =isChecked;
			}
		});
		startTime = (TextView) view.findViewById(R.id.startTime);
		endTime = (TextView) view.findViewById(R.id.endTime);
		nextOrSave = (Button) view.findViewById(R.id.text_tem_hum_next);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		nextOrSave.setOnClickListener(this);
		Monday = (CheckBox) view.findViewById(R.id.Monday);
		Tuesday = (CheckBox) view.findViewById(R.id.Tuesday);
		Wendy = (CheckBox) view.findViewById(R.id.Wendy);
		Thursday = (CheckBox) view.findViewById(R.id.Thursday);
		Friday = (CheckBox) view.findViewById(R.id.Friday);
		Saturday = (CheckBox) view.findViewById(R.id.Saturday);
		Sunday = (CheckBox) view.findViewById(R.id.Sunday);
		Monday.setOnCheckedChangeListener(this);
		Wendy.setOnCheckedChangeListener(this);
		Tuesday.setOnCheckedChangeListener(this);
		Thursday.setOnCheckedChangeListener(this);
		Friday.setOnCheckedChangeListener(this);
		Saturday.setOnCheckedChangeListener(this);
		Sunday.setOnCheckedChangeListener(this);
		if (GlobalVariable.glNewLinkageInfo != null) {
			initData();
		} else {
			// New linkage: start keeps its default of 0 (00:00) and end becomes 1439. Each
			// setChecked(true) below fires onCheckedChanged, so Week ends up as 1+2+4+8+16+32+64 =
			// 127.
			endTime.setText(String.format("%02d:%02d", 23, 59));
			startTime.setText("00:00");
			end = 23 * 60 + 59;
			Monday.setChecked(true);
			Wendy.setChecked(true);
			Tuesday.setChecked(true);
			Thursday.setChecked(true);
			Friday.setChecked(true);
			Saturday.setChecked(true);
			Sunday.setChecked(true);
		}
	}

	private void initData(){
		// With an existing linkage the button saves instead of moving to a next step.
		nextOrSave.setText(R.string.save);
		if(GlobalVariable.glNewLinkageInfo.getLinkagePush()==1){
			message.setChecked(true);
		}else{
			message.setChecked(false);
		}
		short timeStart=GlobalVariable.glNewLinkageInfo.getLinkageTimeStart();
		short timeEnd=GlobalVariable.glNewLinkageInfo.getLinkageTimeEnd();
		// The loaded times are kept, so saving without reopening the dialog sends them back
		// unchanged.
		start=timeStart;
		end=timeEnd;

		StringBuffer timeEndStr=new StringBuffer();
		// Each part gets a leading zero below 10. For example, 545 minutes gives 545/60 = 9 and
		// 545%60 = 5, so the text is "09:05"; 750 gives "12:30".
		if(timeEnd/60<10){
			if(timeEnd%60<10){
				timeEndStr.append("0").append(timeEnd/60).append(":").append("0")
				.append(timeEnd%60);
			}else{
				timeEndStr.append("0").append(timeEnd/60).append(":").append(timeEnd%60);
			}
		}else{
			if(timeEnd%60<10){
				timeEndStr.append(timeEnd/60).append(":").append("0").append(timeEnd%60);
			}else{
				timeEndStr.append(timeEnd/60).append(":").append(timeEnd%60);
			}
		}
		StringBuffer timeStartStr=new StringBuffer();
		if(timeStart/60<10){
			if(timeStart%60<10){
				timeStartStr.append("0").append(timeStart/60).append(":").append("0")
				.append(timeStart%60);
			}else{
				timeStartStr.append("0").append(timeStart/60).append(":").append(timeStart%60);
			}
		}else{
			if(timeStart%60<10){
				timeStartStr.append(timeStart/60).append(":").append("0").append(timeStart%60);
			}else{
				timeStartStr.append(timeStart/60).append(":").append(timeStart%60);
			}
		}
		startTime.setText(timeStartStr.toString());
		endTime.setText(timeEndStr.toString());

		// 每一位对应一周中的一天，从周一开始
		week=GlobalVariable.glNewLinkageInfo
				.getLinkageWeek();
		// Only set bits check a box, and each check fires onCheckedChanged to rebuild Week. For
		// example, week 0x05 checks Monday and Wednesday, which gives Week = 5. If no bit is set,
		// Week stays 0.
		if((week&0x01)==1){
			Monday.setChecked(true);
		}
		if((week&0x02)==2){
			Tuesday.setChecked(true);
		}
		if((week&0x04)==4){
			Wendy.setChecked(true);
		}
		if((week&0x08)==8){
			Thursday.setChecked(true);
		}
		if((week&0x10)==16){
			Friday.setChecked(true);
		}
		if((week&0x20)==32){
			Saturday.setChecked(true);
		}
		if((week&0x40)==64){
			Sunday.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The two time fields share one dialog; TimeFlag tells its OK handler which field to
		// write.
		switch (v.getId()) {
		case R.id.startTime:
			TimeFlag = true;
			createCustomDialog(getActivity(),R.style.CustomDialogNewEx);
			break;
		case R.id.endTime:
			TimeFlag = false;
			createCustomDialog(getActivity(),R.style.CustomDialogNewEx);
			break;
		case R.id.text_tem_hum_next:
			newLinkSet();
			break;
		default:
			break;
		}
	}

	/*
	 * 时间选择Dialog
	 */
	public Dialog createCustomDialog(Context context,int style) {
		// The dialog nests the time layout inside the outer dialog layout. It has an hour wheel
		// for 0–23 and a minute wheel for 0–59 shown with two digits, and both wheels wrap around.
		LinearLayout dialogView;
		LinearLayout dialogViewChild;
		final Dialog customDialog;
		dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialogex_layout, null);
		customDialog = new Dialog(context, style);
		/**
		 * 初始化自定义的dialog的界面文件
		 */
		dialogViewChild = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_timing_layout, null);
		dialogView.addView(dialogViewChild);
		final WheelView hours = (WheelView) dialogViewChild.findViewById(R.id.hour);
		hours.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
		hours.setCyclic(true);

		final WheelView mins = (WheelView) dialogViewChild.findViewById(R.id.minute);
		mins.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59, "%02d"));
		mins.setCyclic(true);
		// The wheels open at 00:00 for the start time and 23:59 for the end time, not at the value
		// already shown.
		if (TimeFlag) {
			hours.setCurrentItem(0);
			mins.setCurrentItem(0);
		} else {
			hours.setCurrentItem(23);
			mins.setCurrentItem(59);
		}

		// 添加点击事件
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Tapping a visible item scrolls that wheel to it with animation.
				wheel.setCurrentItem(itemIndex, true);
			}
		};

		hours.addClickingListener(click);

		mins.addClickingListener(click);
		TextView setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);
		setTimeOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int h = hours.getCurrentItem();
				int m = mins.getCurrentItem();
				// The wheel index equals the value, so 7 h and 30 min give 7*60+30 = 450.
				int time = h * 60 + m;

				timeStr = String.format("%02d:%02d", h, m);
				// The picked time is stored in the field that opened the dialog, and TimeFlag is
				// then flipped.
				if (TimeFlag) {
					startTime.setText(timeStr);
					start = (short) time;
					TimeFlag = false;
				} else {
					endTime.setText(timeStr);
					end = (short) time;
					TimeFlag = true;
				}
				currentHour = h;
				currentMinute = m;
				alarmData.timeEnd = (short) (currentHour * 60 + currentMinute);
				customDialog.dismiss();
			}
		});
		setTimeCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		// The dialog window is anchored to the bottom of the screen.
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
		localLayoutParams.x = 0;// 设置x坐标
		localLayoutParams.y = -1000;// 设置y坐标
		localLayoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		// 设置点击外围解散
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		// The dialog is shown only for an Activity context that is not finishing; otherwise it is
		// returned without being shown.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			// 仅在Activity未结束时显示
			if (!activity.isFinishing()) {
				customDialog.show();
			}
		}
		return customDialog;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each box sets or clears its day's value, and Week is then summed from all seven, so the
		// order of toggles does not matter. For example, Monday plus Friday gives 1+16 = 17.
		switch (buttonView.getId()) {
			case R.id.Monday:
				if (isChecked)
					MondayByte = 1;
				else
					MondayByte = 0;
				break;
			case R.id.Tuesday:
				if (isChecked)
					TuesdayByte = 2;
				else
					TuesdayByte = 0;
				break;
			case R.id.Wendy:
				if (isChecked)
					WendyByte = 4;
				else
					WendyByte = 0;
				break;
			case R.id.Thursday:
				if (isChecked)
					ThursdayByte = 8;
				else
					ThursdayByte = 0;
				break;
			case R.id.Friday:
				if (isChecked)
					FridayByte = 16;
				else
					FridayByte = 0;
				break;
			case R.id.Saturday:
				if (isChecked)
					SaturdayByte = 32;
				else
					SaturdayByte = 0;
				break;
			case R.id.Sunday:
				if (isChecked)
					SundayByte = 64;
				else
					SundayByte = 0;
				break;
		}
		Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte + SundayByte;
	}
	@Override
	public void onDestroy() {
		// Removing the pending timeout stops its error message from showing after this fragment is
		// gone.
		context.unregisterReceiver(mBroadcastReceiver);
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("onSingleNewLinkageSetResponse")) {
				// A response of any outcome hides the loading HUD and cancels the 3-second
				// timeout.
				SimpleHUD.dismiss();
				handler.removeCallbacks(runnable);
				if (intent.getBooleanExtra("setlinkSuccess", false)) {
					int devId = intent.getIntExtra("sceneHostId", 0);
					// On success the activity is closed only if the reported host id matches the
					// current host; on a different id nothing happens.
					if (devId == GlobalVariable.mDeviceHost.getDevId()) {
						getActivity().finish();
					}
				}else {
					SimpleHUD.showErrorMessage(Pm25ScenenFirstStepFrg.this.context, getResources().getString(R.string.text_add_alarm_fail),false);
				}
			}
		}
	};

	/**
	 * Builds a GlNewLinkageInfo for a PM2.5 trigger from the form state and sends it with the
	 * CHANGE action.
	 */
	private void newLinkSet() {
		GlLinkageTriggerType triggertype = GlLinkageTriggerType.GL_PM25;
		GlNormalAction actionType = GlNormalAction.CHANGE;
		GlNewLinkageInfo linkageInfo;
		byte Message=0;
		if(pushMessage){
			Message=1;
		}else{
			Message=0;
		}

		String linkName = "";
		int devid;
		// Editing reuses the stored name, device, id, order and on/off state. A new linkage uses
		// the host's device id, an empty name, and id and order left at 0.
		if (GlobalVariable.glNewLinkageInfo != null) {
			linkName = GlobalVariable.glNewLinkageInfo.getLinkageName();
			devid = GlobalVariable.glNewLinkageInfo.getLinkageDevId();
			mLinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
			mLinkageOrder = GlobalVariable.glNewLinkageInfo.mLinkageOrder;
			mLinkageOnOff = GlobalVariable.glNewLinkageInfo.mLinkageOnOff;
		} else {
			devid = GlobalVariable.mDeviceHost.getDevId();
		}
		// devid and Week are narrowed to byte; Week is at most 127, so it fits.
		linkageInfo = new GlNewLinkageInfo(mLinkageId, mLinkageOrder, (byte) devid, triggertype, Message,
				linkName, start, end, (byte) Week, mLinkageOnOff, new byte[16], (byte) GlDevType.GL_DEV_PM25.ordinal());
		// The request goes to the current host; the outcome comes back as the
		// "onSingleNewLinkageSetResponse" broadcast.
		GlobalVariable.mSingleHandle.singleNewLinkageSet(GlobalVariable.mDeviceHost.getDevId(), actionType, linkageInfo);
		SimpleHUD.showLoadingMessage(context,  getResources().getString(R.string.text_requesting),true);
		// If no response cancels it within 3000 ms, the runnable shows a timeout error.
		handler.postDelayed(runnable, 3000);
	}


	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Reached only if no response broadcast removed this callback within 3 seconds.
			SimpleHUD.showErrorMessage(context,getResources().getString(R.string.text_request_time_out), false);
		}
	};
}
