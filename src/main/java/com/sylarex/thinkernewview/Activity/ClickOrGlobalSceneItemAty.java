/*
 * Shows one scene macro's ordered action list and lets the user run it, edit it, delete it, or
 * reorder its actions by drag and drop. Requests go out through GlobalVariable.mMacroHandle for
 * the current host device and macro, and replies come back as broadcasts handled by
 * mBroadcastReceiver. The receiver reads the reply data from GlobalVariable.mMacroCallBack. Each
 * request that waits on the network posts a three-second timeout Runnable on the shared handler,
 * and the matching reply cancels it. The activity relies on global state (mSceneHost,
 * mCurrentRoomInfo, glmacroInfo) having been filled before it starts.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroLinkAlarmType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView1;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ClickOrGlobalSceneItemAty extends Activity
{

	private PullToRefreshScrollView refreshscroll;
	private Button onOff;
	private DragSortListView1 mlistview;

	private ViewBar topbar;
	/**
	 * Entries for the top-right menu dialog, in display order: change attribute, edit action,
	 * delete scene, cancel.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	CommonAdapter<GlMacroActionInfo> mAdapter;
	CustomAlertDialog.Builder customBuilder;
	/**
	 * Set just before macroDel so that only a delete started from this screen is acted on; the
	 * receiver clears it after any delete reply.
	 */
	private boolean deleteFlag = false;
	/**
	 * Starts false, and nothing in this class sets it, so a successful delete always reloads the
	 * scene list.
	 */
	private boolean GLOBAL = false;
	/**
	 * Request code for the attribute-edit screen; paired with the result code ATTRIBUTE_CHANGE_OK
	 * (1) in onActivityResult.
	 */
	private int ATTRIBUTE_CHANGE = 0;
	private int ATTRIBUTE_CHANGE_OK = 1;
	Handler handler = new Handler();
	List<GlMacroActionInfo> actionInfos;
	private String name;
	private LinearLayout addRl;
	private boolean isChangeName = false;
	private TextView linkaction;
	private RelativeLayout RL;
	private boolean refreshFlag;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.click_secene_item);
		topbar = (ViewBar) this.findViewById(R.id.topbar);
		
		// If the main screen is gone or the service handle is null, the shared globals this screen
		// needs cannot be trusted. The app is relaunched from its launcher intent and this process
		// is killed, so nothing in the else branch runs.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null)
		{
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					this.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		else
		{
			
		topbar.setrightImgIsvisible(true);
		IntentFilter intentFilter = new IntentFilter();
		onOff = (Button) this.findViewById(R.id.on_off);
		addRl = (LinearLayout) this.findViewById(R.id.add_Rl);

		// Assumes the launching intent carries extras with a "name" string; without extras this
		// throws.
		name = this.getIntent().getExtras().getString("name");
		topbar.settilteText(name);
		
		topbar.setLeftClick(new ViewBar.LeftListener()
		{
			
			@Override
			public void leftClick()
			{
				// Before closing, asks for the scene list again so the previous screen picks up
				// renames or edits made here.
				if (GlobalVariable.mSceneHost != null)
				{
					GlobalVariable.mMacroHandle
							.macroListGet(GlobalVariable.mSceneHost.getDevId());
				}
				finish();
			}
		});
		linkaction = (TextView) this.findViewById(R.id.link_action);
		// Must run after linkaction is bound, because setlinkText writes into it.
		setlinkText();

		refreshscroll = (PullToRefreshScrollView) this
				.findViewById(R.id.refresh_scrollView);
		mlistview = (DragSortListView1) this.findViewById(R.id.action_list);
		mlistview.setDivider(null);
		// The drop listener sends the new order to the device and updates the adapter locally.
		mlistview.setDropListener(onDrop);
		intentFilter.addAction("onMacroActionListGetResponse");
		intentFilter.addAction("GL_NORMAL_ACTION_DELETE");
		intentFilter.addAction("GL_NORMAL_ACTION_CHANGE");
		intentFilter.addAction("GL_NORMAL_ACTION_START");
		intentFilter.addAction("onMacroActionMoveResponse");
		this.registerReceiver(mBroadcastReceiver, intentFilter);
		actionInfos = new ArrayList<GlMacroActionInfo>();
		RL = (RelativeLayout) this.findViewById(R.id.on_off_rl);
		// The list stays hidden until the first list reply decides whether to show it or the
		// empty-state add button.
		mlistview.setVisibility(View.GONE);
		// Initial load; the reply arrives as the "onMacroActionListGetResponse" broadcast
		// registered just above.
		GlobalVariable.mMacroHandle.macroActionListGet(
				GlobalVariable.mSceneHost.getDevId(),
				GlobalVariable.mCurrentRoomInfo.macroId);
		topbar.setRightClick(new ViewBar.RightListener()
		{
			
			@Override
			public void rightClick()
			{
				Tools.createCustomDialog(ClickOrGlobalSceneItemAty.this, mItems,
						R.style.CustomDialogNewT);
				
			}
		});
		
		addRl.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.setClass(ClickOrGlobalSceneItemAty.this,
						CommonAddExecuteAty.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("GLOBAL", false);
				intent.putExtras(bundle);
				// Request code 75; onActivityResult reloads the action list when a child returns
				// result code 75.
				ClickOrGlobalSceneItemAty.this.startActivityForResult(intent,
						75);
			}
		});

		onOff.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				GlobalVariable.mMacroHandle
						.macroStart(GlobalVariable.mSceneHost.getDevId(),
								GlobalVariable.mCurrentRoomInfo.macroId);
			}
		});
		// Clears the menu before the four entries below are added, so each appears once.
		mItems.clear();
		refreshscroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				String label = DateUtils.formatDateTime(
						ClickOrGlobalSceneItemAty.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 请求刷新的数据
				GlobalVariable.mMacroHandle.macroActionListGet(GlobalVariable.mSceneHost.getDevId(),
						GlobalVariable.mCurrentRoomInfo.macroId);
				// The timeout runnable fires after 3 s unless a list reply calls removeCallbacks
				// first.
				refreshFlag = true;
				handler.postDelayed(runnable, 3 * 1000);
			}
		});

		mItems.add(new DialogItem(R.string.text_change_attribute,R.layout.custom_dialog_flat_top_normal)
		{
			public void onClick()
			{
				super.onClick();
				Intent intent = new Intent(ClickOrGlobalSceneItemAty.this,
						ClickGlobalSceneAddActivity.class);
				intent.putExtra("edit", true);
				ClickOrGlobalSceneItemAty.this.startActivityForResult(intent,
						ATTRIBUTE_CHANGE);
			}
		});

		
		
		mItems.add(new DialogItem(R.string.text_edit_action,R.layout.custom_dialog_flat_mid_normal)
		{
			public void onClick()
			{
				Intent intent = new Intent();
				
				intent.setClass(ClickOrGlobalSceneItemAty.this,
						SceneEditActionAty.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("GLOBAL", false);
				intent.putExtras(bundle);
				ClickOrGlobalSceneItemAty.this.startActivityForResult(intent,
						75);
				super.onClick();
			}
		});

		mItems.add(new DialogItem(R.string.text_delete_scene,R.layout.custom_dialog_flat_bottom_normal)
		{
			public void onClick()
			{
				deleteFlag = true;

				GlobalVariable.mMacroHandle
						.macroDel(GlobalVariable.mSceneHost.getDevId(),
								GlobalVariable.mCurrentRoomInfo.macroId);
				super.onClick();
			}
		});

		
		// Has no onClick override, so it only runs DialogItem's default behaviour.
		mItems.add(new DialogItem(R.string.text_cancel,R.layout.custom_dialog_flat_cancel));


		}
	}

	/**
	 * Maps the macro's alarm-link type to a label: unlinked, arm, or disarm. Any other value
	 * leaves the label's previous text in place.
	 */
	private void setlinkText()
	{
		if (GlobalVariable.glmacroInfo.getMacroLinkAlarm() == GlMacroLinkAlarmType.UNLINK)
		{
			// 不联动
			linkaction.setText(this.getResources().getString(
					R.string.text_not_relevancy));

		}
		else if (GlobalVariable.glmacroInfo.getMacroLinkAlarm() == GlMacroLinkAlarmType.ALARM)
		{
			// 设防
			linkaction.setText(this.getResources().getString(
					R.string.text_set_defend));
		}
		else if (GlobalVariable.glmacroInfo.getMacroLinkAlarm() == GlMacroLinkAlarmType.DISALARM)
		{
			// 撤防
			linkaction.setText(this.getResources().getString(
					R.string.text_clear_defend));
		}
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@SuppressLint("ResourceAsColor")
		@Override
		public void onReceive(Context arg0, Intent intent)
		{
			String action = intent.getAction();

			// Replies for other devices are ignored by comparing the current host's devId with the
			// callback's devId.
			if (action.equals("onMacroActionListGetResponse")
					&& GlobalVariable.mSceneHost.getDevId() == GlobalVariable.mMacroCallBack.devId)
			{
				// 宏命令
				actionInfos = GlobalVariable.mMacroCallBack.glMacroActionInfoList;
				// Cancels the pending refresh timeout so its error message does not appear after a
				// reply has arrived.
				handler.removeCallbacks(runnable);
				// A new adapter is built on every reply, wrapping the callback's list directly;
				// actionInfos refers to that same list.
				mAdapter = new CommonAdapter<GlMacroActionInfo>(
						ClickOrGlobalSceneItemAty.this, actionInfos,
						R.layout.scene_action_item)
				{
					
					@Override
					public void convert(ViewHolder helper, GlMacroActionInfo item, int position)
					{
						// The delay is cast to int, so any fraction is dropped before display.
						String time = ((int) item.getActionDelay()) + "";
						helper.setText(R.id.name, item.getActionName()).setText(
								R.id.time, time);
						//设置最后一项item隐藏线条
						helper.getView(R.id.linear).setVisibility(View.VISIBLE);
						// Each row's divider is reset to visible first because recycled rows may
						// have been hidden. Then only the last row, for example index 3 of four,
						// hides its divider.
						if (position == (actionInfos.size() - 1)) {
							helper.getView(R.id.linear)
									.setVisibility(View.INVISIBLE);
						}
						
					}
				};

				
				if (mAdapter.getCount() > 0)
				{
					addRl.setVisibility(View.GONE);
					mlistview.setVisibility(View.VISIBLE);

				}
				else
				{
					addRl.setVisibility(View.VISIBLE);
					mlistview.setVisibility(View.GONE);
					
				}
				if (refreshFlag)
				{
						refreshscroll.onRefreshComplete();
				}
				mlistview.setAdapter(mAdapter);

				// Repeats the empty or non-empty visibility choice made from getCount and always
				// ends the pull-to-refresh spinner, even for a load that no pull started.
				if (actionInfos.size() == 0)
				{
					addRl.setVisibility(View.VISIBLE);
					mlistview.setVisibility(View.GONE);
					refreshscroll.onRefreshComplete();

				}
				else
				{
					addRl.setVisibility(View.GONE);
					mlistview.setVisibility(View.VISIBLE);
					refreshscroll.onRefreshComplete();

				}

			}

			if (action.equals("GL_NORMAL_ACTION_DELETE")
					&& deleteFlag)
			{
				// On OK, a toast is shown, the scene list is reloaded, and the activity finishes.
				// On ERR, only a failure toast is shown.
				switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo
						.getAckState())
				{
				case ERR:
					ToastUtils.show(ClickOrGlobalSceneItemAty.this,
							R.string.text_delete_secene_fail);
					break;
				case OK:
					ToastUtils.show(ClickOrGlobalSceneItemAty.this,
							R.string.text_delete_scene_success);
					if (!GLOBAL)
					{
						if (GlobalVariable.mCurrentRoomInfo != null)
						{
							GlobalVariable.mMacroHandle
									.macroListGet(GlobalVariable.mSceneHost
											.getDevId());
						}

					}
					finish();
					break;

				default:
					break;
				}
				deleteFlag = false;

			}
			else if (action.equals("GL_NORMAL_ACTION_CHANGE")
					&& isChangeName)
			{

				// Only reacts when the change reply is for the current host device.
				if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.mSceneHost
						.getDevId())
				{
					ToastUtils.show(ClickOrGlobalSceneItemAty.this,
							R.string.text_scene_change_success);
					topbar.settilteText(customBuilder.getEditString()
							.toString());
				}
			}
			else if (action.equals("GL_NORMAL_ACTION_START"))
			{
				// Sent after the on/off button calls macroStart; the ack state picks a success or
				// failure toast.
				switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo
						.getAckState())
				{
				case ERR:
					ToastUtils.show(ClickOrGlobalSceneItemAty.this,
							R.string.text_send_data_fail);
					break;
				case OK:
					ToastUtils.show(ClickOrGlobalSceneItemAty.this,
							R.string.text_send_data_success);
					break;

				default:
					break;
				}
			}
			if (action.equals("onMacroActionMoveResponse"))
			{
				// Cancels the reorder timeout. The list is then reloaded whatever the result, so
				// the optimistic local reorder from drop is replaced by the device's real order.
				handler.removeCallbacks(rankrunnable);
				SimpleHUD.dismiss();
				//查询移动失败还是成功
				boolean isSuccess = intent.getBooleanExtra("isMoveSuccess", false);
				if(!isSuccess){
					ToastUtils.show(ClickOrGlobalSceneItemAty.this, R.string.text_rank_fail);

				}else {
					ToastUtils.show(ClickOrGlobalSceneItemAty.this, R.string.text_rank_succ);
				}
				GlobalVariable.mMacroHandle.macroActionListGet(
						GlobalVariable.mSceneHost.getDevId(),GlobalVariable.mCurrentRoomInfo.macroId);
			}
		}
	};

	/**
	 * Refresh timeout: shows a network timeout message and stops the pull-to-refresh spinner.
	 */
	Runnable runnable = new Runnable()
	{

		@Override
		public void run()
		{
			SimpleHUD.showErrorMessage(ClickOrGlobalSceneItemAty.this,
					getResources().getString(R.string.text_net_out_time),
					false);
			refreshscroll.onRefreshComplete();
		}
	};

	/**
	 * DragSortListView onDrop
	 **/
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
	{

		@Override
		public void drop(int from, int to)
		{
			
			//如果移动的位置和其实位置不一样的情况下才能进行操作
			if(from != to){
				
				GlMacroActionInfo item = mAdapter.getItem(from);
				// Positions are taken from the list before the local reorder. Dropping at or past
				// the last slot sends a target of 0, which the code treats as moving to the end.
				// For example, with four actions, to = 3 goes this way.
				if(to >= actionInfos.size()-1){
					//传动都最后一位 从from - 0
					GlobalVariable.mMacroHandle.macroActionMove(GlobalVariable.mSceneHost.getDevId()
							, GlobalVariable.mCurrentRoomInfo.macroId,
							item.getActionId(), (byte)0);
				}else {
					// Otherwise the target is the action the moved item will sit in front of.
					// Moving down adds one because the item's own slot is counted until it is
					// removed. For A,B,C,D with from 0 and to 2, goTo is 3, so D is the target and
					// the order becomes B,C,A,D. Moving D from 3 to 1 targets B, giving A,D,B,C.
					int goTo = to;
					if(to > from){
						//从上往下移
						goTo = to + 1;
					}
					GlMacroActionInfo item1 = mAdapter.getItem(goTo);
					GlobalVariable.mMacroHandle.macroActionMove(GlobalVariable.mSceneHost.getDevId()
							, GlobalVariable.mCurrentRoomInfo.macroId,
							item.getActionId(), item1.getActionId());
				}
				// Reorders the adapter at once so the list shows the drop before the device
				// confirms it.
				mAdapter.remove(item);
				mAdapter.notifyDataSetChanged();
				mAdapter.insert(item, to);
				mAdapter.notifyDataSetChanged();
				
				SimpleHUD.showLoadingMessage(ClickOrGlobalSceneItemAty.this, 
						getResources().getString(R.string.text_ranking), true);
				// If no move reply arrives within 3 s, rankrunnable dismisses the loading HUD and
				// shows a timeout notice.
				handler.postDelayed(rankrunnable, 3*1000);
			}
		}
	};
	Runnable rankrunnable = new Runnable() {
		
		@Override
		public void run() {
			SimpleHUD.dismiss();
			SimpleHUD.showInfoMessage(ClickOrGlobalSceneItemAty.this, 
					getResources().getString(R.string.text_control_out_time), false);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 75 comes back from the add or edit action screens.
		if (resultCode == 75)
		{
			GlobalVariable.mMacroHandle.macroActionListGet(GlobalVariable.mSceneHost.getDevId(),
					GlobalVariable.mCurrentRoomInfo.macroId);

		}

		if (requestCode == ATTRIBUTE_CHANGE
				&& resultCode == ATTRIBUTE_CHANGE_OK)
		{
			topbar.settilteText(GlobalVariable.glmacroInfo.mMacroName);
			setlinkText();
		}
		
		// Runs for every result, including cancels, so a result of 75 sends two list requests.
		GlobalVariable.mMacroHandle.macroActionListGet(GlobalVariable.mSceneHost.getDevId(), 
				GlobalVariable.mCurrentRoomInfo.macroId);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops any pending timeout runnables so they cannot touch views after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(mBroadcastReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page-level analytics tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("ClickOrGlobalSceneItemAty");
		MobclickAgent.onResume(this);   
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ClickOrGlobalSceneItemAty");
		MobclickAgent.onPause(this);
	}
}
