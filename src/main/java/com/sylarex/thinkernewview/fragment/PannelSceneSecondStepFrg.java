/*
 * Builds and saves one trigger of a linkage: a first condition picked from up to four panel tiles,
 * an optional second condition, and either a list of device actions or a single scene call.
 * initView wires the views and, when editing, rebuilds that state from the trigger cached in
 * GlobalVariable and from device replies. onActivityResult turns results from the chooser
 * activities into ExecuteItem rows and second-condition fields. Saving is a chain: the trigger is
 * sent first, its broadcast reply starts setAction, and each action reply sends the next row until
 * the list ends. Each device request posts a timeout runnable that the matching reply removes.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.CommonChooseSignalActionAty;
import com.sylarex.thinkernewview.Activity.LinkConditionChooseMore;
import com.sylarex.thinkernewview.Activity.NewLinkActionEditAty;
import com.sylarex.thinkernewview.Activity.SceneLinkAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.LinkSceneActionAdapter;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.view.MyListView;
import com.sylarex.thinkernewview.views.BaseView;
import com.gl.AcPanelStateInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlCompareType;
import com.gl.GlDevType;
import com.gl.GlGlobalMacroInfo;
import com.gl.GlLinkageActionType;
import com.gl.GlLinkageTriggerCommandInfo;
import com.gl.GlLinkageTriggerType;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlMacroInfo;
import com.gl.GlNewLinkageTriggerInfo;
import com.gl.GlNormalAction;
import com.gl.GlSecurityDevInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveFb1Des;
import com.gl.GlSlaveType;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment keeps its edit state in its own fields and in GlobalVariable. Both the broadcast
 * receiver and onActivityResult change mExecuteItems, and the adapter is notified after each
 * change.
 */
@SuppressLint("ValidFragment")
public class PannelSceneSecondStepFrg extends Fragment implements View.OnClickListener {

	/**
	 * Display names of global scenes, read by position: a global scene's label is the entry in
	 * globlaNames at the same index as its entry in globalMacroListGet, so the two lists must
	 * share order.
	 */
	private String[] globlaNames;
	/**
	 * Id of the trigger this screen edits. Replies are compared against it, and per-trigger lists
	 * are read at index triggerId - 1, so the value 1 reads index 0.
	 */
	private byte triggerId = 1;
	private RelativeLayout add;
	private MyListView mListview;
	private Context context;
	/**
	 * Macro id sent with the trigger on save. It comes from the stored trigger when editing, or
	 * from the scene chosen with result code 55.
	 */
	private int sceneId;
	/**
	 * True when the action list holds one scene call instead of device actions. While it is set,
	 * the add footer is hidden and the save ends at the trigger reply.
	 */
	private boolean isSceneAction;
	private View view;

	private RelativeLayout pannelA, pannelB, pannelC, pannelD;
	private TextView textA, textB, textC, textD;
	private Button delCondition, addCondition;

	private TextView showCondition, allCondition;
	// 添加联动信息列表
	private LinkSceneActionAdapter actionAdapter;

	/**
	 * Set by a row tap and cleared by the add paths; when set, result 55 updates the row at
	 * editPosition instead of appending one.
	 */
	private boolean isEditAction;
	private int editPosition;
	/**
	 * Actions read from the device for this trigger. Its indexes match the first oldDataSize rows
	 * of mExecuteItems, which is why a delete reply removes the same index from both.
	 */
	private ArrayList<GlMacroActionInfo> glMacroActionInfoList;
	/**
	 * Set while the save chain is sending actions, so that an action-list reply arriving in that
	 * time does not rebuild mExecuteItems under it.
	 */
	private boolean isAddingAction;
	/**
	 * Index of the next row the save chain sends. It advances only on an OK reply, so after an
	 * error a new save restarts at the failed row.
	 */
	private int addPosition;
	/**
	 * Number of leading rows in mExecuteItems that are already stored on the device; rows from
	 * this index on are new and exist only locally.
	 */
	private int oldDataSize = 0;
	private boolean isGlobleScene;
	/**
	 * Row that a chooser result or a delete reply applies to. The value size + 1 marks a pending
	 * new row: the result handlers append a row and decrement it, so with 3 rows it goes from 4 to
	 * 3, the index of the appended row.
	 */
	private int CurrentOpsition = -1;

	private ArrayList<DialogItem> mItems;
	private String[] airName;
	/**
	 * Second-condition command fields sent on save. They are filled from the stored trigger or
	 * from results 73 and 106, and zeroed by the delete-condition button.
	 */
	private byte slaveId2, slaveType2, triggerValue2;
	private String unit;
	private String conditionName2;
	private boolean OnOff;
	private int road;
	private boolean isGetsecurityCondition;

	private Handler handler = new Handler();

	private boolean isTriggerEdit;
	private int pannelRoad;
	private int sceneSlaveType;

	/**
	 * Selected tile, 1 to 4, written by reSetNormal and sent as the first condition's trigger
	 * value; it starts at tile 1.
	 */
	private int mTriggerValue = 1;

	private ArrayList<GlSlaveFb1Des> fb1Devs;
	/**
	 * RESERVE together with compare type 0 means no second condition; the delete-condition button
	 * restores these two values.
	 */
	private GlLinkageTriggerType mTriggerType2 = GlLinkageTriggerType.RESERVE;
	private byte mCompareType2 = 0;
	private ImageView triggerImg;
	/**
	 * Rows shown by actionAdapter. The adapter was built on this same list, so changes appear
	 * after notifyDataSetChanged.
	 */
	private ArrayList<ExecuteItem> mExecuteItems = new ArrayList<ExecuteItem>();
	/**
	 * Stored trigger loaded in initView in edit mode. It stays null otherwise, and the save and
	 * security-reply code check for that.
	 */
	private GlNewLinkageTriggerInfo glNewLinkageTriggerInfo;

	/**
	 * Android recreates fragments through this constructor. onCreateView then takes the values
	 * from the arguments.
	 */
	public PannelSceneSecondStepFrg() {
	}

	/**
	 * Stores the values both in fields and in the argument bundle. onCreateView reads them back
	 * from the bundle, so they also survive recreation through the empty constructor.
	 * sceneSlaveType selects the layout branch in initView and the trigger type used on save.
	 */
	@SuppressLint("ValidFragment")
	public PannelSceneSecondStepFrg(boolean isTriggerEdit, int pannalRoad, int sceneSlaveType) {
		super();
		this.isTriggerEdit = isTriggerEdit;
		this.pannelRoad = pannalRoad;
		this.sceneSlaveType = sceneSlaveType;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isTriggerEdit", isTriggerEdit);
		bundle.putInt("pannelRoad", pannalRoad);
		bundle.putInt("sceneSlaveType", sceneSlaveType);
		setArguments(bundle);
	}

	/**
	 * Reads the three values from the arguments before initView, because initView and the receiver
	 * depend on them. getArguments must be non-null here, so the fragment has to be created
	 * through the argument constructor.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		isTriggerEdit = getArguments().getBoolean("isTriggerEdit");
		pannelRoad = getArguments().getInt("pannelRoad");
		sceneSlaveType = getArguments().getInt("sceneSlaveType");

		view = inflater.inflate(R.layout.condition_pannel_second_frg, null);
		context = getActivity();
		initView();
		return view;
	}

	/**
	 * Registers the receiver before any request is sent, so replies to the requests made below are
	 * caught: macro key info, the action list and the security list. It then builds the list and
	 * the tiles, applies the layout for sceneSlaveType, and in edit mode restores the stored
	 * trigger and its actions.
	 */
	private void initView() {
		fb1Devs = new ArrayList<GlSlaveFb1Des>();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("onMacroNewLinkageTriggerSetResponse");
		intentFilter.addAction("onMacroNewLinkageActionSetResponse");
		intentFilter.addAction("onMacroNewLinkageActionDelResponse");
		intentFilter.addAction("onMacroNewLinkageActionGetResponse");
		intentFilter.addAction("onSecurityGetGlDevListResponse");
		intentFilter.addAction("onThinkerMacrokeyActResponse");
		context.registerReceiver(mBroadcastReceiver, intentFilter);
		airName = getResources().getStringArray(R.array.air_scene_name);
		add = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_add_btn, null);
		mListview = (MyListView) view.findViewById(R.id.action_list);
		mListview.setDivider(null);
		add.setOnClickListener(this);
		// The add button is the list footer, so hiding the footer removes the only way to add rows
		// while a scene call is set.
		mListview.addFooterView(add);

		actionAdapter = new LinkSceneActionAdapter(getActivity(), mExecuteItems, 0);
		// Handles a row by its kind. A stored row in edit mode is deleted on the device, and it
		// leaves the list only when the delete reply arrives. A scene call clears the whole list
		// and shows the add button again. Any other row is removed locally at once.
		actionAdapter.setOnRemoveClickListener(new LinkSceneActionAdapter.OnRemoveClickListener() {

			@Override
			public void removeAction(int position) {
				if (isTriggerEdit && !isSceneAction && oldDataSize != 0 && position < oldDataSize) {
					CurrentOpsition = position;
					GlobalVariable.mMacroHandle.macroNewLinkageActionDel(GlobalVariable.mSceneHost.getDevId(),
							GlobalVariable.glNewLinkageInfo.getLinkageId(), triggerId,
							glMacroActionInfoList.get(position).getActionId());
					handler.postDelayed(runnable, 3000);
				} else if (isSceneAction) {
					isSceneAction = false;
					mExecuteItems.clear();
					actionAdapter.notifyDataSetChanged();
					add.setVisibility(View.VISIBLE);
					if (isTriggerEdit) {
						// The stored scene call is gone, so no row counts as stored any more, and
						// later rows are not sent as device deletes.
						oldDataSize = 0;
					}
				} else {
					mExecuteItems.remove(position);
					actionAdapter.notifyDataSetChanged();
				}
			}
		});
		mListview.setAdapter(actionAdapter);
		mListview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		// A stored row opens the edit activity with request code 102, and a scene call reopens the
		// scene chooser with request code 65. A tap on a new local row only records editPosition.
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				editPosition = position;
				isEditAction = true;
				if (isTriggerEdit && !isSceneAction && oldDataSize != 0 && position < oldDataSize) {
					// 编辑联动动作
					startEditActionAty(position);
				} else if (isSceneAction) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SceneLinkAty.class);
					startActivityForResult(intent, 65);
				} else if (position < oldDataSize) {
				}
			}
		});
		pannelA = (RelativeLayout) view.findViewById(R.id.rl_pannel_A);
		pannelB = (RelativeLayout) view.findViewById(R.id.rl_pannel_B);
		pannelC = (RelativeLayout) view.findViewById(R.id.rl_pannel_C);
		pannelD = (RelativeLayout) view.findViewById(R.id.rl_pannel_D);

		textA = (TextView) view.findViewById(R.id.text_pannel_A);
		textB = (TextView) view.findViewById(R.id.text_pannel_B);
		textC = (TextView) view.findViewById(R.id.text_pannel_C);
		textD = (TextView) view.findViewById(R.id.text_pannel_D);
		showCondition = (TextView) view.findViewById(R.id.text_second_condition);
		allCondition = (TextView) view.findViewById(R.id.text_all_content);

		delCondition = (Button) view.findViewById(R.id.del_second_dondition);
		addCondition = (Button) view.findViewById(R.id.add_second_condition);

		pannelA.setOnClickListener(this);
		pannelB.setOnClickListener(this);
		pannelC.setOnClickListener(this);
		pannelD.setOnClickListener(this);
		delCondition.setOnClickListener(this);
		addCondition.setOnClickListener(this);
		view.findViewById(R.id.rl_second_condition).setOnClickListener(this);
		view.findViewById(R.id.btn_save_linkscene).setOnClickListener(this);

		// 设置触发条件
		if (sceneSlaveType == 6) {
			// For sceneSlaveType 6 the tiles start with tile 3 selected and not clickable. The
			// macro key info request below is answered by onThinkerMacrokeyActResponse, which
			// makes them clickable unless the flag in that reply is set.
			reSetNormal(3);
			pannelA.setClickable(false);
			pannelB.setClickable(false);
			pannelC.setClickable(false);
			pannelD.setClickable(false);
			byte slaveId = 0;
			// The device id comes from the edited linkage in edit mode, or from the device chosen
			// for a new linkage.
			if (isTriggerEdit) {
				slaveId = GlobalVariable.glNewLinkageInfo.getLinkageDevId();
			} else {
				slaveId = GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev.getSlaveId();
			}
			GlobalVariable.mSlaveHandle.thinkerGetMacorkeyInfo(GlobalVariable.mSceneHost.getDevId(), slaveId);
		} else if (sceneSlaveType == 7) {
			// Types 7 and 8 show only tile A, not clickable, as a label next to the trigger image;
			// only type 7 also sets the danger text.
			pannelA.setClickable(false);
			pannelB.setVisibility(View.GONE);
			pannelC.setVisibility(View.GONE);
			pannelD.setVisibility(View.GONE);
			triggerImg = (ImageView) view.findViewById(R.id.trigger_img);
			triggerImg.setVisibility(View.VISIBLE);
			textA.setBackgroundDrawable(null);
			textA.setText(R.string.text_danger);
			TextView triggerTerm = (TextView) view.findViewById(R.id.text_tigger_term);
			triggerTerm.setText(R.string.text_main_condition);
		} else if (sceneSlaveType == 8) {
			pannelA.setClickable(false);
			pannelB.setVisibility(View.GONE);
			pannelC.setVisibility(View.GONE);
			pannelD.setVisibility(View.GONE);
			triggerImg = (ImageView) view.findViewById(R.id.trigger_img);
			triggerImg.setVisibility(View.VISIBLE);
			textA.setBackgroundDrawable(null);
			TextView triggerTerm = (TextView) view.findViewById(R.id.text_tigger_term);
			triggerTerm.setText(R.string.text_main_condition);
		} else {
			// For all other types the four tiles stay visible, except when pannelRoad is 1, which
			// leaves only tile A.
			if (pannelRoad == 1) {
				pannelB.setVisibility(View.GONE);
				pannelC.setVisibility(View.GONE);
				pannelD.setVisibility(View.GONE);
			}
		}

		// mItems must exist before the add footer is clicked, because onClick passes it to the
		// dialog.
		initDialog();

		if (isTriggerEdit) {
			// 获取第二触发条件
			if (GlobalVariable.mLinkSceneData.editglNewLinkageTriggerList != null) {

				// Reads the stored trigger at index triggerId - 1. A trigger id of 0 in it means
				// this slot holds no trigger, and nothing is restored.
				glNewLinkageTriggerInfo = GlobalVariable.mLinkSceneData.editglNewLinkageTriggerList.get(triggerId - 1);

				if (glNewLinkageTriggerInfo.getTriggerId() != 0) {
					// 有第二触发调查
					globlaNames = GatherUtil.getGlabalNames();
					// Loaded here so that setfb1condition can name the device of a stored second
					// condition.
					fb1Devs = GlobalVariable.mSlaveHandle.thinkerGetFb1List(GlobalVariable.mSceneHost.getDevId());
					sceneId = glNewLinkageTriggerInfo.mTriggerActionMacroId;

					// 第二触发条件联动动作
					switch (glNewLinkageTriggerInfo.getTriggerActionMainType()) {
						// A local scene call becomes a single stored row when its macro id is
						// found in the cached macro list. If the id is not found, the list stays
						// empty and the add button is shown again. If the cached list is null, no
						// row is built and the add button stays hidden.
						case CALL_MACRO:
							if (sceneId != 0) {
								isSceneAction = true;
								add.setVisibility(View.GONE);
								// 局部情景
								if (GlobalVariable.mMacroCallBack.glMacroInfoList != null) {
									for (GlMacroInfo glmac : GlobalVariable.mMacroCallBack.glMacroInfoList) {
										if (sceneId == glmac.getMacroId()) {
											ExecuteItem mExecuteItem = new ExecuteItem();
											mExecuteItem.oldDataFlag = true;
											mExecuteItem.isOk = true;
											mExecuteItem.isSceneAction = isSceneAction;
											mExecuteItem
													.setmActionName(getResources().getString(R.string.text_carray_on_scene)
															+ glmac.getMacroName());
											mExecuteItems.add(mExecuteItem);
											actionAdapter.notifyDataSetChanged();
											break;
										}
									}
									// No matching macro was found, so the screen falls back to
									// device-action mode.
									if (mExecuteItems.size() == 0) {
										add.setVisibility(View.VISIBLE);
										isSceneAction = false;
									}
								}

							}
							break;
						// Same as the local case, but the id is matched against globalMacroListGet
						// and the label is taken from globlaNames at the matching index i; a match
						// at the third entry uses globlaNames[2].
						case CALL_GLOBAL_MACRO:
							// 全局情景
							if (sceneId != 0) {
								isGlobleScene = true;
								isSceneAction = true;
								add.setVisibility(View.GONE);// 隐藏添加动作按钮
								ArrayList<GlGlobalMacroInfo> glGlobalMacroInfos = GlobalVariable.mMacroHandle
										.globalMacroListGet();
								int i = 0;
								for (GlGlobalMacroInfo glglob : glGlobalMacroInfos) {
									if (sceneId == glglob.getGlobalMacroId()) {
										ExecuteItem mExecuteItem = new ExecuteItem();
										mExecuteItem.oldDataFlag = true;
										mExecuteItem.isOk = true;
										mExecuteItem.isSceneAction = isSceneAction;
										mExecuteItem
												.setmActionName(getResources().getString(R.string.text_carray_on_scene)
														+ globlaNames[i]);
										mExecuteItems.add(mExecuteItem);
										actionAdapter.notifyDataSetChanged();
										break;
									}
									i++;
								}
								if (mExecuteItems.size() == 0) {
									add.setVisibility(View.VISIBLE);
									isSceneAction = false;
								}
							}
							break;
						// Device actions are not part of the cached trigger. They are requested
						// here and arrive as onMacroNewLinkageActionGetResponse, which fills the
						// list and sets oldDataSize.
						case NORMAL_ACT:
							GlobalVariable.mMacroHandle.macroNewLinkageActionGet(GlobalVariable.mSceneHost.getDevId(),
									GlobalVariable.glNewLinkageInfo.getLinkageId(), triggerId);
							break;
					}

					// 设置pannel值
					GlobalVariable.mLinkSceneData.mTriggerValue1 = glNewLinkageTriggerInfo.mTriggerCommandInfo1.mTriggerValue;
					// 类型7、8不需要设置面板
					if (sceneSlaveType != 8 && sceneSlaveType != 7) {
						// The stored first trigger value is the tile number, so a stored 2 selects
						// tile B and also sets mTriggerValue to 2 for the next save.
						reSetNormal(GlobalVariable.mLinkSceneData.mTriggerValue1);
					}

					// Copies the stored second condition into the fields, so saving again without
					// changes sends it back unchanged.
					mTriggerType2 = glNewLinkageTriggerInfo.getTriggerType2();
					mCompareType2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().mCompareType;
					slaveId2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId();
					slaveType2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevType();
					triggerValue2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue();

					// 第二触发条件
					if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId() != 0
							|| mTriggerType2 == GlLinkageTriggerType.HUMIDITY || mTriggerType2 == GlLinkageTriggerType.TEMPERATURE
							|| slaveType2 == (byte) GlDevType.GL_DEV_LOCATION_PARTS.ordinal()) {
						// The summary rows are shown when the second condition names a device, is
						// humidity or temperature, or has the location-parts device type.
						showCondition.setVisibility(View.VISIBLE);
						delCondition.setVisibility(View.VISIBLE);
						allCondition.setVisibility(View.VISIBLE);
						addCondition.setVisibility(View.GONE);

						StringBuffer stringBuffer = new StringBuffer();
						switch (mTriggerType2) {
							case SLAVE:
								// The not-found text stays unless the slave id is found in the
								// host's slave list. FB1 and IO types are named at once from
								// fb1Devs. Other types need the security device list, which
								// arrives later in onSecurityGetGlDevListResponse.
								showCondition.setText(R.string.text_no_find_sylarex_device);

								List<GlSlaveBaseDes> baseDes = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(
										GlobalVariable.mSceneHost.mDevId);
								for (GlSlaveBaseDes glsbd : baseDes) {
									if (glsbd.mSlaveId == glNewLinkageTriggerInfo.getTriggerCommandInfo2().mDevId) {
										// 中性fb1
										switch (glsbd.mSlaveType) {
											case FB1_NEUTRAL_1:
											case FB1_NEUTRAL_2:
											case FB1_NEUTRAL_3:
											case FB1_1:
											case FB1_2:
											case FB1_3:
												setfb1condition(getResources().getString(R.string.text_fb1));
												break;
											case IO_MODULA:
												setfb1condition(getResources().getString(R.string.text_four_io));
												break;
											default:
												isGetsecurityCondition = true;
												GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mLinkSceneData.mDeviceId);
												break;
										}
										break;
									}
								}
								break;
							// Compare type 1 adds the larger-than text and 3 the smaller-than
							// text; other values add nothing. The value and unit follow, so
							// compare 1 with value 60 gives the humidity text, the larger text and
							// 60%.
							case HUMIDITY:
								stringBuffer.append(getResources().getString(R.string.text_and_humidity));
								switch (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getCompareType()) {
									case 1:
										stringBuffer.append(getResources().getString(R.string.text_big));
										break;
									case 3:
										stringBuffer.append(getResources().getString(R.string.text_small));
										break;
									default:
										break;
								}
								stringBuffer.append(glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue()).append("%");
								showCondition.setText(stringBuffer.toString());
								break;
							// Same layout as humidity, with the °C unit.
							case TEMPERATURE:
								stringBuffer.append(getResources().getString(R.string.text_and_temperature));
								switch (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getCompareType()) {
									case 1:
										stringBuffer.append(getResources().getString(R.string.text_big));
										break;
									case 3:
										stringBuffer.append(getResources().getString(R.string.text_small));
										break;
									default:
										break;
								}
								stringBuffer.append(glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue()).append("°C");
								showCondition.setText(stringBuffer.toString());
								break;
							case THIRD_SIGNAL:
								showCondition.setText(R.string.text_third);
								break;
							case GL_DEVICE:
								// Decodes the pair written by result 106: value 0 with compare 1
								// is all at home, value 0 with compare 0 is all away, and value 1
								// is someone at home.
								switch (triggerValue2) {
									case 0:
										switch (mCompareType2) {
											case 1:
												showCondition.setText(getResources().getString(R.string.text_all_at_home));
												break;
											case 0:
												showCondition.setText(getResources().getString(R.string.text_all_leave_home));
												break;
											default:
												break;
										}
										break;
									case 1:
										showCondition.setText(getResources().getString(R.string.text_somebody_at));
										break;
									default:
										break;
								}
								break;
							default:
								break;
						}
					}
				}
			}
		}
	}

	/**
	 * Names a stored FB1 or IO condition from its packed trigger value. The high nibble picks the
	 * button bit (1, 2, 4 or 8 for A to D), and a non-zero low nibble means ON. For 0x22 the high
	 * nibble 2 gives B and the low nibble 2 gives ON. Masking after the byte is widened still
	 * decodes a negative byte such as 0x88 to 8, which is D. Any other nibble value keeps A.
	 */
	private void setfb1condition(String name) {
		StringBuffer stringBuffer = new StringBuffer();
		if (fb1Devs != null && fb1Devs.size() > 0) {
			for (GlSlaveFb1Des glNewSlave : fb1Devs) {
				if (glNewSlave.mSlaveCommand.mSlaveId == glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId()) {
					int road = (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() & 0xF0) >> 4;
					char btn = 'A';
					switch (road) {
						case 1:
							break;
						case 2:
							btn = 'B';
							break;
						case 4:
							btn = 'C';
							break;
						case 8:
							btn = 'D';
							break;
					}
					stringBuffer.append(name).append("(").append(glNewSlave.getSlaveCommand().getSlaveName()).append(") ").append(btn).append(":");
					if ((glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() & 0x0F) != 0) {
						stringBuffer.append("ON");
					} else {
						stringBuffer.append("OFF");
					}
					showCondition.setText(stringBuffer.toString());
				}
			}
		}
	}

	/**
	 * Unregisters the receiver that initView registered through the same context.
	 */
	@Override
	public void onDestroy() {
		context.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Hands the row to the edit activity through GlobalVariable.actionInfo and the ids through
	 * extras. The linkage id comes from the edited linkage in edit mode, or from the new linkage
	 * otherwise.
	 */
	private void startEditActionAty(int position) {
		Bundle bundle = new Bundle();
		byte LinkageId;
		if (isTriggerEdit) {
			LinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
		} else {
			LinkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
		}
		GlobalVariable.actionInfo = mExecuteItems.get(position);
		bundle.putInt("triggerId", triggerId);
		bundle.putInt("position", position);
		bundle.putByte("linkageId", LinkageId);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(getActivity(), NewLinkActionEditAty.class);
		startActivityForResult(intent, 102);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add:
				// Once the list has rows or a scene call, only device actions can be added, so the
				// action chooser opens directly. An empty list instead offers the dialog to pick
				// actions or a scene.
				if (isSceneAction || mExecuteItems.size() != 0) {
					CurrentOpsition = mExecuteItems.size() + 1;
					isEditAction = false;
					Intent intent = new Intent();
					intent.setClass(getActivity(), CommonChooseSignalActionAty.class);
					startActivityForResult(intent, 68);

				} else {
					Tools.createCustomDialog(getActivity(), mItems, R.style.CustomDialogNewT);
				}
				break;
			case R.id.rl_pannel_A:
				// Each tile passes its number, 1 to 4, which reSetNormal stores as the first
				// trigger value.
				reSetNormal(1);
				break;
			case R.id.rl_pannel_B:
				reSetNormal(2);
				break;
			case R.id.rl_pannel_C:
				reSetNormal(3);
				break;
			case R.id.rl_pannel_D:
				reSetNormal(4);
				break;
			case R.id.rl_second_condition:
			case R.id.add_second_condition:
				Intent intent = new Intent();
				intent.setClass(getActivity(), LinkConditionChooseMore.class);
				startActivityForResult(intent, 73);
				break;
			case R.id.del_second_dondition:
				// Resets the second-condition fields to RESERVE and zeros, which the save then
				// sends as an empty second condition.
				showCondition.setVisibility(View.GONE);
				delCondition.setVisibility(View.GONE);
				allCondition.setVisibility(View.GONE);
				addCondition.setVisibility(View.VISIBLE);

				GlobalVariable.mLinkSceneData.isHaveTwoCondition = false;

				slaveId2 = 0;
				slaveType2 = 0;
				triggerValue2 = 0;
				mCompareType2 = 0;
				mTriggerType2 = GlLinkageTriggerType.RESERVE;

				break;
			case R.id.btn_save_linkscene:
				// The first condition defaults to a slave trigger with compare type 0; only type 7
				// sends a GL_DEVICE trigger with compare type 1.
				GlLinkageTriggerType triggerType = GlLinkageTriggerType.SLAVE;
				byte compareType = 0;
				switch (sceneSlaveType) {
					case 7:
						triggerType = GlLinkageTriggerType.GL_DEVICE;
						compareType = 1;
						break;
					default:
						break;
				}
				GlLinkageActionType linkageActionType = GlLinkageActionType.NORMAL_ACT;// 普通动作
				// A scene call is saved as a global or local macro call depending on
				// isGlobleScene; device actions are saved as NORMAL_ACT.
				if (isSceneAction) {
					if (isGlobleScene) {
						linkageActionType = GlLinkageActionType.CALL_GLOBAL_MACRO;// 全局情景
					} else {
						linkageActionType = GlLinkageActionType.CALL_MACRO;// 局部情景
					}
				}
				byte linkId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
				// In edit mode the first condition's device comes from the edited linkage. Types 7
				// and 8 send the RESERVE slave type.
				if (isTriggerEdit) {
					linkId = GlobalVariable.glNewLinkageInfo.getLinkageId();
					GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.glNewLinkageInfo.getLinkageDevId();
					// 类型7、8不需要
					if (sceneSlaveType == 7 || sceneSlaveType == 8) {
						GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) GlSlaveType.RESERVE.ordinal();
					} else {
						// With no stored trigger, the type comes from the device picked for a new
						// linkage; otherwise the stored first condition's type is reused.
						if (glNewLinkageTriggerInfo == null || glNewLinkageTriggerInfo.getTriggerId() == 0) {
							GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev.getSlaveType().ordinal();
						} else {
							GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = glNewLinkageTriggerInfo.getTriggerCommandInfo1().getDevType();
						}
					}
				}
				// 触发条件1
				GlLinkageTriggerCommandInfo triggerCommandInfo1 = new GlLinkageTriggerCommandInfo(
						(byte) GlobalVariable.mLinkSceneData.devId1, GlobalVariable.mLinkSceneData.glAlarmSlaveType1,
						(byte) mTriggerValue, compareType);
				// 触发条件2
				GlLinkageTriggerCommandInfo triggerCommandInfo2;
				// The second command is always built from the fields; with no second condition
				// set, its values are all zero.
				triggerCommandInfo2 = new GlLinkageTriggerCommandInfo(slaveId2, slaveType2, triggerValue2, mCompareType2);

				// This local shadows the field of the same name, and the field keeps the trigger
				// loaded in initView. The sceneId cast keeps only the low byte, so 300 would be
				// sent as 44.
				GlNewLinkageTriggerInfo glNewLinkageTriggerInfo = new GlNewLinkageTriggerInfo(triggerId, triggerType,
						mTriggerType2, triggerCommandInfo1, triggerCommandInfo2, linkageActionType, (byte) sceneId);
				// Only the trigger is sent here. The actions follow from the reply handler, which
				// also removes the 3 s timeout.
				GlobalVariable.mMacroHandle.macroNewLinkageTriggerSet(GlobalVariable.mSceneHost.getDevId(), linkId,
						GlNormalAction.ADD, glNewLinkageTriggerInfo);
				SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
				handler.postDelayed(runnable, 3000);
				break;
			default:
				break;
		}
	}

	/**
	 * Shared timeout message. Each request posts it and the matching reply removes it, so it
	 * appears only when no reply came in time.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_request_time_out), false);
		}
	};

	/**
	 * Builds the three entries of the add dialog. Both pick entries clear isEditAction so that the
	 * result appends a new row. Only the first entry sets CurrentOpsition to size + 1, because a
	 * scene result (55) does not use it.
	 */
	private void initDialog() {
		mItems = new ArrayList<DialogItem>();
		mItems.clear();
		mItems.add(new DialogItem(R.string.text_set_action, R.layout.custom_dialog_flat_top_normal_no_linear) {
			@Override
			public void onClick() {
				super.onClick();
				isEditAction = false;
				CurrentOpsition = mExecuteItems.size() + 1;
				Intent intent = new Intent();
				intent.setClass(context, CommonChooseSignalActionAty.class);
				startActivityForResult(intent, 68);
			}
		});
		mItems.add(new DialogItem(R.string.text_call_scene, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				isEditAction = false;
				intent.setClass(getActivity(), SceneLinkAty.class);
				startActivityForResult(intent, 65);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
			@Override
			public void onClick() {
				super.onClick();
			}
		});
	}

	/**
	 * Resets every tile to its default look, using the sceneSlaveType 6 drawables or the lettered
	 * ones, then highlights the tile at index. An index outside 1 to 4 highlights no tile but is
	 * still stored.
	 */
	private void reSetNormal(int index) {
		pannelA.setBackgroundDrawable(null);
		pannelB.setBackgroundDrawable(null);
		pannelC.setBackgroundDrawable(null);
		pannelD.setBackgroundDrawable(null);

		if (sceneSlaveType == 6) {
			textA.setBackgroundDrawable(getResources().getDrawable(R.drawable.yaokongqi_button_bufang_sel));
			textB.setBackgroundDrawable(getResources().getDrawable(R.drawable.yaokongqi_button_chefang_sel));
			textC.setBackgroundDrawable(getResources().getDrawable(R.drawable.yaokongqi_button_liandong_sel));
			textD.setBackgroundDrawable(getResources().getDrawable(R.drawable.yaokongqi_button_sos_sel));
		} else {
			textA.setBackgroundDrawable(getResources().getDrawable(R.drawable.qingjingmianban_a_def));
			textB.setBackgroundDrawable(getResources().getDrawable(R.drawable.qingjingmianban_b_def));
			textC.setBackgroundDrawable(getResources().getDrawable(R.drawable.qingjingmianban_c_def));
			textD.setBackgroundDrawable(getResources().getDrawable(R.drawable.qingjingmianban_d_def));
		}

		// This is the only place mTriggerValue changes, so the tile last shown as selected is the
		// value that is saved.
		mTriggerValue = index;

		switch (index) {
			case 1:
				pannelA.setBackgroundColor(getResources().getColor(R.color.qian_lv));
				if (sceneSlaveType == 6) {
					textA.setBackgroundDrawable(getResources().getDrawable(R.drawable.yaokongqi_button_bufang));
				} else {
					textA.setBackgroundDrawable(getResources().getDrawable(R.drawable.qingjingmianban_a_sel));
				}
				break;
			case 2:
				pannelB.setBackgroundColor(getResources().getColor(R.color.qian_lv));
				if (sceneSlaveType == 6) {
					textB.setBackgroundDrawable(getResources().getDrawable(R.drawable.yaokongqi_button_chefang));
				} else {
					textB.setBackgroundDrawable(getResources().getDrawable(R.drawable.qingjingmianban_b_sel));
				}
				break;
			case 3:
				pannelC.setBackgroundColor(getResources().getColor(R.color.qian_lv));
				if (sceneSlaveType == 6) {
					textC.setBackgroundDrawable(getResources().getDrawable(R.drawable.yaokongqi_button_liandong));
				} else {
					textC.setBackgroundDrawable(getResources().getDrawable(R.drawable.qingjingmianban_c_sel));
				}
				break;
			case 4:
				pannelD.setBackgroundColor(getResources().getColor(R.color.qian_lv));
				if (sceneSlaveType == 6) {
					textD.setBackgroundDrawable(getResources().getDrawable(R.drawable.yaokongqi_button_sos));
				} else {
					textD.setBackgroundDrawable(getResources().getDrawable(R.drawable.qingjingmianban_d_sel));
				}
				break;
		}
	}
	/**
	 * Sends the row at addPosition as one ADD action. The reply handler advances addPosition and
	 * calls this again, so rows are sent one at a time in list order. The linkage id follows the
	 * same edit-or-new choice as the save.
	 */
	private void setAction() {
		byte linkId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
		if (isTriggerEdit) {
			linkId = GlobalVariable.glNewLinkageInfo.getLinkageId();
		}
		// For CTL_DIR keys, the state held by the row's view is copied into keyInfo first, so the
		// key state sent matches the view.
		if (mExecuteItems.get(addPosition).keyInfo.getKeyType() == KeyCtlType.CTL_DIR) {
			// 固定面板
			mExecuteItems.get(addPosition).keyInfo.mKeyState = mExecuteItems.get(addPosition).baseView.viewRealState;
		}
		GlMacroActionRoomInfo glMacroActionRoomInfo;
		glMacroActionRoomInfo = new GlMacroActionRoomInfo(GlNormalAction.ADD, (byte) 1,
				mExecuteItems.get(addPosition).getRoomInfo(), mExecuteItems.get(addPosition).getmButtonInfo(),
				mExecuteItems.get(addPosition).getKeyInfo(), mExecuteItems.get(addPosition).getFb1CtlInfo(),
				mExecuteItems.get(addPosition).mFb1Rollback, mExecuteItems.get(addPosition).getPlugState(),
				(short) mExecuteItems.get(addPosition).delatTime, mExecuteItems.get(addPosition).getmActionName(),
				mExecuteItems.get(addPosition).getData(), mExecuteItems.get(addPosition).curtainProgress,
				mExecuteItems.get(addPosition).mAcPanelState);

		GlobalVariable.mMacroHandle.macroNewLinkageActionAdd(GlobalVariable.mSceneHost.getDevId(), linkId, triggerId, glMacroActionRoomInfo);
		// The OK reply handler removes this before sending the next row, so each row gets its own
		// 4 s window.
		handler.postDelayed(runnable, 4000);
	}
	// 其他限定事件回调
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// Handles the device replies for the six registered actions. Set replies are accepted only
		// when the host id, linkage id and triggerId all match, so replies for other linkages or
		// triggers are ignored.
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();

			// The trigger reply dismisses the loading message and cancels the timeout before it
			// checks success.
			if (action.equals("onMacroNewLinkageTriggerSetResponse")) {
				Bundle bundle = intent.getExtras();
				handler.removeCallbacks(runnable);
				SimpleHUD.dismiss();
				if (bundle.getBoolean("settriggerSuccess")) {
					int devId = bundle.getInt("sceneHostId");
					byte linkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
					if (isTriggerEdit) {
						linkageId = GlobalVariable.glNewLinkageInfo.getLinkageId();
					}
					if (devId == GlobalVariable.mSceneHost.getDevId() && bundle.getByte("linkId") == linkageId
							&& triggerId == bundle.getByte("triggerId")) {

						// A scene call needs no action rows, so the trigger reply ends the save
						// with result 201.
						if (isSceneAction) {
							// 情景联动
							getActivity().setResult(201);
							SimpleHUD.showInfoMessage(context, getResources().getString(R.string.text_operate_success), true);
						} else {
							// With 2 stored rows and new rows at 2 and 3, sending starts at row 2.
							// If row 2 was already saved by an earlier attempt, sending starts at
							// row 3.
							if (isTriggerEdit) {// 编辑联动动作列表
								// Start sending from the first new item. Device-stored items and
								// items stored by an earlier save are not re-added.
								addPosition = oldDataSize;
								while (addPosition < mExecuteItems.size() && mExecuteItems.get(addPosition).successIconFlag) {
									addPosition++;
								}
								// Nothing new beyond the stored actions, so the save is complete.
								if (addPosition == mExecuteItems.size()) {
									SimpleHUD.showInfoMessage(context, getResources().getString(R.string.text_operate_success),
											true);
									return;
								}
							} else {
								// For a new linkage addPosition keeps its value across saves, so a
								// save after a failed action resumes at that row. When every row
								// has been sent, the save ends with result 201.
								if (addPosition >= mExecuteItems.size()) {
									getActivity().setResult(201);
									SimpleHUD.showInfoMessage(context, getResources().getString(R.string.text_operate_success),
											true);
									return;
								}
							}
							// While isAddingAction is set, action-list replies cannot rebuild the
							// list during the chain.
							isAddingAction = true;
							SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_add_act), true);
							setAction();
						}
					}
				} else {
					SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_add_alarm_fail), true);
				}

			} else if (action.equals("onMacroNewLinkageActionSetResponse")) {
				Bundle bundle = intent.getExtras();
				handler.removeCallbacks(runnable);
				// The status is read from GlobalVariable.ackState, not from the extras.
				switch (GlobalVariable.ackState) {
					case OK:
						int devId = bundle.getInt("sceneHostId");
						byte linkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
						if (isTriggerEdit) {
							linkageId = GlobalVariable.glNewLinkageInfo.getLinkageId();
						}
						if (devId == GlobalVariable.mSceneHost.getDevId() && bundle.getByte("linkId") == linkageId
								&& triggerId == bundle.getByte("triggerId")) {
							// 添加成功
							mExecuteItems.get(addPosition).successIconFlag = true;
							addPosition++;
							if (addPosition < mExecuteItems.size()) {
								// 不是最后一個
								mExecuteItems.get(addPosition).carryOutIconFlag = true;
								actionAdapter.notifyDataSetChanged();
								setAction();
							} else {// 最后一个
								actionAdapter.notifyDataSetChanged();
								isAddingAction = false;
								// The end of the chain sets result 201 for the host activity and
								// broadcasts addActionIdOk.
								getActivity().setResult(201);
								getActivity().sendBroadcast(new Intent().setAction("addActionIdOk"));
								SimpleHUD.showInfoMessage(context, getResources().getString(R.string.text_operate_success), true);
							}
						}
						break;
					// addPosition stays on the failed row.
					case ERR:
						actionAdapter.notifyDataSetChanged();
						SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_add_action_fail), true);
						break;
					case RUNNING_OR_FULL:
						SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_action_full), true);
						break;
					default:
						break;
				}
			}
			// 获取第二联动动作
			if (action.equals("onMacroNewLinkageActionGetResponse")) {
				// Ignored outside edit mode and during a save. Rebuilds mExecuteItems from the
				// cached list at triggerId - 1 and drops any unsaved local rows. Every row is
				// marked as stored, each index gets a fresh BaseView in baseViewMap, and
				// oldDataSize becomes the row count, so 3 actions give rows 0 to 2 and oldDataSize
				// 3.
				if (isTriggerEdit && !isAddingAction) {
					Log.e("pannelAction","here");
					Bundle bundle = intent.getExtras();
					if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId()
							&& bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()) {
						int index = triggerId - 1;
						glMacroActionInfoList = GlobalVariable.mMacroCallBack.newLinkActionInfos.get(index);
						mExecuteItems.clear();
						int alL = -1;

						for (GlMacroActionInfo g : glMacroActionInfoList) {
							alL++;
							ExecuteItem mExecuteItem = new ExecuteItem();
							mExecuteItem.glMacroActionInfo = g;
							mExecuteItem.oldDataFlag = true;
							mExecuteItem.isOk = true;
							mExecuteItem.delatTime = g.getActionDelay();
							mExecuteItem.setmActionName(g.mActionName);
							mExecuteItems.add(mExecuteItem);
							GlobalVariable.mCurrentExecuteData.baseViewMap.put(alL, new BaseView(context));
						}
						oldDataSize = glMacroActionInfoList.size();
						actionAdapter.notifyDataSetChanged();
					}
				}
			}
			//获取安防的Dev名称
			else if (action.equals("onSecurityGetGlDevListResponse")) {
				// Only acts on the request made in initView for a stored slave second condition. A
				// trigger value of 1 reads as opened for a door sensor and as someone present for
				// an IR sensor; any other value reads as the opposite.
				if (isTriggerEdit) {
					if (isGetsecurityCondition && glNewLinkageTriggerInfo != null) {
						StringBuffer stringBuffer = new StringBuffer();
						for (GlSecurityDevInfo glSecurityDevInfo : GlobalVariable.mSecurityData.mGLPartyDevInfoList) {
							if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId() == glSecurityDevInfo.getGlSecurityDevId()) {
								switch (glSecurityDevInfo.getGlDevType()) {
									case DOOR_SENSOR:
										stringBuffer.append(getResources().getString(R.string.text_and_door)).append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")")
												.append(getResources().getString(R.string.text_check));
										if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() == 1) {
											stringBuffer.append(getResources().getString(R.string.text_open_click));
										} else {
											stringBuffer.append(getResources().getString(R.string.text_close_click));
										}
										break;
									case IR_SENSOR:
										stringBuffer.append(getResources().getString(R.string.text_and_ir)).append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")")
												.append(getResources().getString(R.string.text_check));
										if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() == 1) {
											stringBuffer.append(getResources().getString(R.string.text_people));
										} else {
											stringBuffer.append(getResources().getString(R.string.text_no_people));
										}
										break;
									default:
										break;
								}
								showCondition.setText(stringBuffer.toString());
							}
						}
					}
				}
			}
			// 删除联动单个动作
			else if (action.equals("onMacroNewLinkageActionDelResponse")) {
				// Removes the row at CurrentOpsition, which removeAction set, from both lists and
				// shrinks oldDataSize, so the boundary between stored and new rows moves with the
				// removal.
				handler.removeCallbacks(runnable);
				Bundle bundle = intent.getExtras();
				if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId()
						&& bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()) {
					mExecuteItems.remove(CurrentOpsition);
					glMacroActionInfoList.remove(CurrentOpsition);
					oldDataSize = oldDataSize - 1;
					actionAdapter.notifyDataSetChanged();
				}

			} else if (action.equals("onThinkerMacrokeyActResponse")) {
				// The tiles are clickable only when getIsSafeRcInSafeMode returns false.
				if (GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo != null) {
					boolean flag = GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo.getIsSafeRcInSafeMode();
					pannelA.setClickable(!flag);
					pannelB.setClickable(!flag);
					pannelC.setClickable(!flag);
					pannelD.setClickable(!flag);
				}
			}
		}
	};

	/**
	 * Dispatches on resultCode only, never on requestCode. Results 73 and 106 set the second
	 * condition. Every other code, 102 included, reaches the last branch, which builds or updates
	 * action rows and then notifies the adapter.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 编辑情景联动动作
		if (102 == resultCode) {
			// The row's delay and name are read again from glMacroActionInfoList at editPosition.
			GlMacroActionInfo glMacroActionInfo = glMacroActionInfoList.get(editPosition);
			ExecuteItem mExecuteItem = mExecuteItems.get(editPosition);
			mExecuteItem.oldDataFlag = true;
			mExecuteItem.isOk = true;
			mExecuteItem.delatTime = glMacroActionInfo.getActionDelay();
			mExecuteItem.setmActionName(glMacroActionInfo.mActionName);
			actionAdapter.notifyDataSetChanged();
		}
		// 第二触发条件
		if (73 == resultCode) {
			GlobalVariable.mLinkSceneData.isHaveTwoCondition = true;
			showCondition.setVisibility(View.VISIBLE);
			delCondition.setVisibility(View.VISIBLE);
			addCondition.setVisibility(View.GONE);
			allCondition.setVisibility(View.VISIBLE);

			Bundle bundle = data.getExtras();

			// With no extras, a bundle is built from GlobalVariable.glSecurityDevInfo, and devId2
			// is set from that device's id.
			if (bundle == null) {
				bundle = new Bundle();
				bundle.putString("humiture", GlobalVariable.glSecurityDevInfo.getGlSecurityDevName());
				bundle.putBoolean("SYLAREX", true);
				if (GlobalVariable.glSecurityDevInfo.getOnOff()) {
					bundle.putString("ONOFF", getString(R.string.text_NO));
				} else {
					bundle.putString("ONOFF", getString(R.string.text_OFF));
				}

				GlobalVariable.mLinkSceneData.devId2 = GlobalVariable.glSecurityDevInfo.getGlSecurityDevId();

			}

			StringBuffer sb = new StringBuffer();
			// The fields are copied from mLinkSceneData before the SLAVE branch resets its compare
			// type. mCompareType2 therefore keeps the chosen value, while the summary below reads
			// the reset value and adds no comparison for slave conditions.
			mTriggerType2 = GlobalVariable.mLinkSceneData.triggerType2;
			slaveId2 = (byte) GlobalVariable.mLinkSceneData.devId2;
			slaveType2 = GlobalVariable.mLinkSceneData.glAlarmSlaveType2;
			triggerValue2 = GlobalVariable.mLinkSceneData.mTriggerValue2;
			mCompareType2 = (byte) GlobalVariable.mLinkSceneData.mCompareType2.ordinal();

			switch (GlobalVariable.mLinkSceneData.triggerType2) {
				case SLAVE:
					GlobalVariable.mLinkSceneData.mCompareType2 = GlCompareType.GL_COMPARE_RESERVE;
					StringBuffer stringBuffer = new StringBuffer();
					if (bundle.getBoolean("isFb1")) {
						int OnorOff = bundle.getInt("Onoff");
						int road1 = bundle.getInt("road");
						// road1 starts at 0 here: 0 gives 'A' and 3 gives 'D'.
						char croad = (char) (road1 + 65);
						String fb1name;
						if (GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType != GlSlaveType.IO_MODULA) {
							fb1name = getResources().getString(R.string.text_fb1);
						} else {
							fb1name = getResources().getString(R.string.text_four_io);
						}
						if (OnorOff == 1) {
							OnOff = true;
							stringBuffer.append(fb1name).append("(").append(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveName).append(")").append("(").append(croad)
									.append(")").append("ON");
							conditionName2 = stringBuffer.toString();
						} else {
							OnOff = false;
							stringBuffer.append(fb1name).append("(").append(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveName).append(")").append("(").append(croad)
									.append(")").append("OFF");
							conditionName2 = stringBuffer.toString();
						}

						road = road1 + 1;
						// Packs the condition the way setfb1condition decodes it. For road1 = 1
						// and ON, road is 2 and (0x10 | 1) << 1 is 0x22, with high nibble 2 for B
						// and low nibble 2 for ON. For road1 = 3 and OFF, 0x10 << 3 is 0x80, which
						// reads as D and OFF.
						triggerValue2 = (byte) ((0x10 | OnorOff) << (road - 1));

					} else {
						// A slave that is not FB1 is looked up in the cached security device list.
						// Door and IR sensors get a name text; other types leave conditionName2 as
						// it was.
						if (GlobalVariable.mSecurityData.mGLPartyDevInfoList != null) {
							for (GlSecurityDevInfo glSecurityDevInfo : GlobalVariable.mSecurityData.mGLPartyDevInfoList) {
								if (GlobalVariable.mLinkSceneData.devId2 == glSecurityDevInfo.getGlSecurityDevId()) {
									switch (glSecurityDevInfo.getGlDevType()) {
										case DOOR_SENSOR:
											stringBuffer.append(getResources().getString(R.string.text_and_door)).append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")")
													.append(getResources().getString(R.string.text_check));
											if (GlobalVariable.mLinkSceneData.mTriggerValue2 == 1) {
												stringBuffer.append(getResources().getString(R.string.text_open_click));
											} else {
												stringBuffer.append(getResources().getString(R.string.text_close_click));
											}
											conditionName2 = stringBuffer.toString();
											break;
										case IR_SENSOR:
											stringBuffer.append(getResources().getString(R.string.text_and_ir)).append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")")
													.append(getResources().getString(R.string.text_check));
											if (GlobalVariable.mLinkSceneData.mTriggerValue2 == 1) {
												stringBuffer.append(getResources().getString(R.string.text_people));
											} else {
												stringBuffer.append(getResources().getString(R.string.text_no_people));
											}
											conditionName2 = stringBuffer.toString();
											break;
										default:
											break;
									}
								}
							}
						}
					}
					break;
				case HUMIDITY:
					conditionName2 = getResources().getString(R.string.text_and_humidity);
					unit = "%";
					break;
				case TEMPERATURE:
					unit = "°C";
					conditionName2 = getResources().getString(R.string.text_and_temperature);
					break;
				default:
					break;
			}
			// The summary is the condition name followed by the comparison text, value and unit.
			// Temperature, larger and 26 gives the temperature text, the larger text and 26°C.
			sb.append(conditionName2);
			switch (GlobalVariable.mLinkSceneData.mCompareType2) {
				case GL_COMPARE_BIGER:
					sb.append(getResources().getString(R.string.text_big)).append(GlobalVariable.mLinkSceneData.mTriggerValue2).append(unit);
					break;
				case GL_COMPARE_EQUAL:
					sb.append(getResources().getString(R.string.text_equal)).append(GlobalVariable.mLinkSceneData.mTriggerValue2).append(unit);
					break;
				case GL_COMPARE_SAMALLER:
					sb.append(getResources().getString(R.string.text_small)).append(GlobalVariable.mLinkSceneData.mTriggerValue2).append(unit);
					break;
				default:
					break;
			}
			showCondition.setText(sb.toString());

		} else if (resultCode == 106) {
			showCondition.setVisibility(View.VISIBLE);
			delCondition.setVisibility(View.VISIBLE);
			allCondition.setVisibility(View.VISIBLE);
			addCondition.setVisibility(View.GONE);

			slaveId2 = (byte) 0;
			mTriggerType2 = GlLinkageTriggerType.GL_DEVICE;
			slaveType2 = (byte) GlDevType.GL_DEV_LOCATION_PARTS.ordinal();
			switch (data.getIntExtra("partTriggerType", 1)) {
				case 1:// 全部在家
					triggerValue2 = 0;
					mCompareType2 = 1;
					showCondition.setText(getResources().getString(R.string.text_all_at_home));
					break;
				case 2:// 全部离家
					triggerValue2 = 0;
					mCompareType2 = 0;
					showCondition.setText(getResources().getString(R.string.text_all_leave_home));
					break;
				case 3:// 有人在家
					triggerValue2 = 1;
					mCompareType2 = 1;
					showCondition.setText(getResources().getString(R.string.text_somebody_at));
					break;
			}

		} else {
			// A pending new row (size + 1) is decremented to the index where setActionlList
			// appends the row.
			if (resultCode == 6) {
				if (CurrentOpsition > mExecuteItems.size()) {
					CurrentOpsition--;
				}
				setActionlList();
				// 属性数据
				StringBuffer sb = new StringBuffer();
				// The chosen view is stored in baseViewMap under the row index, so its key info
				// can be read back for the name.
				GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(CurrentOpsition,
						GlobalVariable.mCurrentExecuteData.base);

				mExecuteItems.get(CurrentOpsition).keyInfo = mExecuteItems.get(CurrentOpsition).baseView.rcKeyInfo;

				if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().size() > 0) {
					if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.
							mKeyName != null
							&& !GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName
							.equals("")) {
						// The name is the button name, a space, then the key name. If
						// ByteUtil.Stringlength gives more than 24 for that, only the key name is
						// kept. An empty key name is replaced by the default key text in both the
						// map and the row.
						mExecuteItems.get(CurrentOpsition).mActionName = sb
								.append(mExecuteItems.get(CurrentOpsition).getmButtonInfo().getRoomButtonName()).append(" ")
								.append(GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName)
								.toString();
						if (ByteUtil.Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
							mExecuteItems.get(CurrentOpsition).mActionName = GlobalVariable.mCurrentExecuteData
									.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName;
						}
						mExecuteItems.get(CurrentOpsition).ShowName = GlobalVariable.mCurrentExecuteData
								.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName;
					} else {
						String name = getResources().getString(R.string.text_key);
						GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName = name;
						mExecuteItems.get(CurrentOpsition).mActionName = sb
								.append(mExecuteItems.get(CurrentOpsition).getmButtonInfo().getRoomButtonName()).append(" ")
								.append(name).toString();
						mExecuteItems.get(CurrentOpsition).ShowName = name;
					}
					mExecuteItems.get(CurrentOpsition).isOk = true;
				}
			}
			// Appends a row and stores null for it in baseViewMap at the last index.
			if (resultCode == 59) {
				setActionlList();
				GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(mExecuteItems.size() - 1, null);
			}
			// Takes room, button and data from GlobalVariable.ItemExecuteData. Fixed buttons and
			// most subtypes use the view name. Subtype 1 uses airName: keyType 0 to 5 or 55 gives
			// airName[1] plus the temperature, and 56 gives airName[0].
			if (resultCode == 16) {
				if (CurrentOpsition > mExecuteItems.size()) {
					CurrentOpsition--;
				}
				setActionlList();
				// 属性数据
				String actionName = "";
				mExecuteItems.get(CurrentOpsition).mRoomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
				mExecuteItems.get(CurrentOpsition).mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
				mExecuteItems.get(CurrentOpsition).isOk = true;
				mExecuteItems.get(CurrentOpsition).data = GlobalVariable.ItemExecuteData.data;
				switch (mExecuteItems.get(CurrentOpsition).mButtonInfo.mRoomButtonType) {
					case STATIC_RC:
						// 固定按键
						actionName = GlobalVariable.ItemExecuteData.base.viewName;
						mExecuteItems.get(CurrentOpsition).ShowName = actionName;
						break;
					default:
						switch (mExecuteItems.get(CurrentOpsition).mButtonInfo.getRoomButtonSubtype()) {
							case 1:
								switch (GlobalVariable.ItemExecuteData.keyType) {
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 55:
										actionName = airName[1] + GlobalVariable.ItemExecuteData.tempValue
										+ getResources().getString(R.string.text_irlib_temperature_letter);
										mExecuteItems.get(CurrentOpsition).ShowName = actionName;
										break;
									case 56:
										actionName = airName[0];
										mExecuteItems.get(CurrentOpsition).ShowName = actionName;
										break;
								}
								break;
							default:
								actionName = GlobalVariable.ItemExecuteData.base.viewName;
								mExecuteItems.get(CurrentOpsition).ShowName = actionName;
								break;
						}
						break;
				}
				// The row name is the button name, '-', then the action name.
				mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo
						.getRoomButtonName()
						+ "-" + actionName;
			}

			// Only socket road 1 is handled. It builds a PlugCtrlState with the first flag set and
			// the ON/OFF value in the fifth. The name reads open when SwitchNoOff is "ON" and off
			// otherwise, and a name over 24 falls back to the button name.
			if (resultCode == 64) {// wifi插座
				Bundle bundle = data.getExtras();
				String name = getResources().getString(R.string.text_switch_off);
				if (CurrentOpsition > mExecuteItems.size()) {
					setActionlList();
					CurrentOpsition--;
				}
				switch (bundle.getInt("socketRoad")) {
					case 1:
						boolean OnOff = false;
						if (bundle.getString("SwitchNoOff").equals("ON")) {
							OnOff = true;
							name = getResources().getString(R.string.text_lock_status_open);
						}
						mExecuteItems.get(CurrentOpsition).plugState = new PlugCtrlState(true, false, false, false, OnOff, false,
								false, false);

						break;
				}
				mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo
						.getRoomButtonName()
						+ "-" + name;
				if (ByteUtil.Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
					mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo.getRoomButtonName();
				}
				mExecuteItems.get(CurrentOpsition).ShowName = name;
			}

			// position comes from the extras for an existing row and becomes CurrentOpsition for a
			// new one.
			if (resultCode == 61) {// fb1
				Bundle bundle = data.getExtras();
				StringBuffer stringBuffer = new StringBuffer();
				int position = bundle.getInt("position");
				if (CurrentOpsition > mExecuteItems.size()) {
					setActionlList();
					CurrentOpsition--;
					position = CurrentOpsition;
				}
				boolean fb1Rollback = bundle.getBoolean("negation");
				mExecuteItems.get(position).mFb1Rollback = fb1Rollback;
				// With negation set, each used channel adds its letter, so A and C give "ac"
				// followed by the on/off text; all per-channel states are sent as 0.
				if (fb1Rollback) {
					mExecuteItems.get(position).isOk = true;
					boolean fb1Ause = bundle.getBoolean("fb1a");
					boolean fb1BUse = bundle.getBoolean("fb1b");
					boolean fb1CUse = bundle.getBoolean("fb1c");
					boolean fb1DUse = bundle.getBoolean("fb1d");
					mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(fb1Ause, fb1BUse, fb1CUse, fb1DUse, (byte) 0, (byte) 0,
							(byte) 0, (byte) 0);
					Log.e("TemAndHum", "here fb1a:" + fb1Ause + " fb1b:" + fb1BUse);
					if (fb1Ause) {
						stringBuffer.append("a");
					}
					if (fb1BUse) {
						stringBuffer.append("b");
					}
					if (fb1CUse) {
						stringBuffer.append("c");
					}
					if (fb1DUse) {
						stringBuffer.append("d");
					}
					stringBuffer.append(getResources().getString(R.string.text_state_onoff));
				} else {
					// Otherwise road 1 to 4 selects how many channel keys are read from the
					// extras. Each used channel adds its state text, and when no channel is used
					// the row gets the no-setting text and isOk false.
					byte road = (byte) bundle.getInt("road");
					switch (road) {
						case 1:
							if (bundle.getBoolean("isfb1Use")) {
								int fb1AState = bundle.getInt("fb1State");
								boolean fb1AUseFlag = bundle.getBoolean("isfb1Use");
								controlOne = fb1AUseFlag;
								mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(fb1AUseFlag,
										false, false, false, (byte) fb1AState, (byte) 0, (byte) 0, (byte) 0);
								mExecuteItems.get(position).isOk = true;
								if (fb1AUseFlag) {
									stringBuffer.append(bundle.getString("fb1StateStr"));
								} else {
									stringBuffer.append(getResources().getString(R.string.text_no_setting));
									mExecuteItems.get(position).isOk = false;
								}
							}
							break;
						case 2:
							boolean fb2AUseFlag = bundle.getBoolean("isfb2AUse");
							boolean fb2BUseFlag = bundle.getBoolean("isfb2BUse");
							controlOne = fb2AUseFlag;
							controlTwo = fb2BUseFlag;
							if (fb2AUseFlag || fb2BUseFlag) {
								int fb2AState = bundle.getInt("fb2AState");
								int fb2BState = bundle.getInt("fb2BState");
								mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(fb2AUseFlag, fb2BUseFlag,
										false, false, (byte) fb2AState, (byte) fb2BState, (byte) 0, (byte) 0);
								if (fb2AUseFlag) {
									stringBuffer.append(bundle.getString("fb2AStateStr"));
								}
								if (fb2BUseFlag) {
									stringBuffer.append(bundle.getString("fb2BStateStr"));
								}
								mExecuteItems.get(position).isOk = true;
								if (!fb2AUseFlag && !fb2BUseFlag) {
									stringBuffer.append(getResources().getString(R.string.text_no_setting));
									mExecuteItems.get(position).isOk = false;
								}
							}
							break;
						case 3:
							boolean fb3AUseFlag = bundle.getBoolean("isfb3AUse");
							boolean fb3BUseFlag = bundle.getBoolean("isfb3BUse");
							boolean fb3CUseFlag = bundle.getBoolean("isfb3CUse");
							controlOne = fb3AUseFlag;
							controlTwo = fb3BUseFlag;
							controlThree = fb3CUseFlag;
							if (fb3AUseFlag || fb3BUseFlag || fb3CUseFlag) {
								int fb3AState = bundle.getInt("fb3AState");
								int fb3BState = bundle.getInt("fb3BState");
								int fb3CState = bundle.getInt("fb3CState");
								mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(fb3AUseFlag, fb3BUseFlag,
										fb3CUseFlag, false, (byte) fb3AState, (byte) fb3BState, (byte) fb3CState, (byte) 0);
							}
							if (fb3AUseFlag) {
								stringBuffer.append(bundle.getString("fb3AStateStr"));
							}
							if (fb3BUseFlag) {
								stringBuffer.append(bundle.getString("fb3BStateStr"));
							}
							if (fb3CUseFlag) {
								stringBuffer.append(bundle.getString("fb3CStateStr"));
							}
							mExecuteItems.get(position).isOk = true;
							if (!fb3AUseFlag && !fb3BUseFlag && !fb3CUseFlag) {
								stringBuffer.append(getResources().getString(R.string.text_no_setting));
								mExecuteItems.get(position).isOk = false;
							}
							break;
						case 4:
							boolean fb4AUseFlag = bundle.getBoolean("isfb4AUse");
							boolean fb4BUseFlag = bundle.getBoolean("isfb4BUse");
							boolean fb4CUseFlag = bundle.getBoolean("isfb4CUse");
							boolean fb4DUseFlag = bundle.getBoolean("isfb4DUse");
							controlOne = fb4AUseFlag;
							controlTwo = fb4BUseFlag;
							controlThree = fb4CUseFlag;
							controlFour = fb4DUseFlag;
							if (fb4AUseFlag || fb4BUseFlag || fb4CUseFlag || fb4DUseFlag) {
								int fb4AState = bundle.getInt("fb4AState");
								int fb4BState = bundle.getInt("fb4BState");
								int fb4CState = bundle.getInt("fb4CState");
								int fb4DState = bundle.getInt("fb4DState");
								mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(fb4AUseFlag, fb4BUseFlag,
										fb4CUseFlag, fb4DUseFlag, (byte) fb4AState, (byte) fb4BState, (byte) fb4CState,
										(byte) fb4DState);
							}
							if (fb4AUseFlag) {
								stringBuffer.append(bundle.getString("fb4AStateStr"));
							}
							if (fb4BUseFlag) {
								stringBuffer.append(bundle.getString("fb4BStateStr"));
							}
							if (fb4CUseFlag) {
								stringBuffer.append(bundle.getString("fb4CStateStr"));
							}
							if (fb4DUseFlag) {
								stringBuffer.append(bundle.getString("fb4DStateStr"));
							}
							mExecuteItems.get(position).isOk = true;
							if (!fb4AUseFlag && !fb4BUseFlag && !fb4CUseFlag && !fb4DUseFlag) {
								stringBuffer.append(getResources().getString(R.string.text_no_setting));
								mExecuteItems.get(position).isOk = false;
							}
							break;
					}
				}
				// Names over 24 fall back to the button name alone, while ShowName keeps the full
				// state text.
				mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo
						.getRoomButtonName()
						+ "-" + stringBuffer.toString();
				if (ByteUtil.Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
					mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo
							.getRoomButtonName();
				}
				mExecuteItems.get(position).ShowName = stringBuffer.toString();
			} else if (resultCode == 105) {// 窗帘
				if (CurrentOpsition > mExecuteItems.size()) {
					setActionlList();
					CurrentOpsition--;
				}
				byte mCurrentProgress = data.getByteExtra("progress", (byte) 0);
				mExecuteItems.get(CurrentOpsition).curtainProgress = mCurrentProgress;
				mExecuteItems.get(CurrentOpsition).isOk = true;
				mExecuteItems.get(CurrentOpsition).mActionName = GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonName() + "-"
						+ getString(R.string.text_door_close) + (100 - mCurrentProgress) + "%";
			} else if (resultCode == 107) {// 空调面板
				if (CurrentOpsition > mExecuteItems.size()) {
					setActionlList();
					CurrentOpsition--;
				}
				Bundle bundle = data.getExtras();
				AcPanelStateInfo acPanelStateInfo = mExecuteItems.get(CurrentOpsition).mAcPanelState;
				acPanelStateInfo.mMode = bundle.getByte("mMode");
				acPanelStateInfo.mPower = bundle.getBoolean("power");
				acPanelStateInfo.mSpeed = bundle.getByte("mSpeed");
				acPanelStateInfo.mTemperature = bundle.getByte("mTemperature");
				acPanelStateInfo.mRoomTemperature = bundle.getByte("mRoomTemperature");
				StringBuilder actionName = new StringBuilder();
				if (acPanelStateInfo.mPower) {
					StringBuilder tempSb = new StringBuilder();
					tempSb.append(acPanelStateInfo.mTemperature)
							.append(getResources().getString(R.string.text_irlib_temperature_letter));
					actionName.append(mExecuteItems.get(CurrentOpsition).mButtonInfo.mRoomButtonName).append(" ")
							.append(acPanelStateInfo.mTemperature)
							.append(getResources().getString(R.string.text_irlib_temperature_letter));
					mExecuteItems.get(CurrentOpsition).ShowName = tempSb.toString();
					mExecuteItems.get(CurrentOpsition).mActionName = actionName.toString();
				} else {
					mExecuteItems.get(CurrentOpsition).ShowName = getResources().getString(R.string.text_close);
					actionName.append(mExecuteItems.get(CurrentOpsition).mButtonInfo.mRoomButtonName).append(" ")
							.append(getResources().getString(R.string.text_close));
					mExecuteItems.get(CurrentOpsition).mActionName = actionName.toString();
				}
				mExecuteItems.get(CurrentOpsition).isOk = true;
			}

			// A scene result turns the list into a scene call: a new row is appended, or the row
			// at editPosition is reused when editing. GLOBAL chooses between a global scene, named
			// from the extras, and a local one, and sceneId is taken from the chosen scene for the
			// save.
			if (resultCode == 55) {
				ExecuteItem mExecuteItem;
				if (!isEditAction) {
					mExecuteItem = new ExecuteItem();
				} else {
					mExecuteItem = mExecuteItems.get(editPosition);
				}
				isSceneAction = true;
				mExecuteItem.isSceneAction = isSceneAction;
				add.setVisibility(View.GONE);
				GlobalVariable.mLinkSceneData.threeCondition = true;
				if (data.getExtras().getBoolean("GLOBAL")) {
					isGlobleScene = true;
					String name = data.getExtras().getString("name");
					mExecuteItem.setmActionName(name);
					GlobalVariable.mLinkSceneData.linkageActionName = name;
					sceneId = GlobalVariable.ItemExecuteData.glGlobalMacroInfos.getGlobalMacroId();
				} else {
					isGlobleScene = false;
					mExecuteItem.setmActionName(GlobalVariable.ItemExecuteData.glMacroInfo.getMacroName());
					sceneId = GlobalVariable.ItemExecuteData.glMacroInfo.getMacroId();
				}
				if (!isEditAction) {
					mExecuteItems.add(mExecuteItem);
				}
			}
			actionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Channel-use flags written by result 61 for roads 1 to 4.
	 */
	private boolean controlOne = false;
	private boolean controlTwo = false;
	private boolean controlThree = false;
	private boolean controlFour = false;

	/**
	 * Appends a row built from the room, button and view last chosen in GlobalVariable. WIFI_PLUG
	 * and KEY rows are marked ready at once, and feedback-switch and KEY rows take the button name
	 * until a result handler renames them.
	 */
	private void setActionlList() {
		ExecuteItem mExecuteItem = new ExecuteItem();
		mExecuteItem.mRoomInfo = GlobalVariable.ItemExecuteData.mRoomInfo;
		mExecuteItem.mButtonInfo = GlobalVariable.ItemExecuteData.mButtonInfo;
		switch (GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonType()) {
			case FEEDBACK_SWITCH:
				// 反馈开关
				mExecuteItem.mActionName = mExecuteItem.mButtonInfo.getRoomButtonName();
				break;
			case WIFI_PLUG:
				mExecuteItem.isOk = true;
				break;
			case KEY:
				// 固定按键
				mExecuteItem.isOk = true;
				mExecuteItem.mActionName = mExecuteItem.mButtonInfo.getRoomButtonName();
				break;
			default:
				break;
		}
		mExecuteItem.baseView = GlobalVariable.mCurrentExecuteData.base;
		mExecuteItem.rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;
		mExecuteItems.add(mExecuteItem);
	}
}
