/*
 * Lists the cycle timers of the current plug and lets the user edit or toggle them. The list is
 * requested from the device through GlobalVariable.mPlugHandle. The answer arrives as an
 * "onPlugCycleArmListGet" broadcast, whose handler reads the global response data, shapes it into
 * one row for a single-socket plug or four rows for a four-socket plug, and rebuilds the adapter.
 * Tapping a row opens EditCycFourActivity; its result is turned back into a PlugCycleArmInfo and
 * sent with plugCycleArmSet, and a successful "onPlugCycleArmSet" ack triggers a fresh list
 * request. The switch in each row sends the same timer with its on/off state flipped.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.Activity.EditCycFourActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugNoteName;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CycleArmFourFragment extends Fragment {

    /**
     * Kept across view recreation: onCreateView reuses it when it is non-empty instead of querying
     * the device. For four-socket plugs the rows follow socket order, with index 0 being socket 1.
     */
    public List<PlugCycleArmInfo> cycTimelist = new ArrayList<PlugCycleArmInfo>();
    CycAdapter cycAdapter;
    public Dialog dialog;
	/**
	 * Read once when the fragment object is created, so GlobalVariable.mDeviceHost must already be
	 * set by then; later host changes are not followed by this fragment.
	 */
	private int cyc_currentid = GlobalVariable.mDeviceHost.getDevId();
	ListView lv_cyc;
	View view;

	Handler handler = new Handler();
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Prevents a second registration when onCreateView runs again for the same fragment, keeping a
	 * single registration to match the one unregister in onDestroy.
	 */
	private boolean mReceiverRegistered = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("onPlugCycleArmSet");
		localIntentFilter.addAction("onPlugCycleArmListGet");
		if (!mReceiverRegistered) {
			getActivity().registerReceiver(mBroadcastReceiver, localIntentFilter);
			mReceiverRegistered = true;
		}
		
		view = inflater.inflate(R.layout.cyc_fragment, null);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.refreshable_view);
		init(view);
		// An empty list means no data yet, so the device is asked for it; the adapter is then
		// created in the broadcast handler when the reply arrives.
		if (cycTimelist.size() == 0) {
			GlobalVariable.mPlugHandle.plugCycleArmListGet(cyc_currentid);
		} else {
			cycAdapter = new CycAdapter(getActivity(), cycTimelist);
			lv_cyc.setAdapter(cycAdapter);
		}
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					GlobalVariable.mPlugHandle.plugCycleArmListGet(cyc_currentid);
				} catch (IllegalAccessError e) {
					e.printStackTrace();
				}
				// The refresh indicator closes after a fixed 3000 ms, whether or not the list
				// reply has arrived.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();					}
				}, 3000);
			}
		});
		return view;
	}

	private void init(View view) {
		lv_cyc = mPullRefreshListView.getRefreshableView();// 找到listview
		lv_cyc.setSelector(R.color.transparent);
		lv_cyc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// The row position doubles as the socket number: position 1 reads cycTimelist
				// entry 0 and sends SwitchId 1, so the list index is the position minus one.
				byte mSwitchId = (byte) position;
				PlugCycleArmInfo cyctemp = cycTimelist.get(position - 1);
				Intent intent = new Intent(getActivity(), EditCycFourActivity.class);
				Bundle bundle = new Bundle();
				bundle.putByte("DAY_OF_WEEK", cyctemp.getWeek());
				bundle.putInt("StartTime", cyctemp.getStartTime());
				bundle.putInt("EndTime", cyctemp.getEndTime());
				bundle.putInt("mTimeO", cyctemp.getOnTimer());
				bundle.putInt("mTimef", cyctemp.getOffTimer());
				bundle.putByte("finalState", cyctemp.getFinalState());
				bundle.putInt("SwitchId",mSwitchId);
				intent.putExtras(bundle);
				// The edited values come back in onActivityResult under request code REQUSET.
				startActivityForResult(intent, REQUSET);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 4 from the editor counts as a save; any other result leaves the timer
		// unchanged.
		if ((requestCode == REQUSET) && (resultCode == 4)) {
			Bundle bundle = data.getExtras();
			byte currentDayOfWeek = bundle.getByte("DAY_OF_WEEK");
			byte currentHourS = bundle.getByte("HOUR");
			byte currentMinuteS = bundle.getByte("MINUTE");
			byte currentHourE = bundle.getByte("chooseHourE");
			byte currentMinuteE = bundle.getByte("chooseMinuteE");
			String currentName = "";
			int mTimeO = bundle.getInt("mTimeO");
			int mTimef = bundle.getInt("mTimef");
			byte finalState = bundle.getByte("finalState");
			int SwitchId = bundle.getInt("SwitchId");
			// Start and end are stored as minutes after midnight, so 07:30 becomes 7*60+30 = 450.
			// The second argument 1 marks the timer as enabled, and the name is left empty.
			PlugCycleArmInfo cycleArmInfo = new PlugCycleArmInfo((byte) SwitchId, (byte) 1, (short) mTimeO,
					(short) mTimef,finalState, currentDayOfWeek, currentHourS * 60 + currentMinuteS,
					currentHourE * 60 + currentMinuteE, currentName);
			// The device answers with an "onPlugCycleArmSet" broadcast, which is handled in the
			// receiver below.
			GlobalVariable.mPlugHandle.plugCycleArmSet(cyc_currentid, cycleArmInfo);
		}
	}

	public static final int REQUSET = 1;
	/**
	 * Handles both list replies and set acknowledgements. Both read their data from
	 * GlobalVariable.mPlugCtrResponsedata, not from the intent.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Bundle bundle = arg1.getExtras();
			bundle.getInt("plugId");
			String action = arg1.getAction();
			if (action.equals("onPlugCycleArmListGet")) {
				ArrayList<PlugCycleArmInfo> cycTimelist_Temp = GlobalVariable.mPlugCtrResponsedata.mPlugCycleArmInfoList;
				// The list is rebuilt from scratch on every reply, so stale rows never survive a
				// refresh.
				cycTimelist.clear();
				switch (GlobalVariable.mDeviceHost.getDevType()) {
				 case GL_DEV_PLUG_POWER:
             case GL_DEV_PLUG:
                 // Single-socket plugs: no timer yields one placeholder for switch 1, exactly one
                 // timer is copied, and any other count leaves the list empty.
                 if (cycTimelist_Temp.size() == 0) {
                     PlugCycleArmInfo plugCycleArmInfo = new PlugCycleArmInfo((byte) 1, (byte) 0, (short) 0,
                             (short) 0, (byte) 0, (byte) 0, 0, 0, "未设置");
                     cycTimelist.add(0,plugCycleArmInfo);
                 } else if (cycTimelist_Temp.size() == 1) {
                     for (PlugCycleArmInfo plugCycleArmInfo : cycTimelist_Temp) {
                         cycTimelist.add(plugCycleArmInfo);
                     }
                 }
                 break;
				case GL_DEV_PLUG_FOUR:
					// One to three timers: for each socket index from 0 to 3, take the timer whose
					// switch id minus one equals the index, or else a placeholder with that switch
					// id. For example, ids 2 and 4 give placeholder 1, timer 2, placeholder 3,
					// timer 4. If several timers share an id, the last one wins.
					if (cycTimelist_Temp.size() >= 1 && cycTimelist_Temp.size() <= 3) {
						int switchIndex=0;
						// 每个插口放入已有的定时，没有则放入默认项
						while (cycTimelist.size() < 4) {
							PlugCycleArmInfo foundArmInfo = null;
							for (PlugCycleArmInfo plugCycleArmInfo : cycTimelist_Temp) {
								if(switchIndex==plugCycleArmInfo.getSwitchId()-1){
									foundArmInfo = plugCycleArmInfo;
								}
							}
							if (foundArmInfo != null) {
								cycTimelist.add(foundArmInfo);
							}else{
								PlugCycleArmInfo defaultTimeArmInfo = new PlugCycleArmInfo(
									(byte) (switchIndex+1), (byte) 0, (short) 0, (short) 0,	(byte) 0, (byte) 0, 0, 0, "未设置");
								cycTimelist.add(defaultTimeArmInfo);
							}
							switchIndex+=1;
						}
					} 
			else if(cycTimelist_Temp.size() == 0){
							int switchIndex=0;
							while (cycTimelist.size() < 4) {
								PlugCycleArmInfo defaultTimeArmInfo = new PlugCycleArmInfo(
										(byte) (switchIndex+1), (byte) 0, (short) 0, (short) 0,	(byte) 0, (byte) 0, 0, 0, "未设置");
							cycTimelist.add(defaultTimeArmInfo);
							switchIndex+=1;
						}
					
					}else if (cycTimelist_Temp.size() == 4) {
						for (PlugCycleArmInfo plugCycleArmInfo : cycTimelist_Temp) {
							cycTimelist.add(plugCycleArmInfo);
						}
								}
					break;
				default:
					break;
				}
				// A new adapter is set on each reply rather than notifying the old one.
				cycAdapter = new CycAdapter(getActivity(), cycTimelist);
				lv_cyc.setAdapter(cycAdapter);
			}
			if (action.equals("onPlugCycleArmSet")) {
				switch (GlobalVariable.mPlugCtrResponsedata.mPlugCycleArmSetAckInfo) {
				case CYCLE_ARM_SET_SUCCEED:
					ToastUtils.show(arg0, R.string.text_cyc_set_ok);
					// Success re-requests the list so the rows show what the device now stores;
					// failure and a full table only show a message.
					GlobalVariable.mPlugHandle.plugCycleArmListGet(cyc_currentid);
					break;
				case CYCLE_ARM_SET_FAIL:
					ToastUtils.show(arg0, R.string.text_cyc_set_fial);
					break;
				case CYCLE_ARM_SET_FULL:
					ToastUtils.show(arg0, R.string.text_cyc_set_full);
					break;
				default:
					break;
				}
			}

		}
	};

	/**
	 * 拼接一周的时间
	 * @param currentDayOfWeek
	 * @return
	 */
	private String formatWeek(byte currentDayOfWeek) {
		// Bit 0 is Monday through bit 6 for Sunday. Each set bit appends that day's name and a
		// comma, so the result keeps a trailing comma; a mask of 5 gives the Monday and Wednesday
		// names, each followed by a comma. A mask of zero gives an empty string.
		String daysOfWeek = "";
        if ((byte) (currentDayOfWeek & 1) == 1) {
            daysOfWeek = daysOfWeek + getString(R.string.text_mon) + ",";
        }
        if ((byte) (currentDayOfWeek & 2) == 2) {
            daysOfWeek = daysOfWeek + getString(R.string.text_tues) + ",";

        }
        if ((byte) (currentDayOfWeek & 4) == 4) {
            daysOfWeek = daysOfWeek + getResources().getString(R.string.text_wen)
                    + ",";
        }
        if ((byte) (currentDayOfWeek & 8) == 8) {
            daysOfWeek = daysOfWeek + getString(R.string.text_thur) + ",";
        }
        if ((byte) (currentDayOfWeek & 16) == 16) {
            daysOfWeek = daysOfWeek + getString(R.string.text_fri) + ",";
        }
        if ((byte) (currentDayOfWeek & 32) == 32) {
            daysOfWeek = daysOfWeek + getString(R.string.text_satur) + ",";
        }
        if ((byte) (currentDayOfWeek & 64) == 64) {
            daysOfWeek = daysOfWeek + getString(R.string.text_sun) + ",";
        }
		return daysOfWeek;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the single registration made in the first onCreateView call.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

    /**
     * Row renderer for cycTimelist, which reads the socket names and the device type from global
     * state for each row.
     */
    class CycAdapter extends CommonAdapter<PlugCycleArmInfo> {

        public CycAdapter(Context context, List<PlugCycleArmInfo> mDatas) {
            super(context, mDatas, R.layout.cycletime_list_item);
        }

        @SuppressLint("NewApi")
        @Override
        public void convert(final ViewHolder helper, final PlugCycleArmInfo item, int position) {
            final byte currentDayOfWeek = item.getWeek();
            String daysOfWeek = formatWeek(currentDayOfWeek);
            // An empty day mask shows the today/tomorrow text. Longer day strings are split after
            // 12 characters onto a second line, without the week prefix; shorter ones get the week
            // prefix. In both cases the last character, the trailing comma, is dropped.
            if (!daysOfWeek.equals("")) {
                if (daysOfWeek.length() > 13) {
                    helper.setText(R.id.tv_repeat_datetime, daysOfWeek.substring(0, 12) + "\n"
                            + daysOfWeek.substring(12, daysOfWeek.length() - 1));
                } else {
                    helper.setText(R.id.tv_repeat_datetime,
                            getString(R.string.text_zhou) + daysOfWeek.substring(0, daysOfWeek.length() - 1));
                }
            } else {
                helper.setText(R.id.tv_repeat_datetime, getString(R.string.timer_today_tomorrow));
            }
            // 开始时间
            int mHour = (int) java.lang.Math.floor(item.getStartTime() / 60);
            // Start minutes are split into hours by integer division, with the remainder as
            // minutes: 450 gives 7 and 30, shown as "07 : 30". The end time below is formatted the
            // same way.
            int mMin = item.getStartTime() - (mHour * 60);
            String strHour = String.format("%02d", mHour);
            String strMinute = String.format("%02d", mMin);
            String mStartTimeString = strHour + " : " + strMinute;
            // 结束时间
            mHour = (int) java.lang.Math.floor(item.getEndTime() / 60);
            mMin = item.getEndTime() - (mHour * 60);
            String endHour = String.format("%02d", mHour);
            String endMinute = String.format("%02d", mMin);
            String mEndTimeString = endHour + " : " + endMinute;
            final byte cycTimerState = item.getOnOff();
            // Socket names for the four-socket layout; only the four-socket branch uses them.
            PlugNoteName plugGetNoteName = GlobalVariable.mPlugHandle.plugGetNoteNameById(cyc_currentid);
            switch (GlobalVariable.mDeviceHost.mDevType) {
                case GL_DEV_PLUG_POWER:
                case GL_DEV_PLUG:
                    // Single-socket plugs show the device name as the title and no socket label.
                    if (item.getSwitchId() == 1) {
                        helper.setText(R.id.tv_repeattime_title, GlobalVariable.mDeviceHost.getDevName());
                        helper.setText(R.id.tv_socket_name, "");
                    }
                    break;
                case GL_DEV_PLUG_FOUR:
                    if (item.getSwitchId() == 1) {
                        // Each socket shows its note name, or the no-setting text when that name
                        // is empty, together with its fixed label A to D chosen by switch id.
                        if (plugGetNoteName.getOneName().equals("")) {
                            helper.setText(R.id.tv_repeattime_title, getString(R.string.text_no_setting));
                        } else {
                            helper.setText(R.id.tv_repeattime_title, plugGetNoteName.getOneName());
                        }
                        helper.setText(R.id.tv_socket_name, getString(R.string.text_soket_a));
                    } else if (item.getSwitchId() == 2) {
                        if (plugGetNoteName.getTwoName().equals("")) {
                            helper.setText(R.id.tv_repeattime_title, getString(R.string.text_no_setting));
                        } else {
                            helper.setText(R.id.tv_repeattime_title, plugGetNoteName.getTwoName());
                        }
                        helper.setText(R.id.tv_socket_name, getString(R.string.text_soket_b));
                    } else if (item.getSwitchId() == 3) {
                        if (plugGetNoteName.getThreeName().equals("")) {
                            helper.setText(R.id.tv_repeattime_title, getString(R.string.text_no_setting));
                        } else {
                            helper.setText(R.id.tv_repeattime_title, plugGetNoteName.getThreeName());
                        }
                        helper.setText(R.id.tv_socket_name, getString(R.string.text_soket_c));
                    } else if (item.getSwitchId() == 4) {
                        if (plugGetNoteName.getFourName().equals("")) {
                            helper.setText(R.id.tv_repeattime_title, getString(R.string.text_no_setting));
                        } else {
                            helper.setText(R.id.tv_repeattime_title, plugGetNoteName.getFourName());
                        }
                        helper.setText(R.id.tv_socket_name, getString(R.string.text_soket_d));
                    }
                    break;
                default:
                    break;
            }
            helper.setText(R.id.start_time, mStartTimeString);
            helper.setText(R.id.end_time, mEndTimeString);

            // Values other than 0 and 1 leave the switch background unchanged.
            switch (cycTimerState) {
                case 0:
                    helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.ios7_switch_off);
                    break;
                case 1:
                    helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.ios7_switch_on);
                    break;
                default:
                    break;
            }
            helper.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    byte state;
                    // Any state other than 0 counts as on, so the click turns the timer off.
                    if (item.getOnOff() == 0) {
                        state = 1;
                    } else {
                        state = 0;
                    }
                    PlugCycleArmInfo cyc = new PlugCycleArmInfo(item.getSwitchId(), state, item.getOnTimer(),
                            item.getOffTimer(), item.getFinalState(), item.getWeek(), item.getStartTime(),
                            item.getEndTime(), item.getName());
                    // The flipped state is sent in a new object and never written into item, so
                    // the row changes only when the success ack re-fetches the list. A return
                    // value of 0 resets the shown times to 00:00:00.
                    byte result = GlobalVariable.mPlugHandle.plugCycleArmSet(cyc_currentid, cyc);
                    if (result == 0) {
                        helper.setText(R.id.start_time, "00:00:00");
                        helper.setText(R.id.end_time, "00:00:00");
                    }
                }
            });
        }
    }
}
