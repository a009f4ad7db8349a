/*
 * Lets the user create or edit a timer scene, which has a name, a time of day, a weekday mask and
 * a push-message flag. The scene is sent to the current scene host through
 * GlobalVariable.mMacroHandle, and the result comes back as a GL_NORMAL_ACTION_ADD or
 * GL_NORMAL_ACTION_CHANGE broadcast. The checkbox listener keeps Week in step with the weekday
 * boxes, and the time dialog keeps timeEnd in step with the shown time. The right top-bar button
 * reads both values when it builds the GlMacroInfo. A 3-second handler runnable reports a timeout
 * unless an ack broadcast removes it first.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.gl.GlMacroAckState;
import com.gl.GlMacroInfo;
import com.gl.GlMacroLinkAlarmType;
import com.gl.GlMacroType;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimingSettingAty extends Activity implements CompoundButton.OnCheckedChangeListener{
	private EditText sceneEdit;
	private CheckBox Monday = null;
	private CheckBox Tuesday = null;
	private CheckBox Wendy = null;
	private CheckBox Thursday = null;
	private CheckBox Friday = null;
	private CheckBox Saturday = null;
	private CheckBox Sunday = null;
	private ViewBar topbar;
	private GlMacroInfo macroInfo;
	/**
	 * Per-day bit values (0 or the day's bit), summed into Week by onCheckedChanged.
	 */
	private int MondayByte;
	private int TuesdayByte;
	private int WendyByte;
	private int ThursdayByte;
	private int FridayByte;
	private int SaturdayByte;
	private int SundayByte;
	// bit mask of the selected weekdays, Monday is bit 0
	private int Week = 0;
	/**
	 * True when the launching intent asked to edit an existing scene; it selects macroChange over
	 * macroAdd on confirm.
	 */
	private Boolean changeFlag = false;
	private Boolean addSceneFlag = false;
	private CheckBox messageCheckBox;
	/**
	 * Scheduled time as minutes since midnight, for example 07:30 gives 7*60+30 = 450.
	 */
	private short timeEnd;
	/**
	 * Handles the host's acks for add and change requests; acks from any other device id are
	 * ignored.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Intent intentEx = new Intent();
			intentEx.setClass(TimingSettingAty.this, CommonAddExecuteAty.class);
			// Only an OK change ack from the current scene host ends with finish() below.
			if (action.equals("GL_NORMAL_ACTION_ADD")) {
				switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.mAckState) {
				case OK:
					// On a successful add, the new macro id is stored in the current room info and
					// the execute-action screen opens; its result arrives in onActivityResult
					// under request code 52.
					if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.mSceneHost.getDevId()) {
						handler.removeCallbacks(runnable);
						SimpleHUD.showSuccessMessage(
								TimingSettingAty.this,
								getResources().getString(
										R.string.text_add_scene_success), false);
						GlobalVariable.mCurrentRoomInfo.macroId = GlobalVariable.mMacroCallBack.glMacroActAckInfo
								.getMacroId();
						TimingSettingAty.this.startActivityForResult(intentEx,
								52);
					}
					break;
				case RUNNING_OR_FULL:
					SimpleHUD.showErrorMessage(
							TimingSettingAty.this,
							getResources().getString(R.string.text_scene_full),
							false);
					break;
				case ERR:
					SimpleHUD.showErrorMessage(TimingSettingAty.this,
							getResources()
									.getString(R.string.text_add_scene_fail),
							true);
					break;
				default:
					break;
				}
			}
			if (action.equals("GL_NORMAL_ACTION_CHANGE")) {
				if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.mSceneHost.getDevId()
						&& GlobalVariable.mMacroCallBack.glMacroActAckInfo.mAckState == GlMacroAckState.OK) {
					handler.removeCallbacks(runnable);
					intentEx = new Intent();
					intentEx.putExtra("name", sceneEdit.getText().toString());
					// Result code 5 tells the caller the edit succeeded and carries the new name
					// back in the "name" extra.
					TimingSettingAty.this.setResult(5, intentEx);
					SimpleHUD.showSuccessMessage(
							TimingSettingAty.this,
							getResources().getString(
									R.string.text_scene_change_success), true);
					TimingSettingAty.this.finish();
				}
			}
		}
	};
	/**
	 * Hour and minute currently shown in item_tv_time; they start as the wall-clock time or the
	 * edited scene's time.
	 */
	int currentHour;
	int currentMinute;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timingscene_set_clock);
		// Setup only runs while the main activity and smart service are alive; otherwise the app
		// is relaunched from its launcher intent and this process is killed.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			findView();
			Calendar c = Calendar.getInstance();
			int cHour = c.get(Calendar.HOUR_OF_DAY);
			int cMinute = c.get(Calendar.MINUTE);
			IntentFilter filter = new IntentFilter();
			filter.addAction("GL_NORMAL_ACTION_ADD");
			filter.addAction("GL_NORMAL_ACTION_CHANGE");
			registerReceiver(mBroadcastReceiver, filter);
			currentHour = cHour;
			currentMinute = cMinute;
			TextView tvTime = (TextView) findViewById(R.id.item_tv_time);
			messageCheckBox = (CheckBox) findViewById(R.id.message);
			messageCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							messageCheckBox.setChecked(arg1);
						}
					});
			// Hides the soft keyboard when a touch starts anywhere on the scroll view.
			findViewById(R.id.mScrollview).setOnTouchListener(
					new View.OnTouchListener() {
						private InputMethodManager manager;

						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
								if (getCurrentFocus() != null
										&& getCurrentFocus().getWindowToken() != null) {
									manager.hideSoftInputFromWindow(
											getCurrentFocus().getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
							}
							// Returning false leaves the touch unconsumed, so the scroll view
							// still scrolls.
							return false;
						}
					});
			String time = String.format("%02d:%02d", currentHour,
					currentMinute);
			tvTime.setText(time);
			// In edit mode the caller supplies the scene's time, name, push flag and weekday mask.
			if (getIntent().getExtras() != null) {
				changeFlag = getIntent().getExtras().getBoolean("change");
				if (changeFlag) {
					tvTime.setText(getIntent().getExtras().getString("time"));
					topbar.setrightText(R.string.text_confirm);
					String getTime = getIntent().getExtras().getString("time");
					// Time is expected as "HH:MM": "08:05" gives hour 8 from characters 0-1 and
					// minute 5 from characters 3-4.
					currentHour = Integer.valueOf(getTime.substring(0, 2));
					currentMinute = Integer.valueOf(getTime.substring(3, 5));
					topbar.settilteText(R.string.text_edit_scene);
					String name = getIntent().getExtras().getString("sceneName");
					sceneEdit.setText(name);
					sceneEdit.setSelection(name.length());
					if(getIntent().getIntExtra("Onoff", 0)==0){
						messageCheckBox.setChecked(false);
					}else {
						messageCheckBox.setChecked(true);
					}
					// Each bit of the mask checks one day box, Monday 0x01 up to Sunday 0x40;
					// checking a box fires onCheckedChanged, which rebuilds Week from these
					// states.
					int week = getIntent().getExtras().getInt("week");
					if ((week & 0x40) == 0x40) {
						Sunday.setChecked(true);
					} else {
						Sunday.setChecked(false);
					}
					if ((week & 0x20) == 0x20) {
						Saturday.setChecked(true);
					} else {
						Saturday.setChecked(false);
					}
					if ((week & 0x10) == 0x10) {
						Friday.setChecked(true);
					} else {
						Friday.setChecked(false);
					}
					if ((week & 0x08) == 0x08) {
						Thursday.setChecked(true);
					} else {
						Thursday.setChecked(false);
					}
					if ((week & 0x04) == 0x04) {
						Wendy.setChecked(true);
					} else {
						Wendy.setChecked(false);
					}
					if ((week & 0x02) == 0x02) {
						Tuesday.setChecked(true);
					} else {
						Tuesday.setChecked(false);
					}
					if ((week & 0x01) == 0x01) {
						Monday.setChecked(true);
					} else {
						Monday.setChecked(false);
					}
				}
			}
			// A new scene defaults to every day, so Week becomes 0x7F once the listeners have run.
			if (!changeFlag) {
				Monday.setChecked(true);
				Tuesday.setChecked(true);
				Wendy.setChecked(true);
				Thursday.setChecked(true);
				Friday.setChecked(true);
				Saturday.setChecked(true);
				Sunday.setChecked(true);
			}
			// Computed after any edit-mode override so that it matches the time on screen.
			timeEnd = (short) (currentHour*60+currentMinute);
		}else {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
	        finish();
	        android.os.Process.killProcess(android.os.Process.myPid());
	        System.exit(0);
		}
	}

	/**
	 * Binds the views and installs the click handlers; it must run before the checkboxes are
	 * touched in onCreate, because their listeners are attached here.
	 */
	private void findView() {
		topbar = (ViewBar) findViewById(R.id.timing_topbar);
		sceneEdit = (EditText) findViewById(R.id.scene_name);
		final RelativeLayout rlChooseTime = (RelativeLayout) findViewById(R.id.item_choose_time);
		rlChooseTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				createCustomDialog(TimingSettingAty.this, R.style.CustomDialogNewEx);
			}
		});

		topbar.setRightClick(new ViewBar.RightListener() {

			@Override
			public void rightClick() {
				String senceName = sceneEdit.getText().toString();
				// Rejects an empty name or a name whose ByteUtil.Stringlength exceeds 24 before
				// anything is sent.
				if (TextUtils.isEmpty(senceName)) {
					SimpleHUD.showInfoMessage(
							TimingSettingAty.this,
							getResources().getString(
									R.string.text_scene_no_empty), false);
				} else if(ByteUtil.Stringlength(senceName)>24){
					SimpleHUD.showInfoMessage(TimingSettingAty.this, getResources().getString(R.string.text_number_limit), false);
				}else {
					int push;
					if(messageCheckBox.isChecked()){
						push=1;
					}else {
						push=0;
					}
					
					// Change reuses the room's stored macroId; add passes 1 and relies on the ack
					// to supply the real id.
					if (changeFlag) {
						macroInfo = new GlMacroInfo(GlobalVariable.mCurrentRoomInfo.macroId,
								(byte) 1, GlMacroType.GL_MACRO_TIMER, senceName,
								(byte)push, (byte) 1,timeEnd, (byte) Week, GlMacroLinkAlarmType.UNLINK, (byte) 0);
						GlobalVariable.mMacroHandle.macroChange(GlobalVariable.mSceneHost.getDevId(),
								macroInfo);
					} else {
						addSceneFlag = true;
						macroInfo = new GlMacroInfo((byte) 1, (byte)1,
								GlMacroType.GL_MACRO_TIMER, senceName, (byte)push,
								(byte) 1, timeEnd, (byte) Week, GlMacroLinkAlarmType.UNLINK, (byte) 0);
						GlobalVariable.mMacroHandle.macroAdd(GlobalVariable.mSceneHost.getDevId(), macroInfo);
						GlobalVariable.SceneFlg =1;
						GlobalVariable.mCurrentRoomInfo.sceneName = senceName;
						SimpleHUD.showLoadingMessage(
								TimingSettingAty.this,
								getResources().getString(
										R.string.text_requesting), true);
						// If no ack removes this runnable within 3 seconds, a timeout error is
						// shown.
						handler.postDelayed(runnable, 3000);
					}
				}
			}
		});
		Monday = (CheckBox) findViewById(R.id.Monday);
		Tuesday = (CheckBox) findViewById(R.id.Tuesday);
		Wendy = (CheckBox) findViewById(R.id.Wendy);
		Thursday = (CheckBox) findViewById(R.id.Thursday);
		Friday = (CheckBox) findViewById(R.id.Friday);
		Saturday = (CheckBox) findViewById(R.id.Saturday);
		Sunday = (CheckBox) findViewById(R.id.Sunday);
		// All seven boxes share this activity's onCheckedChanged, which tells them apart by view
		// id.
		Monday.setOnCheckedChangeListener(this);
		Wendy.setOnCheckedChangeListener(this);
		Tuesday.setOnCheckedChangeListener(this);
		Thursday.setOnCheckedChangeListener(this);
		Friday.setOnCheckedChangeListener(this);
		Saturday.setOnCheckedChangeListener(this);
		Sunday.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean arg1) {
		int id = view.getId();
		switch (id) {
		case R.id.Monday:
			if (arg1) {
				MondayByte = 0x01;
			} else {
				MondayByte = 0x00;
			}
			break;
		case R.id.Tuesday:
			if (arg1) {
				TuesdayByte = 0x02;
			} else {
				TuesdayByte = 0x00;
			}
			break;
		case R.id.Wendy:
			if (arg1) {
				WendyByte = 0x04;
			} else {
				WendyByte = 0x00;
			}
			break;
		case R.id.Thursday:
			if (arg1) {
				ThursdayByte = 0x08;
			} else {
				ThursdayByte = 0x00;
			}
			break;
		case R.id.Friday:
			if (arg1) {
				FridayByte = 0x10;
			} else {
				FridayByte = 0x00;
			}
			break;
		case R.id.Saturday:
			if (arg1) {
				SaturdayByte = 0x20;
			} else {
				SaturdayByte = 0x00;
			}
			break;
		case R.id.Sunday:
			if (arg1) {
				SundayByte = 0x40;
			} else {
				SundayByte = 0x00;
			}
			break;
		}
		// The bits never overlap, so the sum equals a bitwise OR of the selected days.
		Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte
				+ FridayByte + SaturdayByte + SundayByte;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 4) {
			setResult(5);
			finish();
		}
	}
	/**
	 * Main-thread handler that runs the request-timeout runnable; ack handling and onDestroy
	 * remove the pending runnable.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			SimpleHUD.showErrorMessage(TimingSettingAty.this, getResources()
					.getString(R.string.text_request_time_out), true);
		}
	};

	// 自定义Dialog的显示
	public Dialog createCustomDialog(Context mContext,int theme) {
		// 外层布局
		LinearLayout timeLayout = (LinearLayout) View.inflate(mContext,
				R.layout.custom_dialogex_layout, null);
		// Builds a bottom dialog with hour and minute wheels; pressing OK copies the picked values
		// into currentHour, currentMinute, timeEnd and the time label.
		final Dialog customDialog = new Dialog(mContext, theme);
		// 得到第二层数布局--自定义的布局
		LinearLayout timeLayoutChild = (LinearLayout) View.inflate(mContext,
				R.layout.custom_timing_layout, null);
		timeLayout.addView(timeLayoutChild);
		final WheelView hours = (WheelView) timeLayoutChild
				.findViewById(R.id.hour);
		// Hours run 0-23 and minutes 0-59 (two-digit labels); both wheels wrap around.
		hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		hours.setCyclic(true);
		hours.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		
		final WheelView mins = (WheelView) timeLayoutChild
				.findViewById(R.id.minute);
		mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		mins.setCyclic(true);
		mins.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		Calendar c = Calendar.getInstance();
		int cHour = c.get(Calendar.HOUR_OF_DAY);
		int cMinute = c.get(Calendar.MINUTE);

		// The wheels start at the current wall-clock time, not at the time already shown.
		hours.setCurrentItem(cHour);
		mins.setCurrentItem(cMinute);
		
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};

		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);

		// Tapping a wheel item scrolls to that item with animation.
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};

		hours.addClickingListener(click);
		mins.addClickingListener(click);

		TextView setTimeOK = (TextView) timeLayoutChild.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) timeLayoutChild.findViewById(R.id.settime_cancle);
		
		setTimeOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int h = hours.getCurrentItem();
				int m = mins.getCurrentItem();
				TextView tvTime = (TextView) findViewById(R.id.item_tv_time);
				String time = String.format("%02d:%02d", h, m);
				tvTime.setText(time);
				currentHour = h;
				currentMinute = m;
				// timeEnd must be updated here, because confirm reads timeEnd rather than the
				// label.
				timeEnd = (short) (currentHour*60+currentMinute);
				customDialog.dismiss();
			}
		});
		setTimeCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		// 设置window属性
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow()
				.getAttributes();
		localLayoutParams.x = 0;
		// Anchors the dialog to the bottom edge; the large minimum width makes the layout fill the
		// window width.
		localLayoutParams.y = -1000;
		localLayoutParams.gravity = Gravity.BOTTOM;
		// 将属性设置给窗体
		timeLayout.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		// 设置点击外围解散
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(timeLayout);
		// Shows the dialog only while the owning activity is not finishing.
		if(mContext instanceof Activity && !((Activity) mContext).isFinishing()){
			customDialog.show();
		}
		return customDialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TimingSettingAty");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TimingSettingAty");
		MobclickAgent.onPause(this);
	}
}
