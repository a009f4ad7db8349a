/*
 * Shows the current scene host's linkages in one drag-sortable list, with the simple linkages
 * first and the new-style linkages after them, both copied from the macro callback's lists by
 * loadScene. Pull-to-refresh requests both lists from the host and starts a 3-second timeout. The
 * broadcast receiver handles the host's replies: it reloads the rows 250 ms later, requests the
 * list again after set, change and delete acks, and reports reorder results. Dragging a row sends
 * a move request, and tapping a row's switch sends a copy of that linkage with its on/off state
 * flipped. Row and add-button clicks store the chosen host or item in GlobalVariable and then open
 * an editing activity.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.LinkSceneMainConditionAty;
import com.sylarex.thinkernewview.Activity.LinkScnenItemAty;
import com.sylarex.thinkernewview.Activity.NewLinkScnenItemAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;
import com.gl.Fb1ControlInfo;
import com.gl.GlLinkageActionInfo;
import com.gl.GlLinkageInfo;
import com.gl.GlLinkageSimpleInfo;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNormalAction;
import com.gl.PlugCtrlState;
import com.gl.RoomInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class LinkNewSceneFrg.
 */
@SuppressLint("ValidFragment")
public class LinkNewSceneFrg extends Fragment implements View.OnClickListener {
	/**
	 * The view.
	 */
	private View view;
	/** The t scrollrefresh. */
	private PullToRefreshScrollView tScrollrefresh;

	/** The linkage list view. */
	private DragSortListView mListView;
	/** The add. */
	private RelativeLayout add, rladdclickscene;

	/** The List of glNewLinkageInfo. */
	private List<GlNewLinkageInfo> newLinkageInfos;

	/**
	 * Holds list positions 0 to size-1; newLinkageInfos follow it, so every position-based lookup
	 * in this class first subtracts this list's size.
	 */
	private List<GlLinkageSimpleInfo> linkageSimpleInfos;

	/**
	 * Reads both lists directly, so it must be notified after either list changes.
	 */
	private LinkScenFrgAdapter mAdapter;
	
	/**
	 * On/off value last sent from a row switch: 0 becomes 1 and any other value becomes 0.
	 */
	private byte state;
	/**
	 * Set by every switch tap; the GL_NORMAL_ACTION_CHANGE branch runs only while this is true and
	 * then clears it, so one tap handles one ack.
	 */
	private boolean start = false;
	/**
	 * Used by onClick to check that the host has a bound room before a linkage can be added.
	 */
	private NewSceneMainFragment sceneMainFragment;

	/** The mBroadcast receiver. */
	private BroadcastReceiver mBroadcastReceiver;

	/**
	 * refreshFlag is true while a pull-to-refresh waits for a reply; only then do list responses
	 * end the refresh animation and cancel the timeout. The timeout and row clicks clear it.
	 */
	private boolean receiveFlag = false, refreshFlag = false;

	/**
	 * Kept as a field so it lives alongside the receiver it was registered with.
	 */
	private IntentFilter filter;

	/**
	 * Fragments need a public no-argument constructor for re-creation; with this one
	 * onCreateView takes sceneMainFragment from the fragment two levels up.
	 */
	public LinkNewSceneFrg() {
	}

	/**
	 * Supplies the scene fragment directly instead of looking it up from the fragment hierarchy.
	 */
	public LinkNewSceneFrg(NewSceneMainFragment sceneMainFragment) {
		this.sceneMainFragment = sceneMainFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		/** unregister BroadcastReceiver . **/
		GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
		// Cancels a pending reorder timeout so it cannot show a HUD message after the fragment is
		// gone.
		handler.removeCallbacks(rankLinkScenerunnable);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the no-argument constructor was used, the grandparent fragment has to be a
		// NewSceneMainFragment or this cast throws.
		if (sceneMainFragment == null) sceneMainFragment = (NewSceneMainFragment) getParentFragment().getParentFragment();
		view = inflater.inflate(R.layout.fragmet_scene_tab3, container, false);

		tScrollrefresh = (PullToRefreshScrollView) view.findViewById(R.id.Refresh_link_scence);
		rladdclickscene = (RelativeLayout) view.findViewById(R.id.rl_addtimescene);

		// Inflated with no parent, then added as the list footer, so the add button sits below
		// every linkage row.
		add = (RelativeLayout) LayoutInflater.from(GlobalVariable.context).inflate(R.layout.common_listview_add_btn,
				null);
		add.findViewById(R.id.add).setOnClickListener(this);
		add.setOnClickListener(this);
		view.findViewById(R.id.icon_no_link_show).setOnClickListener(this);
		mListView = (DragSortListView) view.findViewById(R.id.linkscence_list);
		tScrollrefresh.setListView(mListView);
		mListView.addFooterView(add);

		mListView.setDropListener(onDrop);

		/** register BroadcastReceiver . **/
		filter = new IntentFilter();

		// Each action added here is matched by one branch of mBroadcastReceiver.
		filter.addAction("isChooseHost");
		filter.addAction("onMacroNewLinkageChangeSetResponse");
		filter.addAction("onMacroNewLinkageGetResponse");
		filter.addAction("onMacroNewLinkageSetResponse");
		filter.addAction("onMacroNewLinkageDelSetResponse");
		filter.addAction("onMacroGetLinkageListResponse");
		filter.addAction("onMacroNewLinkageMoveRespons");
		filter.addAction("GL_NORMAL_ACTION_CHANGE");
		filter.addAction("ONMACROLINKAGEMOVERESPONSE");

		// Registered on the application context and removed only in onDestroy, so replies are
		// handled for as long as the fragment exists.
		GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);

		this.newLinkageInfos = new ArrayList<GlNewLinkageInfo>();
		linkageSimpleInfos = new ArrayList<GlLinkageSimpleInfo>();
		this.mAdapter = new LinkScenFrgAdapter();
		mListView.setDivider(null);
		tScrollrefresh.setListView(mListView);
		mListView.setAdapter(mAdapter);
		tScrollrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// With no host selected nothing is requested, and the 3-second runnable later ends
				// the refresh with a timeout toast.
				if (GlobalVariable.currentSceneHost != null) {
					/** get macro linkage **/
					GlobalVariable.mMacroHandle.macroGetLinkageList(GlobalVariable.currentSceneHost.getDevId());
					/** get new macro linkage **/
					GlobalVariable.mMacroHandle.macroNewLinkageGet(GlobalVariable.currentSceneHost.getDevId());
				}
				refreshFlag = true;
				// Cancelled by the first matching list response; if none arrives, runnable ends
				// the refresh.
				handler.postDelayed(runnable, 3000);
			}
		});
		initClick();
		return view;
	}

	private void initClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				MobclickAgent.onEvent(getActivity(), "Macro_Linkage_Click");

				Intent intent = new Intent();
				GlobalVariable.mSceneHost = GlobalVariable.currentSceneHost;

				// Example: with 3 simple and 2 new linkages, position 4 opens new linkage index 1
				// in NewLinkScnenItemAty.
				if(position < linkageSimpleInfos.size()){
					GlobalVariable.glLinkageSimpleInfo = linkageSimpleInfos.get(position);
					GlobalVariable.mCurrentRoomInfo.macroId = GlobalVariable.glLinkageSimpleInfo.getLinkageId();
					intent.setClass(GlobalVariable.context, LinkScnenItemAty.class);
				} else {
					int newLinkageIndex = position - linkageSimpleInfos.size();
					GlobalVariable.glNewLinkageInfo = newLinkageInfos.get(newLinkageIndex);
					GlobalVariable.mCurrentRoomInfo.macroId = GlobalVariable.glNewLinkageInfo.getLinkageId();
					intent.setClass(GlobalVariable.context, NewLinkScnenItemAty.class);
				}
				// Cleared so list replies that arrive while the editor is open do not act on a
				// refresh that is no longer pending.
				refreshFlag = false;
				startActivityForResult(intent, 72);
			}
		});
	}

	/**
	 * Toggles between the list and the empty-state view only when the current visibility differs;
	 * the adapter is refreshed only when there are rows.
	 */
	private void reSetLayout(int size) {
		if (size == 0) {
			// * no any macro *
			if (mListView.getVisibility() == View.VISIBLE) {
				mListView.setVisibility(View.GONE);
				rladdclickscene.setVisibility(View.VISIBLE);
			}
		} else {
			// * display macro *
			if (mListView.getVisibility() == View.GONE) {
				mListView.setVisibility(View.VISIBLE);
				rladdclickscene.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The footer add button, its inner add view and the empty-state icon all start the same
		// add flow.
		switch (v.getId()) {
		case R.id.add_Rl:
		case R.id.add:
		case R.id.icon_no_link_show:
			GlobalVariable.mSceneHost = GlobalVariable.currentSceneHost;

			// Checks run in order: no host shows a toast, then a host without a bound room shows
			// the scene fragment's dialog, and only then is the condition activity opened.
			if (GlobalVariable.mSceneHost == null) {
				ToastUtils.show(GlobalVariable.context, R.string.text_no_find_host);
			} else if (!sceneMainFragment.hasBindromm()) {
				sceneMainFragment.showdialog();
			} else {
				MobclickAgent.onEvent(getActivity(), "Macro_Add_Linkage_Click");
				Intent intent = new Intent();
				intent.setClass(GlobalVariable.context, LinkSceneMainConditionAty.class);
				intent.putExtra("which", 2);
				startActivityForResult(intent, 53);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * load scene in listView.
	 */
	public void loadScene() {
		// Rebuilds both lists from the callback's latest data; a null callback list leaves that
		// section empty.
		this.newLinkageInfos.clear();
		linkageSimpleInfos.clear();
		if (GlobalVariable.mMacroCallBack.glLinkageSimpleInfoList != null) {
			for (GlLinkageSimpleInfo glLinkageSimpleInfo : GlobalVariable.mMacroCallBack.glLinkageSimpleInfoList) {
				linkageSimpleInfos.add(glLinkageSimpleInfo);
			}
		}
		if (GlobalVariable.mMacroCallBack.newlinageList != null) {
			for (GlNewLinkageInfo glNewLinkageInfo : GlobalVariable.mMacroCallBack.newlinageList) {
				this.newLinkageInfos.add(glNewLinkageInfo);
			}
		}
		mAdapter.notifyDataSetChanged();
		// The sum decides between the empty-state view and the list.
		reSetLayout(linkageSimpleInfos.size() + newLinkageInfos.size());
	}

	/** The handler. */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				linkageSimpleInfos.clear();
				newLinkageInfos.clear();
				reSetLayout(0);
			}
		}
	};

	/** The m broadcast receiver. */
	{
		// Instance initializer, so the receiver exists before onCreateView registers it.
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Replies for a host other than the current one are ignored by comparing the
				// callback's devId.
				if (action.equals("onMacroNewLinkageGetResponse")) { 
					/** when get the new scene return **/ 
					if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.currentSceneHost.getDevId()) {
						if (refreshFlag) {
							tScrollrefresh.onRefreshComplete();
							receiveFlag = false;
							if (handler != null)
								handler.removeCallbacks(runnable);
						}
						// Rows are reloaded 250 ms after the reply rather than inside onReceive.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								loadScene();
							}
						}, 250);
					}

				}  else if (action.equals("onMacroGetLinkageListResponse")) {
					if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.currentSceneHost.getDevId()) {
						if (refreshFlag) {
							tScrollrefresh.onRefreshComplete();
							receiveFlag = false;
							if (handler != null)
								handler.removeCallbacks(runnable);
						}
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								loadScene();
							}
						}, 250);
					}
				}  else if (action.equals("onMacroNewLinkageSetResponse")) {
					// After a new linkage is set, changed or deleted, the list is requested again;
					// its response then triggers loadScene.
					GlobalVariable.mMacroHandle.macroNewLinkageGet(GlobalVariable.currentSceneHost.getDevId());
				}  else if (action.equals("onMacroNewLinkageChangeSetResponse")) {
					GlobalVariable.mMacroHandle.macroNewLinkageGet(GlobalVariable.currentSceneHost.getDevId());
				}  else if (action.equals("onMacroNewLinkageDelSetResponse")) {
					GlobalVariable.mMacroHandle.macroNewLinkageGet(GlobalVariable.currentSceneHost.getDevId());
				} else if (start && GlobalVariable.LINK_SCENE_FLAG && action.equals("GL_NORMAL_ACTION_CHANGE")) {
					switch (GlobalVariable.mMacroCallBack.glLinkageActAckInfo.getAckState()) {
					case OK:
						GlobalVariable.mMacroHandle.macroGetLinkageList(GlobalVariable.currentSceneHost.getDevId());
						break;
					case ERR:
						ToastUtils.show(GlobalVariable.context, R.string.text_send_data_fail);
						break;
					default:
						break;
					}
					start = false;
				} else if (action.equals("ONMACROLINKAGEMOVERESPONSE")) {
					handler.removeCallbacks(rankLinkScenerunnable);
					SimpleHUD.dismiss();
					boolean isSuccess = intent.getBooleanExtra("isMoveSuccess", false);
					GlobalVariable.mMacroHandle.macroGetLinkageList(GlobalVariable.currentSceneHost.getDevId());
					if (!isSuccess) {
						ToastUtils.show(GlobalVariable.context, R.string.text_rank_fail);
					} else {
						ToastUtils.show(GlobalVariable.context, R.string.text_rank_succ);
					}
				} else if (action.equals("onMacroNewLinkageMoveRespons")) {
					handler.removeCallbacks(rankLinkScenerunnable);
					SimpleHUD.dismiss();
					boolean isSuccess = intent.getBooleanExtra("isMoveSuccess", false);
					GlobalVariable.mMacroHandle.macroNewLinkageGet(GlobalVariable.currentSceneHost.getDevId());
					if (!isSuccess) {
						ToastUtils.show(GlobalVariable.context, R.string.text_rank_fail);
					} else {
						ToastUtils.show(GlobalVariable.context, R.string.text_rank_succ);
					}
				} else if (action.equals("isChooseHost")) {
					linkageSimpleInfos.clear();
					newLinkageInfos.clear();
					mAdapter.notifyDataSetChanged();
					if (
								(GlobalVariable.currentSceneHost != null
							&& (GlobalVariable.currentSceneHost.getDevLinkState() == DevConnectState.DEV_CONNECT_NOT_YET)) ) {
						reSetLayout(0);
					}
				}
			}
		};
	}

	// * rank the scene *
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		// A move is sent only when both positions are in the same section; otherwise a can't-sort
		// toast is shown. The request names the moved item and the item it should be placed
		// before, with 0 meaning last. Example: for [A,B,C,D], dragging A from 0 to 2 makes to 3,
		// so A goes before D and gives B,C,A,D; dragging D from 3 to 1 puts it before B and gives
		// A,D,B,C.
		@Override
		public void drop(int from, int to) {

			if (from != to) {
				if(from < linkageSimpleInfos.size() && to < linkageSimpleInfos.size()) {
					// item before sort
					GlLinkageSimpleInfo simpleItem = linkageSimpleInfos.get(from);

					// A drop on the last index has no item to precede, so 0 is sent to place the
					// item last.
					if (to == linkageSimpleInfos.size() - 1) {
						// move the item to last
						GlobalVariable.mMacroHandle.macroLinkageMove(GlobalVariable.currentSceneHost.getDevId(),
								simpleItem.getLinkageId(), (byte) 0);

					} else {
						// item after sort
						if (to > from) {
							// A downward move must land after the item now at the target, so the
							// id sent is the one just below it.
							to++;
						}
						GlLinkageSimpleInfo simpleItem2 = linkageSimpleInfos.get(to);

						GlobalVariable.mMacroHandle.macroLinkageMove(GlobalVariable.currentSceneHost.getDevId(),
								simpleItem.getLinkageId(), simpleItem2.getLinkageId());
					}
					SimpleHUD.showLoadingMessage(GlobalVariable.context,
							getResources().getString(R.string.text_ranking), true);
					// If no move reply cancels it, rankLinkScenerunnable shows a timeout message
					// after 3 seconds.
					handler.postDelayed(rankLinkScenerunnable, 3000);
				} else if (from >= linkageSimpleInfos.size() && to >= linkageSimpleInfos.size()) {
					// Converts to indexes within newLinkageInfos; with 3 simple linkages, a drop
					// from 4 to 3 becomes 1 to 0.
					from = from - linkageSimpleInfos.size();
					to = to - linkageSimpleInfos.size();
					// item before sort
					GlNewLinkageInfo item = newLinkageInfos.get(from);

					if (to == newLinkageInfos.size() - 1) {
						// move the item to last
						GlobalVariable.mMacroHandle.macroNewLinkageMove(GlobalVariable.currentSceneHost.getDevId(),
								item.getLinkageId(), (byte) 0);

					} else {
						// item after sort
						if (to > from) {
							to++;
						}
						GlNewLinkageInfo item2 = newLinkageInfos.get(to);

						GlobalVariable.mMacroHandle.macroNewLinkageMove(GlobalVariable.currentSceneHost.getDevId(),
								item.getLinkageId(), item2.getLinkageId());
					}
					SimpleHUD.showLoadingMessage(GlobalVariable.context,
							getResources().getString(R.string.text_ranking), true);
					handler.postDelayed(rankLinkScenerunnable, 3000);
				} else {
					ToastUtils.show(GlobalVariable.context, R.string.text_can_not_sort);
				}
			}
		}
	};

	/**
	 * Reorder timeout: replaces the ranking HUD with a control-timeout message.
	 */
	Runnable rankLinkScenerunnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.dismiss();
			SimpleHUD.showInfoMessage(GlobalVariable.context,
					getResources().getString(R.string.text_control_out_time), false);
		}
	};

	/**
	 * Refresh timeout: stops the pull-to-refresh animation, clears refreshFlag and shows a
	 * network-timeout toast.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			tScrollrefresh.onRefreshComplete();
			refreshFlag = false;
			ToastUtils.show(GlobalVariable.context, R.string.text_net_out_time);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the visible
		// period.
		MobclickAgent.onPageStart("LinkSceneFrg");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LinkSceneFrg");
	}

	/**
	 * Maps positions over both lists in the same order used by item clicks and drops: simple
	 * linkages, then new linkages.
	 */
	class LinkScenFrgAdapter extends BaseAdapter {
		Holder holder;

		@Override
		public int getCount() {
			// Counts the linkage rows only; the footer is handled by the list view.
			return newLinkageInfos.size() + linkageSimpleInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated once per recycled view, with its child views cached in a Holder tag.
				convertView = View.inflate(GlobalVariable.context, R.layout.item_linkscene_listview, null);
				holder = new Holder();
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// A row shows the off switch and icon when getLinkageOnOff is 0, and the on versions
			// otherwise.
			if(position < linkageSimpleInfos.size()) {
				if (linkageSimpleInfos.get(position).getLinkageOnOff() == 0) {
					holder.checkBox.setBackgroundResource(R.drawable.scene_switchbutton_off);
					holder.icon.setBackgroundResource(R.drawable.scene_icon_link_off);
				} else {
					holder.checkBox.setBackgroundResource(R.drawable.scene_switchbutton_on);
					holder.icon.setBackgroundResource(R.drawable.scene_icon_link_on);
				}
				holder.name.setText(linkageSimpleInfos.get(position).getLinkageName());
			} else {
				int newLinkageIndex = position - linkageSimpleInfos.size();
				if (newLinkageInfos.get(newLinkageIndex).getLinkageOnOff() == 0) {
					holder.checkBox.setBackgroundResource(R.drawable.scene_switchbutton_off);
					holder.icon.setBackgroundResource(R.drawable.scene_icon_link_off);
				} else {
					holder.checkBox.setBackgroundResource(R.drawable.scene_switchbutton_on);
					holder.icon.setBackgroundResource(R.drawable.scene_icon_link_on);
				}
				holder.name.setText(newLinkageInfos.get(newLinkageIndex).getLinkageName());
			}

			// Set again on every bind because views are recycled; the listener uses this call's
			// position.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "Macro_Linkage_Btn_Click");

					if(position < linkageSimpleInfos.size()) {
						GlLinkageSimpleInfo glLinkageSimpleInfo = linkageSimpleInfos.get(position);
						// Flips the stored state from the list data, not from the switch view.
						state = glLinkageSimpleInfo.getLinkageOnOff();
						if (state == 0) {
							state = 1;
						} else {
							state = 0;
						}
						start = true;

						/** new control for output fb1 **/
						Fb1ControlInfo fb1contro = new Fb1ControlInfo(false, false, false, false, (byte) 0, (byte) 0,
								(byte) 0, (byte) 0);
						byte[] mMD5 = new byte[15];
						RoomInfo roomInfo = new RoomInfo(0, 0, (byte) 0, new byte[16], (byte) 0, (byte) 0, (byte) 0, false, 0, "",
								"", (byte) 0, " ");
						GlLinkageActionInfo mLinkageActionInfo = new GlLinkageActionInfo(
								glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionMainType(),
								glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageCallMacroId(),
								glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionType(),
								glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionDelay(),
								glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionName(), roomInfo,
								(byte) 0, (byte) 0, fb1contro, false,
								new PlugCtrlState(false, false, false, false, false, false, false, false), mMD5, (byte) 0,
								new AcPanelStateInfo(false, (byte) 0, (byte) 1, (byte) 16, (byte) 30));
						GlLinkageInfo mLinkSceneAttrInfo = new GlLinkageInfo(glLinkageSimpleInfo.getLinkageId(),
								glLinkageSimpleInfo.getLinkageOrder(),glLinkageSimpleInfo.getLinkagePush(),
								state, glLinkageSimpleInfo.getLinkageName(), 
								glLinkageSimpleInfo.getLinkageTriggerInfo(), mLinkageActionInfo);

						// The GL_NORMAL_ACTION_CHANGE branch handles the ack for this send only
						// while start is true.
						GlobalVariable.mMacroHandle.macroLinkageChangeAttr(GlobalVariable.currentSceneHost.getDevId(),
								mLinkSceneAttrInfo);
					} else {
						int newLinkageIndex = position - linkageSimpleInfos.size();
						GlNewLinkageInfo simpleLinkageInfo = newLinkageInfos.get(newLinkageIndex);
						state = simpleLinkageInfo.getLinkageOnOff();
						if (state == 0) {
							state = 1;
						} else {
							state = 0;
						}
						start = true;
						// Sends a copy of the new linkage with only its on/off state replaced, as
						// a CHANGE action.
						GlNewLinkageInfo newLinkageInfo = new GlNewLinkageInfo(
								simpleLinkageInfo.getLinkageId(),
								simpleLinkageInfo.getLinkageOrder(),
								simpleLinkageInfo.getLinkageDevId(),
								simpleLinkageInfo.getLinkageType(),
								simpleLinkageInfo.getLinkagePush(),
								simpleLinkageInfo.getLinkageName(),
								simpleLinkageInfo.getLinkageTimeStart(),
								simpleLinkageInfo.getLinkageTimeEnd(),
								simpleLinkageInfo.getLinkageWeek(), state,
								simpleLinkageInfo.getLinkageMD5(), 
								simpleLinkageInfo.getLinkageDevType());
						GlobalVariable.mMacroHandle.macroNewLinkageSet(GlobalVariable.currentSceneHost.getDevId(), 
								GlNormalAction.CHANGE, newLinkageInfo);
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Row view cache stored as the convertView tag so recycled rows skip findViewById.
	 */
	class Holder {
		/** The name. */
		TextView name;
		/** The icon. */
		ImageView icon;
		/** The check box. */
		CheckBox checkBox;
	}
}
