/*
 * Collects a list of ExecuteItem actions for a scene and sends them to the scene host one at a
 * time. Items come from two places: buttons ticked earlier, found in
 * GlobalVariable.mCurrentExecuteData at start, and results of CommonChooseSignalActionAty, which
 * leaves the chosen room and button in GlobalVariable.ItemExecuteData. save finds the first item
 * not yet acked and sendAction sends it. The receiver turns each matching broadcast into
 * onActionAck, which marks the item and sends the next one. isAddingAction stays set for the whole
 * chain and blocks edits, adding and a second save; a refused ack or the 4-second timeout clears
 * it.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.SceneUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.AcPanelStateInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlGlobalMacroActionRoomInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlNormalAction;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Adds actions to a scene: the room macro GlobalVariable.mCurrentRoomInfo.macroId of the scene
 * host, or with "GLOBAL" true the global macro of the "id" extra. The add row opens
 * CommonChooseSignalActionAty, whose result (a remote key, a key button, a fixed remote key, a
 * socket state, FB1 roads, a curtain position or an AC panel state) becomes one action, built as
 * the linkage action lists build theirs. Buttons ticked in a room chooser before (the check map of
 * GlobalVariable.mCurrentExecuteData) are listed first. Each row's delay can be set, a socket row's
 * state changed, and a row removed. Save sends the actions one after another (macroActionAdd /
 * globalMacroActionAdd, each waiting for its ack) and closes; leaving returns 4 (3 for a global
 * scene), which the scene screens that opened it take as "done".
 */
public class CommonAddExecuteAty extends Activity {

	/**
	 * True for a global macro. It picks the request type, the broadcast that counts as an ack and
	 * the result code.
	 */
	private boolean GLOBAL;
	/**
	 * Id of the global macro, compared as a byte with the id in each ack.
	 */
	private int globalMacroId;
	private ArrayList<ExecuteItem> mExecuteItems = new ArrayList<ExecuteItem>();
	private CommonAdapter<ExecuteItem> mAdapter;
	/**
	 * Rows of the socket on/off dialog, refilled by SceneUtils.editSwitchCustom before each
	 * showing.
	 */
	private ArrayList<DialogItem> mSwitchItems = new ArrayList<DialogItem>();
	/**
	 * Air conditioner action names: index 0 is used for off, and index 1 is put in front of a
	 * temperature.
	 */
	private String[] airName;
	/**
	 * Index of the item being sent; all items before it have been acked.
	 */
	private int addPosition;
	/**
	 * True from the first send until the chain finishes, is refused or times out.
	 */
	private boolean isAddingAction;
	/**
	 * Held in a field so the confirm listener, which is built before the dialog exists, can
	 * dismiss it.
	 */
	private CustomAlertDialog dialogInput;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		setContentView(R.layout.common_add_execute_aty);
		Bundle extras = getIntent().getExtras();
		// Missing extras mean a room scene.
		GLOBAL = extras != null && extras.getBoolean("GLOBAL");
		if (GLOBAL) {
			globalMacroId = extras.getInt("id");
		}
		airName = getResources().getStringArray(R.array.air_scene_name);
		IntentFilter filter = new IntentFilter();
		filter.addAction("SCENE_ACTION_ADD");
		filter.addAction("GL_NORMAL_ACTION_ADD");
		// The relaunch path returns before this line and leaves mAdapter null. The mAdapter check
		// in onDestroy therefore also tells whether the receiver was registered.
		registerReceiver(mBroadcastReceiver, filter);

		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(R.string.text_add_action);
		viewBar.setrightText(R.string.save);
		viewBar.setrightTextIsvisible(true);
		viewBar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				finish();
			}
		});
		viewBar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				save();
			}
		});

		ListView listView = (ListView) findViewById(R.id.action_list);
		View add = LayoutInflater.from(this).inflate(R.layout.common_listview_add_btn, null);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAddingAction) {
					Intent intent = new Intent(CommonAddExecuteAty.this, CommonChooseSignalActionAty.class);
					intent.putExtra("GLOBAL", GLOBAL);
					startActivityForResult(intent, GlobalVariable.COMMON_CHOOSE_SIGNAL_ACTION_REQ);
				}
			}
		});
		// Footer row after the items. A tap on it reaches onItemClick with position equal to the
		// item count, which is ignored there.
		listView.addFooterView(add);
		mAdapter = new CommonAdapter<ExecuteItem>(this, mExecuteItems, R.layout.scene_execute_action_item) {
			@Override
			public void convert(ViewHolder helper, final ExecuteItem item, final int position) {
				// Items that have a button show their room name in front.
				if (item.getmButtonInfo() != null) {
					helper.setText(R.id.link_action, item.mRoomInfo.getRoomName() + ":" + item.getmActionName());
				} else {
					helper.setText(R.id.link_action, item.getmActionName());
				}
				helper.setText(R.id.execute_delay, String.valueOf(item.delatTime));
				// Icon priority: acked first, then sending, then plain.
				if (item.successIconFlag) {
					helper.setBackground(R.id.icon, R.drawable.rotate5);
				} else if (item.carryOutIconFlag) {
					helper.setBackground(R.id.icon, R.drawable.carry_out_waiting);
				} else {
					helper.setBackground(R.id.icon, R.drawable.scene_icon_action);
				}
				helper.getView(R.id.execute_delay).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isAddingAction) {
							setDelay(item);
						}
					}
				});
				// Not focusable, so a tap on the rest of the row still reaches the list.
				helper.getView(R.id.remove_link_action).setFocusable(false);
				helper.getView(R.id.remove_link_action).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isAddingAction) {
							// position is the one bound when the row was drawn.
							// notifyDataSetChanged redraws the rows, so later items move up one
							// place.
							mExecuteItems.remove(position);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the footer, and any tap while sending, are ignored.
				if (isAddingAction || position >= mExecuteItems.size()) {
					return;
				}
				RoomButtonInfo button = mExecuteItems.get(position).getmButtonInfo();
				// Only socket rows open the on/off dialog. editSwitchCustom fills mSwitchItems for
				// this position before the dialog is built from them.
				if (button != null && button.getRoomButtonType() == RoomButtonTypeDefine.WIFI_PLUG) {
					SceneUtils.editSwitchCustom(mSwitchItems, position, CommonAddExecuteAty.this, mExecuteItems, mAdapter);
					Tools.createCustomDialog(CommonAddExecuteAty.this, mSwitchItems, R.style.CustomDialogNewT);
				}
			}
		});
		// Runs after the adapter exists, because it calls notifyDataSetChanged.
		addCheckedButtons();
	}

	/**
	 * Buttons ticked in a room chooser become actions. The ticks are used once.
	 */
	private void addCheckedButtons() {
		Map<Integer, Boolean> checkMap = GlobalVariable.mCurrentExecuteData.isCheckMap;
		if (checkMap == null || GlobalVariable.mCurrentExecuteData.mButtonInfos == null) {
			return;
		}
		Iterator<Integer> iterator = checkMap.keySet().iterator();
		while (iterator.hasNext()) {
			Integer key = iterator.next();
			// Map keys are indexes into mButtonInfos. Ticked keys that fall past the end of that
			// list are skipped.
			if (checkMap.get(key) && key < GlobalVariable.mCurrentExecuteData.mButtonInfos.size()) {
				RoomButtonInfo button = GlobalVariable.mCurrentExecuteData.mButtonInfos.get(key);
				ExecuteItem item = newItem(GlobalVariable.mCurrentExecuteData.mRoomInfo, button);
				// Sockets default to on. Other buttons that newItem left unfinished get a "not
				// set" name, which save shows when it refuses them.
				if (button.getRoomButtonType() == RoomButtonTypeDefine.WIFI_PLUG) {
					setPlugAction(item, true);
				} else if (!item.isOk) {
					item.mActionName = button.getRoomButtonName() + "-" + getString(R.string.text_no_setting);
				}
				mExecuteItems.add(item);
			}
		}
		// Replaced with an empty map so the same ticks are not added a second time.
		GlobalVariable.mCurrentExecuteData.isCheckMap = new HashMap<Integer, Boolean>();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * A new action for a button; key buttons and sockets need no further choice.
	 */
	private ExecuteItem newItem(RoomInfo room, RoomButtonInfo button) {
		ExecuteItem item = new ExecuteItem();
		item.mRoomInfo = room;
		item.mButtonInfo = button;
		// Feedback switches only get a name and stay not ok here; sockets and keys are marked ok;
		// other types get neither.
		switch (button.getRoomButtonType()) {
			case FEEDBACK_SWITCH:
				item.mActionName = button.getRoomButtonName();
				break;
			case WIFI_PLUG:
				item.isOk = true;
				break;
			case KEY:
				item.isOk = true;
				item.mActionName = button.getRoomButtonName();
				break;
			default:
				break;
		}
		return item;
	}

	/**
	 * The action picked in CommonChooseSignalActionAty, for the room and button it left in
	 * GlobalVariable.ItemExecuteData.
	 */
	private ExecuteItem appendItem() {
		// Appended before it is finished, and each caller fills in the rest. The base view comes
		// from mCurrentExecuteData and the key list from mCurrentRoomInfo.
		ExecuteItem item = newItem(GlobalVariable.ItemExecuteData.mRoomInfo, GlobalVariable.ItemExecuteData.mButtonInfo);
		item.baseView = GlobalVariable.mCurrentExecuteData.base;
		item.rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;
		mExecuteItems.add(item);
		return item;
	}

	private void setPlugAction(ExecuteItem item, boolean on) {
		// Only outlet one is chosen, with the given state. The name is, for example, "Lamp-" plus
		// the on text, or just the button name when that is over 24.
		item.plugState = new PlugCtrlState(true, false, false, false, on, false, false, false);
		String name = getString(on ? R.string.text_lock_status_open : R.string.text_switch_off);
		item.mActionName = item.mButtonInfo.getRoomButtonName() + "-" + name;
		if (ByteUtil.Stringlength(item.mActionName) > 24) {
			item.mActionName = item.mButtonInfo.getRoomButtonName();
		}
		item.ShowName = name;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != GlobalVariable.COMMON_CHOOSE_SIGNAL_ACTION_REQ) {
			return;
		}
		ExecuteItem item;
		switch (resultCode) {
			case 6:
				// a key of a remote
				item = appendItem();
				// With no chosen key view there is nothing to send, so the item appended just
				// above is removed again.
				if (item.baseView == null) {
					mExecuteItems.remove(item);
					break;
				}
				item.keyInfo = item.baseView.rcKeyInfo;
				String keyName = item.keyInfo.mKeyName;
				// An unnamed key gets a default name, and the name is written into the shared key
				// info as well.
				if (keyName == null || keyName.equals("")) {
					keyName = getString(R.string.text_key);
					item.keyInfo.mKeyName = keyName;
				}
				// For example, the button name, a space and the key name; only the key name is
				// used when the whole is over 24.
				item.mActionName = item.mButtonInfo.getRoomButtonName() + " " + keyName;
				if (ByteUtil.Stringlength(item.mActionName) > 24) {
					item.mActionName = keyName;
				}
				item.ShowName = keyName;
				item.isOk = true;
				break;
			case 59:
				// a studied key button
				appendItem();
				break;
			case 16:
				// a key of a fixed (built-in code) remote
				item = appendItem();
				// The room and button are replaced by those in GlobalVariable.mCurrentRoomInfo,
				// not the ones the chooser left.
				item.mRoomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
				item.mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
				item.data = GlobalVariable.ItemExecuteData.data;
				item.isOk = true;
				String actionName = "";
				if (item.mButtonInfo.mRoomButtonType != RoomButtonTypeDefine.STATIC_RC
						&& item.mButtonInfo.getRoomButtonSubtype() == 1) {
					// air conditioner: key types 0-5 and 55 set a temperature, 56 is "off"
					switch (GlobalVariable.ItemExecuteData.keyType) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 55:
							// For example, airName[1] followed by 26 and the temperature letter.
							actionName = airName[1] + GlobalVariable.ItemExecuteData.tempValue
									+ getString(R.string.text_irlib_temperature_letter);
							break;
						case 56:
							actionName = airName[0];
							break;
						default:
							break;
					}
				} else if (GlobalVariable.ItemExecuteData.base != null) {
					// Other remotes take the chosen view's name; without a view the name stays
					// empty.
					actionName = GlobalVariable.ItemExecuteData.base.viewName;
				}
				item.ShowName = actionName;
				item.mActionName = item.mButtonInfo.getRoomButtonName() + "-" + actionName;
				break;
			case 64:
				// a socket: only outlet 1 is offered
				item = appendItem();
				// "ON" in SwitchNoOff selects on; anything else, including a missing value,
				// selects off.
				setPlugAction(item, "ON".equals(data.getExtras().getString("SwitchNoOff")));
				break;
			case 61:
				item = appendItem();
				setFb1(item, data.getExtras());
				break;
			case 105:
				// curtain: progress is the open share, the name shows the closed share
				item = appendItem();
				// For example, progress 30 is named as closed 70%.
				item.curtainProgress = data.getByteExtra("progress", (byte) 0);
				item.isOk = true;
				item.mActionName = item.mButtonInfo.getRoomButtonName() + "-"
						+ getString(R.string.text_door_close) + (100 - item.curtainProgress) + "%";
				break;
			case 107:
				item = appendItem();
				setAcPanel(item, data.getExtras());
				break;
			default:
				break;
		}
		// The list is redrawn for every result, including codes that add nothing.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * FB1 roads: with "negation" the chosen roads toggle; otherwise each road in use is set to its
	 * state, as the linkage action lists read this result.
	 */
	private void setFb1(ExecuteItem item, Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// In toggle mode the four flags pick the roads to toggle, and every state is 0.
		item.mFb1Rollback = bundle.getBoolean("negation");
		if (item.mFb1Rollback) {
			boolean a = bundle.getBoolean("fb1a");
			boolean b = bundle.getBoolean("fb1b");
			boolean c = bundle.getBoolean("fb1c");
			boolean d = bundle.getBoolean("fb1d");
			item.fb1CtlInfo = new Fb1ControlInfo(a, b, c, d, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
			// For example, roads a and c give "ac" followed by the on/off text.
			sb.append(a ? "a" : "").append(b ? "b" : "").append(c ? "c" : "").append(d ? "d" : "");
			sb.append(getString(R.string.text_state_onoff));
			item.isOk = true;
		} else {
			int road = bundle.getInt("road");
			String[] prefix = {"fb1", "fb2", "fb3", "fb4"};
			String[] letters = {"A", "B", "C", "D"};
			boolean[] use = new boolean[4];
			byte[] state = new byte[4];
			// One-road devices use the fb1 keys. Two to four roads use the prefix for the road
			// count plus a letter per road; for example, road 3 reads isfb3AUse, fb3AState and
			// fb3AStateStr for A up to C.
			if (road == 1) {
				use[0] = bundle.getBoolean("isfb1Use");
				state[0] = (byte) bundle.getInt("fb1State");
				if (use[0]) {
					sb.append(bundle.getString("fb1StateStr"));
				}
			} else if (road >= 2 && road <= 4) {
				for (int i = 0; i < road; i++) {
					use[i] = bundle.getBoolean("is" + prefix[road - 1] + letters[i] + "Use");
					state[i] = (byte) bundle.getInt(prefix[road - 1] + letters[i] + "State");
					if (use[i]) {
						sb.append(bundle.getString(prefix[road - 1] + letters[i] + "StateStr"));
					}
				}
			}
			item.fb1CtlInfo = new Fb1ControlInfo(use[0], use[1], use[2], use[3], state[0], state[1], state[2], state[3]);
			// Ok only if at least one road is used. A road count outside 1 to 4 leaves every road
			// unused, so the action is not ok.
			item.isOk = use[0] || use[1] || use[2] || use[3];
			if (!item.isOk) {
				sb.append(getString(R.string.text_no_setting));
			}
		}
		item.mActionName = item.mButtonInfo.getRoomButtonName() + "-" + sb.toString();
		if (ByteUtil.Stringlength(item.mActionName) > 24) {
			item.mActionName = item.mButtonInfo.getRoomButtonName();
		}
		item.ShowName = sb.toString();
	}

	private void setAcPanel(ExecuteItem item, Bundle bundle) {
		// Writes into the AcPanelStateInfo the item already holds; no new object is created.
		AcPanelStateInfo state = item.mAcPanelState;
		state.mMode = bundle.getByte("mMode");
		state.mPower = bundle.getBoolean("power");
		state.mSpeed = bundle.getByte("mSpeed");
		state.mTemperature = bundle.getByte("mTemperature");
		state.mRoomTemperature = bundle.getByte("mRoomTemperature");
		// For example, on at 24 shows 24 plus the temperature letter, and off shows the close
		// text.
		if (state.mPower) {
			item.ShowName = state.mTemperature + getString(R.string.text_irlib_temperature_letter);
		} else {
			item.ShowName = getString(R.string.text_close);
		}
		item.mActionName = item.mButtonInfo.mRoomButtonName + " " + item.ShowName;
		item.isOk = true;
	}

	private void setDelay(final ExecuteItem item) {
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(R.string.text_input_dalay);
		// The positive slot cancels and the negative slot confirms, as their labels show.
		customBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		customBuilder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogInput.dismiss();
				String delay = customBuilder.getEditString();
				// Empty input leaves the delay as it was.
				if (delay != null && !delay.trim().equals("")) {
					int value;
					try {
						value = Integer.parseInt(delay.trim());
					} catch (NumberFormatException e) {
						// Digits that do not fit an int fail to parse and become the maximum.
						value = 0xFFFF;
					}
					// The delay travels as an unsigned short.
					item.delatTime = Math.min(value, 0xFFFF);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		dialogInput = customBuilder.create(DialogType.InputDialog);
		customBuilder.getEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
		customBuilder.setEditString(String.valueOf(item.delatTime));
		dialogInput.show();
	}

	private void save() {
		if (isAddingAction) {
			return;
		}
		if (mExecuteItems.size() == 0) {
			ToastUtils.show(this, R.string.text_none_add_remote);
			return;
		}
		// The first unfinished item stops the save, and its name is shown.
		for (ExecuteItem item : mExecuteItems) {
			if (!item.isOk) {
				ToastUtils.show(this, item.getmActionName());
				return;
			}
		}
		addPosition = 0;
		// Skips items already acked in an earlier, interrupted save, so a retry resumes at the
		// first unacked item. When every item is acked, the screen simply closes.
		while (addPosition < mExecuteItems.size() && mExecuteItems.get(addPosition).successIconFlag) {
			addPosition++;
		}
		if (addPosition == mExecuteItems.size()) {
			finish();
			return;
		}
		isAddingAction = true;
		mExecuteItems.get(addPosition).carryOutIconFlag = true;
		mAdapter.notifyDataSetChanged();
		SimpleHUD.showLoadingMessage(this, getString(R.string.text_requesting), true);
		sendAction();
	}

	/**
	 * Sends the action at addPosition; its ack sends the next one.
	 */
	private void sendAction() {
		ExecuteItem item = mExecuteItems.get(addPosition);
		// For a direction key, the key state comes from the current state of its view.
		if (item.keyInfo.getKeyType() == KeyCtlType.CTL_DIR && item.baseView != null) {
			item.keyInfo.mKeyState = item.baseView.viewRealState;
		}
		if (GLOBAL) {
			// The delay is narrowed to a short, so 65535 becomes (short) -1, which has the same 16
			// bits.
			GlGlobalMacroActionRoomInfo info = new GlGlobalMacroActionRoomInfo((byte) globalMacroId, (byte) 1,
					item.getRoomInfo(), item.getmButtonInfo(), item.getKeyInfo(), item.getFb1CtlInfo(),
					item.mFb1Rollback, item.getPlugState(), (short) item.delatTime, item.getmActionName(),
					item.getData(), item.curtainProgress, item.mAcPanelState);
			GlobalVariable.mMacroHandle.globalMacroActionAdd(info);
		} else {
			GlMacroActionRoomInfo info = new GlMacroActionRoomInfo(GlNormalAction.ADD, (byte) 1,
					item.getRoomInfo(), item.getmButtonInfo(), item.getKeyInfo(), item.getFb1CtlInfo(),
					item.mFb1Rollback, item.getPlugState(), (short) item.delatTime, item.getmActionName(),
					item.getData(), item.curtainProgress, item.mAcPanelState);
			// The room request goes to the scene host, for the macro id of the current room.
			GlobalVariable.mMacroHandle.macroActionAdd(GlobalVariable.mSceneHost.getDevId(),
					GlobalVariable.mCurrentRoomInfo.macroId, info);
		}
		// Unless an ack cancels it within 4 seconds, the timeout ends the chain.
		handler.postDelayed(timeout, 4000);
	}

	private Runnable timeout = new Runnable() {
		@Override
		public void run() {
			// Only unlocks the screen and shows an error. The current item keeps its waiting icon
			// and its place, so the next save sends it again.
			isAddingAction = false;
			SimpleHUD.showErrorMessage(CommonAddExecuteAty.this, getString(R.string.text_request_time_out), false);
		}
	};

	private void onActionAck(boolean ok, boolean full) {
		handler.removeCallbacks(timeout);
		if (ok) {
			mExecuteItems.get(addPosition).successIconFlag = true;
			// Moves on: the chain either sends the next item or ends with a success toast and
			// closes.
			addPosition++;
			if (addPosition < mExecuteItems.size()) {
				mExecuteItems.get(addPosition).carryOutIconFlag = true;
				mAdapter.notifyDataSetChanged();
				sendAction();
			} else {
				mAdapter.notifyDataSetChanged();
				isAddingAction = false;
				SimpleHUD.dismiss();
				ToastUtils.show(this, R.string.text_operate_success);
				finish();
			}
		} else {
			isAddingAction = false;
			// A refused item loses its waiting icon, and the next save retries from it.
			mExecuteItems.get(addPosition).carryOutIconFlag = false;
			mAdapter.notifyDataSetChanged();
			// RUNNING_OR_FULL shows the scene-full text; any other refusal shows the add-failure
			// text.
			SimpleHUD.showErrorMessage(this, getString(full ? R.string.text_scene_full : R.string.text_add_action_fail), false);
		}
	}

	@Override
	public void finish() {
		// Every close through finish, whether cancel, save or success, returns 3 for a global
		// scene and 4 for a room scene.
		setResult(GLOBAL ? 3 : 4);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Keeps a pending timeout from firing after the screen is gone.
		handler.removeCallbacks(timeout);
		if (mAdapter != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acks that arrive while nothing is being sent are dropped.
			if (!isAddingAction) {
				return;
			}
			String action = intent.getAction();
			// A room ack counts only when its device is the scene host. Its state is read from
			// GlobalVariable.mMacroCallBack, not from the intent.
			if (action.equals("SCENE_ACTION_ADD") && !GLOBAL
					&& GlobalVariable.mMacroCallBack.devId == GlobalVariable.mSceneHost.getDevId()) {
				switch (GlobalVariable.mMacroCallBack.glMacroActionActAckInfo.getStateAck()) {
					case OK:
						onActionAck(true, false);
						break;
					case RUNNING_OR_FULL:
						onActionAck(false, true);
						break;
					default:
						onActionAck(false, false);
						break;
				}
			} else if (action.equals("GL_NORMAL_ACTION_ADD") && GLOBAL
					&& GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo != null
					&& GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo.mGlobalMacroId == (byte) globalMacroId) {
				// The global ack must name this macro, compared as a byte, and must not be null.
				switch (GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo.mAckState) {
					case OK:
						onActionAck(true, false);
						break;
					case RUNNING_OR_FULL:
						onActionAck(false, true);
						break;
					default:
						onActionAck(false, false);
						break;
				}
			}
		}
	};
}
