/*
 * Lets the user build a second humidity or temperature condition and writes each choice into
 * GlobalVariable.mLinkSceneData's "2" fields as soon as it is made. A drop-down popup picks the
 * condition, a checkbox alternates the comparison, an input dialog sets the numeric threshold, and
 * a gallery picks a room among those whose host MD5 matches the scene host. The value field only
 * opens its dialog after the popup has set flag and valueType. readData, called from outside,
 * checks that choice, stores the threshold, returns the shown values in a result Intent and
 * finishes the host activity.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinernewview.router.data.AlarmData;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.CustomPopupWindow;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ImageAdapter;
import com.gl.GlCompareType;
import com.gl.GlLinkageTriggerType;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because the layout is inflated with a null parent.
 */
@SuppressLint("InflateParams")
public class Humiturefrg extends Fragment
{

	private ImageAdapter mImgAdapter;
	private Gallery gallery;
	private List<Integer> imgList;
	private List<String> mNameList;
	private CheckBox compareCheckBox, humitureImg;
	/**
	 * Never read or written in this class.
	 */
	private int currentPosition;
	private RelativeLayout compare, humiture;
	private TextView value, valueTv, humitureTv;
	CustomPopupWindow customPopupWindow;
	private CustomAlertDialog dialogInput;
	private View view;
	private ArrayList<RoomInfo> listRoomDatas;
	private String roomName;
	/**
	 * Holds only the rooms of the current scene host; gallery positions index this list, because
	 * the adapter is built from it.
	 */
	private ArrayList<RoomInfo> mRoomInfos = new ArrayList<RoomInfo>();
	public AlarmData alarmData = new AlarmData();
	/**
	 * Indexed in step with conditionName: index 0 is humidity with "%", index 1 is temperature
	 * with "°C".
	 */
	String[] degreePercent =
	{ "%", "°C" };
	int[] conditionName =
	{ R.string.text_humidity, R.string.text_temperature };
	/**
	 * Values stored in valueType to choose the dialog title and the error toast text.
	 */
	final int LINKAGE_TRIGGER_TYPE_HUMIDITY = 0;
	final int LINKAGE_TRIGGER_TYPE_TEMPERATURE = 1;
	/**
	 * Becomes true once either popup option is picked and is never reset here; both the value
	 * dialog and readData require it.
	 */
	public Boolean flag = false;
	private int valueType;
	/**
	 * Mirrors mCompareType2: false means BIGER is current, true means SAMALLER.
	 */
	private boolean firstChoose = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With a null root, the layout_ attributes of the layout's root view are not applied.
		view = inflater.inflate(R.layout.humiture_frg, null);
		initView();
		return view;
	}

	@SuppressLint("DefaultLocale")
	private void initView()
	{
		// 触发的值
		compare = (RelativeLayout) view.findViewById(R.id.compare);
		value = (TextView) view.findViewById(R.id.value);
		// 温湿度单位
		valueTv = (TextView) view.findViewById(R.id.value_tv);
		// 温湿度
		humitureTv = (TextView) view.findViewById(R.id.humiture_Tv);
		humiture = (RelativeLayout) view.findViewById(R.id.humiture);
		humitureImg = (CheckBox) view.findViewById(R.id.humiture_img);

		value.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without a chosen condition the dialog would not know whether to ask for humidity
				// or temperature, so a toast is shown instead.
				if(flag)
				{
					if(valueType==LINKAGE_TRIGGER_TYPE_HUMIDITY)
					{
						setTime((TextView)v, getResources().getString(R.string.text_set_h_value));
					}else
					{
						setTime((TextView)v, getResources().getString(R.string.text_set_t_value));
					}
				}else
				{
					Toast.makeText(getActivity(), R.string.text_no_choose_condition, Toast.LENGTH_SHORT).show();
				}
			}
		});

		compare.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Tapping anywhere on the row forwards the tap to both the checkbox and its image.
				view.findViewById(R.id.compare_checkBox).performClick();
				view.findViewById(R.id.compare_img).performClick();
			}
		});

		compareCheckBox = (CheckBox) view.findViewById(R.id.compare_checkBox);
		// Set on every view creation so the stored comparison starts as BIGER, matching the
		// initial firstChoose of false.
		GlobalVariable.mLinkSceneData.mCompareType2 = GlCompareType.GL_COMPARE_BIGER;
		compareCheckBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each click alternates the type, e.g. first click SAMALLER, second BIGER, third
				// SAMALLER, without reading the checkbox's checked state.
				if(!firstChoose)
				{
					GlobalVariable.mLinkSceneData.mCompareType2 = GlCompareType.GL_COMPARE_SAMALLER;
					firstChoose = true;
				}else
				{
					GlobalVariable.mLinkSceneData.mCompareType2 = GlCompareType.GL_COMPARE_BIGER;
					firstChoose = false;
				}
			}
		});

		humiture.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				humitureImg.performClick();
				// A new popup is built on each tap, so the listeners below are attached to fresh
				// views each time.
				customPopupWindow = CustomPopupWindow.CreatPopupWindow(getActivity(), R.layout.textview_popupwindow);
				customPopupWindow.getView().findViewById(R.id.first).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						valueTv.setText(degreePercent[0]);
						humitureTv.setText(conditionName[0]);
						GlobalVariable.mLinkSceneData.triggerType2 = GlLinkageTriggerType.HUMIDITY;
						customPopupWindow.dismiss();
						// flag and valueType are set only here and in the second option, after the
						// trigger type is stored.
						flag = true;
						valueType = LINKAGE_TRIGGER_TYPE_HUMIDITY;
					}
				});
				TextView first = (TextView) customPopupWindow.getView().findViewById(R.id.first);
				first.setText(conditionName[0]);
				TextView seconde = (TextView) customPopupWindow.getView().findViewById(R.id.seconde);
				seconde.setText(conditionName[1]);
				customPopupWindow.getView().findViewById(R.id.seconde).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						valueTv.setText(degreePercent[1]);
						humitureTv.setText(conditionName[1]);
						GlobalVariable.mLinkSceneData.triggerType2 = GlLinkageTriggerType.TEMPERATURE;
						customPopupWindow.dismiss();
						flag = true;
						valueType = LINKAGE_TRIGGER_TYPE_TEMPERATURE;
					}
				});
				ColorDrawable dw = new ColorDrawable(0xF0000000);
				customPopupWindow.setBackgroundDrawable(dw);
				// Matches the popup width to the row it drops down from.
				customPopupWindow.setWidth(humiture.getWidth());
				customPopupWindow.showAsDropDown(v);
			}
		});

		// 温湿度设备显示
		gallery = (Gallery) view.findViewById(R.id.mygallery);
		// With no rooms the gallery gets no adapter and mImgAdapter stays null.
		if (GlobalVariable.mRoomsHandle.getRoomList().size() > 0)
		{
			imgList = new ArrayList<Integer>();
			mNameList = new ArrayList<String>();
			listRoomDatas = GlobalVariable.mRoomsHandle.getRoomList();
			mRoomInfos.clear();
			int i = 0;
			for (; i < listRoomDatas.size(); i++)
			{
				// Rooms are matched by comparing the string forms of the room's host MD5 and the
				// scene host's MD5.
				if ((MD5Generator.bytes2String(GlobalVariable.mRoomsHandle.getRoomList().get(i).getHostDevMd5())
						.equals(MD5Generator.bytes2String(GlobalVariable.mSceneHost.getDevMd5()))))
				{
					mRoomInfos.add(listRoomDatas.get(i));
				}
			}

			// Fills one placeholder image and one room name per filtered room, in the same order
			// as mRoomInfos.
			for (i = 0; i < mRoomInfos.size(); i++)
			{
				imgList.add(R.drawable.room_img_example);
				mNameList.add(mRoomInfos.get(i).getRoomName());
			}
			// 内容装入
			mImgAdapter = new ImageAdapter(getActivity(), mRoomInfos);
			gallery.setAdapter(mImgAdapter);
		}
		compareCheckBox = (CheckBox) view.findViewById(R.id.compare_checkBox);
		compareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked)
			{
				compareCheckBox.setChecked(isChecked);
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				mImgAdapter.setSelectItem(position);
				mImgAdapter.notifyDataSetChanged();

				// Selecting a room stores its temperature/humidity device id as devId2 and resets
				// glAlarmSlaveType2 to 0.
				roomName = mRoomInfos.get(position).getRoomName();
				GlobalVariable.mLinkSceneData.devId2 = mRoomInfos.get(position).getTempHumDevId();
				GlobalVariable.mLinkSceneData.glAlarmSlaveType2 = 0;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{

			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		gallery.destroyDrawingCache();
	}

	/******************** 设定触发值 **************************/
	private void setTime(final TextView timeout, String title)
	{
		// Builds and shows a numeric input dialog whose confirmed text is written into the given
		// TextView.
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(getActivity());
		customBuilder.setTitle(title);
		// The button passed as positive carries the cancel label and only dismisses.
		customBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});

		// The button passed as negative carries the confirm label; a null or empty entry is
		// written as "0".
		customBuilder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener()
		{
			private CustomAlertDialog.Builder customBuilderCancel;

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				customBuilderCancel = new CustomAlertDialog.Builder(getActivity());
				// dialogInput is assigned below before show, so it refers to this dialog by the
				// time the button is pressed.
				dialogInput.dismiss();
				if (customBuilder.getEditString() != null && !customBuilder.getEditString().equals(""))
				{
					timeout.setText(customBuilder.getEditString());
				}else
				{
					timeout.setText("0");
				}
			}
		});
		dialogInput = customBuilder.create(DialogType.InputDialog);
		EditText editText = customBuilder.getEdit();
		// Digit-only keyboard, which keeps signs and decimals out of the entry.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setMaxLines(4);
		// The keyboard is requested once the dialog window is shown, so the edit field is on
		// screen when asked.
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener()
		{
			public void onShow(DialogInterface dialog)
			{
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(customBuilder.getEdit(),
		            						 InputMethodManager.SHOW_IMPLICIT); 
			}
		});
		dialogInput.show();
	}

	/**
	 * Called by the host to finish the step; nothing is written unless a condition was chosen.
	 */
	public void readData()
	{
		if (flag == false)
		{
			Toast.makeText(getActivity(), R.string.text_choose_humiture, Toast.LENGTH_SHORT).show();
		} else
		{
			Bundle bundle = new Bundle();
			bundle.putString("humiture", humitureTv.getText().toString());
			bundle.putBoolean("compare", compareCheckBox.isChecked());
			// An empty field counts as threshold 0.
			if(value.getText().toString().equals(""))
			{
				bundle.putInt("values",0 );
				GlobalVariable.mLinkSceneData.mTriggerValue2 = 0;
			}else
			{
				int number;
				try
				{
					// Parsing can still fail for digits beyond int range; then a toast shows and
					// the activity stays open with mTriggerValue2 unchanged.
					number = Integer.parseInt(value.getText().toString());
				} catch (NumberFormatException e)
				{
					Toast.makeText(getActivity(), valueType == LINKAGE_TRIGGER_TYPE_HUMIDITY ? R.string.text_set_h_value : R.string.text_set_t_value, Toast.LENGTH_SHORT).show();
					return;
				}
				bundle.putInt("values", number);
				// byteValue keeps only the low 8 bits: 25 stays 25, while 200 is stored as -56 and
				// 300 as 44.
				GlobalVariable.mLinkSceneData.mTriggerValue2 = Integer.valueOf(number).byteValue();
			}
			bundle.putString("unit", valueTv.getText().toString());
			bundle.putString("roomName", roomName);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			// Result code 73 carries the humiture, compare, values, unit and roomName extras.
			getActivity().setResult(73, intent);
			// twoCondition is set only on this success path.
			GlobalVariable.mLinkSceneData.twoCondition = true;
			getActivity().finish();
		}
	}
}
