/*
 * Shows one linkage rule held in GlobalVariable.glNewLinkageInfo and lets the user switch it on or
 * off, rename or delete it, and open the editor for its base or trigger condition. onCreate
 * registers mBroadcastReceiver before initView, because initView ends in setBaseData, which fills
 * the header from the global rule and requests the rule's triggers through
 * GlobalVariable.mMacroHandle. Every change is sent as a request, and the screen is redrawn only
 * when a broadcast response arrives: a change response leads to a full linkage reload, and that
 * reload's response replaces the global rule and reruns setBaseData. Trigger responses feed the
 * two LinkSceneConditionAndActionDetailFrg pages, one per trigger id. They also resolve the slave
 * or third-party device that onClick needs before it will open an editor.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.LinkGLDevChoose;
import com.sylarex.thinkernewview.fragment.LinkSceneConditionAndActionDetailFrg;
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.gl.GlLinkageTriggerType;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNewLinkageTriggerInfo;
import com.gl.GlNormalAction;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveType;
import com.gl.SecurityThirdDevInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewLinkScnenItemAty extends FragmentActivity implements View.OnClickListener {

	/**
	 * Day names from R.array.week, indexed by bit position of week: bit 0 selects weekStr[0] and
	 * bit 6 selects weekStr[6].
	 */
	private String[] weekStr;
	private byte week;
	private StringBuffer weekBuffer;

	private ViewBar topbar;
	private TangleViewPagerIndicator indicator;
	private ViewCommonViewPager viewPager;
	private FragmentPagerAdapter mAdapter;
	private Button onOFFBtn;
	/**
	 * On/off value of the rule, either ON or 0, as last read in setBaseData or requested by the
	 * switch; the rename request sends this value back, so renaming keeps the switch setting.
	 */
	private byte state;
	private RelativeLayout onOffRl;

	private TextView actionDev;
	private TextView actionType;
	private TextView actionMessage;
	private TextView actiontime;

	private RelativeLayout baseConditon;
	private RelativeLayout triggerCondition;

	/**
	 * Key count of a MACRO_KEY_1 or MACRO_KEY_4 slave, set only in setSlaveType and passed to
	 * LinkPannelSceneAty as the pannelRoad extra.
	 */
	private int pannelRoad;
	/**
	 * Ids of the first two entries of the trigger list, taken from the last accepted trigger
	 * response.
	 */
	private int triggerId1;
	private int triggerId2;

	private CustomAlertDialog.Builder customBuilder;
	private CustomAlertDialog.Builder customBuilderCancel;
	private CustomAlertDialog dialogInput;
	private CustomAlertDialog dialogCancel;

	/**
	 * getLinkageOnOff value meaning on; setBaseData draws every other value as off, and the switch
	 * toggles between this and 0.
	 */
	final int ON = 0x01;

	/**
	 * Condition code chosen from the rule type or slave type and sent to every condition editor as
	 * the conditionType extra; startEditActivity also picks its target from it, with 2, 3 and 9
	 * opening LinkDoorAndIRSceneAty and any other value opening LinkPannelSceneAty.
	 */
	private int sceneType;

	private IntentFilter filter;
	/**
	 * Lets the first accepted trigger response for a SLAVE rule look up the slave once per
	 * activity instance; later trigger refreshes skip that lookup.
	 */
	private boolean isFirst = true;

	/**
	 * Titles for the two indicator tabs, refilled by setIndicatorVisible.
	 */
	private ArrayList<String> tabs = new ArrayList<String>();
	/**
	 * Entries of the menu opened by the right top-bar button: rename, delete and cancel.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	/**
	 * Pages of the view pager; the page at index n shows trigger id n + 1, so trigger ids 1 and 2
	 * map to indexes 0 and 1.
	 */
	private ArrayList<LinkSceneConditionAndActionDetailFrg> actionFrgs = new ArrayList<LinkSceneConditionAndActionDetailFrg>();

	/**
	 * Writes the slave's label into actionDev and, for sensor and FB1/IO slaves, sets sceneType
	 * and the two tab titles. It is called from the first trigger response, which comes after
	 * initView has bound actionDev.
	 */
	private void setSlaveType(GlSlaveType type) {
		StringBuffer slaveName = new StringBuffer();
		slaveName.append(getResources().getString(R.string.text_action_device));

		Log.e("NewLinkScnenItemAty", " type:" + type);

		switch (type) {
			case IR_SENSOR:
				slaveName
						.append(getResources().getString(R.string.text_slave_dev_ir_sensor))
						.append("_")
						.append(GlobalVariable.glNewLinkageInfo.getLinkageDevId());

				actionDev.setText(slaveName.toString());
				sceneType = 3;
				setIndicatorVisible(R.string.text_people, R.string.text_no_people);

				break;

			case DOOR_SENSOR:
				slaveName
						.append(getResources().getString(R.string.text_slave_dev_door_sensor))
						.append("_")
						.append(GlobalVariable.glNewLinkageInfo.getLinkageDevId());

				actionDev.setText(slaveName.toString());
				sceneType = 2;
				setIndicatorVisible(R.string.text_door_open, R.string.text_door_close);
				break;

			case FB1_NEUTRAL_1:
			case FB1_NEUTRAL_2:
			case FB1_NEUTRAL_3:
			case IO_MODULA:
				slaveName
						.append(getResources().getString(R.string.room_device_choose_fb1))
						.append("_")
						.append(GlobalVariable.glNewLinkageInfo.getLinkageDevId());

				actionDev.setText(slaveName.toString());
				sceneType = 9;
				setIndicatorVisible(R.string.text_door_open, R.string.text_door_close);

				break;

			// The MACRO_KEY cases set pannelRoad but leave sceneType unchanged, so
			// startEditActivity sends them to LinkPannelSceneAty unless sceneType already holds 2,
			// 3 or 9.
			case MACRO_KEY_1:
				pannelRoad = 1;
				slaveName
						.append(getResources().getString(R.string.text_scene_borad))
						.append("_")
						.append(GlobalVariable.glNewLinkageInfo.getLinkageDevId());

				actionDev.setText(slaveName.toString());
				break;

			case MACRO_KEY_4:
				pannelRoad = 4;
				slaveName
						.append(getResources().getString(R.string.text_scene_borad))
						.append("_")
						.append(GlobalVariable.glNewLinkageInfo.getLinkageDevId());
				actionDev.setText(slaveName.toString());
				break;

			case SECURITY_RC:
				// 20 is not 2, 3 or 9, so editing this slave takes the LinkPannelSceneAty branch
				// of startEditActivity.
				sceneType = 20;

				slaveName
						.append(getResources().getString(R.string.text_scene_security_rc))
						.append("_")
						.append(GlobalVariable.glNewLinkageInfo.getLinkageDevId());
				actionDev.setText(slaveName.toString());
				break;

			default:

				slaveName.append(getResources().getString(R.string.text_unknow_slave));
				actionDev.setText(slaveName.toString());
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, because a window feature can't be
		// requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_link_scene_item_aty);

		// The screen depends on the main activity being open and on the service handle in
		// GlobalVariable; otherwise it relaunches the app's launch activity in a new task and ends
		// this process.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			filter = new IntentFilter();
			filter.addAction("addActionIdOk");
			filter.addAction("onMacroNewLinkageActionGetResponse");
			filter.addAction("onMacroNewLinkageSetResponse");
			filter.addAction("onMacroNewLinkageChangeSetResponse");
			filter.addAction("onMacroNewLinkageDelSetResponse");
			filter.addAction("onMacroNewLinkageGetResponse");
			filter.addAction("onMacroNewLinkageTriggerGetResponse");
			filter.addAction("onMacroNewLinkageTriggerSetResponse");
			filter.addAction("onMacroNewLinkageActionDelResponse");
			filter.addAction("onSecurityGetThirdDevListResponse");
			// Registered before initView because setBaseData sends the first trigger request, and
			// its answer arrives only through this receiver.
			registerReceiver(mBroadcastReceiver, filter);
			// Cleared so a device choice from another screen is not reused; onClick won't open the
			// SLAVE or THIRD_SIGNAL editors until a response fills it again.
			GlobalVariable.mLinkSceneData.linkGLDevChoose = null;
			initView();
		} else {
			Intent intents = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intents);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	private void initView() {
		topbar = (ViewBar) findViewById(R.id.topbar);
		topbar.setrightImgIsvisible(true);

		indicator = (TangleViewPagerIndicator) findViewById(R.id.link_detail_indicator);
		viewPager = (ViewCommonViewPager) findViewById(R.id.link_detail_viewpager);

		indicator.setSaveEnabled(true);
		indicator.setViewPager(viewPager, 0);
		// Constructor arguments 1 and 2 match the trigger ids whose data the receiver sends to
		// each page.
		actionFrgs.add(new LinkSceneConditionAndActionDetailFrg(1));
		actionFrgs.add(new LinkSceneConditionAndActionDetailFrg(2));
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return actionFrgs.size();
			}

			@Override
			public Fragment getItem(int position) {
				return actionFrgs.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);
			}
		};

		viewPager.setAdapter(mAdapter);
		// With the limit equal to the page count, neither page's view is torn down while the other
		// page is shown.
		viewPager.setOffscreenPageLimit(actionFrgs.size());
		// Swiping stays off until setIndicatorVisible turns it on for a rule type that has two
		// named tabs.
		viewPager.setScanScroll(false);

		onOFFBtn = (Button) findViewById(R.id.on_off);
		onOFFBtn.setOnClickListener(this);
		onOffRl = (RelativeLayout) findViewById(R.id.on_off_rl);

		initCustDialog();

		topbar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				finish();
			}
		});

		topbar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {

				Tools.createCustomDialog(NewLinkScnenItemAty.this, mItems, R.style.CustomDialogNewT);

			}
		});

		baseConditon = (RelativeLayout) findViewById(R.id.rl_base_condition);
		triggerCondition = (RelativeLayout) findViewById(R.id.rl_trigger_condition);
		baseConditon.setOnClickListener(this);
		triggerCondition.setOnClickListener(this);

		actionDev = (TextView) findViewById(R.id.text_action_dev);
		actionType = (TextView) findViewById(R.id.text_action_type);
		actionMessage = (TextView) findViewById(R.id.text_action_message);
		actiontime = (TextView) findViewById(R.id.text_action_time);

		// Runs last because it writes to the text views and the on/off views looked up above.
		setBaseData();
	}

	/**
	 * Labels the device for temperature and humidity rules: the scene host name when mLinkageDevId
	 * is 0, otherwise the slave label followed by the device id.
	 */
	private void setSceneDev() {
		StringBuffer slaveName = new StringBuffer();
		slaveName.append(getResources().getString(R.string.text_action_device));
		if (GlobalVariable.glNewLinkageInfo.mLinkageDevId == 0) {
			slaveName
					.append(getResources().getString(R.string.text_scene_host))
					.append("_")
					.append(GlobalVariable.mSceneHost.mDevName);
		} else {
			slaveName
					.append(getResources().getString(R.string.text_slave))
					.append("_")
					.append(GlobalVariable.glNewLinkageInfo.getLinkageDevId());
		}

		actionDev.setText(slaveName.toString());
	}

	/**
	 * Redraws the whole header from GlobalVariable.glNewLinkageInfo and asks for the rule's
	 * triggers. It runs at start and again each time a reloaded rule arrives, so every reload also
	 * refreshes the trigger pages.
	 */
	private void setBaseData() {

		// The answer arrives in mBroadcastReceiver as onMacroNewLinkageTriggerGetResponse.
		GlobalVariable.mMacroHandle.macroNewLinkageTriggerGet(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glNewLinkageInfo.getLinkageId());

		state = GlobalVariable.glNewLinkageInfo.getLinkageOnOff();
		if (state == ON) {
			onOFFBtn.setBackgroundResource(R.drawable.scene_button_on);
			onOffRl.setBackgroundResource(R.drawable.scene_backgr_on);
		} else {
			onOFFBtn.setBackgroundResource(R.drawable.scene_button_off);
			onOffRl.setBackgroundResource(R.drawable.scene_backgr_off);
		}

		if (GlobalVariable.glNewLinkageInfo.getLinkagePush() == 1) {
			actionMessage.setText(getResources().getString(R.string.text_message_to_me) + getResources().getString(R.string.text_NO));
		} else {
			actionMessage.setText(getResources().getString(R.string.text_message_to_me) + getResources().getString(R.string.text_OFF));
		}

		// Picks the type label, sceneType and tab titles from the rule type; SLAVE rules get their
		// device label later, from setSlaveType in the first trigger response.
		switch (GlobalVariable.glNewLinkageInfo.mLinkageType) {

			case TEMPERATURE:

				sceneType = 1;
				actionType.setText(R.string.text_main_trigger_tem);
				setIndicatorVisible(R.string.text_big, R.string.text_small);
				setSceneDev();
				break;

			case HUMIDITY:

				sceneType = 0;
				actionType.setText(R.string.text_main_trigger_hum);
				setIndicatorVisible(R.string.text_big, R.string.text_small);
				setSceneDev();
				break;

			case SLAVE:

				actionType.setText(R.string.text_main_trigger_geeklingdev);

				break;

			case GL_DEVICE:

				actionType.setText(R.string.text_main_trigger_geeklingdev);

				// Location parts get a fixed label; other GL devices are matched by MD5 string
				// against the bound and temporary device list.
				if (GlobalVariable.glNewLinkageInfo.getLinkageDevType() == GlDevType.GL_DEV_LOCATION_PARTS.ordinal()) {
					sceneType = 8;
					setIndicatorVisible(R.string.text_at_home, R.string.text_leave_home);
					actionDev.setText(getResources().getString(R.string.text_main_trigger_part));

				} else {

					String devMD5 = MD5Generator.bytes2String(GlobalVariable.glNewLinkageInfo.getLinkageMD5());
					// Cleared first so a device found for an earlier rule is not kept when no MD5
					// matches; onClick opens LinkPannelSceneAty for these rules only when a match
					// is set.
					GlobalVariable.mLinkSceneData.pm25AndAGSDev = null;
					ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
					for (DevInfo devInfo : mCacheDev) {

						if (devMD5.equals(MD5Generator.bytes2String(devInfo.getDevMd5()))) {
							GlobalVariable.mLinkSceneData.pm25AndAGSDev = devInfo;
							break;
						}
					}

					if (GlobalVariable.mLinkSceneData.pm25AndAGSDev != null) {

						StringBuffer devStringDes = new StringBuffer();
						// Only GL_DEV_COGAS sets sceneType and a name; for any other type the
						// label is just "_" plus the device id.
						switch (GlobalVariable.mLinkSceneData.pm25AndAGSDev.getDevType()) {

							case GL_DEV_COGAS:
								sceneType = 7;
								devStringDes.append(getResources().getString(R.string.text_scene_ags));

								break;

							default:

								break;
						}

						devStringDes.append("_").append(GlobalVariable.mLinkSceneData.pm25AndAGSDev.mDevId);

						actionDev.setText(devStringDes.toString());
					}
				}
				break;

			case THIRD_SIGNAL:
				// The answer arrives as onSecurityGetThirdDevListResponse, which fills
				// linkGLDevChoose for the third-party editors.
				GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mSceneHost.getDevId());
				actionType.setText(R.string.text_main_trigger_third);

				actionDev.setText(getResources().getString(R.string.text_action_device)+getResources().getString(R.string.text_third_security));
				break;

			default:
				actionDev.setText(getResources().getString(R.string.text_action_device)
						+getResources().getString(R.string.text_unknow_slave));
				break;
		}

		topbar.settilteText(GlobalVariable.glNewLinkageInfo.getLinkageName());


		weekStr = getResources().getStringArray(R.array.week);
		// Times are counted in minutes and shown as hh:mm, split by / 60 and % 60 with a leading
		// zero below 10: 485 gives 08:05 and 1410 gives 23:30.
		int timeEnd = GlobalVariable.glNewLinkageInfo.getLinkageTimeEnd();
		int timeStart = GlobalVariable.glNewLinkageInfo.getLinkageTimeStart();

		String timeEndStr;
		if (timeEnd / 60 < 10) {
			if (timeEnd % 60 < 10) {
				timeEndStr = "0" + timeEnd / 60 + ":" + "0" + timeEnd % 60;
			} else {
				timeEndStr = "0" + timeEnd / 60 + ":" + timeEnd % 60;
			}
		} else {
			if (timeEnd % 60 < 10) {
				timeEndStr = timeEnd / 60 + ":" + "0" + timeEnd % 60;
			} else {
				timeEndStr = timeEnd / 60 + ":" + timeEnd % 60;
			}
		}

		String timeStartStr;
		if (timeStart / 60 < 10) {
			if (timeStart % 60 < 10) {
				timeStartStr = "0" + timeStart / 60 + ":" + "0" + timeStart % 60;
			} else {
				timeStartStr = "0" + timeStart / 60 + ":" + timeStart % 60;
			}
		} else {
			if (timeStart % 60 < 10) {
				timeStartStr = timeStart / 60 + ":" + "0" + timeStart % 60;
			} else {
				timeStartStr = timeStart / 60 + ":" + timeStart % 60;
			}
		}

		// each of the low 7 bits of week selects one day; 0 means once, 127 every day
		week = GlobalVariable.glNewLinkageInfo.getLinkageWeek();
		// The text reads start-end, then " : ", then the days; with start 485, end 1410 and week
		// 0x05 it is "08:05-23:30 : " followed by weekStr[0] and weekStr[2], each with a trailing
		// space.
		weekBuffer = new StringBuffer();
		weekBuffer.append(timeStartStr)
				.append("-")
				.append(timeEndStr)
				.append(" ")
				.append(":")
				.append(" ");
		if (week == 0) {
			weekBuffer.append(getResources().getString(R.string.text_once));
		} else if (week == 127) {
			// 127 has all seven day bits set, so it is shown as one label instead of seven names.
			weekBuffer.append(getResources().getString(R.string.text_all_week));
		} else {
			if ((week & 0x01) == 0x01) {
				weekBuffer.append(weekStr[0]+" ");
			}
			if ((week & 0x02) == 0x02) {
				weekBuffer.append(weekStr[1]+" ");
			}
			if ((week & 0x04) == 0x04) {
				weekBuffer.append(weekStr[2]+" ");
			}
			if ((week & 0x08) == 0x08) {
				weekBuffer.append(weekStr[3]+" ");
			}
			if ((week & 0x10) == 0x10) {
				weekBuffer.append(weekStr[4]+" ");
			}
			if ((week & 0x20) == 0x20) {
				weekBuffer.append(weekStr[5]+" ");
			}
			if ((week & 0x40) == 0x40) {
				weekBuffer.append(weekStr[6]+" ");
			}
		}
		actiontime.setText(weekBuffer.toString());
	}

	/**
	 * Replaces the titles in tabs with these two and lets the pager scroll.
	 */
	private void setIndicatorVisible(int tab1, int tab2) {
		indicator.setVisibility(View.VISIBLE);
		tabs.clear();
		tabs.add(getResources().getString(tab1));
		tabs.add(getResources().getString(tab2));
		indicator.setTabItemTitles(tabs);
		indicator.postInvalidate();
		viewPager.setScanScroll(true);
	}

	/**
	 * Rename opens the input dialog; delete sends a DELETE request, and the
	 * onMacroNewLinkageDelSetResponse that follows finishes the activity. The cancel item has no
	 * action of its own.
	 */
	private void initCustDialog() {
		mItems.clear();
		mItems.add(new DialogItem(R.string.text_change_name, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				initDialog();
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_delete_scene, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				GlobalVariable.mMacroHandle.macroNewLinkageSet(GlobalVariable.mSceneHost.getDevId(), GlNormalAction.DELETE, GlobalVariable.glNewLinkageInfo);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Builds a fresh input dialog each time rename is chosen, prefilled with the current name, and
	 * shows it with the soft keyboard.
	 */
	private void initDialog() {
		customBuilder = new CustomAlertDialog.Builder(NewLinkScnenItemAty.this);
		customBuilder.setTitle(R.string.text_please_input_scene_name);

		customBuilder.setPositiveButton(R.string.text_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();
				// Closes the screen and gives the caller result code 100.
				setResult(100);
				finish();

			}
		});

		customBuilder.setNegativeButton(R.string.text_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				customBuilderCancel = new CustomAlertDialog.Builder(NewLinkScnenItemAty.this);

				dialogInput.dismiss();
				// An empty or null name is not sent; instead a notice is shown whose button
				// reopens this same input dialog.
				if (customBuilder.getEditString() == null || customBuilder.getEditString().equals("")) {

					customBuilderCancel.setTitle(R.string.text_scene_no_empty);
					customBuilderCancel.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							dialogCancel.dismiss();
							dialogInput.show();

						}
					});
					dialogCancel = customBuilderCancel.create(DialogType.Common);
					dialogCancel.show();
				} else {

					// Copies every field of the current rule except the name, taking the on/off
					// value from state; the reload that follows the change response redraws the
					// title.
					GlNewLinkageInfo info = new GlNewLinkageInfo(GlobalVariable.glNewLinkageInfo.getLinkageId(),
							GlobalVariable.glNewLinkageInfo.getLinkageOrder(),
							GlobalVariable.glNewLinkageInfo.getLinkageDevId(),
							GlobalVariable.glNewLinkageInfo.getLinkageType(),
							GlobalVariable.glNewLinkageInfo.getLinkagePush(),
							customBuilder.getEditString(),
							GlobalVariable.glNewLinkageInfo.getLinkageTimeStart(),
							GlobalVariable.glNewLinkageInfo.getLinkageTimeEnd(),
							GlobalVariable.glNewLinkageInfo.getLinkageWeek(),
							state,
							GlobalVariable.glNewLinkageInfo.getLinkageMD5(),
							GlobalVariable.glNewLinkageInfo.getLinkageDevType());
					GlobalVariable.mMacroHandle.macroNewLinkageSet(GlobalVariable.mSceneHost.getDevId(), GlNormalAction.CHANGE, info);
				}
			}
		});

		dialogInput = customBuilder.create(DialogType.InputDialog);
		// Asks for the soft keyboard once the dialog is on screen, so the edit field is ready for
		// typing.
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager inputManager = (InputMethodManager) NewLinkScnenItemAty.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		// Prefills the field with the current name; the confirm handler rejects an empty entry.
		customBuilder.setEditString(GlobalVariable.glNewLinkageInfo.getLinkageName());

		dialogInput.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen ending with result 72 closes this screen as well and passes 72 on to this
		// screen's caller.
		if (resultCode == 72) {
			setResult(72);
			finish();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Page timing for the analytics library starts here and ends in onPause under the same
		// page name.
		MobclickAgent.onPageStart("LinkScnenItemAty");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("LinkScnenItemAty");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.on_off:

				// Toggles from the global rule, not from the button's look: 0 becomes ON and any
				// other value becomes 0. The button is redrawn only after the change response
				// leads to a reload and setBaseData.
				state = GlobalVariable.glNewLinkageInfo.getLinkageOnOff();
				if (state == 0) {

					state = ON;
				} else {

					state = 0;
				}

				GlNewLinkageInfo info = new GlNewLinkageInfo(GlobalVariable.glNewLinkageInfo.getLinkageId(),
						GlobalVariable.glNewLinkageInfo.getLinkageOrder(),
						GlobalVariable.glNewLinkageInfo.getLinkageDevId(),
						GlobalVariable.glNewLinkageInfo.getLinkageType(),
						GlobalVariable.glNewLinkageInfo.getLinkagePush(),
						GlobalVariable.glNewLinkageInfo.getLinkageName(),
						GlobalVariable.glNewLinkageInfo.getLinkageTimeStart(),
						GlobalVariable.glNewLinkageInfo.getLinkageTimeEnd(),
						GlobalVariable.glNewLinkageInfo.getLinkageWeek(),
						state,
						GlobalVariable.glNewLinkageInfo.getLinkageMD5(),
						GlobalVariable.glNewLinkageInfo.getLinkageDevType());
				GlobalVariable.mMacroHandle.macroNewLinkageSet(GlobalVariable.mSceneHost.getDevId(), GlNormalAction.CHANGE, info);

				break;

			case R.id.rl_base_condition:

				// Base-condition editors: each branch first checks that its device was resolved,
				// and nothing opens while that device is missing.
				switch (GlobalVariable.glNewLinkageInfo.mLinkageType) {

					case SLAVE:
						startEditActivity(true, false, false);
						break;

					case GL_DEVICE:

						if (GlobalVariable.glNewLinkageInfo.getLinkageDevType() == GlDevType.GL_DEV_LOCATION_PARTS.ordinal()) {
							startEditActivity(true, false, true);
						} else {

							if (GlobalVariable.mLinkSceneData.pm25AndAGSDev != null) {
								Intent intentPannel = new Intent(NewLinkScnenItemAty.this, LinkPannelSceneAty.class);
								intentPannel.putExtra("BaseEdit", true);
								intentPannel.putExtra("conditionType", sceneType);
								startActivity(intentPannel);
							}
						}

						break;

					case TEMPERATURE:
					case HUMIDITY:
						Intent intent = new Intent(NewLinkScnenItemAty.this, LinkTemAndTumSceneAty.class);
						intent.putExtra("BaseEdit", true);
						intent.putExtra("conditionType", sceneType);
						startActivity(intent);
						break;

					case THIRD_SIGNAL:
						// linkGLDevChoose and its third-party info come from the third-party list
						// response; without them the tap does nothing.
						if (GlobalVariable.mLinkSceneData.linkGLDevChoose != null && GlobalVariable.mLinkSceneData.linkGLDevChoose.securityThirdDevInfo != null) {
							Intent thirdSecurity = new Intent(NewLinkScnenItemAty.this, LinkThirtSecuritySceneAty.class);
							thirdSecurity.putExtra("BaseEdit", true);
							startActivity(thirdSecurity);
						}
						break;

					default:
						break;
				}

				break;

			case R.id.rl_trigger_condition:

				// Mirrors the base-condition branch, sending the triggerEdit extra instead of
				// BaseEdit.
				switch (GlobalVariable.glNewLinkageInfo.mLinkageType) {

					case TEMPERATURE:
					case HUMIDITY:
						Intent intent = new Intent(NewLinkScnenItemAty.this, LinkTemAndTumSceneAty.class);
						intent.putExtra("triggerEdit", true);
						intent.putExtra("conditionType", sceneType);
						startActivity(intent);

						break;

					case SLAVE:
						startEditActivity(false, true, false);

						break;

					case GL_DEVICE:

						if (GlobalVariable.glNewLinkageInfo.getLinkageDevType() == GlDevType.GL_DEV_LOCATION_PARTS.ordinal()) {
							startEditActivity(false, true, true);
						} else {

							if (GlobalVariable.mLinkSceneData.pm25AndAGSDev != null) {

								Intent intentPannel = new Intent(NewLinkScnenItemAty.this, LinkPannelSceneAty.class);
								intentPannel.putExtra("triggerEdit", true);
								intentPannel.putExtra("conditionType", sceneType);
								startActivity(intentPannel);

							}
						}

						break;

					case THIRD_SIGNAL:
						if (GlobalVariable.mLinkSceneData.linkGLDevChoose != null && GlobalVariable.mLinkSceneData.linkGLDevChoose.securityThirdDevInfo != null) {

							Intent thirdSecurity = new Intent(NewLinkScnenItemAty.this, LinkThirtSecuritySceneAty.class);
							thirdSecurity.putExtra("triggerEdit", true);
							startActivity(thirdSecurity);
						}
						break;

					default:
						break;
				}

				break;

			default:
				break;
		}

	}

	/**
	 * Opens the door/IR or panel editor for SLAVE rules and location parts; isPart skips the slave
	 * checks and maps mLinkageDevId to the partTrigger extra.
	 */
	private void startEditActivity(boolean isBaseEdit, boolean triggerEdit, boolean isPart) {

		Intent intent;

		if (isPart) {

			intent = new Intent(NewLinkScnenItemAty.this, LinkDoorAndIRSceneAty.class);
			intent.putExtra("conditionType", sceneType);
			// Fixed mapping of device id to partTrigger: 0 gives 1, 1 gives 4, 2 gives 3 and 3
			// gives 2; any other id sends no partTrigger.
			switch (GlobalVariable.glNewLinkageInfo.mLinkageDevId) {

				case 0:
					intent.putExtra("partTrigger", 1);
					break;

				case 1:
					intent.putExtra("partTrigger", 4);
					break;

				case 2:
					intent.putExtra("partTrigger", 3);
					break;

				case 3:
					intent.putExtra("partTrigger", 2);
					break;

				default:
					break;
			}

		} else {

			// Until a response has set linkGLDevChoose, the tap is ignored.
			if (GlobalVariable.mLinkSceneData.linkGLDevChoose == null) {
				return;
			}

			// The rule's slave id was not in the host's slave list; the dialog offers to delete
			// the rule with a DELETE request.
			if (GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev == null) {

				customBuilder = new CustomAlertDialog.Builder(NewLinkScnenItemAty.this);
				customBuilder.setTitle(R.string.warm_prompt)
						.setMessage(R.string.text_trigger_slave_del);
				customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						GlobalVariable.mMacroHandle.macroNewLinkageSet(GlobalVariable.mSceneHost.getDevId(), GlNormalAction.DELETE, GlobalVariable.glNewLinkageInfo);
						dialog.dismiss();
					}
				});

				customBuilder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

				CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
				dialog.show();
				return;

			} else {

				switch (sceneType) {

					case 2:
					case 3:
						intent = new Intent(NewLinkScnenItemAty.this, LinkDoorAndIRSceneAty.class);
						break;

					case 9:
						intent = new Intent(NewLinkScnenItemAty.this, LinkDoorAndIRSceneAty.class);

						// the road is kept in the high nibble of the trigger value
						for (GlNewLinkageTriggerInfo info : GlobalVariable.mLinkSceneData.glNewLinkageTriggerList) {

							// With trigger value 0x31, (0x31 & 0xF0) >> 4 gives road 3; the first
							// trigger with a nonzero road sets partTrigger.
							int partRoad = (info.getTriggerCommandInfo1().getTriggerValue() & 0xF0) >> 4;
							if (partRoad != 0) {
								intent.putExtra("partTrigger", partRoad);
								break;
							}
						}
						break;

					default:

						// Every other sceneType, including 20 and whatever value a MACRO_KEY slave
						// left in place, goes to the panel editor with pannelRoad.
						intent = new Intent(NewLinkScnenItemAty.this, LinkPannelSceneAty.class);
						intent.putExtra("pannelRoad", pannelRoad);
						break;
				}
			}
		}

		// These puts run last on every path, so this conditionType replaces the one already put in
		// the isPart branch with the same value.
		intent.putExtra("BaseEdit", isBaseEdit);
		intent.putExtra("triggerEdit", triggerEdit);
		intent.putExtra("conditionType", sceneType);
		startActivity(intent);
	}

	/**
	 * Handles each action registered in onCreate; the trigger, action and change replies are
	 * matched to this screen by their sceneHostId and linkId extras before anything is updated.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {

			String action = intent.getAction();

			if (action.equals("onMacroNewLinkageTriggerGetResponse")) {

				Bundle bundle = intent.getExtras();

				// Proceeds only for this host and rule and a non-empty trigger list; the list
				// itself is read from GlobalVariable.mLinkSceneData, not from the intent.
				if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId() &&
						bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId() &&
						GlobalVariable.mLinkSceneData.glNewLinkageTriggerList != null &&
						GlobalVariable.mLinkSceneData.glNewLinkageTriggerList.size() > 0) {

					// Both fields now refer to the same list object, so a change made through one
					// is seen through the other.
					GlobalVariable.mLinkSceneData.editglNewLinkageTriggerList = GlobalVariable.mLinkSceneData.glNewLinkageTriggerList;

					triggerId1 = GlobalVariable.mLinkSceneData.glNewLinkageTriggerList.get(0).mTriggerId;
					triggerId2 = GlobalVariable.mLinkSceneData.glNewLinkageTriggerList.get(1).mTriggerId;

					if(isFirst) {
						isFirst = false;

						if(GlobalVariable.glNewLinkageInfo.mLinkageType == GlLinkageTriggerType.SLAVE) {

                            GlobalVariable.mLinkSceneData.linkGLDevChoose = new LinkGLDevChoose();

                            ArrayList<GlSlaveBaseDes> baselists = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mSceneHost.getDevId());

                            // Finds the rule's slave by id in the host's slave list; if none
                            // matches, glSlaveBasedev stays null and startEditActivity offers to
                            // delete the rule.
                            for(GlSlaveBaseDes glSlaveBaseDes: baselists) {

                                if(glSlaveBaseDes.getSlaveId() == GlobalVariable.glNewLinkageInfo.mLinkageDevId) {
                                    GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev = glSlaveBaseDes;
                                    break;
                                }
                            }

                            if(GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev != null) {
                                setSlaveType(GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev.getSlaveType());
                            }else {
                                actionDev.setText(getResources().getString(R.string.text_action_device)+
										getResources().getString(R.string.text_unknow_slave));
                            }
                        }
					}

					// Trigger id n goes to actionFrgs index n - 1, and id 0 is skipped. NORMAL_ACT
					// triggers need a second request for their action list, while macro triggers
					// carry the macro id directly.
					for (GlNewLinkageTriggerInfo info : GlobalVariable.mLinkSceneData.glNewLinkageTriggerList) {

						byte triggerID = info.getTriggerId();

						if(triggerID != 0) {

							actionFrgs.get(triggerID - 1).setConditionData(info);

							switch (info.getTriggerActionMainType()) {

								case NORMAL_ACT:
									GlobalVariable.mMacroHandle.macroNewLinkageActionGet(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glNewLinkageInfo.getLinkageId(), triggerID);
									break;

								case CALL_MACRO:
									actionFrgs.get(triggerID - 1).setActionScene(info.mTriggerActionMacroId, 1);
									break;

								case CALL_GLOBAL_MACRO:
									actionFrgs.get(triggerID - 1).setActionScene(info.mTriggerActionMacroId, 1);
									break;

								default:
									break;
							}
						}
					}
				}

			} else if (action.equals("onMacroNewLinkageActionGetResponse")) {

				Bundle bundle = intent.getExtras();

				if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId() &&
						bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()){

					// The bundle's triggerId counts from 1; minus 1 it indexes both the page list
					// and newLinkActionInfos, so triggerId 2 fills page 1 from entry 1.
					int triggerId = bundle.getByte("triggerId") - 1;

					actionFrgs.get(triggerId).setActions(GlobalVariable.mMacroCallBack.newLinkActionInfos.get(triggerId));
				}

			} else if (action.equals("onMacroNewLinkageChangeSetResponse")) {

				Bundle bundle = intent.getExtras();

				if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId() &&
						bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()) {

					// A successful change is shown by reloading every linkage of the host; the
					// onMacroNewLinkageGetResponse branch then redraws the screen.
					GlobalVariable.mMacroHandle.macroNewLinkageGet(GlobalVariable.mSceneHost.getDevId());
				}

			} else if (action.equals("onMacroNewLinkageDelSetResponse")) {

				// This branch checks no host or rule id, so any delete response closes this
				// screen.
				finish();

			} else if (action.equals("onMacroNewLinkageGetResponse")) {

				// Replaces the global rule with the fresh copy that has the same id and redraws;
				// setBaseData also asks again for that rule's triggers.
				if (GlobalVariable.mMacroCallBack.newlinageList != null) {
					for (GlNewLinkageInfo info : GlobalVariable.mMacroCallBack.newlinageList) {

						if (info.getLinkageId() == GlobalVariable.glNewLinkageInfo.mLinkageId) {
							GlobalVariable.glNewLinkageInfo = info;

							setBaseData();
						}

					}
				}

			} else if (action.equals("onMacroNewLinkageTriggerSetResponse")) {

				// Trigger changes, removed actions and added actions all end in a new trigger
				// request, so the pages show current data.
				GlobalVariable.mMacroHandle.macroNewLinkageTriggerGet(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glNewLinkageInfo.getLinkageId());

			} else if (action.equals("onMacroNewLinkageActionDelResponse")) {

				GlobalVariable.mMacroHandle.macroNewLinkageTriggerGet(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glNewLinkageInfo.getLinkageId());

			} else if (action.equals("addActionIdOk")) {

				GlobalVariable.mMacroHandle.macroNewLinkageTriggerGet(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glNewLinkageInfo.getLinkageId());

			} else if(action.equals("onSecurityGetThirdDevListResponse")) {

                // Starts a fresh choice; if no third-party device id matches mLinkageDevId,
                // securityThirdDevInfo stays null and the THIRD_SIGNAL editors won't open.
                GlobalVariable.mLinkSceneData.linkGLDevChoose = new LinkGLDevChoose();
                for(SecurityThirdDevInfo thirdDevInfo: GlobalVariable.mSecurityData.m3thPartyDevInfoList) {

                    if(thirdDevInfo.getThirdDevId() == GlobalVariable.glNewLinkageInfo.mLinkageDevId) {

                        GlobalVariable.mLinkSceneData.linkGLDevChoose.securityThirdDevInfo = thirdDevInfo;
                        break;
                    }
                }
            }
		}
	};
}
