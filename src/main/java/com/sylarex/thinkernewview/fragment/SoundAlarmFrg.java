/*
 * Shows whether the current security device has a sound alarm and opens the screen to set it up or
 * view it. onCreateView asks the security handle for the device's alarm info and registers a
 * receiver for "onAlarmInfoGetResponse"; that broadcast updates the icon, buttons and text and
 * sets typeSylaRex or typeThird. The click handlers read those flags to open the Sylarex screen
 * (request 98) or the third-party screen (request 94). When a launched screen returns result 98 or
 * 99 the info is requested again, so the same broadcast redraws the page, and onDestroy removes
 * the receiver.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.Activity.GLSlaveDetail;
import com.sylarex.thinkernewview.Activity.SylarexSoundAlarmAty;
import com.sylarex.thinkernewview.Activity.KeySeuritySetting;
import com.sylarex.thinkernewview.Activity.ThirdSoundAlarmAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class SoundAlarmFrg extends Fragment {
	private View view;

	private TextView name;
	private Button lookbtn, configbtn;
	private ImageView soundalramImg;
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private Boolean typeThird = false, typeSylaRex = false;// typeGeekLink代表极联提供，typeThird代表第三方
	/**
	 * Kept current by setUserVisibleHint; the receiver calls into the host activity only while
	 * this page is showing.
	 */
	private boolean isVisibleToUser;
	private TextView textView1;

	 /**
	  * Held as a field so the same instance can be registered in onCreateView and unregistered in
	  * onDestroy.
	  */
	 BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	 @Override
	 public void onReceive(Context context, Intent intent) {
	 if (intent.getAction().equals("onAlarmInfoGetResponse")) {
			// Replies for other devices are ignored: the update runs only when callDevId equals
			// the id of the device shown here.
			if (GlobalVariable.mSecurityData.mDevInfo.getDevId() == GlobalVariable.mSecurityData.callDevId) {

				switch (GlobalVariable.mSecurityData.alarmInfo.getSoundInfo().getAlarmType()) {
				// RESERVE means no sound alarm is set, so the configure button replaces the view
				// button. typeSylaRex and typeThird are left as they were.
				case RESERVE:
					soundalramImg.setBackgroundResource(R.drawable.songalert_icon_unable);
					configbtn.setVisibility(View.VISIBLE);
					lookbtn.setVisibility(View.GONE);
					textView1.setText(getResources().getString(R.string.text_start_configuration_sound_alarm));
					// The host activity is cast to KeySeuritySetting, and its alarm indicator is
					// hidden only while this page is visible.
					if(isVisibleToUser)
						((KeySeuritySetting) getActivity()).setAlarmExistVisible(false);
					view.findViewById(R.id.add_Rl).setVisibility(View.VISIBLE);
					break;
				case SOUND_ALARM_TYPE_SYLAREX:
					soundalramImg.setBackgroundResource(R.drawable.songalert_icon);
					configbtn.setVisibility(View.GONE);
					lookbtn.setVisibility(View.VISIBLE);
					textView1.setText(getResources().getString(R.string.text_use_sylarex_sound_alarm));
					typeSylaRex = true;
					typeThird = false;
					if(isVisibleToUser)
						((KeySeuritySetting) getActivity()).setAlarmExistVisible(true);
					break;
				// A third-party alarm swaps the buttons as in the Sylarex case but leaves the host
				// activity's indicator as it is.
				case  SOUND_ALARM_TYPE_THIRD:
					soundalramImg.setBackgroundResource(R.drawable.songalert_icon);
					configbtn.setVisibility(View.GONE);
					lookbtn.setVisibility(View.VISIBLE);
					textView1.setText(getResources().getString(R.string.text_use_third_sound_alarm));
					typeThird = true;
					typeSylaRex = false;
					break;

				default:
					break;
				}
			}
		}
	 }
	 };

	@Override
	public void onDestroy() {
		// Pairs with the registration done in onCreateView.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override  
	public void setUserVisibleHint(boolean isVisibleToUser) {  
		this.isVisibleToUser = isVisibleToUser;  
		super.setUserVisibleHint(isVisibleToUser);  
	} 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sound_alarm_frg, null);
		name = (TextView) view.findViewById(R.id.name);
		// Asks for the alarm info of the shown device; the receiver registered below applies the
		// reply to the views.
		GlobalVariable.mSecurityHandle
				.soundAlarmInfoGet(GlobalVariable.mSecurityData.mDevInfo.getDevId());
		IntentFilter filter = new IntentFilter();
		filter.addAction("onAlarmInfoGetResponse");
		getActivity().registerReceiver(mBroadcastReceiver, filter);

		soundalramImg = (ImageView) view.findViewById(R.id.img_soundalram);
		lookbtn = (Button) view.findViewById(R.id.look_sound_alarm_btn);
		configbtn = (Button) view.findViewById(R.id.config_sound_alarm_btn);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		// The page starts with the detail row hidden and the add area shown.
		view.findViewById(R.id.sound_alarm_ly).setVisibility(View.GONE);
		view.findViewById(R.id.add_Rl).setVisibility(View.VISIBLE);
		configbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Throughout this class, request code 94 opens the third-party screen and 98 opens
				// the Sylarex one.
				startActivityForResult(new Intent(getActivity(),
						ThirdSoundAlarmAty.class), 94);
			}
		});
		lookbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While neither flag is set, the tap does nothing.
				if (typeThird) {
					startActivityForResult(new Intent(getActivity(),
							ThirdSoundAlarmAty.class), 94);
				} else if (typeSylaRex) {
					Intent intent = new Intent();
					//表示这是极联声光报警
					intent.putExtra("issoundAlarm",true);
					intent.setClass(getActivity(), SylarexSoundAlarmAty.class);
					startActivityForResult(intent, 98);
				}
			}
		});

		view.findViewById(R.id.sound_alarm_ly).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (typeThird) {
							startActivityForResult(new Intent(getActivity(),
									ThirdSoundAlarmAty.class), 94);
						} else if (typeSylaRex) {
							// Sylarex case: stores the sound device id, clears any earlier chosen
							// slave, then scans every slave of this device for a SECURITY_SOUND
							// slave with that id, the last match winning. Without a match a toast
							// reports the slave offline instead of opening the detail screen.
							GlobalVariable.mDeviceData.mSlaveId = GlobalVariable.mSecurityData.alarmInfo.getSoundInfo().getGlSoundDevId();
							GlobalVariable.mDeviceData.mCurrentSlave = null;
							ArrayList<GlSlaveBaseDes> glSlaveBaseDes = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mSecurityData.mDevInfo.getDevId());
							for(int i = 0; i < glSlaveBaseDes.size(); i ++) {
								if(glSlaveBaseDes.get(i).getSlaveType() == GlSlaveType.SECURITY_SOUND && glSlaveBaseDes.get(i).getSlaveId() == GlobalVariable.mSecurityData.alarmInfo.getSoundInfo().getGlSoundDevId())
									GlobalVariable.mDeviceData.mCurrentSlave = glSlaveBaseDes.get(i);
							}
							Intent intent = new Intent();
							if(GlobalVariable.mDeviceData.mCurrentSlave !=null){
								intent.setClass(getActivity(),
										GLSlaveDetail.class);
								intent.putExtra("soundAlarm","soundAlarm");
								startActivityForResult(intent, 98);
							}else
								Toast.makeText(getActivity(),R.string.text_sound_slave_offline, Toast.LENGTH_SHORT).show();
							
						}
					}
				});
		// mItems outlives the view, so it is cleared before the three dialog entries are added
		// again on each onCreateView.
		mItems.clear();

		mItems.add(new DialogItem(R.string.text_sylarex_sound_alarm,
				R.layout.custom_dialog_flat_top_normal_no_linear) {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SylarexSoundAlarmAty.class);
				startActivityForResult(intent, 98);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_third_sound_alarm,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				startActivityForResult(new Intent(getActivity(),
						ThirdSoundAlarmAty.class), 94);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_cancel,
				R.layout.custom_dialog_flat_cancel) {

			@Override
			public void onClick() {
				super.onClick();
			}

		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code: any screen returning 98 or 99 triggers a
		// fresh alarm-info request and so a redraw through the receiver.
		if (resultCode == 98 || resultCode == 99) {
			GlobalVariable.mSecurityHandle
					.soundAlarmInfoGet(GlobalVariable.mSecurityData.mDevInfo.getDevId());
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end use the same name so the analytics library can pair them.
		MobclickAgent.onPageStart("SoundAlarmFrg"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SoundAlarmFrg");
	}
}
