/*
 * Lists one scene's actions and lets the user edit, delete or add them. In room mode the list is
 * requested from the scene host and arrives later as a broadcast. In global mode loadActions reads
 * the list at once. Either way, names and delays are rebuilt at the same positions as the matching
 * action list, and the adapter shows names by position. A delete shows a loading HUD and starts a
 * 4-second timeout, which its acknowledgement broadcast cancels. Each return from a child screen
 * reloads the list.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlGlobalMacroActionInfo;
import com.gl.GlMacroActionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the actions of a scene: each row shows an action's name and delay; tapping it opens
 * ActionEditAty (name and delay), its delete button removes it, and the add button opens
 * CommonAddExecuteAty. With "GLOBAL" false the scene is the room macro
 * GlobalVariable.mCurrentRoomInfo.macroId of the scene host; with "GLOBAL" true it is the global
 * macro of the "id" extra. Leaving returns 75 (with "id"), and the caller reloads its list.
 */
public class SceneEditActionAty extends Activity {

	private static final int RESULT_EDITED = 75;
	private static final int REQUEST_EDIT = 1;
	private static final int REQUEST_ADD = 2;

	private boolean GLOBAL;
	private int globalMacroId;
	private ListView listView;
	private View emptyView;
	/**
	 * names and delays run in parallel with macroActions in room mode, or with globalActions in
	 * global mode. A row position indexes all three.
	 */
	private List<String> names = new ArrayList<String>();
	private List<Short> delays = new ArrayList<Short>();
	private ArrayList<GlMacroActionInfo> macroActions = new ArrayList<GlMacroActionInfo>();
	private ArrayList<GlGlobalMacroActionInfo> globalActions = new ArrayList<GlGlobalMacroActionInfo>();
	private CommonAdapter<String> adapter;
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
		setContentView(R.layout.scene_edit_action_aty);
		Bundle extras = getIntent().getExtras();
		// Missing extras mean room mode.
		GLOBAL = extras != null && extras.getBoolean("GLOBAL");
		if (GLOBAL) {
			// Only read in global mode. In room mode it stays 0, and finish() still returns it.
			globalMacroId = extras.getInt("id");
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("onMacroActionListGetResponse");
		filter.addAction("SCENE_ACTION_DELETE");
		filter.addAction("GL_NORMAL_ACTION_DELETE");
		filter.addAction("onGlobalMacroActionListUpdate");
		// Registered before loadActions runs at the end of onCreate, so the host's list response
		// cannot arrive before the receiver exists.
		registerReceiver(mBroadcastReceiver, filter);

		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(R.string.text_edit_action);
		viewBar.setrightText(R.string.text_add);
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
				Intent intent = new Intent(SceneEditActionAty.this, CommonAddExecuteAty.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("GLOBAL", GLOBAL);
				if (GLOBAL) {
					bundle.putInt("id", globalMacroId);
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_ADD);
			}
		});
		emptyView = findViewById(R.id.tv_empty);
		listView = (ListView) findViewById(R.id.action_list);
		adapter = new CommonAdapter<String>(this, names, R.layout.scene_execute_action_item) {
			@Override
			public void convert(ViewHolder helper, String item, final int position) {
				helper.setText(R.id.link_action, item);
				// Delays are shorts shown unsigned. A stored -1 displays as 65535, and 40000,
				// stored as -25536, displays as 40000.
				helper.setText(R.id.execute_delay, String.valueOf(delays.get(position) & 0xFFFF));
				helper.setBackground(R.id.icon, R.drawable.scene_icon_action);
				// Not focusable, so a tap on the rest of the row still reaches the list.
				helper.getView(R.id.remove_link_action).setFocusable(false);
				helper.getView(R.id.remove_link_action).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The bound position indexes the action list of the current mode. That
						// list is rebuilt on every reload.
						deleteAction(position);
					}
				});
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExecuteItem item = new ExecuteItem();
				if (GLOBAL) {
					item.glGlobalMacroActionInfo = globalActions.get(position);
				} else {
					item.glMacroActionInfo = macroActions.get(position);
				}
				// The chosen action is handed to ActionEditAty through this global. Only the field
				// for the current mode is set.
				GlobalVariable.actionInfo = item;
				Intent intent = new Intent(SceneEditActionAty.this, ActionEditAty.class);
				intent.putExtra("GLOBAL", GLOBAL);
				intent.putExtra("position", position);
				startActivityForResult(intent, REQUEST_EDIT);
			}
		});
		loadActions();
	}

	/**
	 * Room macro actions answer through "onMacroActionListGetResponse"; the global list is read
	 * directly.
	 */
	private void loadActions() {
		if (GLOBAL) {
			globalActions.clear();
			ArrayList<GlGlobalMacroActionInfo> list = GlobalVariable.mMacroHandle
					.globalMacroActionListGet((byte) globalMacroId);
			if (list != null) {
				globalActions.addAll(list);
			}
			names.clear();
			delays.clear();
			for (GlGlobalMacroActionInfo info : globalActions) {
				names.add(info.getGlobalMacroActionName());
				delays.add(info.getGlobalMacroActionDelay());
			}
			showList();
		} else {
			// No list is returned here. The answer comes as onMacroActionListGetResponse, which
			// the receiver turns into rows.
			GlobalVariable.mMacroHandle.macroActionListGet(GlobalVariable.mSceneHost.getDevId(),
					GlobalVariable.mCurrentRoomInfo.macroId);
		}
	}

	private void showList() {
		adapter.notifyDataSetChanged();
		// The empty-state view takes the list's place when there are no actions.
		listView.setVisibility(names.size() > 0 ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(names.size() > 0 ? View.GONE : View.VISIBLE);
	}

	private void deleteAction(int position) {
		SimpleHUD.showLoadingMessage(this, getString(R.string.text_requesting), true);
		// If no acknowledgement removes this callback within 4000 ms, the HUD switches to a
		// time-out error.
		handler.postDelayed(timeout, 4000);
		if (GLOBAL) {
			// The id is cast to a byte here and in the onGlobalMacroActionListUpdate check. For
			// example, 200 becomes -56 in both places, so the two stay consistent.
			GlobalVariable.mMacroHandle.globalMacroActionDel((byte) globalMacroId, globalActions.get(position));
		} else {
			GlobalVariable.mMacroHandle.macroActionDel(GlobalVariable.mSceneHost.getDevId(),
					GlobalVariable.mCurrentRoomInfo.macroId, macroActions.get(position).getActionId());
		}
	}

	private Runnable timeout = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.showErrorMessage(SceneEditActionAty.this, getString(R.string.text_request_time_out), false);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on every result, cancel included, because the child screens may have changed the
		// actions.
		loadActions();
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// Sent on every exit path, including the back arrow, so the caller always gets 75 and
		// reloads.
		data.putExtra("id", globalMacroId);
		setResult(RESULT_EDITED, data);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops a pending timeout from touching the HUD after the screen is gone.
		handler.removeCallbacks(timeout);
		// listView is set only after the receiver was registered. After the early exit in onCreate
		// nothing was registered, and unregistering would throw.
		if (listView != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Lists answered for a host other than the scene host are ignored.
			if (action.equals("onMacroActionListGetResponse") && !GLOBAL
					&& GlobalVariable.mMacroCallBack.devId == GlobalVariable.mSceneHost.getDevId()) {
				macroActions.clear();
				if (GlobalVariable.mMacroCallBack.glMacroActionInfoList != null) {
					macroActions.addAll(GlobalVariable.mMacroCallBack.glMacroActionInfoList);
				}
				names.clear();
				delays.clear();
				for (GlMacroActionInfo info : macroActions) {
					names.add(info.getActionName());
					delays.add(info.getActionDelay());
				}
				showList();
			} else if (action.equals("SCENE_ACTION_DELETE") && !GLOBAL) {
				handler.removeCallbacks(timeout);
				SimpleHUD.dismiss();
				// An OK acknowledgement asks the host for the list again. Any other state keeps
				// the rows and shows a failure toast.
				switch (GlobalVariable.mMacroCallBack.glMacroActionActAckInfo.getStateAck()) {
					case OK:
						loadActions();
						break;
					default:
						ToastUtils.show(SceneEditActionAty.this, R.string.text_operate_fail);
						break;
				}
			} else if (action.equals("GL_NORMAL_ACTION_DELETE") && GLOBAL
					&& GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo != null) {
				handler.removeCallbacks(timeout);
				SimpleHUD.dismiss();
				switch (GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo.mAckState) {
					case OK:
						loadActions();
						break;
					default:
						ToastUtils.show(SceneEditActionAty.this, R.string.text_operate_fail);
						break;
				}
			} else if (action.equals("onGlobalMacroActionListUpdate") && GLOBAL
					&& intent.getByteExtra("macroId", (byte) 0) == (byte) globalMacroId) {
				loadActions();
			}
		}
	};
}
