/*
 * Collects the condition settings for a humidity or temperature linkage, which are time window,
 * weekdays, push flag and, when adding, a room, and sends them as a linkage add or change. The
 * constructor arguments pick between add mode and base-edit mode, and initData fills the controls
 * either with defaults or from GlobalVariable.glNewLinkageInfo. Checkbox and time-wheel callbacks
 * keep the fields start, end, Week and pushMessage current. newLinkSet reads them, calls
 * macroNewLinkageSet and arms a 3-second timeout. The broadcast receiver cancels that timeout when
 * a reply arrives and then advances the pager or finishes the activity.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinernewview.router.data.AlarmData;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ImageAdapter;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.gl.GlLinkageTriggerType;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNormalAction;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

@SuppressLint("ValidFragment")
public class TemAndHumScenenFirstStepFrg extends Fragment implements OnClickListener,
		OnCheckedChangeListener {

	/**
	 * Weekday boxes; the one named Wendy carries bit 4, between Tuesday (2) and Thursday (8).
	 */
	private CheckBox Monday, Tuesday, Wendy, Thursday, Friday, Saturday, Sunday;
	private TextView startTime, endTime;
	private CheckBox message;
	/**
	 * Raw weekday mask read from the stored linkage in edit mode; only used to preset the
	 * checkboxes.
	 */
	private byte week;
	/**
	 * Week is the mask actually sent; each *Byte field holds its day's bit value or 0, and
	 * onCheckedChanged sums them.
	 */
	private int Week, MondayByte, TuesdayByte, WendyByte, ThursdayByte, FridayByte, SaturdayByte,
			SundayByte;

	/**
	 * Last hour and minute confirmed in the time dialog.
	 */
	private int currentHour, currentMinute;

	private Gallery gallery;
	private ImageAdapter mImgAdapter;
	private RoomInfo roomInfo;
	private Dialog dialogInput;
	private Context context;
	private View view;
	private String timeStr;
	private List<Integer> imgList;
	private List<String> mNameList;
	/**
	 * True while the time dialog edits the start time, false for the end time.
	 */
	private boolean TimeFlag;
	/**
	 * Mirrors the message checkbox; newLinkSet turns it into the needMessage byte 1 or 0.
	 */
	private boolean pushMessage;
	private Button nextOrSave;

	/**
	 * In add mode, id and order stay 0 and on/off stays 1 (the literal 01 is the value 1); edit
	 * mode copies all three from the stored linkage.
	 */
	private byte mLinkageId, mLinkageOrder, mLinkageOnOff = 01;
	/**
	 * Times of day as minutes since midnight, e.g. 23:59 is 23*60+59 = 1439.
	 */
	private short start, end;

	/**
	 * Runs the request timeout; created on the thread that builds the fragment.
	 */
	private Handler handler = new Handler();

	private ViewCommonViewPager viewPager;

    private CustomAlertDialog.Builder customBuilderCancel;
    private CustomAlertDialog dialogCancel;

	/**
	 * 0 selects humidity; any other value selects temperature, both for the trigger type and for
	 * the default name.
	 */
	private int linkType;
	/**
	 * True when editing an existing linkage: the room gallery is hidden, the fields come from the
	 * stored linkage, and the button saves it.
	 */
	private boolean isBaseEdit;

	/**
	 * Only timeEnd is written here, from the last time confirmed in the dialog.
	 */
	public AlarmData alarmData = new AlarmData();
	/**
	 * The system calls this constructor when it recreates the fragment. onCreateView then takes
	 * viewPager from its container, and linkType and isBaseEdit from the arguments.
	 */
	public TemAndHumScenenFirstStepFrg() {

	}
	
	
	/**
	 * Also stores linkType and isBaseEdit in the arguments so a recreated instance can restore
	 * them.
	 */
	public TemAndHumScenenFirstStepFrg(ViewCommonViewPager viewPager, int linkType, boolean isBaseEdit) {
		this.viewPager = viewPager;
		this.linkType = linkType;
		this.isBaseEdit = isBaseEdit;
		Bundle bundle = new Bundle();
		bundle.putInt("linkType", linkType);
		bundle.putBoolean("isBaseEdit", isBaseEdit);
		setArguments(bundle);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// After recreation viewPager is null; the container is then the pager, and the mode values
		// come back from the arguments.
		if (viewPager == null && container instanceof ViewCommonViewPager) {
			viewPager = (ViewCommonViewPager) container;
			linkType = getArguments().getInt("linkType");
			isBaseEdit = getArguments().getBoolean("isBaseEdit");
		}
		// Inflates with no parent; view is kept because initview and initData look up every widget
		// through it.
		view = inflater.inflate(R.layout.condition_temandhum_first_frg, null);
		context = getActivity();
		initview();
		return view;
	}

	/**
	 * Registers the receiver before wiring widgets; onDestroy unregisters it through the same
	 * context.
	 */
	private void initview() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("onMacroNewLinkageSetResponse");
		filter.addAction("onMacroNewLinkageChangeSetResponse");
		context.registerReceiver(mBroadcastReceiver, filter);


		message = (CheckBox) view.findViewById(R.id.message);
		// Writes both the global isMessage and pushMessage, so programmatic setChecked calls in
		// edit mode update them too.
		message.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				GlobalVariable.mLinkSceneData.isMessage = isChecked;
				pushMessage = isChecked;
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
		// Listeners are attached before initData calls setChecked. Each setChecked call that
		// changes a box's state therefore runs onCheckedChanged and builds Week.
		Monday.setOnCheckedChangeListener(this);
		Wendy.setOnCheckedChangeListener(this);
		Tuesday.setOnCheckedChangeListener(this);
		Thursday.setOnCheckedChangeListener(this);
		Friday.setOnCheckedChangeListener(this);
		Saturday.setOnCheckedChangeListener(this);
		Sunday.setOnCheckedChangeListener(this);

		initData();
	}

	/**
	 * Sets up the controls for add or edit mode; it must run after initview has bound every
	 * widget.
	 */
	private void initData() {
		if (!isBaseEdit) {
			gallery = (Gallery) view.findViewById(R.id.mygallery);
			// Keeps only rooms whose host MD5 equals the current scene host's. The adapter and
			// mRoomInfos share the same index, so a gallery position maps straight to a room.
			ArrayList<RoomInfo> roomInfos = GlobalVariable.mRoomsHandle.getRoomList();
			if (roomInfos != null && roomInfos.size() > 0) {
				imgList = new ArrayList<>();
				mNameList = new ArrayList<>();
				mRoomInfos.clear();
				for (RoomInfo roomInfo : roomInfos) {
					if (MD5Generator.bytes2String(roomInfo.getHostDevMd5())
							.equals(MD5Generator.bytes2String(GlobalVariable.mSceneHost.getDevMd5()))) {
						mRoomInfos.add(roomInfo);
						imgList.add(R.drawable.room_img_example);
						mNameList.add(roomInfo.getRoomName());
					}
				}
				mImgAdapter = new ImageAdapter(getActivity(), mRoomInfos);
				gallery.setAdapter(mImgAdapter);
			}
			// Selecting an item is the only place roomInfo gets set, and the next button does
			// nothing in add mode until it has been set.
			gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					mImgAdapter.setSelectItem(position);
					mImgAdapter.notifyDataSetChanged();
					roomInfo = mRoomInfos.get(position);
					// Resets the first slave type in the shared linkage data on every room change.
					GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = 0;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// Add-mode defaults cover the whole day, from 00:00 (start stays 0) to 23:59 (end =
			// 1439), on every weekday, which gives Week = 127.
			endTime.setText(String.format("%02d:%02d", 23, 59));
			startTime.setText("00:00");
			end = 23*60+59;
			Monday.setChecked(true);
			Wendy.setChecked(true);
			Tuesday.setChecked(true);
			Thursday.setChecked(true);
			Friday.setChecked(true);
			Saturday.setChecked(true);
			Sunday.setChecked(true);

		} else {

			// The room cannot be changed while editing, so its picker and label are hidden.
			view.findViewById(R.id.rl_mygallery).setVisibility(View.GONE);
			view.findViewById(R.id.text_choose_room).setVisibility(View.GONE);

			nextOrSave.setText(R.string.save);

			// A stored push value of 1 checks the box; any other value leaves it unchecked.
			if (GlobalVariable.glNewLinkageInfo.getLinkagePush() == 1) {
				message.setChecked(true);
			} else
				message.setChecked(false);

			// Stored times seed start and end, so saving without opening the time dialog keeps
			// them unchanged.
			short timestart = GlobalVariable.glNewLinkageInfo.getLinkageTimeStart();
			short timeend = GlobalVariable.glNewLinkageInfo.getLinkageTimeEnd();
			start = timestart;
			end = timeend;

			// Formats minutes as HH:MM with zero padding, e.g. 425 gives 425/60 = 7 and 425%60 =
			// 5, which become "07:05".
			StringBuffer timeEndStr = new StringBuffer();
			if (timeend / 60 < 10) {
				if (timeend % 60 < 10) {
					timeEndStr.append("0").append(timeend / 60).append(":").append("0").append(timeend % 60);
				} else {
					timeEndStr.append("0").append(timeend / 60).append(":").append(timeend % 60);
				}
			} else {
				if (timeend % 60 < 10) {
					timeEndStr.append(timeend / 60).append(":").append("0").append(timeend % 60);
				} else {
					timeEndStr.append(timeend / 60).append(":").append(timeend % 60);
				}
			}

			StringBuffer timeStartStr = new StringBuffer();
			if (timestart / 60 < 10) {
				if (timestart % 60 < 10) {
					timeStartStr.append("0").append(timestart / 60).append(":").append("0").append(timestart % 60);
				} else {
					timeStartStr.append("0").append(timestart / 60).append(":").append(timestart % 60);
				}
			} else {
				if (timestart % 60 < 10) {
					timeStartStr.append(timestart / 60).append(":").append("0").append(timestart % 60);
				} else {
					timeStartStr.append(timestart / 60).append(":").append(timestart % 60);
				}
			}

			startTime.setText(timeStartStr.toString());
			endTime.setText(timeEndStr.toString());

			// Bit 1 is Monday up to bit 64 for Sunday. E.g. week = 21 (1+4+16) checks Monday,
			// Wendy and Friday. Bits that are clear do not uncheck a box.
			week = GlobalVariable.glNewLinkageInfo.getLinkageWeek();
			if ((week & 1) == 1) {
				Monday.setChecked(true);
			}
			if ((week & 2) == 2) {
				Tuesday.setChecked(true);
			}
			if ((week & 4) == 4) {
				Wendy.setChecked(true);
			}
			if ((week & 8) == 8) {
				Thursday.setChecked(true);
			}
			if ((week & 16) == 16) {
				Friday.setChecked(true);
			}
			if ((week & 32) == 32) {
				Saturday.setChecked(true);
			}
			if ((week & 64) == 64) {
				Sunday.setChecked(true);
			}
		}
	}

	/**
	 * Both time fields open the same wheel dialog, and TimeFlag tells it which field to fill.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startTime:
			TimeFlag = true;
			createCustomDialog(getActivity(), R.style.CustomDialogNewEx);
			break;
		case R.id.endTime:
			TimeFlag = false;
			createCustomDialog(getActivity(), R.style.CustomDialogNewEx);
			break;
		case R.id.text_tem_hum_next:
			// Add mode asks for a name first. Edit mode saves right away under the stored name.
			if (!isBaseEdit) {
				if (roomInfo != null) {
					initDialog();
				}
			}else{
				newLinkSet(false, GlobalVariable.glNewLinkageInfo.getLinkageName());
			}
			break;
		}
	}

	/**
	 * Builds and shows a bottom-anchored hour/minute wheel dialog. Confirming it writes the chosen
	 * time into the field that TimeFlag selects.
	 */
	public Dialog createCustomDialog(Context context, int theme) {

		final Dialog customDialog;
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.custom_dialogex_layout, null);
		customDialog = new Dialog(context, theme);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.custom_timing_layout, null);
		dialogView.addView(dialogViewChild);

		final WheelView hours = (WheelView) dialogViewChild.findViewById(R.id.hour);
		hours.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
		hours.setCyclic(true);
		final WheelView mins = (WheelView) dialogViewChild.findViewById(R.id.minute);
		mins.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59, "%02d"));
		mins.setCyclic(true);

		// The wheels start at 00:00 for the start field and 23:59 for the end field, not at the
		// field's current value.
		if (TimeFlag) {
			hours.setCurrentItem(0);
			mins.setCurrentItem(0);
		} else {
			hours.setCurrentItem(23);
			mins.setCurrentItem(59);
		}

		// Tapping a wheel item scrolls the wheel to that item with animation.
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};

		hours.addClickingListener(click);
		mins.addClickingListener(click);

		TextView setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);

		setTimeOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int h = hours.getCurrentItem(); // 获取时钟
				int m = mins.getCurrentItem(); // 获取分钟
				// Converts to minutes since midnight, e.g. 7:30 becomes 450.
				int time = h * 60 + m;
				timeStr = String.format("%02d:%02d", h, m);
				// The flag flips after each confirm, but every time-field click sets it again
				// before the dialog opens.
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
				// Stores the confirmed time whichever field was edited.
				alarmData.timeEnd = (short) (currentHour * 60 + currentMinute);
				customDialog.dismiss(); // 关闭
			}

		});
		setTimeCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss(); // 关闭
			}

		});

		// 获取window属性
		WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
		// 改变属性。
		lp.x = 0; // 新位置X坐标
		// Gravity BOTTOM with the large negative y and the huge minimum width place the dialog at
		// the bottom, spread to the window width.
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);
		// 设置window属性
		customDialog.onWindowAttributesChanged(lp);
		customDialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is
														// canceled when touched outside the
														// window's bounds. If setting to
														// true, the dialog is set to be
														// cancelable if not already set.
		customDialog.setCancelable(true); // 设置是否可以按退回按键取消
		customDialog.setContentView(dialogView);
		// Shows the dialog only for a live activity; it is returned unshown otherwise.
		if(context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()){
				customDialog.show();
			}
		}
		return customDialog;
	}

	/**
	 * Keeps one bit value per weekday box and recomputes Week after every toggle.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
		}
		// The bits are distinct, so the sum equals a bitwise OR, e.g. Tuesday + Saturday = 2 + 32
		// = 34. The maximum is 127, which still fits the byte cast in newLinkSet.
		Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte
				+ SundayByte;
	}

	/**
	 * Handles replies to the request sent by newLinkSet. The outcome comes from
	 * GlobalVariable.ackState, not from the intent.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();

			if (action.equals("onMacroNewLinkageSetResponse")) {
				SimpleHUD.dismiss();
				// Cancels the pending timeout so it does not show an error after the reply.
				handler.removeCallbacks(runnable);

				switch (GlobalVariable.ackState) {
				case OK:
					int devId = intent.getIntExtra("sceneHostId", 0);
					// Acts on success only if the reply is for the current scene host. Edit mode
					// then closes the screen; add mode moves the pager to the next page.
					if (devId == GlobalVariable.mSceneHost.getDevId()){
						if (isBaseEdit) {
							getActivity().finish();
						} else {
							viewPager.setCurrentItem(1);
						}
					}
					break;
				case ERR:
					SimpleHUD.showErrorMessage(
							context,
                        getResources().getString(R.string.text_add_alarm_fail), false);
					break;
				case RUNNING_OR_FULL:
					SimpleHUD.showErrorMessage(
							context,
                        getResources().getString(R.string.text_scene_full), false);
					break;
				default:
					break;
				}
			} else if (action.equals("onMacroNewLinkageChangeSetResponse")) {
				Bundle bundle = intent.getExtras();
				// Change replies must match both the host and the linkage being edited; others are
				// ignored.
				if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId()
						&& bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()) {
					handler.removeCallbacks(runnable);
					SimpleHUD.dismiss();
					switch (GlobalVariable.ackState) {
					case OK:
						getActivity().finish();
						break;
					default:
						SimpleHUD.showErrorMessage(
								context,
								getResources().getString(R.string.text_change_setting_notok), false);
						break;
					}
				}
			}
		}
	};
	/**
	 * Timeout posted by newLinkSet; it only shows an error and resends nothing.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			SimpleHUD.showErrorMessage(context, getResources()
					.getString(R.string.text_request_time_out), false);
		}
	};

	/**
	 * Removes the timeout before the receiver goes away, so no message appears after the fragment
	 * is destroyed.
	 */
	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);
		context.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}



    /**
     * 选择房间列表
     */
    private ArrayList<RoomInfo> mRoomInfos = new ArrayList<>();

    /**
     * Asks for the linkage name, prefilled with the room name, a humidity or temperature word, and
     * the link word. Only a non-empty name that passes the length check reaches newLinkSet as an
     * add.
     */
    private void initDialog() {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(R.string.text_please_input_scene_name);
        customBuilder.setPositiveButton(R.string.text_no ,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // The button labeled yes is set as the negative button and carries the submit logic; the
        // one labeled no only dismisses.
        customBuilder.setNegativeButton(R.string.text_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                customBuilderCancel = new CustomAlertDialog.Builder(context);
                dialogInput.dismiss();
                // Empty or null input shows an error dialog whose cancel button re-opens the input
                // dialog, so the user can retry.
                if (customBuilder.getEditString() == null || customBuilder.getEditString().equals("")) {
                    customBuilderCancel.setTitle(R.string.text_scene_no_empty);
                    customBuilderCancel.setPositiveButton(R.string.cancel,new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialogCancel.dismiss();
                                    dialogInput.show();
                                }
                            });
                    dialogCancel = customBuilderCancel.create(DialogType.Common);
                    dialogCancel.show();
                } else {
                    // Names for which ByteUtil.Stringlength returns more than 48 are rejected the
                    // same way.
                    if (ByteUtil.Stringlength(customBuilder.getEditString()) > 48) {
                        customBuilderCancel.setMessage(R.string.text_name_number_to_long);
                        customBuilderCancel.setPositiveButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialogCancel.dismiss();
                                        dialogInput.show();
                                    }
                                });
                        dialogCancel = customBuilderCancel.create(DialogType.Common);
                        dialogCancel.show();
                    } else {
                        newLinkSet(true, customBuilder.getEditString());
                    }
                }
            }
        });
        // dialogInput is a field because the error dialogs re-show it.
        dialogInput = customBuilder.create(DialogType.InputDialog);

        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });

        StringBuffer name = new StringBuffer();
        name.append(roomInfo.getRoomName()).append(" ");
        if(linkType == 0) {
            name.append(getResources().getString(R.string.text_hum)); //湿度
        } else {
            name.append(getResources().getString(R.string.text_tem)); //温度
        }
        name.append(getResources().getString(R.string.text_link));
        customBuilder.setEditString(name.toString());
        dialogInput.show();
    }

    /**
     * 添加或修改联动的设置.
     */
    private void newLinkSet(boolean isAdd, String name) {
        // The action defaults to CHANGE and becomes ADD when isAdd is true.
        GlNormalAction action = GlNormalAction.CHANGE;
        GlLinkageTriggerType GlacTempHumGlLinkageTriggerType;
        if (linkType == 0) {
            GlacTempHumGlLinkageTriggerType = GlLinkageTriggerType.HUMIDITY;
        } else {
            GlacTempHumGlLinkageTriggerType = GlLinkageTriggerType.TEMPERATURE;
        }
        byte needMessage = 0;
        if (pushMessage) {
            needMessage = 1;
        }
        if(isAdd) {
            action = GlNormalAction.ADD;
        }

        // Add takes the device from the chosen room, while change keeps the stored linkage's
        // device, id, order and on/off.
        if (isAdd) {
            GlobalVariable.mLinkSceneData.devId1 = roomInfo.getTempHumDevId();
        } else {
            GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.glNewLinkageInfo.getLinkageDevId();
            mLinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
            mLinkageOrder = GlobalVariable.glNewLinkageInfo.mLinkageOrder;
            mLinkageOnOff = GlobalVariable.glNewLinkageInfo.mLinkageOnOff;
        }
        // The device id is cast to a byte, and the name, times, Week and push flag come from this
        // screen's current state.
        GlNewLinkageInfo glNewLinkageInfo = new GlNewLinkageInfo(
                mLinkageId, mLinkageOrder,
                (byte) GlobalVariable.mLinkSceneData.devId1,
                GlacTempHumGlLinkageTriggerType, needMessage,
                name, start, end, (byte) Week,
                mLinkageOnOff, new byte[16]  , (byte) 0);
        // The request is only sent here; the broadcast receiver reports the outcome.
        GlobalVariable.mMacroHandle.macroNewLinkageSet(GlobalVariable.mSceneHost.getDevId(),
                action, glNewLinkageInfo);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        // If no reply arrives within 3000 ms, the runnable shows the timeout message.
        handler.postDelayed(runnable, 3000);
    }
}
