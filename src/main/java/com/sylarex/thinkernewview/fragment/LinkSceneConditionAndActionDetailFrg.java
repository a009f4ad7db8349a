/*
 * Shows one linkage trigger's conditions and actions inside a host activity. setConditionData
 * fills the first and second condition texts directly where the data is already held in
 * GlobalVariable. For some trigger types it instead sends a request through a global handle, and
 * the answer arrives as a broadcast that mBroadcastReceiver turns into text. setActions or
 * setActionScene fill the action area. Dragging an action sends a move request, reorders the list
 * locally, shows a spinner and starts a 3 s timeout, which the move-response broadcast cancels.
 * The views and the receiver are set up in onCreateView, so the setters only work after the view
 * exists, and onDestroy undoes the registration.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.gl.GlGlobalMacroInfo;
import com.gl.GlLinkageTriggerType;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroInfo;
import com.gl.GlNewLinkageTriggerInfo;
import com.gl.GlSecurityDevInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveFb1Des;
import com.gl.GlSlaveType;
import com.gl.LocalLinkAlarmDevInfo;
import com.gl.SecurityThirdDevInfo;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView1;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that the system re-creates goes through the no-argument constructor, so a type passed
 * to the other constructor is not restored; the lint check for that is silenced here.
 */
@SuppressLint("ValidFragment")
public class LinkSceneConditionAndActionDetailFrg extends Fragment {

	private View view;
	private Context context;
	private TextView camparValue;
	private TextView firstCondition;
	private TextView secondCondition;
	private TextView allCondition;
	private LinearLayout llCompareValue;
	private RelativeLayout rl_scene_action;
	private TextView antionName;
	private TextView delayTime;
	/**
	 * Trigger being displayed; it stays null until setConditionData runs, and the receiver's
	 * device-list branches return early while it is null.
	 */
	private GlNewLinkageTriggerInfo glNewLinkageTriggerInfo;
	/**
	 * Mirrors setUserVisibleHint so that move responses are handled only by the fragment currently
	 * shown to the user.
	 */
	private boolean isVisible;
	/**
	 * Created on the thread that constructs the fragment; it only carries the ranking timeout
	 * runnable.
	 */
	private Handler handler = new Handler();
	/**
	 * Display names for global macros, matched by index to the entries of globalMacroListGet in
	 * setActionScene.
	 */
	private String[] globlaNames;
	private CommonAdapter<GlMacroActionInfo> mAdapter;
	private DragSortListView1 a_mListView;
	/**
	 * The adapter's backing list; it is changed in place so the adapter always reads the current
	 * contents.
	 */
	private ArrayList<GlMacroActionInfo> actionList = new ArrayList<>();

	/**
	 * Local alarm entry whose device MD5 matches the linkage MD5; once found it is kept for later
	 * responses.
	 */
	private LocalLinkAlarmDevInfo mAlarmDevInfo;

	/**
	 * FB1 slaves of the scene host, loaded once in initView and searched by setfb1condition.
	 */
	private ArrayList<GlSlaveFb1Des> fb1Devs = new ArrayList<>();

	private int type;

	public LinkSceneConditionAndActionDetailFrg() {

	}

	public LinkSceneConditionAndActionDetailFrg(int type) {
		this.type = type;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout parameters are not applied to the
		// root view.
		view = inflater.inflate(R.layout.link_condition_detial_frg, null);
		context = getActivity();
		// initView needs both view and context to be assigned first.
		initView();
		return view;
	}

	/**
	 * Handles the answers to requests sent by setConditionData and by the drop listener; initView
	 * registers it for exactly these four actions.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			String action = intent.getAction();

			// Finds the third-party device whose id equals the first trigger's device id and
			// writes its type label, its name in parentheses and the click text. A type not listed
			// adds no label, and only the first match is used.
			if (action.equals("onSecurityGetThirdDevListResponse")) {
				StringBuffer stringBuffer = new StringBuffer();
				if (glNewLinkageTriggerInfo != null) {
					for (SecurityThirdDevInfo securityThirdDevInfo : GlobalVariable.mSecurityData.m3thPartyDevInfoList) {
						if (glNewLinkageTriggerInfo.getTriggerCommandInfo1().getDevId() == securityThirdDevInfo.getThirdDevId()) {
							switch (securityThirdDevInfo.getThirdDevType()) {
								case RESERVE:
									stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_OTHERS));
									break;
								case SECURITY_THIRD_DEV_TYPE_DOOR:
									stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_DOOR));
									break;
								case SECURITY_THIRD_DEV_TYPE_GAS:
									stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_GAS));
									break;
								case SECURITY_THIRD_DEV_TYPE_OTHERS:
									stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_OTHERS));
									break;
								case SECURITY_THIRD_DEV_TYPE_PIR:
									stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_PIR));
									break;
								case SECURITY_THIRD_DEV_TYPE_SHAKE:
									stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_SHAKE));
									break;
								case SECURITY_THIRD_DEV_TYPE_SMOKE:
									stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_SMOKE));
									break;
								case SECURITY_THIRD_DEV_TYPE_URGENCY:
									stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_URGENCY));
									break;
							}
							stringBuffer.append("(").append(securityThirdDevInfo.getThirdDevName()).append(")").append(getResources().getString(R.string.text_when_click));
							firstCondition.setText(stringBuffer.toString());
							firstCondition.setGravity(Gravity.CENTER_VERTICAL);
							break;
						}
					}
				} else {
					return;
				}
			} else if (action.equals("onSecurityGetGlDevListResponse")) {
				// Builds the second condition from the GL security device that matches the second
				// trigger's device id. For a door sensor, trigger value 1 means open and anything
				// else means closed; for an IR sensor, 1 means people and anything else means no
				// people.
				StringBuffer stringBuffer2 = new StringBuffer();
				for (GlSecurityDevInfo glSecurityDevInfo : GlobalVariable.mSecurityData.mGLPartyDevInfoList) {
					if (glNewLinkageTriggerInfo != null) {
						if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId() == glSecurityDevInfo.getGlSecurityDevId()) {
							switch (glSecurityDevInfo.getGlDevType()) {
								case DOOR_SENSOR:
									stringBuffer2.append(getResources().getString(R.string.text_and_door)).append("(")
											.append(glSecurityDevInfo.getGlSecurityDevName()).append(")").append(getResources().getString(R.string.text_check));
									if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() == 1) {
										stringBuffer2.append(getResources().getString(R.string.text_open_click));
									} else {
										stringBuffer2.append(getResources().getString(R.string.text_close_click));
									}
									break;
								case IR_SENSOR:
									stringBuffer2.append(getResources().getString(R.string.text_and_ir)).append("(")
											.append(glSecurityDevInfo.getGlSecurityDevName()).append(")").append(getResources().getString(R.string.text_check));
									if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() == 1) {
										stringBuffer2.append(getResources().getString(R.string.text_people));
									} else {
										stringBuffer2.append(getResources().getString(R.string.text_no_people));
									}
									break;
							}
						} else {
							// Non-matching entries skip setText, so secondCondition keeps its
							// earlier text unless a matching device appears.
							continue;
						}
						// Any other device type leaves the buffer empty, and an empty string is
						// still written.
						secondCondition.setText(stringBuffer2.toString());
					} else {
						return;
					}
				}
			} else if (action.equals("onMacroNewLinkageActionMoveResponse")) {
				// The timeout and spinner are cleared before the ids are checked, so any move
				// response stops the spinner. The result is applied only when host, linkage and
				// trigger ids all match.
				if (isVisible) {
					handler.removeCallbacks(rankLinkScenerunnable);
					SimpleHUD.dismiss();
					Bundle bundle = intent.getExtras();
					if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId()) {
						if (bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()) {
							if (bundle.getByte("triggerId") == glNewLinkageTriggerInfo.getTriggerId()) {
								boolean result = bundle.getBoolean("settriggerSuccess");
								if (result) {
									// After a successful move the action list is requested again
									// from the host.
									GlobalVariable.mMacroHandle.macroNewLinkageActionGet(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glNewLinkageInfo.getLinkageId(), glNewLinkageTriggerInfo.getTriggerId());
									ToastUtils.show(context, R.string.text_rank_succ);
								} else {
									ToastUtils.show(context, R.string.text_rank_fail);
								}
							}
						}
					}
				}
			} else if (action.equals("onThinkerLocalLinkAlarmCheckResponse")) {
				// Takes the first local alarm entry whose device MD5 string equals the linkage MD5
				// string. mAlarmDevInfo is not cleared beforehand, so an entry found by an earlier
				// response stays in use if none matches now.
				String baseMd5 = MD5Generator.getBytesMD5(GlobalVariable.glNewLinkageInfo.getLinkageMD5());
				for (LocalLinkAlarmDevInfo devInfo : GlobalVariable.localLinkAlarmDevInfos) {
					if (baseMd5.equals(MD5Generator.getBytesMD5(devInfo.getDeviceMD5()))) {
						mAlarmDevInfo = devInfo;
						break;
					}
				}
				if (mAlarmDevInfo != null) {
					getPartName(baseMd5);
					// Falls back to the unbound-part text when no location part supplied a name.
					if (TextUtils.isEmpty(mAlarmDevInfo.getBaseName())) {
						mAlarmDevInfo.mBaseName = getString(R.string.text_unbind_part);
					}
					Log.e("CheckResponse", "naem:" + mAlarmDevInfo.mBaseName);
					firstCondition.setText(mAlarmDevInfo.getBaseName());
				} else {
					firstCondition.setText(getString(R.string.text_unbind_part));
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		// Removes any pending timeout so it cannot fire after destruction. The unregister call
		// relies on initView having registered the receiver.
		handler.removeCallbacks(rankLinkScenerunnable);
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Scans the GL device list for a location-parts device whose MD5 string equals bindAddr. On
	 * the first match it writes that device's name into mAlarmDevInfo and stops, so mAlarmDevInfo
	 * must already be set.
	 */
	private void getPartName(String bindAddr) {

		ArrayList<DevInfo> tmpList = GlobalVariable.mDeviceHandle.getGlDevList();
		for (DevInfo gs : tmpList) {
			switch (gs.getDevType()) {
			case GL_DEV_LOCATION_PARTS:
				if (bindAddr.equals(MD5Generator.bytes2String((gs.getDevMd5())))) {
					mAlarmDevInfo.mBaseName = gs.mDevName;
				} else {
					continue;
				}
				break;
			default:
				continue;
			}
			// Reached only after a match, because every other path continues the loop.
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		isVisible = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initView() {
		globlaNames = GatherUtil.getGlabalNames();
		IntentFilter filter = new IntentFilter();
		filter.addAction("onSecurityGetThirdDevListResponse");
		filter.addAction("onSecurityGetGlDevListResponse");
		filter.addAction("onMacroNewLinkageActionMoveResponse");
		filter.addAction("onThinkerLocalLinkAlarmCheckResponse");
		// Registered on the activity, so broadcasts arrive whenever the fragment has a view, not
		// only while it is visible.
		getActivity().registerReceiver(mBroadcastReceiver, filter);
		camparValue = (TextView) view.findViewById(R.id.text_campare_vlue);
		firstCondition = (TextView) view.findViewById(R.id.text_first_condition);
		secondCondition = (TextView) view.findViewById(R.id.text_second_condition);
		allCondition = (TextView) view.findViewById(R.id.text_all_content);
		antionName = (TextView) view.findViewById(R.id.name);
		delayTime = (TextView) view.findViewById(R.id.Showdelay);
		rl_scene_action = (RelativeLayout) view.findViewById(R.id.scene_action);
		llCompareValue = (LinearLayout) view.findViewById(R.id.ll_compare_value);
		a_mListView = (DragSortListView1) view.findViewById(R.id.action_list);
		a_mListView.setDivider(null);
		a_mListView.setDropListener(onDrop);
		// Fetched once, so FB1 slaves added later are not seen by setfb1condition.
		fb1Devs = GlobalVariable.mSlaveHandle.thinkerGetFb1List(GlobalVariable.mSceneHost.getDevId());
		mAdapter = new CommonAdapter<GlMacroActionInfo>(getActivity(), actionList, R.layout.scene_action_item) {
			@Override
			public void convert(ViewHolder helper, GlMacroActionInfo item, int position) {
				// The int cast drops any fractional part of the delay before it is shown.
				String time = "" + (int) item.getActionDelay();
				helper.setText(R.id.name, item.getActionName()).setText(R.id.time, time);
				// Visibility is reset first because a row view may be reused from another
				// position.
				helper.getView(R.id.linear).setVisibility(View.VISIBLE);
				// The last row hides its connector so the chain ends at the final action.
				if (position == actionList.size() - 1) {
					helper.getView(R.id.linear).setVisibility(View.INVISIBLE);
				}
			}
		};
		a_mListView.setAdapter(mAdapter);
	}
	/**
	 * Must run after onCreateView because it writes to the views. The first condition depends on
	 * trigger type 1 and the second on trigger type 2.
	 */
	public void setConditionData(GlNewLinkageTriggerInfo glNewLinkageTriggerInfo) {
		this.glNewLinkageTriggerInfo = glNewLinkageTriggerInfo;
		switch (glNewLinkageTriggerInfo.getTriggerType1()) {
		case TEMPERATURE:
			// The value is truncated to an int, so 25 shows as "25℃".
			int tem = (int) glNewLinkageTriggerInfo.getTriggerCommandInfo1().mTriggerValue;
			camparValue.setText(tem + "℃");
			camparValue.setVisibility(View.VISIBLE);
			firstCondition.setText(R.string.text_value_compare);
			firstCondition.setGravity(Gravity.CENTER);
			break;
		case HUMIDITY:
			int hum = (int) glNewLinkageTriggerInfo.getTriggerCommandInfo1().mTriggerValue;
			camparValue.setText(hum + "%");
			firstCondition.setText(R.string.text_value_compare);
			camparValue.setVisibility(View.VISIBLE);
			firstCondition.setGravity(Gravity.CENTER);
			break;
		case SLAVE:
			// SLAVE triggers are described from the globally chosen device (linkGLDevChoose), not
			// from the trigger's device id.
			if (GlobalVariable.mLinkSceneData.linkGLDevChoose != null) {
				if (GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev != null) {
					GlSlaveType slaveType = GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev.getSlaveType();
					switch (slaveType) {
					case MACRO_KEY_1:
					case MACRO_KEY_4:
					case SECURITY_RC:
						setPannalCondition(slaveType);
						break;
					case FB1_NEUTRAL_1:
					case FB1_NEUTRAL_2:
					case FB1_NEUTRAL_3:
					case IO_MODULA:
						int mTriggerIdx = glNewLinkageTriggerInfo.getTriggerCommandInfo1().getTriggerValue();
						// The high nibble is a one-bit road mask, so 0x21 gives road 2, which is
						// 'B'. Values other than 1, 2, 4 or 8 keep 'A', and the low nibble is
						// ignored here.
						int fb1Road = (mTriggerIdx & 0xf0) >> 4;
						char ch = 'A';
						switch (fb1Road) {
						case 1:
							ch = 'A';
							break;
						case 2:
							ch = 'B';
							break;
						case 4:
							ch = 'C';
							break;
						case 8:
							ch = 'D';
						}
						firstCondition.setText(GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev.mSlaveName + ch + getResources().getString(R.string.text_key));
						firstCondition.setGravity(Gravity.CENTER_VERTICAL);
						break;
					case DOOR_SENSOR:
					case IR_SENSOR:
						llCompareValue.setVisibility(View.GONE);
						break;
					}
				}
			}
			break;
		case GL_DEVICE:
			// For location parts, mLinkageDevId selects the mode. Values 0, 1 and 3 set fixed
			// text; 2 sends a local parts check whose broadcast later fills the first condition;
			// any other value leaves the text unchanged.
			if (GlobalVariable.glNewLinkageInfo.getLinkageDevType() == GlDevType.GL_DEV_LOCATION_PARTS.ordinal()) {
				switch (GlobalVariable.glNewLinkageInfo.mLinkageDevId) {
				case 0:
					firstCondition.setText(getString(R.string.text_all_part));
					break;
				case 1:
					firstCondition.setText(getString(R.string.text_some_and_or_part));
					break;
				case 2:
					GlobalVariable.mThinkerHandle.thinkerLocalPartsCheck(GlobalVariable.mSceneHost.getDevId());
					break;
				case 3:
					firstCondition.setText(getString(R.string.text_some_part));
					break;
				}
			} else {
				// CO gas and PM2.5 devices get their own prefix; any other device type shows only
				// the danger text.
				if (GlobalVariable.mLinkSceneData.pm25AndAGSDev != null) {
					StringBuffer stringBuffer = new StringBuffer();
					switch (GlobalVariable.mLinkSceneData.pm25AndAGSDev.getDevType()) {
					case GL_DEV_COGAS:
						stringBuffer.append(getResources().getString(R.string.text_when_AGS));
						break;
					case GL_DEV_PM25:
						stringBuffer.append(getResources().getString(R.string.text_when_pm25));
						break;
					}
					stringBuffer.append(getResources().getString(R.string.text_check_danger));
					firstCondition.setText(stringBuffer.toString());
					firstCondition.setGravity(Gravity.CENTER_VERTICAL);
				}
			}
			break;
		case THIRD_SIGNAL:
			camparValue.setVisibility(View.GONE);
			// The "onSecurityGetThirdDevListResponse" broadcast fills in the first condition text
			// later.
			GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mLinkSceneData.mDeviceId);
			break;
		}

		GlLinkageTriggerType type2 = glNewLinkageTriggerInfo.getTriggerType2();
		// Humidity, temperature and GL-device second triggers are shown even with device id 0; any
		// other type needs a nonzero device id or the second condition is hidden and set to
		// "none".
		if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId() != 0 || type2 == GlLinkageTriggerType.HUMIDITY || type2 == GlLinkageTriggerType.TEMPERATURE
				|| type2 == GlLinkageTriggerType.GL_DEVICE) {
			StringBuffer stringBuffer = new StringBuffer();
			allCondition.setVisibility(View.VISIBLE);
			switch (type2) {
			case THIRD_SIGNAL:
				secondCondition.setText(R.string.text_third);
				break;
			case SLAVE:
				// The not-found text stays unless a slave with the trigger's device id exists. FB1
				// and IO module slaves are described here; other slave types request the GL
				// security list, which the broadcast handles.
				secondCondition.setText(R.string.text_no_find_sylarex_device);
				List<GlSlaveBaseDes> baseDes = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mSceneHost.mDevId);
				for (GlSlaveBaseDes s : baseDes) {
					if (s.mSlaveId == glNewLinkageTriggerInfo.getTriggerCommandInfo2().mDevId) {
						switch (s.mSlaveType) {
						case FB1_1:
						case FB1_2:
						case FB1_3:
						case FB1_NEUTRAL_1:
						case FB1_NEUTRAL_2:
						case FB1_NEUTRAL_3:
							setfb1condition(getResources().getString(R.string.text_fb1));
							break;
						case IO_MODULA:
							setfb1condition(getResources().getString(R.string.text_four_io));
							break;
						default:
							GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mLinkSceneData.mDeviceId);
							break;
						}
						break;
					}
				}
				break;
			case TEMPERATURE:
				stringBuffer.append(getResources().getString(R.string.text_and_temperature));
				// compareType 1 appends the "bigger" text and 3 the "smaller" text; 0 or anything
				// else appends nothing. For example, compareType 1 with value 30 gives
				// and-temperature + bigger + "30°C".
				int compareType = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getCompareType();
				switch (compareType) {
				case 1:
					stringBuffer.append(getResources().getString(R.string.text_big));
					break;
				case 0:
					break;
				case 3:
					stringBuffer.append(getResources().getString(R.string.text_small));
					break;
				}
				stringBuffer.append(glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue()).append("°C");
				secondCondition.setText(stringBuffer.toString());
				break;
			case HUMIDITY:
				stringBuffer.append(getResources().getString(R.string.text_and_humidity));
				int compare = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getCompareType();
				switch (compare) {
				case 1:
					stringBuffer.append(getResources().getString(R.string.text_big));
					break;
				case 3:
					stringBuffer.append(getResources().getString(R.string.text_small));
					break;
				}
				stringBuffer.append(glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue()).append("%");
				secondCondition.setText(stringBuffer.toString());
				break;
			case GL_DEVICE:
				// Trigger value 0 with compareType 0 means all left home, and with compareType 1
				// all at home; value 1 means somebody is home. Other combinations leave
				// secondCondition unchanged.
				switch (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue()) {
				case 0:
					int lag_compare = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getCompareType();
					switch (lag_compare) {
					case 0:
						secondCondition.setText(getResources().getString(R.string.text_all_leave_home));
						break;
					case 1:
						secondCondition.setText(getResources().getString(R.string.text_all_at_home));
						break;
					}
					break;
				case 1:
					secondCondition.setText(getResources().getString(R.string.text_somebody_at));
					break;
				}
				break;
			default:
				// Any other trigger type requests the GL security device list, and the broadcast
				// writes the result.
				GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mLinkSceneData.mDeviceId);
				break;
			}
		} else {
			allCondition.setVisibility(View.GONE);
			secondCondition.setText(R.string.text_none);
		}
	}

	/**
	 * 设置按键面板触发条件
	 * 
	 * @param slaveType
	 */
	private void setPannalCondition(GlSlaveType slaveType) {
		// A remote control gets its prefix plus "_" and the slave id; a key panel gets the board
		// prefix. Trigger values 1–4 map to arm, disarm, link and SOS for the remote, or to keys
		// A–D for the panel; other values append nothing.
		camparValue.setVisibility(View.GONE);
		StringBuffer sb = new StringBuffer();
		if (slaveType == GlSlaveType.SECURITY_RC) {
			sb.append(getResources().getString(R.string.text_when_remote_click)).append("_").append(GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev.getSlaveId());
		} else {
			sb.append(getResources().getString(R.string.text_when_borad));
		}
		switch (glNewLinkageTriggerInfo.getTriggerCommandInfo1().getTriggerValue()) {
		case 1:
			if (slaveType == GlSlaveType.SECURITY_RC) {
				sb.append(getResources().getString(R.string.text_security_arm));
			} else {
				sb.append(getResources().getString(R.string.text_a_key_click));
			}

			break;
		case 2:
			if (slaveType == GlSlaveType.SECURITY_RC) {
				sb.append(getResources().getString(R.string.text_security_disarm));
			} else {
				sb.append(getResources().getString(R.string.text_b_key_click));
			}

			break;
		case 3:
			if (slaveType == GlSlaveType.SECURITY_RC) {
				sb.append(getResources().getString(R.string.text_security_link));
			} else {
				sb.append(getResources().getString(R.string.text_c_key_click));
			}

			break;
		case 4:
			if (slaveType == GlSlaveType.SECURITY_RC) {
				sb.append(getResources().getString(R.string.text_security_sos));
			} else {
				sb.append(getResources().getString(R.string.text_d_key_click));
			}

			break;
		}
		firstCondition.setText(sb.toString());
		firstCondition.setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * fb1触发条件设置
	 * 
	 * @param type
	 */
	private void setfb1condition(String type) {

		// For the FB1 slave matching the second trigger's device, the high nibble picks the road
		// letter and the low nibble gives OFF for 0 and ON otherwise. For example, 0x41 gives
		// "C:ON". With no match the earlier not-found text remains.
		StringBuffer stringBuffer = new StringBuffer();
		if (fb1Devs != null) {
			if (fb1Devs.size() > 0) {
				for (GlSlaveFb1Des fb1 : fb1Devs) {
					if (fb1.mSlaveCommand.mSlaveId == glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId()) {
						int mTriggerIdx = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue();
						int fb1Road = (mTriggerIdx & 0xf0) >> 4;
						char ch = 'A';
						switch (fb1Road) {
						case 1:
							ch = 'A';
							break;
						case 2:
							ch = 'B';
							break;
						case 4:
							ch = 'C';
							break;
						case 8:
							ch = 'D';
						}
						stringBuffer.append(type).append("(").append(fb1.getSlaveCommand().getSlaveName()).append(") ").append(ch).append(":");

						int onOFF = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() & 0x0f;
						Log.e("detail", " fb1Road:" + fb1Road + "onOFF:" + onOFF);
						switch (onOFF) {
						case 0:
							stringBuffer.append("OFF");
							break;
						default:
							stringBuffer.append("ON");
							break;
						}
						secondCondition.setText(stringBuffer.toString());

					}
				}
			}
		}
	}

	/**
	 * sceneId 0 changes nothing. Neither loop breaks, so the last matching entry wins. For global
	 * macros the name is taken from globlaNames at the same index, which must be in range.
	 */
	public void setActionScene(int sceneId, int sceneType) {
		if (sceneId != 0) {
			rl_scene_action.setVisibility(View.VISIBLE);
			a_mListView.setVisibility(View.GONE);
			if (sceneType == 1) {
				if (GlobalVariable.mMacroCallBack.glMacroInfoList != null) {
					for (GlMacroInfo glMacroInfo : GlobalVariable.mMacroCallBack.glMacroInfoList) {
						if (sceneId == glMacroInfo.getMacroId()) {
							antionName.setText(getResources().getString(R.string.text_carray_on_scene) + glMacroInfo.getMacroName());
						}
					}
				}
			} else {
				ArrayList<GlGlobalMacroInfo> list = GlobalVariable.mMacroHandle.globalMacroListGet();
				int i = 0;
				for (GlGlobalMacroInfo r : list) {
					if (sceneId == r.getGlobalMacroId()) {
						antionName.setText(getResources().getString(R.string.text_carray_on_scene) + globlaNames[i]);
					}
					i++;
				}
			}
		}
	}

	/**
	 * Posted 3000 ms after a drop. If no move response removes it first, it replaces the spinner
	 * with a timeout message.
	 */
	Runnable rankLinkScenerunnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.dismiss();
			SimpleHUD.showInfoMessage(context, getResources().getString(R.string.text_control_out_time), false);
		}
	};

	/**
	 * The move request names the dragged action and an anchor, the action that will directly
	 * follow it. With [a,b,c,d], dragging 0→2 sends anchor 3 (d), giving [b,c,a,d]; 3→1 sends
	 * anchor 1 (b), giving [a,d,b,c]. A drop at the last position sends 0.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				GlMacroActionInfo item = mAdapter.getItem(from);
				if (to >= actionList.size() - 1) {
					GlobalVariable.mMacroHandle.macroNewLinkageActionMove(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glNewLinkageInfo.getLinkageId(),
							glNewLinkageTriggerInfo.getTriggerId(), item.mActionId, (byte) 0);
				} else {
					int anchor = to;
					if (to > from) {
						anchor += 1;
					}
					GlMacroActionInfo action = mAdapter.getItem(anchor);
					GlobalVariable.mMacroHandle.macroNewLinkageActionMove(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glNewLinkageInfo.getLinkageId(),
							glNewLinkageTriggerInfo.getTriggerId(), item.mActionId, action.mActionId);
				}
				// The list is reordered locally before the host answers, using the item read
				// before removal; the spinner and timeout then wait for the response.
				mAdapter.remove(item);
				mAdapter.notifyDataSetChanged();
				mAdapter.insert(item, to);
				mAdapter.notifyDataSetChanged();
				SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_ranking), true);
				handler.postDelayed(rankLinkScenerunnable, 3000);
			}
		}
	};

	/**
	 * Copies into the adapter's own list instead of replacing it, so the adapter keeps seeing the
	 * same list object; it also hides the single-scene row.
	 */
	public void setActions(ArrayList<GlMacroActionInfo> list) {
		rl_scene_action.setVisibility(View.GONE);
		a_mListView.setVisibility(View.VISIBLE);
		actionList.clear();
		for (GlMacroActionInfo action : list) {
			actionList.add(action);
		}
		mAdapter.notifyDataSetChanged();
	}
}
