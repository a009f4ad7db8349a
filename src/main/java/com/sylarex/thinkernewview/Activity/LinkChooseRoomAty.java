/*
 * Collects one linkage trigger condition and hands it back to the calling screen: a room, humidity
 * or temperature, a comparison direction, a threshold, a set of weekdays and a start/end time.
 * onCreate runs initView only when MainActivity.mainIsOpen is set and GlobalVariable.mSmartService
 * is not null; otherwise it relaunches the app's launch intent and ends the process. initView
 * fills in defaults (temperature, 24, all seven days, 00:00 to 23:59) and wires the listeners. The
 * listeners write straight into shared GlobalVariable state (mLinkSceneData, mCurrentRoomInfo).
 * The top bar's right button checks the inputs, adds the final fields, and finishes with result
 * code 70 and a Bundle.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinernewview.router.data.AlarmData;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.CustomPopupWindow;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.LeftListener;
import com.sylarex.thinkernewview.custom.ViewBar.RightListener;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ImageAdapter;
import com.gl.GlCompareType;
import com.gl.GlLinkageTriggerType;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Implements OnCheckedChangeListener so that the seven weekday checkboxes can share the
 * class-level onCheckedChanged; the other checkboxes use their own anonymous listeners.
 */
@SuppressLint("InflateParams")
public class LinkChooseRoomAty extends Activity implements OnCheckedChangeListener {
	private RelativeLayout humiture;
	private TextView humitureTv;
	private CheckBox humitureImg;
	
	private TextView value;
	private TextView valueTv;
	CustomPopupWindow customPopupWindow;
	private CheckBox compareCheckBox;
	private RelativeLayout compare;
	
	/**
	 * Parallel to conditionName: index 0 is humidity and index 1 is temperature, matching the
	 * LINKAGE_TRIGGER_TYPE_* values, so valueType can index both arrays.
	 */
	String[] degreePercent = { "%", "\u00B0C" };
	int[] conditionName = { R.string.text_humidity,
			R.string.text_temperature };
	private Gallery gallery;
	private ImageAdapter mImgAdapter;
	private List<Integer> imgList;
	private List<String> mNameList;
	private ArrayList<RoomInfo> listRoomDatas;
	private ViewBar topbar;

	private String roomName;

	private int currentPosition;

	/**
	 * These equal the array indices in degreePercent and conditionName and select which title
	 * setTime shows.
	 */
	final int LINKAGE_TRIGGER_TYPE_HUMIDITY = 0;
	final int LINKAGE_TRIGGER_TYPE_TEMPERATURE = 1;
	/**
	 * Guards the value dialog and the confirm button; initView sets it true, and both popup
	 * choices set it true again.
	 */
	private Boolean flag = false;
	private CustomAlertDialog dialogInput;
	private int valueType;

	TextView startTime, endTime;
	private CheckBox Monday, Tuesday, Wendy, Thursday, Friday, Saturday, Sunday;
	/**
	 * Weekday bitmask rebuilt by onCheckedChanged; 0 means no day is checked, and rightClick
	 * refuses to finish in that case.
	 */
	private int Week;
	/**
	 * Each field holds its day's bit value when that day is checked, and 0 when it isn't.
	 */
	private int MondayByte = 0;
	private int TuesdayByte = 0;
	private int WendyByte = 0;
	private int ThursdayByte = 0;
	private int FridayByte = 0;
	private int SaturdayByte = 0;
	private int SundayByte = 0;

	/**
	 * Rooms whose host device MD5 matches the current scene host; gallery positions index this
	 * list, not the full room list.
	 */
	private ArrayList<RoomInfo> mRoomInfos = new ArrayList<RoomInfo>();
	/**
	 * True while the start time is being edited and false for the end time; createCustomDialog
	 * reads it to choose the target TextView and the initial wheel position.
	 */
	private boolean TimeFlag;
	/**
	 * Only timeEnd is written in this class, as minutes since midnight.
	 */
	public AlarmData alarmData = new AlarmData();
	String timeStr;
	/**
	 * Initialised to the current clock time in initView, then overwritten by each confirmed wheel
	 * pick.
	 */
	int currentHour;
	int currentMinute;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除title布局 Window.FEATURE_NO_TITLE
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_condition_choose_room);
		// Both the open main screen and a live service are preconditions for using GlobalVariable
		// state in initView.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			initView();
		} else {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);  
            finish();
            // The process is ended right after the launch intent is queued, so none of this
            // activity's views are set up on this path.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
		}
	}

	/**
	 * Shows a numeric input dialog titled with title; confirming writes the entered text into
	 * timeout, or "0" when the text is empty or null.
	 */
	private void setTime(final TextView timeout, String title) {
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				this);
		customBuilder.setTitle(title);
		customBuilder.setPositiveButton(R.string.text_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		// The button labelled text_yes is the one that applies the value; the text_no button only
		// dismisses.
		customBuilder.setNegativeButton(R.string.text_yes,
				new DialogInterface.OnClickListener() {
					private CustomAlertDialog.Builder customBuilderCancel;

					public void onClick(DialogInterface dialog, int which) {
						customBuilderCancel = new CustomAlertDialog.Builder(LinkChooseRoomAty.this);
						// Uses the dialogInput field, which is reassigned on every setTime call,
						// so it always refers to the dialog built by this call.
						dialogInput.dismiss();
						if(customBuilder.getEditString() != null && !customBuilder.getEditString().equals("")) {
							timeout.setText(customBuilder.getEditString());
						} else {
							timeout.setText("0");
						}
					}
				});
		dialogInput = customBuilder.create(DialogType.InputDialog);
		EditText editText = customBuilder.getEdit();
		// Number-only input keeps the value numeric for parseInt in rightClick, but very long
		// digit strings still overflow an int and reach the NumberFormatException branch there.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setMaxLines(4);
		dialogInput.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The keyboard is requested in onShow so that the edit field is already in a
				// visible window.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialogInput.show();
	}

	@SuppressLint("DefaultLocale")
	private void initView() {
		CheckBox message = (CheckBox) findViewById(R.id.message);
		message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				((CheckBox)findViewById(R.id.message)).setChecked(arg1);
				// Mirrors the message checkbox into the shared scene data.
				GlobalVariable.mLinkSceneData.isMessage = arg1;
			}

		});
		compare = (RelativeLayout) findViewById(R.id.compare);
		value = (TextView) findViewById(R.id.value);
		value.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(flag) {
					if(valueType == LINKAGE_TRIGGER_TYPE_HUMIDITY) {
						setTime((TextView)arg0, getResources().getString(R.string.text_set_h_value));
					} else {
						setTime((TextView)arg0, getResources().getString(R.string.text_set_t_value));
					}
				} else {
					Toast.makeText(LinkChooseRoomAty.this, R.string.text_no_choose_condition, Toast.LENGTH_SHORT).show();
				}
			}
		});
		valueTv = (TextView) findViewById(R.id.value_tv);
		humitureTv = (TextView) findViewById(R.id.humiture_Tv);
		humiture = (RelativeLayout) findViewById(R.id.humiture);
		humitureImg = (CheckBox) findViewById(R.id.humiture_img);
		compare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the whole compare row forwards a click to both the checkbox and its
				// image, so the row acts like the checkbox itself.
				findViewById(R.id.compare_checkBox).performClick();
				findViewById(R.id.compare_img).performClick();
			}
		});
	
		compareCheckBox = (CheckBox) findViewById(R.id.compare_checkBox);
		// Default comparison is "bigger". Each checkbox click flips between smaller and bigger
		// through firstChoose: the first click gives SAMALLER, the second BIGER again.
		GlobalVariable.mLinkSceneData.mCompareType1 = GlCompareType.GL_COMPARE_BIGER;
		compareCheckBox.setOnClickListener(
				new OnClickListener() {
                     @Override
                     public void onClick(View arg0) {
    					if(!firstChoose) {
							GlobalVariable.mLinkSceneData.mCompareType1 = GlCompareType.GL_COMPARE_SAMALLER;
    						firstChoose = true;
    					} else {
							GlobalVariable.mLinkSceneData.mCompareType1 = GlCompareType.GL_COMPARE_BIGER;
    						firstChoose = false;
    					}
                     }
                 });
		
		// Defaults to temperature with threshold "24" and flag true, so the user can confirm
		// without opening the selector.
		valueTv.setText(degreePercent[1]);
		value.setText("24");
		humitureTv.setText(conditionName[1]);
		GlobalVariable.mLinkSceneData.triggerType1 =GlLinkageTriggerType.TEMPERATURE;
		valueType = LINKAGE_TRIGGER_TYPE_TEMPERATURE;
		flag = true;
		
		Monday = (CheckBox)findViewById(R.id.Monday);
		Tuesday	= (CheckBox)findViewById(R.id.Tuesday);
		Wendy = (CheckBox)findViewById(R.id.Wendy);
		Thursday = (CheckBox)findViewById(R.id.Thursday);
		Friday = (CheckBox)findViewById(R.id.Friday);
		Saturday = (CheckBox)findViewById(R.id.Saturday);
		Sunday = (CheckBox)findViewById(R.id.Sunday);
		Monday.setOnCheckedChangeListener(this);
		Wendy.setOnCheckedChangeListener(this);
		Tuesday.setOnCheckedChangeListener(this);
		Thursday.setOnCheckedChangeListener(this);
		Friday.setOnCheckedChangeListener(this);
		Saturday.setOnCheckedChangeListener(this);
		Sunday.setOnCheckedChangeListener(this);
		// Listeners are attached first, so each setChecked call fires onCheckedChanged; after all
		// seven, Week is 1+2+4+8+16+32+64 = 127.
		Monday.setChecked(true);
		Wendy.setChecked(true);
		Tuesday.setChecked(true);
		Thursday.setChecked(true);
		Friday.setChecked(true);
		Saturday.setChecked(true);
		Sunday.setChecked(true);
		
		humiture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// Toggles the arrow checkbox, then shows a popup whose two entries switch unit,
				// label, triggerType1 and valueType between humidity (index 0) and temperature
				// (index 1).
				humitureImg.performClick();
				customPopupWindow = CustomPopupWindow.CreatPopupWindow(LinkChooseRoomAty.this, R.layout.textview_popupwindow);
				customPopupWindow.getView().findViewById(R.id.first).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						valueTv.setText(degreePercent[0]);
						humitureTv.setText(conditionName[0]);
						GlobalVariable.mLinkSceneData.triggerType1 = GlLinkageTriggerType.HUMIDITY;
						flag = true;
						customPopupWindow.dismiss();
						valueType = LINKAGE_TRIGGER_TYPE_HUMIDITY;
					}
					
				});
				 
				TextView first = (TextView)customPopupWindow.getView().findViewById(R.id.first);
				first.setText(conditionName[0]);
				TextView seconde = (TextView)customPopupWindow.getView().findViewById(R.id.seconde);
				seconde.setText(conditionName[1]);
				customPopupWindow.getView().findViewById(R.id.seconde).setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						valueTv.setText(degreePercent[1]);
						humitureTv.setText(conditionName[1]);
						GlobalVariable.mLinkSceneData.triggerType1 = GlLinkageTriggerType.TEMPERATURE;
						flag = true;
						customPopupWindow.dismiss();
						valueType = LINKAGE_TRIGGER_TYPE_TEMPERATURE;
					}
					
				});
				// A mostly opaque black ARGB background; the popup width matches the row so the
				// dropdown lines up under it.
				ColorDrawable dw = new ColorDrawable(0xF0000000);
				customPopupWindow.setBackgroundDrawable(dw);
				customPopupWindow.setWidth(humiture.getWidth());
				customPopupWindow.showAsDropDown(arg0);
			}
		});
		
		
		gallery = (Gallery) findViewById(R.id.mygallery);

		// When the room list is empty, no adapter is set and mImgAdapter stays null. Rooms are
		// kept only when their host MD5 string equals the scene host's.
		if (GlobalVariable.mRoomsHandle.getRoomList().size() > 0) {
			imgList = new ArrayList<Integer>();
			mNameList = new ArrayList<String>();
			listRoomDatas = GlobalVariable.mRoomsHandle.getRoomList();
			mRoomInfos.clear();
			for (int i = 0; i < listRoomDatas.size(); i++) {
				String str = MD5Generator.bytes2String(GlobalVariable.mRoomsHandle
						.getRoomList().get(i).getHostDevMd5());
				if (str.equals(MD5Generator.bytes2String(GlobalVariable.mSceneHost
						.getDevMd5()))) {
					mRoomInfos.add(listRoomDatas.get(i));
				}
			}
			
			// imgList and mNameList are filled in step with mRoomInfos, but the adapter is built
			// from mRoomInfos alone.
			for (int i = 0; i < mRoomInfos.size(); i++) {
				imgList.add(R.drawable.room_img_example);
				mNameList.add(mRoomInfos.get(i).getRoomName());
			}
			mImgAdapter = new ImageAdapter(LinkChooseRoomAty.this,
					mRoomInfos);
			gallery.setAdapter(mImgAdapter);
		}
		topbar = (ViewBar) findViewById(R.id.condition_dev_topbar);
		topbar.setLeftClick(new LeftListener() {

			@Override
			public void leftClick() {
				LinkChooseRoomAty.this.finish();
			}
		});
		compareCheckBox = (CheckBox) findViewById(R.id.compare_checkBox);
		compareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				compareCheckBox.setChecked(arg1);
			}

		});
		topbar.setRightClick(new RightListener() {

			@Override
			public void rightClick() {
				// Checks run in order: a condition is chosen, at least one weekday, then a
				// parsable value. The first failure shows a message and returns without finishing.
				if(!flag) {
					Toast.makeText(LinkChooseRoomAty.this, R.string.text_no_choose_condition, Toast.LENGTH_SHORT).show();
					return;
				} 
				if(Week == 0) {
					SimpleHUD.showInfoMessage(LinkChooseRoomAty.this, getResources().getString(R.string.text_week_is_not_zero), false);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("humiture", humitureTv.getText().toString());
				bundle.putBoolean("compare", compareCheckBox.isChecked());
				// An empty value field is treated as 0 both in the bundle and in mTriggerValue1.
				if(value.getText().toString().equals("")) {
					bundle.putInt("values", 0);
					GlobalVariable.mLinkSceneData.mTriggerValue1 = 0;
				} else {
					int number;
					try {
						number = Integer.parseInt(value.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(LinkChooseRoomAty.this, valueType == LINKAGE_TRIGGER_TYPE_HUMIDITY ? R.string.text_set_h_value : R.string.text_set_t_value, Toast.LENGTH_SHORT).show();
						return;
					}
					bundle.putInt("values", number);
					// The bundle keeps the full int, but the scene data keeps only the low byte:
					// for example, 300 becomes 44 and 200 becomes -56.
					GlobalVariable.mLinkSceneData.mTriggerValue1 = (byte) number;
				}
				bundle.putString("unit", valueTv.getText().toString());
				bundle.putInt("Week", Week);
				bundle.putString("startTime", startTime.getText().toString());
				bundle.putString("endTime", endTime.getText().toString());
				// Stays null if the gallery never reported a selection.
				bundle.putString("roomName", roomName);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// Result code 70 is how the caller recognises this condition result; oneCondition
				// marks that trigger 1 has been filled in.
				LinkChooseRoomAty.this.setResult(70, intent);
				GlobalVariable.mLinkSceneData.oneCondition = true;
				LinkChooseRoomAty.this.finish();
			}
		});
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Moves the highlight and records the chosen room globally; devId1 becomes that
				// room's temperature/humidity device id, and the alarm slave type is reset to 0.
				mImgAdapter.setSelectItem(position);
				mImgAdapter.notifyDataSetChanged();
				roomName = mRoomInfos.get(position).getRoomName();
				GlobalVariable.mCurrentRoomInfo.roomInfo = mRoomInfos
						.get(position);
				GlobalVariable.mCurrentRoomInfo.roomId = mRoomInfos.get(position)
						.getRoomId();
				GlobalVariable.mLinkSceneData.devId1 = mRoomInfos.get(position).getTempHumDevId();
				GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = 0;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		// Any touch-down on the root layout hides the soft keyboard from the focused view.
		// Returning true consumes the event.
		findViewById(R.id.main).setOnTouchListener(
				new android.view.View.OnTouchListener() {
					private InputMethodManager manager;

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
							if (LinkChooseRoomAty.this.getCurrentFocus() != null)
								if (LinkChooseRoomAty.this.getCurrentFocus()
										.getWindowToken() != null) {
									manager.hideSoftInputFromWindow(
											LinkChooseRoomAty.this
													.getCurrentFocus()
													.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
						}
						return true;
					}
				});
		
		// The current time only seeds currentHour/currentMinute. The displayed window defaults to
		// 00:00–23:59, and 23*60+59 = 1439 is stored as timeEnd to match the shown end time.
		Calendar c = Calendar.getInstance();
		int cHour = c.get(Calendar.HOUR_OF_DAY);
		int cMinute = c.get(Calendar.MINUTE);
		currentHour = cHour;
		currentMinute = cMinute;
		startTime = (TextView) findViewById(R.id.startTime);
		int endTimeint = 23 * 60 + 59;
		String nextTime = String.format("%02d:%02d", 23,
				59);
		endTime = (TextView) findViewById(R.id.endTime);
		endTime.setText(nextTime);
		startTime.setText("00:00");
		alarmData.timeEnd = (short) endTimeint;
		startTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// TimeFlag must be set before the dialog is built, because createCustomDialog
				// reads it to choose the wheel start and the field to update.
				TimeFlag = true;
				createCustomDialog(LinkChooseRoomAty.this, R.style.CustomDialogNewEx);
			}
			
		});
		endTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TimeFlag = false;
				createCustomDialog(LinkChooseRoomAty.this, R.style.CustomDialogNewEx);
			}
		});
	}

	/**
	 * Builds a bottom dialog with two cyclic wheels (hours 0–23, minutes 0–59, zero-padded). The
	 * wheels start at 00:00 when editing the start time and at 23:59 for the end time, whatever
	 * the field currently shows. OK writes "HH:mm" into the target field.
	 */
	public Dialog createCustomDialog(Context context, int style) {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.custom_dialogex_layout, null);

		final Dialog customDialog = new Dialog(context, style);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_timing_layout, null);
		dialogView.addView(dialogViewChild);
		final WheelView hours = (WheelView) dialogViewChild
				.findViewById(R.id.hour);
		hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		hours.setCyclic(true);
		final WheelView mins = (WheelView) dialogViewChild
				.findViewById(R.id.minute);
		mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		mins.setCyclic(true);
		if (TimeFlag) {
			hours.setCurrentItem(0);
			mins.setCurrentItem(0);
		} else {
			hours.setCurrentItem(23);
			mins.setCurrentItem(59);
		}

		// The changing and scrolling listeners have empty bodies, so only clicks change the wheels
		// beyond normal scrolling.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		};

		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);

		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Tapping a visible item scrolls the wheel to it with animation.
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
			}
		};

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);

		TextView setTimeOK = (TextView) dialogViewChild
				.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild
				.findViewById(R.id.settime_cancle);
		setTimeOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both adapters start at 0, so the item index equals the hour or minute value,
				// e.g. index 7 and 30 give "07:30".
				int h = hours.getCurrentItem();
				int m = mins.getCurrentItem();
				timeStr = String.format("%02d:%02d", h,
						m);
				if (TimeFlag) {
					startTime.setText(timeStr);
					// TimeFlag is flipped after each confirm, so the comment below reads it with
					// the opposite meaning.
					TimeFlag = false;
				} else {
					endTime.setText(timeStr);
					TimeFlag = true;
				}

				currentHour = h;
				currentMinute = m;

				// Minutes since midnight of the picked time, e.g. 07:30 gives 450. TimeFlag was
				// flipped above, so true here means the end time was picked.
				if (TimeFlag) {
					alarmData.timeEnd = (short)(currentHour * 60 + currentMinute);
				}
				customDialog.dismiss();
			}
		});
		setTimeCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow()
				.getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = -1000;

		// Bottom gravity with the negative y offset pins the dialog to the screen bottom; the huge
		// minimum width makes the content as wide as the window allows.
		localLayoutParams.gravity = Gravity.BOTTOM;
		// 设置显示全屏
		dialogView.setMinimumWidth(10000);

		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);

		// The dialog is shown only for an Activity context that is not finishing; it is returned
		// either way, so callers may get a dialog that was never shown.
		if (context instanceof Activity) {
			if (!((Activity) context).isFinishing()) {
				customDialog.show();
			}
		}
		return customDialog;
	}

	@Override
	protected void onDestroy() {
		// Relies on gallery having been bound in initView.
		gallery.destroyDrawingCache();
		super.onDestroy();
	}
	/**
	 * False means the current comparison is BIGER; the compare checkbox click handler flips it on
	 * every click.
	 */
	private boolean firstChoose = false;
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Each day stores its bit when checked and 0 when unchecked, e.g. Monday and Friday alone
		// give 1 + 16 = 17. Other ids change nothing but still cause Week to be recomputed.
		switch (arg0.getId()) {
		case R.id.Monday:
			if(arg1) MondayByte = 1;
			else MondayByte = 0;
			break;
		case R.id.Tuesday:
			if(arg1) TuesdayByte = 2;
			else TuesdayByte = 0;
			break;
		case R.id.Wendy:
			if(arg1) WendyByte = 4;
			else WendyByte = 0;
			break;
		case R.id.Thursday:
			if(arg1) ThursdayByte = 8;
			else ThursdayByte = 0;
			break;
		case R.id.Friday:
			if(arg1) FridayByte = 16;
			else FridayByte = 0;
			break;
		case R.id.Saturday:
			if(arg1) SaturdayByte = 32;
			else SaturdayByte = 0;
			break;
		case R.id.Sunday:
			if(arg1) SundayByte = 64;
			else SundayByte = 0;
			break;
		default:
			break;
		}
		// one bit per checked weekday
		Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte + SundayByte;
		
		// Logs the recomputed mask under the tag "test".
		Log.i("test", Week + "");
	}
}
