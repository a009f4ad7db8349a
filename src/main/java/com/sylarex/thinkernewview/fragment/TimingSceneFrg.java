/*
 * Shows the current scene host's timer macros in a drag-sortable list, and lets the user reorder,
 * delete, switch on or off, open and add them. Each action sends a request through
 * GlobalVariable.mMacroHandle, and the result comes back later as a broadcast that
 * mBroadcastReceiver handles by reading GlobalVariable.mMacroCallBack. Between request and reply,
 * the pending operation is held in fields (deleteFlag with deletePosition, isEable with mposition
 * and state), which the matching broadcast reads and then clears. Timeout runnables posted on
 * handler are cancelled when the reply arrives. loadScene rebuilds mTimingMacroInfos, and
 * reSetLayout switches between the list and the empty placeholder.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sylarex.thinkernewview.Activity.TimingSceneItem;
import com.sylarex.thinkernewview.Activity.TimingSettingAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomChooseDialog;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.GlMacroInfo;
import com.gl.GlMacroLinkAlarmType;
import com.gl.GlMacroType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView1;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The ValidFragment suppression covers the constructor that takes the parent fragment; when the
 * system recreates this fragment it uses the empty constructor, and onCreateView then finds the
 * parent itself.
 */
@SuppressLint({"InflateParams", "ValidFragment"})
public class TimingSceneFrg extends Fragment implements View.OnClickListener {

	private View view;
	private PullToRefreshScrollView pScrollrefresh;
	private DragSortListView1 mListView;
	private RelativeLayout add;
	// Row index of the macro whose switch was tapped, read back when the GL_NORMAL_ACTION_CHANGE
	// reply arrives.
	private int mposition;
	// Row index saved on long press; the delete reply removes this row.
	private int deletePosition;
	// Target on/off value (0 or 1) sent with the change request and written into the row once the
	// host confirms it.
	private byte state;
	private TimingAdapter mAdapter;
	private CustomChooseDialog chooseDialog;
	private IntentFilter filter;
	// True only between sending a delete from this screen and handling its GL_NORMAL_ACTION_DELETE
	// reply, so other delete broadcasts are ignored.
	private boolean deleteFlag = false;
	// Passed to TimingAdapter in onCreateView; all handlers here read and edit it by row index.
	private List<GlMacroInfo> mTimingMacroInfos = new ArrayList<GlMacroInfo>();
	private NewSceneMainFragment sceneMainFragment;
	// Marks a pending on/off change; it is cleared after any GL_NORMAL_ACTION_CHANGE broadcast,
	// whether or not the macro id matched.
	private boolean isEable = false;
	private RelativeLayout rladdTimeScene;

	// A message with what == 2 empties the list and shows the placeholder; this handler also runs
	// the timeout and delayed-load runnables.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				mTimingMacroInfos.clear();
				reSetLayout(mTimingMacroInfos.size());
			}
		}
	};

	public TimingSceneFrg() {
	}

	public TimingSceneFrg(NewSceneMainFragment sceneMainFragment) {
		this.sceneMainFragment = sceneMainFragment;
	}

	// Tells the host where the dragged macro now goes by passing the id of the macro it should sit
	// before. With rows A,B,C,D, dragging A from 0 to 2 gives goTo 3, so A is placed before D.
	// Dragging D from 3 to 1 gives goTo 1, so D is placed before B. When the drop target is the
	// last row, 0 is sent in place of an id. The rows are then reordered locally, and a 3 s
	// timeout starts, which ONMACROMOVERESPONSE cancels.
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				GlMacroInfo item = mAdapter.getItem(from);

				if (to >= (mTimingMacroInfos.size() - 1)) {
					GlobalVariable.mMacroHandle.macroMove(GlobalVariable.currentSceneHost.getDevId(), item.getMacroId(),
							(byte) 0);
				} else {
					int goTo = to;
					if (to > from) {
						goTo = goTo + 1;
					}

					GlMacroInfo item1 = mAdapter.getItem(goTo);

					GlobalVariable.mMacroHandle.macroMove(GlobalVariable.currentSceneHost.getDevId(), item.getMacroId(),
							item1.getMacroId());
				}

				mAdapter.remove(item);
				mAdapter.notifyDataSetChanged();
				mAdapter.insert(item, to);
				mAdapter.notifyDataSetChanged();
				SimpleHUD.showLoadingMessage(GlobalVariable.context,
						TimingSceneFrg.this.getResources().getString(R.string.text_ranking), true);
				handler.postDelayed(rankrunnable, 1000 * 3);
			}
		}
	};

	// Runs only if no move reply came within 3 s; it swaps the loading HUD for a timeout message.
	Runnable rankrunnable = new Runnable() {
		public void run() {
			SimpleHUD.dismiss();
			SimpleHUD.showInfoMessage(GlobalVariable.context,
					GlobalVariable.context.getResources().getString(R.string.text_control_out_time), false);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assumes this fragment sits two levels below a NewSceneMainFragment; any other nesting
		// makes the cast or lookup fail.
		if (sceneMainFragment == null) sceneMainFragment = (NewSceneMainFragment) getParentFragment().getParentFragment();
		view = inflater.inflate(R.layout.fragmet_scene_tab2, container, false);
		pScrollrefresh = (PullToRefreshScrollView) view.findViewById(R.id.refreshable_timmingview);
		mListView = (DragSortListView1) view.findViewById(R.id.timescence_list);
		rladdTimeScene = (RelativeLayout) view.findViewById(R.id.rl_addtimescene);
		// Both the footer row and its inner add button send clicks to onClick.
		add = (RelativeLayout) LayoutInflater.from(GlobalVariable.context).inflate(R.layout.common_listview_add_btn,
				null);
				add.findViewById(R.id.add).setOnClickListener(this);
		add.setOnClickListener(this);

		view.findViewById(R.id.icon_no_timming_show).setOnClickListener(this);

		mListView.addFooterView(add);

		mListView.setDropListener(onDrop);

		filter = new IntentFilter();
		filter.addAction("GL_NORMAL_ACTION_CHANGE");
		filter.addAction("GL_NORMAL_ACTION_ADD");
		filter.addAction("GL_NORMAL_ACTION_DELETE");
		filter.addAction("ONMACROMOVERESPONSE");
		filter.addAction("isChooseHost");
		filter.addAction("onMacroListGetResponse");
		filter.addAction("onMacroTimeSecneRefreshResponse");
		// Registered on the application context in onCreateView and unregistered in
		// onDestroyView.
		GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);

		initClick();
		mListView.setDivider(null);
		mAdapter = new TimingAdapter(GlobalVariable.context, mTimingMacroInfos);
		mListView.setAdapter(mAdapter);

		return view;
	}

	// Changes visibility only when the list moves between empty and non-empty. The adapter is
	// refreshed only in the non-empty case, because the list is hidden otherwise.
	private void reSetLayout(int size) {
		if (size == 0) {
			if (mListView.getVisibility() == View.VISIBLE) {
				mListView.setVisibility(View.GONE);
				rladdTimeScene.setVisibility(View.VISIBLE);
			}
		} else {
			if (mListView.getVisibility() == View.GONE) {
				mListView.setVisibility(View.VISIBLE);
				rladdTimeScene.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	// Wires long press (edit/delete dialog), pull-to-refresh and row tap on the list.
	private void initClick() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The DELETE broadcast handler later uses deletePosition to drop the row from the list.
				deletePosition = position;
				chooseDialog = new CustomChooseDialog(GlobalVariable.context,
						TimingSceneFrg.this.getResources().getString(R.string.edit),
						TimingSceneFrg.this.getResources().getString(R.string.delete),
						TimingSceneFrg.this.getResources().getString(R.string.cancle));

				chooseDialog.setCustomDialogOnClick(new CustomChooseDialog.Backfunction() {
					public void btnEdit() {
					}

					// The macro id is taken from the row index captured at long press; the row
					// itself is removed only after the host acknowledges.
					public void btnDel() {
						deleteFlag = true;
					    GlobalVariable.mMacroHandle.macroDel(GlobalVariable.currentSceneHost.getDevId(),
                                mTimingMacroInfos.get(position).getMacroId());
					}
				});
				return true;
			}
		});

		pScrollrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The refresh type is left at 2 until either the refresh reply or the 3 s timeout
				// resets it to 0.
				GlobalVariable.sceneRefreshType = 2;
				if (GlobalVariable.currentSceneHost != null) {
					GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
				}
				handler.postDelayed(runnable, 1000 * 3);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer row's position equals the list size. With 3 macros, a tap on position
				// 3 fails this check and opens nothing.
				if (mTimingMacroInfos.size() > position) {
					MobclickAgent.onEvent(getActivity(), "Macro_Timer_Click");

					GlobalVariable.mSceneHost = GlobalVariable.currentSceneHost;
					// The chosen macro id is passed through global state, while its other fields
					// go in the bundle; the editor is opened with request code 8.
					GlobalVariable.mCurrentRoomInfo.macroId = mTimingMacroInfos.get(position).getMacroId();

					Bundle bundle = new Bundle();
					bundle.putString("name", mTimingMacroInfos.get(position).getMacroName());
					bundle.putInt("time", mTimingMacroInfos.get(position).getMacroTime());
					bundle.putInt("week", mTimingMacroInfos.get(position).getMacroWeek());
					bundle.putInt("Onoff", mTimingMacroInfos.get(position).getMacroOnoff());
					bundle.putInt("push", mTimingMacroInfos.get(position).getMacroPush());

					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(GlobalVariable.context, TimingSceneItem.class);
					TimingSceneFrg.this.startActivityForResult(intent, 8);
				}
			}
		});

	}

	// Each action is tested by its own if, and every branch reads the shared callback state in
	// GlobalVariable.mMacroCallBack.
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("GL_NORMAL_ACTION_DELETE") & deleteFlag) {
				switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState()) {
				case OK:
					// Removes the row saved at long press and then updates the empty/non-empty
					// layout.
					mTimingMacroInfos.remove(deletePosition);
					reSetLayout(mTimingMacroInfos.size());
					ToastUtils.show(GlobalVariable.context, R.string.text_delete_scene_success);
					break;
				case ERR:
					ToastUtils.show(GlobalVariable.context, R.string.text_delete_secene_fail);
					break;
				default:
				}
				// Cleared on every ack state, so one delete request is handled by at most one
				// broadcast.
				deleteFlag = false;
			}

			// Only a list for the host currently shown rebuilds the rows.
			if (action.equals("onMacroListGetResponse") && GlobalVariable.mMacroCallBack.devId == GlobalVariable.currentSceneHost.getDevId()) {
				loadScene(GlobalVariable.mMacroCallBack.glMacroInfoList);
			}
			// Ends the pull-to-refresh and cancels its timeout, then loads the returned list after
			// a 250 ms delay.
			if(action.equals("onMacroTimeSecneRefreshResponse") && GlobalVariable.mMacroCallBack.devId == GlobalVariable.currentSceneHost.getDevId()){
				pScrollrefresh.onRefreshComplete();
				if (handler != null)
					handler.removeCallbacks(runnable);
				GlobalVariable.sceneRefreshType = 0;
				handler.postDelayed(new Runnable() {
					public void run() {
						loadScene(GlobalVariable.mMacroCallBack.glMacroInfoList);
					}
				}, 250);
			}
			
			if (isEable && action.equals("GL_NORMAL_ACTION_CHANGE")) {
				if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.currentSceneHost.getDevId()) {
					// Applies the reply only if its macro id matches the row at mposition; the
					// switch is redrawn from the confirmed state.
					if (GlobalVariable.TIMING_SCENE_FLAG && GlobalVariable.mMacroCallBack
							.glMacroActAckInfo.getMacroId() == mTimingMacroInfos.get(mposition).getMacroId()) {
						switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState()) {
						case OK:
							mTimingMacroInfos.get(mposition).mMacroOnoff = state;
							mAdapter.notifyDataSetChanged();
							if (state == 1)
								ToastUtils.show(GlobalVariable.context, R.string.text_scene_isopen_success);
							else
								ToastUtils.show(GlobalVariable.context, R.string.text_scene_isclose_success);
							break;
						case ERR:
							ToastUtils.show(GlobalVariable.context, R.string.text_operate_fail);
							break;
						default:
							break;
						}
					}
				}
				isEable = false;
			}
			// Cancels the move timeout and fetches the list again, so the host's order replaces
			// the one set locally in onDrop.
			if (action.equals("ONMACROMOVERESPONSE")) {
				handler.removeCallbacks(rankrunnable);
				SimpleHUD.dismiss();
				GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
			}
			// A newly chosen host that is not yet connected shows an empty timer list.
			if (action.equals("isChooseHost") && GlobalVariable.currentSceneHost != null) {
				if (GlobalVariable.currentSceneHost.getDevLinkState() == DevConnectState.DEV_CONNECT_NOT_YET) {
					mTimingMacroInfos.clear();
					reSetLayout(mTimingMacroInfos.size());
				}
			}
			// After a macro is added, the list is fetched again instead of inserting the row
			// locally.
			if (action.equals("GL_NORMAL_ACTION_ADD")) {
				if (GlobalVariable.currentSceneHost != null) {
					GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
				}
			}
		}
	};

	// The add path needs a current host and a bound room. Without a host it shows a toast; without
	// a room it shows the parent's dialog; otherwise it opens the timer settings screen with which
	// = 1 and request code 97.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
		case R.id.icon_no_timming_show:
			GlobalVariable.mSceneHost = GlobalVariable.currentSceneHost;
			if (GlobalVariable.mSceneHost == null) {
				ToastUtils.show(GlobalVariable.context, R.string.text_no_find_host);
			} else {
				if (!sceneMainFragment.hasBindromm()) {
					sceneMainFragment.showdialog();
					break;
				} else {
					MobclickAgent.onEvent(getActivity(), "Macro_Add_Timer_Click");

					Intent intent = new Intent();
					intent.setClass(GlobalVariable.context, TimingSettingAty.class);
					intent.putExtra("which", 1);
					startActivityForResult(intent, 97);
				}
			}
			break;
		}

	}

	// Pull-to-refresh timeout: fires when no refresh reply arrived within 3 s.
	Runnable runnable = new Runnable() {
		public void run() {
			pScrollrefresh.onRefreshComplete();
			GlobalVariable.sceneRefreshType = 0;
			ToastUtils.show(GlobalVariable.context, R.string.text_net_out_time);
		}
	};

	@Override
	public void onDestroyView() {
		GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Stops a pending move timeout from touching the HUD after the fragment is destroyed.
		handler.removeCallbacks(rankrunnable);
		super.onDestroy();
	}

	// A null list leaves the current rows as they are. Otherwise only GL_MACRO_TIMER entries are
	// kept: for [timer, other, timer], two rows remain.
	public void loadScene(ArrayList<GlMacroInfo> glMacroInfoList) {
		if (glMacroInfoList != null) {
			mTimingMacroInfos.clear();
			for (int i = 0; i < glMacroInfoList.size(); i++) {
				switch (glMacroInfoList.get(i).getMacroType()) {
				case GL_MACRO_TIMER:
					mTimingMacroInfos.add(glMacroInfoList.get(i));
					break;
				default:
				}
			}
			reSetLayout(mTimingMacroInfos.size());
		}
	}

	// Draws each row with a name, an icon and a switch whose image follows the macro's on/off
	// value.
	class TimingAdapter extends CommonAdapter<GlMacroInfo> {

		List<Integer> mPList = new ArrayList<Integer>();

		public TimingAdapter(Context context, List<GlMacroInfo> mDatas) {
			super(context, mDatas, R.layout.item_scene_listview);
		}

		@Override
		public void convert(ViewHolder helper, GlMacroInfo item, final int position) {
			helper.getView(R.id.btn).setVisibility(View.GONE);
			helper.getView(R.id.checkBox).setVisibility(View.VISIBLE);
			CheckBox checkBox = (CheckBox) helper.getView(R.id.checkBox);
			// Each checkbox is reset first because row views are reused; only positions listed in
			// mPList are drawn checked.
			checkBox.setChecked(false);
			if (mPList.contains(position)) {
				checkBox.setChecked(true);
			}
			if (item.getMacroOnoff() == 0) {
				checkBox.setBackgroundResource(R.drawable.scene_switchbutton_off);
				helper.getView(R.id.icon).setBackgroundResource(R.drawable.scene_icon_time_off);
			} else {
				checkBox.setBackgroundResource(R.drawable.scene_switchbutton_on);
				helper.getView(R.id.icon).setBackgroundResource(R.drawable.scene_icon_time_on);
			}

			// Sends a copy of the row with its on/off value flipped, so a macro at 1 is sent as 0.
			// The local list changes only after the host's OK arrives in the change broadcast.
			checkBox.setOnClickListener(new View.OnClickListener() {
				private GlMacroInfo macroInfo;

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "Macro_Timer_Btn_Click");
					isEable = true;
					mposition = position;
					state = mTimingMacroInfos.get(position).getMacroOnoff();
					if (state == 0) {
						state = 1;
					} else {
						state = 0;
					}

					macroInfo = new GlMacroInfo(mTimingMacroInfos.get(position).getMacroId(), (byte) 0,
							GlMacroType.GL_MACRO_TIMER, mTimingMacroInfos.get(position).getMacroName(),
							mTimingMacroInfos.get(position).getMacroPush(), state, mTimingMacroInfos.get(position).getMacroTime(),
							mTimingMacroInfos.get(position).getMacroWeek(), GlMacroLinkAlarmType.UNLINK, (byte) 0);
						GlobalVariable.mMacroHandle.macroChange(GlobalVariable.currentSceneHost.getDevId(), macroInfo);
				}
			});

			helper.setText(R.id.name, item.getMacroName());
		}

	}

	// Page tracking is started here and ended in onPause so that each visit is counted as a
	// matched pair.
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TimingSceneFrg");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TimingSceneFrg");
	}
}
