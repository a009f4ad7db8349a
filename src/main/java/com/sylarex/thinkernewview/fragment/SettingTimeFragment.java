/*
 * Shows the current device's plug timers in a pull-to-refresh list and lets the user add, edit,
 * delete and switch them on or off through GlobalVariable.mPlugHandle. Requests are sent at once,
 * but their results arrive later as broadcasts, which mBroadcastReceiver turns into list updates
 * and a fresh TimeAdapter. Add and edit screens are started for a result with REQUSET, and
 * onActivityResult turns their extras into a PlugTimerInfo sent as an ADD or CHANGE action. An
 * accepted change is parked in pendingChanges by timer id until its CHANGE ack arrives. The
 * receiver is registered in onCreateView, before the first list request, and unregistered in
 * onDestroy.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.Activity.AddTimerFourActivity;
import com.sylarex.thinkernewview.Activity.EditTimerFourActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.PlugTimerActionInfo_backup;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the footer "add" row and for the delete dialog's cancel
 * button, told apart by view id in onClick.
 */
public class SettingTimeFragment extends Fragment implements View.OnClickListener{

	PlugTimerInfo plugTimerInfo;
	/**
	 * Holds the most recent action built for the ADD, CHANGE or DEL requests sent from this
	 * fragment.
	 */
	PlugTimerActionInfo timerActionInfo;
	PlugTimerActionAckInfo timerActionAckInfo;
	
	/**
	 * Wrapper whose inner ListView becomes lv_settingtime in init.
	 */
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Replaced by reference with GlobalVariable.mPlugCtrResponsedata.mPlugTimerInfoList on each
	 * list response, so later removals and replacements here also change that global list. If it
	 * still has rows when the view is recreated, onCreateView shows them without asking the device
	 * again.
	 */
	public List<PlugTimerInfo> settingtimelist = new ArrayList<PlugTimerInfo>();

	/**
	 * A new Dialog is built on every long press, and the cancel handler dismisses whichever one
	 * was built last.
	 */
	public Dialog  dialog ;
	private Button top_btn;
	private Button cancel_btn;


	/**
	 * Shared request code for the add and edit screens; onActivityResult tells them apart by
	 * result code, 2 for add and 3 for edit.
	 */
	public static final int REQUSET = 1;
	/**
	 * Created in a field initializer, so it posts to the looper of the thread that constructs the
	 * fragment; used only for the 3 second refresh fallback.
	 */
	private Handler handler = new Handler();
	ListView lv_settingtime;
	RelativeLayout rv_add_timing;
	/**
	 * Read from GlobalVariable.mDeviceHost in onCreateView; passed as an int to getPlugTimerList
	 * but cast to byte for plugTimerAction.
	 */
	private int devId;

	/**
	 * Records the last add or change that plugTimerAction accepted; nothing in this class reads it
	 * back.
	 */
	PlugTimerActionInfo_backup backup = new PlugTimerActionInfo_backup();
	/**
	 * Keyed by timer id, and only filled when plugTimerAction returns 0, so a rejected request
	 * never replaces a row.
	 */
	private final Map<Byte, PlugTimerInfo> pendingChanges = new HashMap<Byte, PlugTimerInfo>();
	/**
	 * Index into the timer list, one less than the pressed list position.
	 */
	public int item_postion;
	TimeAdapter timeAdapter;

	/**
	 * Also copied into GlobalVariable.deleteId when a row is long-pressed.
	 */
	public int deleteId;

	/**
	 * Broadcast actions are plain strings, so they must match the two added to the IntentFilter in
	 * onCreateView exactly.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();     //得到action  

			if(action.equals("onGetPlugTimerListResponse"))
			{
				// Stops the pull-to-refresh spinner before the 3 second fallback in onRefresh
				// fires.
				mPullRefreshListView.onRefreshComplete();
				settingtimelist = GlobalVariable.mPlugCtrResponsedata.mPlugTimerInfoList;
				timeAdapter = new TimeAdapter(getActivity(), settingtimelist);
				lv_settingtime.setAdapter(timeAdapter);
			}
			if(action.equals("onPlugTimerActionResponse"))
			{
				PlugTimerActionStateAck stateAck = GlobalVariable.mPlugCtrResponsedata.mPlugTimerActInfo.getStateAck();
				byte timerId = GlobalVariable.mPlugCtrResponsedata.mPlugTimerActInfo.getTimerId();
				switch (stateAck) {
					case TIMER_STATE_OK:
						PlugTimerAction onPlugTimerAction = GlobalVariable.mPlugCtrResponsedata.mPlugTimerActInfo.getAction();
						switch (onPlugTimerAction) {
							// The handler rebuilds nothing here; it fetches the whole list again,
							// and the resulting onGetPlugTimerListResponse broadcast rebuilds the
							// adapter.
							case PLUG_TIMER_ACTION_ADD:
								GlobalVariable.mPlugHandle.getPlugTimerList(devId);
								break;
							case PLUG_TIMER_ACTION_DEL:
								// Drops the row whose timer id matches the ack and rebinds a new
								// adapter to the shortened list.
								for(int i = 0 ;i<settingtimelist.size();i++){
									if(settingtimelist.get(i).getTimerId() == timerId){
										settingtimelist.remove(i);
									}
								}
								timeAdapter = new TimeAdapter(getActivity(), settingtimelist);
								lv_settingtime.setAdapter(timeAdapter);
								break;
							case PLUG_TIMER_ACTION_CHANGE:
								for(int i = 0 ;i<settingtimelist.size();i++){
									if(settingtimelist.get(i).getTimerId() == timerId){
										// The ack carries only the timer id, so the row is
										// replaced with the change that plugTimerAction accepted
										// for that id (kept in pendingChanges when it returned 0).
										if (pendingChanges.containsKey(timerId)) {
											settingtimelist.set(i, pendingChanges.remove(timerId));
										}
									}
								}
								timeAdapter = new TimeAdapter(getActivity(), settingtimelist);
								lv_settingtime.setAdapter(timeAdapter);
								break;
							default:
								break;
						}
						break;
					// The device refused the add because it has no free timer slot, so the user
					// only gets a toast and the list is left alone.
					case TIMER_STATE_FULL:
						ToastUtils.show(getActivity(), R.string.text_timer_full);
						break;
					case TIMER_STATE_ID_ERR:
						GlobalVariable.mPlugCtrResponsedata.mPlugTimerActInfo.getAction();
						break;

					default:
						break;
				}

				// Refreshes whatever adapter is current, but only when the global timer list has
				// at least one row.
				if(GlobalVariable.mPlugCtrResponsedata.mPlugTimerInfoList.size()>0){
					timeAdapter.notifyDataSetChanged();
				}
			}
		}

	};
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,final Bundle savedInstanceState) {

		// Registered before getPlugTimerList is called below, so that its response broadcast
		// cannot arrive before anyone is listening.
		IntentFilter intentFilter=new IntentFilter();  
		intentFilter.addAction("onGetPlugTimerListResponse");
		intentFilter.addAction("onPlugTimerActionResponse");
		this.getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

		// Inflated without a parent; the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.timing_fragment, null);

		devId = GlobalVariable.mDeviceHost.getDevId();

		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshable_view);
		//初始化控件
		init(view);
		//再次进入，不需要再获取定时器列表
		if(settingtimelist.size()  ==  0){
			// The list arrives later through the onGetPlugTimerListResponse broadcast, which sets
			// the adapter.
			GlobalVariable.mPlugHandle.getPlugTimerList(devId);
		}else{
			timeAdapter = new TimeAdapter(getActivity(), settingtimelist);
			lv_settingtime.setAdapter(timeAdapter);
		}

		// A pull asks for the list again; the spinner stops when the response arrives or after
		// 3000 ms, whichever is first.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				try {
					GlobalVariable.mPlugHandle.getPlugTimerList(devId);
				} catch (IllegalAccessError e) {
					e.printStackTrace();
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 3000);
			}
		});
		return view;
	}

	/**
	 * Wires up the footer "add" row plus the click and long-click handlers; it must run before any
	 * adapter is set in onCreateView.
	 */
	private void init(View view) {
		//获取到listview的刷新控制
		lv_settingtime = mPullRefreshListView.getRefreshableView();
		lv_settingtime.setSelector(R.color.transparent);
		//获取添加定时器的listview的 添加按钮
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View foot = inflater.inflate(R.layout.timing_fragment_footer, null, false);
		// Added before setAdapter is called anywhere, which older Android versions require for
		// footer views to show.
		lv_settingtime.addFooterView(foot);  
		rv_add_timing = (RelativeLayout) foot.findViewById(R.id.rv_add_timing);
		rv_add_timing.setOnClickListener(this);
		
		lv_settingtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				// List positions are one ahead of settingtimelist indexes, so position 3 opens the
				// timer at index 2.
				final int i = position-1;
				final byte timerId = settingtimelist.get(i).getTimerId();
				Intent intent = new Intent(getActivity(), EditTimerFourActivity.class);
				Bundle bundle = new Bundle();
				Log.e("settingTimerfRG", " timerId:" + timerId);

                // The byte id travels as an int extra; the edit screen returns it under the same
                // key, and onActivityResult reads it back at result code 3.
                bundle.putInt("timerid", timerId);
				bundle.putString("NAME", settingtimelist.get(i).getTimerName());
	
				bundle.putInt("TimerTime", settingtimelist.get(i).getTimerTime());
				bundle.putInt("DELAYEDTIME", settingtimelist.get(i).getTimerDelayTime());
				bundle.putByte("DAY_OF_WEEK", settingtimelist.get(i).getTimerWeek());
				bundle.putBoolean("CtrlOne", settingtimelist.get(i).getTimerState().getPlugCtrlOne());
				bundle.putBoolean("CtrlTwo", settingtimelist.get(i).getTimerState().getPlugCtrlTwo());
				bundle.putBoolean("CtrlThree", settingtimelist.get(i).getTimerState().getPlugCtrlThree());
				bundle.putBoolean("CtrlFour", settingtimelist.get(i).getTimerState().getPlugCtrlFour());
				// CHOOSESTATE comes from the first controlled outlet, checked in order one to
				// four; with no outlet controlled the key is left out.
				if (settingtimelist.get(i).getTimerState().getPlugCtrlOne()) {
					bundle.putBoolean("CHOOSESTATE", settingtimelist.get(i).getTimerState().getPlugOneState());
				}else if (settingtimelist.get(i).getTimerState().getPlugCtrlTwo()) {
					bundle.putBoolean("CHOOSESTATE", settingtimelist.get(i).getTimerState().getPlugTwoState());
				} else if (settingtimelist.get(i).getTimerState().getPlugCtrlThree()) {
					bundle.putBoolean("CHOOSESTATE", settingtimelist.get(i).getTimerState().getPlugThreeState());
				}else if (settingtimelist.get(i).getTimerState().getPlugCtrlFour()) {
					bundle.putBoolean("CHOOSESTATE", settingtimelist.get(i).getTimerState().getPlugFourState());
				}

				intent.putExtras(bundle);
				// Opened with REQUSET; a save there comes back to onActivityResult with result
				// code 3.
				startActivityForResult(intent, REQUSET);
			}
		});
		

		lv_settingtime.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				//弹出对话框删除或取消
				item_postion = position - 1;
				// Takes the id from the global list, which is the same object as settingtimelist
				// once a list response has been received.
				deleteId = GlobalVariable.mPlugCtrResponsedata.mPlugTimerInfoList.get(item_postion).getTimerId();
				GlobalVariable.deleteId=deleteId;
				showDialog(item_postion);
				
				// Returning true consumes the long press, so the ordinary click handler does not
				// also open the edit screen.
				return true;
			}
		});

	}

	//显示对话框
	private void showDialog(final int position) {
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.common_choose_dialog, null);
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		top_btn = (Button) view.findViewById(R.id.top_btn);
		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		
		//设置控件的监听
		top_btn.setOnClickListener(new View.OnClickListener() {            //删除定时器

			@Override
			public void onClick(View v) {
				// Uses the index captured at long-press time; the row itself only disappears when
				// the DEL ack arrives in the receiver.
				PlugTimerInfo plugTimerInfo = settingtimelist.get(position);
				timerActionInfo = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_DEL, plugTimerInfo);
				GlobalVariable.mPlugHandle.plugTimerAction((byte)devId,timerActionInfo);
				dialog.dismiss();
			}
		});
		// Cancel goes to the fragment's onClick, whose cancel_btn case dismisses the field dialog.
		cancel_btn.setOnClickListener(this);
		
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x =  0;
		// Moving the window down by the full display height pushes it against the bottom edge, so
		// it appears as a bottom sheet.
		wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Applies the changed position and size to the dialog's window before it is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	//获取Activity返回的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 2 comes from the add screen.
		if (requestCode == REQUSET && resultCode == 2) {     //添加定时器
			
			Bundle bundle = data.getExtras();
			byte DAY_OF_WEEK = bundle.getByte("DAY_OF_WEEK");
			byte hour = bundle.getByte("HOUR");
			byte minute = bundle.getByte("MINUTE");
			String name = bundle.getString("NAME");

			// The delay arrives as text: null, "" and "0" all mean no delay with delay flag 0, any
			// other value is parsed as whole seconds, and text that is not a number throws
			// NumberFormatException.
			String lastedTime = bundle.getString("DELAYEDTIME");
			
			
			int timeronoff = 0 ;
			int delayedTime = 0 ;
			boolean mPlugOneState = false;
			boolean mPlugTwoState = false;
			boolean mPlugThreeState = false;
			boolean mPlugFourState = false;
			if (lastedTime != null && !lastedTime.equals("")) {
				if (lastedTime.equals("0")) {
					timeronoff = 0 ;
					delayedTime = 0 ;

				}else {
					timeronoff = 1 ;

					delayedTime = Integer.parseInt(lastedTime);


				}
				
			}else {
				timeronoff = 0 ;
				delayedTime = 0 ;
			}

			// A nonzero plugNum_x marks that outlet as controlled; one shared CHOOSESTATE sets the
			// target state of every controlled outlet.
			int plugNum_a = bundle.getInt("plugNum_a");
			int plugNum_b = bundle.getInt("plugNum_b");
			int plugNum_c = bundle.getInt("plugNum_c");
			int plugNum_d = bundle.getInt("plugNum_d");
			
			byte choosestate = bundle.getByte("CHOOSESTATE");
			
			bundle.getInt("plugNum");
			
			boolean mPlugCtrlOne;
			if(plugNum_a == 0) {
				mPlugCtrlOne = false;
			}else {
				mPlugCtrlOne = true ;
				// In this add branch any nonzero CHOOSESTATE means on, while the edit branch below
				// accepts only 1; a value of 2 would give on here but off there.
				if (choosestate == 0) {
					mPlugOneState = false;
				}else {
					mPlugOneState = true ;
				}
			}
			boolean mPlugCtrlTwo;
			if(plugNum_b == 0) {
				mPlugCtrlTwo = false;
			}else {
				mPlugCtrlTwo = true ;
				if (choosestate == 0) {
					mPlugTwoState = false;
				}else {
					mPlugTwoState = true ;
				}
			}
			
			boolean mPlugCtrlThree;
			if(plugNum_c == 0) {
				mPlugCtrlThree = false;
			}else {
				mPlugCtrlThree = true ;
				if (choosestate == 0) {
					mPlugThreeState = false;
				}else {
					mPlugThreeState = true ;
				}
			}
			
			boolean mPlugCtrlFour;
			if(plugNum_d == 0) {
				mPlugCtrlFour = false;
			}else {
				mPlugCtrlFour = true ;
				if (choosestate == 0) {
					mPlugFourState = false;
				}else {
					mPlugFourState = true ;
				}
			}

			PlugCtrlState timerState = new PlugCtrlState(mPlugCtrlOne, mPlugCtrlTwo, mPlugCtrlThree, mPlugCtrlFour, mPlugOneState, mPlugTwoState, mPlugThreeState, mPlugFourState);
			// Time is stored as minutes after midnight, so 07:30 becomes 7*60+30 = 450, which
			// TimeAdapter later splits back into hours and minutes.
			plugTimerInfo = new PlugTimerInfo((byte)0, (byte)0, (byte)1, timerState, DAY_OF_WEEK, (byte)timeronoff, name, hour*60 + minute, delayedTime);
			timerActionInfo = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_ADD, plugTimerInfo);
			// A return of 0 is treated as accepted; the list itself is only updated after the ADD
			// ack triggers a refetch.
			byte result = GlobalVariable.mPlugHandle.plugTimerAction((byte)devId,timerActionInfo);
			if (result == 0) {
				backup.setmTimerInfo_add(plugTimerInfo);
			}
		}

		// Result code 3 comes from the edit screen and builds the same kind of timer, but keeps
		// the returned timer id.
		if (requestCode == REQUSET && resultCode == 3) {
			Bundle bundle = data.getExtras();
			byte DAY_OF_WEEK = bundle.getByte("DAY_OF_WEEK");
			byte hour = bundle.getByte("HOUR");
			byte minute = bundle.getByte("MINUTE");
			String name = bundle.getString("NAME");
			
			String lastedTime = bundle.getString("DELAYEDTIME");
			int timerid = bundle.getInt("timerid");

			int timeronoff = 0 ;
			int delayedTime = 0 ;
			boolean mPlugOneState = false;
			boolean mPlugTwoState = false;
			boolean mPlugThreeState = false;
			boolean mPlugFourState = false;
			if (lastedTime != null && !lastedTime.equals("")) {
				if (lastedTime.equals("0")) {
					timeronoff = 0 ;
					delayedTime = 0 ;
					
				}else {
					timeronoff = 1 ;
					
					delayedTime = Integer.parseInt(lastedTime);
					
				}
			}else {
				timeronoff = 0 ;
				delayedTime = 0 ;
			}
			
			int plugNum_a = bundle.getInt("plugNum_a");
			int plugNum_b = bundle.getInt("plugNum_b");
			int plugNum_c = bundle.getInt("plugNum_c");
			int plugNum_d = bundle.getInt("plugNum_d");
			
			byte choosestate = bundle.getByte("CHOOSESTATE");


			boolean mPlugCtrlOne;
			if(plugNum_a == 0) {
				mPlugCtrlOne = false;
			}else {
				mPlugCtrlOne = true ;
				if (choosestate == 1) {
					mPlugOneState = true;
				}else {
					mPlugOneState = false ;
				}
			}
			boolean mPlugCtrlTwo;
			if(plugNum_b == 0) {
				mPlugCtrlTwo = false;
			}else {
				mPlugCtrlTwo = true ;
				if (choosestate == 1) {
					mPlugTwoState = true;
				}else {
					mPlugTwoState = false ;
				}
			}
			
			boolean mPlugCtrlThree;
			if(plugNum_c == 0) {
				mPlugCtrlThree = false;
			}else {
				mPlugCtrlThree = true ;
				if (choosestate == 1) {
					mPlugThreeState = true;
				}else {
					mPlugThreeState = false ;
				}
			}
			
			boolean mPlugCtrlFour;
			if(plugNum_d == 0) {
				mPlugCtrlFour = false;
			}else {
				mPlugCtrlFour = true ;
				if (choosestate == 1) {
					mPlugFourState = true;
				}else {
					mPlugFourState = false ;
				}
			}

			PlugCtrlState timerState = new PlugCtrlState(mPlugCtrlOne, mPlugCtrlTwo, mPlugCtrlThree, mPlugCtrlFour, mPlugOneState, mPlugTwoState, mPlugThreeState, mPlugFourState);
			// Keeps the original id so the CHANGE request and its ack both refer to the edited
			// timer.
			plugTimerInfo = new PlugTimerInfo((byte) timerid, (byte)0, (byte)1, timerState, DAY_OF_WEEK, (byte)timeronoff, name, hour*60 + minute, delayedTime);
			timerActionInfo= new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, plugTimerInfo);
			byte result = GlobalVariable.mPlugHandle.plugTimerAction((byte)devId,timerActionInfo);
			if (result == 0) {
				backup.setmTimerInfo_chang(plugTimerInfo);
				// Parked until the CHANGE ack for this id arrives, when the receiver swaps it into
				// settingtimelist.
				pendingChanges.put(plugTimerInfo.getTimerId(), plugTimerInfo);
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The footer row opens the add screen; its result comes back with code 2.
		case R.id.rv_add_timing:        
			Intent intent = new Intent();
			intent.setClass(getActivity(), AddTimerFourActivity.class);
			startActivityForResult(intent, REQUSET);
			break;
			
		case R.id.cancel_btn:
			dialog.dismiss();
			
		default:
			break;
		}
		
	}
	//格式化时间状态
	private String formatTimerState(Boolean chooseState) {
		String timerState;
		if (!chooseState) {
			timerState=getResources().getString(R.string.action_off);
		}else{
			timerState=getResources().getString(R.string.action_on);

		}
		return timerState;
		
	}
	//格式化星期
	@SuppressWarnings("null")
	private String formatWeek(byte currentDayOfWeek) {
		String daysOfWeek = "";

		byte and1 = (byte)(currentDayOfWeek & (byte)1);
		if (and1 == 1) {
			daysOfWeek+= getString(R.string.text_dot_mon)+ ",";
		}
		
		byte and2 = (byte)(currentDayOfWeek & (byte)2);
		if (and2 == 2) {
			daysOfWeek+= getString(R.string.text_dot_tues)+ ",";
		}
		
		byte and3 = (byte)(currentDayOfWeek & (byte)4);
		if (and3 == 4) {
			daysOfWeek+= getResources().getString(R.string.text_dot_wed)+ ",";
		}
		
		byte and4 = (byte)(currentDayOfWeek & (byte)8);
		if (and4 == 8) {
			daysOfWeek+= getString(R.string.text_dot_thur)+ ",";
		}
		
		byte and5 = (byte)(currentDayOfWeek & (byte)16);
		if (and5 == 16) {
			daysOfWeek+= getString(R.string.text_dot_fri)+ ",";
		}
		
		byte and6 = (byte)(currentDayOfWeek & (byte)32);
		if (and6 == 32) {
			daysOfWeek+= getString(R.string.text_dot_sat)+ ",";
		}
		
		byte and7 = (byte)(currentDayOfWeek & (byte)64);
		if (and7 == 64) {
			daysOfWeek+= getString(R.string.text_dot_sun)+ ",";
		}
		
		return daysOfWeek;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView, so no broadcast reaches this fragment after
		// it is destroyed.
		this.getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Binds each PlugTimerInfo to a settingtime_list_item row through CommonAdapter's convert
	 * callback.
	 */
	class TimeAdapter extends CommonAdapter<PlugTimerInfo>{

		public TimeAdapter(Context context, List<PlugTimerInfo> mDatas) {
			super(context, mDatas, R.layout.settingtime_list_item);
		}
		//格式化每一项内容
	
		@SuppressLint("NewApi")
		@Override
		public void convert(ViewHolder helper, final PlugTimerInfo item, int position) {
		
			//设置重复day_of_week
			byte currentDayOfWeek = item.getTimerWeek();
			String daysOfWeek = formatWeek(currentDayOfWeek);
			if (!daysOfWeek.equals("")) {
				// Drops the trailing comma that formatWeek leaves; an empty mask shows the today
				// or tomorrow text instead.
				helper.setText(R.id.tv_repeat_datetime, getString(R.string.text_zhou) + daysOfWeek.substring(0,daysOfWeek.length()-1));
			}else {
				helper.setText(R.id.tv_repeat_datetime, getString(R.string.timer_today_tomorrow));
			}
			//获取时间
			int mHour = (int) Math.floor(item.getTimerTime()/60);
			int mMin=item.getTimerTime()- mHour*60;
			String strHour=String.format("%02d", mHour);
			String strMinute=String.format("%02d", mMin);
			String mTimeString=strHour+" : "+strMinute;
			
			//获取时间状态
			Boolean chooseState = false;
			// Shows the state of the first controlled outlet, the same order used when opening the
			// edit screen; with none controlled it shows off.
			if (item.getTimerState().getPlugCtrlOne()) {
				chooseState = item.getTimerState().getPlugOneState();
			}else if (item.getTimerState().getPlugCtrlTwo()) {
				chooseState = item.getTimerState().getPlugTwoState();
			}else if (item.getTimerState().getPlugCtrlThree()) {
				chooseState = item.getTimerState().getPlugThreeState();
			}else if (item.getTimerState().getPlugCtrlFour()) {
				chooseState = item.getTimerState().getPlugFourState();
			}
			String timerState = formatTimerState(chooseState);

			// The delay is in seconds and shown by its nonzero parts, so 3725 gives 1 hour, 2
			// minutes and 5 seconds, and 60 gives only 1 minute.
			int lastedTime = item.getTimerDelayTime();

			//设置定时器昵称
			helper.setText(R.id.tv_repeattime_title, item.getTimerName());
			//设置定时器时间
			helper.setText(R.id.tv_repeat_hour, mTimeString);
			//设置定时器状态及00h00m00s
			if (lastedTime == 0) {
				helper.setText(R.id.tv_repeat, timerState);
			}else {		
				int hour = lastedTime / 3600 ;
				int min = lastedTime % 3600 / 60 ;
				int sec = lastedTime % 3600 % 60 ;
				StringBuffer sb = new StringBuffer();
				sb.append(timerState);
				if(hour != 0){
					sb.append(hour).append(getResources().getString(R.string.text_hour));
				}
				if(min != 0){
					sb.append(min).append(getResources().getString(R.string.text_minute));
				}
				if(sec != 0){
					sb.append(sec).append(getResources().getString(R.string.text_second));
				}			
				helper.setText(R.id.tv_repeat, sb.toString());
			}
				//设置定时器是否开启
			switch (item.getTimerOnoff()) {
			case 0:
					helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.socket_manage16);
				break;
			case 1:
					helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.acount_setkey_ios7);
				break;
			default:
				break;
			}
			// Toggling sends a copy with the on/off flag flipped; the row keeps its old look until
			// the CHANGE ack swaps in the parked copy from pendingChanges.
			helper.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int mTimerOnoff ;
					if(item.getTimerOnoff() == 1){
						mTimerOnoff = 0 ;
					}else{
						mTimerOnoff = 1 ;
					}
					PlugTimerInfo plugTimerInfo = new PlugTimerInfo(item.getTimerId(), item.getTimerOrder(), (byte)mTimerOnoff, item.getTimerState(), item.getTimerWeek(), item.getTimerDelayOnoff(), item.getTimerName(), item.getTimerTime(), item.getTimerDelayTime());
					
					PlugTimerActionInfo  timerActionInfo = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_CHANGE,plugTimerInfo);
					byte  result=GlobalVariable.mPlugHandle.plugTimerAction((byte)devId,timerActionInfo);
					if (result == 0) {
						backup.setmTimerInfo_chang(plugTimerInfo);
						pendingChanges.put(plugTimerInfo.getTimerId(), plugTimerInfo);
					}
				}
			});
		}
	
	}
	
}
