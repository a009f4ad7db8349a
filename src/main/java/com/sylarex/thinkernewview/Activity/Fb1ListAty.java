/*
 * Lists the FB1-type slaves of the current device and, when the user taps one, shows a dialog
 * whose options depend on that slave's type. The options are: set status in ChooseFB1ExecuteAty,
 * bind one of the slave's channels to the current macro key, or cancel. The list comes from
 * GlobalVariable.mSlaveHandle.thinkerGetFb1List and is copied into mDatas for a CommonAdapter. A
 * tap stores the chosen entry in GlobalVariable.mDeviceData.chooseStateFB1 and rebuilds the dialog
 * items. Binding sends a GlSetMacorkeyInfo through thinkerSetMacrokeyInfo, then returns result
 * code 79 to the caller and finishes. If MainActivity is not open or the service is null, the app
 * relaunches itself and kills its own process.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.customdialog.DialogItem;
import com.sylarex.thinkernewview.customdialog.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.Fb1ControlInfo;
import com.gl.GlMacrokeyControlType;
import com.gl.GlSetMacorkeyInfo;
import com.gl.GlSlaveFb1Des;
import com.gl.GlSlaveType;
import com.gl.MacroKeyWayDefine;
import com.gl.MacrokeyConfigData;
import com.gl.MacrokeyControlFb1ActionType;
import com.gl.MacrokeyCtrlSlAction;

import java.util.ArrayList;
import java.util.List;

public class Fb1ListAty extends Activity {
	
	/**
	 * Copy of the slave list, in row order, so onItemClick can index it directly by the clicked
	 * position.
	 */
	private List<GlSlaveFb1Des> mDatas = new ArrayList<GlSlaveFb1Des>();
	CommonAdapter<GlSlaveFb1Des> mAdapter;
	private ListView mListview;
	ViewBar topbar;
	/**
	 * Dialog options; cleared and refilled on every tap so the dialog never shows options left
	 * over from a previously tapped row.
	 */
	private ArrayList<DialogItem> items = new ArrayList<DialogItem>();
	/**
	 * Slave name of the last tapped row, read by every bind option when it builds the result
	 * Intent.
	 */
	String name = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired or
	 * the receiver leaks or unregister throws.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("onThinkerSlaveActionResponse");
		registerReceiver(mBroadcastReceiver, myIntentFilter);

		setContentView(R.layout.aty_fb1_list);
		// Everything below reads GlobalVariable state, which depends on the main screen and the
		// service being alive; the else branch restarts the app instead.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			topbar = (ViewBar) findViewById(R.id.fb1_scanf_topbar);

			topbar.setLeftClick(new ViewBar.LeftListener() {
				@Override
				public void leftClick() {
					finish();
				}
			});

			mListview = (ListView) findViewById(R.id.listview);

			// Fetched once, for the current device id; the list shown is not refreshed while this
			// screen stays open.
			ArrayList<GlSlaveFb1Des> list = GlobalVariable.mSlaveHandle
					.thinkerGetFb1List((GlobalVariable.mDeviceData.mDeviceId));

			for (int i = 0; i < list.size(); i++) {
				mDatas.add(list.get(i));
			}

			/**
			 * 绑定mlistview
			 */
			mAdapter = new CommonAdapter<GlSlaveFb1Des>(this, mDatas,
					R.layout.item_security_listview) {

				/**
				 * 设置mlistview的view
				 */
				@Override
				public void convert(ViewHolder helper, GlSlaveFb1Des item,
						int position) {

					// 按从机类型设置图标
					switch (item.getSlaveCommand().getSlaveType()) {
					// A one-, two- or three-channel type shares its icon with its neutral variant;
					// any other slave type sets no icon here.
					case IO_MODULA:
						helper.setImageResource(R.id.icon, R.drawable.io_1234);
						break;
					case FB1_1:
						helper.setImageResource(R.id.icon,
								R.drawable.fb1_a_button_on);
						break;
					case FB1_2:
						helper.setImageResource(R.id.icon,
								R.drawable.fb1_ab_button_all_on);
						break;
					case FB1_3:
						helper.setImageResource(R.id.icon,
								R.drawable.fb1_abc_abc_on);
						break;
					case FB1_NEUTRAL_1:
						helper.setImageResource(R.id.icon,
								R.drawable.fb1_a_button_on);
						break;
					case FB1_NEUTRAL_2:
						helper.setImageResource(R.id.icon,
								R.drawable.fb1_ab_button_all_on);
						break;
					case FB1_NEUTRAL_3:
						helper.setImageResource(R.id.icon,
								R.drawable.fb1_abc_abc_on);
						break;
					default:
						break;
					}
					// The shared row layout has a button this screen does not use, so it is hidden
					// on each row.
					helper.getView(R.id.btn).setVisibility(View.GONE);

					helper.setText(R.id.name, item.getSlaveCommand()
							.getSlaveName());
				}
			};

			mListview.setAdapter(mAdapter);

			mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				private GlSlaveType mSlaveType;

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					
					// bindFb1Key later reads the slave id from this global, so it must be set
					// before any dialog option runs.
					GlobalVariable.mDeviceData.chooseStateFB1 = mDatas
							.get(position);
					items.clear();

					mSlaveType = mDatas.get(position).getSlaveCommand().mSlaveType;
					name = GlobalVariable.mDeviceData.chooseStateFB1
							.getSlaveCommand().getSlaveName();
					// The slave types are mutually exclusive, so at most one builder runs; if none
					// matches, the dialog opens with no items.
					if (mSlaveType == GlSlaveType.FB1_NEUTRAL_3 || mSlaveType == GlSlaveType.FB1_3) {
						setCustom3();
					}
					if (mSlaveType == GlSlaveType.FB1_NEUTRAL_2 || mSlaveType == GlSlaveType.FB1_2) {
						setCustom2();
					}
					if (mSlaveType == GlSlaveType.FB1_NEUTRAL_1 || mSlaveType == GlSlaveType.FB1_1) {
						setCustom1();
					}
					if (mSlaveType == GlSlaveType.IO_MODULA) {
						setCustom4();
					}
					Tools.createCustomDialog(Fb1ListAty.this, items,
							R.style.CustomDialogNewT);

				}
			});

		} else {
			// 获取启动Activity的Intent
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			// 将标记与Intent绑定
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 重启应用
			startActivity(intent);
			// Relaunch by the package's launch Intent in a new task, then end this process so the
			// app starts over with fresh global state.
			finish();
			// 杀死当前进程
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	/**
	 * Builds the options for an IO module: status, bind channels A to D (indices 0 to 3), and
	 * cancel.
	 */
	private void setCustom4() {
		// 参数 1——item名称 2——item背景资源id
		items.add(new DialogItem(R.string.text_fb1_set_status,
				R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("setMacroKey", "setMacroKey");
				bundle.putInt("hostId", GlobalVariable.mDeviceHost.getDevId());
				intent.putExtras(bundle);
				intent.setClass(Fb1ListAty.this, ChooseFB1ExecuteAty.class);
				// Request code 80; the child's answer is handled in onActivityResult, which may
				// forward it and finish this screen.
				startActivityForResult(intent, 80);

				super.onClick();
			}

		});

		items.add(new DialogItem(R.string.text_fb1_bind_a,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				bindFb1Key(0);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("abcd", 0);
				bundle.putString("name", name);
				intent.putExtras(bundle);
				// Result code 79 carries "abcd" (the channel index just bound) and "name";
				// finish() returns it at once to the caller.
				setResult(79, intent);
				finish();
				super.onClick();
			}
		});

		items.add(new DialogItem(R.string.text_fb1_bind_b,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				bindFb1Key(1);
				Bundle bundle = new Bundle();
				bundle.putInt("abcd", 1);
				Intent intent = new Intent();
				bundle.putString("name", name);
				intent.putExtras(bundle);
				setResult(79, intent);
				finish();
				super.onClick();
			}
		});
		items.add(new DialogItem(R.string.text_fb1_bind_c,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				bindFb1Key(2);
				Bundle bundle = new Bundle();
				bundle.putInt("abcd", 2);
				Intent intent = new Intent();
				bundle.putString("name", name);
				intent.putExtras(bundle);
				setResult(79, intent);
				finish();
				super.onClick();
			}
		});
		items.add(new DialogItem(R.string.text_fb1_bind_d,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				bindFb1Key(3);
				Bundle bundle = new Bundle();
				bundle.putInt("abcd", 3);
				// Only the channel D option logs its index.
				Log.i("test", "abcd = 3");
				bundle.putString("name", name);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(79, intent);
				finish();
				super.onClick();
			}
		});

		items.add(new DialogItem(R.string.text_study_cancel,
				R.layout.custom_dialog_flat_cancel) {
			@Override
			public void onClick() {
				super.onClick();
			}
		});
	}

	/**
	 * Maps GlobalVariable.mDeviceData.macroKeyPos 0 to 3 onto macro key A to D; any other value
	 * keeps MACRO_KEY_WAY_RESERVE. way selects which one of the four control flags is set, and a
	 * way outside 0 to 3 leaves all four false. Example: macroKeyPos 2 with way 1 gives key C with
	 * only mControlTwo true.
	 */
	private void bindFb1Key(int way) {
		MacroKeyWayDefine macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_RESERVE;
		switch (GlobalVariable.mDeviceData.macroKeyPos) {
		case 0:
			macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_A;
			break;
		case 1:
			macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_B;
			break;
		case 2:
			macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_C;
			break;
		case 3:
			macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_D;
			break;
		default:
			break;
		}

		// Starts with every flag false and every byte zero, so only the flag chosen below is
		// switched on.
		Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, false, false,
				false, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00);

		if (way == 0) {
			fb1ControlInfo.mControlOne = true;
		} else if (way == 1) {
			fb1ControlInfo.mControlTwo = true;
		} else if (way == 2) {
			fb1ControlInfo.mControlThree = true;
		} else if (way == 3) {
			fb1ControlInfo.mControlFour = true;
		}

		// Uses the slave chosen in onItemClick together with the CONTROL_XOR action and
		// CLOSE_PLAY.
		MacrokeyConfigData macrokeyConfigInfo = new MacrokeyConfigData(
				GlobalVariable.mDeviceData.chooseStateFB1.getSlaveCommand().getSlaveId(),
				MacrokeyControlFb1ActionType.CONTROL_XOR, fb1ControlInfo,
				(byte) 0x00, MacrokeyCtrlSlAction.CLOSE_PLAY);

		GlSetMacorkeyInfo glSetMacorkeyInfo = new GlSetMacorkeyInfo((byte) 0x01,
				macroKeyWayDefine, GlMacrokeyControlType.CONTROL_ONE_FB1,
				macrokeyConfigInfo);
		// mSlaveId is narrowed to a byte, so a value above 127 wraps negative while keeping its
		// low eight bits, e.g. 200 is sent as -56 (0xC8).
		GlobalVariable.mSlaveHandle.thinkerSetMacrokeyInfo(
				GlobalVariable.mDeviceData.mDeviceId,
				(byte) (GlobalVariable.mDeviceData.mSlaveId), glSetMacorkeyInfo);

	}

	/**
	 * Same pattern as the IO module, but with three channels A to C (indices 0 to 2).
	 */
	private void setCustom3() {
		// 参数 1——item名称 2——item背景资源id
		items.add(new DialogItem(R.string.text_fb1_set_status,
				R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("setMacroKey", "setMacroKey");
				bundle.putInt("hostId", GlobalVariable.mDeviceHost.getDevId());
				intent.putExtras(bundle);
				intent.setClass(Fb1ListAty.this, ChooseFB1ExecuteAty.class);
				startActivityForResult(intent, 80);

				super.onClick();
			}

		});

		items.add(new DialogItem(R.string.text_fb1_bind_a,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				bindFb1Key(0);
				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putInt("abcd", 0);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(79, intent);
				finish();
				super.onClick();
			}
		});
		items.add(new DialogItem(R.string.text_fb1_bind_b,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				bindFb1Key(1);
				Bundle bundle = new Bundle();
				bundle.putInt("abcd", 1);
				Intent intent = new Intent();
				bundle.putString("name", name);
				intent.putExtras(bundle);
				setResult(79, intent);
				finish();
				super.onClick();
			}
		});
		// The last bind option uses the bottom background so the item group ends with rounded
		// edges above the cancel item.
		items.add(new DialogItem(R.string.text_fb1_bind_c,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				bindFb1Key(2);
				Bundle bundle = new Bundle();
				bundle.putInt("abcd", 2);
				Intent intent = new Intent();
				bundle.putString("name", name);
				intent.putExtras(bundle);
				setResult(79, intent);
				finish();
				super.onClick();
			}
		});

		items.add(new DialogItem(R.string.text_study_cancel,
				R.layout.custom_dialog_flat_cancel) {
			@Override
			public void onClick() {
				super.onClick();
			}
		});
	}

	/**
	 * Two-channel slaves: status, bind A (0), bind B (1), cancel.
	 */
	private void setCustom2() {
		// 参数 1——item名称 2——item背景资源id
		items.add(new DialogItem(R.string.text_fb1_set_status,
				R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("setMacroKey", "setMacroKey");
				bundle.putInt("hostId", GlobalVariable.mDeviceHost.getDevId());
				intent.putExtras(bundle);
				intent.setClass(Fb1ListAty.this, ChooseFB1ExecuteAty.class);
				startActivityForResult(intent, 80);

				super.onClick();
			}

		});

		items.add(new DialogItem(R.string.text_fb1_bind_a,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				bindFb1Key(0);
				Bundle bundle = new Bundle();
				bundle.putInt("abcd", 0);
				bundle.putString("name", name);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(79, intent);
				finish();
				super.onClick();
			}
		});

		items.add(new DialogItem(R.string.text_fb1_bind_b,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				bindFb1Key(1);
				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putInt("abcd", 1);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(79, intent);
				finish();
				super.onClick();
			}
		});

		items.add(new DialogItem(R.string.text_study_cancel,
				R.layout.custom_dialog_flat_cancel) {
			@Override
			public void onClick() {
				super.onClick();
			}
		});
	}

	/**
	 * One-channel slaves: status, bind A (0), cancel.
	 */
	private void setCustom1() {
		// 参数 1——item名称 2——item背景资源id
		items.add(new DialogItem(R.string.text_fb1_set_status,
				R.layout.custom_dialog_flat_top_normal_no_linear) {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("setMacroKey", "setMacroKey");
				bundle.putInt("hostId", GlobalVariable.mDeviceHost.getDevId());
				intent.putExtras(bundle);
				intent.setClass(Fb1ListAty.this, ChooseFB1ExecuteAty.class);
				startActivityForResult(intent, 80);

				super.onClick();
			}

		});

		items.add(new DialogItem(R.string.text_fb1_bind_a,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				bindFb1Key(0);
				Bundle bundle = new Bundle();
				bundle.putInt("abcd", 0);
				bundle.putString("name", name);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(79, intent);
				finish();
				super.onClick();
			}
		});

		items.add(new DialogItem(R.string.text_study_cancel,
				R.layout.custom_dialog_flat_cancel) {
			@Override
			public void onClick() {
				super.onClick();
			}
		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();

	}

	/**
	 * Forwards the child screen's outcome to this screen's caller. Result 80 is turned into 79
	 * with an empty Intent, and 102 is passed on together with its data; either one finishes this
	 * screen. The two codes exclude each other, so at most one branch runs, and any other code
	 * leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 80) {
			Intent intent = new Intent();
			setResult(79, intent);
			finish();
		}

		// Logs every result code, including those that match neither branch.
		Log.i("test", "xdrfseaetgawetat " + resultCode);

		if (resultCode == 102) {
			setResult(102, data);
			finish();

		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
