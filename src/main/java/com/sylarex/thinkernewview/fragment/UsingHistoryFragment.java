/*
 * Shows the action history of the current plug device as a pull-to-refresh list, with the newest
 * record first. onCreateView registers a broadcast receiver, binds the adapter to the fragment's
 * own record list and asks the plug handle for records. The receiver copies the records from
 * GlobalVariable.mPlugCtrResponsedata into that list, sorts it and refreshes the adapter, and a
 * control response makes it request the records again. A pull gesture also requests again and arms
 * a three-second timeout, which is cancelled when records arrive. onDestroy cancels that timeout
 * and unregisters the receiver registered in onCreateView.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.PlugActRecord;
import com.gl.PlugNoteName;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 历史使用记录
 */
public class UsingHistoryFragment extends Fragment {
	/**
	 * The adapter gets this same list object, and each record broadcast clears and refills it in
	 * place, so the adapter only needs notifyDataSetChanged.
	 */
	private ArrayList<PlugActRecord> mPlugActRecordList = new ArrayList<PlugActRecord>();;
	private PullToRefreshListView refreshListView;
	private ListView lv;
	private ScokAdapter scokAdapter;
	/**
	 * Host device id, narrowed to a byte once per view creation; every record request and the
	 * socket note-name lookup in the adapter use it.
	 */
	private byte devId;

	Handler handler = new Handler();
	/**
	 * Only a pull refresh posts this; it stops the refresh spinner and shows a timeout toast
	 * unless a record broadcast removes it first. The first request in onCreateView and the
	 * re-requests after a control response post no timeout.
	 */
	private Runnable timeOutRunnablw = new Runnable() {

		@Override
		public void run() {
			refreshListView.onRefreshComplete();
			Toast.makeText(getActivity(), R.string.text_request_time_out, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("onPlugGetActRecord");
		intentFilter.addAction("onPlugCtrlResponse");
		// Registered before the first request below is sent, so the reply broadcast for that
		// request is caught; it stays registered until onDestroy.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
		View view = inflater.inflate(R.layout.history_fragment, null);
		devId = (byte) GlobalVariable.mDeviceHost.getDevId();
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshable_view);
		lv = refreshListView.getRefreshableView();
		scokAdapter = new ScokAdapter(getActivity(), mPlugActRecordList);
		lv.setAdapter(scokAdapter);
		GlobalVariable.mPlugHandle.plugGetActRecord(devId);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				GlobalVariable.mPlugHandle.plugGetActRecord(devId);
				// 3000 ms after the pull, timeOutRunnablw ends the refresh unless records have
				// come back first.
				handler.postDelayed(timeOutRunnablw, 3000);
			}
		});
		return view;

	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("onPlugGetActRecord")) {
				// Records have arrived, so the pending timeout is dropped before the list is
				// rebuilt.
				handler.removeCallbacks(timeOutRunnablw);
				// The global list is copied in full on each reply, so clearing first stops records
				// from earlier replies appearing twice.
				mPlugActRecordList.clear(); // clear
				refreshListView.onRefreshComplete();
				for (PlugActRecord record : GlobalVariable.mPlugCtrResponsedata.mPlugActRecordList) {
					mPlugActRecordList.add(record);
				}
				sortRecord();
				scokAdapter.notifyDataSetChanged();
			} else if (action.equals("onPlugCtrlResponse")) {
				// A control action changed the plug, so the history is fetched again; the new
				// records come back through the onPlugGetActRecord branch.
				GlobalVariable.mPlugHandle.plugGetActRecord(devId);
			}
		}
	};

	/**
	 * 按最新时间排序
	 */
	private void sortRecord() {
		PlugActRecord record1;
		PlugActRecord record2;
		// Orders the records by actTime, latest first, by checking every pair (i, j) and swapping
		// whenever the record at i is later than the one at j; equal times are never swapped.
		// Example with times [1,3,2]: i=1, j=0 swaps to [3,1,2], then i=2, j=1 swaps to [3,2,1],
		// and no other pair swaps. It makes n*n comparisons.
		for (int i = 0; i < mPlugActRecordList.size(); i++) {
			for (int j = 0; j < mPlugActRecordList.size(); j++) {
				if (mPlugActRecordList.get(i).getActTime() > (mPlugActRecordList.get(j).getActTime())) {
					record1 = mPlugActRecordList.get(i);
					record2 = mPlugActRecordList.get(j);
					// A remove followed by an add at the same index replaces that element in
					// place, so these four calls swap positions i and j without changing the list
					// size.
					mPlugActRecordList.remove(i);
					mPlugActRecordList.add(i, record2);
					mPlugActRecordList.remove(j);
					mPlugActRecordList.add(j, record1);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a timeout that a pull may have left pending, so it does not run after the
		// fragment is destroyed.
		handler.removeCallbacks(timeOutRunnablw);
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Fills one history_list_item row from a PlugActRecord.
	 */
	class ScokAdapter extends CommonAdapter<PlugActRecord> {

		public ScokAdapter(Context context, ArrayList<PlugActRecord> mDatas) {
			super(context, mDatas, R.layout.history_list_item);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void convert(ViewHolder helper, PlugActRecord item, int position) {
			// actTime is in seconds, and the result is cut at fixed offsets of the "yyyy-MM-dd
			// HH:mm:ss" pattern: characters 0 to 9 give the date part, character 10 is the space,
			// and everything from 11 on gives the time part.
			String timeStamp2Date = TimeStamp2Date(Integer.toString(item.getActTime()), "yyyy-MM-dd HH:mm:ss");
			helper.setText(R.id.tv_datetime, timeStamp2Date.substring(0, 10));
			helper.setText(R.id.tv_hour, timeStamp2Date.substring(11));
			// State 0 shows the power-off icon; any other value shows power-on.
			if (item.getPlugState() == 0) {
				helper.setImageResource(R.id.tv_lasted_time, R.drawable.poweroff_icon);
			} else {
				helper.setImageResource(R.id.tv_lasted_time, R.drawable.poweron_icon);
			}
			PlugNoteName plugNoteName = GlobalVariable.mPlugHandle.plugGetNoteNameById(devId);
			// Control types 1 to 6 set the source label: type 1 shows the controlling user's name,
			// and types 2 to 6 each show a fixed string. Any other type leaves the label as it
			// was.
			switch (item.getCtrlType()) {
				case 1:// 用户控制
					helper.setText(R.id.tv_soket_abcd, item.getCtrlUser());
					break;
				case 2: // 普通控制
					helper.setText(R.id.tv_soket_abcd, getResources().getString(R.string.text_control_btn));
					break;
				case 3:// 延时控制
					helper.setText(R.id.tv_soket_abcd, getResources().getString(R.string.text_control_delay));
					break;
				case 4:// 循环控制
					helper.setText(R.id.tv_soket_abcd, getResources().getString(R.string.text_control_recyle));
					break;
				case 5:// 定时控制
					helper.setText(R.id.tv_soket_abcd, getResources().getString(R.string.text_control_timing));
					break;
				case 6:// 联动控制
					helper.setText(R.id.tv_soket_abcd, getResources().getString(R.string.text_control_thinker));
					break;
				default:
					break;
			}
			// The device type chooses what goes in the name column. Single plugs show the host
			// device name, a four-socket plug shows the note name of socket actNum, and other
			// types leave the column unset.
			switch (GlobalVariable.mDeviceHost.getDevType()) {
				case GL_DEV_PLUG:
				case GL_DEV_PLUG_POWER:
					String devName = GlobalVariable.mDeviceHost.getDevName();
					helper.setText(R.id.tv_state_in_history, devName);
					;
					break;

				case GL_DEV_PLUG_FOUR:			
						// For a four-socket plug, the source label set above is overwritten with
						// text_soket_a to text_soket_d for actNum 1 to 4, and an empty note name
						// is replaced by text_no_setting. Any other actNum changes neither column.
						switch (item.getActNum()) {
						case 1:
							if (plugNoteName.getOneName().equals("")) {
								helper.setText(R.id.tv_state_in_history, getString(R.string.text_no_setting));
							} else {
								helper.setText(R.id.tv_state_in_history, plugNoteName.getOneName());
							}
							helper.setText(R.id.tv_soket_abcd, getString(R.string.text_soket_a));
							break;
						case 2:
							if (plugNoteName.getTwoName().equals("")) {
								helper.setText(R.id.tv_state_in_history, getString(R.string.text_no_setting));
							} else {
								helper.setText(R.id.tv_state_in_history, plugNoteName.getTwoName());
							}
							helper.setText(R.id.tv_soket_abcd, getString(R.string.text_soket_b));
							break;
						case 3:
							if (plugNoteName.getThreeName().equals("")) {
								helper.setText(R.id.tv_state_in_history, getString(R.string.text_no_setting));
							} else {
								helper.setText(R.id.tv_state_in_history, plugNoteName.getThreeName());
							}
							helper.setText(R.id.tv_soket_abcd, getString(R.string.text_soket_c));
							break;
						case 4:
							if (plugNoteName.getFourName().equals("")) {
								helper.setText(R.id.tv_state_in_history, getString(R.string.text_no_setting));
							} else {
								helper.setText(R.id.tv_state_in_history, plugNoteName.getFourName());
							}
							helper.setText(R.id.tv_soket_abcd, getString(R.string.text_soket_d));
							break;
						default:
							break;
						}
					break;
				default:
					break;
			}

		}

		@SuppressLint("SimpleDateFormat")
		public String TimeStamp2Date(String timestampString, String formats) {
			// Seconds are multiplied by 1000 in long arithmetic, because Date takes milliseconds;
			// for example, actTime 60 becomes 60000 ms. The format uses the default locale and
			// time zone.
			Long timestamp = Long.parseLong(timestampString) * 1000;
			return new SimpleDateFormat(formats).format(new Date(timestamp));
		}

	}

}
