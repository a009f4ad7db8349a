/*
 * Edits one timed schedule and sends it to the device through
 * GlobalVariable.mSecurityHandle.glTimingArmSet. The launching intent's action picks the day or
 * the night period. onCreate reads both periods' times, their enable flags and a weekday bitmask
 * from the intent extras. The wheel dialog edits startTimeShort and endTimeShort as minutes since
 * midnight, and the weekday boxes keep mWeek in step. The top bar's right button checks the week,
 * the time order and any overlap with the other period, then sends the request and starts a
 * 5-second timeout. A broadcast with action "onGlTimingArmActResponse" closes the screen, but only
 * once a request is pending.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlTimingArmInfo;
import com.gl.GlTimingArmTimeType;
import com.gl.GlTimingSecurityType;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class SecuritySetTimeAty extends Activity implements OnCheckedChangeListener{

	/**
	 * Schedule on/off switch; other code also reaches this same view again through
	 * findViewById(R.id.swicht_btn).
	 */
	private CheckBox switchBtn;
	private TextView mStartTime, mEndTime;
	/**
	 * Follows the switch: SECURITY_ARM when checked, SECURITY_DISARM otherwise, and is sent with
	 * the schedule.
	 */
	private GlTimingSecurityType isOpen;
	/**
	 * Each weekday field holds its own bit of the week mask while its box is checked, and 0
	 * otherwise; onCheckedChanged adds them into mWeek.
	 */
	private int FridayByte;
	private int MondayByte;
	private int SaturdayByte;
	private int SundayByte;
	private int WendyByte;
	private int ThursdayByte;
	private int TuesdayByte;
	private  CheckBox Monday,Wendy,Tuesday,Thursday,Friday,Saturday,Sunday;
	/**
	 * Times being edited, in minutes since midnight: seeded from the selected period in onCreate,
	 * then overwritten by the dialog's OK button.
	 */
	private Short startTimeShort = 0;
	private Short endTimeShort = 0;
	protected GlTimingArmInfo timingArmInfo;
	/**
	 * Tells createCustomDialog which stored time to preset the wheels from, while isStartTime
	 * tells the OK button which field to write; both click listeners set the two together.
	 */
	private int timeType;
	private final int START_TIME = 0;
	private final int END_TIME = 1;
	private GlTimingArmTimeType glTimingArmTimeType;
	private boolean isStartTime ;
	/**
	 * Enable flags of both periods from the extras; only the other period's flag is used, to
	 * decide whether overlap is checked.
	 */
	private boolean isDayEable, isNightEable;
	/**
	 * Seven-bit weekday mask, Monday 0x01 up to Sunday 0x40; a value of 0 blocks submitting.
	 */
	private int mWeek;
	/**
	 * Stored times of both periods as passed in, in minutes since midnight; they drive the overlap
	 * checks and the wheel presets and are not changed by editing.
	 */
	private short dayStartTime;
	private short nightStartTime;
	private short dayEndTime;
	private short nightEndTime;
	/**
	 * Becomes true only after a set request is sent, so the receiver ignores response broadcasts
	 * that arrive before then.
	 */
	private boolean setRequestPending;
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A response while a request is pending cancels the timeout message, hides the
			// spinner, shows success and closes the screen.
			if (intent.getAction().equals("onGlTimingArmActResponse")) {
				if(setRequestPending){
					handler.removeCallbacks(runnable);
					SimpleHUD.dismiss();
					Toast.makeText(SecuritySetTimeAty.this,
							R.string.text_operate_success, Toast.LENGTH_SHORT)
							.show();
					SecuritySetTimeAty.this.finish();
				}
			}
		}
		
	};
	private TextView textDayTime;
	
	/**
	 * Formats minutes since midnight as HH:MM, padding hours and minutes to two digits: 485 gives
	 * 8 and 5, so "08:05"; 750 gives "12:30".
	 */
	private String time(int time) {
		String temp;
		if (time / 60 < 10) {
			if (time % 60 < 10) {
				temp = "0" + time / 60 + ":" + "0" + time % 60;
			} else {
				temp= "0" + time / 60 + ":"  + time % 60;
			}
		} else if (time % 60 < 10) {
			temp  = time / 60 + ":" + "0" + time % 60;
		} else {
			temp  = time / 60 + ":" + time % 60;
		}
		return temp;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.security_set_time);
		IntentFilter filter = new IntentFilter();
		filter.addAction("onGlTimingArmActResponse");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mBroadcastReceiver, filter);
		ViewBar mTopbar = (ViewBar) findViewById(R.id.timing_topbar);
		switchBtn = (CheckBox) findViewById(R.id.swicht_btn);
		mStartTime = (TextView) findViewById(R.id.startTimeTV);
		mEndTime = (TextView) findViewById(R.id.endTimeTV);
		textDayTime = (TextView) findViewById(R.id.text_day_time);
		// Binds the weekday boxes; setScheduleEnabled and initWeek dereference them, so this must
		// run first.
		weekDay();
		setRequestPending = false;
		// The extras are read without a null check; onCreate expects them to be present.
		Bundle bundle = getIntent().getExtras();
		((CheckBox)findViewById(R.id.swicht_btn)).setOnCheckedChangeListener(new OnCheckedChangeListener() {

			// setScheduleEnabled sets the switch to the state it already has, and CompoundButton
			// notifies only on a change, so this listener does not call itself again.
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				((CheckBox)findViewById(R.id.swicht_btn)).setChecked(isChecked);
				setScheduleEnabled(isChecked);
				if(isChecked){
					isOpen = GlTimingSecurityType.SECURITY_ARM;
				}else {
					isOpen = GlTimingSecurityType.SECURITY_DISARM;
				}
			}
		});
		// The action "IsDay" selects the day period, and any other action selects night; the
		// chosen period's times fill the editable fields and labels.
		if (getIntent().getAction().equals("IsDay")) {
			dayStartTime = bundle.getShort("dayStartTime");
			dayEndTime = bundle.getShort("dayEndTime");
			nightStartTime = bundle.getShort("nightStartTime");
			nightEndTime = bundle.getShort("nightEndTime");
			startTimeShort = dayStartTime;
			endTimeShort = dayEndTime;
			mStartTime.setText(time(dayStartTime));
			mEndTime.setText(time(dayEndTime));
			mTopbar.settilteText(R.string.text_is_day);
			textDayTime.setText(R.string.text_is_day);
			// Asks the device for its current day schedule.
			GlobalVariable.mSecurityHandle.glTimingArmCheck(GlobalVariable.mSecurityData.mDevInfo.getDevId(),GlTimingArmTimeType.GL_TIME_DAY);
			GlobalVariable.mSecurityHandle.glTimingArmCheck(GlobalVariable.mSecurityData.mDevInfo.getDevId(),GlTimingArmTimeType.GL_TIME_DAY);
			findViewById(R.id.icon).setBackgroundResource(R.drawable.daytime_icon);
		}else {
			mTopbar.settilteText(R.string.text_is_night);
			textDayTime.setText(R.string.text_is_night);
			// Asks the device for its current night schedule.
			GlobalVariable.mSecurityHandle.glTimingArmCheck(GlobalVariable.mSecurityData.mDevInfo.getDevId(),GlTimingArmTimeType.GL_TIME_NIGHT);
			GlobalVariable.mSecurityHandle.glTimingArmCheck(GlobalVariable.mSecurityData.mDevInfo.getDevId(),GlTimingArmTimeType.GL_TIME_NIGHT);
			nightStartTime = bundle.getShort("nightStartTime");
			nightEndTime = bundle.getShort("nightEndTime");
			dayStartTime = bundle.getShort("dayStartTime");
			dayEndTime = bundle.getShort("dayEndTime");
			startTimeShort = nightStartTime;
			endTimeShort = nightEndTime;
			mStartTime.setText(time(nightStartTime));
			mEndTime.setText(time(nightEndTime));
			findViewById(R.id.icon).setBackgroundResource(R.drawable.night_icon);
		}
		isDayEable = bundle.getBoolean("isDayEable");
		isNightEable = bundle.getBoolean("isNightEable");
		// initWeek leaves the switch checked and every control enabled, so the next line must
		// follow it to apply the real state from "eable".
		initWeek(bundle.getInt("week"));
		setScheduleEnabled(bundle.getBoolean("eable"));
		// Set here directly because setScheduleEnabled fires the switch listener only if the state
		// changes; after initWeek checked the switch, a true "eable" causes no callback.
		if (bundle.getBoolean("eable")) {
			isOpen = GlTimingSecurityType.SECURITY_ARM;
		} else {
			isOpen = GlTimingSecurityType.SECURITY_DISARM;
		}
		// Start label: the dialog presets from the stored start and OK writes startTimeShort.
		findViewById(R.id.startTimeTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isStartTime = true;
				timeType = START_TIME;
				createCustomDialog(SecuritySetTimeAty.this, R.style.CustomDialogNewEx);
			}
		});
		// End label: the dialog presets from the stored end and OK writes endTimeShort.
		findViewById(R.id.endTimeTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isStartTime = false;
				timeType = END_TIME;
				createCustomDialog(SecuritySetTimeAty.this, R.style.CustomDialogNewEx);
			}
		});
		ViewBar mBar = (ViewBar) findViewById(R.id.timing_topbar);
		mBar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				// Without a device there is no id to send to, so the request is refused.
				if (GlobalVariable.mSecurityData.mDevInfo == null) {
					Toast.makeText(SecuritySetTimeAty.this, R.string.text_no_find_host, Toast.LENGTH_SHORT).show();
					return;
				} else {
					// At least one weekday must be chosen.
					if (mWeek == 0) {
						SimpleHUD.showErrorMessage(SecuritySetTimeAty.this,
								getString(R.string.text_week_is_not_zero), false);
						return;
					}
					// Only the day period needs start before end, strictly: 480–1080 passes, while
					// 1080–480 or 600–600 are rejected; night has no such check.
					if (getIntent().getAction().equals("IsDay")) {
						if (startTimeShort >= endTimeShort) {
							SimpleHUD.showErrorMessage(SecuritySetTimeAty.this,
									getResources().getString(R.string.text_security_time_e1), false);
							return;
						}
					}
					if (getIntent().getAction().equals("IsDay")) {
						glTimingArmTimeType = GlTimingArmTimeType.GL_TIME_DAY;
						// Overlap is tested only when the night period is enabled and this
						// schedule is switched on. Error e2 fires if the new start lies in
						// [nightStart, nightEnd] inclusive. Error e3 fires if the new end lies
						// there or night start lies inside the new range. Example: night 1200–1380
						// and day 480–1260 give a start outside but an end of 1260 inside, so e3.
						if (isNightEable) {
							if (switchBtn.isChecked()) {
								if (nightStartTime <= startTimeShort && startTimeShort <= nightEndTime) {
									SimpleHUD.showErrorMessage(SecuritySetTimeAty.this,
											getResources().getString(R.string.text_security_time_e2), false);
									return;
								} else if ((nightStartTime <= endTimeShort && endTimeShort <= nightEndTime)
										|| (startTimeShort <= nightStartTime && nightStartTime <= endTimeShort)) {
									SimpleHUD.showErrorMessage(SecuritySetTimeAty.this,
											getResources().getString(R.string.text_security_time_e3), false);
									return;
								}
							}
						}
					} else {
						glTimingArmTimeType = GlTimingArmTimeType.GL_TIME_NIGHT;
						// Against an enabled day period: e4 fires if the new start lies in
						// [dayStart, dayEnd]. e5 fires if the new end lies there or the new range
						// spans the whole day period. Example: day 480–1080 and night 1140–1200
						// trigger neither.
						if (isDayEable) {
							if (switchBtn.isChecked()) {
								if (dayStartTime <= startTimeShort && startTimeShort <= dayEndTime) {
									SimpleHUD.showErrorMessage(SecuritySetTimeAty.this,
											getResources().getString(R.string.text_security_time_e4), false);
									return;
								} else if ((dayStartTime <= endTimeShort && endTimeShort <= dayEndTime)
										|| (startTimeShort <= dayStartTime && dayEndTime <= endTimeShort)) {
									SimpleHUD.showErrorMessage(SecuritySetTimeAty.this,
											getResources().getString(R.string.text_security_time_e5), false);
									return;
								}
							}
						}
					}
					// Set before sending so that a response arriving right away is still accepted.
					setRequestPending = true;
					// mWeek is at most 0x7F, so the byte cast keeps every weekday bit.
					timingArmInfo = new GlTimingArmInfo(glTimingArmTimeType, ((CheckBox) findViewById(R.id.swicht_btn)).isChecked(),isOpen, 
							startTimeShort, endTimeShort, (byte) mWeek);
					GlobalVariable.mSecurityHandle.glTimingArmSet(GlobalVariable.mSecurityData.mDevInfo.getDevId(), timingArmInfo);
					// After 5000 ms without a response, the timeout message appears; the receiver
					// cancels this timer on success.
					handler.postDelayed(runnable, 5000);
					SimpleHUD.showLoadingMessage(
							SecuritySetTimeAty.this, 
							getResources().getString(R.string.text_requesting), 
							false);
					
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * Applies one on/off state to the switch, the weekday boxes, their backgrounds and both time
	 * labels; weekDay() must have bound the boxes first.
	 */
	private void setScheduleEnabled(boolean isEable) {
		((CheckBox)findViewById(R.id.swicht_btn)).setChecked(isEable);
		Monday.setEnabled(isEable);
		Wendy.setEnabled(isEable);
		Tuesday.setEnabled(isEable);
		Thursday.setEnabled(isEable);
		Friday.setEnabled(isEable);
		Saturday.setEnabled(isEable);
		Sunday.setEnabled(isEable);
		reSetBackground(isEable);
		findViewById(R.id.startTimeTV).setEnabled(isEable);
		findViewById(R.id.endTimeTV).setEnabled(isEable);
	}
	
	/**
	 * Enabled boxes get the week_selector drawable and disabled ones week_normal.
	 */
	private void reSetBackground(boolean isEnable){
		if(isEnable){
			Monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_selector));
			Wendy.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_selector));
			Tuesday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_selector));
			Thursday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_selector));
			Friday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_selector));
			Saturday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_selector));
			Sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_selector));
		}else{
			Monday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_normal));
			Wendy.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_normal));
			Tuesday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_normal));
			Thursday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_normal));
			Friday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_normal));
			Saturday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_normal));
			Sunday.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_normal));
		}
	}
	Handler handler = new Handler();
	/**
	 * Only shows the timeout message: the screen stays open and setRequestPending stays true, so a
	 * late response still closes it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.showInfoMessage(SecuritySetTimeAty.this, getResources().getString(R.string.text_request_time_out), false);
		}
	};
	private void weekDay(){
		Monday = (CheckBox) findViewById(R.id.Monday);
		Tuesday = (CheckBox) findViewById(R.id.Tuesday);
		Wendy = (CheckBox) findViewById(R.id.Wendy);
		Thursday = (CheckBox) findViewById(R.id.Thursday);
		Friday = (CheckBox) findViewById(R.id.Friday);
		Saturday = (CheckBox) findViewById(R.id.Saturday);
		Sunday = (CheckBox) findViewById(R.id.Sunday);
		
		Monday.setOnCheckedChangeListener(this);
		Wendy.setOnCheckedChangeListener(this);
		Tuesday.setOnCheckedChangeListener(this);
		Thursday.setOnCheckedChangeListener(this);
		Friday.setOnCheckedChangeListener(this);
		Saturday.setOnCheckedChangeListener(this);
		Sunday.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Checks each weekday box whose bit is set in week. Each change fires onCheckedChanged, so
	 * mWeek is rebuilt: 0x41 checks Sunday and Monday and gives mWeek 65. Bit 0x80 is ignored. A
	 * box that stays unchecked fires nothing, but its byte is already 0.
	 */
	private void initWeek(int week) {
		setScheduleEnabled(true);
		// Every mask is below 0x80, so the byte cast keeps the tested bit.
		byte flag = (byte) (week & 0x40);
		if (flag == 0x40) {
			Sunday.setChecked(true);
		} else {
			Sunday.setChecked(false);
		}

		flag = (byte) (week & 0x20);
		if (flag == 0x20) {
			Saturday.setChecked(true);
		} else {
			Saturday.setChecked(false);
		}

		flag = (byte) (week & 0x10);
		if (flag == 0x10) {
			Friday.setChecked(true);
		} else {
			Friday.setChecked(false);
		}

		flag = (byte) (week & 0x08);
		if (flag == 0x08) {
			Thursday.setChecked(true);
		} else {
			Thursday.setChecked(false);
		}

		flag = (byte) (week & 0x04);
		if (flag == 0x04) {
			Wendy.setChecked(true);
		} else {
			Wendy.setChecked(false);
		}

		flag = (byte) (week & 0x02);
		if (flag == 0x02) {
			Tuesday.setChecked(true);
		} else {
			Tuesday.setChecked(false);
		}

		flag = (byte) (week & 0x01);
		if (flag == 0x01) {
			Monday.setChecked(true);
		} else {
			Monday.setChecked(false);
		}
		// The switch was checked by the first call, so this keeps everything enabled; onCreate
		// applies the real state afterwards.
		setScheduleEnabled(switchBtn.isChecked());
	}
	/**
	 * Builds a bottom time picker: a cyclic hour wheel 0–23 and a minute wheel 0–59 shown as two
	 * digits. OK writes the chosen time into the field picked by isStartTime.
	 */
	public Dialog createCustomDialog(Context context, int theme) {
		LinearLayout localView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialogex_layout, null);
		final Dialog customDialog = new Dialog(context, theme);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_timing_layout, null);
		localView.addView(layout);
		final WheelView hours = (WheelView) layout.findViewById(R.id.hour);
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23);
		hours.setViewAdapter(hourAdapter);
		hours.setCyclic(true);
		hours.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		final WheelView mins = (WheelView) layout.findViewById(R.id.minute);
		NumericWheelAdapter minsAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
		mins.setViewAdapter(minsAdapter);
		mins.setCyclic(true);
		mins.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		// The clock reading is replaced in both branches below, because the label listeners always
		// set timeType before calling this.
		Calendar c = Calendar.getInstance();
		int cHour = c.get(Calendar.HOUR_OF_DAY);
		int cMinute = c.get(Calendar.MINUTE);
		// Presets from the times passed in the intent, not from a time picked earlier on this
		// screen: 1110 splits into hour 18 and minute 30.
		if (getIntent().getAction().equals("IsDay")) {
			if (timeType == START_TIME) {
				cHour = dayStartTime / 60;
				cMinute = dayStartTime - cHour * 60;
			} else if (timeType == END_TIME) {
				cHour = dayEndTime / 60;
				cMinute = dayEndTime - cHour * 60;
			}
		} else {
			if (timeType == START_TIME) {
				cHour = nightStartTime / 60;
				cMinute = nightStartTime - cHour * 60;
			} else if (timeType == END_TIME) {
				cHour = nightEndTime / 60;
				cMinute = nightEndTime - cHour * 60;
			}
		}
		hours.setCurrentItem(cHour);
		mins.setCurrentItem(cMinute);
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);
		// Tapping an item scrolls that wheel to it with animation.
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
		};
		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);

		TextView setTimeOK = (TextView) layout .findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) layout .findViewById(R.id.settime_cancle);
		setTimeOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both adapters start at 0, so an item index equals its value; 18:30 is stored as
				// 18 * 60 + 30 = 1110.
				int h = hours.getCurrentItem();
				int m = mins.getCurrentItem();
				String time = String.format("%02d:%02d", h, m);
				if (isStartTime) {
					mStartTime.setText(time);
					startTimeShort = (short) (h * 60 + m);
				} else {
					mEndTime.setText(time);
					endTimeShort = (short) (h * 60 + m);
				}
				customDialog.dismiss();
			}
		});
		setTimeCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		// Anchors the dialog to the bottom of the screen and gives its content a minimum width far
		// beyond what the layout needs.
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = -1000;
		localLayoutParams.gravity = Gravity.BOTTOM;
		localView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(localView);
		// A dialog cannot be shown for an activity that is closing (Android throws
		// BadTokenException), so showing is skipped then.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			customDialog.show();
		}
		return customDialog;
	}
	/**
	 * Maps the box id to its bit, or 0 when unchecked, then adds the seven fields. Each bit is
	 * distinct, so the sum equals a bitwise OR: Monday plus Friday gives 0x11 = 17. Other ids
	 * leave the fields as they are.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.Monday:
			if(isChecked){
				MondayByte = 0x01;
			}else {
				MondayByte = 0x00;
			}
			break;
		case R.id.Tuesday:
			if(isChecked){
				TuesdayByte = 0x02;
			}else {
				TuesdayByte = 0x00;
			}
			break;
		case R.id.Wendy:
			if(isChecked){
				WendyByte = 0x04;
			}else {
				WendyByte = 0x00;
			}
			break;
		case R.id.Thursday:
			if(isChecked){
				ThursdayByte = 0x08;
			}else {
				ThursdayByte = 0x00;
			}
			break;
		case R.id.Friday:
			if(isChecked){
				FridayByte = 0x10;
			}else {
				FridayByte = 0x00;
			}
			break;
		case R.id.Saturday:
			if(isChecked){
				SaturdayByte = 0x20;
			}else {
				SaturdayByte = 0x00;
			}
			break;
		case R.id.Sunday:
			if(isChecked){
				SundayByte = 0x40;
			}else {
				SundayByte = 0x00;
			}
			break;
		default:
			break;
		}
		mWeek = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte + SundayByte;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SecuritySetTimeAty");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SecuritySetTimeAty");
		MobclickAgent.onPause(this);
	}

}
