/*
 * Lets the user pick one third-party security device as a linkage-scene condition, together with a
 * weekday mask and a start/end time window. onCreate registers mBroadcastReceiver and then asks
 * GlobalVariable.mSecurityHandle for the device list; the receiver copies the reply into mDatas
 * and builds the list adapter. Clicking a row writes that device's id, info and type into
 * GlobalVariable.mLinkSceneData and shows the top bar's right button. The right button rejects an
 * empty weekday mask, otherwise returns times, Week, device name and a "third" key in a Bundle
 * with result code 70. If the main activity is not open or the smart service is null, the app
 * relaunches itself and kills its process instead.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinernewview.router.data.AlarmData;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.LeftListener;
import com.sylarex.thinkernewview.custom.ViewBar.RightListener;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlCompareType;
import com.gl.GlLinkageTriggerType;
import com.gl.SecurityThirdDevInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 联动场景勾选条件之第三方
 * 
 */
@SuppressLint("InflateParams")
public class LinkScneThirdDevChooseAty extends Activity implements
		OnCheckedChangeListener {
	/**
	 * Created in mBroadcastReceiver and replaced by a new instance on every list response, so it
	 * stays null until the first reply arrives.
	 */
	CommonAdapter<SecurityThirdDevInfo> mAdapter;
	private ViewBar topbar;
	/**
	 * Row positions here match ListView positions and mapFlag keys, so one click index is used for
	 * all three.
	 */
	private List<SecurityThirdDevInfo> mDatas = new ArrayList<SecurityThirdDevInfo>();
	TextView startTime, endTime;
	String timeStr;
	View viewLayout;
	int[] conditionName = { R.string.text_humidity, R.string.text_temperature };
	ListView mListView;
	final int LINKAGE_TRIGGER_TYPE_HUMIDITY = 0;
	final int LINKAGE_TRIGGER_TYPE_TEMPERATURE = 1;

	/**
	 * Holds the last time confirmed in the dialog; initView starts it at 23:59, so the default end
	 * is 23 * 60 + 59 = 1439 minutes.
	 */
	int currentHour, currentMinute;// 当前小时、分钟
	/**
	 * Only timeEnd is written here, as minutes since midnight; the start time reaches the caller
	 * only as text in the bundle.
	 */
	public AlarmData alarmData = new AlarmData();
	private String roomName;
	/**
	 * Single result bundle filled over the activity's life: Week on every weekday toggle, devName
	 * on row clicks, times and "third" on confirm. Later puts overwrite earlier values for the
	 * same key.
	 */
	private Bundle bundle = new Bundle();
	/**
	 * True while the dialog is editing the start time, false for the end time; the dialog's OK
	 * handler flips it after writing.
	 */
	private boolean TimeFlag;
	private Handler handler = new Handler();
	// 星期的变量
	private CheckBox Monday, Tuesday, Wendy, Thursday, Friday, Saturday, Sunday;
	/**
	 * Each holds its day's bit value when checked and 0 when not: Monday 1, Tuesday 2, Wendy 4,
	 * Thursday 8, Friday 16, Saturday 32, Sunday 64.
	 */
	private int MondayByte, TuesdayByte, WendyByte, ThursdayByte, FridayByte,
			SaturdayByte, SundayByte;
	/**
	 * Sum of the seven day values, so 0 to 127; 0 means no day is checked and blocks the confirm
	 * button.
	 */
	private int Week;
	/**
	 * Position to selected flag; the receiver sets one false entry per row, and a row click marks
	 * only the clicked position true.
	 */
	private Map<Integer, Boolean> mapFlag = new HashMap<Integer, Boolean>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate's normal branch.
		this.unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android refuses window features once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_dev_chosoe_aty);

		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			mListView = (ListView) findViewById(R.id.listview);
			// 注册接收广播
			IntentFilter mIntentFilter = new IntentFilter();
			// Registered before the list request below, so the response broadcast cannot arrive
			// before anyone is listening.
			mIntentFilter
					.addAction("onSecurityGetThirdDevListResponse");
			this.registerReceiver(mBroadcastReceiver, mIntentFilter);
			topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.setLeftClick(new LeftListener() {
				@Override
				public void leftClick() {
					finish();
				}
			});
			// 提醒
			((CheckBox) findViewById(R.id.message))
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						// Re-applies the state it was just given; CompoundButton ignores
						// setChecked with an unchanged value, so this does not recurse.
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							((CheckBox) findViewById(R.id.message))
									.setChecked(isChecked);
						}
					});
			// Hidden until a row is clicked, so confirm can only be pressed after a device has
			// been chosen.
			topbar.setrightTextIsvisible(false);
			topbar.setRightClick(new RightListener() {
				public void rightClick() {
					// With Week 0 the message is shown and the activity stays open with nothing
					// returned.
					if (Week == 0) {
						SimpleHUD.showInfoMessage(
								LinkScneThirdDevChooseAty.this,
								LinkScneThirdDevChooseAty.this
										.getResources().getString(
												R.string.text_week_is_not_zero),
								false);
					} else {
						GlobalVariable.mLinkSceneData.isMessage = ((CheckBox) findViewById(R.id.message))
								.isChecked();
						bundle.putString("startTime", startTime.getText()
								.toString());
						bundle.putString("endTime", endTime.getText()
								.toString());
						bundle.putString("third", "third");

						Intent intent = new Intent();
						intent.putExtras(bundle);
						// The caller receives result code 70, and the "third" key marks the result
						// as coming from this chooser.
						setResult(70, intent);
						GlobalVariable.mLinkSceneData.oneCondition = true;
						finish();
					}
				}
			});
			// The reply comes back asynchronously as the "onSecurityGetThirdDevListResponse"
			// broadcast handled by mBroadcastReceiver.
			GlobalVariable.mSecurityHandle
					.securityGetThirdDevList(GlobalVariable.mLinkSceneData.mDeviceId);
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Only keys 0 to mapFlag.size() - 1 are visited; with three rows and a click
					// on position 1 the map becomes {0: false, 1: true, 2: false}.
					for (int i = 0; i < mapFlag.size(); i++) {
						if (arg2 == i) {
							mapFlag.put(i, true);
						} else {
							mapFlag.put(i, false);
						}
					}
					// Rebinds the rows so convert redraws the selection icon from the updated
					// mapFlag.
					mAdapter.notifyDataSetChanged();
					Log.i("test", "arg2 = " + arg2);
					GlobalVariable.mLinkSceneData.devId1 = mDatas.get(arg2)
							.getThirdDevId();
					GlobalVariable.mLinkSceneData.securityThirdDevInfo1 = mDatas
							.get(arg2);
					// Stores the device type enum's ordinal, narrowed to a byte.
					GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) mDatas
							.get(arg2).getThirdDevType().ordinal();
					Log.i("test",
							"分机的ID是="
									+ GlobalVariable.mLinkSceneData.devId1
									+ "");
					topbar.setrightTextIsvisible(true);
					bundle.putString("devName", mDatas.get(arg2)
							.getThirdDevName());
				}
			});
			initView();
			// Hidden first, then shown after 200 ms only if the list still has no child views;
			// convert hides it again whenever rows bind.
			findViewById(R.id.warm_prompt).setVisibility(View.GONE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mListView.getChildCount() == 0) {
						Log.i("test", "warm_prompt");
						findViewById(R.id.warm_prompt).setVisibility(
								View.VISIBLE);
					}
				}
			}, 200);
		} else {
			// Fallback when the app's shared state is missing: start the package's launch activity
			// in a new task, then finish and end this process.
			Intent intent = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			LinkScneThirdDevChooseAty.this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@SuppressLint("DefaultLocale")
	private void initView() {
		weekDay();
		// The condition type is fixed for this screen: a third-party signal trigger with the
		// reserve compare type.
		GlobalVariable.mLinkSceneData.mCompareType1 = GlCompareType.GL_COMPARE_RESERVE;
		GlobalVariable.mLinkSceneData.triggerType1 = GlLinkageTriggerType.THIRD_SIGNAL;
		final Calendar c = Calendar.getInstance();// 得到日历实例，初始时间是系统当前时间
		currentHour = 23;
		currentMinute = 59;
		startTime = (TextView) findViewById(R.id.startTime);
		String time = String.format("%02d:%02d", currentHour, currentMinute);
		endTime = (TextView) findViewById(R.id.endTime);
		endTime.setText(time);
		startTime.setText("00:00");
		alarmData.timeEnd = (short) (currentHour * 60 + currentMinute);
		startTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag is set before the dialog is built because createCustomDialog reads it
				// to pick the wheels' start position.
				TimeFlag = true;
				createCustomDialog(LinkScneThirdDevChooseAty.this,
						R.style.CustomDialogNewEx);
			}
		});
		endTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TimeFlag = false;
				createCustomDialog(LinkScneThirdDevChooseAty.this,
						R.style.CustomDialogNewEx);
			}
		});
	};

	// 星期参数
	private void weekDay() {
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
		// Listeners are attached first, so each setChecked that changes a box runs
		// onCheckedChanged; with all seven boxes starting unchecked, Week ends at 1+2+4+8+16+32+64
		// = 127.
		Monday.setChecked(true);
		Wendy.setChecked(true);
		Tuesday.setChecked(true);
		Thursday.setChecked(true);
		Friday.setChecked(true);
		Saturday.setChecked(true);
		Sunday.setChecked(true);
	}

	// 设置时间弹出框
	@SuppressLint("InflateParams")
	public Dialog createCustomDialog(Context context, int style) {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.custom_dialogex_layout, null);
		final Dialog customDialog = new Dialog(context, style);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.custom_timing_layout, null);
		dialogView.addView(dialogViewChild);
		final WheelView hours = (WheelView) dialogViewChild
				.findViewById(R.id.hour);
		// Wheel indexes equal the values: hours 0 to 23, minutes 0 to 59 shown with two digits, so
		// getCurrentItem gives the hour or minute directly.
		hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		hours.setCyclic(true);
		final WheelView mins = (WheelView) dialogViewChild
				.findViewById(R.id.minute);
		mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		mins.setCyclic(true);
		Calendar c = Calendar.getInstance();
		int cHour = c.get(Calendar.HOUR_OF_DAY);
		int cMinute = c.get(Calendar.MINUTE);
		// The Calendar reading is replaced here, so the wheels open at 00:00 for the start field
		// and 23:59 for the end field, not at the time already shown.
		if (TimeFlag) {
			cHour = 0;
			cMinute = 0;
		} else {
			cHour = 23;
			cMinute = 59;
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
		// 点击滚轮效果
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Tapping a visible item scrolls the wheel to it with animation.
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);
		// 滚动轮滚动监听事件
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
		};
		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		TextView setTimeOK = (TextView) dialogViewChild
				.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild
				.findViewById(R.id.settime_cancle);
		// 确定
		setTimeOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int h = hours.getCurrentItem();
				int m = mins.getCurrentItem();
				// Formats with zero padding, e.g. h = 7, m = 5 gives "07:05", the same form the
				// initial texts use.
				timeStr = String.format("%02d:%02d", h, m);
				if (TimeFlag) {
					startTime.setText(timeStr);
					TimeFlag = false;
				} else {
					endTime.setText(timeStr);
					TimeFlag = true;
				}

				// Updated for both fields, but only the end-time branch below turns it into
				// alarmData.timeEnd.
				currentHour = h;
				currentMinute = m;
				// Minutes since midnight, for example 07:30 gives 7 * 60 + 30 = 450.
				// After the flip above, TimeFlag is true only when the end time was edited.
				if (TimeFlag) {
					alarmData.timeEnd = (short) (currentHour * 60 + currentMinute);
				}
				customDialog.dismiss();
			}
		});
		// 取消
		setTimeCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		Window dialogWindow = customDialog.getWindow();
		WindowManager.LayoutParams localLayoutParams = dialogWindow
				.getAttributes();
		// Anchors the dialog to the bottom of the screen; the oversized minimum width makes the
		// content stretch to the full width the window allows.
		localLayoutParams.x = 0;
		localLayoutParams.y = -1000;
		localLayoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		// Shown only for an Activity that is not finishing, since adding a dialog window to a
		// finishing Activity can fail with a BadTokenException. The dialog is returned either way.
		if (context instanceof Activity) {
			if (!((Activity) context).isFinishing()) {
				customDialog.show();
			}
		}
		return customDialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case sets only its own day's bit; Week is then re-summed from all seven, e.g. only
		// Monday and Wendy checked gives 1 + 4 = 5.
		switch (buttonView.getId()) {
		case R.id.Monday:
			if (isChecked) {
				MondayByte = 1;
			} else {
				MondayByte = 0;
			}
			break;
		case R.id.Tuesday:
			if (isChecked) {
				TuesdayByte = 2;
			} else {
				TuesdayByte = 0;
			}
			break;
		case R.id.Wendy:
			if (isChecked) {
				WendyByte = 4;
			} else {
				WendyByte = 0;
			}
			break;
		case R.id.Thursday:
			if (isChecked) {
				ThursdayByte = 8;
			} else {
				ThursdayByte = 0;
			}
			break;
		case R.id.Friday:
			if (isChecked) {
				FridayByte = 16;
			} else {
				FridayByte = 0;
			}
			break;
		case R.id.Saturday:
			if (isChecked) {
				SaturdayByte = 32;
			} else {
				SaturdayByte = 0;
			}
			break;
		case R.id.Sunday:
			if (isChecked) {
				SundayByte = 64;
			} else {
				SundayByte = 0;
			}
			break;
		default:
			break;
		}

		Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte
				+ FridayByte + SaturdayByte + SundayByte;
		// Written on every toggle so the bundle always holds the current mask when confirm is
		// pressed.
		bundle.putInt("Week", Week);
		Log.i("test", "xxxx" + Week);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("test", "recieve broadcast");
			if (action
					.equals("onSecurityGetThirdDevListResponse")) {
				// Rebuilt from GlobalVariable.mSecurityData.m3thPartyDevInfoList on each response.
				// The visible selection is reset, but the device already written into
				// mLinkSceneData is left as it was.
				mDatas.clear();
				for (int i = 0; i < GlobalVariable.mSecurityData.m3thPartyDevInfoList
						.size(); i++) {
					mDatas.add(GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i));
				}
				for (int j = 0; j < mDatas.size(); j++) {
					mapFlag.put(j, false);
				}
				// convert runs per visible row and sets the name, a type-specific icon, the
				// selection marker and the divider.
				mAdapter = new CommonAdapter<SecurityThirdDevInfo>(
						LinkScneThirdDevChooseAty.this, mDatas,
						R.layout.comm_listview_item_tv) {
					@Override
					public void convert(ViewHolder helper,
							final SecurityThirdDevInfo item, int position) {
						helper.getView(R.id.btn).setVisibility(View.VISIBLE);
						TextView name = (TextView) helper.getView(R.id.name);
						name.setText(item.getThirdDevName());
						switch (item.getThirdDevType()) {
						case SECURITY_THIRD_DEV_TYPE_DOOR:
							helper.setImageResource(R.id.icon,
									R.drawable.security_icon_door);
							break;
						case SECURITY_THIRD_DEV_TYPE_GAS:
							helper.setImageResource(R.id.icon,
									R.drawable.security_icon_gas);
							break;
						case SECURITY_THIRD_DEV_TYPE_PIR:
							helper.setImageResource(R.id.icon,
									R.drawable.security_icon_infrard);
							break;
						case SECURITY_THIRD_DEV_TYPE_OTHERS:
							helper.setImageResource(R.id.icon,
									R.drawable.security_icon_other);
							break;
						case SECURITY_THIRD_DEV_TYPE_SHAKE:
							helper.setImageResource(R.id.icon,
									R.drawable.security_icon_shake);
							break;
						case SECURITY_THIRD_DEV_TYPE_SMOKE:
							helper.setImageResource(R.id.icon,
									R.drawable.security_icon_smoke);
							break;
						case SECURITY_THIRD_DEV_TYPE_URGENCY:
							helper.setImageResource(R.id.icon,
									R.drawable.security_icon_sos);
							break;
						default:
							break;
						}
						CheckBox button = (CheckBox) helper.getView(R.id.btn);
						// Unboxes the stored flag, so every bound position needs an entry; the
						// loop above adds one per row before the adapter is created.
						if (mapFlag.get(position)) {
							button.setBackgroundResource(R.drawable.scene_icon_select);
						} else {
							button.setBackgroundDrawable(null);
						}
						if (mDatas.size() > 0) {
							findViewById(R.id.warm_prompt).setVisibility(
									View.GONE);
						}
						// Compares ids with the last item, hiding the divider on the last row and
						// on any row sharing its id.
						if (item.getThirdDevId() == mDatas
								.get(mDatas.size() - 1).getThirdDevId()) {
							helper.getView(R.id.linear).setVisibility(View.GONE);
						} else {
							helper.getView(R.id.linear).setVisibility(View.VISIBLE);
						}
					}
				};
				mListView.setAdapter(mAdapter);
			}
		}
	};
}
